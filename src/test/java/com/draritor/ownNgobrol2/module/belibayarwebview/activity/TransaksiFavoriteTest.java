/*
 * Marks a pulsa number and product as a favourite on the Beli screen, then builds the favourites
 * screen directly and checks its single card. The test renames the card and buys from it again.
 * The rename is checked both on the card and in the favourites table, read through the app's query
 * object. Buying again must reach the web view with the number in international form and end in a
 * receipt that shows it as typed.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.TransaksiFavoritModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BeliTabsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BeliBayarFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * K5: a number and product marked as favourite on the Beli screen is kept, renamed on the
 * favourites screen (TransaksiFavoriteActivity, which nothing in the app starts) and bought again
 * from there.
 */
@RunWith(RobolectricTestRunner.class)
public class TransaksiFavoriteTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    @Test
    public void favouriteKeptRenamedAndBoughtAgain() throws Exception {
        signInWithWallet("6281370000301", "3690", 100000);
        BeliTabsActivity beli = openBeliPulsa();
        typeNumber(beli, "081122334455");
        pickProduct(beli, R.id.sp_topup_nominal, "Pulsa 5.000 - Rp 6.000");
        // The favourite is marked after the product is picked, so it is stored with both the
        // number and that product.
        beli.findViewById(R.id.ib_fav_pulsa).performClick();

        TransaksiFavoriteActivity favourites = Robolectric.buildActivity(TransaksiFavoriteActivity.class).setup().get();
        RecyclerView list = favourites.findViewById(R.id.rv_transaksi_fav);
        TestSupport.idleUntil("the favourite", 5000, () -> list.getChildCount() == 1);
        assertEquals(View.GONE, favourites.findViewById(R.id.tv_no_fav_transaction).getVisibility());
        String card = texts(list.getChildAt(0));
        // The card shows the number in international form: the typed 081122334455 becomes
        // 6281122334455.
        assertTrue(card, card.contains("6281122334455") && card.contains("Pulsa 5.000 - Rp 6.000") && card.contains("PULSA"));

        // Tapping the name opens an edit field on the card; the save icon stores the typed name,
        // and the wait lets the list rebind with it.
        list.getChildAt(0).findViewById(R.id.tv_fav_name).performClick();
        ((EditText) list.getChildAt(0).findViewById(R.id.et_fav_name)).setText("Pulsa Ibu");
        list.getChildAt(0).findViewById(R.id.iv_save_fav_name).performClick();
        TestSupport.idleUntil("the new name", 5000, () -> list.getChildCount() == 1
                && "Pulsa Ibu".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_fav_name)).getText().toString()));
        // The stored row must carry the new name, and renaming must not add a second favourite.
        List<TransaksiFavoritModel> kept = App.getContext().dbBeliBayarFavQuery.getAllFavourite();
        assertEquals(1, kept.size());
        assertEquals("Pulsa Ibu", kept.get(0).getFavName());

        // Buying again starts the web checkout with the saved number; pay() then takes it through
        // the PIN the wallet was opened with to the receipt.
        list.getChildAt(0).findViewById(R.id.b_beli_lagi).performClick();
        Intent web = nextStarted(WebViewActivity.class);
        assertEquals("6281122334455", web.getStringExtra("intent_accountNumber"));
        String receipt = texts(pay(web, "3690").findViewById(R.id.lay_info_struk));
        assertTrue(receipt, receipt.contains("Pulsa 5.000 - Rp 6.000") && receipt.contains("081122334455"));
    }
}
