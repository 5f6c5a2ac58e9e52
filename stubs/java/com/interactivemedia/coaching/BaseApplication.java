// Stand-in for the maker's own base application class (not served): declares the Volley helpers the app provides.
package com.interactivemedia.coaching;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;

public abstract class BaseApplication extends Application {
    public abstract <T> void addToRequestQueue(Request<T> req);

    public abstract ImageLoader getImageLoader();
}
