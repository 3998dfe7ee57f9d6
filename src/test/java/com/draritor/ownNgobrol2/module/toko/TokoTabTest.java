/*
 * Checks the Toko tab in one long test whose steps depend on each other in order. homeOnTokoTab
 * signs the user in and opens the tab. The test compares the account that ShopRoutes recorded with
 * the user id and token in ShopPreference, then compares each ShopDatabase table count with the
 * size of that catalogue section. It checks the category grid and waits for the two official
 * stores. Leaving the tab and selecting it again must keep the token and send a synchronize
 * request. Finally, taps on a category and on the header's bonus entry must start the expected
 * screens.
 */
package com.draritor.ownNgobrol2.module.toko;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.activity.Act_WebView;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopProduct;
import com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture;
import com.ralretra.shop.ShopDatabase;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.model.response.Category;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.routes.ShopRoutes;

import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.clickRow;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.freshShopProcess;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.homeOnTokoTab;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * T1/T2: the Toko tab (Act_Home tab 2) registers the shop account through ZendeLor, syncs the
 * catalogue and lists the group's official stores.
 */
@RunWith(RobolectricTestRunner.class)
public class TokoTabTest {

    @Before
    public void setUp() throws Exception {
        // Runs before the test; ShopFixture's freshShopProcess is used here in place of
        // TestSupport.startStandIns.
        freshShopProcess();
    }

    @Test
    public void tabRegistersShopAccountSyncsCatalogueAndOpensCategory() throws Exception {
        Act_Home home = homeOnTokoTab("6281211110001", "Rina Toko");
        // ShopPreference is reached through getInstance, and it holds the user id and token that
        // the tab stored.
        ShopPreference pref = ShopPreference.getInstance(home);
        // ShopRoutes keeps each account it registered; it is looked up here by the user id the app
        // saved.
        ShopRoutes.Account account = ShopRoutes.account(pref.getUserId());
        assertEquals("6281211110001", account.phone);
        assertEquals("Rina Toko", account.name);
        // The token the app kept must be the one issued for that account.
        assertEquals(account.token, pref.getUserToken());
        // The resource is the phone's chat address, with ConfigCore.BRAND_RESOURCE after the
        // slash.
        assertEquals("6281211110001@chat.messenger.example/" + ConfigCore.BRAND_RESOURCE, account.resource);

        // The whole catalogue is stored, and the grid shows the categories.
        ShopDatabase db = ShopDatabase.getInstance(home);
        // Each table count must equal the number of records served for that section, so the whole
        // catalogue was stored and not just the part the grid shows.
        assertEquals(ShopRoutes.catalogueSize("categories"), db.getCategoriesCount());
        assertEquals(ShopRoutes.catalogueSize("subcategories"), db.getSubCategoriesCount());
        assertEquals(ShopRoutes.catalogueSize("products"), db.getProductCount());
        assertEquals(ShopRoutes.catalogueSize("providers"), db.getProviderCount());
        assertEquals(ShopRoutes.catalogueSize("prefixes"), db.getPrefixCount());
        assertEquals(ShopRoutes.catalogueSize("banners"), db.getBannersCount());
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.list_shop_categories);
        // The grid shows one cell per category.
        assertEquals(ShopRoutes.catalogueSize("categories"), grid.getAdapter().getItemCount());
        assertEquals("Pulsa", ((TextView) ShopFixture.row(grid, 0).findViewById(R.id.itemTitle)).getText().toString());

        // The Official Store section shows group 9's two stores; a tap opens the first store's page.
        final RecyclerView stores = (RecyclerView) home.findViewById(R.id.rv_list_store);
        // The store list fills on its own, so this waits up to 20000 ms for exactly two rows.
        TestSupport.idleUntil("official stores", 20000, () -> stores.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, home.findViewById(R.id.official_store_view).getVisibility());
        // Tapping the first store opens FinestWebViewActivity on that store's page.
        clickRow(stores, 0);
        assertEquals("https://chatapp.example/store/golf-partner.html",
                TestSupport.pageOpened(nextStarted(FinestWebViewActivity.class)));

        // Coming back to the tab checks again: the account is kept and the catalogue is unchanged ("204").
        String token = account.token;
        // The log size taken before leaving the tab marks where this second visit's requests
        // begin.
        int served = StandIns.HTTP.log().size();
        // Selecting tab 0 and then tab 2 makes the tab run its account and catalogue check again.
        home.getTabLayout().getTabAt(0).select();
        home.getTabLayout().getTabAt(2).select();
        // Waits until at least six more requests are logged after the mark before the token and
        // the log are read.
        TestSupport.idleUntil("catalogue check", 20000, () -> StandIns.HTTP.log().size() >= served + 6);
        // An unchanged token means the account was kept and not registered again.
        assertEquals(token, ShopRoutes.account(pref.getUserId()).token);
        // Only the requests logged after the mark are searched for the synchronize path.
        assertTrue(StandIns.HTTP.log().subList(served, StandIns.HTTP.log().size()).toString()
                .contains("/products/synchronize/version/1.0.0/"));

        // The first category (Pulsa, no sub-categories) opens the product screen for it.
        clickRow(grid, 0);
        // The grid tap passes the category as the serializable "catItem" extra to Act_ShopProduct.
        assertEquals("Pulsa", ((Category.CategoryItem) nextStarted(Act_ShopProduct.class).getSerializableExtra("catItem")).title);

        // The header's bonus entry opens the bonus page of this shop account.
        clickRow(Fragment_Toko.getInstance().shopHeaderView.getListHeader(), 1);
        Intent bonus = nextStarted(Act_WebView.class);
        // The bonus page URL ends with this shop account's user id.
        assertEquals("https://bonus.messenger.example/bonus/" + pref.getUserId(), bonus.getStringExtra("url"));
    }
}
