/*
 * Shows a wallet home screen: the toolbar, the ID, balance and avatar taken from the starting
 * intent, a main fragment in the container, and a settings fragment that can slide over it. A
 * presenter is attached with the stored phone number. It drives the screen through the view
 * callbacks here: the loading dialog, a refreshed balance, errors, passcode prompts and a session
 * timer. Two flags, isHomeHide and isSettingHide, record which menu items to show. The navigation
 * paths change them and call invalidateOptionsMenu so that onPrepareOptionsMenu applies them
 * again. After user info loads, the ID is passed half a second later to the listener set through
 * setmCallback.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.module.general.AppController;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.dokuListener;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.home.setting.UdinSettingFragment;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.register.RegisterUdinActivity;

public class HomeUdinActivity extends Act_Base implements HomeInterface.HomeView,dokuListener {

    /**
     * Created in onCreate and dropped in onDestroy; every button and menu handler here calls into
     * it.
     */
    private HomeInterface.HomePresenter presenter;

    private FragmentManager fragmentManager;
    /**
     * Starts from the intent extras and is replaced by whatever arrives in onLoadUserInfo;
     * changeFragmentSettings reads it to fill the settings fragment's arguments.
     */
    private HomeModel homeModel;

    private UdinFragment udinFragment;
    private TextView udinId, udinBalance;
    /**
     * The one loading dialog, shared by onShowLoading and onHideLoading. The user cannot cancel
     * it, so only those methods or the 60-second fallback close it.
     */
    private ProgressDialog pDialog;

    private ImageView udinAvatar;
    /**
     * True while the main fragment is showing, so the settings item is offered and the home item
     * is hidden; false once settings is on top.
     */
    private boolean isHomeHide = true;
    private ProgressBar progressBar;

    /**
     * Sent as extras to the registration screen by startRegisterActivity.
     */
    private String systrace, accessToken;
    /**
     * Each of showAlert, showAlertSession and showAlertPin makes a new builder and overwrites this
     * one.
     */
    private android.support.v7.app.AlertDialog.Builder alert;

    /**
     * When true, onPrepareOptionsMenu hides both the home and settings items, whatever isHomeHide
     * says; onHideOption sets it and a back-stack pop clears it.
     */
    private boolean isSettingHide = false;
    /**
     * Kept so that a new call to onSignOnExpired, or onDestroy, can cancel the pending one-hour
     * timer.
     */
    private CountDownTimer signOnTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dokuv3);
        // The presenter must exist before initInterface, because that method attaches it.
        presenter = new HomeImpPresenter();
        initInterface();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches first, so the presenter stops calling back into this screen before the
        // reference is dropped.
        presenter.onDetach();
        presenter = null;
        fragmentManager = null;
        // Cancelling stops the session-expiry dialog from opening on a destroyed screen.
        if (signOnTimer != null) signOnTimer.cancel();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_udin, menu);
        final MenuItem refreshItem = menu.findItem(R.id.action_refresh);
        final MenuItem menuSetting = menu.findItem(R.id.action_settings);

        MenuItemCompat.getActionProvider(menuSetting);
        MenuItemCompat.getActionProvider(refreshItem);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Get items
        MenuItem menuHome = menu.findItem(R.id.action_home);
        MenuItem menuSetting = menu.findItem(R.id.action_settings);

        // Home and settings are shown one at a time, e.g. isHomeHide true shows settings only. The
        // isSettingHide check comes after and hides both, so no navigation item is left.
        if (isHomeHide) {
            menuHome.setVisible(false);
            menuSetting.setVisible(true);
        } else {
            menuHome.setVisible(true);
            menuSetting.setVisible(false);
        }
        if (isSettingHide)
        {
            menuHome.setVisible(false);
            menuSetting.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        int itemId = item.getItemId();

        switch (itemId) {
            // The toolbar up arrow does the same as onBackPressed. It pops the back stack if it
            // has entries and resets the flags; otherwise it asks before closing.
            case android.R.id.home:
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                    // With isSettingHide set, the pop clears it and leaves isHomeHide false, so
                    // the next menu shows home and hides settings; otherwise the pop returns to
                    // the main view with settings shown.
                    if (isSettingHide)
                    {
                        isSettingHide = false;
                        isHomeHide = false;
                    } else {
                        isHomeHide = true;
                    }
                    invalidateOptionsMenu();
                } else {
                    showExitDialog();
                }
                return true;
            case R.id.action_home:
                // onBackPressed pops the settings fragment and sets the flags; isHomeHide is then
                // forced true so the settings item shows again.
                onBackPressed();
                isHomeHide = true;
                invalidateOptionsMenu();
                return true;
            case R.id.action_settings:
                // Pushes the settings fragment, then flips the flag so the next menu offers home
                // in place of settings.
                changeFragmentSettings();
                isHomeHide = false;
                invalidateOptionsMenu();
                return true;
            case R.id.action_refresh:
                // Starts the balance request and at once swaps the balance text for the spinner;
                // the balance only shows again when onRefreshResultUi is called with true.
                presenter.onHitBalance(true);
                onRefreshResultUi(false,false);

                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Order matters here: the views and pDialog must exist before onLoadUserInfo at the end writes
     * into them and dismisses the dialog.
     */
    public void initInterface() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.primarydoku));
        TextView textView = (TextView)toolbar.findViewById(R.id.toolbar_title);
        textView.setText(R.string.title_UDIN_wallet);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        homeModel = new HomeModel();

        // Each value is a string extra. A missing extra leaves null, and string concatenation then
        // shows it as "null" in the labels, e.g. "Rp null".
        homeModel.setBalance(getIntent().getStringExtra("balanceUdin"));
        homeModel.setDokuId(getIntent().getStringExtra("idUdin"));
        homeModel.setEmail(getIntent().getStringExtra("emailUdin"));
        homeModel.setName(getIntent().getStringExtra("nameUdin"));
        homeModel.setType(getIntent().getStringExtra("typeUdin"));
        homeModel.setIdentityType(getIntent().getStringExtra("identityType"));
        homeModel.setIdentityNo(getIntent().getStringExtra("identityNo"));

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));

        udinFragment = new UdinFragment();

        Bundle bundle = new Bundle();
        // The main fragment gets only the account type.
        bundle.putString("type", homeModel.getType());
        udinFragment.setArguments(bundle);

        fragmentManager = getSupportFragmentManager();
        // Not added to the back stack, so the entry count is 0 on the main view and back asks to
        // exit instead of popping it.
        fragmentManager.beginTransaction().replace(R.id.container_udin, udinFragment).commit();

        udinId = (TextView) findViewById(R.id.udin_id);
        udinBalance = (TextView) findViewById(R.id.udin_balance);
        udinAvatar = (ImageView)findViewById(R.id.udin_avatar);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        // MULTIPLY with white tints the indeterminate spinner's drawable.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);

        presenter.onAttach(this,Pref.getInstance().getPhone());

        // Shows the intent data at once, before any presenter response arrives.
        onLoadUserInfo(homeModel);

    }

    @Override
    public void onErrorResponse(boolean isUdinNotRegistered, int messageResId) {
        // An unregistered user gets the registration offer; any other error shows a message whose
        // only button closes the screen.
        if (isUdinNotRegistered) {
            showUdinAlert();
        } else {
            showAlert(getString(messageResId));
        }
    }

    @Override
    public void onLoadUserInfo(final HomeModel homeModel) {
        // Replacing the stored model means a later settings screen gets the fresh values.
        this.homeModel = homeModel;
        udinId.setText("Udin ID anda : " + homeModel.getDokuId());
        udinBalance.setText("Rp " + homeModel.getBalance());

        Bitmap bm;

        bm = ImageCoder.loadUserAvatar();
        // The saved avatar is used only when the preference flag is on and the bitmap loaded;
        // otherwise the default icon is shown.
        if (Pref.getInstance().isAvatar() && (bm != null)) {
            udinAvatar.setImageBitmap(bm);
        } else {
            udinAvatar.setImageResource(R.drawable.ic_profile);
        }

        onHideLoading();

        // The listener is checked when the runnable fires, so one set during the 500 ms delay
        // still receives the ID.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onGetSignOn(homeModel.getDokuId());
                }
            }
        }, 500);
    }

    @Override
    public void onShowForgotResult(String errorMessage) {
        // The dialog's only button, OK, closes the screen.
        showAlertPin(errorMessage);
    }

    @Override
    public void onShowPasscodeDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        // Numeric password input. The LengthFilter stops typing past four digits, so the only bad
        // length is a short one.
        final EditText passcode = new EditText(getApplicationContext());
        passcode.setTextColor(getResources().getColor(R.color.primarytext));
        passcode.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        passcode.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(4)
        });

        FrameLayout container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixel values, not density-scaled.
        params.leftMargin = 30;
        params.rightMargin = 30;
        passcode.setLayoutParams(params);
        container.addView(passcode);

        alert.setTitle(getString(R.string.access_code_UDIN));
        alert.setMessage(R.string.input_access_code);

        alert.setView(container);

        // The outcome of the forgot request comes back through onShowForgotResult.
        alert.setNeutralButton(R.string.forget_access_code, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                presenter.onHitForgot();
            }
        });

        // Cancelling the passcode closes the whole screen.
        alert.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                onHideLoading();
                finish();
            }
        });

        alert.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

                // The text goes to the presenter whatever its length, and the toast is added when
                // it is not four digits; e.g. "123" is sent and also shows the toast.
                presenter.onCheckPasscodeLength(passcode.getText().toString());
                if (passcode.getText().toString().length() != 4) {
                    Toast.makeText(getApplicationContext(), R.string.error_passcode_character, Toast.LENGTH_LONG).show();
                }

            }
        });

        // Back cannot dismiss the dialog; one of the three buttons must be chosen.
        alert.setCancelable(false);

        alert.show();
    }

    @Override
    public void onSignOnExpired() {
        // Fires once after 60 * 60000 ms = 3,600,000 ms, one hour. The 1000 ms ticks do nothing,
        // so only onFinish matters. Each call replaces the earlier timer, and the screen's destroy
        // cancels it.
        if (signOnTimer != null) signOnTimer.cancel();
        signOnTimer = new CountDownTimer(60 * 60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                showAlertSession(getString(R.string.session_expired_UDIN));
            }
        }.start();
    }

    @Override
    public void onShowPasscodeToast(int errorMessage) {
        // The int is a string resource ID, which the Toast overload resolves.
        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRefreshResult(String balance) {
        // Only sets the text; onRefreshResultUi controls whether it is visible.
        udinBalance.setText("Rp " + balance);
    }

    private void showAlertSession(String message) {
        alert = new android.support.v7.app.AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(message);
        alert.setCancelable(false);
        // Continue asks for the passcode again; Logout just closes the screen.
        alert.setPositiveButton(R.string.continued, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onShowPasscodeDialog();
            }
        });

        alert.setNegativeButton(R.string.button_logout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alert.show();
    }

    @Override
    public void onShowLoading() {
        // The guard keeps repeated calls from posting extra timeouts while the dialog is already
        // up.
        if (!pDialog.isShowing()) {
            pDialog.show();

            Handler handler = new Handler();
            // Fallback after 60000 ms: if still loading, pending requests are cancelled through
            // AppController and an error shows whose button closes the screen.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                        AppController.cancelPendingRequests();
                        showAlert(getString(R.string.wallet_connection_error_response));
                    }
                }
            }, 60000);
        }
    }


    /**
     * Gets the ID after each user-info load; when null, nothing is notified.
     */
    private signOnListener mCallback;

    public interface signOnListener{
        public void onGetSignOn(String signOnId);
    }

    public void setmCallback(signOnListener listener){
        this.mCallback = listener;
    }

    @Override
    public void onHideLoading() {
        // Checks for null because pDialog only exists after initInterface has run.
        if (pDialog != null)
            pDialog.dismiss();
    }

    private void showAlert(String message) {
        alert = new android.support.v7.app.AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(message);
        alert.setCancelable(false);
        // The only button closes the screen, so every message shown here ends this screen.
        alert.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onHideLoading();
                finish();
            }
        });
        alert.show();
    }
    private void showUdinAlert() {

        SpannableString myString = new SpannableString(getString(R.string.udin_alert));
        // Colours the first four characters; the string must be at least four characters long, or
        // setSpan throws IndexOutOfBoundsException.
        myString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Custom layout; both buttons close this screen, and yes first opens registration.
        dialog.setContentView(R.layout.dialog_alert_udin);

        ((TextView) dialog.findViewById(R.id.alertudin)).setText(myString);

        Button btnYes = (Button) dialog.findViewById(R.id.ya);
        Button btnNo = (Button) dialog.findViewById(R.id.tidak);

        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startRegisterActivity();
                finish();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });


        dialog.show();
    }

    private void startRegisterActivity() {
        // Passes systrace and accessToken from this class's fields as extras.
        Intent intent = new Intent(this, RegisterUdinActivity.class);
        intent.putExtra("systrace", systrace);
        intent.putExtra("accessToken", accessToken);
        startActivity(intent);
        finish();
    }

    private void showAlertPin(String message) {
        alert = new android.support.v7.app.AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(message);
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        alert.show();
    }

    private void changeFragmentSettings() {
        UdinSettingFragment udinFragment = new UdinSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", homeModel.getName());
        bundle.putString("email", homeModel.getEmail());
        bundle.putString("type", homeModel.getType());
        // The settings fragment gets systrace and the token from the model, not from this class's
        // fields.
        bundle.putString("systrace",homeModel.getSystrace());
        bundle.putString("accessToken",homeModel.getAccessToken());

        bundle.putString("identityType",homeModel.getIdentityType());
        bundle.putString("identityNo",homeModel.getIdentityNo());


        udinFragment.setArguments(bundle);

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // In order: enter and exit for the push, then popEnter and popExit for going back.
        transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_down_out, R.anim.slide_up_out);

        transaction.replace(R.id.container_udin, udinFragment);
        // The back-stack entry lets back and the up arrow return to the main fragment.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onHideOption() {
        // Hides both navigation items until the next back-stack pop clears the flag.
        isSettingHide = true;
        invalidateOptionsMenu();
    }

    @Override
    public void onRefreshResultUi(boolean isStart, boolean isError) {
        // true hides the spinner and shows the balance; false does the reverse, as the refresh
        // item does with (false, false). An error adds a toast either way.
        if (isStart){
            progressBar.setVisibility(View.GONE);
            udinBalance.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            udinBalance.setVisibility(View.GONE);
        }
        if (isError){
            Toast.makeText(getApplicationContext(), R.string.error_connection, Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onBackPressed() {
        // Never calls super. When nothing is on the back stack, back opens the exit question
        // instead of closing directly.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            if (isSettingHide)
            {
                isSettingHide = false;
                isHomeHide = false;
            } else {
                isHomeHide = true;
            }
            invalidateOptionsMenu();
        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(R.string.logout_UDIN);
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.button_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes closes the screen; No only closes the dialog.
                finish();
                dialog.dismiss();
            }
        });
        alert.setNegativeButton(getString(R.string.button_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }
}
