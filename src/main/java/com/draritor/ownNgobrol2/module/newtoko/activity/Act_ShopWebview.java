package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.ralretra.insurance.model.header.HeaderClaim;
import com.ralretra.shop.ShopConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Shop web page: a payment gateway page, a sub-category web page or the signed insurance claim
 * page. Extras: "title", "url", "header" (a HeaderClaim sent as the X-Core-* request headers of
 * the first page), "hasLongPress" (lets long presses reach the page, e.g. to save an image) and
 * "isTrx" (a payment page: started for a result).
 *
 * For a payment page the result is RESULT_OK when the page was shown and the user leaves it (the
 * caller then saves the transaction and shows its status), and RESULT_CANCELED when the payment
 * page could not be loaded (the caller then cancels the payment).
 */
public class Act_ShopWebview extends Act_Base {

    private WebView webView;
    private ProgressBar progressBar;

    private boolean isTrx;
    private boolean pageFailed;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_webview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra(ShopConfig.TITLE));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);

        isTrx = getIntent().getBooleanExtra(ShopConfig.IS_TRANSACTION, false);
        boolean hasLongPress = getIntent().getBooleanExtra(ShopConfig.ENABLE_LONG_PRESS, false);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        if (!hasLongPress) {
            // Long presses are swallowed, so no text selection or link menu opens.
            webView.setLongClickable(false);
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Whether the payment page is shown is decided by the last page loaded.
                pageFailed = false;
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    pageFailed = true;
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        String url = getIntent().getStringExtra(ShopConfig.URL);
        HeaderClaim header = (HeaderClaim) getIntent().getSerializableExtra(ShopConfig.HEADER);
        if (url != null) {
            if (header != null) {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Core-AccountId", header.account);
                headers.put("X-Core-Timestamp", header.timestamp);
                headers.put("X-Core-Signature", header.signature);
                webView.loadUrl(url, headers);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            close();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back walks the page history first; on the first page it leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            close();
        }
    }

    private void close() {
        if (isTrx) {
            setResult(pageFailed ? RESULT_CANCELED : RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
