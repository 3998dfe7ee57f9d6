/*
 * Mediates between the referral screen and the network layer: it forwards user actions as requests
 * and turns the JSON replies into view calls. Replies arrive asynchronously, so each callback
 * first checks that a view is still attached. That check also keeps onValidateResult from reaching
 * onHitReferral after onDetach has cleared referralAPI. Whenever a validation reply parses, a
 * fresh referral-page request follows so the screen shows the new state.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.referral;

import com.draritor.ownNgobrol2.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onAttach must be called before any other method, because callbacks report to view (none after
 * onDetach) and the requests use the stored userId.
 */
public class ReferralImpPresenter implements ReferralInterface.ReferralPresenter {

    private ReferralInterface.ReferralView view;
    private ReferralInterface.ReferralAPI referralAPI;
    private String userId;

    public ReferralImpPresenter () {
        referralAPI = new ReferralHitAPI(this);
    }

    @Override
    public void onHitReferral() {
        referralAPI.onHitReferralAPI(userId);
    }

    @Override
    public void onHitUplink(String uplink, String referral) {
        view.onShowLoading();
        // Checks run before any request: an empty code, or one equal to the user's own code after
        // upper-casing only the typed value, ends with an alert. Example: typed "abc1" against own
        // "ABC1" shows the same-code alert, while typed "abc1" against "" goes to the server.
        if (uplink.length() == 0) {
            view.onHideLoading();
            view.onShowAlert(R.string.empty_referral);
        } else if (uplink.toUpperCase().equals(referral)) {
            view.onHideLoading();
            view.onShowAlert(R.string.same_referral);
        } else {
            referralAPI.onHitUplinkAPI(userId, referral, uplink);
        }
    }

    @Override
    public void onError(boolean isUplink) {
        if (view == null) return;
        if (isUplink) {
            view.onShowAlert(R.string.wallet_connection_error_response);
        } else {
            view.onDisableButton();
            view.onShowToastError();
        }
    }

    @Override
    public void onAttach(ReferralInterface.ReferralView view, String userId) {
        this.view = view;
        this.userId = userId;
    }

    @Override
    public void onReferralResult(String response) {
        if (view == null) return;
        view.onHideLoading();
        try {
            JSONObject object = new JSONObject(response);
            // getBoolean throws when a key is missing, so a reply lacking flagCode, flag or
            // hasUpline drops into the catch after any view updates already made above.
            if (object.getBoolean("flagCode")){
                view.onShowReferral(object.getString("refID"));
            } else view.onHideReferral();

            if (!object.getBoolean("flag"))
                view.onDisableButton();
            else
                view.onEnableButton();


            // Showing the upline hides the entry form again, even after onEnableButton has just
            // shown it.
            if (object.getBoolean("hasUpline")) {
                if (object.has("uplinkName")) {
                    view.onShowUplink(object.getString("uplinkName"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            view.onDisableButton();
            view.onShowToastError();
        }
    }

    @Override
    public void onValidateResult(String response) {
        if (view == null) return;
        view.onHideDialog();
        try {
            JSONObject object = new JSONObject(response);
            if (object.getBoolean("status")) {
                JSONObject jsonInfo = object.getJSONObject("info");
                view.onShowUplinkSuccess(jsonInfo.getString("uplinkName"));
            } else {
                view.onShowAlert(R.string.error_validate_uplink);
            }

            onHitReferral();
        } catch (JSONException e) {
            e.printStackTrace();
            view.onShowAlert(R.string.wallet_connection_error_response);
        }
    }

    @Override
    public void onDetach() {
        view = null;
        referralAPI = null;
    }
}
