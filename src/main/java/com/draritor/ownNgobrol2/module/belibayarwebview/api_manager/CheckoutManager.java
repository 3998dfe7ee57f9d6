/*
 * Starts a checkout and opens its payment page in WebViewActivity. hitCheckoutApi shows a progress
 * dialog, posts the model as JSON to the checkout endpoint, and keeps the product and account
 * fields from the model. On success, the reply's URL and its DATA object, flattened into a query
 * string, go into an Intent together with those saved fields, and the activity is started. A parse
 * error or a transport failure ends in an alert that shows an error code.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.activity.WebViewActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckoutModel;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.manager.JsonMakerManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;


public class CheckoutManager implements OnCallNgobrolAPI {
    private boolean hasErrorShown = false;
    private String TAG = CheckoutManager.class.getSimpleName();
    private String URI_CHECKOUT = "https://admin.payment.example/payment_c/checkout";

    private Activity activity;
    private ProgressDialog pDialog;

    private String productSubgroup, productSubgroupID, accountNumber, itemtype, periode, passcode;

    private DialogManager dialogManager;


    /**
     * The DialogManager is built here from the activity and the progress dialog, with
     * hasErrorShown still false. It is reused for every call on this instance.
     */
    public CheckoutManager(Activity activity, ProgressDialog pDialog){
        this.activity = activity;
        this.pDialog = pDialog;

        dialogManager = new DialogManager(this.activity, hasErrorShown, this.pDialog);
    }


    public void hitCheckoutApi(CheckoutModel checkoutModel){
        dialogManager.showPdialog();

        String json = new JsonMakerManager().getJsonCheckout(checkoutModel);
        new CallNgobrolAPI(this).callNgobrolAPI(json, URI_CHECKOUT);

        // These fields are read back in onCallNgobrolAPISuccess to fill the intent extras, so they
        // hold the values of the latest hitCheckoutApi call. productSubgroupID is stored as text.
        productSubgroup = checkoutModel.getProductSubGroup();
        productSubgroupID = String.valueOf(checkoutModel.getProductSubGroupID());
        accountNumber = checkoutModel.getAccountNo();
        itemtype = checkoutModel.getItemType();
        periode = checkoutModel.getJmlPeriode();
        passcode = checkoutModel.getPasscode();
    }

    @Override
    public void onCallNgobrolAPISuccess(String response) {
        dialogManager.hidePDialog();
        try {
            // DATA is read as a string and then parsed again as an object, so the reply must carry
            // it as a JSON object or as a string holding one. A missing DATA or URL jumps to the
            // alert with code 1.
            JSONObject jsonObject = new JSONObject(response);
            String data = jsonObject.getString("DATA");
            String url = jsonObject.getString("URL"); //string

            JSONObject jsonArdata = new JSONObject(data);

            // join the DATA entries into a key=value&... query string
            Iterator<String> keysItr = jsonArdata.keys();
            StringBuilder finalParam = new StringBuilder();

            while(keysItr.hasNext()) {
                String key = keysItr.next();
                // Each value is taken as text, so numbers and booleans become their string form in
                // the query.
                String value = jsonArdata.getString(key);
                finalParam.append(key + "=" +value+"&");
            }

            String param = finalParam.toString();
            // Drops the trailing "&", so "a=1&b=2&" becomes "a=1&b=2". An empty DATA object leaves
            // param as "", and the page opens without parameters.
            String params = param.substring(0, Math.max(0, param.length() -1));


            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("params", params);
            intent.putExtra("intent_uri", url);

            //toko pulsa data request
            intent.putExtra("intent_productSubgroup", productSubgroup);
            intent.putExtra("intent_productSubgroupID", productSubgroupID);
            intent.putExtra("intent_accountNumber", accountNumber);
            intent.putExtra("intent_itemtype", itemtype);
            intent.putExtra("intent_periode",periode);
            intent.putExtra("intent_passcode", passcode);

            // The progress dialog was hidden at the top of this method, so it is already closed
            // before the page opens or the alert shows.
            activity.startActivity(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
                // Any parse failure reports code 1 with the generic error text.
                dialogManager.showAlert(true, "Kode Error: " + 1 + "\n" + activity.getString(R.string.error_unknown));
        }
    }

    @Override
    public void onCallNgobrolAPIFailed(String response, int i) {
        // The transport error code i is shown to the user; the response text is not.
        dialogManager.hidePDialog();
        dialogManager.showAlert(true, "Kode Error: " + i + "\n" + activity.getString(R.string.error_unknown));
    }
}
