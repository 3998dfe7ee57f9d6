/*
 * Fetches the transaction history for a date query and reports it to an
 * OnCallRiwayatTransaksiListener. callCheckStatusByDateApi posts the JSON built from the
 * CheckStatusByDateModel through CallNgobrolAPI, with this object as the callback. Both callbacks
 * first hide the progress dialog of the DialogManager that was handed in. They then report to the
 * listener either the list of transaction entries or a message and a code.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import com.draritor.ownNgobrol2.module.belibayarwebview.constant.BeliBayarConstantVar;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallRiwayatTransaksiListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckStatusByDateModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.ResponRiwayatTransaksiModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.JSONParser;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.manager.JsonMakerManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RiwayatTransaksiManager implements OnCallNgobrolAPI {

    OnCallRiwayatTransaksiListener onCallRiwayatTransaksiListener;
    JSONObject jsonObjectDetail;
    List<String> jsonStringDetailList = new ArrayList<>();
    DialogManager dialogManager;

    public RiwayatTransaksiManager(OnCallRiwayatTransaksiListener onCallRiwayatTransaksiListener, DialogManager dialogManager) {
        this.onCallRiwayatTransaksiListener = onCallRiwayatTransaksiListener;
        this.dialogManager = dialogManager;
    }

    /**
     * Returns at once; the result comes through the callbacks below.
     */
    public void callCheckStatusByDateApi(CheckStatusByDateModel checkStatusByDateModel) {
        String json = new JsonMakerManager().getJsonCheckStatusByDate(checkStatusByDateModel);
        CallNgobrolAPI callNgobrolAPI = new CallNgobrolAPI(this);
        String urlGetCheckStatusByDate = "https://admin.service.example/payment_c/get_status_transaction";

        callNgobrolAPI.callNgobrolAPI(json, urlGetCheckStatusByDate);
    }

    @Override
    public void onCallNgobrolAPISuccess(String response){
        // The dialog is hidden before parsing so that it closes on every outcome, including a
        // parse error.
        dialogManager.hidePDialog();
        try {
            // A true status with entries gives the list, and a true status with no entries gives
            // ERROR_NO_TRANSACTION_FOUND3. A false status gives the server's info text with code
            // 14. A missing status key gives code 15.
            if (JSONParser.parseJSON(response).get("status") != null) {
                // The status value must be a Boolean. Unboxing any other type throws
                // ClassCastException, which is not caught here.
                if ((boolean) JSONParser.parseJSON(response).get("status")) {
                    ResponRiwayatTransaksiModel responRiwayatTransaksiModel = JSONParser.parseJSONRiwayatTransaksi(response);
                    // An empty history list is reported like an empty "status" false reply (code
                    // 14), so the screen shows its empty state.
                    if(responRiwayatTransaksiModel.getInfoRiwayatTransaksiModelList().size() > 0){
                        onCallRiwayatTransaksiListener.onCallRiwayatTransaksiListenerSuccess(responRiwayatTransaksiModel.getInfoRiwayatTransaksiModelList());
                    } else {
                        onCallRiwayatTransaksiListener.onCallRiwayatTransaksiListenerFailed("", BeliBayarConstantVar.ERROR_NO_TRANSACTION_FOUND3);
                    }
                } else {
                    String text = (String) JSONParser.parseJSON(response).get("info");
                    onCallRiwayatTransaksiListener.onCallRiwayatTransaksiListenerFailed(text, 14);
                }
            } else {
                onCallRiwayatTransaksiListener.onCallRiwayatTransaksiListenerFailed("No status key", 15);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A parse failure also uses code 15, with the exception message.
            onCallRiwayatTransaksiListener.onCallRiwayatTransaksiListenerFailed(e.getMessage(), 15);
        }
    }

    @Override
    public void onCallNgobrolAPIFailed(String errorMessage, int errorCode) {
        dialogManager.hidePDialog();
        // The transport's error code is passed on unchanged.
        onCallRiwayatTransaksiListener.onCallRiwayatTransaksiListenerFailed(errorMessage, errorCode);
    }

    private void parsingDetail(String jsonString){
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONObject jsonObjectInfo = jsonObject.getJSONObject("info");
                JSONObject jsonObjectDetail = jsonObjectInfo.getJSONObject("detail");
                String str_response = jsonObjectDetail.get("chart_table").toString();
                jsonStringDetailList.add(str_response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
