/*
 * Sets up app-wide state when the process starts. It turns on vector drawables from resources,
 * stores itself as a static singleton, starts the Google Mobile Ads SDK only when a string
 * resource enables ads, and on Android 7.1 and later publishes four launcher shortcuts. Unless it
 * runs in LeakCanary's analyzer process, it then saves a new nine-digit user id through
 * UserSession and initializes AppUtils. It also creates one Volley RequestQueue on first use and
 * shares it: addToRequestQueue and getImageLoader both go through getRequestQueue, which builds
 * the queue the image loader needs.
 */
package com.cylabex.acts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.modules.remote.ActivityCommonModules;
import com.cylabex.acts.queryform.ActivityAskQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AppController extends com.interactivemedia.coaching.BaseApplication {

    private static AppController instance;

    @Override
    public void onCreate(){
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        instance = this;
        // parseBoolean gives true only for "true" in any letter case, so any other value,
        // including a blank one, leaves ads off.
        boolean ad = Boolean.parseBoolean(getResources().getString(R.string.enable_ad));
        if(ad) {
            String mobileAdsAppIdString = getResources().getString(R.string.admob_app_id);
            // Initialize the Google Mobile Ads SDK.
            MobileAds.initialize(this, mobileAdsAppIdString);
        }

        // ShortcutManager exists only from API 25, so older devices get no dynamic shortcuts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            setupDynamicShortcuts();
        }

        // Ads and shortcuts are already set up at this point; returning here skips only the user
        // id and AppUtils in the analyzer process.
        boolean inAnalyzerProcess = com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess(this);
        if(inAnalyzerProcess){
            return;
        }

        // nextInt gives 0 to 999,999,999, and %09d zero-pads it to nine digits, for example 4217
        // becomes "000004217". Each process start stores a new value.
        int randomValue = new Random().nextInt(1000000000);
        String userId = String.format("%09d", randomValue);
        UserSession session = new UserSession(this);
        session.setUserId(userId);
        AppUtils.init(this);
    }

    /**
     * Returns null until onCreate has assigned the instance.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    // instance variables
    private com.android.volley.RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private void setupDynamicShortcuts(){
        try {
            // Each intent gets the same custom action because the platform rejects shortcut
            // intents that have no action.
            Intent intent1 = ActivityCommonModules.newIntentForModule(this, "articles");
            intent1.setAction("com.cylabex.acts.LOAD_ACTIVITY");
            Intent intent2 = ActivityCommonModules.newIntentForModule(this, "news");
            intent2.setAction("com.cylabex.acts.LOAD_ACTIVITY");
            Intent intent3 = ActivityCommonModules.newIntentForModule(this, "forum");
            intent3.setAction("com.cylabex.acts.LOAD_ACTIVITY");
            Intent intent4 = ActivityAskQuery.createIntent(this);
            intent4.setAction("com.cylabex.acts.LOAD_ACTIVITY");
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            // setDynamicShortcuts replaces the whole dynamic set, so the fixed ids id1 to id4 do
            // not pile up across launches.
            ShortcutInfo shortcut1 = new ShortcutInfo.Builder(this, "id1")
                    .setShortLabel("Articles")
                    .setLongLabel("Articles")
                    .setIcon(Icon.createWithResource(this, R.drawable.nav_article_color_primary))
                    .setIntent(intent1)
                    .build();
            ShortcutInfo shortcut2 = new ShortcutInfo.Builder(this, "id2")
                    .setShortLabel("News")
                    .setLongLabel("News")
                    .setIcon(Icon.createWithResource(this, R.drawable.nav_news_blue))
                    .setIntent(intent2)
                    .build();
            ShortcutInfo shortcut3 = new ShortcutInfo.Builder(this, "id3")
                    .setShortLabel("Query")
                    .setLongLabel("Query")
                    .setIcon(Icon.createWithResource(this, R.drawable.nav_forum_colored))
                    .setIntent(intent3)
                    .build();
            ShortcutInfo shortcut4 = new ShortcutInfo.Builder(this, "id4")
                    .setShortLabel("Ask Query")
                    .setLongLabel("Ask Query")
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_live_help_black_24dp))
                    .setIntent(intent4)
                    .build();
            List<ShortcutInfo> list = new ArrayList<>();
            list.add(shortcut1);
            list.add(shortcut2);
            list.add(shortcut3);
            list.add(shortcut4);
            shortcutManager.setDynamicShortcuts(list);
        } catch (Exception ex) {
            // The error is recorded and not rethrown, so startup carries on without shortcuts.
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public <T> void addToRequestQueue(com.android.volley.Request<T> req) {
        // With one shared tag, RequestQueue.cancelAll("AppController") can cancel every request
        // sent this way.
        req.setTag("AppController");
        getRequestQueue().add(req);
    }

    /**
     * Get the image loader
     *
     **/
    @Override
    public ImageLoader getImageLoader(){
        // reference a requestQueue, thus initiating it
        getRequestQueue();

        // The loader is built once on the shared queue and reused on every later call.
        if(imageLoader == null){
            imageLoader = new ImageLoader(this.requestQueue, new ImageCache());
        }

        return this.imageLoader;
    }

    /*
     * Getter of request queue
     */
    public RequestQueue getRequestQueue(){
        if(this.requestQueue == null){
            Context appContext = getApplicationContext();
            // The application context keeps the queue from holding on to a shorter-lived context.
            // The system property "backend.url" (such as http://127.0.0.1:8080) points every request at
            // that server instead of the host written in the url.
            final String backend = System.getProperty("backend.url");
            this.requestQueue = backend == null ? Volley.newRequestQueue(appContext)
                    : Volley.newRequestQueue(appContext, new HurlStack(url -> url.replaceFirst("^https?://[^/]+", backend)));
        }

        return this.requestQueue;
    }
}
