/*
 * Sends the home screen's server calls as Volley POST requests and passes each response or failure
 * back to the presenter. Each onHit method builds form parameters and gives the request a
 * 30-second timeout with one retry. It then records the request and hands it to the app-wide
 * queue. Most methods send a single JSON string under "data" or "DATA"; the user check sends plain
 * fields instead. A successful sign-on stores accessToken and systrace in fields that the later
 * inquiry and balance bodies read, so those two calls rely on sign-on having succeeded first.
 * onDetach cancels every recorded request and drops the presenter.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.home;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeHitAPI implements HomeInterface.APIInterface {
    private static final String ACTIVITY_NAME = "activityhome";
    /**
     * Session values written only by a sign-on response whose STATUS is true, and read when
     * building the inquiry and balance request bodies.
     */
    private String accessToken;
    private String systrace;
    private HomeInterface.HomePresenter presenter;
    /**
     * Holds every request handed to the queue so onDetach can cancel them. Entries are not removed
     * when a request completes, only when onDetach clears the list.
     */
    private final List<Request<?>> pendingRequests = new ArrayList<Request<?>>();

    /**
     * The presenter receives every success and error callback. HomeImpPresenter creates this
     * object in onAttach, passing itself.
     */
    public HomeHitAPI(HomeInterface.HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHitCheckPasscode(String userId, String passcode) {
        // The body is one JSON object sent as the single form field "data". A JSONException is
        // only printed, so the request still goes out with whatever fields were added before it.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("userID", userId);
            jsObj.put("passCode", passcode);
            jsObj.put("token", Config.getToken(userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("data", jsObj.toString());

        // The raw response string goes to the presenter unparsed; the presenter reads STATUS from
        // it.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin.service.example/Hit_c/checkPasscode",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        presenter.onCheckPasscode(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                presenter.onError();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // Volley's DefaultRetryPolicy with a 30000 ms timeout, one retry and the default backoff
        // multiplier of 1. The retry's timeout is the current timeout plus timeout × multiplier,
        // so the first attempt waits 30 s and the retry 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Recorded before queuing so that a detach happening at any point afterwards can cancel
        // it.
        pendingRequests.add(stringRequest);
        App.appController.addToRequestQueue(stringRequest);
    }

    @Override
    public void onHitCheckUser(String userId) {
        // Unlike the other calls, this one sends accountID and token as two separate form fields
        // rather than as a JSON string.
        String userCheckURl = "https://admin.service.example/udin/isUdin";
        Map<String, String> params = new HashMap<String, String>();
        params.put("accountID", userId);
        params.put("token", Config.getToken(userId));
        // Any exception thrown while building or queuing the request is reported through
        // presenter.onError instead of propagating to the caller.
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, userCheckURl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            presenter.onCheckUser(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    presenter.onError();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return params;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            pendingRequests.add(stringRequest);
            App.appController.addToRequestQueue(stringRequest);
        } catch (Exception e) {
            presenter.onError();
        }

    }

    @Override
    public void onHitInquiryUser(String userId) {
        // accessToken and systrace come from the last successful sign-on. This body is sent under
        // the upper-case key "DATA", while the passcode, sign-on and forgot calls use "data".
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("accessToken", accessToken);
            jsObj.put("userID", userId);
            jsObj.put("systrace", systrace);
            jsObj.put("token", Config.getToken(userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("DATA", jsObj.toString());

        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin.service.example/udin/inquerycustomer",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            presenter.onGetUserInfo(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    presenter.onError();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            pendingRequests.add(stringRequest);
            App.appController.addToRequestQueue(stringRequest);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    @Override
    public void onHitGetBalance(String userId) {
        // Same body shape as the inquiry call, posted to the balance endpoint.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("accessToken", accessToken);
            jsObj.put("userID", userId);
            jsObj.put("systrace", systrace);
            jsObj.put("token", Config.getToken(userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("DATA", jsObj.toString());

        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin.service.example/udin/balance",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The balance call is the only one that reports through a single
                            // callback with an error flag instead of onError. This lets the
                            // presenter choose refresh or initial-load UI for both outcomes.
                            presenter.onGetBalance(response, false);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On failure, the error's text is passed in place of a response body, with
                    // isError set to true.
                    presenter.onGetBalance(volleyError.toString(), true);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            pendingRequests.add(stringRequest);
            App.appController.addToRequestQueue(stringRequest);
        } catch (Exception e) {
            // Exceptions raised while building or queuing take the same error route, carrying the
            // exception's text.
            presenter.onGetBalance(e.toString(), true);
        }
    }

    @Override
    public void onHitSignOn(String inputPassword, String userId) {
        // The password is sent under the key "passcode" with the account id under "account". These
        // key names differ from the ones the passcode check uses.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("account", userId);
            jsObj.put("passcode", inputPassword);
            jsObj.put("token", Config.getToken(userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("data", jsObj.toString());

        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin.service.example/udin/signon",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The response is parsed here rather than in the presenter,
                                // because the session values must be stored on this object. A
                                // missing STATUS, accessToken or systrace throws JSONException and
                                // ends in onError.
                                JSONObject jsonObject = new JSONObject(response);
                                Boolean status = jsonObject.getBoolean("STATUS");
                                if (status) {
                                    // The session values are kept for the inquiry and balance
                                    // calls that follow.
                                    accessToken = jsonObject.getString("accessToken");
                                    systrace = jsonObject.getString("systrace");
                                    // The stored values are also handed to the presenter, which
                                    // then starts the inquiry call.
                                    presenter.onGetSignOn(accessToken, systrace);
                                } else {
                                    // A STATUS of false is reported as a generic error, with no
                                    // server message passed along.
                                    presenter.onError();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                presenter.onError();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    presenter.onError();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return params;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            pendingRequests.add(stringRequest);
            App.appController.addToRequestQueue(stringRequest);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    @Override
    public void onHitForgotPin(String userId) {
        // This body carries only accountID, with no token.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("accountID", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("data", jsObj.toString());

        try {
            // The raw body goes to the presenter, which reads "status" and "info" from it.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin.service.example/hit_c/send_email_forgot_password",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            presenter.onResponseForgotApi(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    presenter.onError();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            pendingRequests.add(stringRequest);
            App.appController.addToRequestQueue(stringRequest);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    @Override
    public void onDetach() {
        // Cancels queued requests so no callback is delivered, then releases the presenter
        // reference so this object no longer holds it after the screen detaches.
        for (Request<?> request : pendingRequests) {
            request.cancel();
        }
        // Emptying the list releases the cancelled requests, so a later detach has nothing left to
        // cancel.
        pendingRequests.clear();
        presenter = null;
    }
}
