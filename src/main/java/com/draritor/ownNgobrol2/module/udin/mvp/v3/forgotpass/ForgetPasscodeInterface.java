package com.draritor.ownNgobrol2.module.udin.mvp.v3.forgotpass;

/**
 * MVP contract of the forgot-passcode screen: ForgetPasscodeActivity is the view,
 * ForgetPasscodePresenter the presenter and ForgetPasscodeApi the API (OTP, then the passcode).
 */
public interface ForgetPasscodeInterface {

    interface view {
        void showPDialog();

        void hidePDialog();

        void onShowAlert(int message);

        void showToastAlert(int message);

        /**
         * Shows the passcode the server returned.
         */
        void onSuccess(String message);

        void updateUIBeforeCountdown();

        void showDialogError();

        void showDialogErrorString(String message);

        void showDialogErrorResource(int message);
    }

    interface presenter {
        void onAttach(String userId, view view);

        void onDetach();

        void hitOtp();

        void hitButtonForgot(String noId, String otpEntered);

        void onResponseOtp(String response);

        void onResponseForgot(String response);

        void onError();
    }

    interface api {
        void hitOTPApi(String userId);

        void hitForgotApi(String userId, String noId);
    }
}
