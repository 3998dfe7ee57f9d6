/*
 * Shows one past shop transaction, looked up by the "trxId" extra, and lets the user copy its id,
 * toggle it as a favourite, repeat the purchase, chat with customer service or, for payment type
 * 5, open the payment viewer. onCreate registers this activity as four kinds of view on
 * Shop_Presenter, loads the History from the presenter's database and builds the data-bound
 * layout. It then either asks the presenter for the latest status or draws the status directly.
 * Results come back through the presenter callbacks, which update history, the local database and
 * the header widgets. onBackPressed reports favourite and status changes to the caller.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.databinding.ActivityShopDetailHistoryBinding;
import com.draritor.ownNgobrol2.module.newtoko.adapter.BillInfoAdapter;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.draritor.ownNgobrol2.mvvm.shop.VM_History;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.ShopView;
import com.ralretra.shop.model.request.RequestCheckout;
import com.ralretra.shop.model.request.RequestFavourite;
import com.ralretra.shop.model.response.BillInfo;
import com.ralretra.shop.model.response.Checkout;
import com.ralretra.shop.model.response.Favourit;
import com.ralretra.shop.model.response.History;
import com.ralretra.shop.model.response.PaymentDetail;
import com.ralretra.shop.model.response.ShopNotification;
import com.ralretra.shop.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class Act_ShopDetailHistory extends Act_Base implements
        ShopView.CheckoutView, ShopView.FavouriteView, ShopView.ReceiptView, ShopView.StatusView {

    /**
     * Holds the latest created instance; onDestroy clears it only while it still points at this
     * activity.
     */
    @SuppressLint("StaticFieldLeak") private static Act_ShopDetailHistory instance;
    public static Act_ShopDetailHistory getInstance() { return instance; }

    /**
     * Builds the intent that onCreate expects: the transaction id travels in the "trxId" extra,
     * which onCreate passes to the database lookup.
     */
    public static Intent getStartIntent(final Context context, final String trxId) {
        Intent intent = new Intent(context, Act_ShopDetailHistory.class);
        intent.putExtra("trxId", trxId);
        return intent;
    }

    private ActivityShopDetailHistoryBinding binding;

    /**
     * Set after a favourite is added or removed; onBackPressed then returns RESULT_OK.
     */
    private boolean isFavouriteModified = false;
    /**
     * Set when a status check brings new values; onBackPressed then returns them as the "type" and
     * "name" extras.
     */
    private boolean hasUpdate;

    private History history;
    private VM_History vmHistory;

    /**
     * Holds the filtered bill lines shown in the list; loadInfo clears and refills it, and the
     * adapter is handed this same list.
     */
    private List<BillInfo> detailInfo;
    private BillInfoAdapter billInfoAdapter;

    private Shop_Presenter shopPresenter;
    /**
     * One request object serves both the repeat button and the price-changed dialog. Repeat fills
     * it, onCheckoutPriceChanged overwrites only product_price, and the dialog's positive button
     * resends it.
     */
    private RequestCheckout request;
    private RequestFavourite requestFavourite;

    private LoadingDialog loadingDialog;
    /**
     * Built once in onCreate and shown each time the presenter reports a changed price.
     */
    private AlertDialog.Builder alertPriceChanged;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        // These four registrations route checkout, favourite, receipt and status results from the
        // presenter to the callbacks at the end of this class.
        shopPresenter = Shop_Presenter.getInstance(this);
        shopPresenter.setCheckoutView(this);
        shopPresenter.setFavouriteView(this);
        shopPresenter.setReceiptView(this);
        shopPresenter.setStatusView(this);

        final String trxId = getIntent().getStringExtra("trxId");
        history = shopPresenter.database.getHistory(trxId);
        // An unknown id gives an empty History, so the bindings below still have an object to
        // read; its fields then hold History's defaults.
        if (history == null) {
            history = new History();
        }
        vmHistory = new VM_History(this, history);

        detailInfo = new ArrayList<>();
        // The adapter receives the transaction and product ids only once, when it is constructed.
        billInfoAdapter = new BillInfoAdapter(this, history.trxId, history.productId);

        // Inflates the layout and returns the binding whose toolbar layout, header buttons and
        // list the following lines use.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_shop_detail_history);
        binding.setVmHistory(vmHistory);

        final Toolbar toolbar = (Toolbar) binding.toolbarLayout.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.activity_detail_history);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // activated shows whether the entry is a favourite. selected, set in the favourite
        // callbacks, marks a favourite request that is still pending.
        binding.headerFav.setActivated(history.isFavourite);
        binding.headerFav.setOnClickListener(onClickHeaderFav());
        binding.headerRepeat.setOnClickListener(onClickHeaderRepeat());
        binding.btnChatCS.setOnClickListener(onClickChatCS());

        binding.listInfo.setHasFixedSize(true);
        binding.listInfo.setAdapter(billInfoAdapter);

        binding.btnCopyTrxId.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // Uses the android.text ClipboardManager, which is why deprecation warnings are
                // suppressed on this onClick.
                ClipboardManager cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                cm.setText(history.trxId);
                Toast.makeText(Act_ShopDetailHistory.this, "Menyalin Transaksi ID...", Toast.LENGTH_SHORT).show();

            }
        });

        // Only payment type 5 gets the extra button. Its PaymentInfo is built once from the
        // History fields the viewer needs and is captured by the listener.
        if (history.paymentType == 5) {
            final PaymentDetail.PaymentInfo paymentInfo = new PaymentDetail.PaymentInfo();
            paymentInfo.iconUrl = history.paymentIcon;
            paymentInfo.accountNumber = history.paymentAccountNumber;
            paymentInfo.expired = history.paymentExpired;

            binding.btnDetailVa.setVisibility(View.VISIBLE);
            binding.btnDetailVa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Act_ShopDetailHistory.this, Act_ShopVaViewer.class);
                    intent.putExtra("amount", history.totalAmount);
                    intent.putExtra("info", paymentInfo);
                    intent.putExtra("howTo", history.paymentHowTo);
                    startActivity(intent);
                }
            });
        } else {
            binding.btnDetailVa.setVisibility(View.GONE);
        }

        // Left empty here; onClickHeaderRepeat fills it just before each checkout request.
        request = new RequestCheckout();

        // The favourite request carries the transaction's identity; favId is added only when the
        // favourite is removed.
        requestFavourite = new RequestFavourite();
        requestFavourite.productId = history.productId;
        requestFavourite.subscriberId = history.subscriberId;
        requestFavourite.subscriberName = history.subscriberName;
        requestFavourite.period = history.period;

        loadingDialog = new LoadingDialog(this);
        alertPriceChanged = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.perubahan_harga)
                .setPositiveButton(R.string.ya, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resends the same request, which now holds the new price stored by
                        // onCheckoutPriceChanged.
                        shopPresenter.onRequestCheckout(request);
                    }
                })
                .setNegativeButton(R.string.batal, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // A transaction that is still processing is checked first, and onStatusResult then draws
        // the new status. Any other status is drawn at once from the stored History.
        if (history.trxStatusType == ShopConfig.STATUS_PROCESSING) {
            shopPresenter.onCheckStatus(history.trxId);
        } else {
            updateStatusUI();
        }
    }

    @Override
    public void onBackPressed() {
        // If both flags are set, the second setResult below replaces this one, so the caller gets
        // RESULT_OK together with the status extras.
        if (isFavouriteModified) {
            setResult(RESULT_OK);
        }
        if (hasUpdate) {
            Intent intent = new Intent();
            intent.putExtra("type", history.trxStatusType);
            intent.putExtra("name", history.trxStatusName);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    // <editor-fold desc="Histories - onCreate related">
    private void updateStatusUI() {
        // Picks the status badge background, and only success goes on to the bill details. For
        // example, success with an empty productInfo asks the presenter for the receipt, and
        // onReceiptResult later calls loadInfo. Success with stored productInfo calls loadInfo
        // right away.
        switch (history.trxStatusType) {
            case ShopConfig.STATUS_SUCCESS:
                binding.trxStatus.setBackgroundResource(R.drawable.bg_trx_status_success);
                if (history.productInfo == null || history.productInfo.length() < 1) {
                    shopPresenter.onRequestReceipt(history.trxId);
                } else {
                    loadInfo();
                }
                break;
            // Status value 4 shares the failed badge.
            case ShopConfig.STATUS_FAILED:case 4:
                binding.trxStatus.setBackgroundResource(R.drawable.bg_trx_status_failed);
                break;
            // Every other value, processing included, gets the in-process badge.
            default:
                binding.trxStatus.setBackgroundResource(R.drawable.bg_trx_status_process);
        }
    }

    private void loadInfo() {
        // productInfo holds a JSON array of BillInfo; the TypeToken keeps the List element type
        // for Gson.
        final Gson gson = new Gson();
        final List<BillInfo> billInfoList = gson.fromJson(history.productInfo, new TypeToken<List<BillInfo>>(){}.getType());
        // A null result or an empty list hides the info section instead of showing an empty one.
        if (billInfoList != null && billInfoList.size() > 0) {
            detailInfo.clear();
            for (BillInfo billInfo : billInfoList) {
                // Entries of type 9 are left out of the shown list: entries of types 1, 9 and 2
                // show as two rows.
                if (billInfo.type != 9) {
                    detailInfo.add(billInfo);
                }
            }
            binding.trxInfoLayout.setVisibility(View.VISIBLE);
            billInfoAdapter.setData(detailInfo);
        } else {
            binding.trxInfoLayout.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener onClickHeaderFav() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While selected is true a request is in flight, so taps are ignored until a
                // result or failure callback clears it.
                if (!binding.headerFav.isSelected()) {
                    // The current state picks the action: a favourite is removed by its stored
                    // favId, and anything else is added.
                    if (history.isFavourite) {
                        requestFavourite.favId = history.favId;
                        shopPresenter.onRemoveFavourite(requestFavourite);
                    } else {
                        shopPresenter.onAddFavourite(requestFavourite);
                    }
                }
            }
        };
    }

    private View.OnClickListener onClickHeaderRepeat() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request.subscriber_id = history.subscriberId;
                request.product_id = history.productId;
                // The price comes from the local database entry for the product, not from the
                // History. If the presenter finds a different price, onCheckoutPriceChanged
                // handles it.
                request.product_price = shopPresenter.database.getProductPrice(history.productId);
                request.period = history.period;
                shopPresenter.onRequestCheckout(request);
            }
        };
    }

    private View.OnClickListener onClickChatCS() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prefilled message gives the user's name from Pref and quotes the transaction
                // id.
                final String strToCS = "Halo, " +
                        "Nama saya " + Pref.getInstance().getName() +
                        "\nID Transaksi: " + history.trxId;

                // Before the chat room opens, the customer-service chat is created and marked
                // recent in the chat database, and it is made the current chat in Pref.
                App.getContext().dbChat.newChat(ConfigCore.NGOBROL_CS_NUMBER);
                App.getContext().dbChat.recentChat(ConfigCore.NGOBROL_CS_NUMBER);

                Pref.getInstance().setCurrentChatId(ConfigCore.NGOBROL_CS_NUMBER);

                Intent intent = new Intent(Act_ShopDetailHistory.this, Act_Chatroom.class);
                intent.putExtra("roomtype", "chat_personal");
                intent.putExtra("targetId", ConfigCore.NGOBROL_CS_NUMBER);
                intent.putExtra("message", strToCS);
                startActivity(intent);
            }
        };
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Presenter related callback">
    @Override
    public void onRequestCheckout() {
        // Called when a checkout request starts; the dialog stays up until one of the three
        // checkout callbacks below dismisses it.
        loadingDialog.show();
    }

    @Override
    public void onCheckoutResult(Checkout checkout) {
        loadingDialog.dismiss();
        final Intent intent;
        // Prepaid products go straight to payment, and every other productType goes through the
        // bill preview first. The comparison ignores case.
        if (checkout.productType.equalsIgnoreCase("prepaid")) {
            intent = new Intent(this, Act_ShopPayment.class);
        } else {
            intent = new Intent(this, Act_ShopBillPreview.class);
        }
        intent.putExtra("subIdHint", history.subscriberIdHint);
        // The history's icon is copied into the checkout so the next screen can show it.
        checkout.productIcon = history.productIcon;
        intent.putExtra("checkout", checkout);
        startActivity(intent);
    }

    @Override
    public void onCheckoutPriceChanged(long product_price) {
        loadingDialog.dismiss();
        // Stores the new price in the reused request, so confirming the dialog resends it with
        // that price.
        request.product_price = product_price;
        alertPriceChanged.show();
    }

    @Override
    public void onCheckoutFailure(String message) {
        loadingDialog.dismiss();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAddFavourite() {
        // Both onAddFavourite and onRemoveFavourite mark the request as pending, which makes
        // onClickHeaderFav ignore taps.
        binding.headerFav.setSelected(true);
    }

    @Override
    public void onRemoveFavourite() {
        binding.headerFav.setSelected(true);
    }

    @Override
    public void onFavouriteResult(Favourit favourit) {
        // Clears the pending mark and shows the entry as a favourite. It then brings the History,
        // the stored history row and the favourites table in line with the new favId.
        binding.headerFav.setSelected(false);
        binding.headerFav.setActivated(true);
        history.isFavourite = true;
        history.favId = favourit.favId;
        shopPresenter.database.updateHistoryFav(history.productId, history.subscriberId, history.period, history.favId, history.isFavourite);
        favourit.productIcon = history.productIcon;
        shopPresenter.database.addFavourite(favourit);
        isFavouriteModified = true;
    }

    @Override
    public void onFavouriteRemoved() {
        // The favourites row is removed by the old favId before that id is reset to 0 below.
        // Reversing these steps would remove by 0.
        binding.headerFav.setSelected(false);
        binding.headerFav.setActivated(false);
        shopPresenter.database.removeFavourite(history.favId);
        history.isFavourite = false;
        history.favId = 0;
        shopPresenter.database.updateHistoryFav(history.productId, history.subscriberId, history.period, history.favId, history.isFavourite);
        isFavouriteModified = true;
    }

    @Override
    public void onFavouriteFailure(String message) {
        // Only the pending mark is cleared; activated keeps the favourite state from before the
        // request.
        binding.headerFav.setSelected(false);
    }

    @Override
    public void onAllFavouritesResult() {

    }

    @Override
    public void onFetchFavourites() {

    }

    @Override
    public void onAllFavouritesFailure(String message) {

    }

    @Override
    public void onReceiptResult(String productInfo) {
        // Stores the receipt JSON on the History so loadInfo can parse it.
        history.productInfo = productInfo;
        loadInfo();
    }

    @Override
    public void onReceiptFailure(String message) {

    }

    @Override
    public void onStatusResult(ShopNotification notification) {
        // Copies the new status into the History, rebinds the view model so the bound views show
        // it and flags the change for onBackPressed. It then redraws the badge, which may fetch
        // the receipt for a transaction that has now succeeded.
        history.trxStatusType = notification.trxStatusType;
        history.trxStatusName = notification.trxStatusName;
        vmHistory.setHistory(history);
        binding.setVmHistory(vmHistory);
        hasUpdate = true;
        updateStatusUI();
    }

    @Override
    public void onStatusFailure(String message) {

    }
    // </editor-fold>

}
