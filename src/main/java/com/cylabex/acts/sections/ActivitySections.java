/*
 * Shows the list of sections for one section code, or for one chapter, and handles taps on its
 * items. The static factories put the section code, chapter and title into the intent, and
 * onCreate reads them back before adding the fragment once. A tapped item whose file name contains
 * ".pdf" is copied from the app's assets to external storage if it is not there yet, then handed
 * to a PDF viewer once write permission is granted. Any other item goes to ContentItem.open. The
 * resolved section code also chooses which Remote Config entry fills the yellow strip.
 */
package com.cylabex.acts.sections;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.AppUtils;
import com.cylabex.acts.BaseActivity;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.data.Chapter;
import com.cylabex.acts.data.ContentItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements the fragment's listener so that taps in the sections list arrive at onLinkClicked
 * here.
 */
public class ActivitySections extends BaseActivity implements SectionsFragment.SectionListener {

    private Toolbar toolbar;
    private int sectionCode;
    /**
     * Holds the file name of the PDF waiting on the permission dialog. It is set just before a
     * request and read back in onRequestPermissionsResult.
     */
    private String pendingPdfPath;

    String activityTitle = "";

    private UserSession adsHelper;

    public static Intent createIntent(Context context) {
        return new Intent(context, ActivitySections.class);
    }

    /**
     * Carries no chapter, so onCreate builds the plain section list for this code.
     */
    public static Intent createIntentWithSection(Context context, int sectionCode) {

        Intent i = new Intent(context, ActivitySections.class);
        i.putExtra("section_code", sectionCode);
        return i;
    }

    /**
     * The chapter is read back with getParcelableExtra in onCreate, which then shows only that
     * chapter's sections.
     */
    public static Intent createIntentWithChapter(Context context, Chapter chapter, int sectionCode, String activityTitle) {

        Intent i = new Intent(context, ActivitySections.class);
        i.putExtra("chapter", chapter);
        i.putExtra("section_code", sectionCode);
        i.putExtra("activity_title", activityTitle);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sections);

        adsHelper = new UserSession(this);

