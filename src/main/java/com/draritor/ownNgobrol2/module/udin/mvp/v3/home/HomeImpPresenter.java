/*
 * Drives the home screen's wallet flow, turning view events into HomeHitAPI calls and server
 * responses into view updates. The steps form a chain: onOpenUdin checks the user, and a true
 * STATUS opens the passcode dialog. A four-character passcode is then checked; a valid one
 * triggers sign-on, inquiry fills a new HomeModel, and balance completes it and hands it to the
 * view. Most steps parse a JSON body and branch on a boolean "STATUS". The isRefresh flag lets one
 * balance callback serve both the first load and later refreshes. onAttach must run first, since
 * it creates the API and stores the view and user id.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.home;

import android.support.annotation.VisibleForTesting;

import com.draritor.ownNgobrol2.R;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeImpPresenter implements HomeInterface.HomePresenter {

    private static final String ACTIVITY_NAME = "homeactivity";
    String accessToken;
    String systrace;
    /**
     * Created fresh by onGetSignOn and filled by onGetUserInfo and onGetBalance. onGetBalance also
     * creates one if none exists, as when a refresh comes before any sign-on.
     */
    private HomeModel homeModel;
    private HomeInterface.HomeView homeView;
    private HomeInterface.APIInterface apiInterface;
    private String passcode, userId;
    private Locale locale;
    private NumberFormat numberFormatter;
    /**
     * True while a balance request started by onHitBalance(true) is pending. It selects refresh UI
     * over the full user-info load.
     */
    private boolean isRefresh = false;

    @Override
    public void onOpenUdin() {
        homeView.onShowLoading();
        // The loading indicator shown here is hidden in this class only on failure paths.
        apiInterface.onHitCheckUser(userId);
    }

    @Override
    public void onHitForgot() {
        apiInterface.onHitForgotPin(userId);
    }

    @Override
    public void onHitBalance(boolean isRefresh) {
        // Stored before the request so the asynchronous callback can read it. onGetUserInfo resets
        // it to false before its own balance call.
        this.isRefresh = isRefresh;
        apiInterface.onHitGetBalance(userId);
    }

    @Override
    public void onCheckPasscode(String response) {
        try {
            JSONObject jsObj = new JSONObject(response);
            boolean data = jsObj.getBoolean("STATUS");
            if (data) {
                // Sign-on uses the passcode saved by onCheckPasscodeLength, which is the one just
                // confirmed.
                apiInterface.onHitSignOn(passcode, userId);
            } else {
                homeView.onHideLoading();
                homeView.onShowPasscodeDialog();
                // A wrong passcode reopens the dialog with a toast instead of the error view, so
                // the user can retry.
                homeView.onShowPasscodeToast(R.string.wallet_wrong_accesscode);
            }
        } catch (JSONException e) {
            homeView.onHideLoading();
            homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckPasscodeLength(String passcode) {
        // The length must be exactly 4. For example, "123" or "12345" reopens the dialog with no
        // request sent, and the passcode is stored only when it is sent.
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
            JSONObject jsObj = new JSONObject(response);
            boolean data = jsObj.getBoolean("STATUS");
            if (data) {
                homeView.onShowPasscodeDialog();
            } else {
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
        // Each sign-on starts a new model, so fields from an earlier session do not carry over.
        // The session values passed in are not read here.
        homeModel = new HomeModel();
        apiInterface.onHitInquiryUser(userId);
    }

    @Override
    public void onGetBalance(String response, boolean isError) {
        if (!isError) {
            try {
                JSONObject jsObj = new JSONObject(response);
                boolean data = jsObj.getBoolean("STATUS");
                if (data) {
                    // The formatter is built once, lazily, for the Indonesian locale with exactly
                    // two decimals. For example, 1234567.5 formats as "1.234.567,50".
                    if (locale == null) {
                        locale = new Locale("id", "ID");
                        numberFormatter = NumberFormat.getNumberInstance(locale);
                        numberFormatter.setMinimumFractionDigits(2);
                        numberFormatter.setMaximumFractionDigits(2);
                    }
                    double balance = jsObj.getDouble("BALANCE");
                    String balanceRp = numberFormatter.format(balance);
                    if (homeModel == null) {
                        homeModel = new HomeModel();
                    }
                    homeModel.setBalance(balanceRp);
                    if (isRefresh) {
                        homeView.onRefreshResultUi(true, false);
                        homeView.onRefreshResult(homeModel.getBalance());
                        // The flag is cleared once the refresh result is shown, so the next
                        // balance response is treated as an initial load unless onHitBalance(true)
                        // sets it again.
                        isRefresh = false;
                    } else {
                        homeView.onLoadUserInfo(homeModel);
                    }
                } else if (isRefresh) {
                    // On a failed refresh the view gets a refresh-error state instead of the
                    // loading/error dialog path.
                    homeView.onRefreshResultUi(true, true);
                } else {
                    homeView.onHideLoading();
                    homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
                }
            } catch (JSONException e) {
                if (isRefresh) {
                    homeView.onRefreshResultUi(true, true);
                } else {
                    homeView.onHideLoading();
                    homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
                }
                e.printStackTrace();
            }
        } else {
            // In the error branch the error text is ignored; only isRefresh decides which failure
            // UI is shown.
            if (isRefresh) {
                homeView.onRefreshResultUi(true, true);
            } else {
                homeView.onHideLoading();
                homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
            }
        }
    }

    @Override
    public void onGetUserInfo(String response) {
        try {
            JSONObject jsObj = new JSONObject(response);
            Boolean status = jsObj.getBoolean("STATUS");
            if (status) {
                String dokuId = jsObj.getString("dokuID");
                // homeModel was created by onGetSignOn. The customer data sits under the key
                // spelled "COSTUMER", and a missing key throws into the error branch.
                homeModel.setDokuId(dokuId);
                JSONObject object = jsObj.getJSONObject("COSTUMER");
                String email = object.getString("email");
                homeModel.setEmail(email);
                String name = object.getString("name");
                homeModel.setName(name);
                String type = object.getString("type");
                homeModel.setType(type);
                // The balance request ends the sign-on chain; isRefresh is cleared so
                // onGetBalance hands the complete model to the view.
                isRefresh = false;
                apiInterface.onHitGetBalance(userId);
            } else {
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
    public void onError() {
        homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
    }

    @Override
    public void onResponseForgotApi(String response) {
        homeView.onHideLoading();
        try {
            JSONObject jsObj = new JSONObject(response);
            // The value is discarded, but a missing or non-boolean "status" still throws and
            // routes to the error message.
            jsObj.getBoolean("status");
            String info = jsObj.getString("info");
            homeView.onShowForgotResult(info);
        } catch (JSONException e) {
            homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(HomeInterface.HomeView view, String userId) {
        // A new HomeHitAPI is built for each attach, with this presenter as its callback target.
        apiInterface = new HomeHitAPI(this);
        this.homeView = view;
        this.userId = userId;
    }

    @Override
    public void onDetach() {
        homeView = null;
        userId = null;
        // The API then cancels its queued requests and drops its reference back to this presenter.
        apiInterface.onDetach();
    }

    @VisibleForTesting
    public void setApi(HomeHitAPI api) {
        // This replaces the API created in onAttach, so it must be called after onAttach or it
        // will be overwritten.
        apiInterface = api;
    }
}
