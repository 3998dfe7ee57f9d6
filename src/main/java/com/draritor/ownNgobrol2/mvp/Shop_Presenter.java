/*
 * Coordinates the shop screens with a network connector, a local database and stored preferences.
 * Each operation follows the same path: a request method checks and sets that operation's busy
 * flag, asks the connector to call the server, and tells the registered view that the call has
 * started. The connector later calls back into this presenter, which clears the flag, saves any
 * returned data to the database or preferences, and forwards the outcome to the view. The matching
 * view setter must run before an operation's request or callback methods, because the view fields
 * are used without null checks.
 */
package com.draritor.ownNgobrol2.mvp;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.draritor.ownNgobrol2.api.Shop_API;
import com.ralretra.shop.ShopApi;
import com.ralretra.shop.ShopDatabase;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.ShopPresenter;
import com.ralretra.shop.ShopView;
import com.ralretra.shop.model.ShopResponse;
import com.ralretra.shop.model.request.RequestCheckout;
import com.ralretra.shop.model.request.RequestFavourite;
import com.ralretra.shop.model.request.RequestPayment;
import com.ralretra.shop.model.request.RequestRegister;
import com.ralretra.shop.model.response.BannerAd;
import com.ralretra.shop.model.response.Category;
import com.ralretra.shop.model.response.Checkout;
import com.ralretra.shop.model.response.Favourit;
import com.ralretra.shop.model.response.Histories;
import com.ralretra.shop.model.response.History;
import com.ralretra.shop.model.response.PaymentDetail;
import com.ralretra.shop.model.response.Prefix;
import com.ralretra.shop.model.response.Product;
import com.ralretra.shop.model.response.ProductPrice;
import com.ralretra.shop.model.response.Provider;
import com.ralretra.shop.model.response.PurchaseResult;
import com.ralretra.shop.model.response.ShopNotification;
import com.ralretra.shop.model.response.ShopUser;
import com.ralretra.shop.model.response.SubCategory;

import java.util.List;

/**
 * Single presenter shared by all shop screens. It holds one busy flag per operation, plus the last
 * checkout price, as state that lasts across calls.
 */
public class Shop_Presenter implements ShopPresenter
{

    private static final String TAG = "ShopMVP";

    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully built
     * object to other threads. The lint suppression is needed because the static field holds a
     * Context.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile Shop_Presenter instance=null;
    /**
     * Only the first call builds the presenter, so later callers get the first caller's Context
     * and their own argument is ignored. The second null check inside the lock stops two racing
     * threads from each building a presenter.
     */
    public static Shop_Presenter getInstance(Context application)
    {
        if (instance==null)
        {
            synchronized (Shop_Presenter.class)
            {
                if (instance==null)
                    instance=new Shop_Presenter(application);
            }
        }
        return instance;
    }

    private Context context;
    private ShopApi.Connector connector;
    private ShopView.RegisterView viewRegister;
    private ShopView.PrefixView viewPrefix;
    private ShopView.ProviderView viewProvider;
    private ShopView.BannerView viewBanner;
    private ShopView.CategoryView viewCategory;
    private ShopView.ProductView viewProduct;
    private ShopView.CheckoutView viewCheckout;
    private ShopView.PaymentView viewPayment;
    private ShopView.PurchaseView viewPurchase;
    private ShopView.ReceiptView viewReceipt;
    private ShopView.StatusView viewStatus;
    private ShopView.FavouriteView viewFavourite;
    private ShopView.BonusView viewBonus;
    private ShopView.HistoryView viewHistory;
    private ShopView.SearchHistoryView viewSearchHistory;

    /**
     * Busy flags, one per operation. Each is set when a request goes out and cleared by that
     * operation's result, no-update or failure callback. While a flag is set, repeated requests
     * for that operation are dropped. Register, product, provider and banner flags are
     * independent, so different operations can run at the same time.
     */
    private boolean onHitRegister;
    private boolean onHitPrefix;
    private boolean onHitProvider;
    private boolean onHitBanner;
    private boolean onHitCategory;
    private boolean onHitSubCategory;
    private boolean onHitProduct;
    private boolean onHitCheckout;
    private boolean onHitPayment;
    private boolean onHitPurchase;
    private boolean onHitReceipt;
    private boolean onHitStatus;
    private boolean onHitFavourite;
    private boolean onHitBonus;
    private boolean onHitHistory;
    private boolean onHitSearchHistory;

