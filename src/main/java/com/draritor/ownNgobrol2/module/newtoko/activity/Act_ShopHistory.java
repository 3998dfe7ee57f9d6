/*
 * Shows the user's shop transaction history from the local database as a paged, scrollable list.
 * onCreate binds the views, registers this screen with the presenter and reads the stored history
 * count. onPostCreate then either asks the presenter to download histories, whose callbacks show a
 * dialog and load afterwards, or loads at once. fetchHistories runs loadData on a loader to read
 * one page and appends it in deliverResult. Scrolling near the end loads the next page, and a
 * swipe refresh starts over from page 0. A tapped row opens the detail screen, and the status it
 * returns is written back into that row.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.module.newtoko.adapter.HistoryAdapter;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.ShopView;
import com.ralretra.shop.model.response.History;
import com.ralretra.shop.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class Act_ShopHistory extends Act_Base implements ShopView.HistoryView{

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;

    @Bind(R.id.list_history)
    RecyclerView listHistory;

    @Bind(R.id.noHistoryLayout)
    LinearLayout noHostoryView;

    /**
     * Only the first delivered result switches between the list and the empty view, so later
     * results, including refreshes, leave visibility unchanged.
     */
    private boolean firstLoad = true;

    /**
     * Page index passed to getHistories; deliverResult advances it after a non-empty page and
     * resets it to 0 after an empty one.
     */
    private int page = 0;
    /**
     * Starts at 30 before anything loads, then holds the adapter's item count. If dbSize is 25,
     * the test 30 >= 25 stops the scroll listener from ever fetching.
     */
    private int dataCount = 30;

    private HistoryAdapter historyAdapter;
    private Shop_Presenter shopPresenter;
    private LoadingDialog loadingDialog;

    private LinearLayoutManager lm;
    private boolean isFetching;
    /**
     * Adapter position of the last tapped row, read by updateStatus; -1 until a row is tapped.
     */
    private int currentPosition = -1;
    private long dbSize = 0;

    @SuppressLint("StaticFieldLeak")
    private static Act_ShopHistory instance;

    /**
     * Returns null before onCreate and after this activity is destroyed.
     */
    public static Act_ShopHistory getInstance() {
        return instance;
    }

    /**
     * Must run before initView, which installs the layout manager and adapter created here.
     */
    private void init(){
        shopPresenter = Shop_Presenter.getInstance(this);
        shopPresenter.setHistoryView(this);
        loadingDialog = new LoadingDialog(this);
        historyAdapter = new HistoryAdapter(this);
        lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        dbSize = shopPresenter.database.getHistoriesCount();
    }

    private void initView(){
        listHistory.setLayoutManager(lm);
        listHistory.setHasFixedSize(true);
        listHistory.setAdapter(historyAdapter);

        listHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (lm == null) return;
                // Paging stops once the adapter holds at least as many rows as the database count
                // read in init(). dbSize is read again after histories are downloaded.
                if (dataCount >= dbSize) return;
                // With dataCount 30 the threshold is 27, so the next page is requested once row 27
                // or later is visible. isFetching stops repeated scroll events from starting a
                // second load.
                int visibleCount = 3;
                int visibleIndex = dataCount - visibleCount;
                int lastVisibleItemPosition = lm.findLastVisibleItemPosition();
                if (lastVisibleItemPosition >= visibleIndex) {
                    if (!isFetching) fetchHistories();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the adapter and resetting the page makes page 0 replace the old rows
                // rather than being appended to them.
                page = 0;
                historyAdapter.clearData();
                fetchHistories();
            }
        });
    }

    /**
     * Runs on the loader's background thread and reads the page named by the current page value.
     * On a NullPointerException, such as from a null cursor, the rows built so far are returned,
     * and the cursor is closed in every case.
     */
    private List<History> loadData(){
        List<History> histories = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = shopPresenter.database.getHistories(page);
            while (cursor.moveToNext()){
                String trxId = cursor.getString(cursor.getColumnIndex("trxid"));
                String trxDate = cursor.getString(cursor.getColumnIndex("trxdate"));
                String trxStatusName = cursor.getString(cursor.getColumnIndex("trxstatusname"));
                String prodName = cursor.getString(cursor.getColumnIndex("prodname"));
                String prodIcon = cursor.getString(cursor.getColumnIndex("prodicon"));
                String prodPrice = cursor.getString(cursor.getColumnIndex("prodprice"));
                int prodIsFav = cursor.getInt(cursor.getColumnIndex("prodisfav"));
                String scbIdHint = cursor.getString(cursor.getColumnIndex("scbidhint"));
                String scbId = cursor.getString(cursor.getColumnIndex("scbid"));
                String paymentName = cursor.getString(cursor.getColumnIndex("pmtname"));
                String pmtInfoName = cursor.getString(cursor.getColumnIndex("pmtinfoname"));
                String pmtInfoIcon = cursor.getString(cursor.getColumnIndex("pmtinfoicon"));

                History hist = new History();
                hist.trxId = trxId;
                // Date and price are stored as text and parsed to long here.
                hist.trxDate = Long.parseLong(trxDate);
                hist.trxStatusName = trxStatusName;
                hist.productName = prodName;
                hist.productIcon = prodIcon;
                hist.productPrice = Long.parseLong(prodPrice);
                hist.subscriberIdHint = scbIdHint;
                hist.subscriberId = scbId;
                hist.paymentName = paymentName;
                hist.paymentTitle = pmtInfoName;
                hist.paymentIcon = pmtInfoIcon;
                // Only the stored value 1 counts as favourite.
                hist.isFavourite = prodIsFav == 1;
                hist.listType = ShopConfig.TYPE_ITEM;

                histories.add(hist);
            }
        } catch (NullPointerException e){
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return histories;
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchHistories(){
        // This is set before the loader starts and cleared only at the end of deliverResult.
        isFetching = true;
        // A new loader is created on each call and started directly by forceLoad without a
        // LoaderManager; deliverResult runs on the main thread.
        AsyncTaskLoader<List<History>> asyncTask = new AsyncTaskLoader<List<History>>(this) {
            @Override
            public List<History> loadInBackground() {
                return loadData();
            }

            @Override
            public void deliverResult(List<History> data) {
                super.deliverResult(data);
                // The view fields are nulled by unbind in onDestroy, so a result arriving after
                // the screen is gone is dropped.
                if (listHistory == null) return;

                // After pages 0, 1 and 2 have arrived, page is 3. If page 3 comes back empty, page
                // returns to 0, so a later fetch starts from the first page again.
                if (data.size() > 0) {
                    historyAdapter.setData(data);
                    page++;
                } else page = 0;

                if (firstLoad) {
                    firstLoad = false;
                    if (data.size() > 0) {
                        listHistory.setVisibility(View.VISIBLE);
                        noHostoryView.setVisibility(View.GONE);
                    }
                    else {
                        noHostoryView.setVisibility(View.VISIBLE);
                        listHistory.setVisibility(View.GONE);
                    }
                }
                // After two full pages this becomes 60, which moves the scroll threshold to 57.
                dataCount = historyAdapter.getItemCount();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                isFetching = false;
            }
        };
        asyncTask.forceLoad();
    }

    /**
     * Depends on currentPosition having been set by onClickHistory; it edits the adapter's item in
     * place and redraws only that row.
     */
    private void updateStatus(int newTypeValue, String newTypeName) {
        History h = historyAdapter.getItem(currentPosition);
        h.trxStatusType = newTypeValue;
        h.trxStatusName = newTypeName;
        historyAdapter.notifyItemChanged(currentPosition);
    }

    /**
     * Request code 100 ties the detail screen's result to the matching case in onActivityResult.
     */
    public void onClickHistory(int pos, String trxId) {
        currentPosition = pos;
        Intent intent = Act_ShopDetailHistory.getStartIntent(this, trxId);
        startActivityForResult(intent, 100);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_shop_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_search:
                startActivity(new Intent(this, Act_ShopHistorySearch.class));
                return true;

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
        setContentView(R.layout.activity_shop_history);
        ButterKnife.bind(this);

        instance = this;

        toolbar.setTitle(R.string.activity_history);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        init();
        initView();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Until every history has been downloaded, the presenter is asked to fetch them. The
        // HistoryView callbacks below then show or hide the dialog and load the local page.
        if (!shopPresenter.preference.isFetchAllHistory()) {
            shopPresenter.onRequestHistories();
        } else fetchHistories();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    // The type falls back to 0 when the extra is absent; the name may then be
                    // null.
                    int newTypeValue = data.getIntExtra("type", 0);
                    String newTypeName = data.getStringExtra("name");
                    updateStatus(newTypeValue, newTypeName);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The toolbar's home button also lands here, so both paths only finish the activity.
        finish();
    }

    @Override
    protected void onDestroy() {
        // A newer instance that has already replaced this one is left in place.
        if (instance == this) instance = null;
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onRequestHistories() {
        loadingDialog.show();
    }

    @Override
    public void onHistoriesResult() {
        loadingDialog.dismiss();
        // Re-reading the count after the download lets scroll paging reach the newly stored rows.
        dbSize = shopPresenter.database.getHistoriesCount();
        fetchHistories();
    }

    @Override
    public void onHistoriesFailure(String message) {
        loadingDialog.dismiss();
        // The local page is still loaded on failure, and paging keeps using the count read in
        // init.
        fetchHistories();
    }
}
