/*
 * Validates the registration form and the PIN entries, forwards a confirmed registration to
 * RegisterHitAPI, and turns each API reply into a call on the attached view. The view comes from
 * onAttach, which must run before the other methods because they call registerView directly. The
 * usual order is validateInput, then onHitRegisterWalletAPI, then onConfirmRegister. The
 * asynchronous replies then land in onRegisterResult or onError.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.register;

import android.support.annotation.VisibleForTesting;
import android.util.Patterns;

import com.draritor.ownNgobrol2.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterImpPresenter implements RegisterInterface.RegisterPresenter {
    private RegisterInterface.RegisterView registerView;
    /**
     * Created with this presenter as its callback target, so the API's listeners report back here.
     * setApi can replace it in tests, and onDetach clears it.
     */
    private RegisterInterface.RegisterApi api = new RegisterHitAPI(this);
    private String userId;

    @Override
    public void onHitAPISignOn() {
        registerView.onShowDialog();
        api.onHitSignOn();
    }

    @Override
    public void onHitRegisterWalletAPI(String pinPertama, String pinKedua) {
        // Equality is checked before length. For example, "12" against "13" gives
        // error_passcode_notmatch, while two empty entries give error_passcode_character. A valid
        // pair only opens the confirmation dialog and sends nothing yet.
        if (pinPertama.equals(pinKedua)) {
            if (pinPertama.length() > 0) {
                registerView.showConfirmationRegistration();
            } else {
                registerView.onShowError(R.string.error_passcode_character);
            }
        } else registerView.onShowError(R.string.error_passcode_notmatch);
    }

    @Override
    public void onGetSignOn(String accessToken, String systrace) {
        // Only closes the progress dialog that onHitAPISignOn opened.
        registerView.onHideDialog();
    }

    @Override
    public void onError() {
        // The activity's onShowError also dismisses any progress dialog, so this ends a pending
        // request's spinner too.
        registerView.onShowError(R.string.wallet_connection_error_response);
    }

    /**
     * @param type type = 1 -> KTP; type = 2 -> SIM; type = 3 -> PASSPORT
     */
    @Override
    public void validateInput(String phoneNumber,
            String emailUser,
            String userName,
            String type,
            String identityNo) {
        // Checks run in the order email, name, identity number, and the first failure picks the
        // message. For example, an empty email, a non-blank name and an identity number of only
        // spaces yield error_no_id_empty. Every argument except type must be non-null.
        boolean isEmailValid = ValidateEmail(emailUser);
        boolean isValid = false;
        int msgString = 0;

        if (isEmailValid) {
            if (userName.trim().length() > 0) {
                if (identityNo.trim().length() > 0) {
                    msgString = 0;
                    isValid = true;
                } else
                    msgString = R.string.error_no_id_empty;
            } else
                msgString = R.string.error_nama_empty;
        } else
            msgString = R.string.error_invalid_email_format;

        if (!isValid) {
            registerView.onShowError(msgString);
        } else {
            registerView.onShowPinForm();
        }
    }

    @Override
    public void onRegisterResult(String notes) {
        JSONObject jObi;
        try {
            // Both STATUS and INFO must be present. A missing INFO throws before STATUS is used,
            // so even a successful reply without it shows the connection error.
            jObi = new JSONObject(notes);
            boolean status = jObi.getBoolean("STATUS");
            String info = jObi.getString("INFO");
            if (status) {
                registerView.onSuccessRegister();
            } else {
                registerView.onShowErrorString(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            registerView.onShowError(R.string.wallet_connection_error_response);
        }
    }

    @Override
    public void onAttach(RegisterInterface.RegisterView registerView, String userId) {
        this.registerView = registerView;
        this.userId = userId;
    }

    @Override
    public void onReferralResult(String response) {
        JSONObject jObi;
        try {
            jObi = new JSONObject(response);
            String refID = jObi.getString("refID");
            // Every outcome, including a refID containing "null", a missing key or unparsable
            // text, ends in onSuccessRegister.
            if (!refID.contains("null")) {
                registerView.onSuccessRegister();
            }else registerView.onSuccessRegister();
        } catch (JSONException e) {
            e.printStackTrace();
            registerView.onSuccessRegister();
        }
    }

    @Override
    public void onConfirmRegister(String msisdn, String email, String name, String pin, String confirmPin, String type, String idNo) {
        // confirmPin is sent as the passcode; onHitRegisterWalletAPI has already required it to
        // equal pin.
        api.onHitSignUp(msisdn, email, name, confirmPin, type, idNo);
    }

    @Override
    public void onDetach() {
        api = null;
        userId = null;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setApi(RegisterHitAPI api) {
        this.api = api;
    }

    /**
     * An empty address counts as valid, and RegisterHitAPI then sends an empty customerEmail. A
     * null address throws.
     */
    private boolean ValidateEmail(String emailUser) {
        if (emailUser.length() > 0)
            return Patterns.EMAIL_ADDRESS.matcher(emailUser).matches();
        else return true;
    }
}
