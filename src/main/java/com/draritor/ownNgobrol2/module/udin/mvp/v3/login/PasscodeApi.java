/*
 * Sends the passcode flow's five POST requests through the app's Volley queue and passes each
 * reply to the presenter. Each request is form-encoded through getParams. Login, sign-on, inquiry
 * and balance wrap a JSON object in one field, while the user check sends plain fields. Sign-on
 * saves accessToken and systrace in fields that the later inquiry and balance requests read, so
 * the presenter's order is user check, login, sign-on, inquiry, balance. After onDetach every
 * Volley listener returns without touching the presenter.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.login;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PasscodeApi implements PasscodeInterface.PasscodeHit{

    /**
     * Set by the constructor and cleared by onDetach; each Volley listener checks it for null
     * first.
     */
    PasscodeInterface.PassPresenter presenter;
    /**
     * Both stay null until a sign-on reply has STATUS true; from then on, each inquiry and balance
     * request from this object reuses them.
     */
    private String systrace;
    private String accessToken;
    private static final String ACTIVITY_NAME = "PASSCODE_ACTIVITY";

    public PasscodeApi(PasscodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHitLogin(final String userID, final String passcode) {

        // Key names are case-sensitive: passCode here, but passcode in the sign-on payload.
        JSONObject userDebit = new JSONObject();
        try {
            userDebit.put("userID", userID);
            userDebit.put("passCode", passcode);
            userDebit.put("token", Config.getToken(userID));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String userParams = userDebit.toString();

        final Map<String, String> params = new HashMap<>();
        // The JSON is sent as the text of one form field named data, lower case, whereas the
        // inquiry and balance requests use DATA.
        params.put("data", userParams);


        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST,
                "https://admin.walletapp.example/udin/login",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (presenter == null) return;
                        // The raw reply and the typed passcode go to onCheckPasscode, which
                        // decides whether to sign on.
                        presenter.onCheckPasscode(response, passcode);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (presenter == null) return;
                        presenter.onError();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when building the POST body and form-encodes this map.
                return params;
            }
        };
        // 30000 ms first timeout, one retry, backoff 1.0. On retry Volley adds timeout times
        // multiplier, so the retry waits 30000 + 30000 × 1.0 = 60000 ms, about 90 s in all before
        // the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        App.appController.addToRequestQueue(request);
    }

    @Override
    public void onHitCheckUser(final String userID) {
        // The user check sends accountID and token as two plain form fields, with no JSON
        // wrapping.
        final Map<String, String> params = new HashMap<>();
        params.put("accountID", userID);
        params.put("token", Config.getToken(userID));

        // Exceptions while building or queueing the request go to presenter.onError, the same path
        // as a network error.
        try {
            StringRequest request = new StringRequest(com.android.volley.Request.Method.POST,
                    "https://admin.walletapp.example/udin/isUdin",
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (presenter == null) return;
                            // The raw reply goes to onCheckUserResponse, which reads STATUS.
                            presenter.onCheckUserResponse(response);
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (presenter == null) return;
                            presenter.onError();
                        }
                    }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return params;
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            App.appController.addToRequestQueue(request);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    @Override
    public void onHitInquiryUser(final String userID) {
        // Before a sign-on has succeeded, accessToken and systrace are null, and org.json's put
        // leaves those keys out instead of sending null.
        JSONObject data = new JSONObject();
        try {
            data.put("accessToken", accessToken);
            data.put("userID", userID);
            data.put("systrace", systrace);
            data.put("token", Config.getToken(userID));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String dataParams = data.toString();

        final Map<String, String> params = new HashMap<>();
        // Upper-case DATA for this endpoint and the balance one, unlike the lower-case data of
        // login and sign-on.
        params.put("DATA", dataParams);

        try {
            StringRequest request = new StringRequest(com.android.volley.Request.Method.POST,
                    "https://admin.walletapp.example/udin/inquerycustomer",
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (presenter == null) return;
                            // The raw reply goes to onGetUserInfo, which fills the HomeModel and
                            // then asks for the balance.
                            presenter.onGetUserInfo(response);
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (presenter == null) return;
                            presenter.onError();
                        }
                    }){
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            App.appController.addToRequestQueue(request);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    @Override
    public void onHitGetBalance(final String userID) {
        // Same payload as the inquiry request, carrying the saved sign-on values.
        JSONObject data = new JSONObject();
        try {
            data.put("accessToken", accessToken);
            data.put("userID", userID);
            data.put("systrace", systrace);
            data.put("token", Config.getToken(userID));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String dataParams = data.toString();

        final Map<String, String> params = new HashMap<>();
        params.put("DATA", dataParams);

        try {
            StringRequest request = new StringRequest(com.android.volley.Request.Method.POST,
                    "https://admin.walletapp.example/udin/balance",
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (presenter == null) return;
                            // The reply goes to onGetBalance, the last step before the view's
                            // onSuccess.
                            presenter.onGetBalance(response);
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (presenter == null) return;
                            presenter.onError();
                        }
                    }){
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            App.appController.addToRequestQueue(request);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    @Override
    public void onHitSignOn(final String passcode, final String userID) {
        JSONObject data = new JSONObject();
        try {
            // This payload names the user account and the passcode key passcode, unlike login's
            // userID and passCode.
            data.put("account", userID);
            data.put("passcode", passcode);
            data.put("token", Config.getToken(userID));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String dataParams = data.toString();

        final Map<String, String> params = new HashMap<>();
        params.put("data", dataParams);

        try {
            StringRequest request = new StringRequest(com.android.volley.Request.Method.POST,
                    "https://admin.walletapp.example/udin/signon",
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (presenter == null) return;
                            // Unlike the other endpoints, this reply is parsed here. STATUS false,
                            // a missing STATUS, text that is not JSON, or a missing accessToken or
                            // systrace all end in presenter.onError.
                            try {
                                JSONObject result = new JSONObject(response);
                                boolean status = result.getBoolean("STATUS");

                                if(status){
                                    // The session values are kept for the inquiry and balance
                                    // calls that follow.
                                    accessToken = result.getString("accessToken");
                                    systrace = result.getString("systrace");
                                    presenter.onGetSignOn(accessToken, systrace);
                                }else {
                                    presenter.onError();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                presenter.onError();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (presenter == null) return;
                            presenter.onError();
                        }
                    }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return params;
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            App.appController.addToRequestQueue(request);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    @Override
    public void onDetach() {
        // After this, pending listeners return early; the saved accessToken and systrace are kept.
        presenter = null;
    }
}
