/*
 * Shows the user's bonus summary: total balance, total bonus, downline count and transaction
 * count. onCreate builds the views in initControls, then calls hitBonusApi; the swipe layout calls
 * it again on its posted first run and on each pull. The request POSTs a "data" form field holding
 * userID, groupID and the signed token to the bonus endpoint. When STATUS is true, the fields of
 * DATA are formatted in the id-ID locale and written into the four TextViews. Parse and network
 * failures both show a toast.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.activity;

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
import com.draritor.ownNgobrol2.module.udin.mvp.Config;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BonusUdinActivity extends Act_Base
{
    private TextView totalSaldo, totalBonus, totalDownline, totalTransaksi;
    private ProgressBar progress;
    private SwipeRefreshLayout swipe;
    private Locale locale;
    /**
     * Set up in initControls and reused for both money fields on every response.
     */
    private NumberFormat numberFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus);

        initControls();

        hitBonusApi();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initControls()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.primarydoku));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.your_bonus);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        locale = new Locale("id", "ID");
        numberFormat = NumberFormat.getNumberInstance(locale);
        // The id-ID locale groups with '.' and uses ',' for decimals. With exactly two fraction
        // digits, 1234567.5 formats as "1.234.567,50" and 10 as "10,00".
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);

        totalSaldo = (TextView) findViewById(R.id.total_saldo);
        totalBonus = (TextView) findViewById(R.id.total_bonus);
        totalDownline = (TextView) findViewById(R.id.total_downline);
        totalTransaksi = (TextView) findViewById(R.id.total_transaksi);

        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        progress = (ProgressBar) findViewById(R.id.progress);

        swipe.setColorSchemeColors(getResources().getColor(R.color.primary));
        // The ProgressBar stays hidden; the swipe spinner is the only loading indicator.
        progress.setVisibility(View.GONE);
        swipe.post(new Runnable()
        {
            @Override
            public void run()
            {
                swipe.setRefreshing(true);
                hitBonusApi();
            }
        });
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                hitBonusApi();
            }
        });
    }

    private void hitBonusApi()
    {
        final String userID = Pref.getInstance().getPhone();
        final JSONObject data = new JSONObject();

        try
        {
            data.put("userID", userID);
            // groupID is sent as a JSON number, not a string.
            data.put("groupID",9);
            // If getToken returned null, org.json drops the "token" key from the payload.
            data.put("token", Config.getToken(userID));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // After a build failure the spinner stops, but the request below is still sent with
            // whatever fields were added.
            swipe.setRefreshing(false);
        }

        Map<String, String> params = new HashMap<String, String>();
        // This endpoint receives the payload under the lowercase form field "data".
        params.put("data", data.toString());

        StringRequest strReq = new StringRequest(Request.Method.POST, Config.BonusUdin, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                // The spinner is stopped before parsing, so it stops whether or not the body
                // parses.
                swipe.setRefreshing(false);
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    // A false STATUS leaves the previous values on screen and shows no message.
                    if (jsonObject.getBoolean("STATUS"))
                    {
                        JSONObject jsonData = jsonObject.getJSONObject("DATA");
                        String totalBalance;
						// A JSON null reads back as the string "null" through getString, so this
						// check shows "0" instead of letting getDouble throw. Any other text that
						// contains "null" is treated the same way.
						if (!jsonData.getString("totalSaldo").contains("null"))
						{
							double balance = jsonData.getDouble("totalSaldo");
							totalBalance = numberFormat.format(balance);
						}
						else
						{
							totalBalance = "0";
						}
                        String totalBonusStr;
                        if (!jsonData.getString("totalBonus").contains("null"))
                        {
                            double bonus = jsonData.getDouble("totalBonus");
                            totalBonusStr = numberFormat.format(bonus);
                        }
                        else
                        {
                            totalBonusStr = "0";
                        }
                        // The two counts are shown exactly as the server sends them, with no
                        // number formatting.
                        String downline = jsonData.getString("jumlahDownline");
                        String transaksi = jsonData.getString("jumlahTransaksi");

                        // The "Rp " prefix is added here with a space, unlike the currency format
                        // used on the history screen.
                        totalSaldo.setText("Rp " + totalBalance);
                        totalBonus.setText("Rp " + totalBonusStr);
                        totalDownline.setText(downline);
                        totalTransaksi.setText(transaksi);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // A malformed body shows the same toast as a network failure.
                    Toast.makeText(getApplicationContext(), R.string.error_connection, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Stops the spinner so a failed load can be retried by pulling again.
                swipe.setRefreshing(false);
                Toast.makeText(getApplicationContext(), R.string.error_connection, Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                return params;
            }
        };
        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.appController.addToRequestQueue(strReq);
    }

    /**
     * Up navigation behaves like the home menu item and simply goes back.
     */
    @Override
    public boolean onNavigateUp()
    {
        onBackPressed();
        return true;
    }
}
