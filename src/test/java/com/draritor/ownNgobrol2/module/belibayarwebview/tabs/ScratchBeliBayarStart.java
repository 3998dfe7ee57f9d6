package com.draritor.ownNgobrol2.module.belibayarwebview.tabs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.module.belibayarwebview.activity.RiwayatTransaksiActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.activity.StrukNativeActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.activity.TransaksiFavoriteActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BeliBayarFlow.*;
import static org.robolectric.Shadows.shadowOf;

/** Scratch (not committed): each Beli/Bayar job once from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ScratchBeliBayarStart {

    @Test
    public void run() throws Exception {
        String[] asked = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(App.getContext()).grantPermissions(asked);
        signInWithWallet("6281399990001", "1234", 3000000);
        com.draritor.ownNgobrol2.config.Pref.getInstance().setHasSyncFirstLogin(true);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(App.getContext().getPackageName());
        List<ResolveInfo> found = App.getContext().getPackageManager().queryIntentActivities(launch, 0);
        Activity splash = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name),
                new Intent(launch).setClassName(App.getContext(), found.get(0).activityInfo.name)).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Act_Home home = Robolectric.buildActivity(Act_Home.class, nextStarted(Act_Home.class)).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        System.out.println("== HOME up");
        home.getTabLayout().getTabAt(2).select();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // K1 + K3 + L1
        grid(home, 0);
        BeliTabsActivity beli = Robolectric.buildActivity(BeliTabsActivity.class, nextStarted(BeliTabsActivity.class)).setup().get();
        System.out.println("== BELI\n" + texts(beli.getWindow().getDecorView()));
        typeNumber(beli, "081234567890");
        pickProduct(beli, R.id.sp_topup_nominal, "Pulsa 50.000 - Rp 50.000");
        beli.findViewById(R.id.ib_fav_pulsa).performClick();
        beli.findViewById(R.id.b_beli_pulsa).performClick();
        StrukNativeActivity struk = pay(nextStarted(WebViewActivity.class), "1234");
        System.out.println("== STRUK\n" + texts(struk.getWindow().getDecorView()));
        shadowOf(struk).clickMenuItem(R.id.action_savepdf);
        System.out.println("== PDF " + new File(Key.BASE_DIR_DOC_DOWNLOAD).list()[0]);

        // K2
        grid(home, 2);
        BayarTabsActivity bayar = Robolectric.buildActivity(BayarTabsActivity.class, nextStarted(BayarTabsActivity.class)).setup().get();
        pickProduct(bayar, R.id.sp_product_name, "PLN Pascabayar");
        ((EditText) bayar.findViewById(R.id.et_customer_id)).setText("532110000002");
        System.out.println("== BAYAR\n" + texts(bayar.getWindow().getDecorView()));
        bayar.findViewById(R.id.b_bayar).performClick();
        struk = pay(nextStarted(WebViewActivity.class), "1234");
        System.out.println("== STRUK BAYAR\n" + texts(struk.getWindow().getDecorView()));

        // K4 through the in-process alert
        grid(home, 4);
        bayar = Robolectric.buildActivity(BayarTabsActivity.class, nextStarted(BayarTabsActivity.class)).setup().get();
        pickProduct(bayar, R.id.sp_product_name, "FIF Group");
        ((EditText) bayar.findViewById(R.id.et_customer_id)).setText("FIF000123456");
        bayar.findViewById(R.id.b_bayar).performClick();
        openPinDialog(nextStarted(WebViewActivity.class));
        enterPin(ShadowDialog.getLatestDialog(), "1234");
        TestSupport.idleUntil("alert", 10000, () -> latestMessage().length() > 0);
        System.out.println("== ALERT " + latestMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RiwayatTransaksiActivity riwayat = Robolectric.buildActivity(RiwayatTransaksiActivity.class,
                nextStarted(RiwayatTransaksiActivity.class)).setup().get();
        RecyclerView list = riwayat.findViewById(R.id.rv_riwayat_transaksi);
        TestSupport.idleUntil("history", 10000, () -> list.getAdapter().getItemCount() == 3);
        System.out.println("== RIWAYAT\n" + texts(riwayat.getWindow().getDecorView()));

        // K5
        TransaksiFavoriteActivity fav = Robolectric.buildActivity(TransaksiFavoriteActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("== FAVORIT\n" + texts(fav.getWindow().getDecorView()));
        System.out.println("== LOG");
        for (String l : standin.StandIns.HTTP.log()) System.out.println(l);
    }

    private static void grid(Act_Home home, int position) throws Exception {
        RecyclerView grid = home.findViewById(R.id.rv_list_beli_bayar);
        System.out.println("== GRID children " + grid.getChildCount() + " shown " + grid.isShown());
        TestSupport.idleUntil("grid", 10000, () -> grid.getChildCount() > position);
        System.out.println("== GRID click " + position);
        grid.getChildAt(position).performClick();
    }
}
