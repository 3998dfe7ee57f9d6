// Stand-in for com.thefinestartist.finestwebview.FinestWebViewActivity (FinestWebView 1.2.7, not
// served by Maven): the screen FinestWebView.Builder.show(url) opens. A title bar (title, and the
// url when showUrl is set), an optional progress bar and a WebView loading the url; the
// Builder's WebViewListeners hear onPageFinished. Back goes back in the page history first.
// Declared in the app's AndroidManifest.xml.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.thefinestartist.finestwebview.listeners.WebViewListener;

public class FinestWebViewActivity extends Activity {

    private int key;
    private WebView webView;
    private TextView titleView;
    private TextView urlView;
    private ProgressBar progressBar;
    private boolean updateTitleFromHtml;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(FinestWebView.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);

        key = intent.getIntExtra(FinestWebView.EXTRA_KEY, 0);
        String url = intent.getStringExtra(FinestWebView.EXTRA_URL);
        updateTitleFromHtml = intent.getBooleanExtra(FinestWebView.EXTRA_UPDATE_TITLE, true);

        if (Build.VERSION.SDK_INT >= 21) {
            int statusBarColorRes = intent.getIntExtra(FinestWebView.EXTRA_STATUS_BAR_COLOR_RES, 0);
            if (intent.hasExtra(FinestWebView.EXTRA_STATUS_BAR_COLOR)) {
                getWindow().setStatusBarColor(intent.getIntExtra(FinestWebView.EXTRA_STATUS_BAR_COLOR, 0));
            } else if (statusBarColorRes != 0) {
                getWindow().setStatusBarColor(getResources().getColor(statusBarColorRes));
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        bar.setPadding(pad, pad, pad, pad);
        // Without toolbarColorRes the bar falls back to dark grey here, and the title and url
        // below fall back to fixed white and light grey. The library takes these defaults from the
        // theme instead: the bar from colorPrimary, and the title and url from the theme's text
        // colours.
        bar.setBackgroundColor(colorOf(intent, FinestWebView.EXTRA_TOOLBAR_COLOR_RES, Color.DKGRAY));

        titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(colorOf(intent, FinestWebView.EXTRA_TITLE_COLOR_RES, Color.WHITE));
        String title = intent.getStringExtra(FinestWebView.EXTRA_TITLE);
        titleView.setText(title != null ? title : url);
        bar.addView(titleView);

        urlView = new TextView(this);
        urlView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        urlView.setTextColor(colorOf(intent, FinestWebView.EXTRA_URL_COLOR_RES, Color.LTGRAY));
        urlView.setText(url);
        urlView.setVisibility(intent.getBooleanExtra(FinestWebView.EXTRA_SHOW_URL, true) ? View.VISIBLE : View.GONE);
        bar.addView(urlView);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int progressColorRes = intent.getIntExtra(FinestWebView.EXTRA_PROGRESS_COLOR_RES, 0);
        if (progressColorRes != 0 && Build.VERSION.SDK_INT >= 21) {
            progressBar.setProgressTintList(android.content.res.ColorStateList.valueOf(getResources().getColor(progressColorRes)));
        }
        progressBar.setVisibility(intent.getBooleanExtra(FinestWebView.EXTRA_SHOW_PROGRESS, true) ? View.VISIBLE : View.GONE);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(intent.getBooleanExtra(FinestWebView.EXTRA_JAVASCRIPT, true));
        settings.setAllowContentAccess(intent.getBooleanExtra(FinestWebView.EXTRA_CONTENT_ACCESS, true));
        if (Build.VERSION.SDK_INT >= 17) {
            settings.setMediaPlaybackRequiresUserGesture(intent.getBooleanExtra(FinestWebView.EXTRA_MEDIA_GESTURE, true));
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                urlView.setText(pageUrl);
                // Only onPageFinished reaches the Builder's listeners in this stub. In the library
                // the activity also passes page starts, progress changes and received titles to
                // its WebViewListeners.
                for (WebViewListener listener : FinestWebView.listeners(key)) {
                    listener.onPageFinished(pageUrl);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (updateTitleFromHtml && pageTitle != null) {
                    titleView.setText(pageTitle);
                }
            }
        });
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private int colorOf(Intent intent, String extra, int fallback) {
        int res = intent.getIntExtra(extra, 0);
        return res != 0 ? getResources().getColor(res) : fallback;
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
    public void finish() {
        super.finish();
        int closeEnter = getIntent().getIntExtra(FinestWebView.EXTRA_CLOSE_ENTER, 0);
        int closeExit = getIntent().getIntExtra(FinestWebView.EXTRA_CLOSE_EXIT, 0);
        if (closeEnter != 0 || closeExit != 0) {
            overridePendingTransition(closeEnter, closeExit);
        }
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            FinestWebView.release(key);
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
