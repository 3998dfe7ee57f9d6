/*
 * Shows one checkout's product, subscriber and price, and lists the payment methods the user can
 * choose from. onCreate binds the views and registers this screen as the shared presenter's
 * payment view. It then reads the Checkout from the "checkout" extra, fills the header and calls
 * loadPayments, which flattens the checkout's payment groups into rows for PaymentAdapter.
 * requestPayment records an analytic event and asks the presenter to start a payment for the
 * checkout's trxId. The presenter-facing callbacks show a loading dialog, open Act_ShopCheckout
 * with the result, or toast an error. Back and the toolbar up arrow both cancel the transaction
 * and close the screen.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.module.newtoko.adapter.PaymentAdapter;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.draritor.ownNgobrol2.ui.Monetary;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.ShopView;
import com.ralretra.shop.model.Analytic;
import com.ralretra.shop.model.request.RequestPayment;
import com.ralretra.shop.model.response.Checkout;
import com.ralretra.shop.model.response.PaymentDetail;
import com.ralretra.shop.view.LoadingDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class Act_ShopPayment extends Act_Base implements ShopView.PaymentView {

    /**
     * Points at the most recently created screen, set in onCreate and cleared in onDestroy, so
     * other code can reach it through getInstance.
     */
    @SuppressLint("StaticFieldLeak")
    private static Act_ShopPayment instance;

    /**
     * Returns null before any screen is created and after the current one is destroyed, so callers
     * must check the result.
     */
    public static Act_ShopPayment getInstance() {
        return instance;
    }

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.item_icon) CircleImageView detailIcon;
    @Bind(R.id.item_title) TextView detailTitle;
    @Bind(R.id.item_subscriber_id) TextView detailSubscriberId;
    @Bind(R.id.item_subscriber_name) TextView detailSubscriberName;
    @Bind(R.id.item_price) TextView detailPrice;
    @Bind(R.id.list_payment) RecyclerView listPayment;

    /**
     * Shared presenter obtained in onCreate; it also supplies the analytics database and the
     * preference holding the product version.
     */
    private Shop_Presenter shopPresenter;
    private PaymentAdapter paymentAdapter;

    private LoadingDialog loadingDialog;
    /**
     * Never null after onCreate, because a missing extra is replaced with an empty Checkout.
     */
    private Checkout checkout;
    /**
     * Taken from the most recently requested payment type and copied into the PaymentDetail in
     * onPaymentResult; if several requests overlap, the last one wins.
     */
    private boolean isNative;

    /**
     * Builds a flat list on a background thread: one viewType 1 header row per payment group,
     * followed by one viewType 2 row per type in that group. For example, groups A with two types
     * and B with none give four rows: A, A1, A2, B. Header rows copy only id, name and isActive,
     * while type rows copy every field the adapter may need.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadPayments() {
        new AsyncTaskLoader<List<Checkout.PaymentType>>(this) {
            @Override
            public List<Checkout.PaymentType> loadInBackground() {
                List<Checkout.PaymentType> paymentTypes = new ArrayList<>();
                for (int i = 0; i < checkout.paymentList.size(); i++) {
                    Checkout.PaymentType paymentType = new Checkout.PaymentType();
                    paymentType.viewType = 1;
                    paymentType.id = checkout.paymentList.get(i).id;
                    paymentType.name = checkout.paymentList.get(i).name;
                    paymentType.isActive = checkout.paymentList.get(i).isActive;
                    paymentTypes.add(paymentType);

                    for (int j = 0; j < checkout.paymentList.get(i).paymentTypes.size(); j++) {
                        paymentType = new Checkout.PaymentType();
                        paymentType.viewType = 2;

                        paymentType.isNative = checkout.paymentList.get(i).paymentTypes.get(j).isNative;
                        paymentType.paymentUrl = checkout.paymentList.get(i).paymentTypes.get(j).paymentUrl;
                        paymentType.paymentType = checkout.paymentList.get(i).paymentTypes.get(j).paymentType;
                        paymentType.id = checkout.paymentList.get(i).paymentTypes.get(j).id;
                        paymentType.paymentAmount = checkout.paymentList.get(i).paymentTypes.get(j).paymentAmount;
                        paymentType.name = checkout.paymentList.get(i).paymentTypes.get(j).name;
                        paymentType.desc = checkout.paymentList.get(i).paymentTypes.get(j).desc;
                        paymentType.iconUrl = checkout.paymentList.get(i).paymentTypes.get(j).iconUrl;
                        paymentType.isActive = checkout.paymentList.get(i).paymentTypes.get(j).isActive;
                        paymentType.status = checkout.paymentList.get(i).paymentTypes.get(j).status;
                        paymentTypes.add(paymentType);
                    }
                }

                return paymentTypes;
            }

            @Override
            public void deliverResult(List<Checkout.PaymentType> list) {
                super.deliverResult(list);
                // An empty result leaves the adapter's current data untouched instead of clearing
                // it.
                if (list.size() > 0) {
                    paymentAdapter.setData(list);
                }
            }
        }.forceLoad();
    }

    public void requestPayment(Checkout.PaymentType paymentType) {
        // A single timestamp feeds both the formatted date and the raw milliseconds, so the two
        // analytic fields always agree.
        long timestamp = System.currentTimeMillis();

        isNative = paymentType.isNative;

        Analytic analytic = new Analytic();
        analytic.pageName = "payment";
        analytic.itemName = paymentType.name;
        analytic.dateAndTIme = Key.DATE_AND_TIME.format(timestamp);
        analytic.timestamp = timestamp;
        // The analytic is saved before the payment request is sent, so it is recorded even if the
        // request later fails.
        shopPresenter.database.saveAnalytic(analytic);

        RequestPayment requestPayment = new RequestPayment();
        requestPayment.paymentId = paymentType.id;
        requestPayment.paymentAmount = paymentType.paymentAmount;

        // The payment is tied to the checkout's trxId. The outcome comes back through this
        // screen's PaymentView methods, since onCreate registered it with the presenter.
        shopPresenter.onRequestPayment(checkout.trxId, requestPayment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it also cancels the transaction.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_payment);
        ButterKnife.bind(this);

        // Registered before anything else uses the screen, so getInstance and presenter callbacks
        // can reach it from this point on.
        instance = this;
        shopPresenter = Shop_Presenter.getInstance(this);
        shopPresenter.setPaymentView(this);

        toolbar.setTitle(R.string.activity_payment);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadingDialog = new LoadingDialog(this);

        // When the extra is absent, an empty Checkout is used so the field reads below do not fail
        // on a null checkout.
        checkout = (Checkout) getIntent().getSerializableExtra("checkout");
        if (checkout == null) {
            checkout = new Checkout();
        }

        // The signature is the stored product version, so cached icons are reloaded whenever that
        // version changes, while DiskCacheStrategy.ALL keeps them on disk otherwise.
        Glide.with(this).load(checkout.productIcon)
                .signature(new StringSignature(shopPresenter.preference.getProductVersion()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(detailIcon);
        detailTitle.setText(checkout.productName);
        detailSubscriberId.setText(checkout.subscriberId);
        // The name row is shown only for a non-empty name. For null or "" it is set to GONE, so it
        // takes up no space.
        if (checkout.subscriberName != null && checkout.subscriberName.length() > 0) {
            detailSubscriberName.setVisibility(View.VISIBLE);
            String name = ShopConfig.personNameFormat(checkout.subscriberName);
            detailSubscriberName.setText(name);
        } else {
            detailSubscriberName.setVisibility(View.GONE);
        }
        detailPrice.setText(Monetary.showRupiah(checkout.subtotal));

        paymentAdapter = new PaymentAdapter(this);
        listPayment.setHasFixedSize(true);
        listPayment.setAdapter(paymentAdapter);

        // Must run after paymentAdapter is created, because deliverResult writes into it.
        loadPayments();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. The trxId is cancelled through the presenter, and
        // then the screen finishes itself.
        shopPresenter.onCancelPayment(checkout.trxId);

        finish();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        // Clears the static reference only when it still points here, so a newer screen that
        // registered meanwhile stays reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPayment() {
        loadingDialog.show();
    }

    @Override
    public void onPaymentResult(PaymentDetail paymentDetail) {
        loadingDialog.dismiss();

        // An empty icon URL falls back to the product icon; for example, "" has length 0 and takes
        // checkout.productIcon.
        if (paymentDetail.iconUrl.length() < 1) {
            paymentDetail.iconUrl = checkout.productIcon;
        }

        // Copies the period and the chosen type's isNative flag, which the checkout screen gets
        // only through this detail.
        paymentDetail.paymentPeriod = checkout.period;
        paymentDetail.isNative = isNative;

        Intent intent = new Intent(this, Act_ShopCheckout.class);
        // Passes the caller's "subIdHint" extra on unchanged.
        intent.putExtra("subIdHint", getIntent().getStringExtra("subIdHint"));
        intent.putExtra("detail", paymentDetail);
        startActivity(intent);

        // Finishes so that going back from the checkout screen does not return here.
        finish();
    }

    @Override
    public void onPaymentFailure(String errorMessage) {
        // The screen stays open after an error, so another payment method can be chosen.
        loadingDialog.dismiss();
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

}
