package com.draritor.ownNgobrol2.module.belibayarwebview.tabs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.fragments.BeliMainFragment;

/**
 * Host of the purchase (Beli) screen: pulsa, paket data, PLN prepaid and wallet top-up are all
 * forms of BeliMainFragment. The starter picks the form with setNoMenuBeli before starting this
 * activity; the fragment reads its extras (isUdinExtras, isAttachBeliPulsa, passcode, ...) from
 * this activity's intent.
 */
public class BeliTabsActivity extends AppCompatActivity {

    /**
     * 1 once the user has used the purchase form of this screen.
     */
    public static int uiBeliNo;

    /**
     * Chooses the form BeliMainFragment opens: 1 pulsa, 2 PLN prepaid, 3 wallet top-up, 4 paket
     * data, 0 none.
     */
    public static void setNoMenuBeli(int noMenuBeli) {
        BeliMainFragment.onMenuBeliSelected(noMenuBeli);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_belibayar_tabs);
        uiBeliNo = 0;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.bb_title_beli));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_belibayar_tab_content, new BeliMainFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
