/*
 * Collects a PIN for a bill payment whose details arrive as intent extras, sends a payment
 * confirmation request, and then opens a receipt screen or shows an alert depending on the reply.
 * onCreate copies the extras into fields and opens the PIN dialog at once. Tapping next builds a
 * PaymentConfirmModel from those fields, the stored phone and its token, and hands it to CallAPI
 * with this activity as the listener. Both listener callbacks first hide the progress dialog shown
 * before the request. Cancelling the PIN dialog or pressing back starts the home activity.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.request.CallAPI;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.CustomDialogManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.constant.BeliBayarConstantVar;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.PaymentConfirmModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.PostPaymentConfirmationData;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.PostPaymentConfirmationItem;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;
import com.draritor.ownNgobrol2.module.general.localdata.Ngobrol2Pref;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.Config;

public class PaymentConfirmationActivity extends AppCompatActivity implements CallAPI.OnCallPaymentConfirmationListener{

    String TAG = PostPaymentConfirmationData.class.getSimpleName();
    private ProgressDialog pDialog;

    /**
     * Filled from intent extras in onCreate and forwarded unchanged into the request model. A
     * missing extra stays null and is sent as null; periode only decides whether the receipt gets
     * a period extra.
     */
    String trxID,sessionid, info, mid, paymentamount, productSubgroupID, productSubGroup, accountNumber, itemtype, urlPaymentConfirm, periode;
    private String passCode, nominal;

    private EditText etPassCode;
    private Ngobrol2Pref ngobrol2Pref;
    private Gson gson;
    private CustomDialogManager customDialogManager;

    TextView tvKofirmasiProduk, tvKonfirmasiNo, tvTotalBayar;
    /**
     * Stays open while the request runs and is dismissed only when the reply carries a transaction
     * id, so the user can retry the PIN after other outcomes.
     */
    private Dialog dialogPinUdin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_confirmation);

        // The extra key differs from the field name here and for the period below: "nominal"
        // becomes paymentamount and "period" becomes periode.
        paymentamount = getIntent().getStringExtra("nominal");
        sessionid = getIntent().getStringExtra("sessionid");
        info = getIntent().getStringExtra("info");
        mid = getIntent().getStringExtra("mid");
        productSubGroup = getIntent().getStringExtra("productSubGroup");
        productSubgroupID = getIntent().getStringExtra("productSubgroupID");
        accountNumber = getIntent().getStringExtra("accountNumber");
        itemtype = getIntent().getStringExtra("itemtype");
        trxID = getIntent().getStringExtra("trxID");
        periode = getIntent().getStringExtra("period");

        urlPaymentConfirm = getIntent().getStringExtra("urlPaymentConfirm");


        customDialogManager = new CustomDialogManager(this, this);

        // Non-cancelable so the wait cannot be dismissed while a request is in flight.
        // callPaymentConfirmation shows it, both callbacks hide it, and onBackPressed cancels it.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        // showDialogPinUdin also creates gson and ngobrol2Pref, so gson stays null until this call
        // and callPaymentConfirmation depends on it having run.
        showDialogPinUdin();
    }


    private void showDialogPinUdin() {
        gson = new Gson();
        ngobrol2Pref = new Ngobrol2Pref(PaymentConfirmationActivity.this);

        dialogPinUdin = new Dialog(PaymentConfirmationActivity.this);
        // Touching outside does nothing, so the back key is the only way to cancel the dialog
        // directly, which runs the listener below.
        dialogPinUdin.setCanceledOnTouchOutside(false);
        dialogPinUdin.setContentView(R.layout.custom_dialog_pin_udin);
        TextView tvCancel = (TextView) dialogPinUdin.findViewById(R.id.tv_cancel);
        TextView tvNext = (TextView) dialogPinUdin.findViewById(R.id.tv_next);
        etPassCode = (EditText) dialogPinUdin.findViewById(R.id.et_pass_code);

        // Opens home when the dialog is cancelled; the listener does not finish this activity
        // itself.
        dialogPinUdin.setOnCancelListener(new DialogInterface.OnCancelListener(){
            @Override
            public void onCancel(DialogInterface arg0) {
                Intent i = new Intent(PaymentConfirmationActivity.this, Act_Home.class);
                startActivity(i);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone serves twice: as the MSISDN and as the input to Config.getToken. The
                // PIN is read at tap time and sent as typed, even when empty. The literals "1" and
                // "mobile android" are the same for every request.
                String phone = Pref.getInstance().getPhone();
                PaymentConfirmModel paymentConfirmModel = new PaymentConfirmModel(
                        phone,  //MSISDN
                        etPassCode.getText().toString(), //PASSCODE
                        paymentamount,
                        productSubGroup,
                        productSubgroupID,
                        accountNumber,
                        itemtype,
                        sessionid,
                        info,
                        mid,
                        trxID,
                        NgobrolConstant.GROUP_ID,
                        "1",
                        Config.getToken(phone),
                        "mobile android",
                        urlPaymentConfirm
                );
                callPaymentConfirmation(paymentConfirmModel);
            }
        });

        dialogPinUdin.show();
    }

    private void callPaymentConfirmation(PaymentConfirmModel model) {
        customDialogManager.showPdialog(pDialog);

        // Passes the shared gson and the model; the result comes back through one of the two
        // callbacks below.
        new CallAPI(this).callPaymentConfirmationApiNative(gson, model);
    }

    @Override
    public void onCallPaymentConfirmationSuccess(PostPaymentConfirmationItem postPaymentConfirmationItem, String chartTable) {
        customDialogManager.hidePDialog(pDialog);
        AlertDialog.Builder builderDialog2 = new AlertDialog.Builder(PaymentConfirmationActivity.this);
        postPaymentConfirmationItem.isStatus();
        PostPaymentConfirmationData postPaymentConfirmationData = postPaymentConfirmationItem.getData();
        Log.d(TAG, "postPaymentConfirmationData data "+postPaymentConfirmationData);
        // A missing trxid shows struk_not_found and leaves the PIN dialog open. With a trxid the
        // PIN dialog closes, and only a biller status exactly equal to "SUCCESS" leads to the
        // receipt. For example, "success" in lower case or a null status shows transaksi_diproses
        // instead.
        if (postPaymentConfirmationItem.getData().getTrxid()!=null) {
            dialogPinUdin.dismiss();
            if (postPaymentConfirmationItem.getData().getBiller_status()!=null) {
                if (postPaymentConfirmationItem.getData().getBiller_status().toString().equals("SUCCESS")) {
                    // These locals shadow the fields of the same names, so the receipt shows the
                    // values from the reply, not the ones from the starting intent.
                    String trxTime = postPaymentConfirmationItem.getData().getTrxtime();
                    String trxID = postPaymentConfirmationItem.getData().getTrxid();
                    String accountNumber = postPaymentConfirmationItem.getData().getAccountnumber();
                    String totalAmount = postPaymentConfirmationItem.getData().getTotal_amount();
                    String paymentStatus = postPaymentConfirmationItem.getData().getPayment_status();
                    String billerStatus = postPaymentConfirmationItem.getData().getBiller_status();
                    String pesanBiller = postPaymentConfirmationItem.getData().getPesan_biller();
                    // The receipt always gets an empty "informasi" extra, not the info extra this
                    // activity received.
                    String info = "";

                    Intent intent = new Intent(PaymentConfirmationActivity.this, StrukNativeActivity.class);
                    intent.putExtra("trxTime", trxTime);
                    intent.putExtra("trxID", trxID);
                    intent.putExtra("accountNumber", accountNumber);
                    intent.putExtra("totalAmount", totalAmount);
                    intent.putExtra("paymentStatus", paymentStatus);
                    intent.putExtra("billerStatus", billerStatus);
                    intent.putExtra("informasi", info);
                    intent.putExtra("chartTable", chartTable);
                    intent.putExtra("pesanBiller", pesanBiller);
                    intent.putExtra("productSubGroup", productSubGroup);
                    // The period is attached only when it is non-null, non-empty and not "0". A
                    // period of "0" therefore reaches the receipt as an absent extra.
                    if (periode != null && !periode.equals("") && !periode.equals("0")) {
                        intent.putExtra("period", periode);
                    }
                    startActivity(intent);
                } else {
                    customDialogManager.showAlertRiwayatTransaksi(getString(R.string.transaksi_diproses), builderDialog2, getString(R.string.button_ok));
                }
            } else {
                customDialogManager.showAlertRiwayatTransaksi(getString(R.string.transaksi_diproses), builderDialog2, getString(R.string.button_ok));
            }
        }else{
            customDialogManager.showAlertRiwayatTransaksi(getString(R.string.struk_not_found), builderDialog2, getString(R.string.button_ok));
        }
        // Runs after every branch above, including the not-found alert, and reads the reply data
        // again.
        Log.d("PaymentConfirmation", "PaymentConfirmation sukses "+postPaymentConfirmationItem.getData().getAccountnumber());
    }

    @Override
    public void onCallPaymentConfirmationFailed(int messageCode, String message) {
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(PaymentConfirmationActivity.this);
        customDialogManager.hidePDialog(pDialog);

        // Each code picks an alert variant. ERROR_UNKNOWN and any unlisted code replace the server
        // message with the error_unknown string, while the other cases show the server message.
        // The final boolean passed is true for a false confirmation and for low balance, and false
        // for an invalid PIN and for unknown errors.
        switch (messageCode) {
            case BeliBayarConstantVar.ERROR_PAYMENT_CONFIRMATION_FALSE:
                customDialogManager.showAlert2(message, builderDialog, getString(R.string.button_ok), getString(R.string.button_cancel), true);
                break;
            case BeliBayarConstantVar.ERROR_BALANCE_NOT_ENOUGH:
                customDialogManager.showAlert(message, false, builderDialog,  getString(R.string.button_ok), getString(R.string.button_cancel), true);
                break;
            case BeliBayarConstantVar.ERROR_INVALID_PIN:
                customDialogManager.showAlert2(message, builderDialog,getString(R.string.button_ok), getString(R.string.button_cancel), false);
                break;
            case BeliBayarConstantVar.ERROR_UNKNOWN:
                customDialogManager.showAlert2(getString(R.string.error_unknown), builderDialog, getString(R.string.button_ok), getString(R.string.button_cancel), false);
                break;
            default:
                customDialogManager.showAlert2(getString(R.string.error_unknown), builderDialog, getString(R.string.button_ok), getString(R.string.button_cancel), false);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Cancels the progress dialog and opens home without calling super, so back does not
        // finish this activity on its own. The PIN dialog's cancel button also routes here.
        pDialog.cancel();
        Intent i = new Intent(PaymentConfirmationActivity.this, Act_Home.class);
        startActivity(i);
    }
}
