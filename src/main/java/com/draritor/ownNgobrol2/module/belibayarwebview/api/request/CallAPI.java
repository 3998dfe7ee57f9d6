/*
 * Sends four kinds of HTTP request through the Volley queue held by App.appController and reports
 * each outcome through a callback interface. Each constructor stores exactly one listener and
 * leaves the other three null, so an instance has a callback only for the call method that matches
 * the listener it was built with. Every call method returns right after queuing its request; the
 * result arrives later through the matching listener's success or failure method. POST bodies go
 * out as form parameters returned by getParams, and responses are parsed with org.json and, where
 * a model is needed, Gson.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.module.belibayarwebview.constant.BeliBayarConstantVar;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CekStatusModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.PaymentConfirmModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.PostPaymentConfirmationItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CallAPI {

    HashMap<String, String> hMapItemStruk;

    private String TAG = CallAPI.class.getSimpleName();

    /**
     * Only one of these four listeners is non-null per instance, depending on which constructor
     * was used; the call methods use their own listener without a null check.
     */
    private OnCallCheckUserDokuApiListener checkUserDokuApiListener;
    private OnCallUdinSignOnApiListener udinSignOnApiListener;
    private OnCallPaymentConfirmationListener paymentConfirmationListener;
    private OnCallOpenStrukAPIListener openStrukAPIListener;


    /**
     * Each constructor overload selects by the listener's interface type which call method this
     * instance can report back from.
     */
    public CallAPI(OnCallCheckUserDokuApiListener listener){
        checkUserDokuApiListener = listener;
    }

    public CallAPI(OnCallOpenStrukAPIListener listener){
        openStrukAPIListener = listener;
    }

    public CallAPI(OnCallPaymentConfirmationListener listener){
        paymentConfirmationListener = listener;
    }

    public CallAPI(OnCallUdinSignOnApiListener listener){
        udinSignOnApiListener = listener;
    }


    /**
     * The failure methods of these interfaces receive either a BeliBayarConstantVar code or a bare
     * literal number, depending on the call site.
     */
    public interface OnCallCheckUserDokuApiListener{
        void onCallCheckUserDokuApiSuccess(boolean isDokuUser);
        void onCallCheckUserDokuApiFailed(int errorFailedCode);
    }

    public interface  OnCallOpenStrukAPIListener{
        /**
         * chartTable is the raw text of DATA.chart_table, passed alongside the model that Gson
         * builds from the same response.
         */
        void onCallOpenStrukSuccess(CekStatusModel temporaryReceiptItem, String chartTable);
        void onCallOpenStrukFailed(int errorFailedCode);
    }


    public interface OnCallPaymentConfirmationListener{
        void onCallPaymentConfirmationSuccess(PostPaymentConfirmationItem postPaymentConfirmationItem, String chartTable);
        void onCallPaymentConfirmationFailed(int errorFailedCode, String message);
    }

    public interface OnCallUdinSignOnApiListener{
        void onCallUdinSignOnApiListenerSuccess(String accessToken, String systrace);
        void onCallUdinSignOnApiListenerFailed(int errorFailedCode);
    }

    /**
     * Posts the trxID wrapped in a JSON string under the single form field "data", then parses the
     * reply into a CekStatusModel plus the chart_table text.
     */
    public void callOpenStrukAPI(final String trxID) {
        Log.d(TAG, "Trying to get receipt for: " + trxID);
        final JSONObject objectRequest = new JSONObject();
        try {
            objectRequest.put("trxID", trxID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> params = new HashMap<>();
        // Removes every backslash from the serialized JSON; for example, a trxID of A/1 serializes
        // as {"trxID":"A\/1"} and is sent as {"trxID":"A/1"}.
        String json = objectRequest.toString().replace("\\", "");

        params.put("data", json);

        Log.d(TAG, "Trying to hit https://admin.service.example/pay_c/see_receipt with parameter " + objectRequest.toString());

        try {
            StringRequest str = new StringRequest(Request.Method.POST, "https://admin.service.example/pay_c/see_receipt", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {


                    try {



                        Log.d(TAG, "Got response: " + response +", from https://admin.service.example/pay_c/see_receipt");


                        // A blank or whitespace-only body is reported with the literal code 8
                        // instead of being parsed.
                        if(response.trim().length() > 0){

                            Gson gson = new Gson();

                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObjectData = jsonObject.getJSONObject("DATA");
                            // get returns the raw value, so an object or array under chart_table
                            // is passed on as its JSON text, and a missing DATA or chart_table key
                            // throws JSONException.
                            Object object = jsonObjectData.get("chart_table");
                            String chart_table = object.toString();

                            // Gson reads the whole response again independently of the org.json
                            // parse above, so both parses must succeed before the success callback
                            // runs.
                            CekStatusModel temporaryReceiptItem = gson.fromJson(response, CekStatusModel.class);

                            openStrukAPIListener.onCallOpenStrukSuccess(temporaryReceiptItem, chart_table);


                        }
                        else {
                            openStrukAPIListener.onCallOpenStrukFailed(8);
                        }

                    }catch (JSONException e){
                        Log.e(TAG, e.getMessage());
                        e.printStackTrace();
                        // Malformed JSON and a missing DATA or chart_table key both end up here as
                        // ERROR_UNKNOWN.
                        openStrukAPIListener.onCallOpenStrukFailed(BeliBayarConstantVar.ERROR_UNKNOWN);
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    openStrukAPIListener.onCallOpenStrukFailed(BeliBayarConstantVar.ERROR_UNKNOWN);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };


            // Uses a 60 s timeout with one retry and no backoff growth, so the receipt request is
            // attempted at most twice.
            str.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    1,
                    1.0F));

            App.appController.addToRequestQueue(str);

        }catch (Exception e){
            Log.e(TAG, "Error transaction status: " + e.getMessage());
            openStrukAPIListener.onCallOpenStrukFailed(BeliBayarConstantVar.ERROR_UNKNOWN);
        }

    }


    /**
     * Requires paymentConfirmModel to carry a non-empty confirmation URL; it sends all fifteen
     * model fields as one JSON string under "data" and reports through
     * paymentConfirmationListener.
     */
    public void callPaymentConfirmationApiNative(final Gson gson, PaymentConfirmModel paymentConfirmModel){

        final JSONObject objectJsonRequest = new JSONObject();
        final String urlPaymentConfirm = paymentConfirmModel.getUrlPaymentConfirm();
        // An empty or null URL fails immediately with ERROR_UNKNOWN and an empty message, and no
        // request is queued.
        if (urlPaymentConfirm == null || urlPaymentConfirm.equalsIgnoreCase("")) {
            paymentConfirmationListener.onCallPaymentConfirmationFailed(BeliBayarConstantVar.ERROR_UNKNOWN,"");
            return;
        }
        try {
            objectJsonRequest.put("userID", paymentConfirmModel.getUserID());
            objectJsonRequest.put("passcode", paymentConfirmModel.getPassCode());
            objectJsonRequest.put("paymentamount", paymentConfirmModel.getPaymentAmount());
            objectJsonRequest.put("productSubgroup", paymentConfirmModel.getProductSubgroup());
            objectJsonRequest.put("productSubgroupID", paymentConfirmModel.getProductSubgroupID());
            objectJsonRequest.put("accountNumber", paymentConfirmModel.getAccountNumber());
            objectJsonRequest.put("itemtype", paymentConfirmModel.getItemType());
            objectJsonRequest.put("sessionid", paymentConfirmModel.getSessionID());
            objectJsonRequest.put("info", paymentConfirmModel.getInfo());
            objectJsonRequest.put("d", paymentConfirmModel.getD());
            objectJsonRequest.put("mid", paymentConfirmModel.getMid());
            objectJsonRequest.put("trxID", paymentConfirmModel.getTrxID());
            objectJsonRequest.put("groupID", paymentConfirmModel.getGroupID());
            objectJsonRequest.put("token", paymentConfirmModel.getToken());
            objectJsonRequest.put("from", paymentConfirmModel.getFrom());

        } catch (JSONException e) {
            e.printStackTrace();
            paymentConfirmationListener.onCallPaymentConfirmationFailed(BeliBayarConstantVar.ERROR_UNKNOWN,"");
        }

        final Map<String, String> params = new HashMap<>();
        // Unlike callOpenStrukAPI, only escaped slashes are unescaped here; other escapes such as
        // \" inside values are kept.
        String json = objectJsonRequest.toString().replace("\\/", "/");

        params.put("data", json);

        // the request carries the passcode and token, so its parameters are not logged
        Log.d(TAG, "NGOBROL API Trying to hit " + urlPaymentConfirm);

        try{

            StringRequest stringRequest = new StringRequest(Request.Method.POST, urlPaymentConfirm, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {

                        Log.d(TAG, "NGOBROL API Got response: " + response +", from " + urlPaymentConfirm);

                        // Any body containing the substring "html" anywhere, such as an HTML error
                        // page, is treated as a failure before JSON parsing is attempted.
                        if(response.contains("html")){

                            Log.d("CallAPI", " this respon contains html " + response);
                            paymentConfirmationListener.onCallPaymentConfirmationFailed(BeliBayarConstantVar.ERROR_UNKNOWN,"");

                        }
                        else {


                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObjectData = jsonObject.getJSONObject("DATA");
                            Object object = jsonObjectData.get("chart_table");
                            String chart_table = object.toString();

                            // Parsed with the Gson instance supplied by the caller, so any type
                            // adapters registered on it apply to PostPaymentConfirmationItem.
                            PostPaymentConfirmationItem paymentItem = gson.fromJson(response, PostPaymentConfirmationItem.class);

                            if (paymentItem.isStatus()) {
                                paymentConfirmationListener.onCallPaymentConfirmationSuccess(paymentItem, chart_table);
                            }
                            else {

                                // The info text is matched in order: the insufficient-balance
                                // phrase first, then the wrong-PIN phrase, then any other text,
                                // which maps to ERROR_PAYMENT_CONFIRMATION_FALSE; the server's
                                // info text is passed on as the message in each case.
                                if(paymentItem.getInfo().contains("Balance Anda tidak cukup")){

                                    paymentConfirmationListener.onCallPaymentConfirmationFailed(BeliBayarConstantVar.ERROR_BALANCE_NOT_ENOUGH, paymentItem.getInfo());

                                }

                                else if(paymentItem.getInfo().contains("PIN yang Anda masukkan salah")){

                                    paymentConfirmationListener.onCallPaymentConfirmationFailed(BeliBayarConstantVar.ERROR_INVALID_PIN, paymentItem.getInfo());

                                }

                                else {

                                    paymentConfirmationListener.onCallPaymentConfirmationFailed(BeliBayarConstantVar.ERROR_PAYMENT_CONFIRMATION_FALSE, paymentItem.getInfo());

                                }

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                        paymentConfirmationListener.onCallPaymentConfirmationFailed(BeliBayarConstantVar.ERROR_UNKNOWN,"");
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    paymentConfirmationListener.onCallPaymentConfirmationFailed(BeliBayarConstantVar.ERROR_UNKNOWN,"");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };

            // Zero retries means Volley sends the confirmation once and does not resend it after a
            // 60 s timeout.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    0,
                    1.0F));

            App.appController.addToRequestQueue(stringRequest);

        }catch (Exception e){
            Log.e(TAG, "Error getting product list: " + e.getMessage());
            paymentConfirmationListener.onCallPaymentConfirmationFailed(BeliBayarConstantVar.ERROR_UNKNOWN,"");
        }


    }

    /**
     * Uses the constructor without a method argument, which Volley issues as a GET with no
     * parameters.
     */
    public void callUdinSignOnAPI() {

        try{

            StringRequest sReq = new StringRequest("https://admin.service.example/doku/signon", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // the response holds the access token, so its body is not logged
                    Log.d("Got response", "from https://admin.service.example/doku/signon");

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String systrace = jsonObject.getString("systrace");
                        String accessToken = jsonObject.getString("accessToken");

                        // org.json's getString turns a JSON null into the text "null", so this
                        // check rejects null values, and also any token or systrace that merely
                        // contains "null".
                        if(!systrace.contains("null") && !accessToken.contains("null")) {
                            udinSignOnApiListener.onCallUdinSignOnApiListenerSuccess(accessToken, systrace);
                        }
                        else {
                            // Missing keys or unparsable JSON fall to the catch below with code 1,
                            // while a null-valued field is reported here with code 5.
                            udinSignOnApiListener.onCallUdinSignOnApiListenerFailed(5);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        udinSignOnApiListener.onCallUdinSignOnApiListenerFailed(1);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    udinSignOnApiListener.onCallUdinSignOnApiListenerFailed(BeliBayarConstantVar.ERROR_VOLLEY_ERROR);
                }
            });

            // Sign-on uses a 30 s timeout with one retry, half the timeout of the receipt request.
            sReq.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    1,
                    1.0F));

            App.appController.addToRequestQueue(sReq);

        }catch (Exception e){
            udinSignOnApiListener.onCallUdinSignOnApiListenerFailed(1);
        }
    }

    /**
     * Posts accountID as a plain form field, not wrapped in a JSON "data" string as the other POST
     * calls are.
     */
    public void callCheckUserDokuApi(final String accountID){

        final Map<String, String> params = new HashMap<>();
        params.put("accountID", accountID);

        try{

            StringRequest sReq = new StringRequest(Request.Method.POST, "https://admin.service.example/doku/isdoku", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("response",response);

                    try{

                        JSONObject jsonObject = new JSONObject(response);
                        // getBoolean accepts a JSON boolean or the strings "true" or "false"; any
                        // other value or a missing STATUS key throws and is reported as code 6.
                        boolean isDokuUser = jsonObject.getBoolean("STATUS");
                        checkUserDokuApiListener.onCallCheckUserDokuApiSuccess(isDokuUser);

                    }catch (JSONException e){

                        e.printStackTrace();
                        checkUserDokuApiListener.onCallCheckUserDokuApiFailed(6);

                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Network errors, parse errors and exceptions during setup all report the same
                    // code 6, so the listener cannot tell them apart.
                    checkUserDokuApiListener.onCallCheckUserDokuApiFailed(6);

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    return params;
                }
            };

            sReq.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    1,
                    1.0F));

            App.appController.addToRequestQueue(sReq);

        }catch (Exception e){
            checkUserDokuApiListener.onCallCheckUserDokuApiFailed(6);
        }

    }

}