        toolbar = (Toolbar) findViewById(R.id.appBar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // This is null for intents from createIntent or createIntentWithSection, and then the
        // toolbar title is not set here.
        activityTitle = getIntent().getStringExtra("activity_title");

        if (activityTitle != null) {
            setToolbarTitle(activityTitle);
        }


        // -10 marks a missing extra, and any negative code is replaced by the default one. For
        // example, createIntent gives -10, so the code becomes the parsed value of
        // AppUtils.getDefaultSectionCode().
        sectionCode = getIntent().getIntExtra("section_code", -10);

        if (sectionCode < 0) {
            sectionCode = Integer.parseInt(AppUtils.getDefaultSectionCode());
        }

        // After a rotation the fragment manager restores the old fragment, so a new one is added
        // only on first creation to avoid two lists.
        if (getSupportFragmentManager().findFragmentById(R.id.frSections) == null) {

            Chapter chapter = getIntent().getParcelableExtra("chapter");

            if (chapter == null) {
                addFragment(R.id.frSections, SectionsFragment.newInstance(sectionCode));
            } else {

                addFragment(R.id.frSections, SectionsFragment.newInstanceForChapter(chapter, sectionCode));
                // activityTitle takes the chapter's title, while the toolbar keeps whatever the
                // title extra set above.
                activityTitle = chapter.getTitle();
            }

        }


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigator.openQuery(ActivitySections.this, null);
            }
        });

        // The ad view is made visible and loaded only when AppUtils decides this session should
        // see ads.
        if (AppUtils.shouldShowAds(adsHelper)) {

            AdView adView = (AdView) findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);

            AppUtils.loadAd(adView);
        }

        // Runs last because it filters strip entries by sectionCode, which must already be
        // resolved.
        loadYellowStrip();
    }

    @Override
    public void setToolbarTitle(String title) {
        // A null title falls back to the main tab name from resources.
        if (title == null) {

            title = getResources().getString(R.string.main_tab_name);
        }

        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow acts like the back button, and the call still reaches
                // super afterwards.
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLinkClicked(ContentItem contentItem, Bundle extras) {

        // Matches any name containing ".pdf", not only names ending in it. Everything else goes to
        // ContentItem.open below.
        if (contentItem.getFileName() != null && contentItem.getFileName().contains(".pdf")) {

            try {
                int hasWriteExternalPermission = androidx.core.content.ContextCompat.checkSelfPermission(ActivitySections.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // The PDF is copied out to external storage, so write permission is required. In
                // this branch the document is opened once the request is granted.
                if (hasWriteExternalPermission != PackageManager.PERMISSION_GRANTED) {
                    pendingPdfPath = contentItem.getFileName();
                    // This returns true after the user has denied once before. In that case an
                    // indefinite Snackbar waits for Retry before asking again with request code 1.
                    if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(ActivitySections.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        Snackbar.make(findViewById(android.R.id.content), "We need storage permission display this document",
                                Snackbar.LENGTH_INDEFINITE)
                                .setAction("Retry", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        androidx.core.app.ActivityCompat.requestPermissions(ActivitySections.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                    }
                                }).show();

                    } else {

                        // No explanation needed, we can request the permission.

                        androidx.core.app.ActivityCompat.requestPermissions(ActivitySections.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                    }
                } else {

                    // With permission already held, the PDF opens at once without the pending
                    // path.
                    openPdf(contentItem.getFileName());

                }

            } catch (IOException e) {
                // A failed asset copy or file lookup is logged and told to the user.
                e.printStackTrace();
                Toast.makeText(ActivitySections.this, "Unable to open this document", Toast.LENGTH_SHORT).show();
            }

        } else {

            ContentItem.open(ActivitySections.this, contentItem, extras);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request code 1 ties this result to the requests made in onLinkClicked. An empty
        // grantResults array means the dialog was cancelled, and then nothing opens.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If request is cancelled, the result arrays are empty.
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                openPdf(pendingPdfPath);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(ActivitySections.this, "Unable to open this document", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the PDF from the external storage root, putting it there first from assets when it is
     * missing.
     */
    private void openPdf(String file) throws IOException {

        // The check and the later File use the same path, so a file copied earlier is reused and
        // not copied again.
        boolean exists = (new File(Environment.getExternalStorageDirectory() + "/" + file)).exists();

        if (!exists) {

            copyAssetToStorage(file);
        }

        File f = new File(Environment.getExternalStorageDirectory() + "/" + file);
        // FileProvider gives the viewer a content URI in place of a raw file path. The authority
        // string must match a provider declared with that exact authority.
        Uri path = androidx.core.content.FileProvider.getUriForFile(ActivitySections.this, getApplicationContext().getPackageName() + ".com.cylabex.acts.provider", f);

        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, "application/pdf");
        // setFlags replaces all earlier flags, so it comes first and the following addFlags calls
        // add to it. FLAG_ACTIVITY_NEW_TASK is needed because the intent starts from the
        // application context. The read grant lets the viewer open the content URI.
        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {

            ActivitySections.this.getApplicationContext().startActivity(pdfIntent);

        } catch (ActivityNotFoundException e) {

            // With no app able to show application/pdf, the user gets a toast in place of a crash.
            Toast.makeText(ActivitySections.this, "NO Pdf Viewer", Toast.LENGTH_SHORT).show();

        }
    }

    private void copyAssetToStorage(String file) throws IOException {


        // Reads from the "files/" folder in assets and writes under the same name at the storage
        // root. Try-with-resources closes both streams even when the copy throws.
        try (InputStream in = getAssets().open("files/" + file);
             OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + file)) {
            copyStream(in, out);
            out.flush();
        }
    }

    private void copyStream(InputStream in, OutputStream out) throws IOException {
        // Copies in 1 KB chunks and writes only the count each read returned. For example, a
        // 2500-byte asset is written as 1024, 1024 and then 452 bytes, and read returns -1 after
        // that.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }


    /**
     * Fills the yellow strip from the Remote Config key "a_sections_yellow_bar", or hides the
     * strip when the value is empty.
     */
    private void loadYellowStrip() {

        try {

            com.google.firebase.remoteconfig.FirebaseRemoteConfig firebaseRemoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();

            final View viewYellowBar = (View) findViewById(R.id.view_yellow_strip);

            if (firebaseRemoteConfig.getString("a_sections_yellow_bar") == null
                    || firebaseRemoteConfig.getString("a_sections_yellow_bar").equalsIgnoreCase("")){

                viewYellowBar.setVisibility(View.GONE);

            } else {



                        TextView tvYellow = (TextView) findViewById(R.id.tv_oc_ad);
                        String yellowBar = firebaseRemoteConfig.getString("a_sections_yellow_bar");

                        // entries are separated by "####", fields by "@@": text, minimum value, section code, optional link
                        String[] aryOfYellow = yellowBar.split("####");

                        for (String eachItem : aryOfYellow) {

                            final String[] eachDataAry = eachItem.split("@@");

                            // An entry applies only when the app's version code is at least its
                            // second field. For example, an entry "Notice@@120@@5" on version 130
                            // with sectionCode 5 passes both checks and shows "Notice".
                            if (Integer.parseInt(AppUtils.getVersionCode()) >= Integer.parseInt(eachDataAry[1].trim())) {

                                // Every matching entry writes the same views, so the last match
                                // sets the text. A click listener set by an earlier match stays if
                                // a later match has no link.
                                if (sectionCode == Integer.parseInt(eachDataAry[2].trim())) {

                                    tvYellow.setText(eachDataAry[0].trim());
                                    viewYellowBar.setVisibility(View.VISIBLE);

                                    if (eachDataAry.length > 3) {

                                        final String link = eachDataAry[3].trim();

                                        // The fourth field is opened as a URI with ACTION_VIEW
                                        // when the strip is tapped.
                                        viewYellowBar.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                Intent i = new Intent(Intent.ACTION_VIEW);
                                                i.setData(Uri.parse(link));
                                                startActivity(i);

                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }


        } catch (ArrayIndexOutOfBoundsException ex) {

            // An entry with fewer than three fields, or a field that is not a number, ends up in
            // one of these catches. Crashlytics records it, and the strip keeps whatever state it
            // had reached.
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(ex);

        } catch (Exception ex) {

            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(ex);

        }


    }
}
