/*
 * Builds the payment flow's alerts and the BPJS period picker on builders and dialogs handed in by
 * the caller. It uses activity for strings, for starting screens and for finishing, and uses
 * context only to create Intents. Each alert is non-cancelable, so only its buttons close it, and
 * any button that opens another screen starts it before calling finish. The period picker ends by
 * passing a CheckoutModel to a new CheckoutManager, so the checkout result is handled there, not
 * here. The progress helpers let a caller show a ProgressDialog and later dismiss the same one.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.belibayarwebview.activity.RiwayatTransaksiActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckoutModel;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Dialogs of the payment flow that lead somewhere: back to Act_Home, to the transaction history,
 * or (BPJS) to a checkout for a chosen number of months. Same style as DialogNgobrolManager.
 */
public class CustomDialogManager {
    /**
     * Indexed by Calendar.MONTH, which runs from 0 for January to 11 for December, so the order
     * must stay January first.
     */
    private static final String[] BULAN = {"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli",
            "Agustus", "September", "Oktober", "November", "Desember"};

    private Context context;
    private Activity activity;

    public CustomDialogManager(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Returns the same dialog so the caller can keep it. The isShowing check keeps a repeated call
     * from showing it a second time.
     */
    public ProgressDialog showPdialog(ProgressDialog spinnerPD) {
        spinnerPD.setMessage(activity.getString(R.string.alert_message_loading));
        spinnerPD.setCancelable(false);
        if (!spinnerPD.isShowing()) {
            spinnerPD.show();
        }
        return spinnerPD;
    }

    /**
     * Accepts null, so it can be called even if no dialog was ever made.
     */
    public void hidePDialog(ProgressDialog spinnerPD) {
        if (spinnerPD != null) {
            spinnerPD.dismiss();
        }
    }

    /**
     * The positive button (when asked for) only closes the alert. The negative button leaves the
     * screen: to Act_Home when isBackToHome, otherwise back to where it was opened from.
     */
    public void showAlert(String message, boolean needPositiveButton, AlertDialog.Builder alert,
                          String positiveCaption, String negativeCaption, final boolean isBackToHome) {
        alert.setTitle(activity.getString(R.string.dialog_info_label));
        alert.setMessage(message);
        // Not cancelable: the back key and outside taps do not close it, so one of the buttons
        // decides what happens next.
        alert.setCancelable(false);
        if (needPositiveButton) {
            alert.setPositiveButton(positiveCaption, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        alert.setNegativeButton(negativeCaption, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // finish runs in both cases. Without isBackToHome, the user lands on whatever
                // screen is below this one in the back stack.
                if (isBackToHome) {
                    activity.startActivity(new Intent(context, Act_Home.class));
                }
                activity.finish();
            }
        });
        alert.show();
    }

    /**
     * One button. With isBackToHome it opens Act_Home and closes the screen; otherwise it only
     * closes the alert, so the user can try again (e.g. a wrong PIN).
     */
    public void showAlert2(String message, AlertDialog.Builder alert, String positiveCaption,
                           String negativeCaption, final boolean isBackToHome) {
        alert.setTitle(activity.getString(R.string.dialog_info_label));
        alert.setMessage(message);
        alert.setCancelable(false);
        alert.setPositiveButton(positiveCaption, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Unless isBackToHome is set, the button only dismisses the alert, and the current
                // screen stays usable.
                if (isBackToHome) {
                    activity.startActivity(new Intent(context, Act_Home.class));
                    activity.finish();
                }
            }
        });
        alert.show();
    }

    /**
     * For a transaction whose outcome is not known yet: the button opens the transaction history
     * (RiwayatTransaksiActivity), where its status can be followed, and closes this screen.
     */
    public void showAlertRiwayatTransaksi(String message, AlertDialog.Builder alert, String positiveCaption) {
        alert.setTitle(activity.getString(R.string.dialog_info_label));
        alert.setMessage(message);
        alert.setCancelable(false);
        alert.setPositiveButton(positiveCaption, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The history is started first and this screen finished second, so the history is
                // on top once this screen closes.
                activity.startActivity(new Intent(context, RiwayatTransaksiActivity.class));
                activity.finish();
            }
        });
        alert.show();
    }

    /**
     * BPJS is paid up to a chosen month. The dialog lists the next 12 months starting with the
     * current one; paying up to the n-th entry checks out n periods for the favourite's customer
     * id. periode preselects that many months when given.
     */
    public void showDialogBpjsBayarHingga(String title, int titleColor, final Dialog dialog,
                                          final String accountNo, final int productSubGroupID,
                                          final String productSubGroup, final String productCode,
                                          String periode, String productName,
                                          final ProgressDialog pDialog, final String passcode) {
        // setContentView replaces whatever the passed Dialog showed before, so one Dialog can be
        // reused.
        dialog.setContentView(R.layout.custom_dialog_bpjs_bayar_hingga);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_bpjs_dialog_title);
        TextView tvProduct = (TextView) dialog.findViewById(R.id.tv_bpjs_dialog_product);
        TextView tvAccount = (TextView) dialog.findViewById(R.id.tv_bpjs_dialog_account);
        final Spinner spPeriode = (Spinner) dialog.findViewById(R.id.sp_bpjs_dialog_periode);
        Button bCancel = (Button) dialog.findViewById(R.id.b_bpjs_dialog_cancel);
        Button bPay = (Button) dialog.findViewById(R.id.b_bpjs_dialog_pay);

        tvTitle.setText(title);
        // titleColor is a color resource id, not a color value; ContextCompat resolves it.
        tvTitle.setTextColor(ContextCompat.getColor(activity, titleColor));
        tvProduct.setText(productName);
        tvAccount.setText(accountNo);

        List<String> months = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        // Calendar.add rolls the year over. Starting in November, the labels run November,
        // Desember, then Januari of the next year, and so on up to Oktober, twelve entries in all.
        for (int i = 0; i < 12; i++) {
            months.add(BULAN[cal.get(Calendar.MONTH)] + " " + cal.get(Calendar.YEAR));
            cal.add(Calendar.MONTH, 1);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinner_item, months);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPeriode.setAdapter(adapter);
        // Only a plain number from 1 to 12 preselects. "3" selects index 2, the third month, while
        // null, "0", "13" or "abc" leave the first entry, the current month, selected.
        if (periode != null && periode.trim().matches("\\d+")) {
            int count = Integer.parseInt(periode.trim());
            if (count >= 1 && count <= months.size()) {
                spPeriode.setSelection(count - 1);
            }
        }

        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        bPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is zero-based, so the current month (index 0) means one period and
                // the third entry sends "3".
                String jmlPeriode = String.valueOf(spPeriode.getSelectedItemPosition() + 1);
                // The picker closes before the checkout starts; pDialog is passed through to
                // CheckoutManager.
                dialog.dismiss();
                // The phone number stored in Pref goes first and NgobrolConstant.GROUP_ID is the
                // group. The count in jmlPeriode is the only value the user chooses in this
                // dialog.
                CheckoutModel checkoutModel = new CheckoutModel(
                        Pref.getInstance().getPhone(),
                        accountNo,
                        productSubGroupID,
                        productSubGroup,
                        productCode,
                        jmlPeriode,
                        NgobrolConstant.GROUP_ID,
                        "1",
                        passcode);
                // A new CheckoutManager is created for each tap, and the reply to the checkout is
                // handled there.
                new CheckoutManager(activity, pDialog).hitCheckoutApi(checkoutModel);
            }
        });

        // Shown only after every view is filled and both buttons are wired.
        dialog.show();
    }
}
