/*
 * Runs one wallet-membership check for the phone stored in Pref. callCheckUserDokuApi shows the
 * loading dialog and starts the CallAPI request with this object as its listener, and one of the
 * two callbacks then hides the dialog. A true reply sets the preference flag before notifying the
 * listener, so the flag is already stored when the listener runs. A false reply and a failure both
 * end in a one-button alert that finishes the screen.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.request.CallAPI;
import com.draritor.ownNgobrol2.module.belibayarwebview.constant.BeliBayarConstantVar;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallDokuManagerListener;
import com.draritor.ownNgobrol2.module.general.localdata.Ngobrol2Pref;

/**
 * Asks the server whether the logged-in number is a wallet (Doku) user. A confirmed user is
 * remembered in the "IsDokuStatus" preference and the listener is told; otherwise an alert
 * explains why the purchase cannot go on.
 */
public class DokuManager implements CallAPI.OnCallCheckUserDokuApiListener {

    private Context context;
    private Activity activity;
    private Ngobrol2Pref ngobrol2Pref;
    private OnCallDokuManagerListener callDokuManagerListener;
    private DialogManager dialogManager;
    private CustomDialogManager customDialogManager;

    public DokuManager(
            Context context,
            Activity activity,
            Ngobrol2Pref ngobrol2Pref,
            boolean hasErrorShown,
            ProgressDialog pDialog,
            OnCallDokuManagerListener listener) {
        this.context = context;
        this.activity = activity;
        this.ngobrol2Pref = ngobrol2Pref;
        this.callDokuManagerListener = listener;

        // The loading dialog and the hasErrorShown flag come from the caller, so the screen and
        // this manager share one ProgressDialog.
        dialogManager = new DialogManager(activity, hasErrorShown, pDialog);
        customDialogManager = new CustomDialogManager(context, activity);
    }

    public void callCheckUserDokuApi() {
        dialogManager.showPdialog();
        new CallAPI(this).callCheckUserDokuApi(Pref.getInstance().getPhone());
    }

    @Override
    public void onCallCheckUserDokuApiSuccess(boolean isDokuUser) {
        dialogManager.hidePDialog();
        if (isDokuUser) {
            // Only a true reply writes the flag; a false reply leaves any earlier stored value as
            // it was.
            ngobrol2Pref.savePrefsBool(BeliBayarConstantVar.PREF_KEY_IS_DOKU_STATUS, true);
            callDokuManagerListener.onCallDokuManagerSuccess();
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            // There is no positive button and isBackToHome is false, so the only button closes the
            // alert and finishes the activity, returning to the previous screen.
            customDialogManager.showAlert("Nomor Anda belum terdaftar sebagai pengguna UDIN. Silakan daftar UDIN terlebih dahulu.",
                    false, alertDialogBuilder, activity.getString(R.string.button_ok), activity.getString(R.string.button_cancel), false);
        }
    }

    @Override
    public void onCallCheckUserDokuApiFailed(int errorFailedCode) {
        dialogManager.hidePDialog();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        customDialogManager.showAlert(activity.getString(R.string.wallet_connection_error_response), false, alertDialogBuilder,
                activity.getString(R.string.button_ok), activity.getString(R.string.button_cancel), false);
    }
}
