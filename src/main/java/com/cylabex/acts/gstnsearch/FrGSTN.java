package com.cylabex.acts.gstnsearch;

import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

public class FrGSTN extends Fragment {

    WebView mWebView;
    ProgressBar mProgress;

    public static FrGSTN newInstance() {
        return new FrGSTN();
    }
}
