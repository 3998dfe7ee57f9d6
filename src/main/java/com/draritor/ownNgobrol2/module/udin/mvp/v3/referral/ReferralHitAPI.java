/*
 * Sends the two referral requests to the backend with Volley and hands each result back to the
 * presenter it was built with. Each request packs its fields into one JSON object, sends that
 * object as a single form field, and uses the same timeout and retry policy. Success passes the
 * raw response string on unparsed. Failure calls onError, with false for the referral page request
 * and true for uplink validation, so the presenter can tell the two apart.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.referral;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralHitAPI implements ReferralInterface.ReferralAPI {
    /**
     * Receives every success and error callback; it is fixed at construction.
     */
    private ReferralInterface.ReferralPresenter presenter;

    public ReferralHitAPI(ReferralInterface.ReferralPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHitReferralAPI(final String userId) {

        // If a put throws, the exception is only printed and the request is still sent with the
        // fields added so far.
        JSONObject data = new JSONObject();
        try {
            data.put("userID",userId);
            data.put("groupID",9);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley form-encodes these params for a POST, so the body carries exactly one field,
        // "data", whose value is the JSON text, e.g. data={"userID":"0812...","groupID":9}.
        final Map<String,String> params = new HashMap<>();
        params.put("data",data.toString());

        StringRequest request = new StringRequest(Request.Method.POST, "https://admin.app-backend.example/hit_c/referral_page", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers this on the main thread; the presenter does all the parsing.
                presenter.onReferralResult(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // false marks a referral page failure, which the presenter treats differently from
                // an uplink failure.
                presenter.onError(false);

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // 30000 ms first timeout, one retry, multiplier 1.0: the retry timeout becomes 30000 +
        // 30000 × 1.0 = 60000 ms, so the worst case is about 90 s before the error callback.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // Uses the shared application request queue, so cancelPendingRequests elsewhere can cancel
        // this request.
        App.appController.addToRequestQueue(request);
    }

    @Override
    public void onHitUplinkAPI(final String userId, final String refId, final String referralUplink) {

        JSONObject data = new JSONObject();
        try {
            data.put("userID",userId);
            data.put("refID",refId);
            data.put("referralUplink",referralUplink);
            data.put("groupID",9);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String,String> params = new HashMap<>();
        params.put("data",data.toString());

        StringRequest request = new StringRequest(Request.Method.POST, "https://admin.app-backend.example/Hit_c/validate_referral_code", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                presenter.onValidateResult(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // true routes the failure to the presenter's alert branch instead of disabling the
                // form.
                presenter.onError(true);

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        App.appController.addToRequestQueue(request);
    }
}