    public ShopDatabase database;

    /**
     * The constructor is public and assigns the static instance itself, so a presenter built
     * directly replaces the one getInstance returns. The database tables and preferences are set
     * up before the connector is created with this presenter as its callback target, so storage is
     * ready before any callback can use it.
     */
    public Shop_Presenter(Context context)
    {
        instance=this;
        this.context=context;

        database=ShopDatabase.getInstance(context);
        database.createShopBannersTable();
        database.createShopCategoriesTable();
        database.createShopSubCategoriesTable();
        database.createShopProductTable();
        database.createShopProviderTable();
        database.createShopPrefixTable();
        database.createProviderPrefixView();
        database.createShopHistoryTable();
        database.createShopNotificationTable();
        database.createShopFavouriteTable();
        database.createShopAnalyticsTable();
        database.createShopNumberHistories();
        database.createShopTempHistories();

        preference=ShopPreference.getInstance(context);

        connector=new Shop_API(context,this);
    }

    public ShopPreference preference;

    @Override
    public void setRegisterView(ShopView.RegisterView view)
    {
        viewRegister=view;
    }



    /**
     * The view is told the request started only when a call was actually sent. A second tap during
     * a pending registration does nothing.
     */
    @Override
    public void onRegisterUser(RequestRegister request)
    {
        if (!onHitRegister)
        {
            onHitRegister=true;
            connector.onHitRegister(request);
            viewRegister.onRegister();
        }
    }

    /**
     * Stores the server-issued id and token and marks the user valid before telling the view.
     * Every later request reads the user id back from these preferences.
     */
    @Override
    public void onRegisterResult(ShopUser response)
    {

        onHitRegister=false;
        preference.setUserId(response.userId);

        preference.setUserToken(response.token);
        preference.setIsValidUser(true);
        viewRegister.onRegistered();


    }

    @Override
    public void onRegisterFailure(String failure)
    {

        onHitRegister=false;
        viewRegister.onRegisterFailure(failure);
    }




    @Override
    public void setBannerView(ShopView.BannerView view)
    {
        viewBanner=view;
    }

    /**
     * Sends the locally stored banners version together with the user id. The connector answers
     * through one of three callbacks: onUpdateBanners, onBannersNoUpdate or onBannersFailure.
     */
    @Override
    public void onFetchBanners()
    {
        if (!onHitBanner)
        {
            onHitBanner=true;
            connector.onHitBanners(preference.getUserId(),preference.getBannersVersion());
            viewBanner.onFetchBanners();
        }
    }

    /**
     * Saves the received banners, then compares the table's row count with the list size. Only
     * when they match is the new version stored and the list passed to the view. For example, 5
     * banners received and 5 rows counted stores the version. With 4 rows counted, the view gets
     * an error and the old version is kept, so the next fetch sends the old version again.
     */
    @Override
    public void onUpdateBanners(ShopResponse<BannerAd> response)
    {


        onHitBanner=false;
        BannerAd bannerAd=response.response;

        database.newBanners(bannerAd.banners);
        if (database.getBannersCount()==bannerAd.banners.size())
        {
            preference.setBannersVersion(bannerAd.version);
            viewBanner.onUpdateBanners(bannerAd.banners);
        }
        else
        {
            viewBanner.onBannersFailure("Cannot update Banners database!");
        }
    }

    @Override
    public void onBannersNoUpdate()
    {
        onHitBanner=false;
        viewBanner.onBannersNoUpdate();
    }

    @Override
    public void onBannersFailure(String failure)
    {
        onHitBanner=false;
        viewBanner.onBannersFailure(failure);
    }


    @Override
    public void setCategoryView(ShopView.CategoryView view)
    {
        viewCategory=view;
    }

    @Override
    public void onFetchCategories()
    {
        if (!onHitCategory)
        {
            onHitCategory=true;
            connector.onHitCategories(preference.getUserId(),preference.getCategoriesVersion());
            viewCategory.onFetchCategories();
        }
    }

