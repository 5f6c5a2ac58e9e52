/*
 * MainActivity is the app's home screen, hosting a view pager, a navigation drawer, toolbar search
 * and a floating action menu. onCreate wires these together with remote config, billing, the user
 * session, ads, the in-app update check, the rating prompt and an optional first-run guide. The
 * activity is the callback target for its fragments, and it routes most opened items to the
 * inherited `navigator`. PDF links go through a storage-permission flow, and the link is parked in
 * `pendingPdfPath` until `onRequestPermissionsResult` can open it. Back presses pass through a
 * chain: close the drawer, then restore the sections fragment, then require a second press within
 * two seconds before leaving.
 */
package com.cylabex.acts;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.transition.Slide;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.Chapters.ChaptersFragment;
import com.cylabex.acts.billing.BillingHelper;
import com.cylabex.acts.billing.BillingStateListener;
import com.cylabex.acts.billing.BillingUpdatesHandler;
import com.cylabex.acts.data.Chapter;
import com.cylabex.acts.data.ContentItem;
import com.cylabex.acts.data.FeedEntry;
import com.cylabex.acts.data.FeedItem;
import com.cylabex.acts.dialogs.NotificationOffDialog;
import com.cylabex.acts.fcm.FcmHelper;
import com.cylabex.acts.modules.remote.RemoteFeedFragment;
import com.cylabex.acts.modules.remote.detail.ActivityDetailsModule;
import com.cylabex.acts.navigation.NavigationHelper;
import com.cylabex.acts.sections.SectionsFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Implements the callback interfaces of the sections, chapters and remote feed fragments, the
 * drawer's item listener and the billing state listener, so the fragments can reach navigation,
 * ads and profile state through this activity.
 */
