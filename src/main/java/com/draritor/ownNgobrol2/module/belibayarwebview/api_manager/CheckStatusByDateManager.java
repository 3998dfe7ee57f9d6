/*
 * Requests the transaction statuses for a date and passes them to a listener.
 * callCheckStatusByDateApi turns the model into JSON and posts it to the status endpoint, with
 * this object as the callback. The reply comes back through onCallNgobrolAPISuccess or
 * onCallNgobrolAPIFailed. Each of these first hides the progress dialog held by the DialogManager,
 * then reports either a list of status models or a message text.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.response.CheckStatusData;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallCheckStatusByDateListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckStatusByDateModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckStatusResponseModel;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.manager.JsonMakerManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;


public class CheckStatusByDateManager implements OnCallNgobrolAPI{

    OnCallCheckStatusByDateListener mOnCallCheckStatusByDateListener;

    DialogManager mDialogManager;

    /**
     * This class only hides the dialog and never shows it, so showing it before a call is left to
     * the caller.
     */
    public CheckStatusByDateManager(OnCallCheckStatusByDateListener onCallCheckStatusByDateListener, DialogManager mDialogManager) {
        this.mOnCallCheckStatusByDateListener = onCallCheckStatusByDateListener;
        this.mDialogManager = mDialogManager;
    }

    public void callCheckStatusByDateApi(CheckStatusByDateModel checkStatusByDateModel){

        String json = new JsonMakerManager().getJsonCheckStatusByDate(checkStatusByDateModel);
        new CallNgobrolAPI(this).callNgobrolAPI(json, "https://admin.payment.example/payment_c/get_status_transaction");
    }

    @Override
    public void onCallNgobrolAPISuccess(String response) {
        mDialogManager.hidePDialog();

        Gson gson = new Gson();

        List<CheckStatusResponseModel> mCheckStatusResponseModels = new ArrayList<CheckStatusResponseModel>();

           // A reply that starts with "[" is read as a list of entries. Anything else is read as
           // an object holding an error text in "info". Leading whitespace before "[" sends the
           // reply down the object branch.
           if(response.startsWith("[")){

               ArrayList<CheckStatusData>mCheckStatusDatas = gson.fromJson(response,new TypeToken<ArrayList<CheckStatusData>>(){}.getType());
            for(int i = 0; i< mCheckStatusDatas.size();i++){
                CheckStatusData mCheckStatusData = mCheckStatusDatas.get(i);
                // Only entries whose status is true are kept, in reply order. For example,
                // [{status:true,...},{status:false,...}] gives a one-element list. The success
                // call is made even when the list ends up empty.
                if(mCheckStatusData.isStatus()){
                    String trxID = mCheckStatusData.getInfo().getTrxID();
                    String status_transaction = mCheckStatusData.getInfo().getStatus_transaction();
                    String date = mCheckStatusData.getInfo().getDate();


                    mCheckStatusResponseModels.add(new CheckStatusResponseModel(trxID, status_transaction, date));

                }
            }

            mOnCallCheckStatusByDateListener.onCallCheckStatusByDateSuccess(mCheckStatusResponseModels);

        }
            else {

               // If the object has no "info" or is not JSON, the exception is only printed and the
               // listener is not called.
               try {
                   JSONObject jsonObject = new JSONObject(response);

                   String info= jsonObject.getString("info");

                   mOnCallCheckStatusByDateListener.onCallCheckStatusByDateFailed(info);

               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
    }

    @Override
    public void onCallNgobrolAPIFailed(String errorResponse, int errorCode) {
        // The transport error text is passed on unchanged; errorCode is not forwarded to the
        // listener.
        mDialogManager.hidePDialog();
        mOnCallCheckStatusByDateListener.onCallCheckStatusByDateFailed(errorResponse);
    }
}
