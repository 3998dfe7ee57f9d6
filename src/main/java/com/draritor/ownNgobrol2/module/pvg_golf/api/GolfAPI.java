/*
 * Declares the Retrofit endpoint interface for the three golf feeds, the Connector callbacks that
 * start them, and a base URL constant. Each endpoint POSTs a GolfRequest as JSON to a link passed
 * with the call, and Retrofit resolves that link against the base URL set on its builder.
 */
package com.draritor.ownNgobrol2.module.pvg_golf.api;

import com.draritor.ownNgobrol2.module.pvg_golf.model.request.GolfRequest;
import com.draritor.ownNgobrol2.module.pvg_golf.model.response.FunnyResponseItems;
import com.draritor.ownNgobrol2.module.pvg_golf.model.response.GolfInspirationResponseItems;
import com.draritor.ownNgobrol2.module.pvg_golf.model.response.NewsResponseItems;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class GolfAPI {


    public interface GolfEndPoint {
        @Headers({"Content-Type: application/json"})
        @POST
        Call<FunnyResponseItems> getFunnies(@Url String link, @Body GolfRequest body);

        @Headers({"Content-Type: application/json"})
        @POST
        Call<NewsResponseItems> getNews(@Url String link, @Body GolfRequest body);

        @Headers({"Content-Type: application/json"})
        @POST
        Call<GolfInspirationResponseItems> getGolfInspiration(@Url String link, @Body GolfRequest body);

    }

    public interface Connector {
        void onHitFunnies(GolfRequest body);

        void onHitNews(GolfRequest body);

        void onHitGolfInspiration(GolfRequest body);
    }


    public static final String BASE_URL = "http://203.0.113.46/pvgworldapi/";
}
