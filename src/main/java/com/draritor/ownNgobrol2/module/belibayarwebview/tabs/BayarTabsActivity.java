package com.draritor.ownNgobrol2.module.belibayarwebview.tabs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.fragments.BayarMainFragment;

/**
 * Host of the bill payment (Bayar) screen, BayarMainFragment: PDAM, PLN postpaid, instalments,
 * telephone, paid TV and BPJS. The starter picks the bill with setNoMenuBayar before starting this
 * activity; the fragment reads its extras (isUdinExtras, isMenuPostpaid, passcode, ...) from this
 * activity's intent.
 */
public class BayarTabsActivity extends AppCompatActivity {

    /**
     * 1 once the user has used the payment form of this screen.
     */
    public static int uiBayarNo;

    /**
     * Chooses the bill BayarMainFragment opens: 1 Air/PDAM, 2 PLN Pascabayar, 3 Angsuran,
     * 4 Telepon, 5 TV Berbayar, 6 Asuransi, 0 the menu grid.
     */
    public static void setNoMenuBayar(int noMenuBayar) {
        BayarMainFragment.onChooseMenuBayar(noMenuBayar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_belibayar_tabs);
        uiBayarNo = 0;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.bb_title_bayar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_belibayar_tab_content, new BayarMainFragment())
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
