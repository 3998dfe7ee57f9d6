/*
 * Exercises favourites in the shop: a paid purchase is starred from its history detail, then
 * listed, renamed, bought again and removed on the favourites screen. Server-side state is read
 * back through ShopRoutes.favourites for the account id from ShopPreference, so each UI step is
 * checked against what the server stored. Each change is followed by TestSupport.idleUntil on a
 * view state, because adding and removing favourites finish asynchronously. The second test
 * removes two entries in turn, checking that removing by position still works once the list has
 * shrunk.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.newtoko.view.ShopHeaderView;
import com.draritor.ownNgobrol2.module.toko.Fragment_Toko;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.model.response.Checkout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.routes.ShopRoutes;

import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.boughtEarlier;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.clickRow;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.detailBinding;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.nextStarted;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.row;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** T8 (with T6's favourite button): a purchase made a favourite, renamed, bought again and removed. */
@RunWith(RobolectricTestRunner.class)
public class ShopFavouritTest {

    @Before
    public void setUp() throws Exception {
        ShopFixture.freshShopProcess();
    }

    @Test
    public void favouriteFromDetailIsRenamedBoughtAgainAndRemoved() throws Exception {
        Act_Home home = ShopFixture.paidUser("6281211110005", "Eko Favorit", "ISAT25", 25500, "085700001111");
        // The account id keys the favourites the server keeps, read back through
        // ShopRoutes.favourites.
        String account = ShopPreference.getInstance(home).getUserId();

        // The history row opens the detail; its star makes the purchase a favourite on the server.
        Act_ShopHistory history = ShopFixture.history(home, 1);
        clickRow((RecyclerView) history.findViewById(R.id.list_history), 0);
        final Act_ShopDetailHistory detail = start(nextStarted(Act_ShopDetailHistory.class));
        detailBinding(detail).headerFav.performClick();
        // The star turns activated only once the server has answered, so waiting on it orders the
        // server check after the request.
        TestSupport.idleUntil("favourite added", 20000, () -> detailBinding(detail).headerFav.isActivated());
        // The stored favourite must carry the subscriber number of the paid purchase.
        assertEquals("085700001111", ShopRoutes.favourites(account).get(0).subscriberId);

        // The Toko header's "Favorit" lists it.
        clickRow(((ShopHeaderView) Fragment_Toko.getInstance().getView().findViewById(R.id.shop_header)).getListHeader(), 2);
        Act_ShopFavourit favourites = start(nextStarted(Act_ShopFavourit.class));
        RecyclerView list = (RecyclerView) favourites.findViewById(R.id.list_favourite);
        View item = row(list, 0);
        // Before any rename the name shown is the product name followed by the subscriber number.
        assertEquals("Indosat 25.000 085700001111", ((TextView) item.findViewById(R.id.item_fav_name)).getText().toString());

        // Rename it.
        item.findViewById(R.id.editFavNameLayout).performClick();
        ShopFixture.editValue(favourites, "Pulsa Ibu");
        // Row 0 is read again after the edit, since the list may rebind that position.
        assertEquals("Pulsa Ibu", ((TextView) row(list, 0).findViewById(R.id.item_fav_name)).getText().toString());

        // Buy again: a new checkout for the same product and number.
        row(list, 0).findViewById(R.id.item_rebuy).performClick();
        // Buying again hands a Checkout to the payment screen in the "checkout" extra, with
        // product and number taken from the favourite.
        Checkout again = (Checkout) nextStarted(Act_ShopPayment.class).getSerializableExtra("checkout");
        assertEquals("Indosat 25.000", again.productName);
        assertEquals("085700001111", again.subscriberId);

        // Remove it, after the confirmation.
        row(list, 0).findViewById(R.id.item_remove).performClick();
        // Nothing is removed until the confirmation's positive button is pressed.
        ShopFixture.clickAlert(DialogInterface.BUTTON_POSITIVE);
        final View none = favourites.findViewById(R.id.noFavouriteLayout);
        TestSupport.idleUntil("favourite removed", 20000, () -> none.getVisibility() == View.VISIBLE);
        assertTrue(ShopRoutes.favourites(account).isEmpty());
    }

    @Test
    public void twoFavouritesRemovedOneAfterTheOtherAreBothGone() throws Exception {
        Act_Home home = ShopFixture.paidUser("6281211110031", "Fajar Favorit", "TSEL10", 10850, "081211112222");
        String account = ShopPreference.getInstance(home).getUserId();
        // A second earlier purchase is added before the history opens, so the history shows two
        // rows.
        boughtEarlier(account, "ISAT25", 25500, "085700001111", "1234");

        // Both purchases are starred from their details.
        Act_ShopHistory history = ShopFixture.history(home, 2);
        for (int i = 0; i < 2; i++) {
            clickRow((RecyclerView) history.findViewById(R.id.list_history), i);
            final Act_ShopDetailHistory detail = start(nextStarted(Act_ShopDetailHistory.class));
            detailBinding(detail).headerFav.performClick();
            // Waiting for each star before opening the next detail keeps the two add requests from
            // overlapping.
            TestSupport.idleUntil("favourite added", 20000, () -> detailBinding(detail).headerFav.isActivated());
        }
        assertEquals(2, ShopRoutes.favourites(account).size());

        clickRow(((ShopHeaderView) Fragment_Toko.getInstance().getView().findViewById(R.id.shop_header)).getListHeader(), 2);
        Act_ShopFavourit favourites = start(nextStarted(Act_ShopFavourit.class));
        final RecyclerView list = (RecyclerView) favourites.findViewById(R.id.list_favourite);
        row(list, 1);

        // Both are listed. Remove the first, then the one that moved up into its place.
        row(list, 0).findViewById(R.id.item_remove).performClick();
        ShopFixture.clickAlert(DialogInterface.BUTTON_POSITIVE);
        // Waiting for one row left makes row 0 the entry that moved up; clicking earlier could hit
        // the row still being removed.
        TestSupport.idleUntil("first removed", 20000, () -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.item_remove).performClick();
        ShopFixture.clickAlert(DialogInterface.BUTTON_POSITIVE);
        final View none = favourites.findViewById(R.id.noFavouriteLayout);
        TestSupport.idleUntil("both removed", 20000, () -> none.getVisibility() == View.VISIBLE);
        // Both removals must have reached the server, not only the list on screen.
        assertTrue(ShopRoutes.favourites(account).isEmpty());
    }
}
