/*
 * Sends the wallet home-screen requests to one backend over Volley and hands each reply to the
 * attached presenter. Every method builds form parameters, wraps them in a POST StringRequest
 * against the base URL, sets a 60-second timeout with no retries, and queues the request on the
 * app's shared request queue; success and failure arrive later on separate listeners. Sign-on
 * stores the accessToken and systrace it receives, and the inquiry and balance calls read those
 * fields, so those calls depend on a successful sign-on first. onDetach clears the presenter, so
 * replies that arrive after that are dropped.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.home;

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

public class HomeHitAPI implements HomeInterface.APIInterface{

    /**
     * Base URL to which each endpoint path below is appended, for example "doku/balance".
     */
    private static String dokuURL = "https://admin.wallet-service.example/";
    private static final String ACTIVITY_NAME = "activityhome";
    private HomeInterface.HomePresenter presenter;
    /**
     * Session values filled in by a successful sign-on reply; they are null until then.
     */
    private String systrace, accessToken;

    /**
     * The presenter receives every result callback made below.
     */
    public HomeHitAPI(HomeInterface.HomePresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onHitCheckPasscode(final String userId, String passcode) {

        // The passcode check sends userID, passCode and a token from Config.getToken for that user
        // as one JSON string in the "data" form field.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userID", userId);
            jsonObject.put("passCode", passcode);
            jsonObject.put("token", Config.getToken(userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        params.put("data", jsonObject.toString());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, dokuURL+"Hit_c/checkPasscode", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Each listener checks for null because onDetach may have cleared the presenter
                // while the request was in flight.
                if (presenter != null) presenter.onCheckPasscode(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (presenter != null) presenter.onError();
            }
        }){
            // Volley calls getParams to build the form-encoded POST body, so the map prepared
            // above becomes the request body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        // DefaultRetryPolicy(60000, 0, ...) gives a single attempt with a 60000 ms timeout; with
        // zero retries the backoff multiplier has no effect.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.appController.addToRequestQueue(stringRequest);
    }

    @Override
    public void onHitCheckUser(String userId) {

        // Unlike the other calls, the user check sends accountID and token as separate form fields
        // instead of as one JSON string.
        final Map<String, String> params = new HashMap<>();
        params.put("accountID", userId);
        params.put("token", Config.getToken(userId));

        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    dokuURL + "doku/isdoku", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (presenter != null) presenter.onCheckUser(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                if (presenter != null) presenter.onError();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return params;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            App.appController.addToRequestQueue(stringRequest);
        }
        catch (Exception e) {
            // If building or queuing the request throws, the error is reported to the presenter
            // straight away.
            presenter.onError();
        }

    }

    @Override
    public void onHitInquiryUser(final String userId) {

        // Inquiry and balance both send the stored accessToken and systrace. Before sign-on those
        // fields are null, and org.json's put removes a key whose value is null, so the payload
        // then lacks both keys.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("userID", userId);
            jsonObject.put("systrace", systrace);
            jsonObject.put("token", Config.getToken(userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        // This call and the balance call use the upper-case "DATA" field name, while passcode,
        // sign-on and forgot-PIN use "data".
        params.put("DATA", jsonObject.toString());

        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, dokuURL+"doku/inquerycustomer", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (presenter != null) presenter.onGetUserInfo(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                if (presenter != null) presenter.onError();
                }
            }){
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            App.appController.addToRequestQueue(stringRequest);
        }
        catch (Exception e){
            presenter.onError();
        }

    }

    @Override
    public void onHitGetBalance(final String userID) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("userID", userID);
            jsonObject.put("systrace", systrace);
            jsonObject.put("token", Config.getToken(userID));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        params.put("DATA", jsonObject.toString());

        try {

            // The balance reply is passed on as the raw body with isError false, and a Volley
            // failure passes error.toString() with isError true, so the presenter must check the
            // flag before parsing.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, dokuURL + "doku/balance", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    //hit balance done..
                    //pass data to presenter..
                    boolean isError = false;
                    if (presenter != null) presenter.onGetBalance(response, isError);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    //if failed to hit balance
                    //pass data to presenter..
                    boolean isError = true;
                    if (presenter != null) presenter.onGetBalance(error.toString(), isError);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            App.appController.addToRequestQueue(stringRequest);

        }
        catch (Exception e){
            //if failed to hit balance
            //pass data to presenter..
            boolean isError = true;
            // A failure while building the request takes the same isError path as a network error.
            presenter.onGetBalance(e.toString(), isError);
        }



    }

    @Override
    public void onHitSignOn(String passcode, final String userId) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", userId);
            jsonObject.put("passcode", passcode);
            jsonObject.put("token", Config.getToken(userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        params.put("data", jsonObject.toString());

        try {
            // A reply counts as success only when its boolean STATUS is true; a false STATUS, a
            // missing key or unparseable JSON all end in onError.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, dokuURL + "doku/signon", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Returning early when detached also skips storing the session values.
                    if (presenter == null) return;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean status = jsonObject.getBoolean("STATUS");
                        if (status){
                            // The session values are kept for the inquiry and balance calls that
                            // follow.
                            accessToken = jsonObject.getString("accessToken");
                            systrace = jsonObject.getString("systrace");
                            // The presenter receives the same values that were just stored.
                            presenter.onGetSignOn(accessToken, systrace);
                        }
                        else {
                            presenter.onError();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        presenter.onError();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (presenter != null) presenter.onError();
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return params;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            App.appController.addToRequestQueue(stringRequest);

        }
        catch (Exception e){
            //if failed to hit signOn, or any other in progress..
            // then, pass to presenter..
            presenter.onError();
        }

    }

    // --- LUPA PIN ---- //

    @Override
    public void onHitForgotPin(String userId){
        // The forgot-PIN request carries only accountID in its JSON, without the token that the
        // other calls add.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountID", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        params.put("data", jsonObject.toString());
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, dokuURL+"hit_c/send_email_forgot_password", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (presenter != null) presenter.onResponseForgotApi(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (presenter != null) presenter.onError();
                }
            }){
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            App.appController.addToRequestQueue(stringRequest);
        }
        catch (Exception e){
            presenter.onError();
        }
    }

    // Ini di gunakan untuk menghapus reference
    @Override
    public void onDetach() {
        // After this, every listener above sees a null presenter and ignores its reply; requests
        // already queued still run, but their replies are dropped.
        presenter = null;
    }
}
