/*
 * Fetches a bank list, submits a top-up and confirms a top-up against a remote HTTP API using
 * Volley, and hands every outcome back to a presenter. Each public method builds a StringRequest,
 * sets its retry policy and queues it on the app-wide request queue, so the call returns at once
 * and results arrive later through listener callbacks. JSONParser turns each response into a map,
 * where a Boolean-valued entry acts as the success flag and a List- or map-valued entry carries
 * the payload. The only shared state is the presenter given to the constructor, and the three
 * calls keep nothing between them.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.topup;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.JSONParser;
import com.draritor.ownNgobrol2.module.general.manager.JsonMakerManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the API side of the top-up contract and holds no request state between calls, so
 * every call builds its own request and listeners.
 */
public class TopUpAPI implements TopupInterface.ITopupAPI {


    /**
     * Every success and failure callback goes here, and the class reads it without a null check,
     * so the constructor must be given a non-null presenter.
     */
    private TopupInterface.ITopupPresenter presenter;

    public TopUpAPI(TopupInterface.ITopupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCallListBankAPI() {
        Log.d("TOPUP", "Trying to reach https://api.topup.example/udin/getListBank");
        try {
            // Uses the URL-only StringRequest constructor, which Volley sends as a GET with no
            // body.
            StringRequest strReq = new StringRequest("https://api.topup.example/udin/getListBank",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // A parse IOException is only printed and leaves maps null, so a
                            // malformed body ends in the same failure message as a false flag.
                            HashMap<String, Object> maps = null;
                            try {
                                maps = JSONParser.parseJSON(response);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (maps == null) {
                                presenter.onCallListBbankAPIFailed("Data tidak ditemukan");
                                return;
                            }

                            List<String> idBank = new ArrayList<>();
                            List<String> alias = new ArrayList<>();
                            List<String> logo = new ArrayList<>();
                            boolean responseCode = false;

                            List<HashMap<String, Object>> listData = null;

                            // The flag is the value of the last Boolean entry met during
                            // iteration; with one Boolean key that is just its value, and with
                            // none it stays false and routes to the failure branch.
                            for (Map.Entry<String,Object> entry : maps.entrySet()){
                                if(entry.getValue() instanceof Boolean){
                                    responseCode = (boolean) (entry.getValue());
                                }
                            }
                            if(responseCode){
                                // The bank list is the value of the last List-valued entry, and it
                                // must be a list of maps. Any other List-valued entry met later
                                // would replace it.
                                for (Map.Entry<String,Object> entry : maps.entrySet()){
                                    if(entry.getValue() instanceof List){
                                        listData = (List<HashMap<String,Object>>) entry.getValue();
                                    }
                                }
                                if (listData == null) {
                                    presenter.onCallListBbankAPIFailed("Data tidak ditemukan");
                                    return;
                                }

                                // Items are scanned key by key, e.g.
                                // [{IDBANK:"1",ALIAS:"A",LOGO:"x"},{IDBANK:"2",ALIAS:"B",LOGO:"y"}]
                                // gives idBank [1,2], alias [A,B], logo [x,y]; the three lists
                                // line up by index only when every item has all three keys, and
                                // values must be strings for the casts to pass.
                                for (int i = 0 ; i < listData.size(); i++){
                                    Set<Map.Entry<String,Object>> entries = listData.get(i).entrySet();
                                    for (Map.Entry entry : entries) {
                                        if (entry.getKey().equals("IDBANK")) {
                                            idBank.add((String) entry.getValue());
                                            System.out.println("key IDBANK : " + entry.getKey() + " val: " + entry.getValue());
                                        }

                                        if (entry.getKey().equals("ALIAS")) {
                                            alias.add((String) entry.getValue());
                                            System.out.println("key ALIAS : " + entry.getKey() + " val: " + entry.getValue());
                                        }
                                        if (entry.getKey().equals("LOGO")) {
                                            logo.add((String) entry.getValue());
                                            System.out.println("key LOGO : " + entry.getKey() + " val: " + entry.getValue());
                                        }
                                    }
                                }
                                // An empty listData reaches here with three empty lists and is
                                // still reported as success.
                                presenter.onCallListBankAPISuccess(idBank, alias, logo);
                            }
                            else {
                                presenter.onCallListBbankAPIFailed("Data tidak ditemukan");
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network errors, timeouts and HTTP error statuses arrive here once
                            // the retry policy is used up.
                            presenter.onCallListBbankAPIFailed(error.getMessage());
                        }
                    }
            );


            // A 30 s timeout with one retry, where Volley grows the timeout by the multiplier, so
            // the second attempt waits 30000 + 30000 × 1.0 = 60000 ms.
            strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

            // Adding request to request queue
            App.appController.addToRequestQueue(strReq);

        }catch (Exception e){
            // Catches only failures while building or queueing the request; errors inside the
            // listeners happen later, outside this try.
            presenter.onCallListBbankAPIFailed(e.getMessage());
        }
    }

    @Override
    public void onCallTopUpApi(ParamTopUpModel topUpModel) {

        // The JSON is built synchronously before the request and is sent as the single form field
        // DATA.
        String topUpDataJson = new JsonMakerManager().getJsonTopUp(topUpModel);

        final Map<String, String> params = new HashMap<>();


        params.put("DATA", topUpDataJson);
        try {

            // Because getParams is overridden below, Volley sends the POST body form-encoded as
            // DATA=<json>.
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    "https://api.topup.example/udin/topup", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    // The flag starts false and changes in iteration order, so a map-valued entry
                    // met before the Boolean is judged against false and takes the failure path.
                    boolean responseCode = false;
                    try {
                        HashMap<String, Object> maps = JSONParser.parseJSON(response);

                        for (Map.Entry<String, Object> entry : maps.entrySet()) {
                            if (entry.getValue() instanceof Boolean) {
                                responseCode = (boolean) (entry.getValue());
                            }

                            // Each map-valued entry triggers one presenter call, so a response
                            // with no map entry produces no callback at all and one with two
                            // produces two.
                            if (entry.getValue() instanceof HashMap) {

                                ResponseDataTopUp responseDataTopUp = new ResponseDataTopUp();
                                HashMap<String, Object> dataParam = (HashMap<String, Object>) entry.getValue();
                                if (responseCode) {

                                    // Fields are read by key, so a missing key leaves that field
                                    // null; present values must be JSON strings for the casts to
                                    // pass.
                                    responseDataTopUp.setTrxId((String) dataParam.get("trxId"));
                                    responseDataTopUp.setConfirmId((String) dataParam.get("confirmId"));
                                    responseDataTopUp.setNominal((String) dataParam.get("nominal"));
                                    responseDataTopUp.setAccountNumber((String) dataParam.get("accountNumber"));
                                    responseDataTopUp.setExpiresIn((String) dataParam.get("expiresIn"));
                                    responseDataTopUp.setLogo((String) dataParam.get("logo"));
                                    responseDataTopUp.setAccountName((String) dataParam.get("accountName"));
                                    responseDataTopUp.setCodeBank((String) dataParam.get("codeBank"));
                                    responseDataTopUp.setUniqueCode((String) dataParam.get("uniqueCode"));
                                    responseDataTopUp.setResponseCode((String) dataParam.get("responseCode"));
                                    responseDataTopUp.setResponseMessage((String) dataParam.get("responseMessage"));

                                    presenter.onCallTopUpAPISuccess(responseDataTopUp);

                                } else {
                                    // On failure only the code and message are copied, and the
                                    // presenter receives just the message text.
                                    responseDataTopUp.setResponseCode((String) dataParam.get("responseCode"));
                                    responseDataTopUp.setResponseMessage((String) dataParam.get("responseMessage"));
                                    presenter.onCallTopUpAPIFailed(responseDataTopUp.getResponseMessage());
                                }
                            }
                        }


                    } catch (IOException e) {
                        e.printStackTrace();
                        // A parse IOException is reported as a failure with its message.
                        presenter.onCallTopUpAPIFailed(e.getMessage());
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    presenter.onCallTopUpAPIFailed(error.getMessage());
                }
            }) {
                // Volley calls this to build the POST body, and it returns the map filled before
                // the request was created.
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }

            };

