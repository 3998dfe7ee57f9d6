/*
 * Screen that fetches news items through GolfPresenter into a vertical RecyclerView, and opens
 * Act_News_Detail with the tapped item. onCreate creates the adapter, builds a presenter,
 * registers itself as the news view and sends the request, and only then does init attach the
 * adapter and click handler. The presenter then calls onItemsNewsResult, which passes the list to
 * the adapter. Loading and failure callbacks are empty.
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
import com.draritor.ownNgobrol2.module.pvg_golf.adapter.NewsListAdapter;
import com.draritor.ownNgobrol2.module.pvg_golf.contract.GolfContract;
import com.draritor.ownNgobrol2.module.pvg_golf.model.request.GolfRequest;
import com.draritor.ownNgobrol2.module.pvg_golf.model.response.NewsResponseItems;
import com.draritor.ownNgobrol2.module.pvg_golf.presenter.GolfPresenter;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;

import java.util.List;

public class Act_News extends Act_Base implements GolfContract.NewsView {

    RecyclerView listNews;
    private GolfContract.GolfPresenter golfPresenter;
    private NewsListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("PVG News");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Made before the request so the news result callback always finds an adapter.
        adapter = new NewsListAdapter(Act_News.this);
        golfPresenter = new GolfPresenter(Act_News.this);
        // The presenter forwards news results only to the view set here, so this has to happen
        // before the fetch.
        golfPresenter.setNewsView(Act_News.this);
        GolfRequest request = new GolfRequest();
        request.filter = new GolfRequest.FilterBody();
        request.limit = 0;
        request.page = 10;
        // While this request is pending, the presenter ignores further news fetches from this
        // screen.
        golfPresenter.onFetchNews(request);
        init();
    }
    public void init(){
        listNews = (RecyclerView) findViewById(R.id.list_news);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Act_News.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listNews.setLayoutManager(linearLayoutManager);
        listNews.setAdapter(adapter);
        ItemClickSupport.addTo(listNews).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                        // position indexes the adapter's current list, so it refers to the latest
                        // result set.
                        NewsResponseItems.ListNews item = adapter.getMenuItem(position);
                        Intent detailNews = new Intent(Act_News.this,Act_News_Detail.class);
                        // The receiving activity must read the item back under "news_items".
                        detailNews.putExtra("news_items",item);
                        startActivity(detailNews);
                    }
                }
        );
    }
    @Override
    public void onShowLoading() {

    }

    @Override
    public void onHideLoading() {

    }

    @Override
    public void onItemsNewsResult(List<NewsResponseItems.ListNews> listNews) {
        adapter.setItem(listNews);
    }

    /**
     * A failure leaves the list unchanged and shows nothing.
     */
    @Override
    public void onItemsNewsFailure(String message) {

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow is handled like back and consumed.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();

            return true;

        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {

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
}
