package com.pelravo.android.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.pelravo.android.R;
import com.pelravo.android.ThemedActivity;
import com.pelravo.android.preferences.ApiUrlPreferences;

/**
 * The community forum: its web pages under the API server's base url ("api_url" preference),
 * {@code <base>forum} for the topic list or {@code <base>forum/<topic>} for one topic, shown in a
 * WebView. Links stay in the screen; Back goes back through the pages before closing it.
 */
public class ForumActivity extends ThemedActivity {

    public static final String EXTRA_TOPIC = "topic";

    private WebView webView;
    private ProgressBar progressBar;

    /** Opens the forum at {@code topic}, or at its topic list when topic is null or empty. */
    public static void start(Context context, String topic) {
        Intent intent = new Intent(context, ForumActivity.class);
        intent.putExtra(EXTRA_TOPIC, topic);
        // From a non-Activity context, such as the application, startActivity needs a new task or
        // it throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The page of a topic (or the topic list) under the given base url. */
    public static String forumUrl(String baseUrl, String topic) {
        // Either form of the base works: "<host>/api" and "<host>/api/" both give
        // "<host>/api/forum". Uri.encode keeps a topic to one path segment, so "a b/c" becomes
        // "forum/a%20b%2Fc".
        String base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        return TextUtils.isEmpty(topic) ? base + "forum" : base + "forum/" + Uri.encode(topic);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Up closes the screen at once; only Back walks back through the pages.
        toolbar.setNavigationOnClickListener(v -> finish());
        progressBar = findViewById(R.id.pb_forum);
        webView = findViewById(R.id.web_forum);
        // With a client set, links load in this WebView rather than in an outside browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Nothing here shows the bar again, so it covers only the first page's load.
                progressBar.setVisibility(View.GONE);
            }
        });
        String baseUrl = new ApiUrlPreferences(getSharedPreferences("pelravo_cfg", MODE_PRIVATE)).getApiUrl();
        webView.loadUrl(forumUrl(baseUrl, getIntent().getStringExtra(EXTRA_TOPIC)));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
