/*
 * Declares the three roles of the wallet sign-up and the calls between them: the view only shows
 * forms, dialogs and results, the presenter is attached with a view and a user id and takes both
 * input and results, and the API side issues the sign-on, sign-up and referral requests.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.register;

/**
 * MVP contract of the wallet sign-up: RegisterUdinActivity is the view, RegisterImpPresenter the
 * presenter and RegisterHitAPI the API.
 */
public interface RegisterInterface {

    interface RegisterView {
        void onShowPinForm();

        void onShowDialog();

        void onHideDialog();

        /**
         * This error path takes an int, while onShowErrorString below takes ready text.
         */
        void onShowError(int msgString);

        void onShowErrorString(String notes);

        void onSuccessRegister();

        void showConfirmationRegistration();
    }

    interface RegisterPresenter {
        void onAttach(RegisterView registerView, String userId);

        void onDetach();

        void onHitAPISignOn();

        void validateInput(String phoneNumber, String emailUser, String userName, String type,
                           String identityNo);

        void onHitRegisterWalletAPI(String pinPertama, String pinKedua);

        /**
         * Both pin and confirmPin are passed, so comparing the two is up to the implementation.
         */
        void onConfirmRegister(String msisdn, String email, String name, String pin,
                               String confirmPin, String type, String idNo);

        void onGetSignOn(String accessToken, String systrace);

        void onRegisterResult(String notes);

        void onReferralResult(String response);

        void onError();
    }

    interface RegisterApi {
        void onHitSignOn();

        /**
         * The sign-up request takes one passcode where onConfirmRegister takes two pins.
         */
        void onHitSignUp(String msisdn, String email, String customerName, String passcode,
                         String type, String identityNo);

        void onHitRefferal(String userId);
    }
}
