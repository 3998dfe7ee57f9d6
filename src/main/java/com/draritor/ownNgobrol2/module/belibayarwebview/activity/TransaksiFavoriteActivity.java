/*
 * Lists the saved favourite transactions fetched from the app-wide favourites query, using a
 * one-column grid and GridTransaksiFavoritAdapter. A "no favourites" message is shown when the
 * query returns null or an empty list. The toolbar's up arrow acts like the back key.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.adapter.GridTransaksiFavoritAdapter;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.TransaksiFavoritModel;

import java.util.List;

public class TransaksiFavoriteActivity extends AppCompatActivity {
    private RecyclerView rvTransaksiFav;
    private RecyclerView.LayoutManager rvLayoutManager;
    private RecyclerView.Adapter rvAdapter;

    private TextView tvNoFavTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi_favorite);

        initControl();
    }

    private void initControl() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.transaksi_favorit));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rvTransaksiFav = (RecyclerView) findViewById(R.id.rv_transaksi_fav);
        // A span count of 1 makes the grid lay out as a single vertical list.
        rvLayoutManager = new GridLayoutManager(this, 1);
        rvTransaksiFav.setHasFixedSize(true);
        rvTransaksiFav.setLayoutManager(rvLayoutManager);

        // Queried only once in onCreate, so the list reflects the stored favourites at creation
        // time and is not refreshed on return to this screen.
        List<TransaksiFavoritModel> transaksiFavoritModels = App.getContext().dbBeliBayarFavQuery.getAllFavourite();

        tvNoFavTransaction = (TextView) findViewById(R.id.tv_no_fav_transaction);

        // A null result is handled the same as an empty one: no adapter is set and the empty
        // message is shown.
        if (transaksiFavoritModels != null) {
            rvAdapter = new GridTransaksiFavoritAdapter(this, transaksiFavoritModels);
            rvTransaksiFav.setAdapter(rvAdapter);
            rvAdapter.notifyDataSetChanged();

            if (transaksiFavoritModels.size() > 0)
                tvNoFavTransaction.setVisibility(View.GONE);
            else
                tvNoFavTransaction.setVisibility(View.VISIBLE);

        } else
            tvNoFavTransaction.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow performs the normal back navigation instead of opening a parent
            // screen.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
