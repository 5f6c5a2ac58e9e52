/*
 * Links ActivityInAppProducts to its views: the constructor finds the appBar view in the given
 * root and stores it as the toolbar, and unbind clears that field and the target.
 */
package com.cylabex.acts.products;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.interactivemedia.lawyersclubindia.R;

public class ActivityInAppProducts_ViewBinding implements Unbinder {
  private ActivityInAppProducts target;

  public ActivityInAppProducts_ViewBinding(ActivityInAppProducts target, View source) {
    this.target = target;

    target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.appBar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityInAppProducts target = this.target;
    // A second unbind call throws here, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
