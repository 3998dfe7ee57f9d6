/*
 * Drives the wallet home screen through a fixed chain of requests and turns each reply into view
 * calls. Opening checks the user; then a four-character passcode is checked, a good passcode
 * triggers sign-on, sign-on starts a customer inquiry that fills a HomeModel, and the inquiry then
 * requests the balance, which is formatted and shown. onAttach must run before any other method,
 * since it creates the API object and stores the view and user id, and onDetach clears them. The
 * isRefresh flag lets a later balance request update the screen in place instead of loading the
 * full user info.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.home;

import com.draritor.ownNgobrol2.R;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeImpPresenter implements HomeInterface.HomePresenter {

    private HomeInterface.HomeView homeView;
    private HomeInterface.APIInterface apiInterface;
    private HomeModel homeModel;
    private String userId, passcode;
    String accessToken, systrace;
    /**
     * True only while a balance request started by onHitBalance(true) is pending, and it chooses
     * the refresh branches in onGetBalance.
     */
    private boolean isRefresh = false;
    private static final String ACTIVITY_NAME = "homeactivity";
    /**
     * Created on the first successful balance reply and reused afterwards.
     */
    private Locale locale;
    private NumberFormat numberFormatter;

    @Override
    public void onOpenUdin() {
        homeView.onShowLoading();
        apiInterface.onHitCheckUser(userId);
    }

    @Override
    public void onCheckPasscodeLength(String passcode) {
        // Exactly four characters passes, and anything else reopens the dialog without sending a
        // request. The passcode is kept for the sign-on call made once the check succeeds.
        if (passcode.length() == 4) {
            apiInterface.onHitCheckPasscode(userId, passcode);
            this.passcode = passcode;
        } else {
            homeView.onShowPasscodeDialog();
        }
    }

    @Override
    public void onCheckUser(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean status = jsonObject.getBoolean("STATUS");

            // A true STATUS leaves the loading indicator shown and asks for the passcode. A false
            // STATUS hides loading and reports a wrong access code, passing true as the first
            // argument, unlike the other error paths.
            if (status){
                homeView.onShowPasscodeDialog();
            }else{
                homeView.onHideLoading();
                homeView.onErrorResponse(true, R.string.wallet_wrong_accesscode);
            }
        } catch (JSONException e) {
            homeView.onHideLoading();
            homeView.onErrorResponse(false, R.string.wallet_connection_error);
            e.printStackTrace();
        }

    }

    @Override
    public void onGetSignOn(String accessToken, String systrace) {
        // A fresh model is started for each sign-on, and isRefresh is cleared so that the balance
        // following the inquiry loads the full user info.
        homeModel = new HomeModel();
        isRefresh = false;
        apiInterface.onHitInquiryUser(userId);
    }

    @Override
    public void onCheckPasscode(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("STATUS") == true){
                apiInterface.onHitSignOn(passcode, userId);
            }
            else {
                homeView.onHideLoading();
                homeView.onShowPasscodeDialog();
                homeView.onShowPasscodeToast(R.string.wallet_wrong_accesscode);
            }

        } catch (JSONException e) {
            homeView.onHideLoading();
            homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
            e.printStackTrace();
        }

    }

    @Override
    public void onGetBalance(String response, boolean isError) {

        //cek isError
        if (!isError){
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("STATUS") == true){
                    // The id-ID formatter groups thousands with dots and uses a comma before
                    // exactly two decimals, so a BALANCE of 1234567.5 becomes "1.234.567,50".
                    if (locale == null){
                        locale = new Locale("id", "ID");
                        numberFormatter = NumberFormat.getNumberInstance(locale);
                        numberFormatter.setMinimumFractionDigits(2);
                        numberFormatter.setMaximumFractionDigits(2);
                    }
                    double balance = jsonObject.getDouble("BALANCE");
                    String saldoUdin = numberFormatter.format(balance);

                    // A refresh can arrive with no model yet, so one is created here to hold the
                    // balance.
                    if(homeModel == null)
                            homeModel = new HomeModel();

                    homeModel.setBalance(saldoUdin);

                    // A refresh updates only the balance and clears the flag, while a first load
                    // passes the whole model with its id, email, name and type.
                    if (isRefresh){
                        homeView.onRefreshResultUi(true, false);
                        homeView.onRefreshResult(homeModel.getBalance());
                        isRefresh = false;
                    }
                    else {
                        homeView.onLoadUserInfo(homeModel);
                    }

                }
                else {
                    if (isRefresh){
                        homeView.onRefreshResultUi(true, true);
                    }
                    else {
                        homeView.onHideLoading();
                        homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
                    }
                }
            } catch (JSONException e) {
                if (isRefresh){
                    homeView.onRefreshResultUi(true, true);
                }
                else {
                    homeView.onHideLoading();
                    homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
                }
                e.printStackTrace();
            }
        }
        else {
            if (isRefresh){
                homeView.onRefreshResultUi(true, true);
            }
            else {
                homeView.onHideLoading();
                homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
            }
        }

    }

    @Override
    public void onGetUserInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("STATUS") == true){
                // homeModel is expected to have been created by onGetSignOn. The COSTUMER object
                // must hold email, name and type, or the catch below reports an error.
                homeModel.setDokuId(jsonObject.getString("dokuID"));
                JSONObject userInfo = jsonObject.getJSONObject("COSTUMER");
                homeModel.setEmail(userInfo.getString("email"));
                homeModel.setName(userInfo.getString("name"));
                homeModel.setType(userInfo.getString("type"));

                // Runs with isRefresh as currently set, which sign-on has reset to false.
                apiInterface.onHitGetBalance(userId);
            }
            else{
                homeView.onHideLoading();
                homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
            }
        } catch (JSONException e) {
            homeView.onHideLoading();
            homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
            e.printStackTrace();
        }
    }

    @Override
    public void onHitForgot() {
        apiInterface.onHitForgotPin(userId);
    }

    @Override
    public void onHitBalance(boolean isRefresh) {
        // The flag is stored before the request so that onGetBalance knows which screen path to
        // take.
        this.isRefresh = isRefresh;
        apiInterface.onHitGetBalance(userId);
    }

    @Override
    public void onResponseForgotApi(String response) {
        homeView.onHideLoading();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // This reply uses lower-case "status" and "info" keys; the info text is shown whatever
            // the status is, and a missing key reports an error.
            boolean status = jsonObject.getBoolean("status");
            String info = jsonObject.getString("info");

            homeView.onShowForgotResult(info);
        } catch (JSONException e) {
            homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
            e.printStackTrace();
        }
    }

    @Override
    public void onError() {
        // Network failures from the API object arrive here and are shown with the generic response
        // error.
        homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
    }

    @Override
    public void onAttach(HomeInterface.HomeView homeView, String userId) {

        // A new API object is created on every attach and is bound back to this presenter for its
        // callbacks.
        apiInterface = new HomeHitAPI(this);
        this.homeView = homeView;
        this.userId = userId;
    }

    @Override
    public void onDetach() {
        homeView = null;
        userId = null;
        // Detaching the API object stops it from delivering late replies to this presenter, whose
        // view is now null.
        apiInterface.onDetach();
    }

}
