package com.cylabex.acts.gstnsearch;

import com.cylabex.acts.modules.remote.detail.GstnPresenter;

/**
 * Hands the presenter's page to the fragment once its WebView exists.
 */
public class GstnController {

    private final FrGSTN fragment;
    private final GstnPresenter presenter;

    public GstnController(FrGSTN fragment, GstnPresenter presenter) {
        this.fragment = fragment;
        this.presenter = presenter;
        fragment.setController(this);
    }

    void onViewReady() {
        fragment.showPage(presenter.getUrl());
    }
}
