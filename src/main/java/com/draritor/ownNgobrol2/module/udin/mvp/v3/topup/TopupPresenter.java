/*
 * Sits between TopupActivity and TopUpAPI: the call methods forward requests to the API object,
 * and the API's success and failure callbacks pass results on to the view, with every failure
 * going through viewCallApiFailed. onAttatch must run before any other method, since it stores the
 * view and creates the API with this presenter as its callback target. The formatting helpers hand
 * their results back through view callbacks instead of return values, so a single view request can
 * pass through several presenter methods.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.topup;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class TopupPresenter implements TopupInterface.ITopupPresenter {
    private TopupInterface.ITopupAPI topUpAPI;
    private TopupInterface.ITopupView view;

    @Override
    public void onAttatch(TopupInterface.ITopupView view) {
        this.view = view;
        topUpAPI = new TopUpAPI(this);
    }

    /**
     * Multiplies the screen size by the two fractions and truncates to int. dialogNo 1 sizes the
     * bank list, 2 sizes the confirm dialog, and any other number does nothing.
     */
    @Override
    public void onSetLayoutDialog(DisplayMetrics metrics, float perWidth, float perHeight, int dialogNo) {
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        int dialogWidth = (int) (width * perWidth);
        int dialogHeight = (int) (height * perHeight);

        switch (dialogNo){
            case 1:
                view.setLayoutListBankDialogSize(dialogWidth, dialogHeight); break;
            case 2:
                view.setLayoutDialogSize(dialogWidth, dialogHeight); break;
        }
    }

    @Override
    public void onSetTextFromHtmlFormat(String string, int textViewID) {
        Spanned resultText;
        // fromHtml with flags 0 is the API 24 form; older devices use the one-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            resultText = Html.fromHtml(string,0);
        }else{
            resultText = Html.fromHtml(string);
        }
        view.setTextFromHtmlFormat(resultText, textViewID);

    }

    @Override
    public void callListBankApi() {
        topUpAPI.onCallListBankAPI();
    }

    @Override
    public void onCallListBankAPISuccess(List<String> data, List<String> bankList, List<String> logoUrls) {
        // Logs each bank name before handing all three lists to the view unchanged.
        for(int i = 0; i < bankList.size(); i++){
            Log.d("TOPUP","onCallListBankAPISuccess : "+bankList.get(i));
        }
        view.viewListBankSuccess(data,bankList, logoUrls);
    }

    @Override
    public void onCallListBbankAPIFailed(String errorMessage) {
        view.viewCallApiFailed(errorMessage);
        Log.d("TOPUP","onCallListBbankAPIFailed : "+errorMessage);
    }

    @Override
    public void callTopupAPI(ParamTopUpModel data) {
        topUpAPI.onCallTopUpApi(data);
    }

    @Override
    public void onCallTopUpAPISuccess(ResponseDataTopUp data) {
        view.viewTopUpSuccess(data);
    }

    @Override
    public void onCallTopUpAPIFailed(String errorMessage) {
        view.viewCallApiFailed(errorMessage);
        Log.d("TOPUP","onCallTopUpAPIFailed "+errorMessage);
    }

    @Override
    public void callTopUpConfirm(String confirmId) {
        topUpAPI.onCallTopUpConfirm(confirmId);
    }

    @Override
    public void onCallTopUpConfirmSuccess(String message) {
        view.viewTopUpConfirmSuccess(message);
    }

    @Override
    public void onCallTopUpConfirmFailed(String errorMessage) {
        Log.d("TOPUP","onCallTopUpConfirmFailed "+errorMessage);
        view.viewCallApiFailed(errorMessage);
    }

    @Override
    public void setCurrencyFormat(String nominal, int viewID) {
        // nominal must be a decimal integer string that fits in a long, or parseLong throws. US
        // grouping inserts commas, which are then swapped for dots: "150123" becomes "150,123",
        // then "150.123".
        long valPrice= Long.parseLong(nominal);
        String currencyFormat = NumberFormat.getNumberInstance(Locale.US).format(valPrice).replace(",", ".");
        view.viewCurrencyFormat(currencyFormat, viewID);

    }

    @Override
    public void replaceTheLastThreeChar(String nominal, String lastThree) {
        String newNominal;
        int lengthNominal = nominal.length();
        // Input shorter than three characters produces no callback, so the pay amount is left
        // unset.
        if(lengthNominal >= 3){
            newNominal = nominal.substring(0,lengthNominal-3);
            view.viewResultTheLastThree(newNominal,lastThree);
        }
    }

}
