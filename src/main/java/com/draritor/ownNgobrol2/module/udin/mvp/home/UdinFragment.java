/*
 * Builds the wallet home panel, where five tiles open the transfer, activity, top-up and bonus
 * screens or start an upgrade request. The host must be a HomeUdinActivity, because onCreateView
 * registers a callback on it that stores the sign-on word in dokuId, and the top-up tile forwards
 * that value later. The upgrade tile posts the user's phone number and a token from Config through
 * the app's shared Volley queue. If the server reports success, the user picks an app to open the
 * returned URL; otherwise an error dialog is shown.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.udin.mvp.Config;
import com.draritor.ownNgobrol2.module.udin.mvp.activity.AktivitasUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.activity.BonusUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.activity.ListTopUpActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.transfer.TransferUdinActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UdinFragment extends Fragment {

    private View view;
    private RelativeLayout menuBonus;
    /**
     * The phone number from Pref, read once in onCreateView and sent as "userID" by hitUpgradeApi.
     */
    private String userId;
    /**
     * Null until the host activity calls the sign-on callback; the top-up tile forwards whatever
     * value it holds at the moment of the tap.
     */
    private String dokuId;
    /**
     * Dismissed by hidePDialog when the request ends; hidePDialog does nothing while it is null.
     */
    private ProgressDialog pDialog;
    /**
     * Shown only when showAlert is passed true.
     */
    private String alertMessage;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's layout_ attributes have no container to resolve against.
        view = inflater.inflate(R.layout.fragment_home_udin, null);
        LinearLayout menuTransferBalance = (LinearLayout) view.findViewById(R.id.menu_transfer_balance);
        LinearLayout menuTopUpBalance = (LinearLayout) view.findViewById(R.id.menu_topup_balance);
        RelativeLayout aktivitasUdin = (RelativeLayout) view.findViewById(R.id.aktivitas_udin);
        RelativeLayout upgradeUdin = (RelativeLayout) view.findViewById(R.id.upgrade_udin);
        menuBonus = (RelativeLayout) view.findViewById(R.id.bonus_udin);

        userId = Pref.getInstance().getPhone();

        menuTransferBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity().getApplicationContext(), TransferUdinActivity.class);
                // getArguments() must return a bundle, or this throws; keys missing from it fall
                // back to empty strings.
                String type = getArguments().getString("type", "");
                String name = getArguments().getString("name", "");
                intent.putExtra("type", type);
                intent.putExtra("name", name);
                startActivity(intent);
            }
        });

        aktivitasUdin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity().getApplicationContext(), AktivitasUdinActivity.class);
                startActivity(intent);
            }
        });

        upgradeUdin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitUpgradeApi();
            }
        });

        menuTopUpBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity().getApplicationContext(), ListTopUpActivity.class);
                // Can be null if the sign-on callback has not fired yet.
                intent.putExtra("dokuId", dokuId);
                startActivity(intent);
            }
        });

        ((HomeUdinActivity) getActivity()).setmCallback(new HomeUdinActivity.signOnListener() {
            @Override
            public void onGetSignOn(String word) {
                // Runs when HomeUdinActivity delivers the sign-on word; the cast above throws
                // ClassCastException under any other host.
                dokuId = word;
            }
        });

        menuBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BonusUdinActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }

    private void showDialogTransaksi()
    {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_all_transaksi);
        setDialogClickListener(dialog);
        dialog.show();
    }
    private void setDialogClickListener(Dialog dialog) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Posts a single form field "DATA" that holds the JSON text; a JSONException while building it
     * is only printed, and whatever fields were already set are still sent.
     */
    private void hitUpgradeApi() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userID", userId);
            jsonObject.put("token", Config.getToken(userId));
        }catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        params.put("DATA", jsonObject.toString());

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://admin.wallet.example/doku/upgrade", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The response can arrive after the fragment has been detached; without this
                // guard, startActivity or the dialog builder would fail with no activity.
                if (getActivity() == null) return;
                hidePDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or non-boolean STATUS throws JSONException and lands in the catch
                    // block, which shows the same error dialog as a false status.
                    boolean status = jsonObject.getBoolean("STATUS");

                    if(status) {
                        // The chooser, titled "Buka via", lets the user pick which app opens the
                        // URL returned by the server.
                        Intent i = Intent.createChooser(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(jsonObject.getString("URL"))), "Buka via");
                        startActivity(i);
                    } else {
                        hidePDialog();
                        showAlert(false);
                    }
                } catch (JSONException e) {
                    hidePDialog();
                    showAlert(false);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                hidePDialog();
                showAlert(false);
            }
        }) {
            // Volley calls this to build the form-encoded POST body from the map prepared above.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        // Sets a 30-second timeout with Volley's default retry count and backoff multiplier, so a
        // slow POST can be sent again.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Volley delivers both listeners on the main thread, which is why they can touch dialogs
        // and start activities directly.
        App.appController.addToRequestQueue(strReq);
    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    /**
     * The dialog cannot be cancelled, so only OK closes it. A true argument shows alertMessage and
     * false shows the generic connection-error string.
     */
    private void showAlert(boolean useAlertMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.dialog_info_label));
        if (useAlertMessage) {
            builder.setMessage(alertMessage);
        } else {
            builder.setMessage(getString(R.string.wallet_connection_error_response));
        }
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
