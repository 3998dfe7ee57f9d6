/*
 * Registration screen that takes the user from a details form (phone, name, email) to a PIN form
 * in the same layout, then through a confirmation dialog, a progress dialog and the sign-up call,
 * to a success dialog that opens the passcode screen. One button serves both stages: its click
 * listener is swapped as the form changes, and isFormPin records which stage is visible so Back
 * can step from the PIN form to the details form. The presenter is created in onCreate, attached
 * at the end of initInterface and detached in onDestroy. Errors arrive as resource ids or server
 * text and are shown through buildAlertDialog, whose Cancel button closes the screen.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.register;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.udin.mvp.login.PasscodeActivity;

public class RegisterUdinActivity extends Act_Base implements RegisterInterface.RegisterView{
    /**
     * etPin and etConfirmPin are looked up only in onShowPinForm and stay null until it runs.
     */
    private EditText txtMSISDN, txtEmailAddress, txtName, etPin, etConfirmPin;
    private Button btnRegisterWallet;
    private CheckBox checkBox;
    private LinearLayout registrasiLayout, pinLayout;
    /**
     * True while the PIN layout is visible; onBackPressed reads it to decide where Back goes.
     */
    private boolean isFormPin;
    private boolean isConfirm;
    private RegisterInterface.RegisterPresenter presenter;
    /**
     * Holds only the most recently built progress dialog, which is the one onHideDialog dismisses.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_doku);

        this.presenter = new RegisterImpPresenter();

        this.initInterface();
    }

    private void initInterface(){
        btnRegisterWallet = (Button)findViewById(R.id.btnRegisterWallet);
        txtMSISDN = (EditText)findViewById(R.id.txtWalletMSISDN);
        txtName = (EditText)findViewById(R.id.txtWalletNama);
        txtEmailAddress = (EditText)findViewById(R.id.txtWalletEmail);
        checkBox = (CheckBox)findViewById(R.id.checkbox);
        TextView skLink = (TextView)findViewById(R.id.sk_udin);
        registrasiLayout = (LinearLayout)findViewById(R.id.registrasi_udin_layout);
        pinLayout = (LinearLayout)findViewById(R.id.registrasi_pin_udin_layout);

        skLink.setMovementMethod(LinkMovementMethod.getInstance());

        // The button stays disabled until the terms checkbox is ticked, and unticking disables it
        // again.
        btnRegisterWallet.setEnabled(false);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    btnRegisterWallet.setEnabled(true);
                }else{
                    btnRegisterWallet.setEnabled(false);
                }
            }
        });

        txtMSISDN.setText(Pref.getInstance().getPhone());
        // The phone number comes from stored preferences and is locked when present; with none,
        // the user gets a dialog whose only button finishes the activity.
        if (txtMSISDN.getText().toString().trim().length() > 0) {
            txtMSISDN.setEnabled(false);
        }else{
            buildAlertDialog("Something went wrong", false, true, getString(R.string.dialog_info_label), "", getString(R.string.button_cancel));
        }

        btnRegisterWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.validateInput(txtMSISDN.getText().toString(), txtEmailAddress.getText().toString(), txtName.getText().toString());
            }
        });

        // Attached last, once every view field is bound; the stored phone number is passed as the
        // user ID.
        this.presenter.onAttach(this, Pref.getInstance().getPhone());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A reply that arrives after the screen is gone finds no view and is dropped.
        presenter.onDetach();
    }

    private AlertDialog buildAlertDialog(String amsg, boolean createPositive, boolean createNegative,
                                   String dialogTitle, String positiveMsg, String negativeMsg){
        // A null message shows nothing and returns null.
        if (amsg == null){
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(dialogTitle);
        builder.setMessage(amsg);
        builder.setCancelable(false);
        if (createPositive) {
            builder.setPositiveButton(positiveMsg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        if (createNegative) {
            builder.setNegativeButton(negativeMsg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // Any negative button closes the whole screen, not just the dialog, so in
                    // error dialogs with both buttons OK keeps the user on the form and Cancel
                    // leaves it.
                    finish();
                }
            });
        }

        return builder.show();
    }

    @Override
    public void onShowPinForm() {
        isFormPin = true;

        // The PIN fields are bound here rather than in initInterface, so showFormRegistrasi and
        // the confirmation dialog can only work after this has run.
        etPin = (EditText)findViewById(R.id.txtWalletpin);
        etConfirmPin = (EditText)findViewById(R.id.txtWalletpinConfirm);

        registrasiLayout.setVisibility(View.GONE);
        pinLayout.setVisibility(View.VISIBLE);

        btnRegisterWallet.setText(R.string.create_doku);

        // Replaces the details-form listener, so the same button now checks the PIN pair instead
        // of the details.
        btnRegisterWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               presenter.onHitRegisterWalletAPI(etPin.getText().toString(), etConfirmPin.getText().toString());
            }
        });
    }

    @Override
    public void onShowDialog() {
        // Builds a fresh dialog on each call; since it cannot be cancelled by the user, it stays
        // up until a later view callback calls onHideDialog.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));
        pDialog.show();
    }

    @Override
    public void onHideDialog() {
        if (pDialog != null){
            pDialog.dismiss();
        }
    }

    @Override
    public void onShowError(int errResId) {
        // Closes any progress dialog first so the error is not left behind it.
        onHideDialog();

        buildAlertDialog(getString(errResId), true, true, getString(R.string.dialog_info_label), getString(R.string.button_ok), getString(R.string.button_cancel));
    }

    @Override
    public void onShowErrorString(String err) {
        onHideDialog();

        String errorMessage = null;

        // Server text that contains "null" anywhere is replaced by the generic connection error;
        // anything else is shown as sent.
        if (err.contains("null")){
            errorMessage = getString(R.string.wallet_connection_error_response);
        }else{
            errorMessage = err;
        }

        buildAlertDialog(errorMessage, true, true, getString(R.string.dialog_info_label), getString(R.string.button_ok), getString(R.string.button_cancel));
    }

    @Override
    public void onSuccessRegister(){
        onHideDialog();

        SpannableString spanString = new SpannableString(getString(R.string.udin_wallet_aktif));
        // Colours the first 11 characters, so the resource text must be at least 11 characters
        // long or setSpan throws.
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary)), 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_registrasi_udin);

        TextView dialogTitle = (TextView)dialog.findViewById(R.id.udin_aktif);
        dialogTitle.setText(spanString);

        Button lanjutLogin = (Button)dialog.findViewById(R.id.lanjut);
        lanjutLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The screen is finished before the passcode screen starts, so Back from there
                // does not return to registration.
                finish();
                Intent intent = new Intent(RegisterUdinActivity.this, PasscodeActivity.class);
                startActivity(intent);
            }
        });

        dialog.show();
    }

    @Override
    public void showConfirmationRegistration() {
        isConfirm = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Konfirmasi Registrasi");
        // Summarises the entered details for the user to check; the PINs are not shown.
        builder.setMessage("No. Ponsel : "+txtMSISDN.getText().toString()+"\nNama : "+txtName.getText().toString()+"\nEmail : "+txtEmailAddress.getText().toString()+"\n\nLanjutkan Registrasi UDIN?");
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // The progress dialog opens before the request goes out and is closed by whichever
                // view callback the reply triggers.
                onShowDialog();

                // Both PINs are read here, which relies on onShowPinForm having bound their
                // fields.
                presenter.onConfirmRegister(txtMSISDN.getText().toString(), txtEmailAddress.getText().toString(), txtName.getText().toString(), etPin.getText().toString(), etConfirmPin.getText().toString());
            }
        });
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isConfirm = false;
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // On the PIN form Back returns to the details form; otherwise it opens the home screen
        // without calling super or finish, so this activity stays underneath it.
        if (isFormPin){
            showFormRegistrasi();
        }else {
            Intent intent = new Intent(RegisterUdinActivity.this, Act_Home.class);
            startActivity(intent);
        }
    }

    private void showFormRegistrasi(){
        isFormPin = false;
        registrasiLayout.setVisibility(View.VISIBLE);
        pinLayout.setVisibility(View.GONE);
        // The PINs are cleared so a return to the PIN step starts empty, while the details fields
        // keep their text.
        etPin.setText("");
        etConfirmPin.setText("");

        btnRegisterWallet.setText(R.string.create_doku);
        // Restores the details-form listener that onShowPinForm replaced.
        btnRegisterWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.validateInput(txtMSISDN.getText().toString(), txtEmailAddress.getText().toString(), txtName.getText().toString());
            }
        });
    }
}
