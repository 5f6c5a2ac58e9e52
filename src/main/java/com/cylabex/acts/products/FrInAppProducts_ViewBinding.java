/*
 * Fills FrInAppProducts' view fields from the inflated layout passed as source, with one required
 * lookup per field, each checked against its widget type. ButterKnife.bind in onCreateView runs
 * this before any field is read.
 */
package com.cylabex.acts.products;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.interactivemedia.lawyersclubindia.R;

public class FrInAppProducts_ViewBinding implements Unbinder {
  public FrInAppProducts_ViewBinding(FrInAppProducts target, View source) {
    target.rvProducts = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_products, "field 'rvProducts'", RecyclerView.class);
    target.tvHeading = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_heading, "field 'tvHeading'", TextView.class);
    target.progressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.llInfoBox = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_info_box, "field 'llInfoBox'", LinearLayout.class);
    target.imgBannerIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgBannerIcon, "field 'imgBannerIcon'", ImageView.class);
    target.imgBanner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgBanner, "field 'imgBanner'", ImageView.class);
    target.txtBanner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.banner_text, "field 'txtBanner'", TextView.class);
    // Looked up as a plain View, so any widget type with this id is accepted. A missing view still
    // fails, with the field description in the message.
    target.llBannerBG = butterknife.internal.Utils.findRequiredView(source, R.id.ll_promo, "field 'llBannerBG'");
  }

  @Override
  public void unbind() {
  }
}
