package com.draritor.ownNgobrol2.module.udin.mvp.v3.login;

import com.draritor.ownNgobrol2.module.udin.mvp.v3.home.HomeModel;

/**
 * MVP contract of the passcode login: PasscodeActivity is the view, PasscodePresenter the
 * presenter and PasscodeApi the API (check user, login, sign-on, inquiry, balance).
 */
public interface PasscodeInterface {

    interface PasscodeView {
        void showLoading();

        void hideLoading();

        void onError();

        void onShowAlert(int resId);

        void onShowErrorPasscodeLength();

        void onShowPasscodeToast(int resId);

        /**
         * Called once the balance has been read, with the account filled in.
         */
        void onSuccess(HomeModel walletModel);

        /**
         * Offers the wallet registration to a user who has no wallet yet.
         */
        void showUdinAlert();
    }

    interface PassPresenter {
        void onAttach(PasscodeView view, String userId);

        void onDetach();

        void onLogin(String accesscode);

        void onCheckUserResponse(String response);

        void onCheckPasscode(String response, String accessCode);

        void onGetSignOn(String accesstoken, String systrace);

        void onGetUserInfo(String response);

        void onGetBalance(String response);

        void onError();
    }

    interface PasscodeHit {
        void onHitCheckUser(String userID);

        void onHitLogin(String userID, String passcode);

        void onHitSignOn(String passcode, String userID);

        void onHitInquiryUser(String userID);

        void onHitGetBalance(String userID);

        void onDetach();
    }
}
