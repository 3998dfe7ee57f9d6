/*
 * Runs the forgot-passcode screen. On opening it asks the server for an SMS code, counts down 60
 * seconds before a new code may be requested, and sends the identity number with the entered code
 * to get a new passcode. Each user action goes to a ForgetPasscodePresenter, which calls back
 * through the view methods here to show progress, alerts and the result. One Handler holds the
 * one-minute timeout of the progress dialog, and onDestroy stops that timeout, the countdown and
 * the presenter together.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.forgotpass;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.general.AppController;

public class ForgetPasscodeActivity extends AppCompatActivity implements ForgetPasscodeInterface.view{

    @Bind(R.id.et_no_id)
    EditText etNoId;
    @Bind(R.id.et_otp)
    EditText etOtp;
    @Bind(R.id.btn_forgot)
    Button btnForgot;
    @Bind(R.id.text_resend_code_disable)
    TextView textResendCodeDisable;
    @Bind(R.id.text_resend_code_avaiable)
    TextView textResendCodeAvaiable;
    @Bind(R.id.resend_code)
    FrameLayout resendCode;
    @Bind(R.id.timer)
    TextView timer;


    /**
     * Created in init and attached with the stored phone number; set to null in onDestroy after it
     * is detached.
     */
    ForgetPasscodeInterface.presenter presenter;

    private ProgressDialog pDialog;
    private AlertDialog.Builder alert;

    /**
     * Passes the raw text of both fields to the presenter, which does all the checking.
     */
    @OnClick(R.id.btn_forgot)
    public void onViewClicked() {
        presenter.hitButtonForgot(etNoId.getText().toString(), etOtp.getText().toString());
    }

    private CountDownTimer count;
    /**
     * Only the progress-dialog timeout is posted here, which is why
     * removeCallbacksAndMessages(null) can safely clear it in showPDialog and onDestroy.
     */
    private final Handler timeoutHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_forget_passcode);
        // Binding has to happen before init and startCount, because both use the bound views.
        ButterKnife.bind(this);

        init();
        startCount();
    }
    private void init(){
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Lupa Kode Akses UDIN");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        pDialog =  new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));

        // The presenter is attached before hitOtp, because hitOtp uses the user id and the view
        // that onAttach stores.
        presenter = new ForgetPasscodePresenter();
        presenter.onAttach(Pref.getInstance().getPhone(), this);
        presenter.hitOtp();
    }

    @Override
    public void showPDialog() {
        // Calling this while the dialog is already showing does nothing, so the dialog is not
        // shown again and the timeout is not restarted.
        if(!pDialog.isShowing()){
            pDialog.show();
            final Handler handler = timeoutHandler;
            // Removes any timeout left from a dialog that was hidden earlier, so only one timeout
            // is ever pending.
            handler.removeCallbacksAndMessages(null);
            // give up on the request after one minute
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the dialog is already hidden or the activity is finishing, the timeout
                    // does nothing; otherwise it cancels all queued network requests and shows the
                    // connection-error message.
                    if (pDialog!=null && pDialog.isShowing() && !isFinishing()){
                        pDialog.dismiss();

                        AppController.cancelPendingRequests();

                        onShowAlert(R.string.wallet_connection_error_response);
                    }

                }
            }, 60000);
        }
    }

    @Override
    public void hidePDialog() {
        // The timeout is left in place here; its isShowing check makes it do nothing once the
        // dialog is hidden.
        if (pDialog!=null)
            pDialog.dismiss();
    }

    @Override
    public void onShowAlert(int message) {
        alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(message);
        alert.setCancelable(false);

        alert.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        alert.show();
    }

    @Override
    public void onSuccess(String message) {
        // Shows the passcode returned by the server in a dialog that back and outside touches
        // cannot close; its button closes the dialog and then the whole screen.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_passcode);

        TextView tv = (TextView)dialog.findViewById(R.id.tv_passcode);
        tv.setText(message);

        Button btn = (Button)dialog.findViewById(R.id.lanjut);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ForgetPasscodeActivity.this.finish();
            }
        });

        dialog.show();
    }

    /**
     * Runs when the countdown ends: it shows the "available" text and makes the resend frame
     * request a fresh code through the presenter.
     */
    public void resendCodeActived(){
        updateUIAfterCountdown();
        resendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.hitOtp();
            }
        });
    }

    private void updateUIAfterCountdown(){
        resendCode.setEnabled(true);
        resendCode.setClickable(true);

        timer.setVisibility(View.GONE);
        textResendCodeDisable.setVisibility(View.GONE);
        textResendCodeAvaiable.setVisibility(View.VISIBLE);
    }


    /**
     * Cancels any running countdown first, so two timers never write to the same view.
     */
    public void startCount() {
        if(count != null){
            count.cancel();
            count = null;
        }

        // Counts down 60,000 ms with a tick every 1,000 ms; a tick with 45,000 ms left gives 0
        // minutes and 45 seconds.
        count = new CountDownTimer(60*1000, 1000) {


            public void onTick(final long millisUntilFinished) {
                ForgetPasscodeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        long min = (millisUntilFinished / (60 * 1000));
                        // The remainder within the minute is turned into whole seconds and the
                        // milliseconds are dropped, so 59,400 ms gives 59 s.
                        long sec = (millisUntilFinished % (60 * 1000)) / 1000;

                        setTimer(
                                min
                                ,
                                sec
                        );
                    }
                });

            }

            public void onFinish() {
                if (ForgetPasscodeActivity.this != null) {
                    ForgetPasscodeActivity.this.resendCodeActived();
                }
            }
        };
        count.start();
    }

    public void setTimer(Long m, Long s) {
        // The timer view is hidden once a countdown finishes, so the first tick of a later
        // countdown makes it visible again.
        if (timer.getVisibility() == View.GONE){
            timer.setVisibility(View.VISIBLE);
        }

        // Seconds below 10 get a leading zero, so 0 and 5 give "(00:05)"; the minute always gets a
        // leading zero, which fits the one-digit minutes a 60-second countdown produces.
        if (s < 10){
            timer.setText("(0" + m + ":0" + s + ")");
        } else {
            timer.setText("(0" + m + ":" + s + ")");
        }
    }

    /**
     * Called by the presenter when a code is requested: the resend frame stops taking clicks and
     * the "disabled" text replaces the "available" text.
     */
    @Override
    public void updateUIBeforeCountdown() {
        resendCode.setEnabled(false);
        resendCode.setClickable(false);

        textResendCodeDisable.setVisibility(View.VISIBLE);
        textResendCodeAvaiable.setVisibility(View.GONE);
    }

    /**
     * Used for any failed request the presenter reports; its only button, Cancel, closes the
     * screen.
     */
    @Override
    public void showDialogError() {
        alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(getString(R.string.wallet_connection_error_response));
        alert.setCancelable(false);

        alert.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ForgetPasscodeActivity.this.finish();
            }
        });

        alert.show();
    }

    @Override
    public void showDialogErrorString(String message) {
        alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(message);
        alert.setCancelable(false);

        alert.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        alert.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                ForgetPasscodeActivity.this.finish();
            }
        });

        alert.show();
    }

    @Override
    public void showDialogErrorResource(int message) {
        alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(message);
        alert.setCancelable(false);

        alert.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        alert.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                ForgetPasscodeActivity.this.finish();
            }
        });

        alert.show();
    }

    @Override
    public void showToastAlert(int message) {
        Toast.makeText(this, getString(message), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (count != null) {
            count.cancel();
            count = null;
        }
        timeoutHandler.removeCallbacksAndMessages(null);

        presenter.onDetach();
        presenter = null;

        if (pDialog!=null){
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
