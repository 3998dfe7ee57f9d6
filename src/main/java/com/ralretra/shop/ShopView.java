/*
 * Nested callback interfaces, one per shop feature, carry a request's progress and outcome back to
 * a screen. The versioned lists (banners, categories, products, providers, prefixes) share one
 * four-call shape: fetch started, new data, no update, and failure with a message. Only the banner
 * and category views receive their items; the product, provider and prefix updates carry no data.
 * The checkout, payment and purchase views each get their whole response object.
 */
package com.ralretra.shop;

import com.ralretra.shop.model.response.BannerAd;
import com.ralretra.shop.model.response.Category;
import com.ralretra.shop.model.response.Checkout;
import com.ralretra.shop.model.response.Favourit;
import com.ralretra.shop.model.response.PaymentDetail;
import com.ralretra.shop.model.response.PurchaseResult;
import com.ralretra.shop.model.response.ShopNotification;

import java.util.List;

/**
 * The screen side of the shop contract. Each screen implements the nested views it shows and
 * attaches them to the presenter through the matching ShopPresenter setter. A request method
 * (onFetchX, onRequestX) tells the screen a call went out; the result, no-update and failure
 * methods bring its outcome.
 */
public interface ShopView {

    /**
     * Registration reports success with no payload, so the registered user is not handed to the
     * screen.
     */
    interface RegisterView {
        void onRegister();
        void onRegistered();
        void onRegisterFailure(String message);
    }

    interface BannerView {
        void onFetchBanners();
        void onUpdateBanners(List<BannerAd.BannerAdItem> bannerAdItems);
        void onBannersNoUpdate();
        void onBannersFailure(String message);
    }

    interface CategoryView {
        void onFetchCategories();
        void onUpdateCategories(List<Category.CategoryItem> items);
        void onCategoriesNoUpdate();
        void onCategoriesFailure(String message);
    }

    interface ProductView {
        void onFetchProduct();
        void onUpdateProduct();
        void onProductNoUpdate();
        void onProductFailure(String message);
    }

    interface ProviderView {
        void onFetchProvider();
        void onUpdateProvider();
        void onProviderNoUpdate();
        void onProviderFailure(String message);
    }

    interface PrefixView {
        void onFetchPrefix();
        void onUpdatePrefix();
        void onPrefixNoUpdate();
        void onPrefixFailure(String message);
    }

    /**
     * A changed price is an outcome separate from a result and carries only the new price, as a
     * long like Checkout's new_price.
     */
    interface CheckoutView {
        void onRequestCheckout();
        void onCheckoutResult(Checkout checkout);
        void onCheckoutPriceChanged(long newPrice);
        void onCheckoutFailure(String message);
    }

    interface PaymentView {
        void onRequestPayment();
        void onPaymentResult(PaymentDetail paymentDetail);
        void onPaymentFailure(String message);
    }

    interface PurchaseView {
        void onConfirmPurchase();
        void onPurchaseResult(PurchaseResult purchaseResult);
        void onPurchaseFailure(String message);
    }

    /**
     * This view has no request callback, and the receipt arrives as one String rather than as a
     * ShopReceipt.
     */
    interface ReceiptView {
        void onReceiptResult(String productInfo);
        void onReceiptFailure(String message);
    }

    interface StatusView {
        void onStatusResult(ShopNotification notification);
        void onStatusFailure(String message);
    }

    /**
     * There are two failure callbacks: one goes with the calls on a single favourite, the other
     * with fetching the whole list.
     */
    interface FavouriteView {
        void onAddFavourite();
        void onRemoveFavourite();
        void onFetchFavourites();
        void onFavouriteResult(Favourit favourit);
        void onFavouriteRemoved();
        void onAllFavouritesResult();
        void onFavouriteFailure(String message);
        void onAllFavouritesFailure(String message);
    }

    interface HistoryView {
        void onRequestHistories();
        void onHistoriesResult();
        void onHistoriesFailure(String message);
    }

    /**
     * An empty history comes through its own callback, not as an empty result.
     */
    interface SearchHistoryView {
        void onRequestSearchHistories();
        void onSearchHistoriesResult();
        void onSearchHistoryEmpty();
        void onSearchHistoriesFailure(String message);
    }

    interface BonusView {
        void onCheckBonus();
        void onBonusResult();
        void onBonusFailure(String message);
    }
}
