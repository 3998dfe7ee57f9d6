/*
 * Screen that fetches golf inspiration video categories through GolfPresenter and shows them in a
 * two-column grid, and opens Act_Golf_Inspiration_Detail with the whole tapped category object. It
 * follows the same order as the other list screens. onCreate creates the adapter, the presenter,
 * the view registration and the fetch, then init wires the RecyclerView, and onItemsCategoryResult
 * fills the adapter. It reuses the funnies layout and its list_funny RecyclerView.
 */
package com.draritor.ownNgobrol2.module.pvg_golf.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.module.pvg_golf.adapter.GolfVideoCategoryAdapter;
import com.draritor.ownNgobrol2.module.pvg_golf.contract.GolfContract;
import com.draritor.ownNgobrol2.module.pvg_golf.model.request.GolfRequest;
import com.draritor.ownNgobrol2.module.pvg_golf.model.response.GolfInspirationResponseItems;
import com.draritor.ownNgobrol2.module.pvg_golf.presenter.GolfPresenter;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;

import java.util.List;

public class Act_Golf_Inspiration extends Act_Base implements GolfContract.GolfInspirationView{
    RecyclerView listCategory;
    private GolfContract.GolfPresenter golfPresenter;
    private GolfVideoCategoryAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funny);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("PVG Inspiration");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Created before the fetch so the result callback never finds the adapter null.
        adapter = new GolfVideoCategoryAdapter(Act_Golf_Inspiration.this);
        golfPresenter = new GolfPresenter(Act_Golf_Inspiration.this);
        // Must precede onFetchGolfInspiration, since the presenter calls this view directly when
        // categories arrive.
        golfPresenter.setGolfInspirationView(Act_Golf_Inspiration.this);
        GolfRequest request = new GolfRequest();
        request.filter = new GolfRequest.FilterBody();
        request.limit = 0;
        request.page = 10;
        golfPresenter.onFetchGolfInspiration(request);
        init();
    }
    public void init(){
        listCategory = (RecyclerView) findViewById(R.id.list_funny);
        // A span count of 2 lays categories out two per row, so the fifth category starts the
        // third row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(Act_Golf_Inspiration.this,2);
        listCategory.setLayoutManager(linearLayoutManager);
        listCategory.setAdapter(adapter);
        ItemClickSupport.addTo(listCategory).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                        GolfInspirationResponseItems.VideoCategoryItems item = adapter.getMenuItem(position);
                        Intent detailCategory = new Intent(Act_Golf_Inspiration.this,Act_Golf_Inspiration_Detail.class);
                        // Act_Golf_Inspiration_Detail reads this key with getSerializableExtra and
                        // casts it to VideoCategoryItems, so the key and type on both sides must
                        // stay in step.
                        detailCategory.putExtra("golf_inspiration_items",item);
                        startActivity(detailCategory);
                    }
                }
        );
    }
    @Override
    public void onHideLoading() {

    }

    @Override
    public void onShowLoading() {

    }

    @Override
    public void onItemsCategoryResult(List<GolfInspirationResponseItems.VideoCategoryItems> videoItemsList) {
       adapter.setItem(videoItemsList);
    }

    /**
     * Failures are ignored, and the grid keeps whatever it showed.
     */
    @Override
    public void onItemsCategoryFailure(String message) {

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // This screen has no onBackPressed override, so the up arrow falls back to the default
        // back behaviour.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();

            return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
