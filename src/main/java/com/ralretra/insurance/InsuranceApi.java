/*
 * Holds the relative paths of the insurance backend, a callback contract for issuing each request,
 * and a Retrofit interface that performs them. Every EndPoint method takes its address through
 * @Url, so callers pass a path string and Retrofit resolves it against the client's base URL. A
 * leading slash resolves from the host root. Responses arrive wrapped in InsuranceResponse with a
 * typed payload.
 */
package com.ralretra.insurance;

import com.ralretra.insurance.model.InsuranceResponse;
import com.ralretra.insurance.model.data.Brand;
import com.ralretra.insurance.model.data.Series;
import com.ralretra.insurance.model.header.HeaderClaim;
import com.ralretra.insurance.model.request.RequestRegister;
import com.ralretra.insurance.model.request.RequestUpload;
import com.ralretra.insurance.model.response.DataImage;
import com.ralretra.insurance.model.response.DataPolis;
import com.ralretra.insurance.model.response.DataRegister;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Url;

public abstract class InsuranceApi {

    public static final String REGISTER_URL         = "/insurances/register/";
    public static final String POLIS_URL            = "/insurances/subscribe/";
    public static final String CLAIM_POLIS_METHOD   = "GET";
    public static final String CLAIM_URL            = "/insurances/claim/";
    public static final String UPLOAD_URL           = "/insurances/register/image/";
    public static final String BRAND_URL            = "/insurances/vehicle/brand/";
    public static final String SERIES_URL           = "/insurances/vehicle/series/";

    /**
     * Communication interface between insurance and content
     * */
    public interface Connector {

        /**
         * Each callback pairs a path with the input for one request: an upload or register body, a
         * user id, claim headers, or year and brand filters.
         */
        void onHItUploadImage(String path, RequestUpload request);
        void onHItRegisterPolis(String path, RequestRegister request);
        void onHItFetchPolis(String path, int userId);
        void onHItClaimPolis(String path, HeaderClaim header);
        void onHItGetBrand(String path, String year);
        void onHItGetSeries(String path,String year, String brand);

    }

    public interface EndPoint {

        @Headers("Content-Type: application/json")
        @PATCH    Call<InsuranceResponse<DataImage>>        uploadImage             (@Url String url, @Body RequestUpload request);
        @Headers("Content-Type: application/json")
        @POST     Call<InsuranceResponse<DataRegister>>     requestRegister         (@Url String url, @Body RequestRegister request);
        /**
         * Takes no body or query parameters, so which polis list is fetched depends only on the
         * URL passed in.
         */
        @GET                                                Call<InsuranceResponse<List<DataPolis>>>    fetchPolis              (@Url String url);
        /**
         * Retrofit turns each header map entry into one request header. claimPolis2 takes a plain
         * Map, while claimPolis takes a HeaderClaim.
         */
        @GET                                                Call<InsuranceResponse<String>>             claimPolis2             (@HeaderMap Map<String, String> header, @Url String url);
        @GET                                                Call<InsuranceResponse<String>>             claimPolis              (@HeaderMap HeaderClaim header, @Url String url);
        /**
         * Brand and series lookups, like the polis fetch, take their filters only through the URL.
         */
        @GET                                                Call<InsuranceResponse<List<Brand>>>        fetchBrand              (@Url String url);
        @GET                                                Call<InsuranceResponse<List<Series>>>       fetchSeries             (@Url String url);

    }
}
