package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.draritor.ownNgobrol2.R;

/**
 * Shows and hides the loading dialog handed in by the screen and shows simple OK alerts. While an
 * alert from this manager is open (hasErrorShown), further alerts are not stacked on it.
 */
public class DialogManager {
    private Activity activity;
    private boolean hasErrorShown;
    private ProgressDialog pDialog;

    public DialogManager(Activity activity, boolean hasErrorShown, ProgressDialog pDialog) {
        this.activity = activity;
        this.hasErrorShown = hasErrorShown;
        this.pDialog = pDialog;
    }

    public void showPdialog() {
        pDialog.setMessage(activity.getString(R.string.alert_message_loading));
        pDialog.setCancelable(false);
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    public void hidePDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * An info alert carries the "Info" title, an error alert none. The OK button only closes it.
     */
    public void showAlert(boolean isDialogInfo, String message) {
        if (hasErrorShown || activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        if (isDialogInfo) {
            alert.setTitle(activity.getString(R.string.dialog_info_label));
        }
        alert.setMessage(message);
        alert.setCancelable(false);
        alert.setPositiveButton(activity.getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hasErrorShown = false;
            }
        });
        hasErrorShown = true;
        alertDialog.show();
    }
}
