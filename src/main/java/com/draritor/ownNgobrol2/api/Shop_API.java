/*
 * Sends the shop requests a presenter asks for and turns each reply into calls on that presenter.
 * The constructor builds one Retrofit endpoint over an OkHttp client, using timeouts from
 * ShopConfig and the base URL from AppConfig, and keeps it in a field that the network methods
 * share. Each public onHit method hands its arguments to a private worker. The worker builds a
 * relative path, enqueues an asynchronous call, and maps three things onto success, no-update or
 * failure callbacks: the HTTP status, the string code inside the body and, for a 400, the first
 * entry of a parsed error list. Registration works differently: it runs a blocking ZendeLor_2 call
 * inside an AsyncTaskLoader and parses the returned JSON itself. Every callback relies on the
 * presenter and context given to the constructor, for reporting and for loading message strings.
 */
package com.draritor.ownNgobrol2.api;

import ZendeLor.ZendeLor_2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.draritor.ownNgobrol2.AppConfig;
import com.draritor.ownNgobrol2.R;
import com.ralretra.shop.ShopApi;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.ShopPresenter;
import com.ralretra.shop.model.ShopResponse;
import com.ralretra.shop.model.request.RequestCheckout;
import com.ralretra.shop.model.request.RequestFavourite;
import com.ralretra.shop.model.request.RequestPayment;
import com.ralretra.shop.model.request.RequestRegister;
import com.ralretra.shop.model.response.BannerAd;
import com.ralretra.shop.model.response.Category;
import com.ralretra.shop.model.response.Checkout;
import com.ralretra.shop.model.response.Errors;
import com.ralretra.shop.model.response.Favourit;
import com.ralretra.shop.model.response.Histories;
import com.ralretra.shop.model.response.PaymentDetail;
import com.ralretra.shop.model.response.Prefix;
import com.ralretra.shop.model.response.Product;
import com.ralretra.shop.model.response.ProductPrice;
import com.ralretra.shop.model.response.Provider;
import com.ralretra.shop.model.response.PurchaseResult;
import com.ralretra.shop.model.response.ShopNotification;
import com.ralretra.shop.model.response.ShopReceipt;
import com.ralretra.shop.model.response.ShopRegister;
import com.ralretra.shop.model.response.SubCategory;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Connector that turns each onHit call into one asynchronous request and reports the outcome
 * through the matching presenter callback. Registration goes through ZendeLor_2 on a loader
 * thread; every other call uses the Retrofit endpoint.
 */
public class Shop_API implements ShopApi.Connector{

    /**
     * Assigned once in initRetrofit and never replaced. Every worker except registerUser and
     * getBonus calls a method on this endpoint, passing its own path string and any request body.
     */
    private ShopApi.EndPoint apiEndPoint;

    /**
     * Builds the HTTP stack in a fixed order. The interceptor and hostname verifier go onto the
     * OkHttp builder, then the timeouts are set and the client is built. Retrofit then receives
     * the base URL, a Gson converter and that client, and create() produces the endpoint proxy.
     * This method reads no instance field other than the one it assigns, so the constructor can
     * call it before presenter and context are set.
     */
    private void initRetrofit(){
        // Define the interceptor; requests pass through unchanged
        Interceptor interceptor = new Interceptor() {
            // Runs once for every call made through the client.
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // The request is copied through a fresh builder with nothing changed, so every
                // call leaves this hook exactly as it came in. A header or other change meant for
                // all shop calls would be added to this builder chain.
                Request newRequest = chain.request().newBuilder()
                        .build();
                return chain.proceed(newRequest);
            }
        };

        // Add the interceptor to OkHttpClient
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Adding to interceptors() makes this an application interceptor in OkHttp. It sees each
        // call once, before OkHttp's own retry and redirect handling.
        builder.interceptors().add(interceptor);

        // SSL Management: server certificates are checked against the platform's default trust store

