/*
 * Shows the referral bonus summary: total balance, total bonus, downline count and transaction
 * count. initControls binds the four text fields, builds an id-ID number format with exactly two
 * decimals and sets up pull-to-refresh. hitBonusApi posts the stored phone, a fixed groupID and
 * the Config token to the bonus endpoint, and on success writes the values from the DATA object
 * into the fields.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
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

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BonusUdinActivity extends Act_Base {
    private TextView totalSaldo,totalBonus,totalDownline,totalTransaksi;
    private Locale locale;
    private NumberFormat numberFormat;
    private SwipeRefreshLayout swipe;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus);
        initControls();
        hitBonusApi();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initControls() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.primarydoku));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.your_bonus);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // id-ID groups with dots and uses a comma for decimals, so 1234.5 formats as 1.234,50 and
        // is then shown as Rp 1.234,50.
        locale = new Locale("id","ID");
        numberFormat = NumberFormat.getNumberInstance(locale);
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        totalSaldo = (TextView) findViewById(R.id.total_saldo);
        totalBonus = (TextView) findViewById(R.id.total_bonus);
        totalDownline = (TextView) findViewById(R.id.total_downline);
        totalTransaksi = (TextView) findViewById(R.id.total_transaksi);

        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        progress = (ProgressBar) findViewById(R.id.progress);

        swipe.setColorSchemeColors(getResources().getColor(R.color.primary));
        progress.setVisibility(View.GONE);

        // ini hit api
        swipe.post(new Runnable() {
            @Override public void run() {
                // Posted so that the spinner is set once the view is attached after onCreate.
                swipe.setRefreshing(true);
                hitBonusApi();
            }
        });
        // ini seperator api swipe refresh
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pulled refresh reuses the same request; the widget shows its own spinner for
                // it.
                hitBonusApi();
            }
        });
    }

    /**
     * Sends one form field named data, in lowercase unlike the history screen's DATA, holding JSON
     * with userID, groupID 9 and the token. A JSONException while building the JSON stops the
     * spinner, but the request is still queued with the partial JSON.
     */
    private void hitBonusApi() {
        String phone = Pref.getInstance().getPhone();
        JSONObject data = new JSONObject();
        try {
            data.put("userID",phone);
            data.put("groupID",9);
            data.put("token",Config.getToken(phone));
        } catch (JSONException e) {
            e.printStackTrace();
            swipe.setRefreshing(false);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("data",data.toString());
        StringRequest strReq = new StringRequest(Request.Method.POST, Config.BonusUdin, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Stopped first so that every outcome, a JSON error included, clears the spinner.
                swipe.setRefreshing(false);
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean isSuccess = jObj.getBoolean("STATUS");
                    // When STATUS is false nothing is updated and no message is shown, so the
                    // fields keep their previous values.
                    if(isSuccess){

                        JSONObject dataBonus = jObj.getJSONObject("DATA");
                        /* membuat logic untuk nol pada bonus */
                        String saldo,bonus,downline,transaksi;

                        // A JSON null reads back as the text null through getString, so this check
                        // shows a bare 0 (not 0,00) instead of calling getDouble, which throws on
                        // null and would lead to the error toast.
                        if(!dataBonus.getString("totalSaldo").contains("null")){
                            double saldoBonus = dataBonus.getDouble("totalSaldo");
                            saldo = numberFormat.format(saldoBonus);
                        } else {
                            saldo = "0";
                        }

                        if(!dataBonus.getString("totalBonus").contains("null")){
                            double Bonus = dataBonus.getDouble("totalBonus");
                            bonus = numberFormat.format(Bonus);
                        } else {
                            bonus = "0";
                        }

                        // The counts are shown exactly as the server sends them, with no number
                        // formatting.
                        downline = dataBonus.getString("jumlahDownline");
                        transaksi = dataBonus.getString("jumlahTransaksi");

                        totalSaldo.setText("Rp "+saldo);
                        totalBonus.setText( "Rp "+bonus);
                        totalDownline.setText(downline);
                        totalTransaksi.setText(transaksi);
                    }

                } catch (JSONException e) {
                    // All parsing finishes before any setText, so a missing key or a bad number
                    // leaves all four fields unchanged and only shows the toast.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),R.string.error_connection, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure or timeout also leaves the fields unchanged.
                swipe.setRefreshing(false);
                Toast.makeText(getApplicationContext(),R.string.error_connection, Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                return params;
            }
        };

        // 30000 ms initial timeout, with the library's default retry count and backoff.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.appController.addToRequestQueue(strReq);
    }

    @Override
    public boolean onNavigateUp() {
        onBackPressed();
        return true;
    }
}
