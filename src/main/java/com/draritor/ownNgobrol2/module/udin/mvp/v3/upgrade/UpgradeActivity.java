/*
 * Collects a name, an identity type and an identity number, checks that both text fields are
 * non-empty, and posts them as one form request. The progress dialog stays up until the reply or
 * the error arrives. Every outcome ends in the same info dialog, whose OK closes the activity only
 * when the server reported STATUS true. The pending request and the dialog are kept in fields so
 * onDestroy can cancel and dismiss them.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.upgrade;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account upgrade request, opened from the wallet settings once udin/isupgrade allows it. The
 * user confirms the name (the "name" extra) and gives an identity document; the request goes to
 * Config.UpgradeUdin and the server's INFO text is shown.
 */
public class UpgradeActivity extends Act_Base {

    private EditText etName, etNoId;
    private Spinner spinnerTypeId;
    private ProgressDialog pDialog;
    /**
     * Holds the request in flight so onDestroy can cancel it. The non-cancelable progress dialog
     * blocks a second tap while a request is pending.
     */
    private StringRequest upgradeRequest;
    // Same identity types as the sign-up form; the server gets the position + 1.
    private String[] typeId = {"KTP", "SIM", "PASSPORT"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_udin);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.primarydoku));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.title_upgrade_udin);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        etName = (EditText) findViewById(R.id.et_upgrade_name);
        etNoId = (EditText) findViewById(R.id.et_upgrade_no_id);
        spinnerTypeId = (Spinner) findViewById(R.id.spinner_upgrade_type_id);
        Button btnUpgrade = (Button) findViewById(R.id.btn_upgrade_udin);

        ArrayAdapter<String> idType = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, typeId);
        idType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTypeId.setAdapter(idType);

        // A missing extra gives null, which setText shows as empty text.
        etName.setText(getIntent().getStringExtra("name"));

        pDialog = new ProgressDialog(this);
        // Not cancelable, so only the response listeners or onDestroy close it.
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));

        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = etName.getText().toString().trim();
                String noId = etNoId.getText().toString().trim();
                // Both fields are trimmed first, so input of only spaces counts as empty. The name
                // is checked before the number, so only one message shows at a time.
                if (name.length() == 0) {
                    showAlert(getString(R.string.error_nama_empty), false);
                } else if (noId.length() == 0) {
                    showAlert(getString(R.string.error_no_id_empty), false);
                } else {
                    // Spinner positions 0 to 2 become "1" to "3"; SIM at position 1 is sent as
                    // "2".
                    hitUpgradeApi(name, String.valueOf(spinnerTypeId.getSelectedItemPosition() + 1), noId);
                }
            }
        });
    }

    /**
     * Posts one form field, "DATA", holding the JSON request, signed like the other wallet calls
     * with the token of the phone number.
     */
    private void hitUpgradeApi(String name, String type, String noId) {
        pDialog.show();
        String userId = Pref.getInstance().getPhone();
        JSONObject data = new JSONObject();
        // A JSONException here is only logged, so the request still goes out with whatever keys
        // were put before it.
        try {
            data.put("userID", userId);
            data.put("customerName", name);
            data.put("customerIdentityType", type);
            data.put("customerIdentityNo", noId);
            data.put("token", Config.getToken(userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The anonymous request's getParams reads this map later, when Volley builds the body.
        final Map<String, String> params = new HashMap<>();
        params.put("DATA", data.toString());

        StringRequest request = new StringRequest(Request.Method.POST, Config.UpgradeUdin,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            // A reply that is not JSON, or that lacks INFO or STATUS, lands in the
                            // catch and shows the generic connection error instead.
                            JSONObject result = new JSONObject(response);
                            // Done: the server's text is shown and OK closes the screen.
                            showAlert(result.getString("INFO"), result.getBoolean("STATUS"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showAlert(getString(R.string.wallet_connection_error_response), false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure or timeout, isFinish false keeps the form open for another
                // try.
                pDialog.dismiss();
                showAlert(getString(R.string.wallet_connection_error_response), false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // The first attempt waits 30 s. The single retry waits 60 s, because the default backoff
        // multiplier of 1 adds the current timeout again. A silent server can therefore keep the
        // loader up for about 90 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        upgradeRequest = request;
        App.appController.addToRequestQueue(request);
    }

    /**
     * Only OK closes this dialog, and only a true STATUS from the server passes isFinish true.
     */
    private void showAlert(String message, final boolean isFinish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_info_label);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (isFinish) finish();
            }
        });
        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through onBackPressed, so it behaves like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing keeps the dialog from outliving the window, and cancelling stops either
        // listener from running on a destroyed activity.
        if (pDialog != null) pDialog.dismiss();
        if (upgradeRequest != null) upgradeRequest.cancel();
    }
}
