/*
 * Runs the passcode-entry screen as the view side of a presenter pair. onCreate binds the widgets,
 * creates a PasscodePresenter and calls init. init wires the buttons, shows a blocking progress
 * dialog and attaches the presenter with the stored phone number, which starts the first server
 * check. From then on the presenter drives the screen through the PasscodeView callbacks: loading
 * on and off, toasts, alert dialogs and onSuccess. onSuccess picks the next screen from
 * Act_Home.navNo. One AlertDialog.Builder field is shared by the alert methods. The error alerts
 * finish the activity when dismissed, while the forgot-password result only closes itself.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BayarTabsActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BeliTabsActivity;
import com.draritor.ownNgobrol2.module.general.AppController;
import com.draritor.ownNgobrol2.module.udin.mvp.home.HomeModel;
import com.draritor.ownNgobrol2.module.udin.mvp.home.HomeUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.register.RegisterUdinActivity;

public class PasscodeActivity extends Act_Base implements PasscodeInterface.PasscodeView {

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

    private ProgressDialog pDialog;
    private AlertDialog.Builder alert;
    private PasscodeInterface.PassPresenter presenter;
    /**
     * Used only for the loading timeout, so removing all of its callbacks cancels any earlier
     * timeout before a new one is armed.
     */
    private final Handler timeoutHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and the views bound before init runs, because init dereferences
        // the toolbar and the buttons.
        setContentView(R.layout.activity_passcode_udin);
        ButterKnife.bind(this);
        // The presenter gets its view and user id only later, through onAttach at the end of init.
        presenter = new PasscodePresenter();
        init();
    }

    /**
     * The toolbar's up arrow, android.R.id.home, acts like the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void init() {
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(getString(R.string.title_UDIN_wallet));
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The action bar title is set to an empty string, so the text shown comes from the custom
        // toolbar_title view set above.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        pDialog = new ProgressDialog(this);
        // Not cancelable, so the back key cannot close it. Only hideLoading or the 60-second
        // timeout dismisses it.
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));
        // Declining leaves for Act_Home and closes this screen.
        tidak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PasscodeActivity.this, Act_Home.class));
                finish();
            }
        });

        ya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is passed as-is. The presenter enforces the four-character rule and
                // shows a toast otherwise.
                presenter.onLogin(etPinUdin.getText().toString());
            }
        });

        // Every editor action submits the PIN, whatever its actionId, except the key-up half of a
        // hardware key press. Returning true consumes the action.
        etPinUdin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) return true;
                presenter.onLogin(etPinUdin.getText().toString());
                return true;
            }
        });

        btnForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onForgot();
            }
        });

        // Loading is shown before the user-check request is sent. The presenter's reply handler
        // hides it again.
        showLoading();
        presenter.onAttach(this, Pref.getInstance().getPhone());
    }

    @Override
    public void showLoading() {
        // The guard stops a second call from re-arming the timer while the dialog is open, so the
        // first deadline stands.
        if (!pDialog.isShowing()) {
            pDialog.show();
            // Give up after 60 seconds: cancel pending requests and show an error
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Acts only if the dialog is still open after 60000 ms. If hideLoading already
                    // closed it, the timer does nothing.
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                        AppController appController = App.appController;
                        AppController.cancelPendingRequests();
                        // The alert's button finishes the activity, so a timeout ends this screen.
                        onShowAlert(R.string.wallet_connection_error_response);
                    }
                }
            }, 60000);
        }
    }

    @Override
    public void hideLoading() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onError() {
        // A new builder replaces the shared field, so later calls to onShowAlert and
        // onShowForgotResult reuse this one and overwrite its title, message and button.
        alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(getString(R.string.wallet_connection_error_response));
        alert.setCancelable(false);
        alert.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                hideLoading();
                finish();
            }
        });
        alert.show();
    }

    @Override
    public void onShowAlert(int messageId) {
        // Every call resets the title, message, cancelable flag and button, so nothing from an
        // earlier alert carries over. The isFinishing check skips showing a dialog on a window
        // that is closing.
        if (alert == null) {
            alert = new AlertDialog.Builder(this);
        }
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(messageId);
        alert.setCancelable(false);
        alert.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                hideLoading();
                finish(); }
        });
        if (!isFinishing()) alert.show();
    }

    @Override
    public void onShowErrorPasscodeLength() {
        // The presenter shows this for any PIN whose length is not four.
        Toast.makeText(getApplicationContext(), getString(R.string.error_passcode_character), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(HomeModel homeModel) {
        // navNo picks the destination. Case 1 starts BeliTabsActivity and case 2 starts
        // BayarTabsActivity, each given the typed PIN as "passcode". Case 3 starts
        // HomeUdinActivity with the profile fields and formatted balance from homeModel. Any other
        // value starts nothing, but loading is still hidden and the activity still finishes.
        switch (Act_Home.navNo) {
            case 1:
                Intent intent1 = new Intent(this, BeliTabsActivity.class);
                intent1.putExtra("passcode",etPinUdin.getText().toString());
                startActivity(intent1);
                break;
            case 2:
                Intent intent2 = new Intent(this, BayarTabsActivity.class);
                intent2.putExtra("passcode",etPinUdin.getText().toString());
                startActivity(intent2);
                break;
            case 3:
                Intent intent = new Intent(this, HomeUdinActivity.class);
                intent.putExtra("balanceUdin", homeModel.getBalance());
                intent.putExtra("idUdin", homeModel.getDokuId());
                intent.putExtra("emailUdin", homeModel.getEmail());
                intent.putExtra("nameUdin", homeModel.getName());
                intent.putExtra("typeUdin", homeModel.getType());
                startActivity(intent);
                break;
        }
        hideLoading();
        finish();
    }

    @Override
    public void onShowPasscodeToast(int messageId) {
        Toast.makeText(getApplicationContext(), messageId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showUdinAlert() {
        SpannableString message = new SpannableString(getString(R.string.udin_alert));
        // Colours the first four characters of the message. setSpan throws if the string is
        // shorter than four characters.
        message.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The dialog cannot be closed by the back key or an outside touch. The user must press one
        // of its two buttons, and both finish this activity.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_alert_udin);
        ((TextView) dialog.findViewById(R.id.alertudin)).setText(message);
        // These ids are looked up in the dialog's own content, so they resolve to its buttons, not
        // the activity's buttons with the same ids.
        Button buttonYes = (Button) dialog.findViewById(R.id.ya);
        Button buttonNo = (Button) dialog.findViewById(R.id.tidak);
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startRegisterActivity();
                finish();
            }
        });
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onShowForgotResult(String message) {
        if (alert == null) {
            alert = new AlertDialog.Builder(this);
        }
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(message);
        alert.setCancelable(false);
        // Unlike the error alerts, OK only closes the dialog and leaves the user on this screen.
        alert.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    private void startRegisterActivity(){
        Intent intent = new Intent(this, RegisterUdinActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing progress dialog from staying attached to a destroyed
        // activity's window.
        hideLoading();
    }
}
