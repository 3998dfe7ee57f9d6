package com.draritor.ownNgobrol2.module.udin.mvp.v3.transfer;

/**
 * MVP contract of the wallet transfer: TransferUdinActivity is the view, TransferImpPresenter the
 * presenter and TransferHitAPI the API.
 */
public interface TransferInterface {

    interface TransferView {
        /**
         * isOnlyDialog true shows an information dialog; false the success dialog, whose text may
         * hold "[receiver]".
         */
        void onShowDialog(boolean isOnlyDialog, int resId);

        void onShowDialogString(String message);

        void onShowLoading();

        void onShowLoadingUpgrade();

        void onHideLoading();

        void showConfirmTransfer(String senderAccount, String receiver, String amount);

        void clearAllText();

        void startUpgradeActivity(String url);
    }

    interface TransferPresenter {
        void onAttach(TransferView view, String senderAccount, String accessToken, String systrace);

        void onClickTransfer(String receiver, String amount);

        String change62ToZero(String phone);

        void onConfirmTransfer(String senderAccountId, String receiverAccountId, String amount);

        void onResultTransfer(String response);

        void onResultTransferConfirm(String response);

        void onErrorResponse();

        void onhitUpgrade();

        void onUpgradeResult(String response);
    }

    interface TransferApi {
        void onHitTransferApi(String senderAccountId, String receiverAccountId, String amount);

        void onHitTransferConfirm(String trackingId, String receiver, String sender);

        void onHitUpgradeApi(String userId);
    }
}
