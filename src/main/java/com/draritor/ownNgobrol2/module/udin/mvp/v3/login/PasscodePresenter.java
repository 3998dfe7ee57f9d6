/*
 * Runs the passcode login as a chain of requests, each started from the reply to the one before.
 * onAttach stores the view and user id and sends the user check, and onLogin checks the length and
 * sends the login. A login reply with STATUS true starts sign-on, whose success creates a new
 * HomeModel and requests the user's details, which in turn request the balance. The formatted
 * balance completes the model, which goes to view.onSuccess. Failed steps reach the view as a
 * toast, the registration dialog or an error alert.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.login;

import android.support.annotation.VisibleForTesting;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.home.HomeModel;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PasscodePresenter implements PasscodeInterface.PassPresenter{

    /**
     * Null until the first successful sign-on; onGetUserInfo and onGetBalance fill it, so they
     * need onGetSignOn or setHomeModel to run first.
     */
    private HomeModel homeModel;
    /**
     * Built with this presenter as the target of its replies.
     */
    private PasscodeInterface.PasscodeHit apiInterface = new PasscodeApi(this);
    private PasscodeInterface.PasscodeView view;
    /**
     * Set by onAttach and sent with each request, so onAttach must run before onLogin.
     */
    private String userId;
    private String passcode;
    private static final String ACTIVITY_NAME = "PASSCODE_ACTIVITY";

    @Override
    public void onLogin(String accesscode) {
        // Exactly four characters: 1234 is sent, while 123 or 12345 only get the length toast. The
        // check counts characters, not digits.
        if(accesscode.length() == 4){
            apiInterface.onHitLogin(userId, accesscode);
            this.passcode = accesscode;
            view.showLoading();
        } else {
            view.onShowErrorPasscodeLength();
        }
    }

    @Override
    public void onCheckPasscode(String response, String accessCode) {
        try {
            JSONObject result = new JSONObject(response);
            // getBoolean throws when STATUS is missing, which lands in the catch below just like
            // unparsable text.
            boolean status = result.getBoolean("STATUS");

            if(status){
                this.passcode = accessCode;

                apiInterface.onHitSignOn(accessCode, userId);
            } else {
                view.hideLoading();
                // A wrong passcode leaves the screen open for another try.
                view.onShowPasscodeToast(R.string.wallet_wrong_accesscode);
            }
        } catch (JSONException e) {
            view.hideLoading();
            view.onError();
            e.printStackTrace();
        }
    }

    @Override
    public void onGetSignOn(String accesstoken, String systrace) {
        // A new model for each sign-on keeps details from an earlier attempt from carrying over.
        // The token arguments are not read, since the API object kept its own copies.
        homeModel = new HomeModel();
        apiInterface.onHitInquiryUser(userId);
    }

    @Override
    public void onGetBalance(String response) {
        try {
            view.hideLoading();
            JSONObject result = new JSONObject(response);
            boolean status = result.getBoolean("STATUS");

            if(status){
                // Indonesian grouping with exactly two decimals: a BALANCE of 1234567.5 becomes
                // 1.234.567,50.
                NumberFormat formatter = NumberFormat.getNumberInstance(new Locale("id", "ID"));
                formatter.setMinimumFractionDigits(2);
                formatter.setMaximumFractionDigits(2);

                String balance  = formatter.format(result.getDouble("BALANCE"));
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
    public void onGetUserInfo(String response) {
        try {
            JSONObject result = new JSONObject(response);
            boolean status = result.getBoolean("STATUS");

            if(status){
                // udinID is stored with setDokuId, and the customer fields come from the nested
                // COSTUMER object; any missing key aborts to the catch.
                homeModel.setDokuId(result.getString("udinID"));
                JSONObject user = result.getJSONObject("COSTUMER");
                homeModel.setEmail(user.getString("EMAIL"));
                homeModel.setName(user.getString("NAME"));
                homeModel.setType(user.getString("TYPE"));
                homeModel.setIdentityType(user.getString("IDENTITYTYPE"));
                homeModel.setIdentityNo(user.getString("IDENTITYNO"));

                // The balance reply finishes the model in onGetBalance.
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
        this.view = view;
        this.userId = userId;

        // The view is expected to be showing loading already; the reply to this check hides it.
        apiInterface.onHitCheckUser(this.userId);
    }

    @Override
    public void onDetach() {
        // Detaches the API first so pending replies are dropped, then releases it and the view.
        apiInterface.onDetach();
        apiInterface = null;
        view = null;
    }

    @Override
    public void onError() {
        view.onError();
    }

    @Override
    public void onCheckUserResponse(String response) {
        try {
            JSONObject result = new JSONObject(response);
            boolean status = result.getBoolean("STATUS");

            if(status){
                // A positive check just lets the user type the passcode.
                view.hideLoading();
            } else {
                    view.hideLoading();
                    // A negative check offers registration instead of the passcode prompt.
                    view.showUdinAlert();
            }
        } catch (JSONException e) {
            view.hideLoading();
            view.onError();
            e.printStackTrace();
        }
    }


    /**
     * Test hook that lets onGetUserInfo or onGetBalance run without a prior sign-on.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setHomeModel(HomeModel model) {
        homeModel = model;
    }

    /**
     * Test hook replacing the API; the replacement keeps whatever presenter it was built with.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setApi(PasscodeApi api) {
        apiInterface = api;
    }
}
