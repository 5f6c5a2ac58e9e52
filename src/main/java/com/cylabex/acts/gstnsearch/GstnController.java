package com.cylabex.acts.gstnsearch;

import com.cylabex.acts.modules.remote.detail.GstnPresenter;

public class GstnController {

    public GstnController(FrGSTN fragment, GstnPresenter presenter) {
    }
}
