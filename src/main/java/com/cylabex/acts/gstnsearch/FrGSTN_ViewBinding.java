/*
 * Binds FrGSTN's web view and progress bar by ID from an inflated view, failing with the field
 * name if either is missing or of the wrong type. unbind clears both references.
 */
package com.cylabex.acts.gstnsearch;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.interactivemedia.lawyersclubindia.R;

public class FrGSTN_ViewBinding implements Unbinder {
    private FrGSTN target;

    public FrGSTN_ViewBinding(FrGSTN target, View source) {
        this.target = target;
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        target.mWebView = null;
        target.mProgress = null;
    }

}
