/*
 * Shows the checkout summary for a pending shop transaction and drives it through confirmation,
 * payment and bookkeeping. onCreate reads a PaymentDetail from the intent, fills the bound views
 * and wires the pay and cancel actions; paying may first pass through a user-type choice dialog
 * and a passcode screen before Shop_Presenter is asked to confirm. The presenter answers through
 * onConfirmPurchase, onPurchaseResult or onPurchaseFailure. A result either opens a web payment
 * page or goes straight to saveTransaction and onTransactionFinish, which record history, a
 * notification and an analytic entry, then route to an external app, a virtual-account viewer or
 * the transaction detail screen.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.module.newtoko.adapter.InformationAdapter;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.draritor.ownNgobrol2.ui.Monetary;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.ShopView;
import com.ralretra.shop.model.Analytic;
import com.ralretra.shop.model.response.History;
import com.ralretra.shop.model.response.PaymentDetail;
import com.ralretra.shop.model.response.PurchaseResult;
import com.ralretra.shop.model.response.ShopNotification;
import com.ralretra.shop.view.LoadingDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class Act_ShopCheckout extends Act_Base implements ShopView.PurchaseView {
    /**
     * These fields are filled by the generated view binder in onCreate; none may be read before
     * ButterKnife.bind runs or after onDestroy unbinds them.
     */
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.nestedScrollView) NestedScrollView nestedScrollView;
    @Bind(R.id.paymentIcon) CircleImageView icon;
    @Bind(R.id.paymentTitle) TextView title;
    @Bind(R.id.paymentSubscriberId) TextView subscriberId;
    @Bind(R.id.paymentSubtotal) TextView subtotal;
    @Bind(R.id.paymentServiceFee) TextView serviceFee;
    @Bind(R.id.paymentTransferCode) TextView transferCode;
    @Bind(R.id.paymentTotalAmount) TextView total;
    @Bind(R.id.paymentTrxId) TextView trxId;
    @Bind(R.id.btnCopyTrxId) TextView btnCopyTrxId;
    @Bind(R.id.paymentInfoTypeName) TextView paymentInfoTypeName;
    @Bind(R.id.paymentInfoName) TextView paymentInfoName;
    @Bind(R.id.paymentMethodIcon) ImageView paymentInfoIcon;
    @Bind(R.id.paymentInfoHolderName) TextView paymentInfoHolderName;
    @Bind(R.id.paymentInfoAccountNumber) TextView paymentInfoAccountNumber;
    @Bind(R.id.paymentInfoBankCode) TextView paymentInfoBankCode;
    @Bind(R.id.view_transfer_code) LinearLayout viewTransferCode;
    @Bind(R.id.view_bank_transfer) LinearLayout viewBankTransfer;
    @Bind(R.id.paymentInfoIcon) ImageView viewBankIcon;
    @Bind(R.id.viewAnnotation) LinearLayout viewInfo;
    @Bind(R.id.listInfo) RecyclerView listInfo;
    @Bind(R.id.cancelRequest) TextView cancelRequest;
    @Bind(R.id.btnPay) TextView btnPay;
    @Bind(R.id.processLayout) LinearLayout processLayout;

    /**
     * Static handle to the live checkout screen. It is set in onCreate and cleared in onDestroy
     * only if it still points at this instance, so destroying an older screen does not wipe out a
     * newer one.
     */
    @SuppressLint("StaticFieldLeak")
    private static Act_ShopCheckout instance;
    private Shop_Presenter shopPresenter;
    /**
     * The order being checked out, taken from the "detail" intent extra; its trxId is what the
     * confirm and cancel calls send to the presenter.
     */
    private PaymentDetail paymentDetail;
    /**
     * Set by onPurchaseResult and read by saveTransaction and by the delayed runnable in
     * onTransactionFinish, so both must run only after a result has arrived.
     */
    private PurchaseResult purchaseResult;
    /**
     * JSON text of the virtual-account instructions. saveTransaction fills it only for payment
     * type 4, and onTransactionFinish passes it to the viewer, which is why saving has to come
     * first.
     */
    private String howToData;

    private android.support.v7.app.AlertDialog.Builder alertCancelDialog;
    private android.support.v7.app.AlertDialog.Builder alertPasscodeDialog;
    private android.support.v7.app.AlertDialog.Builder alertUserTypeDialog;
    private List<String> optionUserType;
    /**
     * Index into optionUserType picked in the user-type dialog; -1 means nothing is picked yet.
     * The value survives between openings of the dialog, so the previous choice stays checked.
     */
    private int selectedUserType = -1;
    private LoadingDialog loadingDialog;
    /**
     * Set once an external app or the virtual-account viewer has been launched, so the next
     * onResume sends the user on to the transaction detail screen.
     */
    private boolean onIntentApp;

    /**
     * Request codes that onActivityResult uses to tell a passcode result from a web payment
     * result.
     */
    private final int INTENT_PASSCODE = 121;
    private final int INTENT_WEBVIEW = 123;

    /**
     * Returns null when no checkout screen exists or after it has been destroyed, so callers have
     * to check.
     */
    public static Act_ShopCheckout getInstance() {
        return instance;
    }

    /**
     * Hands the transaction id and passcode to the presenter; payments that need no passcode pass
     * an empty string. The presenter reports back through the PurchaseView callbacks below.
     */
    private void confirmPurchase(String passcode) {
        shopPresenter.onConfirmPurchase(paymentDetail.trxId, passcode);
    }

    /**
     * Only reached when confirmation.show is true. That is also the only case in which onCreate
     * builds optionUserType and alertUserTypeDialog, so neither is null here.
     */
    private void confirmUserType() {
        String[] options = optionUserType.toArray(new String[optionUserType.size()]);
        new AlertDialog.Builder(this)
                .setTitle(paymentDetail.confirmation.title)
                .setSingleChoiceItems(options, selectedUserType, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only records the tap; nothing proceeds until Next is pressed.
                        selectedUserType = which;
                    }
                })
                .setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Next refuses to continue until an option is picked, showing the
                        // server-provided error text instead. With a choice made, it follows the
                        // same passcode-screen or empty-passcode path as the pay button, chosen by
                        // isNative.
                        if (selectedUserType != -1) {
                            if (paymentDetail.isNative) {
                                Intent intent = new Intent(Act_ShopCheckout.this, Act_ShopPasscode.class);
                                startActivityForResult(intent, INTENT_PASSCODE);
                            } else
                                confirmPurchase("");
                        } else
                            Toast.makeText(Act_ShopCheckout.this, paymentDetail.confirmation.message.error, Toast.LENGTH_LONG).show();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(R.string.info, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Info opens the HTML description dialog built in onCreate. Pressing any
                        // button closes this choice dialog, so the user must tap pay again to come
                        // back to it.
                        alertUserTypeDialog.show();
                    }
                })
                .create().show();
    }

    /**
     * Asks the presenter to cancel the transaction, then closes the screen at once without waiting
     * for the outcome.
     */
    private void cancelPayment() {
        shopPresenter.onCancelPurchase(paymentDetail.trxId);
        finish();
    }

    /**
     * Writes a local History record that merges the server's PurchaseResult (id, date, status)
     * with the PaymentDetail shown here. It also stores the favourite state and id, looked up by
     * product, subscriber and period.
     */
    private void saveTransaction() {
        final History history = new History();
        history.trxId = purchaseResult.trxId;
        history.trxDate = purchaseResult.trxDate;
        history.trxStatusType = purchaseResult.trxStatusType;
        history.trxStatusName = purchaseResult.trxStatusName;
        // The subscriber hint is not part of PaymentDetail, so it comes from the subIdHint intent
        // extra; it is null when the caller did not supply it.
        history.subscriberIdHint = getIntent().getStringExtra("subIdHint");
        history.subscriberId = paymentDetail.subscriberId;
        history.subscriberName = paymentDetail.subscriberName;
        history.productId = paymentDetail.productId;
        history.productType = paymentDetail.productType;
        history.productIcon = paymentDetail.iconUrl;
        history.productName = paymentDetail.productName;
        history.productPrice = paymentDetail.productPrice;
        history.isFavourite = shopPresenter.database.isFavourite(paymentDetail.productId, paymentDetail.subscriberId, paymentDetail.paymentPeriod);
        history.favId = shopPresenter.database.getFavouriteId(paymentDetail.productId, paymentDetail.subscriberId, paymentDetail.paymentPeriod);
        history.paymentType = paymentDetail.paymentType;
        history.paymentTitle = paymentDetail.paymentName;
        history.paymentIcon = paymentDetail.paymentInfo.iconUrl;
        history.paymentName = paymentDetail.paymentInfo.name;
        history.subtotal = paymentDetail.subtotal;
        history.adminFee = paymentDetail.adminFee;
        history.serviceFee = paymentDetail.serviceFee;
        history.totalAmount = paymentDetail.total;
        history.period = paymentDetail.paymentPeriod;
        history.paymentAccountNumber = paymentDetail.paymentInfo.accountNumber;
        history.paymentExpired = paymentDetail.paymentInfo.expired;
        // Type 4 is the virtual-account path. Its how-to steps are serialised with Gson into a
        // JSON array string, which is kept both in the history record and in howToData for the
        // viewer.
        if (purchaseResult.payment.type == 4) {
            Gson gson = new GsonBuilder().create();
            JsonArray jsonArray = gson.toJsonTree(purchaseResult.payment.howTo).getAsJsonArray();
            if (jsonArray.isJsonArray()) {
                howToData = jsonArray.toString();
                history.paymentHowTo = howToData;
            }
        }
        shopPresenter.database.saveHistory(history);

        // Besides the history record, a transaction notification is stored, and the notification
        // flag in preferences is set to true.
        ShopNotification notification = new ShopNotification();
        notification.trxId = purchaseResult.trxId;
        notification.trxDate = purchaseResult.trxDate;
        notification.trxStatusType = purchaseResult.trxStatusType;
        notification.trxStatusName = purchaseResult.trxStatusName;
        notification.prodName = paymentDetail.productName;
        notification.prodIconUrl = paymentDetail.iconUrl;
        notification.prodAmount = paymentDetail.total;
        notification.paymentDesc = purchaseResult.trxDesc;
        notification.listType = ShopConfig.TYPE_INFO_TRX;
        shopPresenter.database.saveNotification(notification);
        shopPresenter.preference.setNotificationState(true);

        // The analytic entry for the checkout page names the payment as title plus name; for
        // example, title Transfer and name Virtual Account give "Transfer, Virtual Account".
        Analytic analytic = new Analytic();
        analytic.pageName = "checkout";
        analytic.itemName = history.paymentTitle + ", " + history.paymentName;
        // The transaction date is converted to a Long before formatting, so it has to hold a
        // numeric value; the raw value is also kept as the timestamp.
        analytic.dateAndTIme = Key.DATE_AND_TIME.format(Long.valueOf(history.trxDate));
        analytic.timestamp = history.trxDate;
        shopPresenter.database.saveAnalytic(analytic);
    }

    /**
     * Finishes any open shop category, product, history and detail screens through their static
     * instances, so they no longer sit behind the next screen. It then waits 2000 ms before
     * dismissing the loading dialog and routing by payment type.
     */
    private void onTransactionFinish() {
        if (Act_ShopSubCategory.getInstance() != null)
            Act_ShopSubCategory.getInstance().finish();
        if (Act_ShopProduct.getInstance() != null)
            Act_ShopProduct.getInstance().finish();
        if (Act_ShopHistory.getInstance() != null) {
            Act_ShopHistory.getInstance().finish();
        }
        if (Act_ShopDetailHistory.getInstance() != null) {
            Act_ShopDetailHistory.getInstance().finish();
        }

        // The delayed runnable reads purchaseResult and paymentDetail, so both must be set before
        // onTransactionFinish is called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                switch (purchaseResult.payment.type) {
                    case 3: // Payment Via Application
                        // Type 3 opens the app named by payment.app. When the package manager has
                        // no launch intent for it, the market details page for that package opens
                        // instead. Either way, onIntentApp makes the return trip land on the
                        // detail screen.
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(purchaseResult.payment.app);
                        if (launchIntent == null) {
                            launchIntent = new Intent(Intent.ACTION_VIEW);
                            launchIntent.setData(Uri.parse("market://details?id=" + purchaseResult.payment.app));
                        }
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(launchIntent);
                        onIntentApp = true;
                        break;
                    case 4: // Via Virtual Account
                        // Type 4 shows the virtual-account viewer with the total, the payment info
                        // and the how-to JSON prepared by saveTransaction.
                        Intent intent = new Intent(Act_ShopCheckout.this, Act_ShopVaViewer.class);
                        intent.putExtra("amount", paymentDetail.total);
                        intent.putExtra("info", paymentDetail.paymentInfo);
                        intent.putExtra("howTo", howToData);
                        startActivity(intent);
                        onIntentApp = true;
                        break;
                    default:
                        // Every other type goes straight to the detail screen, which also closes
                        // this one.
                        intentDetailHistory();
                        break;
                }
            }
        }, 2000);
    }

    /**
     * Opens the history detail for this transaction id and finishes checkout, so pressing back on
     * the detail screen does not return here.
     */
    private void intentDetailHistory() {
        Intent intent = new Intent(Act_ShopCheckout.this, Act_ShopDetailHistory.class);
        intent.putExtra("trxId", paymentDetail.trxId);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it too asks for cancellation
        // instead of leaving silently.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_checkout);
        ButterKnife.bind(this);
        // instance is set only after binding, so other screens calling getInstance see a screen
        // whose views are ready.
        instance = this;
        // The presenter is obtained for this context and told to report purchase events to this
        // screen; the callbacks at the end of the class depend on this registration.
        shopPresenter = Shop_Presenter.getInstance(this);
        shopPresenter.setPurchaseView(this);
        toolbar.setTitle(R.string.activity_checkout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // When the extra is missing, a default PaymentDetail is used, so paymentDetail itself is
        // never null afterwards.
        paymentDetail = (PaymentDetail) getIntent().getSerializableExtra("detail");
        if (paymentDetail == null) {
            paymentDetail = new PaymentDetail();
        }

        // The cancel dialog cannot be dismissed by back or an outside tap. Only Yes, which cancels
        // the transaction and closes checkout, or No will leave it.
        alertCancelDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.confirmation)
                .setIcon(R.drawable.ic_dialog_warning)
                .setMessage(R.string.pembatalan_transaksi)
                .setCancelable(false)
                .setPositiveButton(R.string.ya_batal, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelPayment();
                    }
                })
                .setNegativeButton(R.string.tidak, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // This builder is reused: onPurchaseFailure sets its title and message each time before
        // showing it.
        alertPasscodeDialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_dialog_warning)
                .setCancelable(true)
                .setPositiveButton(R.string.tutup, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The choice list and info dialog are built only when confirmation is requested. Each
        // option reads title (description), for example "Personal (for own use)".
        if (paymentDetail.confirmation.show) {
            optionUserType = new ArrayList<>();
            List<PaymentDetail.OptionItem> optionItems = paymentDetail.confirmation.optionItems;
            for (int i = 0; i < optionItems.size(); i++)
                optionUserType.add(optionItems.get(i).title + " (" + optionItems.get(i).description + ")");
            alertUserTypeDialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_dialog_warning)
                    .setTitle(R.string.information)
                    .setMessage(Html.fromHtml(paymentDetail.confirmation.description))
                    .setCancelable(true)
                    .setPositiveButton(R.string.tutup, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        loadingDialog = new LoadingDialog(this);
        // Glide caches icons on disk, and the signature ties each cached image to a version string
        // from preferences. The product icon uses the categories version and the payment icon the
        // product version, so a changed string makes Glide fetch the image again.
        Glide.with(this)
                .load(paymentDetail.iconUrl)
                .signature(new StringSignature(shopPresenter.preference.getCategoriesVersion()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(icon);
        title.setText(paymentDetail.productName);
        subtotal.setText(Monetary.showRupiah(paymentDetail.subtotal));
        serviceFee.setText(Monetary.showRupiah(paymentDetail.serviceFee));
        total.setText(Monetary.showRupiah(paymentDetail.total));
        trxId.setText(paymentDetail.trxId);
        btnCopyTrxId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the transaction id with the android.text ClipboardManager and confirms
                // with a short toast.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(paymentDetail.trxId);
                Toast.makeText(Act_ShopCheckout.this, "Menyalin Transaksi ID...", Toast.LENGTH_SHORT).show();
            }
        });
        paymentInfoTypeName.setText(paymentDetail.paymentName);
        paymentInfoName.setText(paymentDetail.paymentInfo.name);
        Glide.with(this)
                .load(paymentDetail.paymentInfo.iconUrl)
                .signature(new StringSignature(shopPresenter.preference.getProductVersion()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(paymentInfoIcon);
        // Payment type 5 skips both the user-type dialog and the passcode screen and confirms with
        // an empty passcode. Every other type first shows the dialog when confirmation.show is
        // set. Otherwise it asks for a passcode when isNative is true and sends an empty one when
        // it is not.
        if (paymentDetail.paymentType != 5) {
            // The label depends on the product type, compared without case: "prepaid" gets the buy
            // text, anything else the pay text.
            btnPay.setText(paymentDetail.productType.equalsIgnoreCase("prepaid") ? R.string.beli_sekarang : R.string.bayar_sekarang);
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (paymentDetail.confirmation.show)
                        confirmUserType();
                    else {
                        if (paymentDetail.isNative) {
                            Intent intent = new Intent(Act_ShopCheckout.this, Act_ShopPasscode.class);
                            startActivityForResult(intent, INTENT_PASSCODE);
                        } else
                            confirmPurchase("");
                    }
                }
            });
        } else {
            btnPay.setText(paymentDetail.productType.equalsIgnoreCase("prepaid") ? R.string.beli_sekarang : R.string.bayar_sekarang);
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmPurchase("");
                }
            });
        }
        subscriberId.setText(paymentDetail.subscriberId);
        // The annotation block is made visible only for a non-empty description list; otherwise it
        // keeps whatever visibility the layout gives it.
        if (paymentDetail.description != null && paymentDetail.description.size() > 0) {
            listInfo.setHasFixedSize(true);
            viewInfo.setVisibility(View.VISIBLE);
            listInfo.setAdapter(new InformationAdapter(paymentDetail.description));
        }
        // OR-ing in the underline flag keeps the existing paint flags while underlining the cancel
        // link.
        cancelRequest.setPaintFlags(cancelRequest.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        cancelRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertCancelDialog.show();
            }
        });
        // Posting waits until the layout has been measured. The view then jumps to the bottom and,
        // 500 ms later, animates scrollY back to 0 over 700 ms.
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.fullScroll(View.FOCUS_DOWN);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator.ofInt(nestedScrollView, "scrollY", 0).setDuration(700).start();
                    }
                }, 500);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the passcode screen returns anything but RESULT_OK, checkout stays as it was and the
        // user can press pay again. For the web payment, RESULT_OK records and finishes the
        // transaction, while any other result cancels it and closes checkout.
        switch (requestCode) {
            case INTENT_PASSCODE:
                if (resultCode == RESULT_OK)
                    confirmPurchase(data.getStringExtra("passcode"));
                break;
            case INTENT_WEBVIEW:
                if (resultCode == RESULT_OK) {
                    saveTransaction();
                    onTransactionFinish();
                } else
                    cancelPayment();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. It always goes through the cancel confirmation, whose Yes
        // cancels the transaction through the presenter before closing.
        alertCancelDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onIntentApp is false on the first resume. So this only fires when returning from the
        // external app or the virtual-account viewer, and then moves on to the detail screen.
        if (onIntentApp) {
            intentDetailHistory();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only if no newer checkout has replaced it, then unbinds the
        // views before the base class tears down.
        if (instance == this) instance = null;
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Presenter callback at the start of confirmation. The loading dialog stays up until a
     * failure, a web-page result or the delayed runnable in onTransactionFinish dismisses it.
     */
    @Override
    public void onConfirmPurchase() {
        loadingDialog.show();
    }

    @Override
    public void onPurchaseResult(PurchaseResult purchaseResult) {
        // Stored first because saveTransaction and onTransactionFinish both read it.
        this.purchaseResult = purchaseResult;
        switch (purchaseResult.payment.type) {
            // Types 2 and 3 both open the in-app web page at payment.url and wait for its result
            // under INTENT_WEBVIEW; bookkeeping happens only after it returns. A type 3 payment
            // therefore shows the web page first and, on success, then the external app.
            case 2: {
                loadingDialog.dismiss();
                Intent intent = new Intent(this, Act_ShopWebview.class);
                intent.putExtra("title", "Pembayaran: " + paymentDetail.paymentInfo.name);
                intent.putExtra("url", purchaseResult.payment.url);
                intent.putExtra("isTrx", true);
                startActivityForResult(intent, INTENT_WEBVIEW);
                break;
            }
            case 3: {
                loadingDialog.dismiss();
                Intent intent = new Intent(this, Act_ShopWebview.class);
                intent.putExtra("title", "Pembayaran: " + paymentDetail.paymentInfo.name);
                intent.putExtra("url", purchaseResult.payment.url);
                intent.putExtra("isTrx", true);
                startActivityForResult(intent, INTENT_WEBVIEW);
                break;
            }
            // All other types are recorded and finished immediately; the loading dialog stays
            // visible through the 2000 ms delay.
            default: {
                saveTransaction();
                onTransactionFinish();
                break;
            }
        }
    }

    /**
     * Hides the loading dialog and shows the presenter's message under the payment method's name.
     * Checkout stays open, so the user can retry or cancel.
     */
    @Override
    public void onPurchaseFailure(String message) {
        loadingDialog.dismiss();
        alertPasscodeDialog.setTitle(paymentDetail.paymentInfo.name)
                .setMessage(message)
                .show();
    }
}
