package com.draritor.ownNgobrol2.module.udin.mvp.v3.home;

/**
 * MVP contract of the wallet home: HomeUdinActivity is the view, HomeImpPresenter the presenter
 * and HomeHitAPI the API. The API hands raw response text to the presenter, which parses it and
 * drives the view.
 */
public interface HomeInterface {

    interface HomeView {
        void onShowLoading();

        void onHideLoading();

        /**
         * isUdinNotRegistered true offers the registration dialog; otherwise the message is shown
         * in an alert.
         */
        void onErrorResponse(boolean isUdinNotRegistered, int messageResId);

        void onLoadUserInfo(HomeModel homeModel);

        void onShowForgotResult(String message);

        void onShowPasscodeDialog();

        void onShowPasscodeToast(int messageResId);

        void onSignOnExpired();

        void onRefreshResult(String balance);

        void onRefreshResultUi(boolean isStart, boolean isError);
    }

    interface HomePresenter {
        void onAttach(HomeView view, String userId);

        void onDetach();

        void onOpenUdin();

        void onHitForgot();

        void onHitBalance(boolean isRefresh);

        void onCheckUser(String response);

        void onCheckPasscodeLength(String passcode);

        void onCheckPasscode(String response);

        void onGetSignOn(String accessToken, String systrace);

        void onGetUserInfo(String response);

        void onGetBalance(String response, boolean isError);

        void onResponseForgotApi(String response);

        void onError();
    }

    interface APIInterface {
        void onHitCheckUser(String userId);

        void onHitCheckPasscode(String userId, String passcode);

        void onHitSignOn(String passcode, String userId);

        void onHitInquiryUser(String userId);

        void onHitGetBalance(String userId);

        void onHitForgotPin(String userId);

        void onDetach();
    }
}
