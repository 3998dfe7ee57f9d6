/*
 * Shows account details passed in through the fragment arguments, loads a referral ID from a
 * remote endpoint and can start an account upgrade. onCreateView binds the views, hides the
 * upgrade button for type "P" and immediately starts the referral request. The upgrade button
 * posts the access token, user ID and systrace. On success it opens WebViewUdinActivity at the
 * returned URL; on failure it shows a generic alert. A single progress dialog, built in
 * onCreateView, is shared by showPdialog and hidePDialog.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.home.setting;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.udin.mvp.activity.WebViewUdinActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UdinDetailAkunFragment extends Fragment {
    private ProgressDialog pDialog;
    private String userId;
    private TextView refferalId;
    private ProgressBar loadingReff;
    /**
     * Controls whether the identity rows are shown; it starts false, and onCreateView reads it
     * once.
     */
    private boolean isUdinV3 = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_detail_udin,null);
        // Built once per view and reused, so showPdialog only shows it and never recreates it.
        pDialog = new ProgressDialog(getActivity());

        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));

        Button btnUpgrade = v.findViewById(R.id.btnUpgrade);
        TextView tvnamaakun = v.findViewById(R.id.nama_akun);
        final TextView tvEmailAkun = v.findViewById(R.id.email_akun);
        TextView tvHpAkun = v.findViewById(R.id.hp_akun);
        refferalId = v.findViewById(R.id.refferalid);
        loadingReff = v.findViewById(R.id.loading_reff);

        // Identity fields, shown only for Udin v3
        final TextView tvIdentityTypeTitle = v.findViewById(R.id.tv_identity_type_title);
        final TextView tvIdentityType = v.findViewById(R.id.tv_identity_type);
        final View vIdentityTypeLine = v.findViewById(R.id.v_identity_type_line);
        final TextView tvIdentityNoTitle = v.findViewById(R.id.tv_identity_no_title);
        final TextView tvIdentityNo = v.findViewById(R.id.tv_identity_no);
        final View vIdentityNoLine = v.findViewById(R.id.v_identity_no_line);

        // All six identity views, titles and divider lines included, are hidden together, so no
        // label is left without its value.
        if (!isUdinV3) {
            tvIdentityTypeTitle.setVisibility(View.GONE);
            tvIdentityType.setVisibility(View.GONE);
            vIdentityTypeLine.setVisibility(View.GONE);
            tvIdentityNoTitle.setVisibility(View.GONE);
            tvIdentityNo.setVisibility(View.GONE);
            vIdentityNoLine.setVisibility(View.GONE);
        }


        // The arguments bundle must be set; only "name" has a default, and "type" must be present
        // because equals is called on it.
        final String userName = this.getArguments().getString("name","");
        final String userEmail = this.getArguments().getString("email");
        String type = this.getArguments().getString("type");

        // Type "P" accounts get no upgrade button, so hitUpgradeAccountApi cannot be reached for
        // them.
        if(type.equals("P")){
            btnUpgrade.setVisibility(View.GONE);
        }

        tvnamaakun.setText(userName);
        tvEmailAkun.setText(userEmail);
        // userId must be set here, before hitRefferalId below, because that request body reads it.
        userId = Pref.getInstance().getPhone();
        tvHpAkun.setText(userId);

        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hitUpgradeAccountApi();

            }
        });
        // The referral lookup runs every time the view is created, with no caching between visits.
        hitRefferalId();

        return v;
    }

    /**
     * systrace and accessToken are read from the arguments on each tap; a missing key is sent as a
     * missing JSON field.
     */
    private void hitUpgradeAccountApi() {

        showPdialog();
        String systrace = this.getArguments().getString("systrace");
        String accessToken = this.getArguments().getString("accessToken");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("userID", userId);
            jsonObject.put("systrace", systrace);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> params = new HashMap<String, String>();

        // This endpoint receives the payload under the upper-case form key "DATA", unlike the
        // referral call's "data".
        params.put("DATA", jsonObject.toString());

        StringRequest strReq = new StringRequest(Request.Method.POST, "https://admin.service.example/doku/upgrade", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Stops when the fragment has no activity, since building the Intent and the alert
                // need one.
                if (getActivity() == null) return;

                hidePDialog();
                try {
                    JSONObject jsonResponse = new JSONObject(response);

                    // On a true STATUS the fragment opens the returned URL in WebViewUdinActivity,
                    // with isUpgrade set to true so that screen can tell the flow apart.
                    if (jsonResponse.getBoolean("STATUS")) {
                        boolean isUpgrade = true;
                        Intent intent = new Intent(UdinDetailAkunFragment.this.getActivity().getApplicationContext(), WebViewUdinActivity.class);
                        intent.putExtra("intent_url", jsonResponse.getString("URL"));
                        intent.putExtra("isUpgrade", isUpgrade);
                        startActivity(intent);
                    } else {
                        hidePDialog();
                        showAlert();
                    }

                } catch (JSONException e) {
                    hidePDialog();
                    showAlert();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (getActivity() == null) return;
                hidePDialog();
                showAlert();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return params;
            }

        };
        // 30-second timeout with one retry at the same timeout, because the multiplier is 1.0.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                1, 1.0f));
        App.appController.addToRequestQueue(strReq);

    }

    /**
     * The isShowing check keeps repeated taps from calling show again on the one shared dialog.
     */
    private ProgressDialog showPdialog() {
        if(! pDialog.isShowing())
            pDialog.show();


        return pDialog;
    }

    private void hidePDialog() {

        if (pDialog != null) {

            pDialog.dismiss();

        }

    }

    /**
     * Every failure, server refusal, bad JSON or network error, gets this same fixed
     * connection-error text, and the dialog can only be closed with OK.
     */
    private void showAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.dialog_info_label));
        builder.setMessage(getString(R.string.wallet_connection_error_response));

        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button

                dialog.dismiss();

            }
        });

        builder.show();
    }

    /**
     * Fills the referral ID text and hides its spinner; it has no progress dialog and does not
     * block the screen.
     */
    private void hitRefferalId(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userID",userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<String, String>();
        params.put("data", jsonObject.toString());

        StringRequest strReq = new StringRequest(Request.Method.POST, "https://admin.service.example/hit_c/referral_page", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The spinner is hidden as soon as any response arrives, before parsing, so a
                // parse failure still removes it.
                loadingReff.setVisibility(View.GONE);
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // The value shown comes from the "refID" key; if it is missing, the
                    // JSONException path shows the connection-error text instead.
                    refferalId.setText(jsonResponse.getString("refID"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    refferalId.setText("Connection Error");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures only replace the text; the loading view is left as it is.
                refferalId.setText("Connection Error");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                1, 1.0f));
        App.appController.addToRequestQueue(strReq);
    }
}
