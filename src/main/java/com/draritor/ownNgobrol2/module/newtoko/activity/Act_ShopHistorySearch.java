/*
 * Lets the user pick a from date and a to date, asks the shared presenter to search the shop
 * history for that range, and pages the results from a local temporary table into a RecyclerView.
 * The search button sends the query, and the presenter answers through onRequestSearchHistories
 * and then a result, empty or failure callback. A result resets paging and calls
 * loadSearchHistories, which rereads rows on a loader thread. Scrolling to the bottom schedules a
 * larger reread after a delay. The limit counter, historyList and the flags hasFetchAllData and
 * isFetching are shared by the scroll listener, the loader and the callbacks.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.module.newtoko.adapter.HistoryAdapter;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.ShopView;
import com.ralretra.shop.model.response.History;
import com.ralretra.shop.view.LoadingDialog;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class Act_ShopHistorySearch extends Act_Base implements ShopView.SearchHistoryView, DatePickerDialog.OnDateSetListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.item_from)
    TextView vDateFrom;
    @Bind(R.id.item_to)
    TextView vDateTo;
    @Bind(R.id.btnSearch)
    TextView btnSearch;
    @Bind(R.id.list_history)
    RecyclerView listHistory;
    @Bind(R.id.noHistoryLayout)
    LinearLayout noHostoryView;

    /**
     * Chosen dates, formatted with Key.DATE_ONLY_2; both start as today's date in onCreate.
     */
    private String from, to;
    /**
     * isFrom tells setDate which field the open picker fills; hasFetchAllData stops paging at the
     * end of the table; isFetching keeps the scroll listener from queuing a second load while one
     * runs.
     */
    private boolean isFrom, hasFetchAllData, isFetching;
    /**
     * The last picked date, used as the default of the next picker; month is zero-based as
     * Calendar gives it.
     */
    private int year, month, day;
    /**
     * Number of rows to read; each load raises it by ShopConfig.ITEM_PER_PAGE, so the second load
     * asks for two pages in total.
     */
    private int limit = 0;

    /**
     * Delays paging loads by ShopConfig.DELAY_PAGING; runnableData is built in onCreate.
     */
    private Handler handlerData = new Handler();
    private Runnable runnableData;

    @SuppressLint("StaticFieldLeak")
    private static Act_ShopHistorySearch instance;
    public static Act_ShopHistorySearch getInstance() {
        return instance;
    }

    private List<History> historyList;
    private HistoryAdapter historyAdapter;

    private LoadingDialog loadingDialog;
    private Shop_Presenter shopPresenter;

    /**
     * Raises limit by one page, clears historyList and refills it with every row up to the new
     * limit, so earlier pages are reread as well. Returns true while limit is at most the table's
     * row count: with 10 per page and 25 rows, calls return true at 10 and 20 and false at 30.
     */
    private boolean isFetchMore(){
        limit += ShopConfig.ITEM_PER_PAGE;

        Cursor cursor = null;

        try {
            historyList.clear();

            cursor = shopPresenter.database.getTempHistories(String.valueOf(limit));

            while (cursor.moveToNext()){
                String trxId = cursor.getString(cursor.getColumnIndex("trxid"));
                String trxDate = cursor.getString(cursor.getColumnIndex("trxdate"));
                String trxStatusName = cursor.getString(cursor.getColumnIndex("trxstatusname"));
                String productName = cursor.getString(cursor.getColumnIndex("prodname"));
                String productIcon = cursor.getString(cursor.getColumnIndex("prodicon"));
                String productPrice = cursor.getString(cursor.getColumnIndex("prodprice"));
                int isFavouriteCode = cursor.getInt(cursor.getColumnIndex("prodisfav"));
                String subscriberIdHint = cursor.getString(cursor.getColumnIndex("scbidhint"));
                String subscriberId = cursor.getString(cursor.getColumnIndex("scbid"));

                History history = new History();
                history.trxId = trxId;
                // Date and price are stored as text and parsed with Long.parseLong, so each must
                // hold a whole number.
                history.trxDate = Long.parseLong(trxDate);
                history.trxStatusName = trxStatusName;
                history.productName = productName;
                history.productIcon = productIcon;
                history.productPrice = Long.parseLong(productPrice);
                history.subscriberIdHint = subscriberIdHint;
                history.subscriberId = subscriberId;
                // Only the code 1 counts as a favourite.
                history.isFavourite = isFavouriteCode == 1;
                // 0 marks a regular history entry
                history.listType = ShopConfig.TYPE_ITEM;
                historyList.add(history);
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }finally {
            if (cursor != null) cursor.close();
        }
        return limit <= shopPresenter.database.getTempHistoriesCount();
    }

    @SuppressLint("StaticFieldLeak")
    public void loadSearchHistories(){
        // forceLoad runs isFetchMore on a background thread, then deliverResult updates the views
        // with its answer.
        new AsyncTaskLoader<Boolean>(this){

            @Override
            public Boolean loadInBackground() {
                isFetching = true;
                return isFetchMore();
            }

            @Override
            public void deliverResult(Boolean response) {
                super.deliverResult(response);
                // False means the table is exhausted: limit goes back to 0, and scroll loads stop
                // until onSearchHistoriesResult clears hasFetchAllData.
                if (!response) {
                    limit = 0;
                    hasFetchAllData = true;
                }
                // The views are null once onDestroy has unbound them, so a late result is dropped.
                if (listHistory == null) return;
                if (historyList.size() > 0){
                    // 99 marks the loading footer shown while more data can be fetched
                    if (hasFetchAllData){
                        // historyList is rebuilt on every load, so it holds at most one footer.
                        // After the last page the footer is removed; otherwise it is appended
                        // after the items.
                        if (historyList.get(historyList.size() - 1).listType == ShopConfig.TYPE_LODAING)
                            historyList.remove(historyList.size() - 1);
                    } else {
                        History history = new History();
                        history.listType = ShopConfig.TYPE_LODAING;
                        historyList.add(history);
                    }
                    historyAdapter.setData(historyList);
                    listHistory.setVisibility(View.VISIBLE);
                    noHostoryView.setVisibility(View.GONE);
                } else {
                    listHistory.setVisibility(View.GONE);
                    noHostoryView.setVisibility(View.VISIBLE);
                }
                // Cleared last, so the scroll listener can queue the next page only after the
                // views are updated.
                isFetching = false;
            }
        }.forceLoad();
    }

    /**
     * Opens at the given date; the chosen date comes back through onDateSet because this activity
     * is the callback.
     */
    private void showDate(int year, int month, int day, int spinnerTheme) {
        new SpinnerDatePickerDialogBuilder()
                .context(this)
                .callback(this)
                .spinnerTheme(spinnerTheme)
                .defaultDate(year, month, day)
                .build()
                .show();
    }

    /**
     * isFrom, set by the tapped field, decides whether the date goes to from or to.
     */
    private void setDate(String date) {
        if (isFrom) {
            from = date;
            vDateFrom.setText(date);
        } else {
            to = date;
            vDateTo.setText(date);
        }
    }

    /**
     * For example, dates A and B give "from/A/to/B".
     */
    private String getQuery(String from, String to) {
        return "from/" + from + "/to/" + to;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_history_search);
        // Binding must follow setContentView so the layout's views exist.
        ButterKnife.bind(this);

        Act_ShopHistorySearch.instance = this;

        shopPresenter = Shop_Presenter.getInstance(this);
        shopPresenter.setSearchHistoryView(this);
        // Empties the temporary table so paging never shows rows from an earlier search.
        shopPresenter.database.clearShopTempHistories();

        toolbar.setTitle(R.string.activity_history_search);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        runnableData = new Runnable() {
            @Override
            public void run() {
                loadSearchHistories();
            }
        };

        loadingDialog = new LoadingDialog(this);

        historyList = new ArrayList<>();
        historyAdapter = new HistoryAdapter(this);
        listHistory.setHasFixedSize(true);
        listHistory.setAdapter(historyAdapter);
        listHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A false canScrollVertically(1) means the list is at its bottom. Removing pending
                // callbacks first keeps at most one delayed load queued.
                if (!recyclerView.canScrollVertically(1) && !hasFetchAllData && !isFetching) {
                    isFetching = true;
                    if (handlerData != null) handlerData.removeCallbacks(runnableData);
                    handlerData.postDelayed(runnableData, ShopConfig.DELAY_PAGING);
                }
            }
        });

        // Both fields show today as a hint until a date is picked, and the pickers open at today.
        String date = Key.DATE_ONLY_2.format(new Date());
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        from = date;
        to = date;

        vDateFrom.setHint(date);
        vDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFrom = true;
                showDate(year, month, day, R.style.DatePickerSpinner);
            }
        });

        vDateTo.setHint(date);
        vDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFrom = false;
                showDate(year, month, day, R.style.DatePickerSpinner);
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only starts the request; the rows arrive later through the presenter callbacks.
                shopPresenter.onRequestSearchHistories(getQuery(from, to));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with RESULT_OK redraws every row, and it does so without rereading
        // the table.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                historyAdapter.notifyItemRangeChanged(0, historyAdapter.getItemCount());
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only while it still points at this screen.
        if (instance == this) instance = null;
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onRequestSearchHistories() {
        loadingDialog.show();
    }

    @Override
    public void onSearchHistoriesResult() {
        loadingDialog.dismiss();
        // Paging restarts from the first page for the new results.
        limit = 0;
        hasFetchAllData = false;
        loadSearchHistories();
    }

    @Override
    public void onSearchHistoryEmpty() {
        loadingDialog.dismiss();
        listHistory.setVisibility(View.GONE);
        noHostoryView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearchHistoriesFailure(String message) {
        loadingDialog.dismiss();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Stored so the next picker opens on this date before it is formatted for the chosen
        // field.
        this.year = year;
        this.month = month;
        this.day = dayOfMonth;

        Calendar cal = new GregorianCalendar(year, month ,dayOfMonth);
        setDate(Key.DATE_ONLY_2.format(cal.getTime()));
    }
}
