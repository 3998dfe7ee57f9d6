package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.service.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.routes.ShopRoutes;

import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.detailBinding;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.nextStarted;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.start;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.toCheckout;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.toPayment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * T4 online payment and T9: an order paid on the payment page; the detail refreshes its status and
 * the "infotransaksi" push, delivered as FCM delivers it, updates the shop inbox.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopInboxTest {

    @Before
    public void setUp() throws Exception {
        ShopFixture.freshShopProcess();
    }

    @Test
    public void onlinePaymentMadeOnPageRefreshesDetailAndNoticeReachesInbox() throws Exception {
        String phone = "6281211110003";
        Act_Home home = ShopFixture.homeOnTokoTab(phone, "Citra Kartu");
        // Pulsa for an Indosat number (0856), "10.000", paid online (Rp 10.900 + Rp 2.500 fee).
        Act_ShopCheckout checkout = toCheckout(toPayment(home, 0, "085612345678", "Indosat 10.000"), 3);
        assertEquals("Rp 13.400", ((TextView) checkout.findViewById(R.id.paymentTotalAmount)).getText().toString());
        checkout.findViewById(R.id.btnPay).performClick();

        Intent pageIntent = nextStarted(Act_ShopWebview.class);
        Act_ShopWebview page = start(pageIntent);
        String url = pageIntent.getStringExtra("url");
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The buyer pays on the page the web view shows, then leaves it.
        assertTrue(ShopFixture.http(url, null, null).contains("name=\"card_number\""));
        ShopFixture.http(url, "application/x-www-form-urlencoded", "card_number=4111111111111111");
        page.onBackPressed();
        shadowOf(checkout).receiveResult(pageIntent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        // The order was saved as waiting for payment; the detail asks for its status and shows it paid.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        final Act_ShopDetailHistory detail = start(nextStarted(Act_ShopDetailHistory.class));
        TestSupport.idleUntil("status refresh", 20000, () -> "Sukses".equals(detailBinding(detail).trxStatus.getText().toString()));

        // The server's notice arrives by FCM; its notification opens the inbox with the new state.
        List<Map<String, String>> notices = ShopRoutes.notices(phone);
        assertEquals(1, notices.size());
        MyFirebaseMessagingService fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        fcm.onMessageReceived(new RemoteMessage(notices.get(0)));
        List<Notification> shown = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        Intent open = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        Act_ShopNotification inbox = start(open);
        final RecyclerView list = (RecyclerView) inbox.findViewById(R.id.list_notification);
        TestSupport.idleUntil("inbox", 20000, () -> list.getAdapter().getItemCount() == 1);
        TextView message = (TextView) ShopFixture.row(list, 0).findViewById(R.id.trx_message);
        assertEquals("Pembelian Indosat 10.000 085612345678 berhasil.", message.getText().toString());
    }
}
