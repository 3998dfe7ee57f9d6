/*
 * Runs the registration logic in two input stages, details first and then the PIN pair, and turns
 * API replies into calls on the view. It builds its own RegisterHitAPI, which calls back into it,
 * so a request flows from view to presenter to API and its reply comes back the same way.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.register;

import android.support.annotation.VisibleForTesting;
import android.util.Patterns;

import com.draritor.ownNgobrol2.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the form, then forwards to the API. Every result ends in a call on the attached view, so
 * onAttach must run before any request; after onDetach, results are dropped.
 */
public class RegisterImpPresenter implements RegisterInterface.RegisterPresenter {
    private RegisterInterface.RegisterApi api;
    private RegisterInterface.RegisterView registerView;

    private String userId;

    public RegisterImpPresenter(){
        // The API gets this presenter as its callback target, so the two hold references to each
        // other; setApi replaces only this side.
        this.api = new RegisterHitAPI(this);
    }

    @Override
    public void onAttach(RegisterInterface.RegisterView registerView, String userId) {
        this.registerView = registerView;
        this.userId = userId;
    }

    @Override
    public void onHitAPISignOn() {
        registerView.onShowDialog();

        this.api.onHitSignOn();
    }

    @Override
    public void onGetSignOn(String accessToken, String systrace) {
        if (registerView == null) return;
        // Only closes the progress dialog; the accessToken and systrace passed in are not kept
        // here.
        registerView.onHideDialog();
    }

    @Override
    public void onError() {
        if (registerView == null) return;
        registerView.onShowError(R.string.wallet_connection_error_response);
    }

    @Override
    public void onHitRegisterWalletAPI(String pin, String confirmPin) {
        // Mismatch is checked before length, so "" against "1" reports not-match, "" against ""
        // reports the passcode-character error, and "1234" against "1234" moves on to the
        // confirmation dialog.
        if (pin.equals(confirmPin)){
            if (pin.length() > 0){
                registerView.showConfirmationRegistration();
            }else {
                registerView.onShowError(R.string.error_passcode_character);
            }
        }else {
            registerView.onShowError(R.string.error_passcode_notmatch);
        }
    }

    @Override
    public void validateInput(String msisdn, String email, String name) {
        String errorMessage = null;
        boolean status = true;

        boolean isValateEmail = ValidateEmail(email);

        if (isValateEmail){
            if (name.trim().length() > 0){
                status = true;
            }else {
                status = false;
                // The resource id is carried as its decimal text and parsed back into an int
                // below.
                errorMessage = ""+R.string.error_nama_empty;
            }
        }else {
            status = false;
            errorMessage = "" + R.string.error_invalid_email_format;
        }

        if (!status){
            registerView.onShowError(Integer.parseInt(errorMessage));
        }else {
            // Lanjut ke pin form
            registerView.onShowPinForm();
        }
    }

    @Override
    public void onConfirmRegister(String msisdn, String email, String name, String pin, String confirmPin) {
        // The activity only reaches this after onHitRegisterWalletAPI found both PINs equal, and
        // confirmPin is what goes out as the passcode.
        api.onHitSignUp(msisdn, email, name, confirmPin);
    }

    @Override
    public void onRegisterResult(String result) {
        if (registerView == null) return;
        try{
            JSONObject jObject = new JSONObject(result);

            // Both keys are read before branching, so a reply missing INFO shows the connection
            // error even when STATUS is true; a false STATUS shows the server's INFO text.
            boolean status = jObject.getBoolean("STATUS");
            String info = jObject.getString("INFO");

            if (status){
                registerView.onSuccessRegister();
            }else {
                registerView.onShowErrorString(info);
            }
        }catch (JSONException e){
            e.printStackTrace();

            registerView.onShowError(R.string.wallet_connection_error_response);
        }
    }

    @Override
    public void onReferralResult(String result) {
        if (registerView == null) return;
        try{
            JSONObject jObject = new JSONObject(result);
            // Every outcome, including a missing refID or an unparseable reply, opens the success
            // dialog.
            String refId = jObject.getString("refID");
            if (!refId.contains("null")){
                registerView.onSuccessRegister();
            }else {
                registerView.onSuccessRegister();
            }
        }catch (JSONException e){
            e.printStackTrace();
            registerView.onSuccessRegister();
        }
    }

    @Override
    public void onDetach() {
        this.registerView = null;
        this.userId = null;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setApi(RegisterHitAPI api){
        this.api = api;
    }


    private boolean ValidateEmail(String email){
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
