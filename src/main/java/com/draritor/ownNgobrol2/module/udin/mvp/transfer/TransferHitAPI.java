/*
 * Sends the transfer screen's backend requests with Volley and hands each raw response string back
 * to the presenter. Every method builds a JSONObject and puts its text under the single form field
 * DATA. It posts that field and, on success, calls the matching presenter result method, passing
 * along caller values the server does not echo. Any Volley error goes to
 * presenter.onErrorResponse. The presenter sets the order: profile lookup, then transfer, then
 * transfer confirm with the tracking id the transfer returned. The upgrade request stands apart.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.transfer;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.module.udin.mvp.Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferHitAPI implements TransferInterface.TransferApi{

    private TransferInterface.TransferPresenter presenter;
    /**
     * Session values are fixed at construction, and only the transfer-confirm request sends them.
     */
    private String accessToken, systrace;

    public TransferHitAPI(TransferInterface.TransferPresenter presenter, String accessToken, String systrace) {
        this.presenter = presenter;
        this.accessToken = accessToken;
        this.systrace = systrace;
    }

    @Override
    public void onHitTransferConfirm(String trackingId, final String receiver, final String receiverName, final String ammount, String sender) {
        JSONObject data = new JSONObject();
        try {
            data.put("accessToken", accessToken);
            data.put("systrace", systrace);
            data.put("sender", sender);
            data.put("receiver", receiver);
            // Config.getToken computes the token from the sender; the transfer and upgrade
            // requests derive theirs the same way from their own account value.
            data.put("token", Config.getToken(sender));
            data.put("trackingId", trackingId);
        }catch (JSONException e){
            e.printStackTrace();
        }

        // The POST body is built from getParams as form fields, so the whole JSON travels as the
        // text of one DATA field.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("DATA", data.toString());
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://admin.backend.example/doku/transferConfirm",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        presenter.onResultTransferConfirm(response, receiver, receiverName, ammount);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                presenter.onErrorResponse();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };


        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Enqueueing starts the request, and the listeners above run when it finishes, on the main
        // thread as Volley delivers by default.
        App.appController.addToRequestQueue(strReq);
    }

    @Override
    public void onHitTransferApi(String senderAccount, String receiverAccountId, final String receivername, final String ammount) {
        JSONObject data = new JSONObject();
        try {
            data.put("senderAccountId", senderAccount.trim());
            data.put("receiverAccountId", receiverAccountId.trim());
            data.put("amount", ammount.trim());
            data.put("token", Config.getToken(senderAccount));
        }catch (JSONException e){
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<String, String>();
        params.put("DATA", data.toString());
        // Unlike the other methods, building and queueing this request is guarded, so an exception
        // thrown here is reported through onErrorResponse just like a network error.
        try {
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    "https://admin.backend.example/doku/transfer",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            presenter.onResultTransfer(response, receivername, ammount);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    presenter.onErrorResponse();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    return params;
                }

            };
            // The request has a 60000 ms timeout and zero retries, so Volley does not resend a
            // timed-out POST. The failure reaches presenter.onErrorResponse once.
            strReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            App.appController.addToRequestQueue(strReq);
        }catch (Exception e){
            presenter.onErrorResponse();
        }
    }

    @Override
    public void onHitUpgradeApi(String userId) {
        JSONObject data = new JSONObject();
        try {
            data.put("userID", userId);
            data.put("token", Config.getToken(userId));
        }catch (JSONException e){
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<String, String>();
        params.put("DATA", data.toString());
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://admin.backend.example/doku/upgrade",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        presenter.onUpgradeResult(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                presenter.onErrorResponse();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };


        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.appController.addToRequestQueue(strReq);
    }

    @Override
    public void onHitGetProfileUdin(String senderAccount, String receiverAccountId, final String ammount, final String senderName) {
        JSONObject data = new JSONObject();
        try {
            data.put("accountId", receiverAccountId);
        }catch (JSONException e){
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<String, String>();
        params.put("DATA", data.toString());
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://admin.backend.example/Doku/getProfileUdin",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        presenter.onGetProfileUdinResult(response, ammount, senderName);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                presenter.onErrorResponse();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.appController.addToRequestQueue(strReq);
    }
}
