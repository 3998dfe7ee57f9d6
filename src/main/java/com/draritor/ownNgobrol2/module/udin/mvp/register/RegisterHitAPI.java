/*
 * Sends the registration screen's three POST calls through the app's shared Volley queue and turns
 * each reply into a callback on the presenter given to the constructor. Sign-on parses its reply
 * here, while sign-up and referral hand the raw body to the presenter to parse. Network errors,
 * malformed or partial JSON in the sign-on reply, and exceptions while building the sign-on or
 * sign-up request all end in presenter.onError.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.register;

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

public class RegisterHitAPI implements RegisterInterface.RegisterApi {
    private RegisterInterface.RegisterPresenter presenter;
    /**
     * Set only by a successful sign-on reply, together with accessToken; until then both stay
     * null.
     */
    private String systrace;
    private String accessToken;

    public RegisterHitAPI(RegisterInterface.RegisterPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onHitSignOn() {
        try {
            StringRequest request = new StringRequest(Request.Method.POST, "https://admin.chatservice.example/doku/signon", new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    try {
                        JSONObject jObject = new JSONObject(result);
                        // getString throws JSONException when the key is absent, which lands in
                        // the catch below; a JSON null is read back as the text "null", so this
                        // check sends it, and any value that merely contains those letters, to
                        // onError.
                        if (!jObject.getString("systrace").contains("null")) {
                            systrace = jObject.getString("systrace");
                            accessToken = jObject.getString("accessToken");

                            presenter.onGetSignOn(accessToken, systrace);
                        } else {
                            presenter.onError();
                        }
                    }catch (JSONException e){
                        e.printStackTrace();

                        presenter.onError();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    presenter.onError();
                }
            });
            // A 60-second timeout with zero retries means a timed-out attempt is not resent and
            // goes straight to onErrorResponse.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
            App.appController.addToRequestQueue(request);
        } catch (Exception ex) {
            presenter.onError();
        }
    }

    @Override
    public void onHitSignUp(String msisdn, String email, String name, final String pin) {
        JSONObject DATA = new JSONObject();
        try {
            DATA.put("customerName", name);
            DATA.put("customerEmail", email);
            DATA.put("userID", msisdn.trim());
            DATA.put("passcode", pin);
            DATA.put("token", Config.getToken(msisdn.trim()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        params.put("DATA", DATA.toString());

        try{
            StringRequest request = new StringRequest(Request.Method.POST, "https://admin.chatservice.example/doku/signup", new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    presenter.onRegisterResult(result);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    presenter.onError();
                }
            }){
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
            App.appController.addToRequestQueue(request);
        }catch (Exception ex){
            presenter.onError();
        }
    }

    @Override
    public void onHitRefferal(String msisdn) {
        JSONObject data = new JSONObject();
        try {
            data.put("userID", msisdn);
        }catch (JSONException e){
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        params.put("data", data.toString());

        StringRequest request = new StringRequest(Request.Method.POST, "https://admin.chatservice.example/hit_c/referral_page", new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                presenter.onReferralResult(result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                presenter.onError();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // Unlike the other two calls this allows three retries; with a backoff multiplier of 1.0,
        // Volley adds the current timeout to itself on each retry, so the attempts wait 60, 120,
        // 240 and 480 seconds before onErrorResponse fires.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 3, 1.0f));
        App.appController.addToRequestQueue(request);
    }
}
