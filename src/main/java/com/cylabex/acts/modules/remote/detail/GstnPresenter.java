package com.cylabex.acts.modules.remote.detail;

import android.content.Context;

import com.cylabex.acts.UserSession;
import com.cylabex.acts.data.FeedItem;

public class GstnPresenter {

    public GstnPresenter(FeedItem item, UserSession session, Context context) {
    }
}
