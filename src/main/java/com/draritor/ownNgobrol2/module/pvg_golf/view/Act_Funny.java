/*
 * Screen that loads a list of funny items through GolfPresenter and shows them in a vertical
 * RecyclerView, and opens Act_Funny_Detail with the tapped item. onCreate builds the adapter and
 * presenter, registers itself as the funnies view and starts the fetch, and then init wires the
 * list. The presenter later calls onItemsFunniesResult, which hands the list to the adapter.
 * Loading and failure callbacks do nothing.
 */
package com.draritor.ownNgobrol2.module.pvg_golf.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.module.pvg_golf.adapter.FunnyListAdapter;
import com.draritor.ownNgobrol2.module.pvg_golf.contract.GolfContract;
import com.draritor.ownNgobrol2.module.pvg_golf.model.request.GolfRequest;
import com.draritor.ownNgobrol2.module.pvg_golf.model.response.FunnyResponseItems;
import com.draritor.ownNgobrol2.module.pvg_golf.presenter.GolfPresenter;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;

import java.util.List;

public class Act_Funny extends Act_Base implements GolfContract.FunnyView{

    RecyclerView listFunny;
    private GolfContract.GolfPresenter golfPresenter;
    private FunnyListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funny);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Lucu-Lucuan");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The adapter is created before the fetch starts so a result callback always has an
        // adapter to fill, even if it arrives before init attaches it to the RecyclerView.
        adapter = new FunnyListAdapter(Act_Funny.this);
        golfPresenter = new GolfPresenter(Act_Funny.this);
        // Registering the view must come before onFetchFunnies, because the presenter forwards
        // results straight to this view.
        golfPresenter.setFunniesView(Act_Funny.this);
        GolfRequest request = new GolfRequest();
        // An empty FilterBody is sent with the request rather than a null filter.
        request.filter = new GolfRequest.FilterBody();
        request.limit = 0;
        request.page = 10;
        golfPresenter.onFetchFunnies(request);
        init();
    }
    public void init(){
        listFunny = (RecyclerView) findViewById(R.id.list_funny);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Act_Funny.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listFunny.setLayoutManager(linearLayoutManager);
        listFunny.setAdapter(adapter);
        ItemClickSupport.addTo(listFunny).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                        // position is the adapter position of the tapped row, used to look up the
                        // item the adapter currently holds.
                        FunnyResponseItems.ListFunny item = adapter.getMenuItem(position);
                        Intent detailFunny = new Intent(Act_Funny.this,Act_Funny_Detail.class);
                        // The receiving activity has to read the item back under the same
                        // "funny_items" key.
                        detailFunny.putExtra("funny_items",item);
                        startActivity(detailFunny);
                    }
                }
        );
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow reports android.R.id.home. It is treated like the back key and
        // consumed by returning true.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();

            return true;

        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {

        // The activity is finished explicitly after the default back handling.
        super.onBackPressed();

        finish();


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onShowLoading() {

    }

    @Override
    public void onHideLoading() {

    }

    @Override
    public void onItemsFunniesResult(List<FunnyResponseItems.ListFunny> listFunny) {
        adapter.setItem(listFunny);
    }

    /**
     * A failed load leaves the list as it was (empty on first load), with no message shown.
     */
    @Override
    public void onItemsFunniesFailure(String message) {

    }
}
