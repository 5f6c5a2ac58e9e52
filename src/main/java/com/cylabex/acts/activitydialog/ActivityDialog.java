/*
 * Full-screen page that fetches content for a URL through a presenter and renders it in a WebView
 * with JavaScript enabled. The presenter is built with this activity as its view and drives it
 * through showLoading, showError and loadContent. load is called once in onCreate and again on
 * each tap-to-retry. While loading, the progress bar's activated state doubles as a busy flag,
 * which the retry handler reads before it reloads.
 */
package com.cylabex.acts.activitydialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BillingProvider;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityDialog extends AppCompatActivity implements DialogView {
    private DialogPresenter presenter;
    private LinearLayout progressContainer;
    private ProgressBar progressBar;
    private TextView progressMessage;
    private WebView webView;

    // Renames formatting attributes and anchors so the page's own styling applies
    private String sanitizeHtml(String content) {
        // Each rename yields text that no longer contains its own pattern, so running this twice
        // leaves text that was already renamed unchanged.
        return content.replace("size=", "sizee=")
                .replace("face=", "facee=")
                .replace("style=", "stylee=")
                .replace("<a", "<ba");
    }

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, ActivityDialog.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    public void showLoading(boolean status) {
        // Activated is true while loading. showError clears it, which lets retry taps through
        // again.
        progressBar.setActivated(status);
        if (status) {
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            progressMessage.setText("Loading");
        } else {
            progressContainer.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String msg) {
        progressContainer.setVisibility(View.VISIBLE);
        progressBar.setActivated(false);
        progressBar.setVisibility(View.GONE);
        progressMessage.setText(msg + " \n TAP to retry");
    }

    public void closeActivity(View view) {
        finish();
    }

    @Override
    public void loadContent(String content) {
        // When a table is found, group 0 (the match together with its table tags) replaces the
        // content. Otherwise the full response is kept and is still sanitized below.
        Matcher m = Pattern.compile("<table.*>((.|\n)*?)</table>", Pattern.DOTALL).matcher(content);
        if (m.find()) {
            content = m.group(0);
            content = sanitizeHtml(content);
        } else {
            System.out.println("Found NO MATCH");
        }
        content = sanitizeHtml(content);
        // Wraps the content in a page that highlights the highlight class in yellow, greys the
        // text in the content div, hides sup elements and loads web.js from the app's assets.
        String html = "<html>\n" +
                "<head>\n" +
                "    <style>\n" +
                "    .highlight\n" +
                "    {\n" +
                "        background-color:yellow;\n" +
                "    }\n" +
                "    #content\n" +
                "    {\n" +
                "        color:#666666;\n" +
                "    }" +
                "    a{" +
                "       color:#333;" +
                "       text-decoration: underline;" +
                "     }" +
                "sup {display:none;}" +
                "    </style>\n" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/web/web.js\"></script></head>\n" +
                "<body>\n" +
                "<div id=\"content\">\n" +
                content +
                "    </div>\n" +
                "</body>\n" +
                "</html>";
        // With a null base URL, the page is given about:blank as its address.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        final String url = getIntent().getStringExtra("url");
        presenter = new DialogPresenter(BillingProvider.getInstance(this), this);
        progressContainer = findViewById(R.id.progress);
        progressBar = progressContainer.findViewById(R.id.progress_bar);
        progressMessage = progressContainer.findViewById(R.id.progress_msg);
        webView = findViewById(R.id.wvContent);
        webView.getSettings().setJavaScriptEnabled(true);
        presenter.load(url);

        progressContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs only when no load is in progress. The error state leaves the
                // container visible, so it can be tapped.
                if (!progressBar.isActivated()) {
                    presenter.load(url);
                }
            }
        });
    }
}
