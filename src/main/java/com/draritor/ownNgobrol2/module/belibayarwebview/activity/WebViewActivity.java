package com.draritor.ownNgobrol2.module.belibayarwebview.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.draritor.ownNgobrol2.R;

import java.io.UnsupportedEncodingException;

/**
 * Payment page of a checkout, opened by CheckoutManager. The checkout reply's DATA fields
 * ("params", already joined as a=1&b=2) are posted to its URL ("intent_uri"). When the page then
 * navigates to a confirmation link, i.e. a URL whose query carries sessionid, mid and trxID (with
 * nominal and info), the PIN is asked natively: PaymentConfirmationActivity gets those values, the
 * link without its query as urlPaymentConfirm, and the product of the checkout from this
 * activity's own extras.
 */
public class WebViewActivity extends AppCompatActivity {
    private WebView webView;
    private ProgressBar progressBar;

    private String productSubgroup, productSubgroupID, accountNumber, itemtype, periode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_belibayar_webview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.bb_title_pembayaran));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String url = getIntent().getStringExtra("intent_uri");
        String params = getIntent().getStringExtra("params");
        productSubgroup = getIntent().getStringExtra("intent_productSubgroup");
        productSubgroupID = getIntent().getStringExtra("intent_productSubgroupID");
        accountNumber = getIntent().getStringExtra("intent_accountNumber");
        itemtype = getIntent().getStringExtra("intent_itemtype");
        periode = getIntent().getStringExtra("intent_periode");

        progressBar = (ProgressBar) findViewById(R.id.pb_belibayar_webview);
        webView = (WebView) findViewById(R.id.wv_belibayar);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return openPaymentConfirmation(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

        try {
            webView.postUrl(url, (params == null ? "" : params).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            webView.loadUrl(url);
        }
    }

    /**
     * True (and the confirmation screen started) when the link is the payment confirmation;
     * any other link stays in this view.
     */
    private boolean openPaymentConfirmation(String url) {
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return false;
        }
        String sessionid = uri.getQueryParameter("sessionid");
        String mid = uri.getQueryParameter("mid");
        String trxID = uri.getQueryParameter("trxID");
        if (sessionid == null || mid == null || trxID == null) {
            return false;
        }

        Intent intent = new Intent(this, PaymentConfirmationActivity.class);
        intent.putExtra("urlPaymentConfirm", uri.buildUpon().clearQuery().fragment(null).build().toString());
        intent.putExtra("sessionid", sessionid);
        intent.putExtra("mid", mid);
        intent.putExtra("trxID", trxID);
        intent.putExtra("nominal", uri.getQueryParameter("nominal"));
        intent.putExtra("info", uri.getQueryParameter("info"));
        intent.putExtra("productSubGroup", productSubgroup);
        intent.putExtra("productSubgroupID", productSubgroupID);
        intent.putExtra("accountNumber", accountNumber);
        intent.putExtra("itemtype", itemtype);
        intent.putExtra("period", periode);
        startActivity(intent);
        finish();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