    /**
     * Uses the same save-then-count check as banners. The categories version advances only when
     * the row count equals the number received.
     */
    @Override
    public void onUpdateCategories(ShopResponse<Category> response)
    {

        onHitCategory=false;
        Category category=response.response;
        database.newCategories(category.categories);
        if (database.getCategoriesCount()==category.categories.size())
        {
            preference.setCategoriesVersion(category.version);
            viewCategory.onUpdateCategories(category.categories);
        }
        else
        {
            viewCategory.onCategoriesFailure("Cannot update Categories database!");
        }
    }

    @Override
    public void onCategoriesNoUpdate()
    {


        onHitCategory=false;
        viewCategory.onCategoriesNoUpdate();
    }

    @Override
    public void onCategoriesFailure(String failure)
    {


        onHitCategory=false;
        viewCategory.onCategoriesFailure(failure);
    }

    /**
     * Sub-categories have no view. The result is only written to the database and the version, and
     * nothing on screen is notified at send time or on any outcome.
     */
    @Override
    public void onFetchSubCategories()
    {
        if (!onHitSubCategory)
        {
            onHitSubCategory=true;
            connector.onHitSubCategories(preference.getUserId(),preference.getSubCategoriesVersion());
        }
    }

    /**
     * A count mismatch here leaves the old version in place and reports nothing, since there is no
     * view to tell.
     */
    @Override
    public void onUpdateSubCategories(ShopResponse<SubCategory> response)
    {

        onHitSubCategory=false;
        SubCategory categories=response.response;
        database.newSubCategories(categories.subCategories);
        if (database.getSubCategoriesCount()==categories.subCategories.size())
        {
            preference.setSubCategoriesVersion(categories.version);
        }
    }

    @Override
    public void onSubCategoriesNoUpdate()
    {
        onHitSubCategory=false;
    }

    @Override
    public void onSubCategoriesFailure(String failure)
    {

        onHitSubCategory=false;
    }


    @Override
    public void setProductView(ShopView.ProductView view)
    {
        viewProduct=view;
    }

    @Override
    public void onFetchProducts()
    {
        if (!onHitProduct)
        {
            onHitProduct=true;
            connector.onHitProducts(preference.getUserId(),preference.getProductVersion());
            viewProduct.onFetchProduct();
        }
    }

    /**
     * Follows the save-then-count pattern. On success the view gets only a signal, not the product
     * list, and is expected to read the products from the database.
     */
    @Override
    public void onUpdateProducts(ShopResponse<Product> response)
    {



        onHitProduct=false;
        Product product=response.response;
        database.newProduct(product.products);
        if (database.getProductCount()==product.products.size())
        {
            preference.setProductVersion(product.version);
            viewProduct.onUpdateProduct();
        }
        else
        {
            viewProduct.onProductFailure("Cannot update Products database!");
        }
    }

    @Override
    public void onProductsNoUpdate()
    {



        onHitProduct=false;
        viewProduct.onProductNoUpdate();
    }

    @Override
    public void onProductsFailure(String failure)
    {


        onHitProduct=false;
        viewProduct.onProductFailure(failure);
    }



    @Override
    public void setProviderView(ShopView.ProviderView view)
    {
        viewProvider=view;
    }

    @Override
    public void onFetchProviders()
    {
        if (!onHitProvider)
        {
            onHitProvider=true;
            connector.onHitProviders(preference.getUserId(),preference.getProviderVersion());
            viewProvider.onFetchProvider();
        }
    }

    /**
     * Providers are written with saveProviders instead of a new-list call. The version is still
     * advanced only when the stored count equals the received count.
     */
    @Override
    public void onUpdateProviders(ShopResponse<Provider> response)
    {

        onHitProvider=false;
        Provider provider=response.response;
        database.saveProviders(provider.providers);
        if (database.getProviderCount()==provider.providers.size())
        {
            preference.setProviderVersion(provider.version);
            viewProvider.onUpdateProvider();
        }

        else
        {
            viewProvider.onProviderFailure("Cannot update Providers database!");
        }
    }

    @Override
    public void onProvidersNoUpdate()
    {
        onHitProvider=false;

        viewProvider.onProviderNoUpdate();
    }

    @Override
    public void onProvidersFailure(String failure)
    {
        onHitProvider=false;

        viewProvider.onProviderFailure(failure);
    }





    @Override
    public void setPrefixesView(ShopView.PrefixView view)
    {
        viewPrefix=view;
    }

