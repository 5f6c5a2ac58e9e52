/*
 * Shows a feed item's page inside a WebView, opening it by POSTing the item URL with the user
 * session fields to the site's redirect endpoint. The WebViewClient routes each tapped link. Site
 * pages load in place, other hosts and "#ext" links go to an outside app, file links go to
 * DownloadManager, and comment links open the details module. The shared flags pageFinished,
 * redirecting and downloading, plus lastUrl, tie URL interception to the page-finish and
 * permission callbacks. A comment bar posts replies on detail and comment pages and then repeats
 * the redirect POST to reload, while the options menu offers bookmark, share and search.
 */
package com.cylabex.acts;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.data.FeedItem;
import com.cylabex.acts.data.callbacks.BookmarkListener;
import com.cylabex.acts.data.callbacks.DownloadListener;
import com.cylabex.acts.data.callbacks.ResponseListener;
import com.cylabex.acts.downloads.ActivityDownloads;
import com.cylabex.acts.modules.remote.detail.ActivityDetailsModule;
import com.cylabex.acts.network.model.RequestError;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;

public class ActivityCommonWeb extends BaseActivity {

    /**
     * Starts true. onPageStarted clears it, and onPageFinished sets it again unless a redirect is
     * in progress, so false means a load is still under way.
     */
    private boolean pageFinished = true;
    private WebView webView;
    private Toolbar toolbar;
    private FeedItem item;
    /**
     * Decoded form of the item's URL, used as the share address when there is no WebView.
     */
    private String pageUrl;
    /**
     * Form body for the redirect POST, built once in onCreate and reused after a successful
     * comment.
     */
    private String postData;
    private ProgressBar progressBar;
    private UserSession user;
    private View commentBar;
    /**
     * Last URL seen by shouldOverrideUrlLoading. openExternally and the permission result for code
     * 1 act on it, so it must be set before either runs.
     */
    private String lastUrl;
    private MenuItem shareItem;
    private ProgressBar postProgress;
    private View postButton;
    /**
     * Set when a new URL is intercepted before the previous page finished. The next onPageFinished
     * then only clears this flag instead of ending the load.
     */
    private boolean redirecting = false;
    /**
     * True when the last intercepted URL looked like a file, which decides whether an "#ext" link
     * must first get storage permission.
     */
    private boolean downloading = false;
    /**
     * Once a "#shareapp" link is tapped, the share menu shares the app instead of the current page
     * for the rest of this screen's life.
     */
    private boolean shareAppRequested = false;
    private AlertDialog dialog;