public class MainActivity extends BaseActivity implements SectionsFragment.SectionListener,
        NavigationView.OnNavigationItemSelectedListener, ChaptersFragment.ChapterListener,
        RemoteFeedFragment.ItemClickListener, RemoteFeedFragment.FeedListener, BillingStateListener {

    static {
        // A static initializer runs once when the class loads, before any instance inflates a
        // layout. This lets vector drawables referenced from resources load through the compat
        // path.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * While this is false and the sections fragment is showing, Back reloads a fresh
     * SectionsFragment and sets it to true instead of exiting. It survives recreation under the
     * "should_exit" key.
     */
    private boolean shouldExit = true;
    private Toolbar toolbar;
    private androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private SharedPreferences prefs;
    private ViewPager viewPager;
    private NavigationView navigationView;
    private FloatingActionMenu floatingMenu;
    private FloatingActionButton queryButton;
    private FloatingActionButton articleButton;
    private TextView adTextView;

    private FeedEntry userProfile;
    private NotificationOffDialog updateDialog;
    private androidx.appcompat.app.AlertDialog ratingDialog;
    /**
     * This is true only between onResume and onPause. It stops the update dialog being shown while
     * the activity is not in the foreground, where a fragment transaction after state is saved
     * throws.
     */
    private boolean resumed;
    private View yellowStrip;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    com.google.android.play.core.appupdate.AppUpdateManager appUpdateManager;
    private com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;
    private BillingHelper billingManager;
    /**
     * This is recomputed from the session on every onResume and read by updateAdLayout to choose
     * between the banner layout and the no-ad layout.
     */
    private boolean adsEnabled = false;
    /**
     * This is set by the first Back press that would leave the app and cleared by a delayed task
     * 2000 ms later. A second press inside that window calls the real back handling.
     */
    boolean exitPending = false;
    /**
     * Holds the clicked link across the asynchronous permission request, because the permission
     * result callback receives only the request code and grant results.
     */
    private String pendingPdfPath;
    /**
     * Created in onCreate and consulted for premium state, guide, ad, interstitial and
     * profile-prompt decisions.
     */
    private UserSession presenter;
    /**
     * Copies in 1024-byte chunks until read returns -1. For example, 2500 bytes are written as
     * 1024, 1024 and 452. Neither stream is closed here, so the caller owns both.
     */
    private void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        int count;
        byte[] bytes = new byte[1024];
        while (true) {
            count = inputStream.read(bytes);
            if (count != -1) {
                outputStream.write(bytes, 0, count);
            } else {
                return;
            }
        }
    }

    /**
     * Reads assets/files/<fileName> and writes it to a file of the same name at the external
     * storage root, replacing any existing content. Try-with-resources closes both streams, even
     * when the asset is missing and open throws an IOException.
     */
    private void copyAssetToStorage(String fileName) throws IOException {
        try (InputStream inputStream = this.getAssets().open("files/" + fileName);
             OutputStream outputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + fileName)) {
            copyStream(inputStream, outputStream);
            outputStream.flush();
        }
    }

    /**
     * Asks Remote Config for values no older than 3600 seconds. Fetched values are activated only
     * on success, so a failed fetch leaves the defaults or the last activated values in effect.
     * The listener is tied to this activity.
     */
    private void fetchRemoteConfig() {
        long cacheExpiration = 3600L; // 1 hour in seconds.
        // If developer mode is enabled reduce cacheExpiration to 0 so that each fetch goes to the
        // server.
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
                        if (task.isSuccessful()) {
                            remoteConfig.activateFetched();
                        }
                    }
                });
    }

    /**
     * Builds an intent that brings MainActivity up as the new root of a fresh task, discarding
     * activities above or below it. FLAG_ACTIVITY_CLEAR_TASK only takes effect together with
     * FLAG_ACTIVITY_NEW_TASK, which is also set.
     */
    public static Intent createClearTopIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }

    /**
     * The file name serves both as an asset name under assets/files and as a name at the external
     * storage root. The file is exposed through FileProvider because a raw file URI cannot be
     * handed to another app. The authority string must equal the provider authority the app
     * declares.
     */
    private void openPdf(String fileName) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
        // The copy is made only on first use. An existing file is reused as-is, so changes to the
        // bundled asset do not reach an already copied file.
        if (!file.exists()) {
            copyAssetToStorage(fileName);
        }
        File pdfFile = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
        Uri path = FileProvider.getUriForFile(this,
                getApplicationContext().getPackageName() + ".com.cylabex.acts.provider", pdfFile);


        // NEW_TASK is required because the viewer is started from the application context rather
        // than from this activity. READ_URI_PERMISSION lets the viewer read the content URI.
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, "application/pdf");
        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        try {
            getApplicationContext().startActivity(pdfIntent);

        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles "application/pdf". The copied file stays on
            // storage.
            Toast.makeText(MainActivity.this, "NO Pdf Viewer", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tries the store app's market URI first. If no app handles that scheme, it falls back to the
     * store web page with UTM source and campaign parameters from AppUtils. The fallback start is
     * not wrapped in its own try.
     */
    private void openPlayStore() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + getPackageName() + "?&utm_source=" + AppUtils.getUtmSource() + "&utm_campaign="
                            + AppUtils.getUtmCampaign())));
        }
    }

    /**
     * Builds a three-step TapTargetView sequence: the toolbar search item, a fixed screen
     * rectangle for the drawer, and the view with id `invisible` for the floating menu. It starts
     * only when the session reports the guide as pending and AppUtils enables it. onCreate must
     * call this after the presenter exists, since the presenter is read at the end.
     */
    private void showSetupGuide() {
        SpannableString spannableString = new SpannableString("It allows you to go back, sometimes");
        spannableString.setSpan(new StyleSpan(Typeface.ITALIC), spannableString.length() - 9, spannableString.length(), 0);

        Drawable icon = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_help_outline_black_24dp);

        // The bounds are fixed pixel coordinates rather than measurements of the toolbar, so the
        // highlight lands where the drawer icon sits only in layouts that match them.
        Rect target = new Rect(20, 30, 130, 210);

        int x = findViewById(R.id.menu_item_query).getRight();
        int y = findViewById(R.id.menu_item_query).getBottom();

        Rect target3 = new Rect(x, y, 60, 60);

        com.getkeepsafe.taptargetview.TapTargetSequence sequence = new com.getkeepsafe.taptargetview.TapTargetSequence(this);
        com.getkeepsafe.taptargetview.TapTarget searchTarget = com.getkeepsafe.taptargetview.TapTarget.forToolbarMenuItem(toolbar, R.id.action_search, "Search sections, articles , news etc", "If your are on sections tab , only sections will be searched and in others tabs articles,news etc will be searched");
        searchTarget.titleTextColor(android.R.color.black);
        searchTarget.outerCircleColor(R.color.colorAccent);
        searchTarget.descriptionTextColor(android.R.color.black);
        searchTarget.transparentTarget(true);
        searchTarget.cancelable(true);
        searchTarget.id(2);

        com.getkeepsafe.taptargetview.TapTarget navigationTarget = com.getkeepsafe.taptargetview.TapTarget.forBounds(target, "Navigation menu", "Explore the complete app from here");
        navigationTarget.cancelable(true);
        navigationTarget.icon(icon);
        navigationTarget.outerCircleColor(R.color.colorAccent);
        navigationTarget.transparentTarget(true);
        navigationTarget.id(4);

        // Anchors the step on a view found by the id `invisible` rather than on the floating menu
        // buttons themselves.
        com.getkeepsafe.taptargetview.TapTarget queryTarget = com.getkeepsafe.taptargetview.TapTarget.forView(findViewById(R.id.invisible), "Ask a query or post an article",
                "Do you have any query ! ask the experts . And share your knowledge with others with an article.");
        queryTarget.transparentTarget(true);
        queryTarget.cancelable(true);
        queryTarget.outerCircleColor(R.color.colorAccent);
        queryTarget.id(5);

        sequence.targets(searchTarget, navigationTarget, queryTarget);

        sequence.listener(new com.getkeepsafe.taptargetview.TapTargetSequence.Listener() {
            @Override
            public void onSequenceStep(com.getkeepsafe.taptargetview.TapTarget target, boolean b) {
                Log.d("TapTargetView", "Clicked on " + target.id());
            }

            @Override
            public void onSequenceCanceled(com.getkeepsafe.taptargetview.TapTarget tapTarget) {
            }

            @Override
            public void onSequenceFinish() {
            }
        });
        // Dismissing one target advances to the next instead of ending the whole sequence, because
        // every target is also marked cancelable.
        sequence.continueOnCancel(true);
        if (presenter.isGuidePending() && AppUtils.isGuideEnabled()) {
            sequence.start();
        }
    }

    private void initBilling() {
        // The config key's name comes from a string resource. Because the fetch started just
        // before this is asynchronous, the value read here is whatever is active now, which is the
        // XML default or a previously activated fetch.
        String base64Key = remoteConfig.getString(getResources().getString(R.string.base_64_key_name));

        BillingUpdatesHandler billingUpdatesListener = new BillingUpdatesHandler(this);
        billingManager = new BillingHelper(this, base64Key,
                new BillingHelper.BillingUpdatesListener() {
                    @Override
                    public void onPurchasesUpdated(List<com.android.billingclient.api.Purchase> purchases) {
                        // Any non-empty purchase list makes the user premium, and an empty list
                        // clears it. Once the presenter is set, this runs on every purchase update
                        // the billing helper reports.
                        boolean premium = purchases.size() > 0;
                        // Any purchase marks a paid user
                        presenter.setPremium(premium);
                    }

                    @Override
                    public void onBillingClientSetupFinished() {
                    }
                });
    }

    /**
     * Window enter and exit transitions exist only from Lollipop, so older devices keep default
     * animations. The same 1000 ms slide is used for both directions.
     */
    private void setupTransitions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slideTransition = new Slide();
            slideTransition.setDuration(1000);

            getWindow().setExitTransition(slideTransition);

            getWindow().setEnterTransition(slideTransition);
        }
    }

    @Override
    public void onUpdateAvailable(FeedEntry entry) {
        try {
            if (entry.getStatus() == FeedEntry.STATUS_UPDATE && FeedEntry.isUpdatePending()) {
                // Skips building a new dialog while one is already visible, so repeated feed
                // callbacks do not stack dialogs.
                if (updateDialog == null || !updateDialog.isVisible()) {
                    updateDialog = NotificationOffDialog.newInstance("notification_off",
                            getResources().getString(R.string.update_app_title),
                            getResources().getString(R.string.update_app_msg));
                    updateDialog.setCancelable(false);

                    updateDialog.setListener(new NotificationOffDialog.NotificationOffListener() {
                        @Override
                        public void onPositiveClick() {
                            // The positive button only opens the store listing. The dialog cannot
                            // be cancelled by touching outside or pressing Back.
                            openPlayStore();
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });

                    if (resumed) {
                        updateDialog.show(getSupportFragmentManager(), "Update App");
                    }

                    FeedEntry.setUpdatePending(false);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void updateAdLayout() {
        // With ads off, the banner and its holder are hidden, the pager's bottom margin is
        // removed, and the floating menu drops to a 5-pixel margin from the right and bottom
        // edges.
        if (!adsEnabled) {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
            findViewById(R.id.ad_holder).setVisibility(View.GONE);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
            layoutParams.bottomMargin = 0;


            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) floatingMenu.getLayoutParams();
            params.setMargins(0, 0, 5, 5);
            floatingMenu.requestLayout();
        } else {
            // With ads on, the banner is shown and a load is requested. Only after a successful
            // load is the floating menu raised to a 50-pixel bottom margin, so a failed load
            // leaves it at its current margin.
            AdView mAdView = (AdView) findViewById(R.id.adView);
            mAdView.setVisibility(View.VISIBLE);

            AppUtils.loadAd(mAdView);
            mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) floatingMenu.getLayoutParams();
                    // setMargins takes raw pixels, so the 50-pixel lift does not scale with screen
                    // density.
                    layoutParams.setMargins(0, 0, 5, 50);
                    floatingMenu.requestLayout();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdOpened() {
                }
            });
        }
    }

    @Override
    public void openItem(FeedItem entry) {
        if (entry.getType().toLowerCase().equals("forum")) {
            startActivity(ActivityCommonWeb.createIntent(this, entry));
        } else {
            startActivity(ActivityDetailsModule.createIntent(MainActivity.this, entry, entry.getType()));
        }
    }

    @Override
    public void setToolbarTitle(String toolbarTitle) {
        // The title goes into a custom TextView inside the toolbar rather than through the action
        // bar title.
        TextView textView = toolbar.findViewById(R.id.tvTitle);
        textView.setText(toolbarTitle);
    }

    @Override
    public void openSection(Chapter chapter) {
        // Forwards the chapter to the navigator with fixed extra arguments, so every chapter
        // opened from the sections list takes the same path.
        navigator.openChapter(MainActivity.this, chapter, -100, null);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        } else {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (currentFragment instanceof SectionsFragment && !shouldExit) {
                shouldExit = true;
                // Setting shouldExit first means the next Back on this fresh sections fragment
                // falls through to the exit logic.
                replaceFragment(R.id.container, SectionsFragment.newInstance());
            } else if (currentFragment instanceof BackAwareFragment && ((BackAwareFragment) currentFragment).consumesBack()) {
                replaceFragment(R.id.container, SectionsFragment.newInstance());
            } else {
                if (exitPending) {
                    super.onBackPressed();
                } else {
                    exitPending = true;
                    Toast.makeText(MainActivity.this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                    // The no-argument Handler binds to the calling thread's looper, here the main
                    // thread, so the reset runs on the UI thread 2000 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitPending = false;
                        }
                    }, 2000);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {
            // Logs a Base64 SHA digest of each signing certificate of the package named by
            // AppUtils. A null signatures array is treated as empty, and lookup or digest failures
            // are ignored, so startup continues either way.
            PackageInfo info = getPackageManager().getPackageInfo(
                    AppUtils.getAppPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures == null ? new Signature[0] : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

        // Creates instance of the manager.
        appUpdateManager = com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(this);

        // Start an immediate update when one is available and allowed.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new com.google.android.play.core.tasks.OnSuccessListener<com.google.android.play.core.appupdate.AppUpdateInfo>() {
            @Override
            public void onSuccess(com.google.android.play.core.appupdate.AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(1)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, MainActivity.this, 1);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The helper is constructed only for the side effects of its constructor, and the instance
        // is discarded. The token call may return null until a token has been generated.
        new FcmHelper(MainActivity.this);
        FirebaseInstanceId.getInstance().getToken();
        Log.d("MainActivity", "onCreate: " + FirebaseInstanceId.getInstance().getToken());

        remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();

        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder remoteConfigBuilder = new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder();
        // Turning developer mode off here is what gives fetchRemoteConfig its 3600-second cache
        // rather than 0.
        remoteConfigBuilder.setDeveloperModeEnabled(false);
        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings configSettings = remoteConfigBuilder.build();
        remoteConfig.setConfigSettings(configSettings);

        // In-app default values for Remote Config parameters.
        remoteConfig.setDefaults(R.xml.remote_config);
        fetchRemoteConfig();

        initBilling();

        presenter = new UserSession(this);
        // A session starts only on a fresh launch. Recreation after a configuration change passes
        // a saved bundle and keeps the existing session state.
        if (savedInstanceState == null) {
            presenter.startSession();
        }
        // One interstitial is requested at startup, and onLinkClicked shows it when AppUtils
        // allows.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_id_interstitial_section));
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // shouldExit is restored here as well as in onRestoreInstanceState, so the value is
        // already correct before fragments and views are set up below.
        if (savedInstanceState != null && savedInstanceState.containsKey("should_exit")) {
            shouldExit = savedInstanceState.getBoolean("should_exit");
        }
        toolbar = (Toolbar) findViewById(R.id.appBar);
        toolbar.inflateMenu(R.menu.main);
        setSupportActionBar(toolbar);
        setupTransitions();
        // The "act_pref" preferences hold the first-run flag and the one-shot "overlay" flag that
        // onResume uses to open the drawer.
        prefs = this.getSharedPreferences("act_pref", Context.MODE_PRIVATE);
        // The guide is switched by a boolean stored as a string resource. It must run after the
        // toolbar is set, because it targets a toolbar menu item, and after the presenter exists.
        if (Boolean.parseBoolean(getResources().getString(R.string.show_set_up_guide))) {
            showSetupGuide();
        }

        if (!presenter.isTokenRegistered()) {
            Log.d("FCMInstanceIdService", "onCreate: " + presenter.isTokenRegistered());
        }

        // Navigation setup receives the navigator and the presenter, so it depends on both being
        // ready at this point.
        NavigationHelper.setupNavigation(MainActivity.this, navigator, presenter);

        if (AppUtils.isRatingEnabled()) {
            com.kobakei.ratethisapp.RateThisApp.Config rateConfig = new com.kobakei.ratethisapp.RateThisApp.Config(10, 30);

            // Optionally specify options to customize the dialog:
            rateConfig.setTitle(R.string.rateing_popup_title);
            rateConfig.setMessage(R.string.rateing_popup_msg);
            rateConfig.setYesButtonText(R.string.rateing_popup_positive_btn_txt);
            rateConfig.setNoButtonText(R.string.rateing_popup_negative_btn_txt);
            rateConfig.setCancelButtonText(R.string.rateing_popup_cancel_btn_txt);
            // Set callbacks for dialog events:
            com.kobakei.ratethisapp.RateThisApp.init(rateConfig);
            com.kobakei.ratethisapp.RateThisApp.setCallback(new com.kobakei.ratethisapp.RateThisApp.Callback() {
                @Override
                public void onYesClicked() {
                    openPlayStore();
                }

                // "No" suppresses future rating prompts and opens the feedback page in the in-app
                // web view as a non-shareable item.
                @Override
                public void onNoClicked() {
                    com.kobakei.ratethisapp.RateThisApp.stopRateDialog(MainActivity.this);
                    FeedItem item = new FeedItem();
                    item.setTitle(getResources().getString(R.string.str_contact_us));
                    item.setUrl("https://www.portal-one.example/api/common/android_feedback.asp?update_via=" + AppUtils.getUpdateVia());
                    item.setItemId(0);
                    item.setShareEnabled(false);
                    navigator.openWebItem(MainActivity.this, item);
                }

                @Override
                public void onCancelClicked() {
                }
            });
        }

        setToolbarTitle(getString(R.string.app_name_2));
        yellowStrip = findViewById(R.id.view_yellow_strip);
        adTextView = findViewById(R.id.tv_oc_ad);
        floatingMenu = findViewById(R.id.menu_floating);
        queryButton = findViewById(R.id.menu_item_query);
        articleButton = findViewById(R.id.menu_item_article);
        navigationView = findViewById(R.id.nav_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state after setup.
        drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        if (AppUtils.isFloatingMenuEnabled()) {
            floatingMenu.setVisibility(View.VISIBLE);
        }
        // The overlay runs only on first launch and only when a drawable named overlay_image
        // exists, since getIdentifier returns 0 when it does not. commit writes synchronously, so
        // the flags are stored before ActivityOverlay starts. The "overlay" flag makes the next
        // onResume open the drawer once.
        if (prefs.getBoolean("firstrun", true) && getResources().getIdentifier("overlay_image", "drawable", getPackageName()) != 0) {
            Snackbar.make(findViewById(android.R.id.content), "Swipe from left edge for more features", Snackbar.LENGTH_LONG).show();
            prefs.edit().putBoolean("firstrun", false).commit();
            prefs.edit().putBoolean("overlay", true).commit();
            Intent intent = new Intent(MainActivity.this, ActivityOverlay.class);
            startActivity(intent);
        }


        viewPager = (ViewPager) findViewById(R.id.pager);
        NavigationHelper.setupViewPager(this, viewPager);
        // isStartupPromptEnabled is an instance method, so a throwaway AppUtils is created for it,
        // while the shown-state check and the prompt itself are static.
        AppUtils appUtils = new AppUtils();
        if (appUtils.isStartupPromptEnabled() && !AppUtils.isStartupPromptShown()) {
            AppUtils.showStartupPrompt(this);
        }


        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the query screen with no prefilled data.
                navigator.openQuery(MainActivity.this, null);
            }
        });

        articleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The article button opens a fixed article-creation page in the in-app web view
                // with bookmarking turned off.
                FeedItem item=new FeedItem();
                item.setUrl("https://www.portal-two.example/articles/article_list_add.asp");
                item.setTitle("Create Article");
                item.setShowBookmark(false);
                navigator.openWebItem(MainActivity.this, item);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (billingManager != null) {
            billingManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                navigator.openSearch(MainActivity.this, query, null);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        AppUtils.setupMenu(menu, this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        resumed = false;
        if (updateDialog != null && updateDialog.isVisible()) {
            updateDialog.dismiss();
        }

        if (ratingDialog != null && ratingDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    try {
                        openPdf(pendingPdfPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this, "Unable to open this document", Toast.LENGTH_SHORT).show();
                    }

                }
                return;
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("should_exit")) {
            shouldExit = savedInstanceState.getBoolean("should_exit");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;
        // The flag is cleared with commit right after opening the drawer, so the drawer opens
        // automatically only once.
        if (prefs.getBoolean("overlay", false)) {
            drawerLayout.openDrawer(Gravity.LEFT);
            prefs.edit().putBoolean("overlay", false).commit();
        }
        adsEnabled = AppUtils.shouldShowAds(presenter);
        if (appUpdateManager != null) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new com.google.android.play.core.tasks.OnSuccessListener<com.google.android.play.core.appupdate.AppUpdateInfo>() {
                @Override
                public void onSuccess(com.google.android.play.core.appupdate.AppUpdateInfo appUpdateInfo) {

                    // Resume the update, only if update is still in progress.
                    if (appUpdateInfo.updateAvailability() == 3) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, MainActivity.this, 1);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putBoolean("should_exit", shouldExit);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("should_exit", shouldExit);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (AppUtils.isRatingEnabled()) {
            com.kobakei.ratethisapp.RateThisApp.onStart(this);
            com.kobakei.ratethisapp.RateThisApp.showRateDialogIfNeeded(this);
        }
    }

    @Override
    public void onLinkClicked(ContentItem item, Bundle extra) {
        if (AppUtils.shouldShowInterstitial(presenter)) {
            mInterstitialAd.show();
        }
        if (item.getLink() != null && item.getLink().contains(".pdf")) {
            try {
                // Without the write permission, the link is parked and the permission is
                // requested: immediately, or from the Retry action of an indefinite Snackbar when
                // Android says a rationale should be shown. The document is then opened in
                // onRequestPermissionsResult.
                if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    pendingPdfPath = item.getLink();
                    boolean shouldDoRationale = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (shouldDoRationale) {
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "We need storage permission display this document", Snackbar.LENGTH_INDEFINITE);
                        snackbar.setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                androidx.core.app.ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            }
                        });
                        snackbar.show();
                    } else {
                        // No explanation needed, we can request the permission.
                        androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                } else {
                    // Storing the link here as well keeps pendingPdfPath pointing at the most
                    // recently opened PDF.
                    pendingPdfPath = item.getLink();
                    openPdf(item.getLink());
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(MainActivity.this, "Unable to open this document", Toast.LENGTH_SHORT).show();
            }
        } else {
            navigator.openContent(this, item, extra);
        }

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // The stored profile is passed as-is, so it is null until onProfileLoaded has run.
        return NavigationHelper.handleMenuItem(this, menuItem.getItemId(), userProfile, menuItem, drawerLayout);
    }


    @Override
    public void onProfileLoaded(FeedEntry feedEntry) {
        userProfile = feedEntry;
        if (navigationView != null) {
            NavigationHelper.bindProfile(feedEntry, navigationView);
        }
    }

    @Override
    public void checkProfileUpdate(FeedEntry feedEntry) {
        if (AppUtils.shouldAskProfileUpdate(presenter) && feedEntry.getProfileStatus()==1) {
            navigator.showProfileDialog(this, R.style.UpdateProfileInfoThemeDialog);
        }
    }
}