    @Override
    public void onFetchPrefixes()
    {
        if (!onHitPrefix)
        {
            onHitPrefix=true;
            connector.onHitPrefixes(preference.getUserId(),preference.getPrefixVersion());
            viewPrefix.onFetchPrefix();
        }
    }

    /**
     * Same count check for prefixes. The response's list field is named prefixs.
     */
    @Override
    public void onUpdatePrefixes(ShopResponse<Prefix> response)
    {

        onHitPrefix=false;
        Prefix prefix=response.response;
        database.savePrefixes(prefix.prefixs);
        if (database.getPrefixCount()==prefix.prefixs.size())
        {
            preference.setPrefixVersion(prefix.version);
            viewPrefix.onUpdatePrefix();
        }
        else
        {
            viewPrefix.onPrefixFailure("Cannot update Prefixes database");
        }
    }

    @Override
    public void onPrefixesNoUpdate()
    {
        onHitPrefix=false;
        viewPrefix.onPrefixNoUpdate();
    }

    @Override
    public void onPrefixesFailure(String failure)
    {

        onHitPrefix=false;
        viewPrefix.onPrefixFailure(failure);
    }


   /**
    * Price from the most recent checkout request. onCheckoutPriceChanged compares it with the
    * price the server says it received.
    */
   private long requestPrice;
    @Override
    public void setCheckoutView(ShopView.CheckoutView view)
    {
        viewCheckout=view;
    }

    /**
     * Records the requested price and writes the user account into the caller's request object
     * before sending. The caller's object is changed as a side effect.
     */
    @Override
    public void onRequestCheckout(RequestCheckout request)
    {
        if (!onHitCheckout)
        {
            onHitCheckout=true;

            requestPrice=request.product_price;
            request.account=preference.getUserId();

            connector.onHItCheckout(request);
            viewCheckout.onRequestCheckout();
        }
    }

    /**
     * Clears the busy flag and passes the server's checkout data straight to the view, without
     * saving it.
     */
    @Override
    public void onCheckoutResult(ShopResponse<Checkout> response)
    {


        onHitCheckout=false;
        viewCheckout.onCheckoutResult(response.response);
    }

    @Override
    public void onCheckoutError(int code)
    {


    }

    /**
     * Accepts a new price only if the server's echoed request price equals the one saved at send
     * time. For example, a sent price of 10000 and an echoed 10000 with a new price of 12000
     * passes 12000 to the view. An echoed 9000 gives the failure "Request Price Modified!".
     */
    @Override
    public void onCheckoutPriceChanged(ProductPrice response)
    {


        onHitCheckout=false;
        if (response.requestPrice==requestPrice)
        {
            viewCheckout.onCheckoutPriceChanged(response.newPrice);
        }
        else
        {
            viewCheckout.onCheckoutFailure("Request Price Modified!");
        }


    }

    @Override
    public void onCheckoutFailure(String failure)
    {

        onHitCheckout=false;
        viewCheckout.onCheckoutFailure(failure);
    }

    /**
     * Only releases the busy flag so a new checkout can be sent. The connector is not told, so a
     * late reply still reaches the checkout callbacks.
     */
    @Override
    public void onCancelRequestCheckout()
    {
        onHitCheckout=false;
    }

    @Override
    public void setPaymentView(ShopView.PaymentView view)
    {
        viewPayment=view;
    }

    /**
     * The user account is written into the caller's info object. Payment and cancel-payment share
     * one flag, so only one of them can be pending at a time.
     */
    @Override
    public void onRequestPayment(String orderId, RequestPayment info)
    {
       if (!onHitPayment)
       {
           onHitPayment=true;
           info.account=preference.getUserId();
           connector.onHItRequestPayment(orderId,info);
           viewPayment.onRequestPayment();
       }
    }

    /**
     * Sends a cancel built from a new request that carries only the account. The view is not
     * notified at send time. The flag is cleared by onPaymentOrPurchaseCancelled.
     */
    @Override
    public void onCancelPayment(String orderId)
    {
        if (!onHitPayment)
        {
            onHitPayment=true;
            RequestPayment request=new RequestPayment();
            request.account=preference.getUserId();
            connector.onHItCancelPayment(orderId,request);
        }
    }

    @Override
    public void onPaymentResult(ShopResponse<PaymentDetail> response)
    {

        onHitPayment=false;
        viewPayment.onPaymentResult(response.response);
    }

