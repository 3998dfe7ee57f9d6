/*
 * Shows the user's referral code and lets them enter an uplink code, acting as the view for the
 * referral presenter. onCreate builds the presenter, binds the widgets, attaches itself with the
 * stored phone as user id, and only then requests the referral data. Submitting an uplink code
 * goes through a confirmation dialog before the presenter validates it. A successful validation
 * opens a success dialog that continues to the bonus screen and closes this one. The view methods
 * toggle the entry section, the downline notice, the loading bar and the dialogs according to what
 * the presenter reports.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.referral;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.activity.BonusUdinActivity;

public class ReferralUdinActivity extends Act_Base implements ReferralInterface.ReferralView {
    private ReferralInterface.ReferralPresenter presenter;
    private EditText referralUplink;
    private Button uplinkButton;
    private TextView referralCode, downlineAlert, uplinkName;
    /**
     * Non-cancelable progress dialog; it is dismissed in onHideDialog, onDestroy, or by the
     * timeout in onShowDialog.
     */
    private ProgressDialog pDialog;
    private ProgressBar loadingReff;
    private AlertDialog.Builder alert;
    private LinearLayout layReferral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_udin);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // getColor(int) is deprecated from API 23 but still returns the resource color.
        toolbar.setBackgroundColor(getResources().getColor(R.color.primarydoku));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_Referral));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        presenter = new ReferralImpPresenter();
        // Must run before onHitReferral, since it is where the presenter receives the view and
        // user id.
        initInterface();
        presenter.onHitReferral();
    }

    @Override
    protected void onDestroy() {
        // Detaching first makes late network callbacks return early instead of touching a
        // destroyed activity.
        presenter.onDetach();
        // Dismisses the progress dialog so it is not left attached to a finishing window.
        onHideDialog();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow behaves like the back button.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initInterface() {
        referralCode = findViewById(R.id.referral_registrasi);
        uplinkButton = findViewById(R.id.uplink_button);
        referralUplink = findViewById(R.id.referral_uplink);
        loadingReff = findViewById(R.id.progress_referral);
        layReferral = findViewById(R.id.lay_refferal);
        downlineAlert = findViewById(R.id.downline_alert);
        TextView referralInfo = findViewById(R.id.referral_info);
        // Needed so that links inside the info text respond to taps.
        referralInfo.setMovementMethod(LinkMovementMethod.getInstance());

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));

        uplinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is not sent directly; the user must confirm it first.
                showReferralAlertDialog();
            }
        });

        // The stored phone number is used as the user id in both requests.
        String userId = Pref.getInstance().getPhone();
        presenter.onAttach(ReferralUdinActivity.this, userId);
    }

    @Override
    public void onShowLoading() {
        loadingReff.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideLoading() {
        loadingReff.setVisibility(View.GONE);
    }

    @Override
    public void onShowReferral(String text) {
        referralCode.setText(text);
    }

    @Override
    public void onDisableButton() {
        // Disabling also hides the entry layout and shows the downline notice instead;
        // onEnableButton reverses all four changes.
        referralUplink.setEnabled(false);
        uplinkButton.setEnabled(false);
        layReferral.setVisibility(View.GONE);
        downlineAlert.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnableButton() {
        referralUplink.setEnabled(true);
        uplinkButton.setEnabled(true);
        layReferral.setVisibility(View.VISIBLE);
        downlineAlert.setVisibility(View.GONE);
    }

    @Override
    public void onHideReferral() {
        // Only a hint is set, so the text stays empty and later reads of referralCode return "".
        referralCode.setHint("-");
    }

    @Override
    public void onShowAlert(int messageResourceId) {
        // A new builder is made on each call, so repeated alerts stack rather than replacing one
        // another.
        onHideLoading();
        alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(getString(messageResourceId));
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    @Override
    public void onShowToastError() {
        onHideLoading();
        Toast toast = Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_LONG);
        toast.show();
        // Hides both the entry layout and the downline notice, leaving neither state shown after a
        // connection error.
        downlineAlert.setVisibility(View.GONE);
        layReferral.setVisibility(View.GONE);

    }

    @Override
    public void onShowUplinkSuccess(String uplinkName) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_referral_success);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Button btnLanjut = dialog.findViewById(R.id.lanjut);
        TextView successValidateText = dialog.findViewById(R.id.success_validate_text);

        // Fills both placeholders, e.g. "[namaReff]" → the returned uplink name and "[reffId]" →
        // the code currently in the input field.
        successValidateText.setText(getString(R.string.referral_success).replace("[namaReff]", uplinkName).replace("[reffId]", this.referralUplink.getText().toString()));

        btnLanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(ReferralUdinActivity.this, BonusUdinActivity.class));
                // finish() removes this screen, so pressing back from the bonus screen does not
                // return here.
                finish();
            }
        });

        dialog.show();
    }

    /**
     * When the dialog is already showing, the call does nothing and no second timer is started.
     */
    @Override
    public void onShowDialog() {
        //check progress dialog apakah masih showing
        //jika showing dibiarkan
        if (!pDialog.isShowing()) {

            //kasih progress dan delay 60 detik
            pDialog.show();
            // The no-argument Handler is bound to the calling thread's looper, here the main
            // thread, so the timeout runs on the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //jika masih belum hilang dimatikan saja
                    if (pDialog != null && pDialog.isShowing()) {
                        // After 60000 ms a dialog that is still showing is dismissed, every
                        // request in the shared queue is cancelled, and a connection error alert
                        // is shown. Timers left from earlier calls are not removed and only act if
                        // the dialog is showing.
                        pDialog.dismiss();
                        App.appController.cancelPendingRequests();
                        onShowAlert(R.string.wallet_connection_error_response);
                    }
                }
            }, 60000);
        }
    }

    @Override
    public void onHideDialog() {
        // Guards against the dialog not yet being created, since onDestroy also calls this method.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onShowUplink(String uplink) {
        // The view is looked up on each call, so the field is null until this method first runs.
        uplinkName = findViewById(R.id.tv_id_uplink);
        uplinkName.setText("Upline Anda : " + uplink);
        uplinkName.setVisibility(View.VISIBLE);
        // Once an uplink exists, both the entry layout and the downline notice are hidden.
        downlineAlert.setVisibility(View.GONE);
        layReferral.setVisibility(View.GONE);
    }

    private void showReferralAlertDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_referral_alert);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Button btnLanjut = dialog.findViewById(R.id.lanjut);
        Button btnBatal = dialog.findViewById(R.id.batal);
        TextView tvInfo = dialog.findViewById(R.id.alertudin);

        // The confirmation text shows the code exactly as typed, before any trimming or
        // upper-casing.
        tvInfo.setText(getString(R.string.alert_referral).replace("[reffId]", referralUplink.getText().toString()));

        btnLanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Sends the typed code together with the displayed own code, which the presenter
                // uses to reject the user's own code.
                presenter.onHitUplink(referralUplink.getText().toString(), referralCode.getText().toString());
            }
        });

        btnBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
