/*
 * Shows the user's referral code and lets them enter an upline's code, leaving every decision to
 * the presenter and acting only as its view. onCreate creates the presenter, binds the views and
 * attaches itself with the stored phone as user id, then requests the referral page. That reply
 * decides whether the entry form or the downline notice is visible. Submitting goes through a
 * confirmation dialog and then the presenter, and a successful validation shows a success dialog
 * that opens the bonus screen and closes this one.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.referral;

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

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.general.AppController;
import com.draritor.ownNgobrol2.module.udin.mvp.activity.BonusUdinActivity;

public class ReferralUdinActivity extends Act_Base implements ReferralInterface.ReferralView {

    private TextView referralCode;
    private Button uplinkButton;
    private EditText referralUplink;
    private ProgressBar loadingReff;
    private AlertDialog.Builder alert;
    private ReferralInterface.ReferralPresenter presenter;
    private LinearLayout layReferral;
    private TextView downlineAlert;
    private ProgressDialog pDialog;
    /**
     * Looked up only when an upline is shown.
     */
    private TextView uplinkName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_udin);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.primarydoku));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_Referral));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The presenter must exist before initInterface, which attaches it, and attaching must
        // precede onHitReferral, which sends the stored user id.
        presenter = new ReferralImpPresenter();
        initInterface();
        presenter.onHitReferral();
    }

    @Override
    protected void onDestroy() {
        // Detaching first makes callbacks that arrive after destruction return early; dismissing
        // the progress dialog keeps it from outliving the window.
        presenter.onDetach();
        onHideDialog();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // The toolbar's home arrow behaves like the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initInterface () {
        referralCode = (TextView) findViewById(R.id.referral_registrasi);
        uplinkButton = (Button) findViewById(R.id.uplink_button);
        referralUplink = (EditText) findViewById(R.id.referral_uplink);
        loadingReff = (ProgressBar) findViewById(R.id.progress_referral);
        layReferral = (LinearLayout) findViewById(R.id.lay_refferal);
        downlineAlert = (TextView) findViewById(R.id.downline_alert);
        TextView infoText= (TextView) findViewById(R.id.referral_info);
        infoText.setMovementMethod(LinkMovementMethod.getInstance());

        // Not cancellable, so while it shows, the only ways out are a reply that calls
        // onHideDialog or the 60-second timeout in onShowDialog.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));

        uplinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReferralAlertDialog();
            }
        });

        // The user id sent with every request is the phone value from the app-wide Pref, not from
        // WalletPref.
        String userId = Pref.getInstance().getPhone();
        presenter.onAttach(this, userId);
    }

    @Override
    public void onShowLoading() { loadingReff.setVisibility(View.VISIBLE); }

    @Override
    public void onHideLoading() {
        loadingReff.setVisibility(View.GONE);
    }

    @Override
    public void onShowReferral(String referral) {
        referralCode.setText(referral);
    }

    /**
     * Used when the server's flag is false and when the referral page fails. On failure,
     * onShowToastError follows and hides the notice again, leaving both the form and the notice
     * hidden.
     */
    @Override
    public void onDisableButton() {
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
        // Only the hint changes, so the text stays empty, and an empty own code is what
        // showReferralAlertDialog later passes to the presenter.
        referralCode.setHint("-");
    }

    @Override
    public void onShowAlert(int message) {
        // Hides the inline spinner first, so each alert also ends the loading that onHitUplink
        // shows.
        onHideLoading();
        alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(getString(message));
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.button_ok),
                new DialogInterface.OnClickListener() {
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
        Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_LONG).show();
        downlineAlert.setVisibility(View.GONE);
        layReferral.setVisibility(View.GONE);
    }

    @Override
    public void onShowUplinkSuccess(String uplinkName) {
        // Not cancellable and not closed by outside touches, so the continue button is the only
        // way out.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_referral_success);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Button lanjut = (Button) dialog.findViewById(R.id.lanjut);
        TextView alert = (TextView) dialog.findViewById(R.id.success_validate_text);
        // Fills the template's two placeholders with the server's upline name and the code still
        // in the input field.
        String alertText = getString(R.string.referral_success).replace("[namaReff]",
                uplinkName).replace("[reffId]", referralUplink.getText().toString());
        alert.setText(alertText);

        lanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens the bonus screen and finishes this one, so back navigation does not return
                // to the referral form.
                startActivity(new Intent(ReferralUdinActivity.this, BonusUdinActivity.class));
                ReferralUdinActivity.this.finish();
            }
        });

        dialog.show();
    }

    @Override
    public void onShowDialog() {
        // The guard stops a second dialog and a second timer from starting while one is already
        // showing.
        if (!pDialog.isShowing()){
            pDialog.show();

            // Give up after 60 seconds: cancel pending requests and report a connection error
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checking isShowing means that a reply which already dismissed the dialog
                    // turns the timer into a no-op.
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                        AppController.cancelPendingRequests();
                        onShowAlert(R.string.wallet_connection_error_response);
                    }
                }
            }, 60 * 1000);
        }
    }

    @Override
    public void onHideDialog() {
        if (pDialog!=null)
            pDialog.dismiss();
    }

    @Override
    public void onShowUplink(String upline) {
        uplinkName = (TextView) findViewById(R.id.tv_id_uplink);
        // Hides both the form and the downline notice, so a user who already has an upline sees
        // only this label.
        uplinkName.setText("Upline Anda : " + upline);
        uplinkName.setVisibility(View.VISIBLE);
        downlineAlert.setVisibility(View.GONE);
        layReferral.setVisibility(View.GONE);
    }

    private void showReferralAlertDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_referral_alert);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Button lanjut = (Button) dialog.findViewById(R.id.lanjut);
        Button batal = (Button) dialog.findViewById(R.id.batal);
        TextView alertDialog = (TextView) dialog.findViewById(R.id.alertudin);
        // The code shown in this message is captured when the dialog opens; the dialog is not
        // cancellable, so the field cannot be edited until it closes.
        String alertText = getString(R.string.alert_referral).replace("[reffId]", referralUplink.getText().toString());
        alertDialog.setText(alertText);

        lanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Passes the typed code and the displayed own code; the presenter compares them
                // before sending any request.
                presenter.onHitUplink(referralUplink.getText().toString(), referralCode.getText().toString());
            }
        });
        batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
