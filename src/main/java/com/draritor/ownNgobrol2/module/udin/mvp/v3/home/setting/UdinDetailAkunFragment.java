/*
 * Shows account details from the fragment arguments and the phone number from Pref, and starts a
 * referral id lookup as soon as the view is built. When type is "P" the upgrade button is hidden.
 * Tapping the button posts accessToken, userID and systrace, and a true STATUS opens
 * WebViewUdinActivity at the returned URL. Both requests put a JSON string into one form parameter
 * and share the same retry policy. A failed upgrade shows a fixed connection-error alert, while a
 * failed referral lookup writes Connection Error into the text field.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.home.setting;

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
import com.draritor.ownNgobrol2.module.udin.mvp.v3.activity.WebViewUdinActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UdinDetailAkunFragment extends Fragment {

    /**
     * Created once in onCreateView and reused; showPdialog shows it only when it is not already
     * visible.
     */
    private ProgressDialog pDialog;
    private String userId;
    private TextView refferalId;
    /**
     * Stays visible until either referral callback hides it.
     */
    private ProgressBar loadingReff;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_udin,null);

        // Built before any click can call showPdialog, which dereferences it without a null check.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));

        Button btnUpgrade = (Button) view.findViewById(R.id.btnUpgrade);
        TextView namaAkun = (TextView) view.findViewById(R.id.nama_akun);
        TextView emailAkun = (TextView) view.findViewById(R.id.email_akun);
        TextView hpAkun = (TextView) view.findViewById(R.id.hp_akun);
        TextView ktpAkun = (TextView) view.findViewById(R.id.tv_identity_type);
        TextView ktpNo = (TextView) view.findViewById(R.id.tv_identity_no);
        refferalId = (TextView) view.findViewById(R.id.refferalid);
        loadingReff = (ProgressBar) view.findViewById(R.id.loading_reff);

        // Only name has a default; type must be present, because equals is called on it below.
        String namaName = getArguments().getString("name","");
        String emailEmail = getArguments().getString("email");
        String type = getArguments().getString("type");
        String identityType = getArguments().getString("identityType");
        String identiyNo = getArguments().getString("identityNo");

        // type is the receiver of equals, so a missing type argument throws here; the value "P"
        // hides the upgrade button.
        if(type.equals("P")){
            btnUpgrade.setVisibility(View.GONE);
        }

        namaAkun.setText(namaName);
        emailAkun.setText(emailEmail);
        ktpAkun.setText(identityType);
        ktpNo.setText(identiyNo);

        // userId is assigned before hitRefferalId runs, because that request puts it into the
        // body.
        userId =  Pref.getInstance().getPhone();
        hpAkun.setText(userId);

        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hitUpgradeAccountApi();
            }
        });

        // Fires the request right away; the loading bar stays until one of its callbacks hides it.
        hitRefferalId();

        return view;
    }


    private void hitUpgradeAccountApi(){
        showPdialog();
        JSONObject jo = new JSONObject();
        try{
            // A JSONException here is only logged, so the request still goes out with whatever
            // fields were added.
            jo.put("accessToken",getArguments().getString("accessToken"));
            jo.put("userID",userId);
            jo.put("systrace", getArguments().getString("systrace"));
        }catch (JSONException e){
            e.printStackTrace();
        }

        final Map<String, String> mapParams = new HashMap<>();
        // Upper-case DATA key here, while the referral request uses lowercase data.
        mapParams.put("DATA", jo.toString());

        StringRequest postRequest = new StringRequest(Request
                .Method.POST, "https://admin.chatapp.example/doku/upgrade",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null) return;
                        hidePDialog();
                        JSONObject jObj;
                        try {
                            jObj = new JSONObject(response);
                            boolean status = jObj.getBoolean("STATUS");
                            if(status){
                                //success
                                Intent i = new Intent(getActivity().getApplicationContext(), WebViewUdinActivity.class);
                                // getString throws if URL is absent, which falls into the catch
                                // and the generic alert even though STATUS was true.
                                i.putExtra("intent_url", jObj.getString("URL"));
                                i.putExtra("isUpgrade", true);
                                startActivity(i);
                            }else{
                                hidePDialog();
                                showAlert();
                            }
                        } catch (JSONException e) {
                            hidePDialog();
                            showAlert();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null) return;
                        hidePDialog();
                        showAlert();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return mapParams;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                1.0f));
        // Adding request to request queue
        App.appController.addToRequestQueue(postRequest);
    }


    /**
     * Guarded by isShowing so a repeated tap reuses the one visible dialog.
     */
    private ProgressDialog showPdialog(){
        if(!pDialog.isShowing())
            pDialog.show();
        return pDialog;
    }


    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }


    /**
     * Shows the same connection-error text for every failure; no server message is displayed.
     */
    private void showAlert(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(getString(R.string.dialog_info_label));
        alertDialog.setMessage(getString(R.string.wallet_connection_error_response));
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.show();
    }


    private void hitRefferalId(){
        JSONObject jo = new JSONObject();
        try{
            jo.put("userID",userId);
        }catch (JSONException e){
            e.printStackTrace();
        }

        final Map<String, String> mapParams = new HashMap<>();
        mapParams.put("data", jo.toString());

        StringRequest postRequest = new StringRequest(Request
                .Method.POST, "https://admin.chatapp.example/hit_c/referral_page",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Touches only views kept in fields, so no activity lookup is made before
                        // updating them.
                        loadingReff.setVisibility(View.GONE);
                        JSONObject jObj;
                        try {
                            jObj = new JSONObject(response);
                            // refID is read with getString; a missing key goes to the catch and
                            // shows the same text as a network error.
                            String message = jObj.getString("refID");
                            refferalId.setText(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            refferalId.setText("Connection Error");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingReff.setVisibility(View.GONE);
                        refferalId.setText("Connection Error");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return mapParams;
            }
        };
        // Same policy as the upgrade call: 30 seconds, then one retry that Volley grows to 60
        // seconds with multiplier 1.0.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                1.0f));
        // Adding request to request queue
        App.appController.addToRequestQueue(postRequest);
    }



}
