/*
 * Sends the three golf feed requests and hands their results to a presenter. The constructor
 * builds the Retrofit endpoint once. Each Connector method then enqueues an asynchronous POST. Its
 * callback sends the parsed list to the presenter's result method, or a localized
 * connection-failure string to its failure method when the body is null or the call fails. Pending
 * callbacks keep references to the presenter and context until each call completes.
 */
package com.draritor.ownNgobrol2.module.pvg_golf.api;

import android.content.Context;
import android.util.Log;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.pvg_golf.contract.GolfContract;
import com.draritor.ownNgobrol2.module.pvg_golf.model.request.GolfRequest;
import com.draritor.ownNgobrol2.module.pvg_golf.model.response.FunnyResponseItems;
import com.draritor.ownNgobrol2.module.pvg_golf.model.response.GolfInspirationResponseItems;
import com.draritor.ownNgobrol2.module.pvg_golf.model.response.NewsResponseItems;

import java.io.IOException;
import java.util.concurrent.TimeUnit;


import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GolfApiImp implements GolfAPI.Connector {

    /**
     * These paths have no leading slash, so each is appended after the base URL's last segment; a
     * leading slash would replace the base path instead.
     */
    private String
            TAG = GolfApiImp.class.getSimpleName(),
            URL_LUCU_LUCUAN = "api/funny",
            URL_NEWS = "api/pvgnews",
            URL_GOLF_INSPIRATION = "api/videolist";

    private GolfAPI.GolfEndPoint golfEndPoint;
    private GolfContract.GolfPresenter presenter;
    private Context context;

    /**
     * initRetrofit runs before the fields are assigned, which works because it reads only the
     * static BASE_URL; the endpoint exists before any onHit call can reach it.
     */
    public GolfApiImp(Context context, GolfContract.GolfPresenter presenter) {
        this.initRetrofit();
        this.context = context;
        this.presenter = presenter;
    }


    private void initRetrofit() {
        // The request is copied through newBuilder without changes, so the headers sent are only
        // those from the endpoint's @Headers annotation.
        Interceptor REWRITE_HEADER_CONTROL_INTERCEPTOR = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();

                Request request = originalRequest.newBuilder()
                        .build();
                return chain.proceed(request);
            }
        };

        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        okBuilder.interceptors().add(REWRITE_HEADER_CONTROL_INTERCEPTOR);

        // With a 110 s read timeout, a slow server can hold a request almost two minutes before
        // onFailure fires; connecting gives up after 10 s and writing after 60 s.
        OkHttpClient okClient =
                okBuilder.connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(110, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .build();

        // Gson writes the GolfRequest body and fills the response classes by their @SerializedName
        // keys; Retrofit rejects a base URL that does not end with a slash.
        golfEndPoint = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClient)
                .build()
                .create(GolfAPI.GolfEndPoint.class);

    }

    private void getFunnies(GolfRequest modelRequest) {
        golfEndPoint.getFunnies(URL_LUCU_LUCUAN, modelRequest).enqueue(new Callback<FunnyResponseItems>() {
            @Override
            public void onResponse(Call<FunnyResponseItems> call, retrofit2.Response<FunnyResponseItems> response) {
                // body() is null for a non-2xx response, and then the presenter gets the failure
                // message. The list passed on may itself be null if "data" is
                // missing.
                if (response.body() != null) {
                    presenter.onItemsFunniesResult(response.body().funnyItems);
                    // status_code and message are only logged, never checked, so a 2xx body with
                    // any status code still reaches the result method.
                    Log.d(TAG, String.valueOf(response.body().status_code));
                    Log.d(TAG, String.valueOf(response.body().message));
                    Log.d(TAG, String.valueOf(response.body().created_date));
                } else {
                    presenter.onItemsFunniesFailure(context.getString(R.string.connect_server_failure));
                }
            }

            @Override
            public void onFailure(Call<FunnyResponseItems> call, Throwable t) {
                // Retrofit calls onFailure for network errors and for exceptions while building
                // the request or converting the reply, such as malformed JSON, so all of these
                // show the same message.
                presenter.onItemsFunniesFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    private void getNews(GolfRequest modelRequest) {
        golfEndPoint.getNews(URL_NEWS, modelRequest).enqueue(new Callback<NewsResponseItems>() {
            @Override
            public void onResponse(Call<NewsResponseItems> call, retrofit2.Response<NewsResponseItems> response) {
                // Same rule as getFunnies: a null body reaches the failure method.
                if (response.body() != null) {
                    presenter.onItemsNewsResult(response.body().NewsItems);
                } else {
                    presenter.onItemsNewsFailure(context.getString(R.string.connect_server_failure));
                }

            }

            @Override
            public void onFailure(Call<NewsResponseItems> call, Throwable t) {
                presenter.onItemsNewsFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    private void getGolfInspiration(GolfRequest modelRequest) {
        golfEndPoint.getGolfInspiration(URL_GOLF_INSPIRATION, modelRequest).enqueue(new Callback<GolfInspirationResponseItems>() {
            @Override
            public void onResponse(Call<GolfInspirationResponseItems> call, retrofit2.Response<GolfInspirationResponseItems> response) {
                // A null body, as from a non-2xx reply, goes to the failure method; a body without
                // "data" passes a null category list to the result method.
                if (response.body() != null) {
                    presenter.onItemsGolfInspirationCategoryResult(response.body().videoCategoryList);
                } else {
                    presenter.onItemsGolfInspirationCategoryFailure(context.getString(R.string.connect_server_failure));
                }
            }

            @Override
            public void onFailure(Call<GolfInspirationResponseItems> call, Throwable t) {
                presenter.onItemsGolfInspirationCategoryFailure(context.getString(R.string.connect_server_failure));
            }
        });}

    /**
     * initRetrofit uses this private constant, not GolfAPI.BASE_URL, because this class only
     * implements the nested Connector interface and does not inherit the outer class's fields.
     */
    private final static String BASE_URL = "http://203.0.113.46/pvgworldapi/";


    /**
     * Each onHit call starts a separate request, so overlapping calls each deliver their own
     * callback to the presenter, in whatever order the replies arrive.
     */
    @Override
    public void onHitFunnies(GolfRequest body) {
        getFunnies(body);
    }

    @Override
    public void onHitNews(GolfRequest body) {
        getNews(body);
    }

    @Override
    public void onHitGolfInspiration(GolfRequest body) {
        getGolfInspiration(body);
    }
}
