/*
 * Sends the registration screen's three POST requests with Volley and reports each outcome to the
 * presenter given to the constructor. Sign-on parses its reply here and hands over the access
 * token and systrace. Sign-up and referral pass the raw response text to the presenter, which
 * parses it. Every request starts with a 30-second timeout and is queued through
 * App.appController, and Volley error callbacks reach the presenter's onError. Calls return at
 * once; results arrive later through listeners that Volley runs on the main thread.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.register;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterHitAPI implements RegisterInterface.RegisterApi {

    /**
     * Target of every listener callback below; set once in the constructor and never replaced.
     */
    private RegisterInterface.RegisterPresenter presenter;
    /**
     * Hold the values from the most recent sign-on reply whose systrace passed the check; they are
     * written only in onHitSignOn.
     */
    private String systrace;
    private String accessToken;

    public RegisterHitAPI(RegisterInterface.RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHitSignOn() {
        // Anything thrown while building or queuing the request is reported as onError instead of
        // reaching the caller.
        try {
            StringRequest strRequest = new StringRequest(Request.Method.POST,
                    "https://admin.service.example/udin/signon",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                // A missing systrace key throws JSONException and ends in onError.
                                // Any systrace text containing "null", such as "null" or
                                // "abcnull", also counts as a failed sign-on.
                                if (!jsonObject.getString("systrace").contains("null")) {
                                    // systrace is assigned before accessToken is read, so a reply
                                    // without accessToken leaves this field updated even though
                                    // onError is what gets reported.
                                    systrace = jsonObject.getString("systrace");
                                    accessToken = jsonObject.getString("accessToken");
                                    presenter.onGetSignOn(accessToken, systrace);
                                } else {
                                    presenter.onError();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                presenter.onError();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            presenter.onError();
                        }
                    }
            );

            // DefaultRetryPolicy adds timeout times multiplier to the timeout on each retry. With
            // the library defaults of one retry and multiplier 1, the first attempt waits 30000 ms
            // and the retry waits 60000 ms before onError.
            strRequest.setRetryPolicy(new
                    DefaultRetryPolicy(30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            App.appController.addToRequestQueue(strRequest);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    /**
     * Builds one JSON object from the sign-up fields and posts it as a single form field named
     * DATA; the reply text goes to onRegisterResult unparsed. msisdn must be non-null because it
     * is trimmed, and the trimmed value is used both as userID and as the input to
     * Config.getToken.
     */
    @Override
    public void onHitSignUp(final String msisdn, String email, String customerName, String passcode, String type, String identityNo) {
        JSONObject jsonObject = new JSONObject();

        try {
            // org.json's put with a null value removes the key, so a null name, passcode, type or
            // identity number leaves that field out of the payload instead of sending null.
            jsonObject.put("customerName", customerName);
            // A null email, an empty one, or one that is exactly the text "null" is sent as an empty
            // customerEmail.
            if (email != null && !email.equals("null") && email.length() > 0) {
                jsonObject.put("customerEmail", email);
            } else {
                jsonObject.put("customerEmail", "");
            }
            jsonObject.put("userID", msisdn.trim());
            jsonObject.put("passcode", passcode);
            jsonObject.put("token", Config.getToken(msisdn.trim()));
            jsonObject.put("customerIdentityType", type);
            jsonObject.put("customerIdentityNo", identityNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String parameter = jsonObject.toString();
        final Map<String, String> params = new HashMap<>();
        // Volley form-encodes what getParams returns into the POST body, so the server receives
        // the whole JSON text as the value of DATA.
        params.put("DATA", parameter);

        try {
            StringRequest strRequest = new StringRequest(Request.Method.POST,
                    "https://admin.service.example/udin/signup",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            presenter.onRegisterResult(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            presenter.onError();
                        }
                    }
            ) {
                // This override is what puts the payload in the body; without it the POST would
                // carry no parameters.
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };

            strRequest.setRetryPolicy(new
                    DefaultRetryPolicy(30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            App.appController.addToRequestQueue(strRequest);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    /**
     * Posts the user id as JSON under the lowercase form field data and forwards the raw reply to
     * onReferralResult. Construction and queuing are not inside a try block here, so an exception
     * there propagates to the caller.
     */
    @Override
    public void onHitRefferal(String userId) {
        JSONObject jObject = new JSONObject();

        try {
            jObject.put("userID", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String post = jObject.toString();

        final Map<String, String> params = new HashMap<>();
        params.put("data", post);

        StringRequest req = new StringRequest(Request.Method.POST,
                "https://admin.service.example/hit_c/referral_page",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        presenter.onReferralResult(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                presenter.onError();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // Three retries with multiplier 1 give attempt timeouts of 30000, 60000, 120000 and 240000
        // ms before onError is called.
        req.setRetryPolicy(new DefaultRetryPolicy(30000,
                3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.appController.addToRequestQueue(req);
    }
}
