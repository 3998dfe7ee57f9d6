/*
 * Lets the user change a 4-character passcode. The button first runs validatePassCode, which
 * writes the alert field on failure. Only a passing form reaches hitSetPasscodeAPI, which shows a
 * progress dialog and posts the three fields plus the phone from Pref as one JSON string in a form
 * parameter named data. The server's STATUS and INFO are then reported through showAlert. A
 * successful change clears the form.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.home.setting;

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

public class UdinChangePinFragment extends Fragment{
    // change passcode
    private EditText oldCode;
    private EditText newCode;
    private EditText confCode;
    private ProgressDialog pDialog;
    /**
     * Message for the last failed validation; validatePassCode writes it and the click listener
     * reads it right after a false result.
     */
    private String alert;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_pin_udin,null);

        oldCode = (EditText) view.findViewById(R.id.txtOldPasscode);
        newCode = (EditText) view.findViewById(R.id.txtNewPasscode);
        confCode = (EditText) view.findViewById(R.id.txtConfirmPasscode);
        Button btnChangePass = (Button) view.findViewById(R.id.btnChangePasscode);

        // Read once when the view is created and captured by the click listener.
        final String userID =  Pref.getInstance().getPhone();
        btnChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validatePassCode()){
                    hitSetPasscodeAPI(userID);
                }else{
                    showAlert(alert);
                }
            }
        });

        return view;
    }

    /**
     * Checks run in order. Old equal to new, compared exactly, fails first; then new and
     * confirmation must match; then the untrimmed new value must be exactly 4 characters. Example:
     * old 1234, new 5678 and confirm 5678 pass, while new and confirm 56789 fail with the
     * character-count message.
     */
    private boolean validatePassCode(){
        String passOld = oldCode.getText().toString();
        String passNew = newCode.getText().toString();
        String passConf = confCode.getText().toString();

        if(passOld.equals(passNew)){
            alert = getString(R.string.error_passcode_oldnew);
            return false;
        }else{
            // Both values are trimmed and upper-cased before comparing, so abcd and "ABCD " count
            // as a match; the length check that follows uses the raw new value.
            if(passNew.trim().toUpperCase().equals(passConf.trim().toUpperCase())){
                //Password match. validate number
                if(passNew.length() == 4){
                    return true;
                }else{
                    alert = getString(R.string.error_passcode_character);
                    return false;
                }
            }else{
                //Password does not match
                alert = getString(R.string.error_passcode_notmatch);
                return false;
            }
        }
    }

    /**
     * Builds a fresh dialog for each message with a single button that only dismisses it.
     */
    private void showAlert(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.dialog_info_label));
        builder.setMessage(message);
        builder.setNegativeButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    private void hitSetPasscodeAPI(final String userID){
        // The progress dialog is shown before the request is built, and the success, server-error
        // and JSON-failure paths all call hidePDialog.
        showPdialog(getActivity());
        JSONObject jo = new JSONObject();
        try {
            jo.put("userID", userID);
            jo.put("oldPasscode", oldCode.getText().toString());
            jo.put("newPasscode", newCode.getText().toString());
            jo.put("confPasscode", confCode.getText().toString());

            // The whole JSON object travels as one form field, returned by getParams below.
            final Map<String, String> mapParams = new HashMap<>();
            mapParams.put("data", jo.toString());

            StringRequest postRequest = new StringRequest(Request
                    .Method.POST, "https://admin.chatapp.example/udin/changePasscode",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Returns early if the fragment is no longer attached, because
                            // getString and the dialogs need an activity.
                            if (getActivity() == null) return;
                            hidePDialog();
                            JSONObject jObj;
                            try {
                                jObj = new JSONObject(response);

                                // getBoolean throws when STATUS is missing or not a boolean, which
                                // lands in the catch and shows the generic error.
                                boolean status = jObj.getBoolean("STATUS");
                                if (status) {
                                    clearPasscodeForm();
                                    showAlert(getString(R.string.alert_message_changed_passcode_successfully));
                                }else {
                                    // The INFO text from the server is shown unchanged.
                                    String msg = jObj.getString("INFO");
                                    showAlert(msg);
                                }
                            } catch (JSONException e) {
                                hidePDialog();
                                showAlert(getString(R.string.error_unknown));
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (getActivity() == null) return;
                            hidePDialog();
                            showAlert(getString(R.string.error_unknown));
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return mapParams;
                }
            };
            // 30 second timeout, one retry and multiplier 1.0. Volley adds timeout times
            // multiplier on a retry, so the single retry may wait 60 seconds.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                    1,
                    1.0f));
            // Adding request to request queue
            App.appController.addToRequestQueue(postRequest);
        } catch (JSONException e) {
            // Reached only if a put into the JSON object fails, before anything was queued.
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
     * Creates a new dialog on each call and replaces the field, so hidePDialog dismisses only the
     * latest one.
     */
    private ProgressDialog showPdialog(Activity mActivity){
        pDialog = new ProgressDialog(mActivity);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));
        pDialog.show();
        return pDialog;
    }

    /**
     * Called only after a successful change, leaving the three inputs empty for a next attempt.
     */
    private void clearPasscodeForm(){
        oldCode.setText("");
        newCode.setText("");
        confCode.setText("");
    }


}
