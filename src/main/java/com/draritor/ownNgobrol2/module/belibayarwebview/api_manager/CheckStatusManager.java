/*
 * Checks the status of one transaction by ID and date and reports the result to one of three
 * listener kinds, chosen by apiNo. Each constructor stores one listener plus the shared settings.
 * callCheckStatusManager builds the request JSON and posts it with this object as the callback.
 * onCallNgobrolAPISuccess parses the reply, gathers each entry with a true status into a model
 * list for apiNo 6, 7 or 8, and makes one success or failure call on the matching listener.
 * Transport failures skip the listeners and show an alert through the DialogManager instead.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.constant.BeliBayarConstantVar;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallCekStatusBayarAPIListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallCekStatusBeliAPIListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallCekStatusPulsaAPIListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BayarStatusModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.IsiPulsaStatusModel;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.manager.JsonMakerManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class CheckStatusManager implements OnCallNgobrolAPI {

    private boolean hasErrorShown = false;
    private String TAG = CheckStatusManager.class.getSimpleName();
    private String URI_CHECK_STATUS = "https://admin.payment.example/payment_c/get_status_transaction";

    private OnCallCekStatusBeliAPIListener cekStatusBeliAPIListener;
    private OnCallCekStatusPulsaAPIListener cekStatusPulsaAPIListener;
    private OnCallCekStatusBayarAPIListener cekStatusBayarAPIListener;

    /**
     * apiNo selects both the model type built and the listener called. 6 uses the beli listener
     * with BayarStatusModel, 7 the pulsa listener with IsiPulsaStatusModel, and 8 the bayar
     * listener with BayarStatusModel. For any other value every switch in onCallNgobrolAPISuccess
     * matches no case, so no listener is called.
     */
    private int apiNo;

    /**
     * accountNumber is copied into every model built, because the server entries do not supply it.
     */
    private String accountNumber;
    private DialogManager dialogManager;
    private Activity activity;
    private ProgressDialog pDialog;



    /**
     * Only the bayar listener field is set here and the other two stay null. apiNo must be 8 for
     * results to reach this listener, since case 8 is the only branch that uses it.
     */
    public CheckStatusManager(OnCallCekStatusBayarAPIListener cekStatusBayarAPIListener, int apiNo, String myAccountNumber, DialogManager dialogManager, Activity activity, ProgressDialog pDialog, boolean hasErrorShown){
        this.cekStatusBayarAPIListener = cekStatusBayarAPIListener;
        this.apiNo = apiNo;
        this.accountNumber = myAccountNumber;
        this.dialogManager = dialogManager;
        this.activity = activity;
        this.pDialog = pDialog;
        this.hasErrorShown = hasErrorShown;
    }

    /**
     * apiNo must be 6 for this constructor, since case 6 is the only branch that calls the beli
     * listener.
     */
    public CheckStatusManager(OnCallCekStatusBeliAPIListener cekStatusBeliAPIListener, int apiNo, String myAccountNumber, DialogManager dialogManager, Activity activity, ProgressDialog pDialog, boolean hasErrorShown){
        this.cekStatusBeliAPIListener = cekStatusBeliAPIListener;
        this.apiNo = apiNo;
        this.accountNumber = myAccountNumber;
        this.dialogManager = dialogManager;
        this.activity = activity;
        this.pDialog = pDialog;
        this.hasErrorShown = hasErrorShown;
    }

    /**
     * apiNo must be 7 for this constructor, since case 7 is the only branch that calls the pulsa
     * listener.
     */
    public CheckStatusManager(OnCallCekStatusPulsaAPIListener cekStatusPulsaAPIListener, int apiNo, String myAccountNumber, DialogManager dialogManager, Activity activity, ProgressDialog pDialog, boolean hasErrorShown){
        this.cekStatusPulsaAPIListener = cekStatusPulsaAPIListener;
        this.apiNo = apiNo;
        this.accountNumber = myAccountNumber;
        this.dialogManager = dialogManager;
        this.activity = activity;
        this.pDialog = pDialog;
        this.hasErrorShown = hasErrorShown;
    }


    /**
     * Sends trxID and date as JSON to URI_CHECK_STATUS, and the result arrives through one of the
     * two callbacks below. No progress dialog is shown or hidden anywhere in this class.
     */
    public void callCheckStatusManager(String trxID, String date){
        String json = new JsonMakerManager().getJsonCheckStatus(trxID, date);
        new CallNgobrolAPI(this).callNgobrolAPI(json, URI_CHECK_STATUS);
    }


    @Override
    public void onCallNgobrolAPISuccess(String response) {
        try {

            // These failure codes reach the listeners: 4 for a blank body, 8 for a server object
            // with "info", 10 when the reply cannot be parsed, and 11 when no entry has a true
            // status.
            if (response.trim().length() > 0) {
                List<IsiPulsaStatusModel> mIsiPulsaStatusModels = new ArrayList<IsiPulsaStatusModel>();
                List<BayarStatusModel> mBayarStatusModels = new ArrayList<BayarStatusModel>();
                List<BayarStatusModel> mBeliPulsaModels = new ArrayList<BayarStatusModel>();

                // A reply beginning with "[" is the list of status entries. Any other non-blank
                // reply is read as an error object.
                if(response.startsWith("[")){

                    JSONArray arrayJSONObject = new JSONArray(response);
                    for(int i=0; i< arrayJSONObject.length(); i++){
                        JSONObject jsonObject = arrayJSONObject.getJSONObject(i);
                        // A missing "status", "info", "trxID", "status_transaction" or "date"
                        // throws into the catch and reports code 10. No success is delivered for
                        // that reply.
                        boolean is_status = jsonObject.getBoolean("status");
                        if(is_status){
                            JSONObject objInfo = jsonObject.getJSONObject("info");
                            String trx_id = objInfo.getString("trxID");
                            String status_transaction = objInfo.getString("status_transaction");
                            String date  =  objInfo.getString("date");

                            // Each entry whose status is true is added to the list for apiNo. The
                            // listener is called once after the loop with the full list.
                            switch (apiNo) {
                                case 6:
                                    // BayarStatusModel gets null for its first two arguments here
                                    // and in case 8. Only the account, ID, status and date are
                                    // filled.
                                    mBeliPulsaModels.add(new BayarStatusModel(null, null, accountNumber, trx_id, status_transaction, date));
                                    break;

                                case 7:

                                    // IsiPulsaStatusModel takes its arguments in a different
                                    // order: account, date, ID, then status.
                                    mIsiPulsaStatusModels.add(new IsiPulsaStatusModel(accountNumber, date, trx_id, status_transaction));
                                    break;

                                case 8:
                                    mBayarStatusModels.add(new BayarStatusModel(null, null, accountNumber, trx_id, status_transaction, date));
                                    break;
                            }
                        }
                    }

                    // Example for apiNo 7: an array with two true entries and one false entry
                    // gives a list of two and one onCallCekStatusPulsaSuccess call. An empty
                    // array, or one holding only false entries, gives the no-transaction failure
                    // with an empty message.
                    switch (apiNo) {
                        case 6:
                            if(mBeliPulsaModels.size() <= 0){
                                cekStatusBeliAPIListener.onCallCekStatusBeliFailed(BeliBayarConstantVar.ERROR_NO_TRANSACTION_FOUND2, "");
                            } else {
                                cekStatusBeliAPIListener.onCallCekStatusBeliSuccess(mBeliPulsaModels);
                            }
                            break;

                        case 7:
                            if(mIsiPulsaStatusModels.size() <= 0){
                                cekStatusPulsaAPIListener.onCallCekStatusPulsaFailed(BeliBayarConstantVar.ERROR_NO_TRANSACTION_FOUND2, "");
                            } else {
                                cekStatusPulsaAPIListener.onCallCekStatusPulsaSuccess(mIsiPulsaStatusModels);
                            }
                            break;

                        case 8:
                            if(mBayarStatusModels.size() <= 0){
                                cekStatusBayarAPIListener.onCallCekStatusBayarFailed(BeliBayarConstantVar.ERROR_NO_TRANSACTION_FOUND2, "");
                            } else {
                                cekStatusBayarAPIListener.onCallCekStatusBayarSuccess(mBayarStatusModels);
                            }
                            break;
                    }
                }
                else
                {
                    // A non-array reply without "info", or one that is not JSON, throws into the
                    // catch below.
                    JSONObject jsonResponseObject = new JSONObject(response);
                    String info = jsonResponseObject.getString("info");

                    switch (apiNo) {
                        case 6:
                            cekStatusBeliAPIListener.onCallCekStatusBeliFailed(8, info);
                            break;


                        case 7:
                            cekStatusPulsaAPIListener.onCallCekStatusPulsaFailed(8, info);
                            break;

                        case 8:
                            cekStatusBayarAPIListener.onCallCekStatusBayarFailed(8, info);
                            break;
                    }
                }
            } else {
                switch (apiNo) {
                    case 6:
                        cekStatusBeliAPIListener.onCallCekStatusBeliFailed(BeliBayarConstantVar.ERROR_UNKNOWN, "");
                        break;


                    case 7:
                        cekStatusPulsaAPIListener.onCallCekStatusPulsaFailed(BeliBayarConstantVar.ERROR_UNKNOWN, "");
                        break;

                    case 8:
                        cekStatusBayarAPIListener.onCallCekStatusBayarFailed(BeliBayarConstantVar.ERROR_UNKNOWN, "");
                        break;
                }
            }

        } catch (JSONException e) {
            // This path passes null as the message rather than the "" used by the other failure
            // paths, so listeners must accept a null text.
            Log.e(TAG, e.getMessage());
            e.printStackTrace();

            switch (apiNo) {
                case 6:
                    cekStatusBeliAPIListener.onCallCekStatusBeliFailed(BeliBayarConstantVar.ERROR_CEK_STATUS_UNKNOWN, null);
                    break;


                case 7:
                    cekStatusPulsaAPIListener.onCallCekStatusPulsaFailed(BeliBayarConstantVar.ERROR_CEK_STATUS_UNKNOWN, null);
                   break;

                case 8:
                    cekStatusBayarAPIListener.onCallCekStatusBayarFailed(BeliBayarConstantVar.ERROR_CEK_STATUS_UNKNOWN, null);
                    break;
            }
        }
    }

    @Override
    public void onCallNgobrolAPIFailed(String response, int i) {
        // A transport failure shows an alert with the error code and a generic text instead of
        // notifying a listener. The response text is not shown.
        dialogManager.showAlert(true, "Kode Error: " + i + "\n" + activity.getString(R.string.error_unknown));
    }
}
