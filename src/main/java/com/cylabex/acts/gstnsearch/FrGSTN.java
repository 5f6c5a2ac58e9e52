/*
 * Shows a web page in a WebView, with a progress bar while it loads. GstnController must be
 * attached through setController before the view is created, because onCreateView calls back into
 * it. The controller then calls showPage with the presenter's url.
 */
package com.cylabex.acts.gstnsearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.interactivemedia.lawyersclubindia.R;

public class FrGSTN extends Fragment {

    WebView mWebView;
    ProgressBar mProgress;
    private GstnController controller;

    public static FrGSTN newInstance() {
        return new FrGSTN();
    }

    void setController(GstnController controller) {
        this.controller = controller;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gstn, container, false);
        ButterKnife.bind(this, view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The client is installed before the controller loads a page, so the finish of the first
        // load also hides the bar.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mProgress.setVisibility(View.GONE);
            }
        });
        controller.onViewReady();
        return view;
    }

    void showPage(String url) {
        mProgress.setVisibility(View.VISIBLE);
        mWebView.loadUrl(url);
    }
}
