/*
 * Shows the wallet passcode screen and acts as the view for the passcode presenter. On creation it
 * binds the views, creates a PasscodePresenter, and sets up the toolbar, progress dialog and
 * listeners. It then shows the progress dialog and attaches the presenter with the stored phone
 * number, which starts the user check. The presenter calls back into the loading, alert, toast and
 * success methods. A wrong-length passcode shows a toast, a negative user check offers
 * registration, and a successful login opens the screen chosen by Act_Home.navNo and closes this
 * one.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BayarTabsActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BeliTabsActivity;
import com.draritor.ownNgobrol2.module.general.AppController;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.forgotpass.ForgetPasscodeActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.home.HomeModel;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.home.HomeUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.register.RegisterUdinActivity;

public class PasscodeActivity extends Act_Base implements PasscodeInterface.PasscodeView{

    @Bind(R.id.et_pin_udin)
    EditText etPinUdin;
    @Bind(R.id.tidak)
    Button tidak;
    @Bind(R.id.ya)
    Button ya;
    @Bind(R.id.btn_forgot)
    Button btnForgot;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Shared by showLoading, hideLoading and the timeout runnable; it is made non-cancelable in
     * init, so only code can close it.
     */
    private ProgressDialog pDialog;
    /**
     * Builder kept between calls: onError replaces it, while onShowAlert reuses it when one
     * exists.
     */
    private AlertDialog.Builder alert;

    private PasscodeInterface.PassPresenter presenter;

    /**
     * Created with the activity on the main thread, so the timeout runnable runs there and may
     * touch the dialog.
     */
    private final Handler timeoutHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode_udinv3);
        ButterKnife.bind(this);
        // The presenter must exist before init, because init's listeners and its final onAttach
        // call use it.
        presenter = new PasscodePresenter();

        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in init, behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        ((TextView)toolbar.findViewById(R.id.toolbar_title)).setText(getString(R.string.title_UDIN_wallet));
        // setSupportActionBar must come before the getSupportActionBar calls below, which return
        // null until an action bar is set.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The visible title comes from the custom toolbar_title view, so the built-in title is
        // blanked.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        pDialog = new ProgressDialog(this);
        // Non-cancelable, so back presses and outside taps cannot close it while a request is
        // pending; the timeout in showLoading is the fallback.
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));

        tidak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Length checking is done in the presenter, which shows a toast for anything other
                // than four characters.
                presenter.onLogin(etPinUdin.getText().toString());
            }
        });

        // Every editor action submits the passcode, not only Done, except the key-up half of a
        // hardware key press. Returning true consumes the action so the keyboard does not handle it again.
        etPinUdin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP) return true;
                presenter.onLogin(etPinUdin.getText().toString());
                return true;
            }
        });

        btnForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PasscodeActivity.this, ForgetPasscodeActivity.class));
            }
        });

        // Loading is shown before onAttach because onAttach sends the user check at once, and that
        // check's reply hides the dialog.
        showLoading();
        presenter.onAttach(this, Pref.getInstance().getPhone());

    }
    @Override
    public void showLoading() {
        // Skipping when the dialog is already visible keeps a single timeout; calling again while
        // visible does not restart the minute.
        if (!pDialog.isShowing()){
            pDialog.show();

            // Give up after a minute if no response has closed the dialog
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler.postDelayed(new Runnable() {
                public void run() {
                    // If a reply already dismissed the dialog, the runnable does nothing.
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                        AppController.cancelPendingRequests();
                        onShowAlert(R.string.wallet_connection_error_response);
                    }
                }
            }, 60000);
        }
    }

    @Override
    public void hideLoading() {
        // Null-checked because onDestroy calls this too; dismissing a dialog that is not showing
        // has no effect.
        if(pDialog != null) pDialog.dismiss();
    }

    @Override
    public void onError() {
        // A fresh builder each time, stored in alert so that a later onShowAlert reuses it.
        alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(getString(R.string.wallet_connection_error_response));
        alert.setCancelable(false);
        // This is the only button and the dialog is not cancelable, so the user's only way out is
        // to leave the screen.
        alert.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                hideLoading();
                finish();
            }
        });

        alert.show();
    }

    @Override
    public void onShowAlert(int resId) {
        // Reuses any existing builder; title, message and button are set again each time, so
        // values from an earlier alert do not show.
        if(alert == null) alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.dialog_info_label));
        // resId is a string resource id, such as the connection error passed by the timeout
        // runnable.
        alert.setMessage(resId);
        alert.setCancelable(false);
        alert.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                hideLoading();
                finish();
            }
        });

        alert.show();
    }

    @Override
    public void onShowErrorPasscodeLength() {
        // Shown when the presenter finds the passcode is not exactly four characters long.
        Toast.makeText(getApplicationContext(), getString(R.string.error_passcode_character),Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(HomeModel walletModel) {
        // navNo is a static field of Act_Home read at the moment of success: 1 opens the buy tabs,
        // 2 the pay tabs and 3 the wallet home. Any other value opens nothing but still closes
        // this screen.
        switch (Act_Home.navNo){
            case 1:
                Intent intentBeli = new Intent(this, BeliTabsActivity.class);
                // The typed passcode travels as the extra named passcode; the buy and pay screens
                // get no wallet details.
                intentBeli.putExtra("passcode", etPinUdin.getText().toString());
                startActivity(intentBeli);
                break;

            case 2:
                Intent intentBayar = new Intent(this, BayarTabsActivity.class);
                intentBayar.putExtra("passcode", etPinUdin.getText().toString());
                startActivity(intentBayar);
                break;

            case 3:
                Intent i = new Intent(this, HomeUdinActivity.class);
                // The home screen gets the HomeModel values as separate extras, with the balance
                // already formatted as text by the presenter.
                i.putExtra("balanceUdin", walletModel.getBalance());
                i.putExtra("idUdin", walletModel.getDokuId());
                i.putExtra("emailUdin", walletModel.getEmail());
                i.putExtra("nameUdin", walletModel.getName());
                i.putExtra("typeUdin", walletModel.getType());
                i.putExtra("identityType", walletModel.getIdentityType());
                i.putExtra("identityNo", walletModel.getIdentityNo());
                startActivity(i);
                break;
        }

        hideLoading();
        finish();
    }

    @Override
    public void onShowPasscodeToast(int resId) {
        Toast.makeText(getApplicationContext(), resId,Toast.LENGTH_LONG).show();
    }

    @Override
    public void showUdinAlert() {
        SpannableString styledString = new SpannableString(getString(R.string.udin_alert));
        // Colors characters 0 to 3 of the message with the primary color; the string must have at
        // least four characters, or setSpan throws.
        styledString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final Dialog dialog = new Dialog(this);
        // requestWindowFeature has to be called before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both flags are off, so only the two buttons can close this dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_alert_udin);

        TextView alertudin = (TextView)dialog.findViewById(R.id.alertudin);
        alertudin.setText(styledString);
        // These are the dialog's own buttons from dialog_alert_udin, shadowing the bound fields of
        // the same names.
        Button ya = (Button)dialog.findViewById(R.id.ya);
        Button tidak = (Button)dialog.findViewById(R.id.tidak);
        ya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Registration replaces this screen, while tidak below just closes it.
                startRegisterActivity();
                finish();
            }
        });

        tidak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    private void startRegisterActivity(){
        Intent registerActivity = new Intent(this, RegisterUdinActivity.class);
        startActivity(registerActivity);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog so it is not left showing on a destroyed activity.
        hideLoading();
    }

}
