/*
 * Drives the passcode login as a chain of server calls in which each reply handler starts the next
 * one. The order is: check user on attach, check passcode, sign on, inquire user info, get
 * balance, then hand a filled HomeModel to the view. userId is set by onAttach and must be present
 * before onLogin or onForgot. homeModel is created at sign-on and filled by the inquiry and
 * balance replies. An unparsable reply or a false STATUS after the passcode check hides loading
 * and shows the view's error alert. A wrong passcode shows only a toast, and an unknown user gets
 * the registration prompt.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.login;

import android.support.annotation.VisibleForTesting;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.udin.mvp.home.HomeModel;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PasscodePresenter implements PasscodeInterface.PassPresenter {

    private static final String ACTIVITY_NAME = "PASSCODE_ACTIVITY";

    private PasscodeInterface.PasscodeView view;
    private PasscodeInterface.PasscodeHit apiInterface;
    private HomeModel homeModel;
    private String userId;
    private String passcode;

    public PasscodePresenter() {
        apiInterface = new PasscodeApi(this);
    }

    @Override
    public void onLogin(String passcode) {
        // Only exactly four characters reach the server. For example, "123" or "12345" show the
        // length toast and send nothing.
        if(passcode.length() == 4) {
            apiInterface.onHitLogin(userId, passcode);
            this.passcode = passcode;
            view.showLoading();
        } else {
            view.onShowErrorPasscodeLength();
        }
    }

    @Override
    public void onCheckPasscode(String json, String passcode) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean status = jsonObject.getBoolean("STATUS");
            if (status) {
                // The passcode echoed back with the reply is stored, so the one used for sign-on
                // is the one the server accepted.
                this.passcode = passcode;
                apiInterface.onHitSignOn(passcode, userId);
            } else {
                view.hideLoading();
                view.onShowPasscodeToast(R.string.wallet_wrong_accesscode);
            }
        } catch (JSONException e) {
            view.hideLoading();
            view.onError();
            e.printStackTrace();
        }
    }

    @Override
    public void onForgot() {
        view.showLoading();
        apiInterface.onHitForgot(userId);
    }

    @Override
    public void onResponseForgotApi(String json) {
        view.hideLoading();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // status is read but not acted on. The server's "info" text is shown whether or not it
            // is true.
            boolean status = jsonObject.getBoolean("status");
            String info = jsonObject.getString("info");
            view.onShowForgotResult(info);
        } catch (JSONException e) {
            view.onError();
            e.printStackTrace();
        }
    }

    @Override
    public void onGetSignOn(String accessToken, String systrace) {
        homeModel = new HomeModel();
        apiInterface.onHitInquiryUser(userId);
    }

    @Override
    public void onGetBalance(String json) {
        try {
            view.hideLoading();
            JSONObject jsonObject = new JSONObject(json);
            boolean status = jsonObject.getBoolean("STATUS");
            if (status) {
                // navNo is set to 3 before onSuccess, so the view routes to the wallet home
                // screen.
                Act_Home.navNo=3;
                // Formats with the Indonesian locale and exactly two decimals, so 1234567.5
                // becomes "1.234.567,50".
                NumberFormat nf = NumberFormat.getNumberInstance(new Locale("id", "ID"));
                nf.setMinimumFractionDigits(2);
                nf.setMaximumFractionDigits(2);
                String balance = nf.format(jsonObject.getDouble("BALANCE"));
                homeModel.setBalance(balance);
                view.onSuccess(homeModel);
            } else {
                view.hideLoading();
                view.onError();
            }
        } catch (JSONException e) {
            view.hideLoading();
            view.onError();
            e.printStackTrace();
        }
    }

    @Override
    public void onGetUserInfo(String json) {
        try {
            // Reads the ID string plus the email, name and type of the nested COSTUMER object. A
            // missing key throws and is reported as an error. Only after all of them are read does
            // the balance request start.
            JSONObject jsonObject = new JSONObject(json);
            boolean status = jsonObject.getBoolean("STATUS");
            if (status) {
                String dokuId = jsonObject.getString("dokuID");
                homeModel.setDokuId(dokuId);
                JSONObject costumer = jsonObject.getJSONObject("COSTUMER");
                homeModel.setEmail(costumer.getString("email"));
                homeModel.setName(costumer.getString("name"));
                homeModel.setType(costumer.getString("type"));
                apiInterface.onHitGetBalance(userId);
            } else {
                view.hideLoading();
                view.onError();
            }
        } catch (JSONException e) {
            view.hideLoading();
            view.onError();
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(PasscodeInterface.PasscodeView view, String userId) {
        // Must be called before any other method. It sets view and userId and starts the user
        // check, whose reply hides the loading dialog the activity showed.
        this.view = view;
        this.userId = userId;
        apiInterface.onHitCheckUser(this.userId);
    }

    @Override
    public void onDetach() {
        // After this, apiInterface is null, so the presenter cannot send further requests.
        apiInterface.onDetach();
        apiInterface = null;
        view = null;
    }

    @Override
    public void onError() {
        view.onError();
    }

    @Override
    public void onCheckUserResponse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean status = jsonObject.getBoolean("STATUS");
            // A true status just hides loading so the user can enter the PIN. A false status
            // offers registration.
            if (status) {
                view.hideLoading();
            } else {
                view.hideLoading();
                view.showUdinAlert();
            }
        } catch (JSONException e) {
            view.hideLoading();
            view.onError();
            e.printStackTrace();
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setApi(PasscodeApi apiInterface) {
        this.apiInterface = apiInterface;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setHomeModel(HomeModel homeModel) {
        this.homeModel = homeModel;
    }
}
