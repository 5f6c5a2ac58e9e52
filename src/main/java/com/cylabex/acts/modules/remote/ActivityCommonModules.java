/*
 * Shows a remote feed for a module in a RemoteFeedFragment. The static factories build intents
 * that always carry "module_name" and "url", plus optional extras: a FeedItem, a submitted-query
 * flag, filter and category arrays, a sub id, a user id, or a category list id and name. onCreate
 * reads these extras, sets the toolbar title and picks exactly one fragment factory in a fixed
 * priority order. Taps in the feed come back through openItem, which sends forum items to a web
 * screen and all other types to the details screen. onCreate also wires the overlay's close button
 * and either loads a banner ad or hides the whole ad area.
 */
package com.cylabex.acts.modules.remote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.ActivityCommonWeb;
import com.cylabex.acts.AppUtils;
import com.cylabex.acts.BaseActivity;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.data.FeedEntry;
import com.cylabex.acts.data.FeedItem;
import com.cylabex.acts.modules.remote.detail.ActivityDetailsModule;

public class ActivityCommonModules extends BaseActivity implements RemoteFeedFragment.ItemClickListener, RemoteFeedFragment.FeedListener {

    /**
     * Taken from the "data" extra, and null when the intent carried none.
     */
    private FeedItem item;
    private View overlay;
    private View yellowStrip;
    private TextView adOcText;
    private UserSession helper;

    /**
     * This factory, newIntentWithData and newIntentForCategory all point at the same master feed
     * URL.
     */
    public static Intent newIntentForModule(Context context, String moduleName) {

        Intent intent = new Intent(context, ActivityCommonModules.class);
        intent.putExtra("module_name", moduleName);
        intent.putExtra("url", "https://feeds.example/api/common/master_feed.asp");
        return intent;
    }

    /**
     * A true showSubmittedQueryStatically puts this intent on the first fragment branch in
     * onCreate, even ahead of the item check.
     */
    public static Intent newIntentWithData(Context context, String moduleName, FeedItem item, boolean showSubmittedQueryStatically) {

        Intent intent = new Intent(context, ActivityCommonModules.class);
        intent.putExtra("module_name", moduleName);
        intent.putExtra("url", "https://feeds.example/api/common/master_feed.asp");
        intent.putExtra("data", item);
        intent.putExtra("showSubmittedQueryStatically",showSubmittedQueryStatically);
        return intent;
    }

    public static Intent newIntentWithUrl(Context context, String moduleName, String url) {

        Intent intent = new Intent(context, ActivityCommonModules.class);
        intent.putExtra("module_name", moduleName);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * subId must hold a decimal number, because onCreate parses it with Long.parseLong.
     */
    public static Intent newIntentWithSubId(Context context, String moduleName, String url, String subId) {

        Intent intent = new Intent(context, ActivityCommonModules.class);
        intent.putExtra("module_name", moduleName);
        intent.putExtra("url", url);
        intent.putExtra("sub_id", subId);

        return intent;
    }

    /**
     * Both arrays are read back in onCreate with getStringArrayExtra and passed unchanged to
     * newInstanceWithFilters.
     */
    public static Intent newIntentWithFilters(Context context, String moduleName, String url, String[] filters, String[] categoryIds) {

        Intent intent = new Intent(context, ActivityCommonModules.class);
        intent.putExtra("module_name", moduleName);
        intent.putExtra("url", url);
        intent.putExtra("filter", filters);
        intent.putExtra("cat_id", categoryIds);
        return intent;
    }

    /**
     * Unlike the other factories, this one takes Context as its third argument, not its first.
     */
    public static Intent newIntentForUser(String userId, String moduleName, Context context, String url) {
        Intent intent = new Intent(context, ActivityCommonModules.class);
        intent.putExtra("module_name", moduleName);
        intent.putExtra("url", url);
        intent.putExtra("user_id", userId);
        return intent;
    }

    /**
     * listId must parse with Integer.parseInt in onCreate. title is stored as "c_name" and becomes
     * the toolbar title only when AppUtils.useCompanyName() is true.
     */
    public static Intent newIntentForCategory (String moduleName, String title, String listId, Context context) {

        Intent intent = new Intent(context, ActivityCommonModules.class);
        intent.putExtra("module_name", moduleName);
        intent.putExtra("c_name", title);
        intent.putExtra("url", "https://feeds.example/api/common/master_feed.asp");
        intent.putExtra("l_id", listId);

        return intent;
    }


    @Override
    public void openItem(FeedItem item) {
        // The type is lowercased before comparing, so "Forum" and "FORUM" also open in
        // ActivityCommonWeb.
        if (item.getType().toLowerCase().equals("forum")) {
            startActivity (ActivityCommonWeb.createIntent(this, item));
        } else {
            startActivity(ActivityDetailsModule.createIntent(this, item, item.getType()));
        }
    }

    @Override
    public void onUpdateAvailable(FeedEntry feedEntry) {

    }

    @Override
    public void checkProfileUpdate(FeedEntry feedEntry) {

    }

    @Override
    public void onProfileLoaded(FeedEntry feedEntry) {

    }

    @Override
    public void updateAdLayout() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_modules);

