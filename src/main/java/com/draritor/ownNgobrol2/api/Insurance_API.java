/*
 * Connects the presenter to the insurance REST service. Each Connector callback (the onHIt
 * methods) hands off to a private method that builds a relative URL from the given ids. For the
 * register, polis, brand, series and upload requests, that method enqueues a Retrofit call and
 * reports the outcome through the presenter's matching result or failure method. The endpoint is
 * created in the constructor by initRetrofit, so it exists before any request method can run. The
 * error paths all work the same way: a 400 body is parsed as Errors and its first message is
 * passed on, while other HTTP codes and transport failures send the connect_server_failure string
 * from the Context.
 */
package com.draritor.ownNgobrol2.api;

import android.content.Context;

import com.google.gson.Gson;
import com.draritor.ownNgobrol2.AppConfig;
import com.draritor.ownNgobrol2.R;
import com.ralretra.insurance.InsuranceApi;
import com.ralretra.insurance.InsurancePresenter;
import com.ralretra.insurance.model.InsuranceResponse;
import com.ralretra.insurance.model.data.Brand;
import com.ralretra.insurance.model.data.Series;
import com.ralretra.insurance.model.header.HeaderClaim;
import com.ralretra.insurance.model.request.RequestRegister;
import com.ralretra.insurance.model.request.RequestUpload;
import com.ralretra.insurance.model.response.DataImage;
import com.ralretra.insurance.model.response.DataPolis;
import com.ralretra.insurance.model.response.DataRegister;
import com.ralretra.shop.model.response.Errors;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Insurance_API implements InsuranceApi.Connector {

    /**
     * Receives every success and failure outcome; the enqueue callbacks call it once the request
     * completes.
     */
    private InsurancePresenter presenter;
    private InsuranceApi.EndPoint apiEndPoint;
    /**
     * Used only to look up the fallback message strings (no_data, connect_server_failure).
     */
    private Context context;

    /**
     * Builds the OkHttp client (interceptor, TLS trust, hostname check, timeouts), wraps it in
     * Retrofit with a Gson converter, and stores the generated endpoint in apiEndPoint.
     */
    private void initRetrofit(){
        // Sends each request on unchanged; headers added to requestBuilder before build() would
        // apply to every call this client makes.
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request.Builder requestBuilder = originalRequest.newBuilder();
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        };

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.interceptors().add(interceptor);

        // Use the platform's default certificate validation
        final SSLContext sslContext;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory use the system's default trusted
            // certificate store.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // OkHttp needs the X509TrustManager alongside the socket factory; the cast assumes the
            // first manager from the default factory is of that type.
            final X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new java.security.SecureRandom());
            httpClient.sslSocketFactory(sslContext.getSocketFactory(),trustManager);
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            // If any step throws, sslSocketFactory is never called and the client keeps OkHttp's
            // default TLS configuration.
            e.printStackTrace();
        }

        // Delegates to the platform's default verifier, so host checks match what
        // HttpsURLConnection would do.
        httpClient.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });

        // A slow server can hold a call for up to 110 seconds of read time before onFailure fires;
        // connecting is given only 10 seconds.
        OkHttpClient client = httpClient.connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(110,TimeUnit.SECONDS)
                .writeTimeout(60,TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_URL_INSURANCE)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        apiEndPoint = retrofit.create(InsuranceApi.EndPoint.class);

    }

    /**
     * initRetrofit does not touch presenter or context, so it is safe to call it before they are
     * assigned.
     */
    public Insurance_API(Context context,InsurancePresenter presenter) {
        initRetrofit();
        this.presenter = presenter;
        this.context = context;
    }

    private void registerPolis(String accountID,RequestRegister requestRegister){

        // For example, accountID "A1" gives "/insurances/register/account/A1".
        String url = "/insurances/register/account/"+accountID;
        Call<InsuranceResponse<DataRegister>> call = apiEndPoint.requestRegister(url,requestRegister);
        call.enqueue(new Callback<InsuranceResponse<DataRegister>>() {
            @Override
            public void onResponse(Call<InsuranceResponse<DataRegister>> call, retrofit2.Response<InsuranceResponse<DataRegister>> response) {
                // Success needs a 2xx code and a non-null body; the body itself is not passed on,
                // so onRegisterResult only signals completion.
                if (response.isSuccessful()){
                    if (response.body() != null){
                        presenter.onRegisterResult();
                    }else {
                        presenter.onRegisterFailure(context.getString(R.string.no_data));
                    }

                }else {
                    if (response.code() == 400){
                        // Expects the 400 error body to deserialize into Errors with at least one
                        // entry; only the first entry's message reaches the presenter.
                        Errors errors = new Gson().fromJson(response.errorBody().charStream(), Errors.class);
                        String code = errors.errors.get(0).code;
                        String message = errors.errors.get(0).message;
                        presenter.onRegisterFailure(message);
                    }else {
                        presenter.onRegisterFailure(context.getString(R.string.connect_server_failure));
                    }
                }
            }

            @Override
            public void onFailure(Call<InsuranceResponse<DataRegister>> call, Throwable t) {
                // Covers cases where no HTTP response came back at all, such as a timeout or a
                // lost connection.
                presenter.onRegisterFailure(context.getString(R.string.connect_server_failure));
            }
        });

    }

    private void getPolis(String accountID,int category){

        // For example, category 3 and accountID "A1" give
        // "/insurances/subscribe/category/3/account/A1".
        String url = "/insurances/subscribe/category/"+category+"/account/"+accountID;
        Call<InsuranceResponse<List<DataPolis>>> call = apiEndPoint.fetchPolis(url);
        call.enqueue(new Callback<InsuranceResponse<List<DataPolis>>>() {
            @Override
            public void onResponse(Call<InsuranceResponse<List<DataPolis>>> call, retrofit2.Response<InsuranceResponse<List<DataPolis>>> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        // The whole response envelope goes to the presenter, unlike brand and
                        // series, which pass only the inner payload.
                        presenter.onPolisResult(response.body());
                    }else {
                        presenter.onPolisFailure(context.getString(R.string.no_data));
                    }

                }else {
                    if (response.code() == 400){
                        Errors errors = new Gson().fromJson(response.errorBody().charStream(), Errors.class);
                        String code = errors.errors.get(0).code;
                        String message = errors.errors.get(0).message;
                        presenter.onPolisFailure(message);
                    }else {
                        presenter.onPolisFailure(context.getString(R.string.connect_server_failure));
                    }
                }
            }

            @Override
            public void onFailure(Call<InsuranceResponse<List<DataPolis>>> call, Throwable t) {
                presenter.onPolisFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    private void fetchBrand(String accountID,String productID){

        // For example, productID "P9" and accountID "A1" give
        // "/insurances/vehicle/brand/product/P9/account/A1".
        String url = "/insurances/vehicle/brand/product/"+productID+"/account/"+accountID;
        Call<InsuranceResponse<List<Brand>>> call = apiEndPoint.fetchBrand(url);
        call.enqueue(new Callback<InsuranceResponse<List<Brand>>>() {
            @Override
            public void onResponse(Call<InsuranceResponse<List<Brand>>> call, retrofit2.Response<InsuranceResponse<List<Brand>>> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        // An HTTP 2xx alone is not enough: the envelope's own code field must
                        // equal "200", ignoring case, or the presenter is told there is no data.
                        if (response.body().code.equalsIgnoreCase("200")){
                            presenter.onBrandResult(response.body().response);
                        }else {
                            presenter.onBrandFailure(context.getString(R.string.no_data));
                        }
                    }else {
                        presenter.onBrandFailure(context.getString(R.string.no_data));
                    }

                }else {
                    if (response.code() == 400){
                        Errors errors = new Gson().fromJson(response.errorBody().charStream(), Errors.class);
                        String code = errors.errors.get(0).code;
                        String message = errors.errors.get(0).message;
                        presenter.onBrandFailure(message);
                    }else {
                        presenter.onBrandFailure(context.getString(R.string.connect_server_failure));
                    }
                }
            }

            @Override
            public void onFailure(Call<InsuranceResponse<List<Brand>>> call, Throwable t) {
                presenter.onBrandFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    private void fetchSeries(String accountID,String productID,String brandID){

        // Segment order is product, then brand, then account; for example
        // "/insurances/vehicle/series/product/P9/brand/B2/account/A1".
        String url = "/insurances/vehicle/series/product/"+productID+"/brand/"+brandID+"/account/"+accountID;
        Call<InsuranceResponse<List<Series>>> call = apiEndPoint.fetchSeries(url);
        call.enqueue(new Callback<InsuranceResponse<List<Series>>>() {
            @Override
            public void onResponse(Call<InsuranceResponse<List<Series>>> call, retrofit2.Response<InsuranceResponse<List<Series>>> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        if (response.body().code.equalsIgnoreCase("200")){
                            presenter.onSeriesResult(response.body().response);
                        }else {
                            presenter.onSeriesFailure(context.getString(R.string.no_data));
                        }
                    }else {
                        presenter.onSeriesFailure(context.getString(R.string.no_data));
                    }

                }else {
                    if (response.code() == 400){
                        Errors errors = new Gson().fromJson(response.errorBody().charStream(), Errors.class);
                        String code = errors.errors.get(0).code;
                        String message = errors.errors.get(0).message;
                        presenter.onSeriesFailure(message);
                    }else {
                        presenter.onSeriesFailure(context.getString(R.string.connect_server_failure));
                    }
                }
            }

            @Override
            public void onFailure(Call<InsuranceResponse<List<Series>>> call, Throwable t) {
                presenter.onSeriesFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    private void uploadImage(String accountID,RequestUpload requestUpload){

        String url = "/insurances/register/image/account/"+accountID;
        Call<InsuranceResponse<DataImage>> call = apiEndPoint.uploadImage(url,requestUpload);
        call.enqueue(new Callback<InsuranceResponse<DataImage>>() {
            @Override
            public void onResponse(Call<InsuranceResponse<DataImage>> call, retrofit2.Response<InsuranceResponse<DataImage>> response) {
                if (response.isSuccessful()){
                    // The presenter gets true here because this branch runs only when the response
                    // is successful; the DataImage body is not read.
                    presenter.onUploadResult(response.isSuccessful());
                }else {
                    if (response.code() == 400){
                        Errors errors = new Gson().fromJson(response.errorBody().charStream(), Errors.class);
                        String code = errors.errors.get(0).code;
                        String message = errors.errors.get(0).message;
                        presenter.onUploadFailure(message);
                    }else {
                        presenter.onUploadFailure(context.getString(R.string.connect_server_failure));
                    }
                }
            }

            @Override
            public void onFailure(Call<InsuranceResponse<DataImage>> call, Throwable t) {
                presenter.onUploadFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Builds the claim path and the same three HeaderClaim values as a header map keyed by the
     * X-Core names; claimPolis takes the HeaderClaim object directly, and claimPolis2 takes the
     * map.
     */
    private void claimPolis(String polisID,HeaderClaim headerClaim){
        String url = "/insurances/claim/"+polisID;
        Map<String,String> map = new HashMap<>();
        map.put("X-Core-AccountId",headerClaim.account);
        map.put("X-Core-Timestamp",headerClaim.timestamp);
        map.put("X-Core-Signature",headerClaim.signature);

        apiEndPoint.claimPolis(headerClaim,url);
        apiEndPoint.claimPolis2(map,url);
    }

    /**
     * The onHIt callbacks are plain delegations to the private request methods, with arguments
     * unchanged.
     */
    @Override
    public void onHItRegisterPolis(String accountID, RequestRegister requestRegister) {
        registerPolis(accountID,requestRegister);
    }

    @Override
    public void onHItFetchPolis(String accountID, int category) {
        getPolis(accountID,category);
    }

    @Override
    public void onHItGetBrand(String accountID, String productID) {
        fetchBrand(accountID,productID);
    }

    @Override
    public void onHItGetSeries(String accountID, String productID, String brandID) {
        fetchSeries(accountID,productID,brandID);
    }

    @Override
    public void onHItUploadImage(String accountID, RequestUpload requestUpload) {
        uploadImage(accountID,requestUpload);
    }

    @Override
    public void onHItClaimPolis(String polisID, HeaderClaim headerClaim) {
        claimPolis(polisID,headerClaim);
    }
}
