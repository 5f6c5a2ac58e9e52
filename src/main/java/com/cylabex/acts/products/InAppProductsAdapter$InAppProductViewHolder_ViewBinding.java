/*
 * Fills an InAppProductViewHolder's three text fields from one inflated row, each a required
 * lookup cast to TextView. The holder's constructor runs this through ButterKnife.bind, so
 * onBindViewHolder can set their text directly.
 */
package com.cylabex.acts.products;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.interactivemedia.lawyersclubindia.R;

public class InAppProductsAdapter$InAppProductViewHolder_ViewBinding implements Unbinder {
  public InAppProductsAdapter$InAppProductViewHolder_ViewBinding(InAppProductsAdapter.InAppProductViewHolder target, View source) {
    target.duration = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'duration'", TextView.class);
    target.prductPrice = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'prductPrice'", TextView.class);
    target.msg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'msg'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