        helper = new UserSession(this);

        Toolbar toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((TextView) toolbar.findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.str_news));

        overlay = findViewById(R.id.overlay);
        yellowStrip = findViewById(R.id.view_yellow_strip);
        adOcText = findViewById(R.id.tv_oc_ad);

        // Logs the session id from UserSession each time the screen is created.
        Log.d("ActivityCommonModules", "onCreate: " + helper.getSessionId());

        // With a true "redirect" extra the activity closes at once and no feed fragment is added.
        if (getIntent().hasExtra("redirect") && getIntent().getBooleanExtra("redirect", false)) {
            // finish() only schedules the close, so onCreate still runs on to wire the overlay
            // button and the ads below.
            finish();
        } else {

            String moduleName = getIntent().getStringExtra("module_name");
            String url = getIntent().getStringExtra("url");
            String subId = getIntent().getStringExtra("sub_id");
            // Each of these stays null unless its extra is present.
            String userId = null, listId = null, companyName = null;

            if (getIntent().hasExtra("user_id")) userId = getIntent().getStringExtra("user_id");
            if (getIntent().hasExtra("l_id")) listId = getIntent().getStringExtra("l_id");
            if (getIntent().hasExtra("c_name")) companyName = getIntent().getStringExtra("c_name");

            String title;
            // For example, with c_name "Acme" and useCompanyName() true the title is "Acme";
            // otherwise it falls back to module_name.
            if (AppUtils.useCompanyName() && companyName != null) title = companyName;
            else title = moduleName;

            // Defaults to false when the extra is absent.
            boolean showSubmittedQueryStatically = getIntent().getBooleanExtra("showSubmittedQueryStatically", false);

            item = getIntent().getParcelableExtra("data");

            ((TextView) toolbar.findViewById(R.id.tvTitle)).setText(title == null ? "" : AppUtils.capitalize(AppUtils.normalizeTitle(title)));

            // Pick the feed fragment variant from the extras that were passed in
            try {
                // The check runs only when no fragment is restored in fr_news, so recreation keeps
                // the existing feed.
                if (getSupportFragmentManager().findFragmentById(R.id.fr_news) == null) {
                    // Order: flag, item, filter, user_id, sub_id, l_id, then the plain feed. For
                    // example, an intent carrying both filter and user_id gets the filter variant,
                    // and one from newIntentWithSubId reaches the sub_id branch.
                    if (showSubmittedQueryStatically) replaceFragment(R.id.fr_news, RemoteFeedFragment.newInstanceWithItem(moduleName, item, showSubmittedQueryStatically, url));
                    else if (item != null) replaceFragment(R.id.fr_news, RemoteFeedFragment.newInstanceWithItem(moduleName, item, false, url));
                    else if (getIntent().hasExtra("filter"))
                        replaceFragment(R.id.fr_news, RemoteFeedFragment.newInstanceWithFilters(moduleName, url, getIntent().getStringArrayExtra("filter"), getIntent().getStringArrayExtra("cat_id")));
                    else if (getIntent().hasExtra("user_id"))
                        replaceFragment(R.id.fr_news, RemoteFeedFragment.newInstanceForUser(moduleName, userId, url));
                    else if (getIntent().hasExtra("sub_id"))
                        replaceFragment(R.id.fr_news, RemoteFeedFragment.newInstanceWithSubId(moduleName, url, Long.parseLong(subId)));
                    else if (getIntent().hasExtra("l_id")) replaceFragment(R.id.fr_news, RemoteFeedFragment.newInstanceForCategory(moduleName, Integer.parseInt(listId), url, companyName));
                    else replaceFragment(R.id.fr_news, RemoteFeedFragment.newInstance(moduleName, url));
                }
            } catch (Exception e) {
                // A sub_id or l_id that does not parse throws NumberFormatException, which is
                // recorded here, and fr_news is left without a fragment.
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            }
        }


        Button closeOverlay = overlay.findViewById(R.id.btn_close_overlay);
        // Closing the overlay only hides it; nothing else is reset.
        closeOverlay.setOnClickListener(view -> overlay.setVisibility(View.GONE));

        if (AppUtils.shouldShowAds(helper)) {

            AdView adView = findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AppUtils.loadAd(adView);
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdFailedToLoad(int i) {

                }
            });
        } else {
            // When ads are off, the enclosing ad_holder is hidden along with the AdView itself.
            AdView adView = findViewById(R.id.adView);
            adView.setVisibility(View.GONE);
            View wholeContainer = findViewById(R.id.ad_holder);
            wholeContainer.setVisibility(View.GONE);
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, which here just calls super, before super
        // handles the item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


}
