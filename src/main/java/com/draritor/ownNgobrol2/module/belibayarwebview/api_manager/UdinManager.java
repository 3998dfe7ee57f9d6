/*
 * Runs the Udin sign-on request behind a progress dialog and handles its result. callUdinSignOn
 * shows the dialog and starts CallAPI with this object as the callback. On success, the access
 * token and systrace are saved to Ngobrol2Pref before the listener is told. On failure, an alert
 * is shown instead and the listener is not called.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.request.CallAPI;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallUdinManagerListener;
import com.draritor.ownNgobrol2.module.general.localdata.Ngobrol2Pref;

public class UdinManager implements CallAPI.OnCallUdinSignOnApiListener {

    private Ngobrol2Pref ngobrol2Pref;
    private ProgressDialog pDialog;
    private OnCallUdinManagerListener callUdinManagerListener;
    private Activity activity;
    private boolean hasErrorShown = false;
    private DialogManager dialogManager;
    private CustomDialogManager customDialogManager;
    private Context context;

    public UdinManager(
            ProgressDialog pDialog,
            Ngobrol2Pref ngobrol2Pref,
            Activity activity,
            boolean hasErrorShown,
            Context context,
            OnCallUdinManagerListener listener) {
        this.pDialog = pDialog;
        this.callUdinManagerListener = listener;
        this.ngobrol2Pref = ngobrol2Pref;
        this.activity = activity;
        this.hasErrorShown = hasErrorShown;
        this.context = context;

        // Both dialog helpers are built once here from the given activity, context, dialog and
        // error flag, and are reused for every call.
        dialogManager = new DialogManager(activity, hasErrorShown, pDialog);
        customDialogManager = new CustomDialogManager(context, activity);
    }

    public void callUdinSignOn(){
        dialogManager.showPdialog();
        CallAPI api = new CallAPI(this);
        api.callUdinSignOnAPI();
    }

    @Override
    public void onCallUdinSignOnApiListenerSuccess(String accessToken, String systrace) {
        dialogManager.hidePDialog();
        // Saving before onCallUdinManagerSuccess lets the listener read "AccessTokenUdin" and
        // "Systrace" from preferences right away.
        ngobrol2Pref.savePrefsString("AccessTokenUdin", accessToken);
        ngobrol2Pref.savePrefsString("Systrace", systrace);
        callUdinManagerListener.onCallUdinManagerSuccess();
    }

    @Override
    public void onCallUdinSignOnApiListenerFailed(int errorCode) {
        dialogManager.hidePDialog();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        // Error code 5 shows the fixed "Akses token kosong" text, and every other code shows the
        // wallet_connection_error_response string. Both alerts use the same buttons and flags.
        switch (errorCode){
            case 5:
                String akses_token_kosong = "Akses token kosong";
                customDialogManager.showAlert(akses_token_kosong, false, alertDialogBuilder, activity.getString(R.string.button_ok), activity.getString(R.string.button_cancel), false);
                break;
            default:
                String error = activity.getString(R.string.wallet_connection_error_response);
                customDialogManager.showAlert(error, false, alertDialogBuilder, activity.getString(R.string.button_ok), activity.getString(R.string.button_cancel), false);
                break;
        }

    }
}
