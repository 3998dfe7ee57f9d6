package com.draritor.ownNgobrol2.module.toko;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.activity.Act_WebView;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopProduct;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.ralretra.shop.ShopDatabase;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.model.response.Category;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import standin.StandIns;
import standin.routes.ShopRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.RuntimeEnvironment.getApplication;

/** T1/T2: the Toko tab (Act_Home tab 2) registers the shop account through ZendeLor and syncs the catalogue. */
@RunWith(RobolectricTestRunner.class)
public class TokoTabTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
        freshShopProcess();
    }

    /**
     * Each test is a new app process; the shop's process-wide singletons (presenter, database,
     * preference) would otherwise still hold the previous test's app.
     */
    public static void freshShopProcess() throws Exception {
        for (Class<?> c : new Class<?>[]{Shop_Presenter.class, ShopDatabase.class, ShopPreference.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Signs in, opens Act_Home, taps the Toko tab and waits for the account and the catalogue. */
    public static Act_Home homeOnTokoTab(String phone, String name) throws Exception {
        TestSupport.signIn(phone, name);
        // A returning user: the first-login contact sync (Act_Home "welcome") has run before.
        Pref.getInstance().setHasSyncFirstLogin(true);
        // Installed with the permissions it asks for granted, as StartApp installs it.
        shadowOf(getApplication()).grantPermissions(getApplication().getPackageManager().getPackageInfo(
                getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        final Act_Home home = Robolectric.buildActivity(Act_Home.class).setup().get();
        home.getTabLayout().getTabAt(2).select();
        final ShopPreference pref = ShopPreference.getInstance(home);
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.list_shop_categories);
        TestSupport.idleUntil("shop catalogue", 30000, () -> pref.isValidUser()
                && "1.0.0".equals(pref.getPrefixVersion()) && "1.0.0".equals(pref.getProductVersion())
                && "1.0.0".equals(pref.getSubCategoriesVersion()) && grid.getAdapter().getItemCount() > 0);
        return home;
    }

    /** The next activity of this class the app started, waiting for it. */
    public static Intent nextStarted(final Class<?> cls) throws Exception {
        final Intent[] found = new Intent[1];
        TestSupport.idleUntil(cls.getSimpleName(), 20000, () -> {
            Intent i;
            while ((i = shadowOf(getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Clicks the row at position of a RecyclerView, waiting for it to be laid out. */
    public static void clickRow(final RecyclerView list, final int position) throws Exception {
        row(list, position).performClick();
    }

    /** The view of the row at position, once laid out. */
    public static android.view.View row(final RecyclerView list, final int position) throws Exception {
        TestSupport.idleUntil("row " + position, 20000, () -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tabRegistersShopAccountSyncsCatalogueAndOpensCategory() throws Exception {
        Act_Home home = homeOnTokoTab("6281211110001", "Rina Toko");
        ShopPreference pref = ShopPreference.getInstance(home);
        ShopRoutes.Account account = ShopRoutes.account(pref.getUserId());
        assertEquals("6281211110001", account.phone);
        assertEquals("Rina Toko", account.name);
        assertEquals(account.token, pref.getUserToken());
        assertEquals("6281211110001@chat.messenger.example/" + com.draritor.ownNgobrol2.config.ConfigCore.BRAND_RESOURCE,
                account.resource);

        ShopDatabase db = ShopDatabase.getInstance(home);
        assertEquals(4, db.getCategoriesCount());
        assertEquals(14, db.getProductCount());
        assertEquals(3, db.getProviderCount());
        assertEquals(20, db.getPrefixCount());
        assertEquals(2, db.getBannersCount());

        // Coming back to the tab checks again: the account is kept and the catalogue is unchanged ("204").
        String token = account.token;
        int served = StandIns.HTTP.log().size();
        home.getTabLayout().getTabAt(0).select();
        home.getTabLayout().getTabAt(2).select();
        TestSupport.idleUntil("catalogue check", 20000, () -> StandIns.HTTP.log().size() >= served + 6);
        assertEquals(token, ShopRoutes.account(pref.getUserId()).token);
        assertTrue(StandIns.HTTP.log().subList(served, StandIns.HTTP.log().size()).toString().contains("/products/synchronize/version/1.0.0/"));

        // The first category (Pulsa, no sub-categories) opens the product screen for it.
        clickRow((RecyclerView) home.findViewById(R.id.list_shop_categories), 0);
        Intent product = nextStarted(Act_ShopProduct.class);
        assertEquals("Pulsa", ((Category.CategoryItem) product.getSerializableExtra("catItem")).title);

        // The header's bonus entry opens the bonus page of this shop account.
        clickRow(Fragment_Toko.getInstance().shopHeaderView.getListHeader(), 1);
        Intent bonus = nextStarted(Act_WebView.class);
        assertEquals("https://bonus.messenger.example/bonus/" + pref.getUserId(), bonus.getStringExtra("url"));
    }
}