    @Override
    public void onPaymentFailure(String failure)
    {

        onHitPayment=false;
        viewPayment.onPaymentFailure(failure);
    }

    @Override
    public void setPurchaseView(ShopView.PurchaseView view)
    {
        viewPurchase=view;
    }

    /**
     * The password travels only in a new request object, together with the account, and is not
     * stored by the presenter.
     */
    @Override
    public void onConfirmPurchase(String orderId, String password)
    {
        if (!onHitPurchase)
        {
            onHitPurchase=true;

            RequestPayment request=new RequestPayment();
            request.account=preference.getUserId();
            request.password=password;
            connector.onHItConfirmPayment(orderId,request);
            viewPurchase.onConfirmPurchase();
        }
    }

    /**
     * Uses the same connector cancel call as onCancelPayment but is guarded by the purchase flag.
     * The two cancels can therefore be pending together.
     */
    @Override
    public void onCancelPurchase(String orderId)
    {
        if (!onHitPurchase)
        {
            onHitPurchase=true;
            RequestPayment request=new RequestPayment();
            request.account=preference.getUserId();
            connector.onHItCancelPayment(orderId,request);
        }

    }

    @Override
    public void onPurchaseResult(ShopResponse<PurchaseResult> response)
    {

        onHitPurchase=false;
        viewPurchase.onPurchaseResult(response.response);
    }

    @Override
    public void onPurchaseFailure(String failure)
    {

        onHitPurchase=false;
        viewPurchase.onPurchaseFailure(failure);
    }

    /**
     * Clears both flags, because the connector uses this single callback for a cancel started from
     * either the payment or the purchase step.
     */
    @Override
    public void onPaymentOrPurchaseCancelled()
    {
        onHitPayment=false;
        onHitPurchase=false;
    }

    @Override
    public void setReceiptView(ShopView.ReceiptView view)
    {
        viewReceipt=view;
    }

    /**
     * Has no busy flag, so each call reaches the connector, even while an earlier receipt request
     * is still pending.
     */
    @Override
    public void onRequestReceipt(String history_id)
    {
        connector.onHItReceipt(preference.getUserId(),history_id);
    }

    /**
     * A receipt is written into the history row for orderId only when it is non-null and
     * non-empty. The view is told in every case and may receive null or an empty string.
     */
    @Override
    public void onReceiptResult(String orderId, String receipt)
    {



        if (receipt!=null && receipt.length()>0)
            database.updateHistoryInfo(orderId,receipt);

        viewReceipt.onReceiptResult(receipt);
    }

    @Override
    public void onReceiptFailure(String failure)
    {

        viewReceipt.onReceiptFailure(failure);
    }

    @Override
    public void setStatusView(ShopView.StatusView view)
    {
        viewStatus=view;
    }

    /**
     * Guarded by its own flag. The view is not notified when the check is sent.
     */
    @Override
    public void onCheckStatus(String orderId)
    {
        if (!onHitStatus)
        {
            onHitStatus=true;
            connector.onHItCheckStatus(preference.getUserId(),orderId);
        }
    }

    /**
     * The history row's status is updated in the database before the view sees the notification,
     * so a screen that reloads from the database already shows the new status.
     */
    @Override
    public void onStatusResult(ShopResponse<ShopNotification> response)
    {

        onHitStatus=false;
        ShopNotification notification=response.response;
        database.updateHistoryStatus(notification);
        viewStatus.onStatusResult(notification);
    }

    @Override
    public void onStatusFailure(String failure)
    {

        onHitStatus=false;
        viewStatus.onStatusFailure(failure);
    }

    @Override
    public void setHistoryView(ShopView.HistoryView view)
    {
        viewHistory=view;
    }

    /**
     * Asks the server for every history entry of the current user. The reply arrives in
     * onHistoriesResult or onHistoriesFailure.
     */
    @Override
    public void onRequestHistories()
    {
        if (!onHitHistory)
        {
            onHitHistory=true;
            connector.onHItHistories(preference.getUserId());
            viewHistory.onRequestHistories();
        }
    }

