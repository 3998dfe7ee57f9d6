/*
 * Shows stored shop transaction notifications in a paged list read from the local shop database. A
 * background loader runs isFetchMore, which grows a row limit and rereads that many rows into
 * notificationList. deliverResult then sets the placeholder row, the adapter data and the empty
 * view on the main thread. Scrolling to the bottom posts a delayed load and pull-to-refresh loads
 * at once, while the shared isFetching and hasFetchAllData flags stop overlapping or needless
 * loads.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.module.newtoko.adapter.ShopNotificationAdapter;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.ShopDatabase;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.model.response.ShopNotification;

import java.util.ArrayList;
import java.util.List;

public class Act_ShopNotification extends Act_Base {

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null when no screen is open
     * and callers must check for it.
     */
    @SuppressLint("StaticFieldLeak")
    private static Act_ShopNotification instance;

    private ShopDatabase shopDatabase;
    /**
     * Queues scroll-triggered loads; each trigger removes any pending runnableData first, so at
     * most one load waits.
     */
    private Handler handlerData = new Handler();
    private Runnable runnableData;
    private ShopNotificationAdapter notificationAdapter;
    /**
     * True from the start of a load until its result is delivered; the scroll and refresh
     * listeners start nothing while it is set.
     */
    private boolean isFetching;
    /**
     * Set once a load reports no further rows, which stops scroll paging until a refresh clears
     * it.
     */
    private boolean hasFetchAllData;
    /**
     * Row count asked for by the last load; it grows one page per load and drops back to zero once
     * all rows are read.
     */
    private int limit = 0;

    private List<ShopNotification> notificationList;

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.swipeRefreshLayout) SwipeRefreshLayout refreshLayout;
    @Bind(R.id.list_notification) RecyclerView listNotification;
    @Bind(R.id.noActivityLayout) LinearLayout noActivityView;

    public static Act_ShopNotification getInstance(){
        return instance;
    }
    
    // Reloads the notification list with the next page size; returns true while more rows remain stored
    private boolean isFetchMore(){
        // Every call rereads from the first row with a bigger limit instead of appending, so the
        // list is rebuilt from scratch; with a page size of 10, calls ask for 10, 20, 30 rows.
        limit += ShopConfig.ITEM_PER_PAGE;
        Cursor cursor = null;
        try {
            notificationList.clear();
            cursor = shopDatabase.getNotifications(String.valueOf(limit));
            while (cursor.moveToNext()){
                String trxId           = cursor.getString(cursor.getColumnIndex("trxid"));
                String trxDate         = cursor.getString(cursor.getColumnIndex("trxdate"));
                int    trxStatusType   = cursor.getInt(cursor.getColumnIndex("trxstatustype"));
                String trxStatusName   = cursor.getString(cursor.getColumnIndex("trxstatusname"));
                String prodName        = cursor.getString(cursor.getColumnIndex("prodname"));
                String prodIconUrl     = cursor.getString(cursor.getColumnIndex("prodicon"));
                String prodAmount      = cursor.getString(cursor.getColumnIndex("pmtamount"));
                String paymentDesc     = cursor.getString(cursor.getColumnIndex("pmtdesc"));
                int    listType = cursor.getInt(cursor.getColumnIndex("ltype"));

                ShopNotification notification = new ShopNotification();
                notification.trxId          = trxId;
                notification.trxDate        = Long.parseLong(trxDate);
                notification.trxStatusType  = trxStatusType;
                notification.trxStatusName  = trxStatusName;
                notification.prodName       = prodName;
                notification.prodIconUrl    = prodIconUrl;
                notification.prodAmount     = Long.parseLong(prodAmount);
                notification.paymentDesc    = paymentDesc;
                notification.listType       = listType;

                notificationList.add(notification);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }finally {
            if(cursor != null) cursor.close();
        }
        // True while the limit has not passed the stored count: with 25 rows, limits 10 and 20
        // give true and 30 gives false; a count exactly equal to the limit also gives true, so one
        // more load runs before paging stops.
        return limit <= shopDatabase.getNotificationsCount();
    }

    @SuppressLint("StaticFieldLeak")
    public void loadNotifications(){
        // forceLoad starts the work at once without a LoaderManager, so nothing else schedules or
        // cancels this loader.
        new AsyncTaskLoader<Boolean>(this){
            @Override
            public Boolean loadInBackground() {
                isFetching = true;
                return isFetchMore();
            }

            @Override
            public void deliverResult(Boolean isFetchMore){
                super.deliverResult(isFetchMore);
                try {
                    refreshLayout.setRefreshing(false);
                    if (!isFetchMore) {
                        // Resetting limit makes the next refresh start again from a single page.
                        limit = 0;
                        hasFetchAllData = true;
                    }
                    if(notificationList.size() > 0) {
                        // list type 99 is the trailing row shown while more data can be loaded
                        if(hasFetchAllData) {
                            if(notificationList.get(notificationList.size() - 1).listType == ShopConfig.TYPE_LODAING)
                                notificationList.remove(notificationList.size() - 1);
                        }else{
                            // While more rows may exist a loading-type entry is appended for the
                            // adapter's trailing row; the next load clears the list and so drops
                            // it.
                            ShopNotification notification = new ShopNotification();
                            notification.listType = ShopConfig.TYPE_LODAING;

                            notificationList.add(notification);
                        }
                        notificationAdapter.setData(notificationList);
                        noActivityView.setVisibility(View.GONE);
                        listNotification.setVisibility(View.VISIBLE);
                    }else{
                        noActivityView.setVisibility(View.VISIBLE);
                        listNotification.setVisibility(View.GONE);
                    }
                    isFetching = false;
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        }.forceLoad();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_notification);
        ButterKnife.bind(this);
        instance = this;

        toolbar.setTitle(R.string.activity_notification);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        shopDatabase = ShopDatabase.getInstance(this);

        ShopPreference.getInstance(this).setNotificationState(false);

        runnableData = new Runnable() {
            @Override
            public void run() {
                loadNotifications();
            }
        };

        notificationList = new ArrayList<>();
        notificationAdapter = new ShopNotificationAdapter(this);
        listNotification.setHasFixedSize(true);
        listNotification.setAdapter(notificationAdapter);
        listNotification.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if(!recyclerView.canScrollVertically(1) && !hasFetchAllData && !isFetching){
                    // Set before posting so further scroll events during the delay queue nothing
                    // more.
                    isFetching = true;
                    if(handlerData != null)
                        handlerData.removeCallbacks(runnableData);
                    handlerData.postDelayed(runnableData, ShopConfig.DELAY_PAGING);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a load only hides the spinner; otherwise clearing
                // hasFetchAllData re-enables paging, and since limit is only reset at the end of
                // data, a refresh mid-list loads one page more than before.
                if(!isFetching) {
                    hasFetchAllData = false;
                    loadNotifications();
                }else{
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        // From a push message the stored row for that transaction is updated before loading; if
        // the payload is missing or its trxId is not stored, no load runs here.
        if(getIntent().getBooleanExtra("isFCM", false)) {
            ShopNotification shopNotification = (ShopNotification) getIntent().getSerializableExtra("notification");
            if (shopNotification != null) {
                if(shopDatabase.isTrxIdExist(shopNotification.trxId)){
                    shopDatabase.updateNotification(shopNotification);
                    shopDatabase.updateHistoryStatus(shopNotification);
                    loadNotifications();
                }
            }
        }else{
            loadNotifications();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared before unbinding so getInstance stops handing out a screen whose views are about
        // to be nulled.
        instance = null;
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
