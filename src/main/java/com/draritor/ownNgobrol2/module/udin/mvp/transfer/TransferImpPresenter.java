/*
 * Drives the transfer screen by checking input, chaining the backend calls and turning each
 * response into view updates. onAttach must run first, since it stores the view and the sender
 * account and creates the TransferHitAPI that calls back into this object. A transfer runs as a
 * profile lookup, a confirmation dialog in the view, the transfer request, then a confirm request
 * using the returned tracking id. Each response is parsed as JSON whose boolean STATUS picks the
 * success or error branch, and parse failures show the connection error dialog.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.transfer;

import android.util.Log;

import com.draritor.ownNgobrol2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferImpPresenter implements TransferInterface.TransferPresenter{

    private TransferInterface.TransferView view;
    private String senderAccount;
    private TransferInterface.TransferApi transferApi;
    String TAG = getClass().getSimpleName();

    @Override
    public void onAttach(TransferInterface.TransferView view, String senderAccount, String accessToken, String systrace) {
        this.view = view;
        this.senderAccount = senderAccount;
        transferApi = new TransferHitAPI(this, accessToken, systrace);
    }

    @Override
    public void onClickTransfer(String receiverAccount, String ammount,String senderName) {
        // Nothing is sent unless validation passes; validateInput has already shown the reason
        // dialog when it returns false.
        if (validateInput(senderAccount, receiverAccount, ammount)){
            transferApi.onHitGetProfileUdin(senderAccount, receiverAccount, ammount,senderName);
        }
    }

    @Override
    public String change62ToZero(String phone) {
        if (phone.trim().startsWith("62")){
            return "0".concat(phone.trim().substring(2));
        }
        return phone;
    }

    @Override
    public void onConfirmTransfer(String senderAccount, String receiverId,  String receiverName, String ammount) {
        transferApi.onHitTransferApi(senderAccount, receiverId, receiverName, ammount);
    }

    @Override
    public void onResultTransfer(String response, final String receiverName, final String ammount) {
        try {
            final JSONObject parse = new JSONObject(response);
            // The success branch leaves the loading dialog up while the confirm request runs, and
            // onResultTransferConfirm or onErrorResponse hides it. RECEIVER from this response,
            // not the typed account, becomes the receiver in the final message.
            if (parse.getBoolean("STATUS")){
                String trackingId = parse.getString("TRACKINGID");
                String receiver = parse.getString("RECEIVER");
                transferApi.onHitTransferConfirm(trackingId, receiver, receiverName, ammount, senderAccount);
            }else {
                String info = parse.getString("INFO");
                view.onHideLoading();
                view.onShowDialogString(info);
            }
        }catch (JSONException e){
            view.onHideLoading();
            view.onShowDialog(true, R.string.connection_error);
        }
    }

    @Override
    public void onResultTransferConfirm(String response, String receiverAccount, String receiverName, String ammount) {
        // The dialog is hidden first so every branch below, including a parse failure, ends with
        // it gone.
        view.onHideLoading();
        try {
            JSONObject parse = new JSONObject(response);
            if (parse.getBoolean("STATUS")){
                // The timestamp is the device clock when the confirm response arrives, formatted
                // as year/month/day with 24-hour time.
                String date = new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss").format(Calendar.getInstance().getTime());
                String message = "Transfer ke akun : \n".concat(receiverAccount).concat("\n").concat(receiverName) .concat("\nRp.").concat(ammount) .concat("\non ").concat(date).concat("\nBERHASIL.") ;
                view.onShowDialogTransferResult(false, message);
                view.clearAllText();
            }else {
                String info = parse.getString("INFO");
                view.onShowDialogString(info);
            }
        }catch (JSONException e){
            e.printStackTrace();
            view.onShowDialog(true, R.string.connection_error);
        }
    }

    @Override
    public void onErrorResponse() {
        view.onHideLoading();
        view.onShowDialog(true, R.string.connection_error);
    }

    @Override
    public void onhitUpgrade() {
        view.onShowLoadingUpgrade();
        transferApi.onHitUpgradeApi(senderAccount);
    }

    @Override
    public void onUpgradeResult(String response) {
        view.onHideLoading();
        try {
            JSONObject result = new JSONObject(response);
            // A false STATUS shows the same connection error as a parse failure; only a true
            // STATUS with a URL leaves the screen through startUpgradeActivity.
            if (result.getBoolean("STATUS")){
                String url = result.getString("URL");
                view.startUpgradeActivity(url);
            }else {
                view.onShowDialog(true, R.string.connection_error);
            }
        }catch (JSONException e){
            view.onShowDialog(true, R.string.connection_error);
            e.printStackTrace();
        }
    }

    @Override
    public void onGetProfileUdinResult(String response, String ammount,String senderName) {
        Log.i(TAG, "onGetProfileUdinResult: " + response);
        try {
            JSONObject parse = new JSONObject(response);
            if (parse.getBoolean("STATUS")){
                JSONObject profile = parse.getJSONObject("profile");
                String receiverName = profile.getString("NAME");
                String receiverAccount = profile.getString("PHONE");
                Log.i(TAG, "onGetProfileUdinResult: name :" +receiverName + " phone:" +receiverAccount);
                view.showConfirmTransfer(senderAccount,senderName, receiverAccount, receiverName, ammount);
            }else {
                view.onShowDialog(true, R.string.error_no_udin_acc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            view.onShowDialog(true, R.string.connection_error);
        }
    }

    /**
     * The checks run in the order sender, receiver, amount, and only the first failure shows a
     * dialog. The emptiness checks trim, but parseInt gets the raw text, so " 5000" fails as an
     * invalid amount. The range is 1000 to 100000000 inclusive, so "999" fails and "1000" passes.
     */
    private boolean validateInput(String senderAccount, String receiverAccount, String ammount) {
        boolean ret = true;
        if (senderAccount != null){
            if (receiverAccount.trim().length()>0){
                if (ammount.trim().length()>0){
                    int ammountInt;
                    try {
                        ammountInt = Integer.parseInt(ammount);
                    } catch (NumberFormatException e) {
                        // not a number or out of int range: treated as invalid amount
                        ammountInt = -1;
                    }
                    if (ammountInt < 1000 || ammountInt > 100000000){
                        ret = false;
                        view.onShowDialog(true, R.string.error_invalid_ammount);
                    }
                }else {
                    ret = false;
                    view.onShowDialog(true, R.string.error_empty_ammount);
                }
            }else {
                ret = false;
                view.onShowDialog(true, R.string.error_empty_receiver_account);
            }
        }else {
            ret = false;
            view.onShowDialog(true, R.string.error_unknown);
        }
        return ret;
    }
}
