/*
 * Shows the insurance policies of one category in a swipe-to-refresh list, with an empty-state
 * layout when there are none. onCreate binds the views, registers the activity with the shared
 * presenter as its polis view and wires up the adapter. Each onResume and each swipe then asks the
 * presenter to fetch for catId. Answers come back through the PolisView callbacks: onFetchPolis
 * shows the loading dialog, while the result, empty and failure callbacks dismiss it and call
 * loadData. loadData chooses between the list and the empty layout and ends the refresh animation.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import com.draritor.ownNgobrol2.module.insurance.adapter.PolisAdapter;
import com.draritor.ownNgobrol2.mvp.Insurance_Presenter;
import com.ralretra.insurance.InsuranceView;
import com.ralretra.insurance.model.response.DataPolis;
import com.ralretra.shop.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class Act_InsurancePolisInfo extends Act_Base implements InsuranceView.PolisView {
	
	/**
	 * Static handle returned by getInstance; it is null before the first onCreate and after the
	 * current instance is destroyed.
	 */
	@SuppressLint("StaticFieldLeak")
	private static Act_InsurancePolisInfo instance;
	
	public static Act_InsurancePolisInfo getInstance(){return instance;}
	
	@Bind(R.id.toolbar) Toolbar toolbar;
	@Bind(R.id.noHistoryLayout) LinearLayout noDataView;
	@Bind(R.id.swipeRefreshLayout) SwipeRefreshLayout refreshLayout;
	@Bind(R.id.list_data) RecyclerView listData;
	
	private int catId;
	private LoadingDialog loadingDialog;
	private PolisAdapter polisAdapter;
	private List<DataPolis> dataList;
	private Insurance_Presenter cpPresenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_polis_info);
		// Must follow setContentView, because binding looks the four @Bind ids up in the inflated
		// layout.
		ButterKnife.bind(this);
		instance = this;
		
		cpPresenter = Insurance_Presenter.getInstance(this);
		cpPresenter.setPolisView(this);
		
		toolbar.setTitle(getIntent().getStringExtra("title"));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// A missing extra gives catId 0, which is still sent to the presenter unchanged.
		catId = getIntent().getIntExtra("catId",0);
		loadingDialog = new LoadingDialog(this);
		dataList = new ArrayList<>();
		polisAdapter = new PolisAdapter(this);
		listData.setHasFixedSize(true);
		listData.setAdapter(polisAdapter);
		
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override public void onRefresh() {cpPresenter.onFetchPolis(catId);}
		});
		
	}
	
	@Override public void onBackPressed() {finish();}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (cpPresenter != null){
			cpPresenter.onFetchPolis(catId);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clears the static handle only while it still points here, so destroying an older copy
		// after a newer one's onCreate leaves the newer one reachable.
		if (instance == this) instance = null;
		ButterKnife.unbind(this);
		super.onDestroy();
	}
	
	@Override
	public void onFetchPolis() {
		loadingDialog.show();
	}
	
	@Override
	public void onPolisResult(List<DataPolis> dataPolis) {
		loadingDialog.dismiss();
		dataList.clear();
		dataList.addAll(dataPolis);
		loadData();
	}
	
	@Override
	public void onPolisEmpty() {
		loadingDialog.dismiss();
		loadData();
	}
	
	@Override
	public void onPolisFailure(String message) {
		loadingDialog.dismiss();
		loadData();
	}
	
	public void loadData(){
		if (dataList.size()>0){
			polisAdapter.setData(dataList);
			listData.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		} else {
			listData.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
		
		if (refreshLayout.isRefreshing())refreshLayout.setRefreshing(false);
	}
}
