/*
 * Declares the contract for a shop presenter, with no implementation here. Setters attach one view
 * for each ShopView sub-interface. For each of six data sets (categories, subcategories, products,
 * prefixes, banners and providers) there is a fetch trigger plus three outcome methods: an update
 * carrying a ShopResponse, a no-update with no argument, and a failure carrying a message. The
 * remaining methods take user actions with request models, transaction ids or keywords, and
 * receive results as ShopResponse-wrapped models, plain strings or no payload.
 */
package com.ralretra.shop;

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
 * Every method returns void. The response models appear only as parameters of the update and
 * result methods, never as return values.
 */
public interface ShopPresenter {
    // view
    void setCategoryView(ShopView.CategoryView view);
    void setProductView(ShopView.ProductView view);
    void setRegisterView(ShopView.RegisterView view);
    void setCheckoutView(ShopView.CheckoutView view);
    void setPurchaseView(ShopView.PurchaseView view);
    void setPaymentView(ShopView.PaymentView view);
    void setStatusView(ShopView.StatusView view);
    void setFavouriteView(ShopView.FavouriteView view);
    void setPrefixesView(ShopView.PrefixView view);
    void setSearchHistoryView(ShopView.SearchHistoryView view);
    void setBannerView(ShopView.BannerView view);
    void setHistoryView(ShopView.HistoryView view);
    void setProviderView(ShopView.ProviderView view);
    void setReceiptView(ShopView.ReceiptView view);
    void setBonusView(ShopView.BonusView view);

    // fetch
    void onFetchCategories();
    void onFetchSubCategories();
    void onFetchProducts();
    void onFetchPrefixes();
    void onFetchBanners();
    void onFetchProviders();

    // updates and requests
    void onUpdateCategories(ShopResponse<Category> categoryResponse);
    void onUpdateSubCategories(ShopResponse<SubCategory> subCategoryResponse);
    void onUpdateProducts(ShopResponse<Product> productResponse);
    void onUpdatePrefixes(ShopResponse<Prefix> prefixResponse);
    void onUpdateBanners(ShopResponse<BannerAd> bannerResponse);
    void onUpdateProviders(ShopResponse<Provider> providerResponse);
    /**
     * The no-update variants take no arguments. Only the update variants carry a ShopResponse, and
     * the failure variants below carry a message string.
     */
    void onCategoriesNoUpdate();
    void onSubCategoriesNoUpdate();
    void onProductsNoUpdate();
    void onPrefixesNoUpdate();
    void onBannersNoUpdate();
    void onProvidersNoUpdate();
    void onCategoriesFailure(String message);
    void onSubCategoriesFailure(String message);
    void onProductsFailure(String message);
    void onPrefixesFailure(String message);
    void onBannersFailure(String message);
    void onProvidersFailure(String message);
    /**
     * Registration sends a RequestRegister. The ShopUser result and the failure message come
     * through onRegisterResult and onRegisterFailure.
     */
    void onRegisterUser(RequestRegister register);
    void onCancelRequestCheckout();
    /**
     * Takes an int type, unlike the other failure methods here, which take a String message.
     */
    void onCheckoutError(int type);
    void onRequestCheckout(RequestCheckout checkout);
    void onCheckoutPriceChanged(ProductPrice price);
    /**
     * Purchase actions identify the transaction by a String id. onConfirmPurchase also passes the
     * amount as a String, not a number.
     */
    void onCancelPurchase(String transactionId);
    void onConfirmPurchase(String transactionId, String amount);
    void onCheckStatus(String transactionId);
    void onCheckBonus();
    void onAddFavourite(RequestFavourite requestFavourite);
    void onRemoveFavourite(RequestFavourite requestFavourite);
    void onRequestHistories();
    void onRequestSearchHistories(String keyword);
    void onCancelPayment(String trxId);
    /**
     * payTo is a separate String, apart from the RequestPayment body.
     */
    void onRequestPayment(String payTo, RequestPayment requestPayment);
    void onRequestReceipt(String trxId);
    /**
     * Has no "on" prefix, unlike the other request methods. onAllFavouriteResult carries a
     * ShopResponse wrapping a List of Favourit.
     */
    void fetchAllFavourite();
    void onPaymentOrPurchaseCancelled();

    // callbacks
    void onRegisterResult(ShopUser shopUser);
    void onRegisterFailure(String message);
    void onCheckoutResult(ShopResponse<Checkout> checkoutResponse);
    void onCheckoutFailure(String message);
    void onPurchaseResult(ShopResponse<PurchaseResult> purchaseResult);
    void onPurchaseFailure(String message);
    void onPaymentResult(ShopResponse<PaymentDetail> paymentResult);
    void onPaymentFailure(String message);
    void onStatusResult(ShopResponse<ShopNotification> statusResult);
    void onStatusFailure(String message);
    void onFavouriteResult(ShopResponse<Favourit> favouritResult);
    void onFavouriteFailure(String message);
    /**
     * Both history results wrap a List of Histories, whereas most other results wrap a single
     * model.
     */
    void onHistoriesResult(ShopResponse<List<Histories>> historiesResult);
    void onHistoriesFailure(String message);
    void onSearchHistoriesResult(ShopResponse<List<Histories>> historiesResult);
    /**
     * Receives the receipt as a URL string plus its transaction id rather than as a ShopResponse.
     */
    void onReceiptResult(String receiptUrl, String trxId);
    void onReceiptFailure(String message);
    void onAllFavouriteResult(ShopResponse<List<Favourit>> result);
    void onAllFavouritesFailure(String error);
    /**
     * onFavouriteRemoved and onBonusResult carry no payload.
     */
    void onFavouriteRemoved();
    void onBonusResult();
    void onBonusFailure(String message);
    /**
     * Failure counterpart for search histories, declared after the bonus methods rather than
     * beside onSearchHistoriesResult.
     */
    void onSearchHistoriesFailure(String message);
}