        builder.hostnameVerifier(new HostnameVerifier() {
            // Replaces OkHttp's own host-name check with the one HttpsURLConnection uses by
            // default.
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Hands the decision straight to the platform's default verifier. A host name is
                // accepted or rejected exactly as that verifier decides for the given session.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });

        // All three limits are read as seconds. For example, a ShopConfig value of 30 lets a
        // connect, a single read or a single write wait up to 30 seconds. After that the call ends
        // in the callback's onFailure branch.
        OkHttpClient client = builder.connectTimeout(ShopConfig.CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(ShopConfig.READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(ShopConfig.WRITE_TIMEOUT, TimeUnit.SECONDS)
                .build();
        // The Gson converter turns JSON bodies into the ShopResponse wrappers the callbacks read.
        // Every path built below is resolved against AppConfig.BASE_URL_SHOP. Retrofit rejects a
        // base URL whose path does not end in a slash.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_URL_SHOP)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client);
        // Once built, the Retrofit instance only serves to create the endpoint proxy on the next
        // line; it is not kept in a field.
        Retrofit retrofit = retrofitBuilder.build();
        //Creating object for our interface
        apiEndPoint = retrofit.create(ShopApi.EndPoint.class);
    }

    /**
     * Receives every result and failure report. It is assigned only in the constructor, and the
     * anonymous callbacks and the loader read it when replies arrive.
     */
    private ShopPresenter presenter;
    /**
     * Used to resolve the R.string failure messages and as the loader's context in registerUser.
     */
    private Context context;

    /**
     * initRetrofit runs first; the callbacks it enables cannot fire until a worker enqueues a
     * call, and by then presenter and context are both set.
     */
    public Shop_API(Context context, ShopPresenter presenter){
        super();
        initRetrofit();
        this.presenter = presenter;
        this.context = context;
    }

    /**
     * The anonymous loader subclass holds references to this connector and its context. The
     * StaticFieldLeak lint check would flag that pattern, and this annotation turns the check off
     * for the method.
     */
    @SuppressLint("StaticFieldLeak")
    private void registerUser(final RequestRegister register){
        // A new loader is created for every registration and is not attached to a LoaderManager.
        // forceLoad starts it directly. loadInBackground runs on a worker thread, and
        // deliverResult later runs on the main thread with the string it returned.
        new AsyncTaskLoader<String>(context) {
            @Override
            public String loadInBackground() {
                // ZendeLor_2 is initialised with the build type on every registration, immediately
                // before api() is used. registerUser then returns the server's reply as raw JSON
                // text.
                ZendeLor_2.init(AppConfig.getBuildType);
                // Five fields of the request are passed positionally. Their order must match the
                // registerUser parameter list: app version, cobrand id, name, phone, resource.
                String json = ZendeLor_2.api().registerUser(register.appVersion, register.cobrandId, register.name, register.phone,
                        register.resource);
                return json;
            }

            @Override
            public void deliverResult(String data) {
                // The superclass call notifies any registered listener first; the parsing below
                // works on the same string afterwards.
                super.deliverResult(data);
                // Parsing happens here rather than in loadInBackground, so the presenter callbacks
                // below are made on the main thread.
                ShopRegister shopRegister = new Gson().fromJson(data, ShopRegister.class);
                // A body code of "500" is reported as a server connection failure. Any other code
                // falls through to the check on the response field. For example,
                // {"code":"200","response":{...}} reaches onRegisterResult, while {"code":"200"}
                // with no response field reports no_data.
                if (shopRegister.code.equals("500")) {
                    presenter.onRegisterFailure(context.getString(R.string.connect_server_failure));
                } else if (shopRegister.response != null) {
                    presenter.onRegisterResult(shopRegister.response);
                } else {
                    presenter.onRegisterFailure(context.getString(R.string.no_data));
                }
            }
        }.forceLoad();
    }

    /**
     * Example: aidn "A1" and version "3" give "/banners/synchronize/version/3/account/A1". The
     * body code of the reply then decides between an update and no update.
     */
    private void getBanners(String aidn, String version){
        String subUrl = "/banners/"+"synchronize/"+"version/"+version+"/account/"+aidn;
        Call<ShopResponse<BannerAd>> apiCall = apiEndPoint.getBanners(subUrl);
        apiCall.enqueue(new Callback<ShopResponse<BannerAd>>() {
            @Override
            public void onResponse(Call<ShopResponse<BannerAd>> call, Response<ShopResponse<BannerAd>> response) {
                // isSuccessful is true for any 2xx status. The body's own code is checked
                // separately below, so a 2xx reply can still end as no update.
                if (response.isSuccessful()) {
                    if (response.body()!=null) {
                        String shopResponse = response.body().code;
                        // Only "200" hands the banners to the presenter. "204" and every other
                        // body code, including unknown ones, are reported as no update rather than
                        // as a failure.
                        switch (shopResponse) {
                            case "200" :
                                presenter.onUpdateBanners(response.body());
                                break;

                            case "204" :
                                presenter.onBannersNoUpdate();
                                break;

                            default:
                                presenter.onBannersNoUpdate();
                                break;
                        }
                    }else {
                        presenter.onBannersFailure(context.getString(R.string.no_data));
                    }
                }else {
                    // Only HTTP 400 is read as a structured error body. Any other non-2xx status,
                    // such as 500 or 404, is reported as a connection failure.
                    if (response.code()!=400) {
                        presenter.onBannersFailure(context.getString(R.string.connect_server_failure));
                    }else {
                        //Convert errorResponse to Object Errors.class
                        Errors errors = new Gson().fromJson(response.errorBody().charStream(), Errors.class);
                        // Only the first entry of the parsed error list decides the message. Code
                        // "2003" reports a version validation failure; any other code gives the
                        // generic "Error Validation".
                        String errorCode = errors.errors.get(0).code;
                        String errorDetail = errors.errors.get(0).message;
                        switch (errorCode){
                            case "2003": presenter.onBannersFailure("Failed to validate version");
                                break;

                            default:
                                presenter.onBannersFailure("Error Validation");
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<BannerAd>> call, Throwable throwable) {
                // Reached when no HTTP response arrived at all, for example after a timeout or
                // when the host cannot be reached.
                presenter.onBannersFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Same status and body-code mapping as getBanners, reported through the category callbacks.
     * Example: aidn "B2" and version "5" give "/categories/synchronize/version/5/account/B2". A
     * 200 body updates, any other body code means no update, and a 400 with error code "2003"
     * reports the version failure.
     */
    private void getCategories(String aidn, String version){
        String subUrl = "/categories/"+"synchronize/"+"version/"+version+"/account/"+aidn;
        Call<ShopResponse<Category>> apiCall = apiEndPoint.getCategories(subUrl);
        apiCall.enqueue(new Callback<ShopResponse<Category>>() {
            @Override
            public void onResponse(Call<ShopResponse<Category>> call, Response<ShopResponse<Category>> response) {
                if (response.isSuccessful()) {
                    if (response.body()!=null) {
                        String shopResponse = response.body().code;
                        switch (shopResponse) {
                            case "200" :
                                presenter.onUpdateCategories(response.body());
                                break;

                            case "204" :
                                presenter.onCategoriesNoUpdate();
                                break;

                            default:
                                presenter.onCategoriesNoUpdate();
                                break;
                        }
                    }else {
                        presenter.onCategoriesFailure(context.getString(R.string.no_data));
                    }
                }else {
                    if (response.code()!=400) {
                        presenter.onCategoriesFailure(context.getString(R.string.connect_server_failure));
                    }else {
                        //Convert errorResponse to Object Errors.class
                        Errors errors = new Gson().fromJson(response.errorBody().charStream(), Errors.class);
                        String errorCode = errors.errors.get(0).code;
                        String errorDetail = errors.errors.get(0).message;
                        switch (errorCode){
                            case "2003": presenter.onCategoriesFailure("Failed to validate version");
                                break;

                            default:
                                presenter.onCategoriesFailure("Error Validation");
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<Category>> call, Throwable throwable) {
                presenter.onCategoriesFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Same mapping as getBanners, reported through the subcategory callbacks. Example: aidn "A1"
     * and version "7" give "/subcategories/synchronize/version/7/account/A1".
     */
    private void getSubCategories(String aidn, String version){
        String subUrl = "/subcategories/"+"synchronize/"+"version/"+version+"/account/"+aidn;
        Call<ShopResponse<SubCategory>> apiCall = apiEndPoint.getSubCategories(subUrl);
        apiCall.enqueue(new Callback<ShopResponse<SubCategory>>() {
            @Override
            public void onResponse(Call<ShopResponse<SubCategory>> call, Response<ShopResponse<SubCategory>> response) {
                if (response.isSuccessful()) {
                    if (response.body()!=null) {
                        String shopResponse = response.body().code;
                        switch (shopResponse) {
                            case "200" :
                                presenter.onUpdateSubCategories(response.body());
                                break;

                            case "204" :
                                presenter.onSubCategoriesNoUpdate();
                                break;

                            default:
                                presenter.onSubCategoriesNoUpdate();
                                break;
                        }
                    }else {
                        presenter.onSubCategoriesFailure(context.getString(R.string.no_data));
                    }
                }else {
                    if (response.code()!=400) {
                        presenter.onSubCategoriesFailure(context.getString(R.string.connect_server_failure));
                    }else {
                        //Convert errorResponse to Object Errors.class
                        Errors errors = new Gson().fromJson(response.errorBody().charStream(), Errors.class);
                        String errorCode = errors.errors.get(0).code;
                        String errorDetail = errors.errors.get(0).message;
                        switch (errorCode){
                            case "2003": presenter.onSubCategoriesFailure("Failed to validate version");
                                break;

                            default:
                                presenter.onSubCategoriesFailure("Error Validation");
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<SubCategory>> call, Throwable throwable) {
                presenter.onSubCategoriesFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Same mapping as getBanners, reported through the product callbacks and the getProducts
     * endpoint method. Example: version "12" and aidn "A1" give
     * "/products/synchronize/version/12/account/A1".
     */
    private void getProduct(String aidn, String version){
        String subUrl = "/products/"+"synchronize/"+"version/"+version+"/account/"+aidn;
        Call<ShopResponse<Product>> apiCall = apiEndPoint.getProducts(subUrl);
        apiCall.enqueue(new Callback<ShopResponse<Product>>() {
            @Override
            public void onResponse(Call<ShopResponse<Product>> call, Response<ShopResponse<Product>> response) {
                if (response.isSuccessful()) {
                    if (response.body()!=null) {
                        String shopResponse = response.body().code;
                        switch (shopResponse) {
                            case "200" :
                                presenter.onUpdateProducts(response.body());
                                break;

                            case "204" :
                                presenter.onProductsNoUpdate();
                                break;

                            default:
                                presenter.onProductsNoUpdate();
                                break;
                        }
                    }else {
                        presenter.onProductsFailure(context.getString(R.string.no_data));
                    }
                }else {
                    if (response.code()!=400) {
                        presenter.onProductsFailure(context.getString(R.string.connect_server_failure));
                    }else {
                        //Convert errorResponse to Object Errors.class
                        Errors errors = new Gson().fromJson(response.errorBody().charStream(), Errors.class);
                        String errorCode = errors.errors.get(0).code;
                        String errorDetail = errors.errors.get(0).message;
                        switch (errorCode){
                            case "2003": presenter.onProductsFailure("Failed to validate version");
                                break;

                            default:
                                presenter.onProductsFailure("Error Validation");
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<Product>> call, Throwable throwable) {
                presenter.onProductsFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Same mapping as getBanners, reported through the provider callbacks. Example: aidn "A1" and
     * version "2" give "/providers/synchronize/version/2/account/A1".
     */
    private void getProviders(String aidn, String version){
        String subUrl = "/providers/"+"synchronize/"+"version/"+version+"/account/"+aidn;
        Call<ShopResponse<Provider>> apiCall = apiEndPoint.getProviders(subUrl);
        apiCall.enqueue(new Callback<ShopResponse<Provider>>() {
            @Override
            public void onResponse(Call<ShopResponse<Provider>> call, Response<ShopResponse<Provider>> response) {
                if (response.isSuccessful()) {
                    if (response.body()!=null) {
                        String shopResponse = response.body().code;
                        switch (shopResponse) {
                            case "200" :
                                presenter.onUpdateProviders(response.body());
                                break;

                            case "204" :
                                presenter.onProvidersNoUpdate();
                                break;

                            default:
                                presenter.onProvidersNoUpdate();
                                break;
                        }
                    }else {
                        presenter.onProvidersFailure(context.getString(R.string.no_data));
                    }
                }else {
                    if (response.code()!=400) {
                        presenter.onProvidersFailure(context.getString(R.string.connect_server_failure));
                    }else {
                        //Convert errorResponse to Object Errors.class
                        Errors errors = new Gson().fromJson(response.errorBody().charStream(), Errors.class);
                        String errorCode = errors.errors.get(0).code;
                        String errorDetail = errors.errors.get(0).message;
                        switch (errorCode){
                            case "2003": presenter.onProvidersFailure("Failed to validate version");
                                break;

                            default:
                                presenter.onProvidersFailure("Error Validation");
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<Provider>> call, Throwable throwable) {
                presenter.onProvidersFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Same mapping as getBanners, reported through the prefix callbacks. Example: aidn "A1" and
     * version "4" give "/prefixes/synchronize/version/4/account/A1".
     */
    private void getPrefixes(String aidn, String version){
        String subUrl = "/prefixes/"+"synchronize/"+"version/"+version+"/account/"+aidn;
        Call<ShopResponse<Prefix>> apiCall = apiEndPoint.getPrefixes(subUrl);
        apiCall.enqueue(new Callback<ShopResponse<Prefix>>() {
            @Override
            public void onResponse(Call<ShopResponse<Prefix>> call, Response<ShopResponse<Prefix>> response) {
                if (response.isSuccessful()) {
                    if (response.body()!=null) {
                        String shopResponse = response.body().code;
                        switch (shopResponse) {
                            case "200" :
                                presenter.onUpdatePrefixes(response.body());
                                break;

                            case "204" :
                                presenter.onPrefixesNoUpdate();
                                break;

                            default:
                                presenter.onPrefixesNoUpdate();
                                break;
                        }
                    }else {
                        presenter.onPrefixesFailure(context.getString(R.string.no_data));
                    }
                }else {
                    if (response.code() != 400) {
                        presenter.onPrefixesFailure(context.getString(R.string.connect_server_failure));
                    } else {
                        //Convert errorResponse to Object Errors.class
                        Errors errors = new Gson().fromJson(response.errorBody().charStream(), Errors.class);
                        String errorCode = errors.errors.get(0).code;
                        String errorDetail = errors.errors.get(0).message;
                        switch (errorCode) {
                            case "2003":
                                presenter.onPrefixesFailure("Failed to validate version");
                                break;

                            default:
                                presenter.onPrefixesFailure("Error Validation");
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<Prefix>> call, Throwable throwable) {
                presenter.onPrefixesFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Sends the checkout request body with the fixed path "/checkout/". Results split three ways:
     * a completed checkout, a changed price, or a failure whose message depends on the HTTP status
     * and error code.
     */
    private void checkout(RequestCheckout checkout){
        String subUrl = "/checkout/";
        Call<ShopResponse<Checkout>> apiCall = apiEndPoint.checkout(subUrl, checkout);
        apiCall.enqueue(new Callback<ShopResponse<Checkout>>() {
            @Override
            public void onResponse(Call<ShopResponse<Checkout>> call, Response<ShopResponse<Checkout>> response) {
                if (response.isSuccessful()){
                    if (response.body()!=null){
                        String code = response.body().code;
                        // Body code "200" and any unknown code both go to onCheckoutResult with
                        // the whole body. "205" is the one code handled separately.
                        switch (code){
                            case "200" :
                                presenter.onCheckoutResult(response.body());
                                break;

                            case "205" :
                                // For "205" the response carries the requested price and the
                                // current one, and both are copied into a new ProductPrice. For
                                // example, productPrice 10000 and newPrice 10500 arrive as
                                // requestPrice 10000 and newPrice 10500 in onCheckoutPriceChanged.
                                ProductPrice productPrice = new ProductPrice();
                                productPrice.requestPrice = response.body().response.productPrice;
                                productPrice.newPrice = response.body().response.newPrice;
                                presenter.onCheckoutPriceChanged(productPrice);
                                break;

                            default :
                                presenter.onCheckoutResult(response.body());
                                break;
                        }
                    }else {
                        presenter.onCheckoutFailure(context.getString(R.string.no_data));
                    }
                }else {
                    // One Gson instance serves both the 400 and the 422 branches below.
                    Gson gson = new Gson();
                    switch (response.code()) {
                        case 400:
                            //Convert errorResponse to Object Errors.class
                            Errors errors = gson.fromJson(response.errorBody().charStream(), Errors.class);
                            // Unlike the catalogue calls, this path checks for a 400 body with no
                            // error list and reports a fixed generic message for it.
                            if (errors.errors != null) {
                                String errorCode = errors.errors.get(0).code;
                                String errorDetail = errors.errors.get(0).message;
                                // Code "1000" reports an invalid account number and "3004" a
                                // changed product price. Any other code passes the server's own
                                // message from the first error entry through to the presenter.
                                switch (errorCode) {
                                    case "1000":
                                        presenter.onCheckoutFailure("Invalid Account Number!");
                                        break;

                                    case "3004":
                                        presenter.onCheckoutFailure("Product Price Modified!");
                                        break;

                                    default:
                                        presenter.onCheckoutFailure(errorDetail);
                                        break;

                                }
                            }else {
                                presenter.onCheckoutFailure("Terjadi Kesalahan Sistem!");
                            }
                            break;

                        // A 404 means the product cannot be bought and maps to the
                        // product_unavailable string.
                        case 404:
                            presenter.onCheckoutFailure(context.getString(R.string.product_unavailable));
                            break;

                        // A 422 body is read from the top-level code and message of Errors, not
                        // from the nested list. The server's message is shown unchanged.
                        case 422:
                            //Convert errorResponse to Object Errors.class
                            Errors errors2 = gson.fromJson(response.errorBody().charStream(), Errors.class);
                            String errorCode = errors2.code;
                            String errorDetail = errors2.message;
                            presenter.onCheckoutFailure(errorDetail);
                            break;

                        // Every status not listed above, such as 401 or 500, is reported as a
                        // server connection failure.
                        default:
                            presenter.onCheckoutFailure(context.getString(R.string.connect_server_failure));
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<Checkout>> call, Throwable throwable) {
                presenter.onCheckoutFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * The payment step sits under the checkout id in the path; checkoutId "C9" gives
     * "/checkout/C9/payment/". A 2xx body goes whole to onPaymentResult without its code being
     * checked.
     */
    private void requestPayment(String checkoutId, RequestPayment payment){
        String subUrl = "/checkout/"+checkoutId+"/payment/";
        Call<ShopResponse<PaymentDetail>> apiCall = apiEndPoint.requestPayment(subUrl, payment);
        apiCall.enqueue(new Callback<ShopResponse<PaymentDetail>>() {
            @Override
            public void onResponse(Call<ShopResponse<PaymentDetail>> call, Response<ShopResponse<PaymentDetail>> response) {
                if (response.isSuccessful()){
                    if (response.body()!=null){
                        presenter.onPaymentResult(response.body());
                    }else {
                        presenter.onPaymentFailure(context.getString(R.string.no_data));
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<PaymentDetail>> call, Throwable throwable) {
                presenter.onPaymentFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Example path for checkoutId "C9": "/checkout/C9/cancel/". Any 2xx reply counts as a
     * cancellation whether or not it has a body, and the body's contents are not read.
     */
    private void cancelPayment(String checkoutId, RequestPayment cancel){
        String subUrl = "/checkout/"+checkoutId+"/cancel/";
        Call<ShopResponse<PurchaseResult>> apiCall = apiEndPoint.cancelPayment(subUrl, cancel);
        apiCall.enqueue(new Callback<ShopResponse<PurchaseResult>>() {
            @Override
            public void onResponse(Call<ShopResponse<PurchaseResult>> call, Response<ShopResponse<PurchaseResult>> response) {
                if (response.isSuccessful()){
                    presenter.onPaymentOrPurchaseCancelled();
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<PurchaseResult>> call, Throwable throwable) {

            }
        });
    }

    /**
     * Example path for checkoutId "C9": "/checkout/C9/confirm/". A 2xx body goes whole to
     * onPurchaseResult. Non-2xx replies are mapped by status below.
     */
    private void confirmPayment(String checkoutId, RequestPayment confirm){
        String subUrl = "/checkout/"+checkoutId+"/confirm/";
        Call<ShopResponse<PurchaseResult>> apiCall = apiEndPoint.confirmPayment(subUrl, confirm);
        apiCall.enqueue(new Callback<ShopResponse<PurchaseResult>>() {
            @Override
            public void onResponse(Call<ShopResponse<PurchaseResult>> call, Response<ShopResponse<PurchaseResult>> response) {
                if (response.isSuccessful()){
                    if (response.body()!=null){
                        presenter.onPurchaseResult(response.body());
                    }else {
                        presenter.onPurchaseFailure(context.getString(R.string.no_data));
                    }
                }else {
                    // Status mapping: 401 reports an invalid password, 403 a balance limit, 404 an
                    // unavailable product, 400 a message chosen by error code, and anything else a
                    // connection failure.
                    switch (response.code()) {
                        case 401:
                            presenter.onPurchaseFailure(context.getString(R.string.invalid_password));
                            break;

                        case 403:
                            presenter.onPurchaseFailure(context.getString(R.string.balance_exceeds));
                            break;

                        case 404:
                            presenter.onPurchaseFailure(context.getString(R.string.product_unavailable));
                            break;

                        // The 400 body is read the same way as in checkout. Codes "1000" and
                        // "3004" get the same texts as there, but any other code gives the fixed
                        // "Error 400" instead of the server's own message.
                        case 400:
                            //Convert errorResponse to Object Errors.class
                            Errors errors2 = new Gson().fromJson(response.errorBody().charStream(), Errors.class);
                            String errorCode = errors2.errors.get(0).code;
                            String errorDetail = errors2.errors.get(0).message;

                            switch (errorCode) {
                                case "1000":
                                    presenter.onPurchaseFailure("Invalid Account Number!");
                                    break;

                                case "3004":
                                    presenter.onPurchaseFailure("Product Price Modified!");
                                    break;

                                default:
                                    presenter.onPurchaseFailure("Error 400");
                                    break;

                            }
                            break;

                        default:
                            presenter.onPurchaseFailure(context.getString(R.string.connect_server_failure));
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<PurchaseResult>> call, Throwable throwable) {
                presenter.onPurchaseFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Example: userId "u7" gives "/transaction/history/u7". Every non-2xx status, including 400,
     * is reported as a connection failure, with no parsing of the error body.
     */
    private void getHistories(String userId){
        String subUrl = "/transaction/history/"+userId;
        Call<ShopResponse<List<Histories>>> apiCall = apiEndPoint.getHistories(subUrl);
        apiCall.enqueue(new Callback<ShopResponse<List<Histories>>>() {

            @Override
            public void onResponse(Call<ShopResponse<List<Histories>>> call, Response<ShopResponse<List<Histories>>> response) {
                if (response.isSuccessful()) {
                    if (response.body()!=null) {
                        presenter.onHistoriesResult(response.body());
                    }else {
                        presenter.onHistoriesFailure(context.getString(R.string.no_data));
                    }
                }else {
                    presenter.onHistoriesFailure(context.getString(R.string.connect_server_failure));
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<List<Histories>>> call, Throwable throwable) {
                presenter.onHistoriesFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Uses the same getHistories endpoint method as the full history, with the number appended as
     * one more path segment. Example: userId "u7" and number "0812" give
     * "/transaction/history/u7/0812". Results go to the search callbacks instead.
     */
    private void getSearchHistories(String userId, String number){
        String subUrl = "/transaction/history/"+userId+"/"+number;
        Call<ShopResponse<List<Histories>>> apiCall = apiEndPoint.getHistories(subUrl);
        apiCall.enqueue(new Callback<ShopResponse<List<Histories>>>() {

            @Override
            public void onResponse(Call<ShopResponse<List<Histories>>> call, Response<ShopResponse<List<Histories>>> response) {
                if (response.isSuccessful()) {
                    if (response.body()!=null) {
                        presenter.onSearchHistoriesResult(response.body());
                    }else {
                        presenter.onSearchHistoriesFailure(context.getString(R.string.no_data));
                    }
                }else {
                    presenter.onSearchHistoriesFailure(context.getString(R.string.connect_server_failure));
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<List<Histories>>> call, Throwable throwable) {
                presenter.onSearchHistoriesFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Only trxId goes into the path; "T5" gives "/transaction/receipt/T5". The presenter receives
     * that trxId back together with the receipt JSON.
     */
    private void getReceipt(String userId, String trxId){
        String subUrl = "/transaction/receipt/" + trxId;
        Call<ShopResponse<ShopReceipt>> apiCall = apiEndPoint.requestReceipt(subUrl);
        apiCall.enqueue(new Callback<ShopResponse<ShopReceipt>>() {
            @Override
            public void onResponse(Call<ShopResponse<ShopReceipt>> call, Response<ShopResponse<ShopReceipt>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The info part of the response is serialized back into a Gson tree and
                        // then into JSON text. The presenter therefore receives the receipt
                        // entries as one JSON array string rather than as model objects.
                        // getAsJsonArray requires info to serialize to a JSON array.
                        Gson gson = new GsonBuilder().create();
                        JsonArray arrayReceipt = gson.toJsonTree(response.body().response.info).getAsJsonArray();
                        if (arrayReceipt.isJsonArray()) {
                            String jsonReceipt = arrayReceipt.toString();
                            presenter.onReceiptResult(trxId, jsonReceipt);
                        } else {
                            presenter.onReceiptFailure("Error Parsing Data!");
                        }
                    } else {
                        presenter.onReceiptFailure(context.getString(R.string.no_data));
                    }
                } else {
                    // This call reports non-2xx replies with network_failure, whereas a missing
                    // response uses connect_server_failure. getStatus keeps the same split.
                    presenter.onReceiptFailure(context.getString(R.string.network_failure));
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<ShopReceipt>> call, Throwable throwable) {
                presenter.onReceiptFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * The path holds only the transaction id, so "T5" gives "/transaction/status/T5". A 2xx body
     * goes whole to onStatusResult.
     */
    private void getStatus(String userId, String trxId){
        String subUrl = "/transaction/status/"+trxId;
        Call<ShopResponse<ShopNotification>> apiCall = apiEndPoint.requestStatus(subUrl);
        apiCall.enqueue(new Callback<ShopResponse<ShopNotification>>() {
            @Override
            public void onResponse(Call<ShopResponse<ShopNotification>> call, Response<ShopResponse<ShopNotification>> response) {
                if (response.isSuccessful()){
                    if (response.body()!=null){
                        presenter.onStatusResult(response.body());
                    }else {
                        presenter.onStatusFailure(context.getString(R.string.no_data));
                    }
                }else {
                    presenter.onStatusFailure(context.getString(R.string.network_failure));
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<ShopNotification>> call, Throwable throwable) {
                presenter.onStatusFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Example: userId "u7" gives "/transaction/favourite/u7", the same path that addFavourite and
     * removeFavourite use; only the endpoint method differs.
     */
    private void getFavourites(String userId){
        String subUrl = "/transaction/favourite/"+userId;
        Call<ShopResponse<List<Favourit>>> apiCall = apiEndPoint.getFavourites(subUrl);
        apiCall.enqueue(new Callback<ShopResponse<List<Favourit>>>() {
            @Override
            public void onResponse(Call<ShopResponse<List<Favourit>>> call, Response<ShopResponse<List<Favourit>>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        presenter.onAllFavouriteResult(response.body());
                    } else {
                        presenter.onAllFavouritesFailure(context.getString(R.string.no_data));
                    }
                }else {
                    // Any 400 is parsed and then reported as "Error 400" whatever its error code.
                    // Other non-2xx statuses are reported as a connection failure.
                    if (response.code() != 400) {
                        presenter.onAllFavouritesFailure(context.getString(R.string.connect_server_failure));
                    } else {
                        //Convert errorResponse to Object Errors.class
                        Errors errors = new Gson().fromJson(response.errorBody().charStream(), Errors.class);
                        String errorCode = errors.errors.get(0).code;
                        String errorDetail = errors.errors.get(0).message;

                        switch (errorCode) {
                            default:
                                presenter.onAllFavouritesFailure("Error 400");
                                break;

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<List<Favourit>>> call, Throwable throwable) {
                presenter.onAllFavouritesFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Shares the favourites path with getFavourites; the request body and the requestAddFavourite
     * endpoint method mark this as an addition. A 2xx body goes whole to onFavouriteResult.
     */
    private void addFavourite(String userId, RequestFavourite favourite){
        String subUrl = "/transaction/favourite/"+userId;
        Call<ShopResponse<Favourit>> apiCall = apiEndPoint.requestAddFavourite(subUrl, favourite);
        apiCall.enqueue(new Callback<ShopResponse<Favourit>>() {
            @Override
            public void onResponse(Call<ShopResponse<Favourit>> call, Response<ShopResponse<Favourit>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        presenter.onFavouriteResult(response.body());
                    } else {
                        presenter.onFavouriteFailure(context.getString(R.string.no_data));
                    }
                }else {
                    // The error handling matches getFavourites. Any 400 is reported as "Error 400"
                    // and other statuses as a connection failure, but through onFavouriteFailure.
                    if (response.code() != 400) {
                        presenter.onFavouriteFailure(context.getString(R.string.connect_server_failure));
                    } else {
                        //Convert errorResponse to Object Errors.class
                        Errors errors = new Gson().fromJson(response.errorBody().charStream(), Errors.class);
                        String errorCode = errors.errors.get(0).code;
                        String errorDetail = errors.errors.get(0).message;

                        switch (errorCode) {
                            default:
                                presenter.onFavouriteFailure("Error 400");
                                break;

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<Favourit>> call, Throwable throwable) {
                presenter.onFavouriteFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * requestFavourite is final because the anonymous callback reads its favId when it builds the
     * failure message.
     */
    private void removeFavourite(String userId, final RequestFavourite requestFavourite){
        String subUrl = "/transaction/favourite/"+userId;
        Call<ShopResponse<Favourit>> apiCall = apiEndPoint.requestRemoveFavourite(subUrl, requestFavourite);
        apiCall.enqueue(new Callback<ShopResponse<Favourit>>() {
            @Override
            public void onResponse(Call<ShopResponse<Favourit>> call, Response<ShopResponse<Favourit>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        String shopResponse = response.body().code;
                        // Only body code "200" confirms the removal. Any other code, for example
                        // "404" with favId 12, reports "Cannot Remove favourite with ID: 12".
                        switch (shopResponse) {
                            case "200" :
                                presenter.onFavouriteRemoved();
                                break;

                            default:
                                presenter.onFavouriteFailure("Cannot Remove favourite with ID: " +requestFavourite.favId);
                                break;
                        }
                    } else {
                        presenter.onFavouriteFailure(context.getString(R.string.no_data));
                    }
                }else {
                    // The non-2xx handling matches addFavourite: 400 becomes "Error 400", and
                    // anything else becomes a connection failure.
                    if (response.code() != 400) {
                        presenter.onFavouriteFailure(context.getString(R.string.connect_server_failure));
                    } else {
                        //Convert errorResponse to Object Errors.class
                        Errors errors = new Gson().fromJson(response.errorBody().charStream(), Errors.class);
                        String errorCode = errors.errors.get(0).code;
                        String errorDetail = errors.errors.get(0).message;

                        switch (errorCode) {
                            default:
                                presenter.onFavouriteFailure("Error 400");
                                break;

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<Favourit>> call, Throwable throwable) {
                presenter.onFavouriteFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Makes no network request: the presenter is called at once, on the calling thread.
     */
    private void getBonus(){
        presenter.onBonusResult();
    }

    /**
     * The only entry point that uses the loader path; every other onHit method except
     * onHItGetBonus ends in an enqueued Retrofit call.
     */
    @Override
    public void onHitRegister(RequestRegister register) {
        registerUser(register);
    }

    /**
     * aidn and version pass unchanged into the banner path; the same pair shapes the catalogue
     * paths of the next five entry points.
     */
    @Override
    public void onHitBanners(String aidn, String version) {
        getBanners(aidn, version);
    }

    @Override
    public void onHitCategories(String aidn, String version) {
        getCategories(aidn, version);
    }

    @Override
    public void onHitSubCategories(String aidn, String version) {
        getSubCategories(aidn, version);
    }

    @Override
    public void onHitProducts(String aidn, String version) {
        getProduct(aidn, version);
    }

    @Override
    public void onHitProviders(String aidn, String version) {
        getProviders(aidn, version);
    }

    @Override
    public void onHitPrefixes(String aidn, String version) {
        getPrefixes(aidn, version);
    }

    /**
     * The payment, confirm and cancel entry points below all take a checkoutId, which goes into
     * their paths under "/checkout/".
     */
    @Override
    public void onHItCheckout(RequestCheckout checkout) {
        checkout(checkout);
    }

    @Override
    public void onHItRequestPayment(String checkoutId, RequestPayment payment) {
        requestPayment(checkoutId, payment);
    }

    @Override
    public void onHItConfirmPayment(String checkoutId, RequestPayment confirm) {
        confirmPayment(checkoutId, confirm);
    }

    /**
     * Cancellation reuses the RequestPayment body type used for payment and confirmation.
     */
    @Override
    public void onHItCancelPayment(String checkoutId, RequestPayment cancel) {
        cancelPayment(checkoutId, cancel);
    }

    /**
     * The checkoutId argument is used as the transaction id in the status path.
     */
    @Override
    public void onHItCheckStatus(String userId, String checkoutId) {
        getStatus(userId, checkoutId);
    }

    /**
     * The trxId given here comes back unchanged in onReceiptResult.
     */
    @Override
    public void onHItReceipt(String userId, String trxId) {
        getReceipt(userId, trxId);
    }

    @Override
    public void onHItHistories(String userId) {
        getHistories(userId);
    }

    /**
     * Narrows the history to one number by appending it to the user's history path.
     */
    @Override
    public void onHItSearchHistories(String userId, String number) {
        getSearchHistories(userId, number);
    }

    @Override
    public void onHItGetFavourites(String userId) {
        getFavourites(userId);
    }

    @Override
    public void onHItAddFavourite(String userId, RequestFavourite request) {
        addFavourite(userId, request);
    }

    /**
     * The request's favId appears in the failure message when the server does not confirm the
     * removal.
     */
    @Override
    public void onHItRemoveFavourite(String userId, RequestFavourite request) {
        removeFavourite(userId, request);
    }

    /**
     * Returns once the presenter's onBonusResult has run, since getBonus calls it directly.
     */
    @Override
    public void onHItGetBonus() {
        getBonus();
    }
}
