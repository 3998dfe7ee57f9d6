/*
 * Sends the two referral requests over Volley and hands each raw response string or failure back
 * to the presenter given at construction. Both methods build a JSON object and serialise it into
 * the single form field "data". Each then POSTs it with a 60-second timeout and no retries, and
 * queues it on the app's request queue. Failures reach the presenter through one callback whose
 * flag tells it which request failed: false for the referral page, true for uplink validation.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.referral;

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

    private ReferralInterface.ReferralPresenter presenter;

    public ReferralHitAPI (ReferralInterface.ReferralPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHitReferralAPI(String userId) {
        JSONObject request = new JSONObject();
        try {
            request.put("userID", userId);
            request.put("groupID", 9);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Final so the anonymous request can return it from getParams; Volley form-encodes this
        // map as the POST body.
        final Map<String, String> params = new HashMap<>();
        params.put("data", request.toString());

        StringRequest connectReq = new StringRequest(Request.Method.POST,
                "https://admin.chat.example/hit_c/referral_page", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                presenter.onReferralResult(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                presenter.onError(false);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // Zero retries means a single attempt that fails after 60 seconds without a response, the
        // same span as the activity's progress-dialog timeout.
        connectReq.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.appController.addToRequestQueue(connectReq);
    }

    @Override
    public void onHitUplinkAPI(String userId, String refId, String referralUplink) {
        JSONObject request = new JSONObject();
        try {
            request.put("userID", userId);
            request.put("refID", refId);
            request.put("referralUplink", referralUplink);
            request.put("groupID", 9);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        params.put("data", request.toString());

        StringRequest connectReq = new StringRequest(Request.Method.POST,
                "https://admin.chat.example/Hit_c/validate_referral_code", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                presenter.onValidateResult(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // true makes the presenter show an alert instead of disabling the entry form.
                presenter.onError(true);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        connectReq.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.appController.addToRequestQueue(connectReq);

    }
}
