/*
 * Lets the user change a four-digit passcode. The form is checked locally, then the old and new
 * codes are posted with the user ID to a remote endpoint. A tap on the button runs
 * validatePassCode, which fills the shared alert field when it fails. On success it calls
 * hitSetPasscodeAPI, which shows a blocking progress dialog, sends the request through the
 * app-wide Volley queue and, in its callbacks, hides the dialog and reports the outcome in an
 * alert.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.home.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Pref;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UdinChangePinFragment extends Fragment {
    private EditText oldCode;
    private EditText newCode;
    private EditText confCode;
    private ProgressDialog pDialog;
    /**
     * Message from the last failed validatePassCode call; it is only written on failure and read
     * by the click listener right after.
     */
    private String alert;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_change_pin_udin,null);
        oldCode = v.findViewById(R.id.txtOldPasscode);
        newCode = v.findViewById(R.id.txtNewPasscode);
        confCode = v.findViewById(R.id.txtConfirmPasscode);
        Button changePasscode = v.findViewById(R.id.btnChangePasscode);
        // The user ID comes from Pref's getPhone once, when the view is built, and is reused for
        // every submit from this view.
        final String userID = Pref.getInstance().getPhone();

        changePasscode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a form that passes validation reaches the network; otherwise the reason
                // that validatePassCode just stored is shown.
                if(validatePassCode())
                    hitSetPasscodeAPI(userID);
                else
                    showAlert(alert);
            }
        });

        return v;
    }

    /**
     * Checks run in a fixed order and the first failure wins: old equal to new, then new not
     * matching confirmation, then wrong length. For example, old "1234", new "5678" and confirm "
     * 5678" passes, because only the confirmation compare trims and ignores case.
     */
    private boolean validatePassCode(){
        String oldPC = oldCode.getText().toString();
        String newPC = newCode.getText().toString();
        String confPC = confCode.getText().toString();
        boolean isValid = false;

        // Exact, case-sensitive compare with no trimming, so "1234" and "1234 " count as different
        // codes.
        if(!oldPC.equals(newPC)){
            if(newPC.trim().toUpperCase().equals(confPC.trim().toUpperCase())){
                // Length is taken on the untrimmed new value, so surrounding spaces count toward
                // the four characters.
                if(newPC.length() == 4)
                    isValid = true;
                else
                    alert = getString(R.string.error_passcode_character);
            } else{
                alert = getString(R.string.error_passcode_notmatch);
            }
        } else{
            alert = getString(R.string.error_passcode_oldnew);
        }

        return isValid;
    }

    private void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.dialog_info_label));
        builder.setMessage(message);
        builder.setNegativeButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });
        builder.show();
    }

    /**
     * The progress dialog is shown first, so every exit path below must call hidePDialog.
     */
    private void hitSetPasscodeAPI(final String userID) {
        showPdialog(getActivity());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userID",userID);
            jsonObject.put("oldPasscode",oldCode.getText().toString());
            jsonObject.put("newPasscode",newCode.getText().toString());

            final Map<String, String> params = new HashMap<String, String>();
            // The whole JSON payload travels as one form field named "data", returned by getParams
            // below.
            params.put("data", jsonObject.toString());

            StringRequest strReq = new StringRequest(Request.Method.POST, "https://admin.service.example/Hit_c/changePasscode", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Volley can answer after the fragment has lost its activity, and getString
                    // and the dialogs need it, so the callback stops here.
                    if (getActivity() == null) return;

                    hidePDialog();
                    try {
                        JSONObject jsonResponse = new JSONObject(response);

                        // A true STATUS clears the form and shows the success text; otherwise the
                        // server's INFO string is shown as-is.
                        if(jsonResponse.getBoolean("STATUS")){
                            clearPasscodeForm();
                            showAlert(getString(R.string.alert_message_changed_passcode_successfully));
                        } else{
                            showAlert(jsonResponse.getString("INFO"));
                        }

                    } catch (JSONException e) {
                        hidePDialog();
                        showAlert(getString(R.string.error_unknown));
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (getActivity() == null) return;
                hidePDialog();
                    showAlert(getString(R.string.error_unknown));
                }
            }) {

            // Volley calls this to build the form-encoded POST body, so the map must be filled
            // before the request is queued.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return params;
            }

            };
            // 30-second timeout, one retry and a backoff multiplier of 1.0, so the retry also
            // waits 30 seconds: up to about 60 seconds in all.
            strReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                    1, 1.0f));
            App.appController.addToRequestQueue(strReq);
        } catch (JSONException e) {
            hidePDialog();
            showAlert(getString(R.string.error_unknown));
            e.printStackTrace();
        }

    }

    private void hidePDialog() {

        if (pDialog != null) {

            pDialog.dismiss();

        }

    }

    /**
     * Builds a new non-cancelable dialog on each call and overwrites pDialog, so hidePDialog
     * dismisses only the latest one.
     */
    private ProgressDialog showPdialog(Activity activity) {
        pDialog = new ProgressDialog(activity);

        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));
        pDialog.show();
        return pDialog;
    }

    /**
     * Runs only after a successful change, so the old codes are not left in the fields.
     */
    private void clearPasscodeForm(){
        oldCode.setText("");
        newCode.setText("");
        confCode.setText("");
    }
}
