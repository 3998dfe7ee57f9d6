/*
 * Describes the shop's HTTP surface with three parts: URL path constants, a Retrofit interface
 * whose calls each take their address through @Url, and a Connector interface of void methods for
 * the same operations plus a bonus action. Callers build a URL from these constants, pass it to an
 * EndPoint method and get back a Call whose body is wrapped in ShopResponse. The Connector methods
 * for products, categories, subcategories, banners, providers and prefixes take a version string
 * as well as the URL.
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
import com.ralretra.shop.model.response.Provider;
import com.ralretra.shop.model.response.PurchaseResult;
import com.ralretra.shop.model.response.ShopNotification;
import com.ralretra.shop.model.response.ShopReceipt;
import com.ralretra.shop.model.response.ShopUser;
import com.ralretra.shop.model.response.SubCategory;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public abstract class ShopApi {
    /**
     * Only the bonus host is fixed here, and BONUS_PAGE_URL is built from it, so changing the host
     * also moves the bonus page.
     */
    public static final String BASE_URL_BONUS = "https://bonus.shop.example";
    public static final String BONUS_PAGE_URL = BASE_URL_BONUS + "/bonus/";
    public static final String REGISTER_URL = "/register/";
    public static final String PRODUCTS_URL = "/products/synchronize/";
    public static final String CATEGORIES_URL = "/categories/synchronize/";
    public static final String SUBCATEGORIES_URL = "/subcategories/synchronize/";
    public static final String BANNER_URL = "/banners/synchronize/";
    public static final String PROVIDERS_URL = "/providers/synchronize/";
    public static final String PREFIXES_URL = "/prefixes/synchronize/";
    public static final String CHECKOUT_URL = "/checkout/";
    public static final String REQUEST_HISTORY = "history/";
    public static final String REQUEST_FAVOURITE = "favourite/";
    public static final String REQUEST_STATUS = "status/";
    public static final String REQUEST_PAYMENT = "/payment/";
    public static final String REQUEST_CONFIRM = "/confirm/";
    public static final String REQUEST_CANCEL = "/cancel/";
    public static final String REQUEST_RECEIPT = "receipt/";
    public static final String TRANSACTION_URL = "/transaction/";

    public interface EndPoint {
        /**
         * The explicit JSON content type goes with each POST that sends a request object as its
         * body.
         */
        @Headers("Content-Type: application/json")
        @POST
        Call<ShopResponse<ShopUser>> requestRegister(@Url String url,
                                                     @Body RequestRegister param);

        @GET
        Call<ShopResponse<Product>> getProducts(@Url String url);

        @GET
        Call<ShopResponse<Category>> getCategories(@Url String url);

        @GET
        Call<ShopResponse<SubCategory>> getSubCategories(@Url String url);

        @GET
        Call<ShopResponse<BannerAd>> getBanners(@Url String url);

        @GET
        Call<ShopResponse<Provider>> getProviders(@Url String url);

        @GET
        Call<ShopResponse<Prefix>> getPrefixes(@Url String url);

        @Headers("Content-Type: application/json")
        @POST
        Call<ShopResponse<Checkout>> checkout(@Url String url,
                                              @Body RequestCheckout param);

        @GET
        Call<ShopResponse<List<Histories>>> getHistories(@Url String url);

        @GET
        Call<ShopResponse<List<Favourit>>> getFavourites(@Url String url);

        @Headers("Content-Type: application/json")
        @POST
        Call<ShopResponse<Favourit>> requestAddFavourite(@Url String url,
                                                         @Body RequestFavourite param);

        @HTTP(method = "DELETE", hasBody = true)
        Call<ShopResponse<Favourit>> requestRemoveFavourite(@Url String url,
                                                            @Body RequestFavourite param);

        @GET
        Call<ShopResponse<ShopNotification>> requestStatus(@Url String url);

        @Headers("Content-Type: application/json")
        @POST
        Call<ShopResponse<PaymentDetail>> requestPayment(@Url String url,
                                                         @Body RequestPayment param);

        /**
         * Confirm and cancel both take RequestPayment and return PurchaseResult; they differ only
         * in the URL the caller passes.
         */
        @Headers("Content-Type: application/json")
        @POST
        Call<ShopResponse<PurchaseResult>> confirmPayment(@Url String url,
                                                          @Body RequestPayment param);

        @Headers("Content-Type: application/json")
        @POST
        Call<ShopResponse<PurchaseResult>> cancelPayment(@Url String url,
                                                         @Body RequestPayment param);

        @GET
        Call<ShopResponse<ShopReceipt>> requestReceipt(@Url String url);
    }

    /**
     * The sync methods take a URL plus a version string, and most of the rest take the URL with
     * the request object or transaction id that the matching call needs.
     */
    public interface Connector {
        void onHitRegister(RequestRegister param);

        void onHitProducts(String url, String version);

        void onHitCategories(String url, String version);

        void onHitSubCategories(String url, String version);

        void onHitBanners(String url, String version);

        void onHitProviders(String url, String version);

        void onHitPrefixes(String url, String version);

        void onHItCheckout(RequestCheckout param);

        void onHItHistories(String url);

        /**
         * Unlike the plain history method, this one carries a search query along with the URL.
         */
        void onHItSearchHistories(String url, String query);

        void onHItGetFavourites(String url);

        void onHItAddFavourite(String url, RequestFavourite param);

        void onHItRemoveFavourite(String url, RequestFavourite param);

        void onHItCheckStatus(String url, String trxId);

        void onHItRequestPayment(String url, RequestPayment param);

        void onHItConfirmPayment(String url, RequestPayment param);

        void onHItCancelPayment(String url, RequestPayment param);

        /**
         * Takes no URL or payload, unlike every other method in this interface.
         */
        void onHItGetBonus();

        void onHItReceipt(String url, String trxId);
    }
}
