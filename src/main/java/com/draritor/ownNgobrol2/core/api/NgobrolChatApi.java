/*
 * Builds one Retrofit client for a fixed HTTPS base URL and exposes three asynchronous calls
 * through it. The constructor runs in a set order. It creates a header interceptor, sets up TLS
 * trust, sets up hostname checking, builds the OkHttp client, and only then creates the endpoint
 * proxy. Each public method needs that proxy, so it must be called on a fully constructed
 * instance. Every method turns its request into a `Call` and enqueues it. The result or failure
 * comes back only through the supplied `Callback`.
 */
package com.draritor.ownNgobrol2.core.api;

import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.model.api.ResourceRequest;
import com.draritor.ownNgobrol2.model.api.ResourceResponse;
import com.draritor.ownNgobrol2.model.api.SelfCredentialRequest;
import com.draritor.ownNgobrol2.model.api.SelfCredentialResponse;
import com.draritor.ownNgobrol2.model.api.TokenUpdateRequest;
import com.draritor.ownNgobrol2.model.api.TokenUpdateResponse;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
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

public class NgobrolChatApi {

    private static final String TAG = "NgobrolChatApi";

    private Retrofit retrofit;
    private NgobrolChatEndpoint ngobrolChatService;

    public NgobrolChatApi() {
        Interceptor interceptor;
        // OkHttp requests are immutable, so the interceptor copies each outgoing request with
        // `newBuilder()`, adds a Basic `Authorization` header built from the configured
        // credential, and passes the copy down the chain.
        interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request.Builder builder = originalRequest.newBuilder()
                        .addHeader("Authorization", "Basic " + ConfigCore.CREDENTIAL_API_CONTACT);
                return chain.proceed(builder.build());
            }
        };

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // This is added as an application interceptor, so the header is attached once per call,
        // before any redirects or retries.
        httpClient.interceptors().add(interceptor);

        // Use the platform's default trust manager to validate certificate chains
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null `KeyStore` makes the factory load the platform's default
            // trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            // Takes the first trust manager the factory returns and casts it to
            // `X509TrustManager`, which OkHttp needs alongside the socket factory.
            final X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            final TrustManager[] trustManagers = new TrustManager[]{trustManager};
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sc.getSocketFactory();
            httpClient.sslSocketFactory(sslSocketFactory, trustManager);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        // Verify the session against the host being connected to
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier()
                        .verify(hostname, session);
            }
        };

        httpClient.hostnameVerifier(hostnameVerifier);

        OkHttpClient client = httpClient.build();

        // The Gson converter serialises the request objects into JSON bodies and parses response
        // bodies into the response classes.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://social.messenger.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        ngobrolChatService = retrofit.create(NgobrolChatEndpoint.class);
    }


    public void fetchResource(ResourceRequest resourceRequest, Callback<ResourceResponse> callback) {
        Call<ResourceResponse> call = ngobrolChatService.fetchResource(resourceRequest);
        call.enqueue(callback);
    }

    /**
     * This delegates to the endpoint's `validateSelfCredential` call, not a method with the same
     * name.
     */
    public void fetchSelfCredentialChat(SelfCredentialRequest selfCredentialRequest, Callback<SelfCredentialResponse> callback) {
        Call<SelfCredentialResponse> call = ngobrolChatService.validateSelfCredential(selfCredentialRequest);
        call.enqueue(callback);
    }

    /**
     * `enqueue` returns at once, and the callback later gets either `onResponse`, even for HTTP
     * error codes, or `onFailure` for network or parsing errors.
     */
    public void updateTokenFCM(TokenUpdateRequest tokenUpdateRequest, Callback<TokenUpdateResponse> callback) {
        Call<TokenUpdateResponse> call = ngobrolChatService.updateTokenFCM(tokenUpdateRequest);
        call.enqueue(callback);
    }

}
