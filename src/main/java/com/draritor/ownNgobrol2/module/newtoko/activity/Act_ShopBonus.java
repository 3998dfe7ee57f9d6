/*
 * Shows the bonus figures, refreshed by a pull-to-refresh gesture. onCreate binds the views,
 * publishes this activity through the static instance, registers it as the bonus view of
 * Shop_Presenter and makes a swipe call the presenter's onCheckBonus. The presenter answers
 * through onBonusResult or onBonusFailure, and both stop the refresh spinner. onDestroy unbinds
 * the views and clears the static reference.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.ralretra.shop.ShopView;

public class Act_ShopBonus extends Act_Base implements ShopView.BonusView {

    /**
     * Set to the latest created instance in onCreate and cleared in onDestroy.
     */
    @SuppressLint("StaticFieldLeak") private static Act_ShopBonus instance;
    public static Act_ShopBonus getInstance() { return instance; }

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.total_downline_1) TextView viewDL1;
    @Bind(R.id.total_downline_2) TextView viewDL2;
    @Bind(R.id.swipeRefreshLayout) SwipeRefreshLayout refreshLayout;
    private Shop_Presenter shopPresenter;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_bonus);
        ButterKnife.bind(this);
        // Set after binding, so a caller of getInstance on the main thread gets an activity whose
        // view fields are already bound.
        instance = this;

        toolbar.setTitle(R.string.activity_bonus);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        shopPresenter = Shop_Presenter.getInstance(this);
        // Registering this activity lets the presenter deliver bonus results to the callbacks at
        // the end of this class.
        shopPresenter.setBonusView(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                shopPresenter.onCheckBonus();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        // The check keeps a newer instance, created before this one is destroyed, from being
        // cleared.
        if (instance == this) instance = null;
        super.onDestroy();
    }

    private void loadBonus() {

    }

    private void detailTotalDownline() {

    }

    // region Presenter related callback
    @Override
    public void onCheckBonus() {

    }

    @Override
    public void onBonusResult() {
        // The null check covers a callback that arrives after onDestroy, when unbind has already
        // set refreshLayout to null.
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
        loadBonus();
    }

    @Override
    public void onBonusFailure(String message) {
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
    }
    // endregion
}
