package com.draritor.ownNgobrol2.module.udin.mvp.v3.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;

/**
 * Opens the page in the "intent_url" extra inside the app. The flags say which page it is, and so
 * which title the toolbar shows: "isHelp" a help page, "isUpgrade" the account upgrade page the
 * server returned, "isRequestToken" the cash-out token page. Links stay in this view; Back goes
 * back through the page history before it leaves the screen.
 */
public class WebViewUdinActivity extends Act_Base {
    private WebView webView;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_udin);

        String url = getIntent().getStringExtra("intent_url");
        int title = R.string.title_UDIN_wallet;
        if (getIntent().getBooleanExtra("isHelp", false)) {
            title = R.string.title_help_udin;
        } else if (getIntent().getBooleanExtra("isUpgrade", false)) {
            title = R.string.title_upgrade_udin;
        } else if (getIntent().getBooleanExtra("isRequestToken", false)) {
            title = R.string.title_request_token_udin;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progress = (ProgressBar) findViewById(R.id.progress_webview_udin);
        webView = (WebView) findViewById(R.id.webview_udin);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
            }
        });

        // Without a URL there is nothing to show.
        if (url == null) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
