package com.draritor.ownNgobrol2.module.udin.mvp.v3.referral;

/**
 * MVP contract of the referral screen: ReferralUdinActivity is the view, ReferralImpPresenter the
 * presenter and ReferralHitAPI the API.
 */
public interface ReferralInterface {

    interface ReferralView {
        void onShowLoading();

        void onHideLoading();

        void onShowDialog();

        void onHideDialog();

        void onShowReferral(String text);

        void onHideReferral();

        void onEnableButton();

        void onDisableButton();

        void onShowUplink(String uplink);

        void onShowUplinkSuccess(String uplinkName);

        void onShowAlert(int messageResourceId);

        void onShowToastError();
    }

    interface ReferralPresenter {
        void onAttach(ReferralView view, String userId);

        void onDetach();

        void onHitReferral();

        void onHitUplink(String uplinkInput, String referralCode);

        void onReferralResult(String result);

        void onValidateResult(String response);

        /**
         * isUplink true: the upline request failed; false: the page load failed.
         */
        void onError(boolean isUplink);
    }

    interface ReferralAPI {
        void onHitReferralAPI(String userId);

        void onHitUplinkAPI(String userId, String refId, String referralUplink);
    }
}
