/*
 * Sends the two network requests of the forgot-passcode flow through the app's shared Volley queue
 * and hands each result to the presenter given to the constructor. Each request builds a JSON
 * object holding the account id and a token from Config, posts it as the form field DATA, and
 * sends any Volley error to presenter.onError.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.forgotpass;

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

public class ForgetPasscodeApi implements ForgetPasscodeInterface.api {

    private ForgetPasscodeInterface.presenter presenter;
    private static final String ACTIVITY_NAME = "FORGET_ACTIVITY";


    public ForgetPasscodeApi(ForgetPasscodeInterface.presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void hitOTPApi(final String userId) {
        StringRequest otpRequest;

        // If a put throws, the error is only printed, and the request still goes out with whatever
        // fields were added before it.
        JSONObject mainObj = new JSONObject();
        try {
            mainObj.put("accountID", userId);
            mainObj.put("token", Config.getToken(userId));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        params.put("DATA", mainObj.toString());

        // Because getParams is overridden, the body is sent as a URL-encoded form; the raw
        // response text reaches onResponseOtp without being parsed.
        otpRequest = new StringRequest(Request.Method.POST, "https://admin.wallet-service.example/udin/otp",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    presenter.onResponseOtp(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure ends here once the retry is used up, including timeouts and error
                // status codes.
                presenter.onError();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        //retry mechanism
        otpRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The retry policy allows one retry: the first attempt waits 30 s, and the retry waits 60
        // s because the default backoff multiplier of 1 doubles the timeout.
        App.appController.addToRequestQueue(otpRequest);
    }

    @Override
    public void hitForgotApi(final String userId, final String noId) {
        StringRequest forgotRequest;

        JSONObject mainObj = new JSONObject();
        try {
            mainObj.put("accountID", userId);
            // The identity number typed by the user is sent with the same account id and token as
            // the OTP request.
            mainObj.put("customerIdentityNo", noId);
            mainObj.put("token", Config.getToken(userId));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        params.put("DATA", mainObj.toString());

        forgotRequest = new StringRequest(Request.Method.POST, "https://admin.wallet-service.example/udin/forgotPasscode",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        presenter.onResponseForgot(response);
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

        //retry mechanism
        forgotRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // With the same retry policy, a slow server can take about 90 s before onError, but the
        // activity's 60-second dialog timeout may cancel the request first.
        App.appController.addToRequestQueue(forgotRequest);
    }
}
