/*
 * Shows a waiting screen after a purchase and, two seconds later, routes on the purchase's payment
 * type. Type 3 opens another app, or its store page when that app cannot be launched, and forwards
 * to Act_ShopDetailHistory when the user returns. Type 4 opens Act_ShopVaViewer, and any other
 * type goes straight to the history detail. The trxId and PurchaseResult come from intent extras,
 * and Back does nothing while this screen is shown.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.ralretra.shop.model.response.PurchaseResult;

public class Act_ShopProcessing extends Act_Base {

    @SuppressLint("StaticFieldLeak")
    private static Act_ShopProcessing instance;

    public static Act_ShopProcessing getInstance() {
        return instance;
    }

    private String trxId;
    private boolean onIntentApp;
    /**
     * Set only in the type 3 branch; onResume checks it to tell when the user has come back from
     * the launched app.
     */
    private PurchaseResult purchaseResult;

    @Override
    public void onBackPressed() {
        // Back is disabled while the purchase is being processed.
    }

    private void intentDetailHistory() {
        Intent intent = new Intent(this, Act_ShopDetailHistory.class);
        intent.putExtra("trxId", trxId);
        startActivity(intent);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_processing);

        instance = this;

        trxId = getIntent().getStringExtra("trxId");

        purchaseResult = (PurchaseResult) getIntent().getSerializableExtra("purchaseResult");
        if (purchaseResult == null) {
            purchaseResult = new PurchaseResult();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The Handler is created on the main thread, so the routing runs there once the 2000 ms
        // delay has passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (purchaseResult.payment.type) {
                    case 3:
                        // Returns null when the package cannot be launched, which triggers the
                        // store-page fallback.
                        Intent intentApp = getPackageManager()
                                .getLaunchIntentForPackage(purchaseResult.payment.app);
                        if (intentApp == null) {
                            intentApp = new Intent(Intent.ACTION_VIEW);
                            intentApp.setData(Uri.parse("market://details?id=" + purchaseResult.payment.app));
                        }
                        // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task instead of
                        // on top of this one.
                        intentApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentApp);
                        // Because the flag is set only after the launch, the next onResume
                        // forwards to the history detail.
                        onIntentApp = true;
                        break;
                    case 4:
                        Intent intentVaViewer = new Intent(Act_ShopProcessing.this, Act_ShopVaViewer.class);
                        intentVaViewer.putExtra("trxId", trxId);
                        startActivity(intentVaViewer);

                        finish();
                        break;
                    default:
                        intentDetailHistory();
                        break;
                }
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is still false on the first resume, before the delay has fired, so nothing
        // happens then.
        if (onIntentApp) {
            intentDetailHistory();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if no newer screen has replaced it.
        if (instance == this) instance = null;
        ButterKnife.unbind(this);

        super.onDestroy();
    }

}