    /**
     * The "data" extra key must match what onCreate and onNewIntent read back.
     */
    public static Intent createIntent(Context context, FeedItem item) {
        Intent intent = new Intent(context, ActivityCommonWeb.class);
        intent.putExtra("data", item);
        return intent;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        user = new UserSession(this);
        webView = (WebView) this.findViewById(R.id.web_view);
        toolbar = (Toolbar) this.findViewById(R.id.appBar);
        progressBar = (ProgressBar) this.findViewById(R.id.progress);
        commentBar = findViewById(R.id.bottom_bar_comments);

        postButton = commentBar.findViewById(R.id.img_cmt_post);
        postProgress = (ProgressBar) commentBar.findViewById(R.id.post_progress);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // On a fresh instance item is still null, so the intent extra fills it.
        if (item == null) {
            item = getIntent().getParcelableExtra("data");
        }

        // The title is replaced only when a non-empty module name exists; otherwise the layout's
        // own title stays.
        if (item != null && item.getModuleName() != null && !item.getModuleName().equals("")) {
            TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
            String moduleName = "";
            if (item.getModuleName().equals("notice_circulars"))
                moduleName = "Notifications/Circulars";
            else if (item.getModuleName() != null)
                moduleName = AppUtils.formatModuleName(item.getModuleName());

            tvTitle.setText(moduleName);
        }

        pageUrl = null;
        postData = null;
        try {
            // The stored URL arrives percent-encoded. Decoding it and then encoding it once for
            // the form keeps a single encoding level: "a%2Fb" decodes to "a/b" and encodes back to
            // "a%2Fb".
            pageUrl = URLDecoder.decode(item.getUrl(), "UTF-8");
            // String.valueOf turns a null session value into the text "null" rather than throwing,
            // and ver is read from the installed package info.
            postData = "url=" + URLEncoder.encode(pageUrl, "UTF-8") + "&member_id=" + user.getMemberId() + "&name=" + URLEncoder.encode(String.valueOf(user.getName()), "UTF-8") + "&city=" + URLEncoder.encode(String.valueOf(user.getCity()), "UTF-8") + "&qualification=" + URLEncoder.encode(String.valueOf(user.getQualification()), "UTF-8") + "&username=" + URLEncoder.encode(String.valueOf(user.getUsername()), "UTF-8") + "&city=" + URLEncoder.encode(String.valueOf(user.getCity()), "UTF-8") + "&qualification=" + URLEncoder.encode(String.valueOf(user.getQualification()), "UTF-8") + "&pwd=" + URLEncoder.encode(String.valueOf(user.getPassword()), "UTF-8") + "&ver=" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + "&update_via=" + AppUtils.getUpdateVia();
        } catch (Exception e) {
            // Any failure here, including a null item, leaves pageUrl or postData null; the
            // postUrl call further down then throws and is recorded as well.
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // Anonymous classes can only capture effectively final locals, so the Refresh action
        // reposts this snapshot taken in onCreate.
        final String finalPostData = postData;

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // In a normal load, onPageStarted has set pageFinished false and redirecting is
                // false here, so pageFinished becomes true and the UI updates. After an
                // intercepted redirect, redirecting is true and pageFinished stays false. The else
                // branch then clears redirecting, so the following finish completes the load.
                if (!redirecting)
                    pageFinished = true;

                if (pageFinished && !redirecting) {
                    hideProgress();
                    // The comment bar appears only on detail or comment pages of an item with a
                    // positive id.
                    if (url != null && (url.contains("details.asp") || url.contains("comments.asp"))) {
                        if (item.getId() > 0) {
                            showCommentBar(true);
                        } else showCommentBar(false);
                    } else {
                        showCommentBar(false);
                    }
                } else
                    redirecting = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                String msg = "Unable to load content";
                boolean noConnection = false;

                // On Android M and later, only a host lookup failure counts as no connection.
                // Below M, the error code is not read and a general connectivity check decides the
                // message instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    noConnection = error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP;
                else
                    noConnection = !new AppUtils().isNetworkAvailable();

                if (noConnection)
                    msg = "Please check you internet connection";

                hideProgress();
                // The failed page stays hidden until onPageStarted makes the WebView visible
                // again.
                webView.setVisibility(View.INVISIBLE);
                Snackbar snackbar = Snackbar.make(ActivityCommonWeb.this.findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE);
                // Refresh restarts from the redirect POST rather than retrying the URL that
                // failed.
                snackbar.setAction("Refresh", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        webView.postUrl("https://www.legalhub.example/api/common/redirectpost.asp", finalPostData.getBytes());
                    }
                });
                snackbar.show();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webView.setVisibility(View.VISIBLE);
                // Cleared here so that onPageFinished and shouldOverrideUrlLoading can tell a load
                // is in progress.
                pageFinished = false;
                showProgress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    lastUrl = url;
                    // When the URL yields no known MIME type, the block below is skipped and
                    // downloading keeps its previous value.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                    if (extension != null) {
                        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                        if (type != null) {
                            Log.d(ActivityCommonWeb.class.getSimpleName(), "shouldOverrideUrlLoading: ");
                            // Matching uses contains on the extension, so "docx" matches "doc" and
                            // "pptx" matches "ppt", and any video MIME type also counts. A match
                            // starts a download and sets downloading; any other known type clears
                            // it.
                            if (type.toLowerCase().contains("video") ||
                                    extension.toLowerCase().contains("mov")
                                    || extension.toLowerCase().contains("mp3")
                                    || extension.toLowerCase().contains("pdf")
                                    || extension.toLowerCase().contains("doc")
                                    || extension.toLowerCase().contains("txt")
                                    || extension.toLowerCase().contains("jpg")
                                    || extension.toLowerCase().contains("xlsx")
                                    || extension.toLowerCase().contains("zip")
                                    || extension.toLowerCase().contains("rar")
                                    || extension.toLowerCase().contains("ppt")
                                    || extension.toLowerCase().contains("pps")
                                    || extension.toLowerCase().contains("xls")
                                    || extension.toLowerCase().contains("rtf")
                                    || extension.toLowerCase().contains("pptx")
                                    || extension.toLowerCase().contains("mdbx")
                                    || extension.toLowerCase().contains("docs")
                                    || extension.toLowerCase().contains("gif")
                                    || extension.toLowerCase().contains("bmp")
                                    || extension.toLowerCase().contains("png")
                                    || extension.toLowerCase().contains("psd")
                                    || extension.toLowerCase().contains("pcx")
                                    || extension.toLowerCase().contains("tif")
                                    || extension.toLowerCase().contains("wbmp")
                                    || extension.toLowerCase().contains("xml")
                                    || extension.toLowerCase().contains("jpeg")
                                    || extension.toLowerCase().contains("xlt")
                                    || extension.toLowerCase().contains("ttf")
                                    || extension.toLowerCase().contains("xla")
                                    || extension.toLowerCase().contains("dot")
                                    || extension.toLowerCase().contains("odt")) {
                                downloading = true;
                                // downloadFile may ask for storage permission and return without
                                // downloading. The permission result for code 1 then retries with
                                // lastUrl.
                                downloadFile(url);
                            } else {
                                downloading = false;
                            }
                        }
                    }
                    lastUrl = url;
                    // Comment bar visibility is decided here from the requested URL alone, and
                    // onPageFinished decides again for the URL that actually finished.
                    if (!((url.contains("details.asp") || url.contains("comments.asp")))) {
                        showCommentBar(false);
                    } else {
                        if (item.getId() > 0) {
                            lastUrl = url;
                            showCommentBar(true);
                        } else showCommentBar(false);
                    }

                    if (url.contains("#shareapp")) {
                        shareAppRequested = true;
                    }
                    if (url.contains("/comments.asp")) {
                        // Comment links open the details module for this item instead of loading
                        // in the WebView.
                        startActivity(ActivityDetailsModule.createIntent(ActivityCommonWeb.this, item, item.getModuleName()));
                    } else if (url.contains("#sharecon")) {
                        shareApp();
                    } else if (!url.contains("#ext") && !url.contains("#int")) {
                        // a new load started before the previous page finished: treat it as a redirect
                        if (!pageFinished)
                            redirecting = true;
                        // The new load is marked pending before it starts, so a further
                        // interception before it finishes is also treated as a redirect.
                        pageFinished = false;
                        // Only site hosts stay in the WebView. Any other host goes to an outside
                        // app, which also closes this screen.
                        if (isSiteUrl(url)) {
                            view.loadUrl(url);
                        } else {
                            openExternally();
                        }
                    } else {
                        // "#int" forces an in-WebView load whatever the host. An "#ext" file link
                        // first needs storage permission (request code 2, resumed in
                        // onRequestPermissionsResult), and other "#ext" links open outside
                        // directly.
                        if (url.contains("#int")) {
                            view.loadUrl(url);
                        } else if (downloading) {
                            if (checkStoragePermission(2)) {
                                openExternally();
                            }
                        } else
                            openExternally();
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                // Returning true on every path means the WebView never loads a URL by itself; each
                // load above goes through loadUrl or an intent.
                return true;
            }
        });
        try {
            webView.getSettings().setUserAgentString("androidapp");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(false);
            // The first page comes from POSTing postData to the redirect endpoint, and
            // onBackPressed avoids returning to that endpoint.
            webView.postUrl("https://www.legalhub.example/api/common/redirectpost.asp", postData.getBytes());
        } catch (Exception e) {
            Log.d(ActivityCommonWeb.class.getSimpleName(), "onCreate: exception ");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // The ad is loaded only when AppUtils allows ads for this user; otherwise the whole holder
        // is removed from the layout.
        if (AppUtils.shouldShowAds(user)) {
            AdView mAdView = (AdView) this.findViewById(R.id.adView);
            mAdView.setVisibility(View.VISIBLE);
            AppUtils.loadAd(mAdView);
            this.findViewById(R.id.ad_holder).setVisibility(View.VISIBLE);
        } else this.findViewById(R.id.ad_holder).setVisibility(View.GONE);
    }

    private static boolean isSiteUrl(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null)
            return false;
        host = host.toLowerCase();
        return host.equals("legalhub.example") || host.endsWith(".legalhub.example");
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Registered in onResume and unregistered in onPause, so it reacts only while the screen is in
     * the foreground, to any download-complete broadcast. The two calls must stay paired, since
     * unregistering a receiver that is not registered throws.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Download Complete", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("View", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(ActivityDownloads.createIntent(ActivityCommonWeb.this));
                }
            }).show();

        }
    };

    /**
     * Returns true only when the permission is already granted. Otherwise it asks for it, through
     * a Retry snackbar when a rationale should be shown, and returns false. The caller then
     * resumes in onRequestPermissionsResult with this requestCode.
     */
    private boolean checkStoragePermission(final int requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "We need storage permission to download files", Snackbar.LENGTH_INDEFINITE)
                        .setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                ActivityCompat.requestPermissions(ActivityCommonWeb.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        requestCode);
                            }
                        });
                snackbar.show();
            } else {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        requestCode);
            }
            return false;
        }
        return true;

    }

    /**
     * Queues the file with DownloadManager into a subfolder of the public Downloads directory and
     * adds the download id to the user's saved set. It also records the extension, date and path
     * on the item and saves it through BillingProvider.
     */
    private void downloadFile(final String url) {
        if (checkStoragePermission(1)) {
            try {
                DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

                String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);

                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setTitle("Downloading " + fileName);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "CAStudents/" + fileName);
                java.util.Set<String> ids = user.getDownloadIds();
                // enqueue returns the id of the queued download, which is stored as text in the
                // session's id set.
                ids.add(String.valueOf(dm.enqueue(request)));
                user.saveDownloadIds(ids);

                item.setFileExtension(extension);
                item.setDownloadDate(DateFormat.getDateTimeInstance().format(new Date()));
                // This path must match the destination set on the request above.
                item.setFilePath("/" + Environment.DIRECTORY_DOWNLOADS + "/CAStudents/" + fileName);

                BillingProvider.getInstance(this).saveDownload(item, new DownloadListener() {
                    @Override
                    public void onSuccess() {
                        Snackbar.make(findViewById(android.R.id.content), "File downloaded successfully", Snackbar.LENGTH_INDEFINITE).setAction("View", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    }

                    @Override
                    public void onError(RequestError error) {

                    }
                });
            } catch (IllegalArgumentException ex) {
                // DownloadManager.Request rejects URIs that are not http or https with
                // IllegalArgumentException. Such links are handed to an outside app instead, which
                // closes this screen.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    finish();
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No application found to open this link", Toast.LENGTH_LONG).show();
                } catch (Exception ee) {
                    Toast.makeText(this, "Failed to download the file", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Opens lastUrl in whichever app handles ACTION_VIEW and closes this screen. If no app handles
     * it, a toast is shown and the screen stays open.
     */
    private void openExternally() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(lastUrl));
            startActivity(intent);
            finish();
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "No application found to open this link", Toast.LENGTH_LONG).show();
        } catch (Exception ee) {
            Toast.makeText(this, "Failed to download the file", Toast.LENGTH_LONG).show();
        }
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Swaps the post button for a spinner while a comment is sent so it can't be tapped twice.
     * Both response handlers restore it.
     */
    private void setPosting(boolean isPosting) {
        if (isPosting) {
            commentBar.setClickable(false);
            postButton.setVisibility(View.INVISIBLE);
            postProgress.setVisibility(View.VISIBLE);
        } else {
            commentBar.setClickable(true);
            postButton.setVisibility(View.VISIBLE);
            postProgress.setVisibility(View.GONE);
        }
    }

    void postComment(String moduleType) {
        String commentApi = "https://www.legalhub.example/api/common/comment_common.asp";
        // "experts" and "forum" have their own reply endpoints, and every other module posts to
        // the common comment endpoint.
        switch (moduleType) {
            case "experts":
                commentApi = "https://www.legalhub.example/api/common/experts_message_reply.asp";
                break;
            case "forum":
                commentApi = "https://www.legalhub.example/api/common/forum_message_reply.asp";
                break;

        }
        final EditText input = (EditText) this.findViewById(R.id.et_comment);
        final String comment = input.getText().toString().trim();

        // A comment that is empty after trimming sends nothing.
        if (comment != null && !comment.equals("")) {
            setPosting(true);
            HashMap<String, String> params = new HashMap<>();
            params.put("item_id", String.valueOf(item.getId()));
            params.put("member_id", String.valueOf(user.getMemberId()));
            params.put("msg_body", comment);
            params.put("module_name", moduleType);
            params.put("pwd", "API_PASSWORD_PLACEHOLDER");

            BillingProvider.getInstance(this).postRequest(commentApi, params, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    // response format: "<success flag>#<message>"
                    String[] resArr = response.split("#");
                    // For example, "true#Comment posted" splits into ["true", "Comment posted"].
                    // The message is shown, and because the flag is true the input clears and the
                    // page reloads through the redirect POST.
                    Toast.makeText(ActivityCommonWeb.this, resArr[1], Toast.LENGTH_LONG).show();
                    setPosting(false);
                    if (resArr[0].toLowerCase().equals("true")) {
                        input.setText("");
                        webView.postUrl("https://www.legalhub.example/api/common/redirectpost.asp", postData.getBytes());
                    }
                }

                @Override
                public void onError(String error) {
                    setPosting(false);
                    Toast.makeText(ActivityCommonWeb.this, error, Toast.LENGTH_LONG).show();
                }
            });

        }
    }

    /**
     * Shares the store listing link through a chooser. Its referrer value is built from the UTM
     * source, the campaign and the member id, URL-encoded as one parameter.
     */
    void shareApp() {
        Intent shareintent = new Intent();
        shareintent.setAction(Intent.ACTION_SEND);
        shareintent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.str_share_app_sub));
        try {
            shareintent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.str_share_app_sub) + "\n http://play.google.com/store/apps/details?id=" + this.getPackageName() + "&referrer=" + URLEncoder.encode("utm_source=" + AppUtils.getUtmSource() + "&utm_campaign=" + AppUtils.getUtmCampaign() + user.getMemberId(), "UTF-8"));
            shareintent.setType("text/plain");
            shareintent = Intent.createChooser(shareintent, "Share with");
            startActivity(shareintent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Each show installs a fresh listener. The module name is read from item at tap time, so it
     * follows the item replaced by onNewIntent.
     */
    void showCommentBar(boolean show) {
        if (show) {
            commentBar.setVisibility(View.VISIBLE);
            commentBar.findViewById(R.id.ll_post_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postComment(item.getModuleName());
                }
            });
        } else {
            commentBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        String backUrl = "";
        try {
            // The entry just before the current index is the page goBack would show. Any exception
            // while reading it leaves backUrl empty, so canGoBack alone decides.
            WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
            backUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
            Log.d(ActivityCommonWeb.class.getSimpleName(), "onBackPressed: " + backUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // never go back onto the initial POST redirect page
        if (webView.canGoBack() && !backUrl.equals("https://www.legalhub.example/api/common/redirectpost.asp")) {
            webView.goBack();
        } else
            super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.common_web, menu);
            // The bookmark action appears only for items with a positive id.
            if (item.getId() > 0)
                menu.findItem(R.id.action_bookmark).setVisible(true);

            shareItem = menu.findItem(R.id.action_share);
            if (item != null)
                if (!item.isShareable())
                    shareItem.setVisible(false);

            MenuItem searchItem = menu.findItem(R.id.action_search);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            // Lets the expanded search field take the full toolbar width.
            searchView.setMaxWidth(Integer.MAX_VALUE);

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // The submitted query is passed to navigator for both of its text arguments.
                    navigator.openSearch(ActivityCommonWeb.this, query, query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });
            AppUtils.setupMenu(menu, ActivityCommonWeb.this);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Only item is replaced here. The loaded page, pageUrl and postData built in onCreate
            // stay unchanged.
            item = intent.getParcelableExtra("data");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home acts like Back, so WebView history is walked before the screen is left.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        // Sends the module name, item id, member id and title. The server's reply text or error
        // message is shown in a snackbar.
        if (menuItem.getItemId() == R.id.action_bookmark) {
            HashMap<String, String> params = new HashMap<>();
            params.put("module_name", item.getModuleName());
            params.put("moditemid", String.valueOf(item.getId()));
            params.put("member_id", String.valueOf(user.getMemberId()));
            params.put("title", item.getTitle());
            BillingProvider.getInstance(this).addBookmark(params, new BookmarkListener() {
                @Override
                public void onError(RequestError error) {
                    Snackbar.make(findViewById(android.R.id.content), error.getMessage(), Snackbar.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(String response) {
                    Snackbar.make(findViewById(android.R.id.content), response, Snackbar.LENGTH_LONG).show();
                }
            });

        }
        if (menuItem.getItemId() == R.id.action_share) {
            String title = "";
            if (shareAppRequested)
                shareApp();
            else
                try {
                    String url = pageUrl;
                    if (webView != null) {
                        // Prefers the WebView's current URL so the share follows navigation. The
                        // title is included only when that URL equals the item's stored URL
                        // exactly.
                        url = webView.getUrl();
                    }
                    if (url.equals(item.getUrl()))
                        title = item.getTitle();
                    Intent shareItent = new Intent(Intent.ACTION_SEND);
                    shareItent.setType("text/plain");
                    String shareData = title + "  " + url.replace(".com/webapp", ".com");
                    shareItent.putExtra(Intent.EXTRA_SUBJECT, item.getTitle());
                    shareItent.putExtra(Intent.EXTRA_TEXT, shareData);
                    Intent intent = Intent.createChooser(shareItent, "Share via");
                    startActivity(intent);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null) {
            dialog.dismiss();
        }
        // Pairs with the registerReceiver call in onResume.
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 comes from downloadFile and retries the download of lastUrl. Code 2 comes from
        // the "#ext" file-link path and opens lastUrl outside. A denial or a cancelled request
        // does nothing.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadFile(lastUrl);
                }
                return;
            }
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openExternally();
                }
                return;
            }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens for DownloadManager completion only while the screen is visible.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

}