    /**
     * A null payload marks the full-history fetch as not done. A non-null payload marks it done.
     * Local history is cleared and rewritten only when at least one entry arrives, so an empty
     * list keeps the existing rows. The view is told in all three cases.
     */
    @Override
    public void onHistoriesResult(ShopResponse<List<Histories>> response)
    {

        onHitHistory=false;
        if (response.response!=null)
        {

            List<Histories> histories=response.response;
            if (histories.size()>0)
            {
                database.clearHistories();

                for (int i=0;i<histories.size();i++)
                {
                    Histories shared=histories.get(i);

                    History history=new History();
                    history.trxId=shared.trxId;
                    history.trxDate=shared.trxDate;

                    // Nested status, subscriber, product, favourite, payment and payment info
                    // objects are read without null checks. A missing one throws a
                    // NullPointerException after the table has already been cleared.
                    history.trxStatusType=shared.status.type;
                    history.trxStatusName=shared.status.name;

                    history.subscriberIdHint=shared.subscriber.hint;
                    history.subscriberId=shared.subscriber.id;
                    history.subscriberName=shared.subscriber.name;

                    history.productId=shared.product.id;
                    history.productType=shared.product.typName;
                    history.productIcon=shared.product.iconUrl;
                    history.productName=shared.product.name;
                    history.productPrice=shared.product.price;

                    history.isFavourite=shared.favourite.status;
                    history.favId=shared.favourite.id;

                    history.period=shared.period;

                    history.paymentType=shared.payment.type;
                    history.paymentIcon=shared.payment.info.image;
                    history.paymentTitle=shared.payment.type_name;
                    history.paymentName=shared.payment.info.name;

                    history.paymentAccountNumber=shared.payment.info.accountNumber;
                    history.paymentExpired=shared.payment.info.expired;

                    // Only for payment type 5 with non-null instructions. The untyped instructions
                    // object is turned into a Gson JSON tree and read as an array, and the array's
                    // JSON text is stored. A non-array value makes getAsJsonArray throw.
                    if (history.paymentType==5 && shared.payment.info.howTo!=null)
                    {

                        Object object=shared.payment.info.howTo;
                        JsonArray array=new GsonBuilder().create().toJsonTree(object).getAsJsonArray();
                        if (array.isJsonArray())
                        {
                            history.paymentHowTo=array.toString();
                        }
                    }

                    history.subtotal=shared.subtotal;
                    history.adminFee=shared.adminFee;
                    history.serviceFee=shared.serviceFee;
                    history.totalAmount=shared.total;

                    database.saveHistory(history);
                }
            }
            // Set even when the list was empty.
            preference.setFetchAllHistory(true);

        }
        else
        {
            // Error Response
            preference.setFetchAllHistory(false);

        }

        viewHistory.onHistoriesResult();
    }

    @Override
    public void onHistoriesFailure(String failure)
    {
        onHitHistory=false;
        viewHistory.onHistoriesFailure(failure);
    }

    @Override
    public void setSearchHistoryView(ShopView.SearchHistoryView view)
    {
        viewSearchHistory=view;
    }

    @Override
    public void onRequestSearchHistories(String keyword)
    {
        if (!onHitSearchHistory)
        {
            onHitSearchHistory=true;
            connector.onHItSearchHistories(preference.getUserId(),keyword);
            viewSearchHistory.onRequestSearchHistories();
        }
    }

    /**
     * The temporary search table is emptied on every result before anything else, so rows from an
     * earlier search do not carry over. A non-null but empty list still reports a result, with an
     * empty table. Only a null payload reports "empty".
     */
    @Override
    public void onSearchHistoriesResult(ShopResponse<List<Histories>> response)
    {


        onHitSearchHistory=false;
        database.clearShopTempHistories();


        if (response.response!=null)
        {

            List<Histories> histories=response.response;
            if (histories.size()>0)
            {


                for (int i=0;i<histories.size();i++)
                {
                    Histories shared=histories.get(i);

                    History history=new History();
                    history.trxId=shared.trxId;
                    history.trxDate=shared.trxDate;

                    // Copies the same fields as the full-history mapping, except paymentHowTo.
                    // Rows go to the temporary table, not the main history table.
                    history.trxStatusType=shared.status.type;
                    history.trxStatusName=shared.status.name;

                    history.subscriberIdHint=shared.subscriber.hint;
                    history.subscriberId=shared.subscriber.id;
                    history.subscriberName=shared.subscriber.name;

                    history.productId=shared.product.id;
                    history.productType=shared.product.typName;
                    history.productIcon=shared.product.iconUrl;
                    history.productName=shared.product.name;
                    history.productPrice=shared.product.price;

                    history.isFavourite=shared.favourite.status;
                    history.favId=shared.favourite.id;

                    history.period=shared.period;

                    history.paymentType=shared.payment.type;
                    history.paymentIcon=shared.payment.info.image;
                    history.paymentTitle=shared.payment.type_name;
                    history.paymentName=shared.payment.info.name;

                    history.paymentAccountNumber=shared.payment.info.accountNumber;
                    history.paymentExpired=shared.payment.info.expired;


                    history.subtotal=shared.subtotal;
                    history.adminFee=shared.adminFee;
                    history.serviceFee=shared.serviceFee;
                    history.totalAmount=shared.total;

                    database.newTempHistories(history);
                }
            }
            viewSearchHistory.onSearchHistoriesResult();

        }
        else
        {
            viewSearchHistory.onSearchHistoryEmpty();
        }

    }

