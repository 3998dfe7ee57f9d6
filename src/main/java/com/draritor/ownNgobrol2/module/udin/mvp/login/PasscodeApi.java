/*
 * Sends the login flow's HTTP POST requests through the app's shared Volley queue and passes each
 * raw reply to the presenter. Most calls wrap a JSON object in a single "data" or "DATA" form
 * field. Each one sets a 60-second timeout with no retries before enqueueing. The sign-on reply is
 * the only one parsed here. On success its accessToken and systrace are stored in fields, which
 * the inquiry and balance calls send later, so those two must run after a successful sign-on.
 * onDetach nulls the presenter, and every listener checks for null first, so replies arriving
 * afterwards are dropped.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.login;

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

public class PasscodeApi implements PasscodeInterface.PasscodeHit {

    private static final String ACTIVITY_NAME = "PASSCODE_ACTIVITY";

    /**
     * Set in the constructor and cleared by onDetach.
     */
    PasscodeInterface.PassPresenter presenter;
    /**
     * Filled only by a successful sign-on reply. Until then both are null, and JSONObject.put with
     * a null value leaves that key out of the request.
     */
    private String systrace;
    private String accessToken;

    public PasscodeApi(PasscodePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Posts userID, passCode and a token from Config.getToken as JSON under "data". The reply goes
     * to the presenter together with the passcode that was checked.
     */
    @Override
    public void onHitLogin(final String userId, final String passcode) {
        JSONObject innerObject = new JSONObject();
        try {
            innerObject.put("userID", userId);
            innerObject.put("passCode", passcode);
            innerObject.put("token", Config.getToken(userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> postParam = new HashMap<>();
        postParam.put("data", innerObject.toString());
        StringRequest jsonRequest = new StringRequest(Request.Method.POST,
                "https://admin.wallet.example/Hit_c/checkPasscode", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (presenter == null) return;
                presenter.onCheckPasscode(response, passcode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (presenter == null) return;
                presenter.onError();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return postParam;
            }
        };
        // DefaultRetryPolicy(60000, 0, 1.0f) means a 60,000 ms timeout and zero retries, so the
        // backoff multiplier has no effect. A slow server produces one onError after about a
        // minute.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        App.appController.addToRequestQueue(jsonRequest);
    }

    /**
     * This is the first call of the flow, made from onAttach. It sends plain form fields accountID
     * and token instead of a JSON blob.
     */
    @Override
    public void onHitCheckUser(final String userId) {
        final Map<String, String> params = new HashMap<>();
        params.put("accountID", userId);
        params.put("token", Config.getToken(userId));
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin.wallet.example/doku/isdoku",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (presenter == null) return;
                            presenter.onCheckUserResponse(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (presenter == null) return;
                    presenter.onError();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
            App.appController.addToRequestQueue(stringRequest);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    /**
     * Needs the accessToken and systrace from sign-on. The JSON goes under the upper-case key
     * "DATA", unlike login, sign-on and forgot.
     */
    @Override
    public void onHitInquiryUser(final String userId) {
        JSONObject innerObject = new JSONObject();
        try {
            innerObject.put("accessToken", accessToken);
            innerObject.put("userID", userId);
            innerObject.put("systrace", systrace);
            innerObject.put("token", Config.getToken(userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> params = new HashMap<>();
        params.put("DATA", innerObject.toString());
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://admin.wallet.example/doku/inquerycustomer", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (presenter == null) return;
                            presenter.onGetUserInfo(response);
                        }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (presenter == null) return;
                    presenter.onError();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
            App.appController.addToRequestQueue(stringRequest);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    /**
     * Sends the same payload shape as the inquiry call to a different endpoint. The reply goes to
     * onGetBalance.
     */
    @Override
    public void onHitGetBalance(final String userId) {
        JSONObject innerObject = new JSONObject();
        try {
            innerObject.put("accessToken", accessToken);
            innerObject.put("userID", userId);
            innerObject.put("systrace", systrace);
            innerObject.put("token", Config.getToken(userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> params = new HashMap<>();
        params.put("DATA", innerObject.toString());
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin.wallet.example/doku/balance",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (presenter == null) return;
                            presenter.onGetBalance(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (presenter == null) return;
                    presenter.onError();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
            App.appController.addToRequestQueue(stringRequest);


        } catch (Exception e) {
            presenter.onError();
        }
    }

    @Override
    public void onHitSignOn(final String passcode, final String userId) {
        JSONObject innerObject = new JSONObject();
        try {
            innerObject.put("account", userId);
            innerObject.put("passcode", passcode);
            innerObject.put("token", Config.getToken(userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> params = new HashMap<>();
        params.put("data", innerObject.toString());
        try {
            StringRequest jsonRequest = new StringRequest(Request.Method.POST,
                    "https://admin.wallet.example/doku/signon", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (presenter == null) return;
                    // A missing STATUS, or a true STATUS without an accessToken or systrace
                    // string, throws JSONException and is reported as an error. For example, a
                    // reply with STATUS true, accessToken "a" and systrace "s" stores both values
                    // and calls onGetSignOn.
                    try {
                        JSONObject result = new JSONObject(response);
                        boolean status = result.getBoolean("STATUS");
                        if (status) {
                            // The session values are kept for the inquiry and balance calls that
                            // follow.
                            accessToken = result.getString("accessToken");
                            systrace = result.getString("systrace");
                            presenter.onGetSignOn(accessToken, systrace);
                        } else {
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
                    if (presenter == null) return;
                    presenter.onError();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return params;
                }
            };
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
            App.appController.addToRequestQueue(jsonRequest);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    @Override
    public void onHitForgot(final String accountId) {
        JSONObject innerObject = new JSONObject();
        try {
            innerObject.put("accountID", accountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> params = new HashMap<>();
        params.put("data", innerObject.toString());
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin.wallet.example/hit_c/send_email_forgot_password",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (presenter == null) return;
                            presenter.onResponseForgotApi(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (presenter == null) return;
                    presenter.onError();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
            App.appController.addToRequestQueue(stringRequest);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    @Override
    public void onDetach() {
        presenter = null;
    }
}
