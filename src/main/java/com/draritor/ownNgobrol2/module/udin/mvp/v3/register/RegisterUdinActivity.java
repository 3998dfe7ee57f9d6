/*
 * Runs the UDIN registration screen as the view side of the presenter pair. A details form and a
 * PIN form share one layout and one submit button, whose click handler is swapped as the user
 * moves between them. Submitting details calls validateInput; a valid result shows the PIN form, a
 * matching PIN shows a confirmation dialog, and confirming shows a progress dialog and starts
 * sign-up. Presenter callbacks then drive the error dialogs or the final success dialog, which
 * leads to PasscodeActivity. The phone number comes from Pref and cannot be edited once it is
 * filled in.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.register;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.login.PasscodeActivity;

public class RegisterUdinActivity extends Act_Base implements RegisterInterface.RegisterView {

    private EditText etPin, etConfirmPin;
    private EditText txtMSISDN;
    private EditText txtName;
    private EditText txtEmailAddress, txtNoId;
    private Button btnRegisterWallet;
    private ProgressDialog pDialog;
    /**
     * True while the PIN layout is shown; onBackPressed uses it to go back to the details form
     * instead of leaving.
     */
    private boolean isFormPin;
    private boolean isConfirm;
    private RegisterInterface.RegisterPresenter presenter;
    private LinearLayout registrasiLayout;
    private LinearLayout pinLayout;
    private CheckBox checkBox;
    private Spinner spinnerTypeId;
    /**
     * Identity type passed to the presenter as "1", "2" or "3", set from the spinner position.
     * showConfirmationRegistration maps it back to a label in typeId.
     */
    private String typeString;
    /**
     * Spinner labels; their order must match the position-to-number mapping in onItemSelected.
     */
    private String[] typeId = {"KTP", "SIM", "PASSPORT"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_dokuv3);
        // The presenter is created here but attached only at the end of initInterface. Its methods
        // are reached through click listeners, which cannot fire until onCreate has returned.
        presenter = new RegisterImpPresenter();
        initInterface();
    }

    private void initInterface() {
        btnRegisterWallet = (Button) findViewById(R.id.btnRegisterWallet);
        txtMSISDN = (EditText) findViewById(R.id.txtWalletMSISDN);
        txtName = (EditText) findViewById(R.id.txtWalletNama);
        txtEmailAddress = (EditText) findViewById(R.id.txtWalletEmail);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        TextView txtUDIN = (TextView) findViewById(R.id.sk_udin);
        registrasiLayout = (LinearLayout) findViewById(R.id.registrasi_udin_layout);
        pinLayout = (LinearLayout) findViewById(R.id.registrasi_pin_udin_layout);
        txtNoId = (EditText) findViewById(R.id.et_no_id);

        spinnerTypeId = (Spinner) findViewById(R.id.spinner_type_id);
        ArrayAdapter<String> idType = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, typeId);
        idType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTypeId.setAdapter(idType);

        spinnerTypeId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to "1", so KTP is 1, SIM is 2 and PASSPORT is 3. Any other
                // position leaves typeString unchanged.
                switch(position) {
                    case 0:
                        typeString = String.valueOf(1);
                        break;
                    case 1:
                        typeString = String.valueOf(2);
                        break;
                    case 2:
                        typeString = String.valueOf(3);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txtUDIN.setMovementMethod(LinkMovementMethod.getInstance());
        // The submit button stays disabled until the checkbox is ticked, and unticking it disables
        // the button again.
        btnRegisterWallet.setEnabled(false);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnRegisterWallet.setEnabled(true);
                } else {
                    btnRegisterWallet.setEnabled(false);
                }
            }
        });

        txtMSISDN.setText(Pref.getInstance().getPhone());
        // With no stored phone number, a dialog with only a Cancel button is shown (isSuccess
        // false), and Cancel finishes the activity.
        if (txtMSISDN.getText().toString().trim().length() > 0) {
            txtMSISDN.setEnabled(false);
        } else {
            buildAlertDialog("Something went wrong",
                    false,
                    true,
                    getString(R.string.dialog_info_label),
                    "",
                    getString(R.string.button_cancel));
        }
        btnRegisterWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.validateInput(txtMSISDN.getText().toString(),
                        txtEmailAddress.getText().toString(),
                        txtName.getText().toString(),
                        typeString,
                        txtNoId.getText().toString());
            }
        });
        presenter.onAttach(this, Pref.getInstance().getPhone());
    }

    /**
     * Builds and shows a non-cancelable dialog, or returns null without showing anything when
     * message is null. isSuccess adds a positive button that only dismisses the dialog. show adds
     * a negative button that dismisses it and finishes the activity, so each error dialog from
     * this class offers both staying and leaving.
     */
    private AlertDialog buildAlertDialog(String message, boolean isSuccess, boolean show
            , String title
            , String positiveText
            , String negativeText) {
        if (message != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);
            if (isSuccess) {
                builder.setPositiveButton(positiveText,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
            if (show) {
                builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        RegisterUdinActivity.this.finish();
                    }
                });
            }
            return builder.show();

        } else {
            return null;
        }
    }

    @Override
    public void onShowPinForm() {
        // Set first so that a back press from here returns to the details form.
        isFormPin = true;

        // The PIN fields are looked up only here. showFormRegistrasi and
        // showConfirmationRegistration read them, and both are reached only after this method has
        // run.
        etPin = findViewById(R.id.txtWalletpin);
        etConfirmPin = findViewById(R.id.txtWalletpinConfirm);

        registrasiLayout.setVisibility(View.GONE);
        pinLayout.setVisibility(View.VISIBLE);
        btnRegisterWallet.setText(R.string.create_doku);
        // Rebinding the shared button sends clicks to the PIN check instead of form validation,
        // until showFormRegistrasi restores the original handler.
        btnRegisterWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onHitRegisterWalletAPI(etPin.getText().toString(), etConfirmPin.getText().toString());
            }
        });
    }

    @Override
    public void onShowDialog() {
        // A new dialog is created on each call and the field keeps only the latest one, which is
        // the one onHideDialog dismisses.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));
        pDialog.show();
    }

    @Override
    public void onHideDialog() {
        // Null before the first onShowDialog, for example when validation fails before any request
        // is made.
        if(pDialog != null) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onShowError(int msgString) {
        // Hides any progress dialog first so a failed request's spinner does not stay on top of
        // the error.
        onHideDialog();
        buildAlertDialog(getString(msgString)
                , true, true
                , getString(R.string.dialog_info_label)
                , getString(R.string.button_ok)
                , getString(R.string.button_cancel));
    }
    @Override
    public void onShowErrorString(String notes) {
        onHideDialog();
        // Server text containing "null" anywhere is replaced with the generic connection error.
        if (notes.contains("null")) notes = getString(R.string.wallet_connection_error_response);
        buildAlertDialog(notes
                , true, true
                , getString(R.string.dialog_info_label)
                , getString(R.string.button_ok)
                , getString(R.string.button_cancel));
    }

    @Override
    public void onSuccessRegister() {
        onHideDialog();

        String udinAktif = getString(R.string.udin_wallet_aktif);

        android.text.SpannableString str = new android.text.SpannableString(udinAktif);
        // Colors characters 0 to 10 of the resource string. The string must be at least 11
        // characters long, or setSpan throws IndexOutOfBoundsException.
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary)), 0, 11,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside touches cannot dismiss this dialog, so the continue button is its only
        // exit.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_registrasi_udin);
        TextView udin = dialog.findViewById(R.id.udin_aktif);

        udin.setText(str);
        Button btnLanjut = dialog.findViewById(R.id.lanjut);
        btnLanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Continuing opens PasscodeActivity and finishes this screen, so back does not
                // return to registration.
                startActivity(new Intent(RegisterUdinActivity.this, PasscodeActivity.class));
                finish();
            }
        });

        dialog.show();
    }

    @Override
    public void showConfirmationRegistration() {
        isConfirm = false;
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle("Konfirmasi Registrasi");
        // typeString must hold "1" to "3"; for example "2" selects typeId[1], SIM. A null or any
        // other value makes parseInt or the array index throw.
        build.setMessage("No. Ponsel : " + txtMSISDN.getText().toString()
                + "\nNama : " + txtName.getText().toString()
                + "\nEmail : " + txtEmailAddress.getText().toString()
                + "\nTipe Identitas : " + typeId[Integer.parseInt(typeString) - 1]
                + "\nNo. Identitas : " + txtNoId.getText().toString()
                + "\n\nLanjutkan Registrasi UDIN?"
        );

        build.setCancelable(false);
        build.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The form and PIN values are read when OK is clicked. The progress dialog stays
                // until onSuccessRegister, onShowError or onShowErrorString hides it.
                onShowDialog();
                presenter.onConfirmRegister(txtMSISDN.getText().toString()
                        , txtEmailAddress.getText().toString()
                        , txtName.getText().toString()
                        , etPin.getText().toString()
                        , etConfirmPin.getText().toString()
                        , typeString
                        , txtNoId.getText().toString());
            }
        });
        build.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isConfirm = false;
            }
        });

        build.show();
    }

    @Override
    public void onBackPressed() {
        // On the PIN form, back returns to the details form instead of closing the screen.
        if (isFormPin) {
            showFormRegistrasi();
        } else super.onBackPressed();
    }

    private void showFormRegistrasi() {
        isFormPin = false;

        registrasiLayout.setVisibility(View.VISIBLE);
        pinLayout.setVisibility(View.GONE);

        // Clears both PIN fields so they must be entered again after the details change.
        etPin.setText("");
        etConfirmPin.setText("");

        btnRegisterWallet.setText(R.string.create_doku);
        // Restores the same validateInput handler that initInterface installed.
        btnRegisterWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.validateInput(txtMSISDN.getText().toString(),
                        txtEmailAddress.getText().toString(),
                        txtName.getText().toString(),
                        typeString,
                        txtNoId.getText().toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches before dropping the reference; the presenter's onDetach clears its API and user
        // id.
        presenter.onDetach();
        presenter = null;
    }
}
