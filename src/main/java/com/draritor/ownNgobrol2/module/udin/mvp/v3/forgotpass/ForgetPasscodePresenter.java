/*
 * Holds the forgot-passcode rules between the activity and ForgetPasscodeApi. It stores the SMS
 * code returned by the OTP request, checks the typed code and identity number against it before
 * the forgot request is sent, and turns each JSON reply into a view call.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.forgotpass;

import com.draritor.ownNgobrol2.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasscodePresenter implements ForgetPasscodeInterface.presenter {

    /**
     * Stays null until a successful OTP reply arrives, so until then every entered code is treated
     * as wrong.
     */
    private String otp;
    private String userId;
    private ForgetPasscodeInterface.api api;
    private ForgetPasscodeInterface.view view;

    @Override
    public void onAttach(String userId, ForgetPasscodeInterface.view view) {
        this.userId = userId;
        this.view = view;
        this.api = new ForgetPasscodeApi(this);
    }

    @Override
    public void hitButtonForgot(String noId, String otpEntered) {
        // The checks run in this order: empty code, mismatched code, empty identity number, and
        // only the first failure shows its toast. Text containing "null" anywhere counts as empty.
        if (otpEntered.length() == 0 || otpEntered.contains("null")){
            view.showToastAlert(R.string.forget_otp_empty);
        } else if (!otpEntered.equals(otp)){
            view.showToastAlert(R.string.forget_wrong_otp);
        } else if (noId.length() == 0 || noId.contains("null")){
            view.showToastAlert(R.string.forget_noId_empty);
        } else{
            view.showPDialog();
            api.hitForgotApi(userId, noId);
        }
    }

    @Override
    public void onResponseForgot(String response) {
        view.hidePDialog();
        JSONObject object;
        try {
            object = new JSONObject(response);
            // The forgot reply uses the upper-case keys STATUS, PASSCODE and INFO; a missing key
            // or a body that is not JSON throws and ends in onError.
            if (object.getBoolean("STATUS")){
                view.onSuccess(object.getString("PASSCODE"));
            } else {
                view.showDialogErrorString(object.getString("INFO"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onError();
        }
    }

    @Override
    public void onResponseOtp(String response) {
        view.hidePDialog();
        JSONObject obj;
        try {
            obj = new JSONObject(response);
            // The OTP reply uses the lower-case keys status and codeSMS; a false status leaves any
            // earlier code in place.
            if (obj.getBoolean("status")){
                otp = obj.getString("codeSMS");
            } else {
               onError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onError();
        }
    }

    @Override
    public void hitOtp() {
        view.showPDialog();
        api.hitOTPApi(userId);
        view.updateUIBeforeCountdown();
    }

    @Override
    public void onError() {
        view.showDialogError();
    }

    @Override
    public void onDetach() {
        this.api = null;
        this.userId = null;
    }
}
