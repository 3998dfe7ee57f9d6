/*
 * Shows the user's transaction history in a pull-to-refresh list. onCreate takes accessToken and
 * systrace from the launching intent, then initControl builds the toolbar, the list and its
 * adapter, and posts a first load onto the swipe layout. Each load calls hitHistoryAPI, which
 * POSTs a JSON payload to the history endpoint. The response callback clears and refills
 * historyList, which the adapter holds by reference, so notifyDataSetChanged is enough to redraw.
 * Failures and empty results show history_empty_text instead. RecyclerTouchListener turns taps and
 * long presses on rows into ClickListener calls.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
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
import com.draritor.ownNgobrol2.module.general.AppController;
import com.draritor.ownNgobrol2.module.udin.mvp.Config;
import com.draritor.ownNgobrol2.module.udin.mvp.adapter.HistoryAdapter;
import com.draritor.ownNgobrol2.module.udin.mvp.model.History;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AktivitasUdinActivity extends Act_Base
{
    /**
     * Both come from the intent extras and are sent unchanged with every history request; each is
     * null if its extra was absent.
     */
    private String accessToken, systrace;
    private ProgressDialog pDialog;
    private SwipeRefreshLayout swipe;
    private RecyclerView recyclerView;
    private HistoryAdapter mAdapter;
    /**
     * The same list object is given to mAdapter. hitHistoryAPI only clears and adds to it and
     * never replaces it, so the adapter always sees the current rows.
     */
    private ArrayList<History> historyList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aktivitas_udin);

        Intent i = getIntent();

        accessToken = i.getStringExtra("accessToken");
        systrace = i.getStringExtra("systrace");

        initControl();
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

    private void initControl()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.primarydoku));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.history_udin);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_history);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipe.setColorSchemeColors(getResources().getColor(R.color.primary));
        // Posting defers the first load until the view's message queue runs it, after layout. Only
        // this path turns the spinner on explicitly.
        swipe.post(new Runnable()
        {
            @Override
            public void run()
            {
                swipe.setRefreshing(true);
                hitHistoryAPI();
            }
        });
        // A pull gesture already shows the spinner, so only the request is issued here.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                hitHistoryAPI();
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.secondarybackground));
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));
        historyList = new ArrayList<>();
        mAdapter = new HistoryAdapter(this, historyList);
        mAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(mAdapter);
    }

    private void hitHistoryAPI()
    {
        // The phone number stored in preferences is both the user ID and the value signed by
        // Config.getToken for the token field.
        String userID = Pref.getInstance().getPhone();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject data = new JSONObject();

        try
        {
            data.put("accessToken", accessToken);
            data.put("userID", userID);
            data.put("systrace", systrace);
            // If getToken returned null, org.json drops the "token" key, so the request goes out
            // without it.
            data.put("token", Config.getToken(userID));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // The whole JSON object travels as a single form field named "DATA", returned by the
        // getParams override below.
        params.put("DATA", data.toString());

        StringRequest strReq = new StringRequest(Request.Method.POST, Config.HistoryDoku, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                // The old rows are cleared before parsing, so stale entries disappear even when
                // the response later fails to parse.
                swipe.setRefreshing(false);
                historyList.clear();
                mAdapter.notifyDataSetChanged();

                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("STATUS"))
                    {
                        // HISTORY may be something other than an array, for example text. In that
                        // case the else branch shows INFO as the message.
                        if (jsonObject.get("HISTORY") instanceof JSONArray)
                        {
                            JSONArray jsonArray = jsonObject.getJSONArray("HISTORY");
                            if (jsonArray != null)
                            {
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    // Each entry must contain date, amount, type and a title
                                    // object with an id. A missing key throws JSONException and
                                    // lands in the catch below.
                                    JSONObject obj = (JSONObject) jsonArray.get(i);

                                    String date = obj.getString("date");
                                    String amount = obj.getString("amount");
                                    String type = obj.getString("type");
                                    JSONObject obj1 = obj.getJSONObject("title");
                                    String accountId = obj1.getString("id");

                                    // The id-ID currency format gives, for example, 15000 as
                                    // "Rp15.000,00", and substring(2) strips the two-character
                                    // "Rp". A non-numeric amount throws NumberFormatException,
                                    // which the handler below catches.
                                    NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("id", "ID"));
                                    String ammount = format.format(Double.valueOf(amount));
                                    String formatNominal = ammount.substring(2, ammount.length());
                                    // checkContactName returns the id unchanged. changeWording
                                    // then swaps a few known descriptions for shorter text, so
                                    // title.id is what the user sees as the row's label.
                                    String title = checkContactName(accountId);
                                    String nominal = changeWording(title);

                                    History history = new History(nominal, formatNominal, "", date, true, type);
                                    historyList.add(history);
                                }
                                TextView empty = (TextView) findViewById(R.id.history_empty_text);
                                if (historyList.isEmpty())
                                {
                                    empty.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    empty.setVisibility(View.GONE);
                                }
                                // Dropping recycled views makes the rows rebind from fresh view
                                // holders instead of reusing cached ones from the previous list.
                                recyclerView.getRecycledViewPool().clear();
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        else
                        {
                            // STATUS is true but there is no array, so the server's INFO text
                            // becomes the visible message.
                            TextView empty = (TextView) findViewById(R.id.history_empty_text);
                            empty.setVisibility(View.VISIBLE);
                            empty.setText(jsonObject.getString("INFO"));
                        }
                    }
                    else
                    {
                        if (historyList.isEmpty() && jsonObject.getString("INFO") == null)
                        {
                            TextView empty = (TextView) findViewById(R.id.history_empty_text);
                            empty.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            // A false STATUS shows the server's INFO text in place of the list.
                            TextView empty = (TextView) findViewById(R.id.history_empty_text);
                            empty.setVisibility(View.VISIBLE);
                            empty.setText(jsonObject.getString("INFO"));
                        }
                    }
                }
                catch (JSONException | NumberFormatException e)
                {
                    // Malformed JSON and a non-numeric amount both end here and show the same
                    // generic connection-error text.
                    e.printStackTrace();
                    TextView empty = (TextView) findViewById(R.id.history_empty_text);
                    empty.setVisibility(View.VISIBLE);
                    empty.setText(getString(R.string.wallet_connection_error_response));
                }
                // Runs after every parsed or failed response. The network error listener below
                // does not call it.
                hidePDialog();
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // On a network failure the spinner stops and the error text is shown. historyList
                // is not cleared on this path, so any rows from the last successful load stay in
                // it.
                swipe.setRefreshing(false);
                TextView empty = (TextView) findViewById(R.id.history_empty_text);
                empty.setVisibility(View.VISIBLE);
                empty.setText(getString(R.string.wallet_connection_error_response));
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
        // The request is queued on the shared application controller. The retry policy set just
        // above gives a 60000 ms timeout and zero retries, so each request is sent once.
        App.appController.addToRequestQueue(strReq);
    }

    /**
     * Shows the dialog and schedules a check 60000 ms later. If the dialog is still showing then,
     * it dismisses it, cancels all pending requests through AppController, hides the list and
     * shows the error text.
     */
    private ProgressDialog showPdialog()
    {
        if (!pDialog.isShowing())
        {
            pDialog.show();
        }
        // Timeout in case the request hangs
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (pDialog != null && pDialog.isShowing())
                {
                    pDialog.dismiss();
                    AppController.cancelPendingRequests();

                    TextView empty = (TextView) findViewById(R.id.history_empty_text);
                    empty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    empty.setText(getString(R.string.wallet_connection_error_response));
                }
            }
        }, 60000);
        return pDialog;
    }

    /**
     * The null check allows a call before initControl has created the dialog.
     */
    private void hidePDialog()
    {
        if (pDialog != null)
        {
            pDialog.dismiss();
        }
    }

    /**
     * Receives the view under the touch and its adapter position as reported by getChildPosition.
     */
    public interface ClickListener
    {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener
    {

        private GestureDetector gestureDetector;
        private AktivitasUdinActivity.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener)
        {
            this.clickListener = clickListener;
            // onSingleTapUp returns true, so gestureDetector.onTouchEvent reports true on the
            // finger-up of a tap. onInterceptTouchEvent uses that to fire onClick.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
            {
                @Override
                public boolean onSingleTapUp(MotionEvent e)
                {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e)
                {
                    // Long presses find the row under the touch point themselves, because this
                    // callback gets no view from onInterceptTouchEvent.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null)
                    {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
        {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e))
            {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false never claims the gesture, so rows and scrolling still receive every
            // event.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e)
        {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
        {
        }
    }

    /**
     * Matches the text exactly against four fixed server descriptions. The first becomes a
     * transfer line that uses the app name; the other three become the same generic online-payment
     * text. Any other text is returned unchanged.
     */
    private String changeWording(String trans)
    {
        if (trans.equals("Menerima Transfer Tunai Wallet dari DOKUID 1448294703"))
        {
            return trans = "Menerima Transfer Tunai Wallet dari " + getString(R.string.app_name);
        }
        else if (trans.equals("Pembayaran online pada merchant DRARITOR PULSA UNDER 10000"))
        {
            return trans = "Pembayaran/pembelian online";
        }
        else if (trans.equals("Pembayaran online pada merchant DRARITOR PULSA ABOVE 10000"))
        {
            return trans = "Pembayaran/pembelian online";
        }
        else if (trans.equals("Pembayaran online pada merchant DRARITOR TAGIHAN"))
        {
            return trans = "Pembayaran/pembelian online";
        }
        return trans;
    }

    /**
     * Returns accountId unchanged, so the label is the raw id text.
     */
    private String checkContactName(String accountId)
    {
        return accountId;
    }
}
