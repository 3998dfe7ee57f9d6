/*
 * Declares the three roles of the top-up screen. Each presenter request (callListBankApi,
 * callTopupAPI, callTopUpConfirm) has matching success and failure methods. Their arguments mirror
 * the view's viewListBankSuccess, viewTopUpSuccess, viewTopUpConfirmSuccess and viewCallApiFailed,
 * so results pass through the presenter unchanged in type.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.topup;

import android.text.Spanned;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * MVP contract of the top-up screen: TopupActivity is the view, TopupPresenter the presenter and
 * TopUpAPI the API (bank list, top-up, confirm).
 */
public interface TopupInterface {

    interface ITopupView {
        void setLayoutListBankDialogSize(int width, int height);

        void setLayoutDialogSize(int width, int height);

        void setTextFromHtmlFormat(Spanned text, int textViewID);

        /**
         * The three lists are index-aligned: bank ids, bank names and logo URLs.
         */
        void viewListBankSuccess(List<String> data, List<String> bankList, List<String> listUrl);

        void viewTopUpSuccess(ResponseDataTopUp data);

        void viewTopUpConfirmSuccess(String message);

        void viewCallApiFailed(String errorMessage);

        void viewCurrencyFormat(String nominal, int viewID);

        void viewResultTheLastThree(String newNominal, String lastThree);
    }

    interface ITopupPresenter {
        void onAttatch(ITopupView view);

        /**
         * The view has two size setters, one for the bank list dialog and one for another dialog;
         * dialogNo is the only argument that can tell them apart.
         */
        void onSetLayoutDialog(DisplayMetrics metrics, float perWidth, float perHeight, int dialogNo);

        void onSetTextFromHtmlFormat(String string, int textViewID);

        void callListBankApi();

        void onCallListBankAPISuccess(List<String> data, List<String> bankList, List<String> logoUrls);

        void onCallListBbankAPIFailed(String errorMessage);

        void callTopupAPI(ParamTopUpModel data);

        void onCallTopUpAPISuccess(ResponseDataTopUp data);

        void onCallTopUpAPIFailed(String errorMessage);

        void callTopUpConfirm(String confirmId);

        void onCallTopUpConfirmSuccess(String message);

        void onCallTopUpConfirmFailed(String errorMessage);

        void setCurrencyFormat(String nominal, int viewID);

        /**
         * Takes a nominal and a lastThree string; the view receives its answer through
         * viewResultTheLastThree as a new nominal plus that lastThree.
         */
        void replaceTheLastThreeChar(String nominal, String lastThree);
    }

    interface ITopupAPI {
        void onCallListBankAPI();

        void onCallTopUpApi(ParamTopUpModel topUpModel);

        /**
         * The confirm call takes a single String, where onCallTopUpApi takes the whole
         * ParamTopUpModel.
         */
        void onCallTopUpConfirm(String confirmData);
    }
}