    @Override
    public void onSearchHistoriesFailure(String failure)
    {

        onHitSearchHistory=false;
        viewSearchHistory.onSearchHistoriesFailure(failure);
    }

    @Override
    public void setFavouriteView(ShopView.FavouriteView view)
    {
        viewFavourite=view;
    }

    /**
     * Add and remove share one flag, so only one favourite change can be pending at a time. The
     * view is told the change started after the call is sent.
     */
    @Override
    public void onAddFavourite(RequestFavourite request)
    {
        if (!onHitFavourite)
        {
            onHitFavourite=true;
            connector.onHItAddFavourite(preference.getUserId(),request);
            viewFavourite.onAddFavourite();
        }
    }

    @Override
    public void onRemoveFavourite(RequestFavourite request)
    {
        if (!onHitFavourite)
        {
            onHitFavourite=true;
            connector.onHItRemoveFavourite(preference.getUserId(),request);
            viewFavourite.onRemoveFavourite();
        }
    }

    /**
     * Not guarded by a flag, and the flag is not touched by its callbacks, so it can run alongside
     * an add or remove.
     */
    @Override
    public void fetchAllFavourite()
    {
        connector.onHItGetFavourites(preference.getUserId());
        viewFavourite.onFetchFavourites();
    }

    /**
     * The payload must be non-null. The local favourites are replaced only when the list has at
     * least one item, so an empty reply keeps the stored favourites.
     */
    @Override
    public void onAllFavouriteResult(ShopResponse<List<Favourit>> response)
    {

        List<Favourit> favourits=response.response;
        if (favourits.size()>0)
        {
            database.clearFavourites();
            for (int i=0;i<favourits.size();i++)
            {
                database.addFavourite(favourits.get(i));
            }
        }

        viewFavourite.onAllFavouritesResult();
    }

    /**
     * Clears the shared favourite flag for a successful add and passes the returned favourite to
     * the view without saving it.
     */
    @Override
    public void onFavouriteResult(ShopResponse<Favourit> response)
    {

        onHitFavourite=false;
        viewFavourite.onFavouriteResult(response.response);
    }

    @Override
    public void onFavouriteRemoved()
    {

        onHitFavourite=false;
        viewFavourite.onFavouriteRemoved();
    }

    @Override
    public void onAllFavouritesFailure(String failure)
    {

        viewFavourite.onAllFavouritesFailure(failure);
    }

    @Override
    public void onFavouriteFailure(String failure)
    {

        onHitFavourite=false;
        viewFavourite.onFavouriteFailure(failure);
    }

    @Override
    public void setBonusView(ShopView.BonusView view)
    {
        viewBonus=view;
    }

    /**
     * Unlike the other requests, no user id is passed to the connector.
     */
    @Override
    public void onCheckBonus()
    {
        if (!onHitBonus)
        {
            onHitBonus=true;
            connector.onHItGetBonus();
            viewBonus.onCheckBonus();
        }
    }

    /**
     * The result carries no data. The view is only signalled.
     */
    @Override
    public void onBonusResult()
    {


        onHitBonus=false;
        viewBonus.onBonusResult();
    }

    @Override
    public void onBonusFailure(String failure)
    {


        onHitBonus=false;
        viewBonus.onBonusFailure(failure);
    }
}
