/*
 * Shows the udin transaction history in a pull-to-refresh list. onCreate reads the accessToken and
 * systrace extras, and initControl sets up the toolbar, the list and the adapter, then starts a
 * first load. Each load posts the stored phone, those extras and a Config token to the history
 * endpoint. The response callback refills the shared historyList in place and notifies the
 * adapter, or puts a message in the empty-state text when the call fails or returns no array.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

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
import com.draritor.ownNgobrol2.module.udin.mvp.v3.adapter.HistoryAdapter;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.model.History;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AktivitasUdinActivity extends Act_Base {
    private String accessToken,systrace;
    private ProgressDialog pDialog;
    private HistoryAdapter mAdapter;
    private RecyclerView recyclerView;
    private ArrayList<History> historyList;
    private SwipeRefreshLayout swipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aktivitas_udin);

        // Both extras are reused on every later refresh; if the launching intent omits them they
        // are null here.
        accessToken = getIntent().getStringExtra("accessToken");
        systrace = getIntent().getStringExtra("systrace");

        initControl();
    }

    private void initControl() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.primarydoku));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.history_udin);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_history);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipe.setColorSchemeColors(getResources().getColor(R.color.primary));

        // ini hit api history
        swipe.post(new Runnable() {
            @Override public void run() {
                // Posted so that it runs after onCreate finishes and the layout is attached;
                // turning the spinner on by hand here stands in for the user pull that the first
                // load never gets.
                swipe.setRefreshing(true);
                hitHistoryAPI();
            }
        });
        // ini seperator api swipe refresh
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A user pull has already shown the spinner, so only the request is started; the
                // response or error callback turns the spinner off.
                hitHistoryAPI();
            }
        });

        // recycle view
        LinearLayoutManager mLayout = new LinearLayoutManager(this);
        mLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayout);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.secondarybackground));

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));

        // Given to the adapter once; later loads only clear and refill this same list object
        // before notifying the adapter.
        historyList = new ArrayList<>();
        mAdapter = new HistoryAdapter(this, historyList);
        mAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(mAdapter);

    }

    /**
     * Builds the body as one form field, DATA, holding a JSON string with accessToken, userID (the
     * stored phone), systrace and the HMAC token, then queues a POST. A JSONException while
     * filling the JSON is only logged, so the request still goes out with the fields set before
     * it.
     */
    private void hitHistoryAPI() {
        String phone = Pref.getInstance().getPhone();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject data = new JSONObject();
        try {
            data.put("accessToken",accessToken);
            data.put("userID",phone);
            data.put("systrace",systrace);
            data.put("token",Config.getToken(phone));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("DATA",data.toString());

        StringRequest strReq = new StringRequest(Request.Method.POST, Config.HistoryUdin, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The spinner is stopped and the old rows are dropped before parsing, so a failed
                // parse leaves an empty list with an error message instead of stale rows.
                swipe.setRefreshing(false);
                historyList.clear();
                mAdapter.notifyDataSetChanged();
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean isSuccess = jObj.getBoolean("STATUS");
                    if(isSuccess) {
                        // When HISTORY is not a JSON array, no rows are built and the INFO text is
                        // shown instead.
                        Object JSONObj = jObj.get("HISTORY");
                        if(JSONObj instanceof JSONArray) {

                            JSONArray dataHistory = jObj.getJSONArray("HISTORY");
                            if (dataHistory != null) {
                                for (int i=0;i<dataHistory.length();i++){

                                    JSONObject content = (JSONObject)dataHistory.get(i);
                                    String date = content.getString("DATECREATED");
                                    String nominal = content.getString("AMOUNT");
                                    String desc = content.getString("TYPETRANSACTION");
                                    String desc3 = content.getString("KETERANGAN");
                                    // format currency
                                    NumberFormat defaultFormat = NumberFormat.getCurrencyInstance(new Locale("id", "ID"));
                                    // Double.valueOf throws NumberFormatException for a
                                    // non-numeric AMOUNT; the catch below then ends the loop early
                                    // and shows the connection error text.
                                    String angka = defaultFormat.format(Double.valueOf(nominal));
                                    // Drops the first two characters, the Rp symbol in the id-ID
                                    // currency format, so that only the grouped amount remains.
                                    angka = angka.substring(2, angka.length());

                                    //merubah wording keterangan
                                    desc3 = changeWording(desc3);
                                    // Each row gets the mapped description, the formatted amount,
                                    // an empty string, the raw date, true and the transaction
                                    // type, in the order the History constructor takes them.
                                    historyList.add(new History(desc3,angka,"",date, true,desc));
                                }

                                // ini untuk inisialisasi jika data tidak ada
                                TextView tvEmptyHistory = (TextView) findViewById(R.id.history_empty_text);
                                // Only this branch hides the empty text, so a successful load with
                                // rows clears a message left by an earlier failure.
                                if (historyList.isEmpty()) {
                                    tvEmptyHistory.setVisibility(View.VISIBLE);
                                } else {
                                    tvEmptyHistory.setVisibility(View.GONE);
                                }

                                // Discards cached row views so that the refreshed list is drawn
                                // with newly created ones.
                                recyclerView.getRecycledViewPool().clear();
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            TextView tvEmptyHistory = (TextView) findViewById(R.id.history_empty_text);
                            tvEmptyHistory.setVisibility(View.VISIBLE);
                            tvEmptyHistory.setText(jObj.getString("INFO"));
                        }
                    } else {
                        if(historyList.isEmpty() && jObj.getString("INFO") == null) {
                            // ini untuk inisialisasi jika data tidak ada
                            TextView tvEmptyHistory = (TextView) findViewById(R.id.history_empty_text);
                            tvEmptyHistory.setVisibility(View.VISIBLE);
                        } else {
                            TextView tvEmptyHistory = (TextView) findViewById(R.id.history_empty_text);
                            tvEmptyHistory.setVisibility(View.VISIBLE);
                            tvEmptyHistory.setText(jObj.getString("INFO"));
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    // Malformed JSON, a missing field or a non-numeric AMOUNT all end up here and
                    // show the generic connection error text.
                    e.printStackTrace();
                    TextView tvEmptyHistory = (TextView) findViewById(R.id.history_empty_text);
                    tvEmptyHistory.setVisibility(View.VISIBLE);
                    tvEmptyHistory.setText(getString(R.string.wallet_connection_error_response));
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure or timeout, after the library's retries, stops the spinner and
                // shows the same error text; the list keeps whatever the last successful response
                // put in it, since only onResponse clears it.
                swipe.setRefreshing(false);
                TextView tvEmptyHistory = (TextView) findViewById(R.id.history_empty_text);
                tvEmptyHistory.setVisibility(View.VISIBLE);
                tvEmptyHistory.setText(getString(R.string.wallet_connection_error_response));
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body, so the server receives a single
                // field named DATA.
                return params;
            }
        };

        // 30000 ms is the initial timeout; the retry count and backoff stay at the library
        // defaults.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.appController.addToRequestQueue(strReq);
    }

    /**
     * Replaces exact server descriptions with display text. The transfer-received text becomes a
     * shorter transfer wording, and the three merchant payment texts all become one generic
     * online-payment line. Any other text passes through unchanged, as does a near match that
     * differs in case or spacing.
     */
    private String changeWording(String s) {
        String desc = s;

       if (s.equals("Menerima Transfer Tunai Wallet dari DOKUID 1448294703")){
           desc = "Menerima Transfer Tunai Wallet dari Ngobrol";
        } else if(s.equals("Pembayaran online pada merchant DRARITOR PULSA UNDER 10000")) {
           desc = "Pembayaran/pembelian online";
       } else if(s.equals("Pembayaran online pada merchant DRARITOR PULSA ABOVE 10000")){
           desc = "Pembayaran/pembelian online";
       } else if(s.equals("Pembayaran online pada merchant DRARITOR TAGIHAN")) {
           desc = "Pembayaran/pembelian online";
       }

        return desc;
    }

    /**
     * The toolbar's up arrow acts like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
