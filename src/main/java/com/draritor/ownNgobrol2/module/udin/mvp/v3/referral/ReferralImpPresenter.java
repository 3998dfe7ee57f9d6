/*
 * Drives the referral screen. It requests the user's referral data, checks the uplink code the
 * user enters, and turns each JSON response into calls on the view. onAttach must run before
 * either request, because it supplies the view and the user id. Uplink validation first checks
 * locally for an empty code or the user's own code, and only sends a request when both checks
 * pass. After any validation response it fetches the referral data again to refresh the screen.
 * Callbacks that arrive after onDetach are ignored.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.referral;

import com.draritor.ownNgobrol2.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralImpPresenter implements ReferralInterface.ReferralPresenter {
    private ReferralInterface.ReferralView view;
    private ReferralInterface.ReferralAPI referralAPI;
    /**
     * Null until onAttach; a request sent before that would carry a null userID.
     */
    private String userId;

    public ReferralImpPresenter() {
        // The API keeps a reference back to this presenter to deliver results.
        referralAPI = new ReferralHitAPI(this);
    }

    @Override
    public void onHitReferral() {
        referralAPI.onHitReferralAPI(userId);
    }

    @Override
    public void onHitUplink(String uplinkInput, String referralCode) {
        // The loading indicator stays visible after a request is sent; onShowAlert or the next
        // onReferralResult hides it.
        view.onShowLoading();
        if (uplinkInput.length() == 0) {
            view.onHideLoading();
            view.onShowAlert(R.string.empty_referral);
        } else if (uplinkInput.toUpperCase().equals(referralCode)) {
            view.onHideLoading();
            view.onShowAlert(R.string.same_referral);
        } else {
            referralAPI.onHitUplinkAPI(userId, referralCode, uplinkInput);
        }
    }

    @Override
    public void onError(boolean isUplink) {
        // Responses can arrive after the activity has detached; without this guard they would
        // touch a null view.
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
    public void onReferralResult(String result) {
        if (view == null) return;
        // The steps below run in order, so if a later key is missing, the changes already made
        // stay and the catch then disables the form.
        view.onHideLoading();
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            // getBoolean throws when the key is absent, which leads to the catch block.
            if (obj.getBoolean("flagCode")) {
                view.onShowReferral(obj.getString("refID"));
            } else {
                view.onHideReferral();
            }

            if (!obj.getBoolean("flag")) {
                view.onDisableButton();
            } else {
                view.onEnableButton();
            }

            // Both the flag and the name key are needed, so a true flag with no name leaves the
            // uplink line hidden.
            if (obj.getBoolean("hasUpline") && obj.has("uplinkName")) {
                view.onShowUplink(obj.getString("uplinkName"));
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
        // Dismisses the progress dialog whether or not the response parses.
        view.onHideDialog();
        JSONObject obj;
        try {
            obj = new JSONObject(response);

            // Only a true status reads info.uplinkName; a false one shows an alert and does not
            // look at info.
            if (obj.getBoolean("status")) {
                JSONObject data = obj.getJSONObject("info");
                view.onShowUplinkSuccess(data.getString("uplinkName"));
            } else {
                view.onShowAlert(R.string.error_validate_uplink);
            }

            //hit ulang
            onHitReferral();

        } catch (JSONException e) {
            e.printStackTrace();
            view.onShowAlert(R.string.wallet_connection_error_response);
        }
    }

    @Override
    public void onDetach() {
        // Nulling the API as well means any hit method called after this throws, so the activity
        // must not send requests once it has detached.
        view = null;
        referralAPI = null;
    }
}
