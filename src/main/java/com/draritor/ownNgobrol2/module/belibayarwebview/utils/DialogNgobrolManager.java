/*
 * Builds and shows dialogs tied to one Activity, whose buttons close the dialog and often finish
 * that Activity. The context and activity given to the constructor are stored and used later
 * inside click listeners, so both must still be valid when a button is pressed. Callers supply the
 * Dialog, ProgressDialog or AlertDialog.Builder to fill.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;

public class DialogNgobrolManager {

    Context context;
    Activity activity;

    public DialogNgobrolManager(Context context,Activity activity){
        this.context =context;
        this.activity = activity;
    }


    /**
     * Shows a custom dialog with the first four characters of message coloured; message must hold
     * at least four characters, or setSpan throws.
     */
    public void showUdinAlert(String message,int color,Dialog dialog){


        SpannableString spannableString = new SpannableString(message);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundColorSpan,0,4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither the back key nor a touch outside closes the dialog, so one of its two buttons is
        // the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_alert_udin);
        TextView alertUdinTV = (TextView)dialog.findViewById(R.id.alertudin);
        alertUdinTV.setText(spannableString);
        Button btDaftar = (Button)dialog.findViewById(R.id.ya);
        Button btBack = (Button)dialog.findViewById(R.id.tidak);
        btDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startRegisterActivity(context,activity);
                activity.finish();
            }
        });

        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                activity.finish();
            }
        });

        dialog.show();
    }

    private void startRegisterActivity(Context context, Activity activity) {
    }

    /**
     * show spinner progress dialog
     * @param spinnerPD
     * @return · ProgressDialog
     */
    public ProgressDialog showPdialog(ProgressDialog spinnerPD){
        // show is called only when the dialog is not already showing, and the same instance is
        // returned so the caller can keep it for hidePDialog.
        if (!spinnerPD.isShowing()){
            spinnerPD.show();

        }
        return spinnerPD;
    }

    /**
     * hide spinner progress dialog
     * @param spinnerPD
     */
    public void hidePDialog(ProgressDialog spinnerPD){
        // A null dialog is ignored; otherwise dismiss is called even if the dialog is not showing.
        if (spinnerPD != null){
            spinnerPD.dismiss();
        }
    }

    /**
     * The title is always "Alert". The optional positive button only closes the dialog, while the
     * negative button also finishes the activity.
     */
    public void showAlert(String message, boolean needPositiveButton, AlertDialog.Builder alert, String positiveCaption, String negativeCaption){
        alert.setTitle("Alert");
        alert.setMessage(message);
        if (needPositiveButton){
            alert.setPositiveButton(positiveCaption, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
        alert.setNegativeButton(negativeCaption, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Close current activity
                activity.finish();
            }
        });

        alert.show();
    }

    /**
     * Only a positive button is set; when passCodeFail is false it opens Act_Home and finishes the
     * current activity, otherwise the click just closes the dialog.
     */
    public void showAlert2(String message, AlertDialog.Builder alert, String positiveCaption, String negativeCaption, boolean passCodeFail){
        alert.setTitle("Alert");
        alert.setMessage(message);
        alert.setPositiveButton(positiveCaption, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (passCodeFail == false){

                    Intent i = new Intent(context,Act_Home.class);
                    activity.startActivity(i);
                    activity.finish();

                }

            }
        });

        alert.show();
    }

}
