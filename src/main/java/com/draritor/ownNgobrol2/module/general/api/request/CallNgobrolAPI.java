/*
 * Sends POST requests through Volley and reports every outcome to the single OnCallNgobrolAPI
 * callback given to the constructor. The four methods differ in what they send: a form field
 * "data", form fields accountID and token, a JSON object body with a JSON array response, or
 * nothing. They also differ in which responses they check and which queue they use. A failure
 * passes a message and a code: 1 for an exception while building or queuing the request, 2 for a
 * Volley error, and 15 for a missing or non-JSON response.
 */
package com.draritor.ownNgobrol2.module.general.api.request;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.request.CustomJsonArrayRequest;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.APIUtils;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;
import com.draritor.ownNgobrol2.service.MySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallNgobrolAPI {

    private String TAG = CallNgobrolAPI.class.getSimpleName();
    /**
     * Shared by all requests made through this instance; each result is delivered only through it.
     */
    OnCallNgobrolAPI onCallNgobrolAPI;

    public CallNgobrolAPI (OnCallNgobrolAPI onCallNgobrolAPI) {
        this.onCallNgobrolAPI = onCallNgobrolAPI;
    }

    /**
     * Sends jsonRequest form-encoded as the single field "data", and reports success only when
     * APIUtils.isJsonValid accepts the response.
     */
    public void callNgobrolAPI(final String jsonRequest, String url) {
        // Declared final so the anonymous getParams override can return it.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("data", jsonRequest);
        try {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Both a null response and an invalid one are reported with the same
                            // message and code 15.
                            if (response != null) {
                                if (APIUtils.isJsonValid(response)) {
                                    onCallNgobrolAPI.onCallNgobrolAPISuccess(response);
                                } else {
                                    onCallNgobrolAPI.onCallNgobrolAPIFailed("Terjadi kesalahan sistem, cobalah beberapa saat lagi", 15);
                                }
                            } else {
                                onCallNgobrolAPI.onCallNgobrolAPIFailed("Terjadi kesalahan sistem, cobalah beberapa saat lagi", 15);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            onCallNgobrolAPI.onCallNgobrolAPIFailed(error.getMessage(), 2);
                        }
                    }) {
                // Volley calls getParams to build the form-encoded POST body.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return params;
                }
            };
            int socketTimeout = NgobrolConstant.VOLLEY_TIMEOUT; // 60 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, NgobrolConstant.VOLLEY_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            App.appController.addToRequestQueue(stringRequest);
        } catch (Exception e) {
            onCallNgobrolAPI.onCallNgobrolAPIFailed(e.getMessage(), 1);
        }
    }

    /**
     * Posts accountID and token as form fields and forwards any response as-is, with no null or
     * JSON check.
     */
    public void callNgobrolAPIIsDoku(final String strAccountID, final String token, String strUrl) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("accountID", strAccountID);
        params.put("token", token);
        Log.d(TAG, "NGOBROL API Trying to hit "+strUrl+" with parameter "+strAccountID);
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, strUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d(TAG, "NGOBROL API Got response "+response);
                            onCallNgobrolAPI.onCallNgobrolAPISuccess(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            onCallNgobrolAPI.onCallNgobrolAPIFailed(error.getMessage(), 2);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return params;
                }
            };
            int socketTimeout = 30000; // 30 seconds
            // With DefaultRetryPolicy the timeout grows by itself times the multiplier on each
            // retry; with DEFAULT_BACKOFF_MULT of 1, the single retry gets 30000 + 30000 × 1 =
            // 60000 ms.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            App.appController.addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.e(TAG, "Error getting STATUS : " + e.getMessage());
            onCallNgobrolAPI.onCallNgobrolAPIFailed(e.getMessage(), 1);
        }
    }

    /**
     * Posts jsonRequestData as a JSON body and expects a JSON array back, using the MySingleton
     * queue for the given context instead of App.appController. If jsonRequestData is not a JSON
     * object, new JSONObject throws JSONException to the caller before any request is queued, and
     * no callback runs.
     */
    public void callNgobrolContentTypeJsonApp(final String jsonRequestData, String url, Context context) throws JSONException {
        Log.d(TAG, "NGOBROL API Trying to hit "+url+" with parameter "+jsonRequestData);

        CustomJsonArrayRequest strRequest = new CustomJsonArrayRequest(Request.Method.POST,
                url,
                new JSONObject(jsonRequestData),
                new Response.Listener<JSONArray>()
                {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, "NGOBROL API Got response "+response);
                        // A null array, or one that fails isJsonValid, triggers neither callback.
                        if (response != null) {
                            if (APIUtils.isJsonValid(response.toString())) {
                                onCallNgobrolAPI.onCallNgobrolAPISuccess(response.toString());
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onCallNgobrolAPI.onCallNgobrolAPIFailed(error.getMessage(), 2);
                    }
                }
        );
        int socketTimeout = NgobrolConstant.VOLLEY_TIMEOUT; // 60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, NgobrolConstant.VOLLEY_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strRequest.setRetryPolicy(policy);
        MySingleton.getInstance(context)
                .addToRequestQueue(strRequest);
    }

    /**
     * Sends an empty POST. This method has no try/catch, so an exception while building or queuing
     * the request reaches the caller instead of the callback.
     */
    public void callNgobrolAPIWithoutParam(String strUrl){
        Log.d(TAG, "Trying to hit "+strUrl);
        StringRequest strReqMakePurchaseFrag = new StringRequest(Request.Method.POST, strUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Got Response : ", "Got response: " + response+" from "+"https://admin.chatapp.example/hit_c/get_bannerv2");
                        // The response is passed on unchecked, null or not.
                        onCallNgobrolAPI.onCallNgobrolAPISuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onCallNgobrolAPI.onCallNgobrolAPIFailed(error.getMessage(), 2);
                    }
                });
        int socketTimeout = 30000; // 30 seconds
        // Uses a 30 s timeout and one retry, the same policy as callNgobrolAPIIsDoku.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReqMakePurchaseFrag.setRetryPolicy(policy);
        App.appController.addToRequestQueue(strReqMakePurchaseFrag);
    }
}