            // A 60 s timeout with zero retries, so the top-up POST is sent once and a timeout goes
            // straight to the error listener instead of being resent.
            strReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));


            // Adding request to request queue
            App.appController.addToRequestQueue(strReq);

        } catch (Exception e) {

        }
    }

    @Override
    public void onCallTopUpConfirm(String confirmData) {

        // Same request shape as the top-up call, with the confirm JSON wrapped in form field DATA.
        String topUpConfirmDataJson = new JsonMakerManager().getJsonTopUpConfirm(confirmData);

        final Map<String, String> params = new HashMap<>();

        params.put("DATA", topUpConfirmDataJson);
        try {

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    "https://api.topup.example/udin/topUpConfirm", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    try {
                        HashMap<String, Object> maps = JSONParser.parseJSON(response);
                        boolean responseCode = false;


                        // As in the top-up handler, the result for each map-valued entry depends
                        // on the flag seen before it; only responseMessage is taken, and it is
                        // null when the key is absent.
                        for (Map.Entry<String, Object> entry : maps.entrySet()) {
                            if (entry.getValue() instanceof Boolean) {
                                responseCode = (boolean) (entry.getValue());
                            }
                            if (entry.getValue() instanceof HashMap) {
                                HashMap<String, Object> messageValue = (HashMap<String, Object>) entry.getValue();
                                String responseMessage = (String) messageValue.get("responseMessage");

                                if (responseCode) {
                                    presenter.onCallTopUpConfirmSuccess(responseMessage);
                                } else {
                                    presenter.onCallTopUpConfirmFailed(responseMessage);
                                }
                            }
                        }


                    } catch (IOException e) {
                        e.printStackTrace();
                        // Here a parse failure is reported to the presenter, as in the top-up
                        // response handler.
                        presenter.onCallTopUpConfirmFailed(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    presenter.onCallTopUpConfirmFailed(error.getMessage());
                }
            }) {
                // Supplies the DATA form field as the POST body.
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }

            };
            // Same single-attempt 60 s policy as the top-up request.
            strReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));


            // Adding request to request queue
            App.appController.addToRequestQueue(strReq);

        } catch (Exception e) {

        }
    }
}
