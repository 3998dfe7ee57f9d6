/*
 * Drives the dated transaction history and the receipt printing. payInstalmentAndOpenHistory signs
 * in with a funded wallet and pays an instalment on the Bayar screen until the in-process alert
 * shows. It stores the transaction id in paidTrxId and opens the history from that alert's button.
 * The tests then pick date ranges with checkDays and read the list, and check that a reversed
 * range is refused without a history request. The last test prints a receipt to a paired Bluetooth
 * device, whose socket output a background thread drains so the bytes can be parsed as printer
 * commands. paidTrxId is overwritten by each payment, so tests copy it right after paying.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.activity;

import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BayarTabsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import standin.StandIns;

import static com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BeliBayarFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * K4 and L3: the transaction history by date (RiwayatTransaksiActivity, which the payment's
 * "in process" alert opens) lists the paid bill, and its receipt prints over Bluetooth.
 */
@RunWith(RobolectricTestRunner.class)
public class RiwayatTransaksiTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    @Test
    public void historyByDateListsThePaidTransaction() throws Exception {
        // The history opened from the alert is expected to show only the one bill just paid.
        RiwayatTransaksiActivity riwayat = payInstalmentAndOpenHistory("6281370000201", "2580");
        String trxId = paidTrxId;
        RecyclerView list = riwayat.findViewById(R.id.rv_riwayat_transaksi);
        TestSupport.idleUntil("the recent history", 10000, () -> list.getChildCount() == 1);

        // Yesterday as both start and end: the bill was paid today, so the range must come back
        // empty and show the no-transaction label.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        checkDays(riwayat, day, day);
        TestSupport.idleUntil("an empty day", 10000,
                () -> riwayat.findViewById(R.id.tv_no_transaction).getVisibility() == View.VISIBLE && list.getChildCount() == 0);

        // Today as both ends must bring the paid bill back as the only card.
        checkDays(riwayat, Calendar.getInstance(), Calendar.getInstance());
        TestSupport.idleUntil("today's history", 10000, () -> list.getChildCount() == 1);
        String card = texts(list.getChildAt(0));
        // The assertion message is the whole card text joined by texts(), so a failure shows what
        // the card held instead.
        assertTrue(card, card.contains(trxId) && card.contains("FIF Group") && card.contains("FIF000123456")
                && card.contains("Rp 1.155.000") && card.contains(riwayat.getString(R.string.transaksi_berhasil)));
        assertEquals(View.GONE, riwayat.findViewById(R.id.tv_no_transaction).getVisibility());
    }

    @Test
    public void reversedDateRangeIsRefusedWithoutARequestAndClearsTheList() throws Exception {
        RiwayatTransaksiActivity riwayat = payInstalmentAndOpenHistory("6281370000203", "1470");
        RecyclerView list = riwayat.findViewById(R.id.rv_riwayat_transaksi);
        TestSupport.idleUntil("the recent history", 10000, () -> list.getChildCount() == 1);
        // The number of history requests so far, counted in the HTTP log; the refusal must leave
        // it unchanged.
        long asked = StandIns.HTTP.log().stream().filter(l -> l.contains("get_status_transaction")).count();

        // The 2nd to the 1st of this month: the start is after the end.
        Calendar start = Calendar.getInstance(), end = Calendar.getInstance();
        // Both calendars stay in the current month and only their days differ, so the start lies
        // one day after the end in any month.
        start.set(Calendar.DAY_OF_MONTH, 2);
        end.set(Calendar.DAY_OF_MONTH, 1);
        checkDays(riwayat, start, end);
        // The refusal is shown as a dialog message, read through latestMessage.
        assertEquals("Tanggal awal lebih besar dari tanggal akhir", latestMessage());
        // Runs pending main-looper work, so a late list update would show up before the empty-list
        // check.
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getChildCount());
        assertEquals(asked, StandIns.HTTP.log().stream().filter(l -> l.contains("get_status_transaction")).count());
    }

    @Test
    public void receiptPrintedOverBluetooth() throws Exception {
        RiwayatTransaksiActivity riwayat = payInstalmentAndOpenHistory("6281370000202", "8642");
        String trxId = paidTrxId;
        RecyclerView list = riwayat.findViewById(R.id.rv_riwayat_transaksi);
        TestSupport.idleUntil("the recent history", 10000, () -> list.getChildCount() == 1);
        // The print button on the history card starts PrintStrukActivity, carrying the transaction
        // id in the extra trxid.
        list.getChildAt(0).findViewById(R.id.btn_print_struk).performClick();
        Intent printIntent = nextStarted(PrintStrukActivity.class);
        assertEquals(trxId, printIntent.getStringExtra("trxid"));

        // A paired printer, Bluetooth on.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The shadow adapter reports Bluetooth as on and exactly one bonded device, which the
        // device list screen then offers.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:AA:BB:CC");
        shadowOf(printer).setName("RPP02N");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // The test reads the bytes the app writes to the printer socket through the shadow
        // socket's output sink.
        InputStream printed = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        // The sink blocks on read, so a separate thread drains it into received while the test
        // thread drives the app; both sides lock received so the wait below sees whole writes.
        Thread reader = new Thread(() -> {
            byte[] buf = new byte[4096];
            try {
                for (int n; (n = printed.read(buf)) > 0; ) {
                    synchronized (received) {
                        received.write(buf, 0, n);
                    }
                }
            } catch (Exception ignored) {
                // the test is over
            }
        });
        // Daemon, so a reader still blocked on read cannot keep the JVM alive once the test ends.
        reader.setDaemon(true);
        reader.start();

        ActivityController<PrintStrukActivity> controller = Robolectric.buildActivity(PrintStrukActivity.class, printIntent).setup();
        PrintStrukActivity print = controller.get();
        assertEquals(trxId, ((TextView) print.findViewById(R.id.txt_trxID)).getText().toString());
        print.findViewById(R.id.btn_print).performClick();
        // The print button asks for a device with startActivityForResult; its intent is replayed
        // into BTDeviceListActivity to make the pick.
        ShadowActivity.IntentForResult pick = shadowOf(print).getNextStartedActivityForResult();
        BTDeviceListActivity devices = Robolectric.buildActivity(BTDeviceListActivity.class, pick.intent).setup().get();
        RecyclerView deviceList = devices.findViewById(R.id.rv_bt_device);
        TestSupport.idleUntil("the paired printer", 5000, () -> deviceList.getChildCount() == 1);
        // tap sends a touch down and up to the list instead of calling performClick on the row.
        tap(deviceList, deviceList.getChildAt(0));
        // Picking a device finishes the list screen with a result, which is handed back to the
        // print screen as onActivityResult would get it.
        assertTrue(devices.isFinishing());
        shadowOf(print).receiveResult(pick.intent, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());

        TestSupport.idleUntil("the connection", 10000, () -> "Connected to RPP02N".equals(ShadowToast.getTextOfLatestToast()));
        // Advances the main looper two seconds so that work the app posted with a delay after
        // connecting can run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TestSupport.idleUntil("the printed receipt", 10000, () -> {
            synchronized (received) {
                byte[] b = received.toByteArray();
                // The wait ends when the stream closes with the trailer that the length check
                // below expects: a 3-byte part starting with a line feed, then ESC @ (0x1B 0x40)
                // again. The check for more than 16 bytes keeps the indexing inside the array.
                return b.length > 16 && b[b.length - 5] == 0x0A && b[b.length - 2] == 0x1B && b[b.length - 1] == 0x40;
            }
        });
        // Interrupting may not end a blocked read, which is why the thread was made a daemon.
        reader.interrupt();
        controller.destroy();

        byte[] b = received.toByteArray();
        // ESC @, then the receipt as a GS v 0 raster image 384 dots wide, with dark dots in it.
        assertEquals("1b401d7630", String.format("%02x%02x%02x%02x%02x", b[0], b[1], b[2], b[3], b[4]));
        // Width and height follow the mode byte at index 5 as little-endian 16-bit values, the low
        // byte plus 256 times the high byte. For example, 0x30 0x00 gives 48 bytes per row, and 48
        // times 8 is 384 dots.
        int bytesPerRow = (b[6] & 0xff) + 256 * (b[7] & 0xff);
        int rows = (b[8] & 0xff) + 256 * (b[9] & 0xff);
        assertEquals(48, bytesPerRow);
        // The stream is ESC @ (2 bytes), the image header (8), the image data, the 3-byte part and
        // ESC @ again (2); for example, 100 rows make 2 + 8 + 4800 + 3 + 2 = 4815 bytes.
        assertEquals(2 + 8 + bytesPerRow * rows + 3 + 2, b.length);
        int dark = 0;
        // Counts the set bits in the image data, one per dark dot, so a blank image of the right
        // size fails the next check.
        for (int i = 10; i < 10 + bytesPerRow * rows; i++) dark += Integer.bitCount(b[i] & 0xff);
        assertTrue("dots " + dark, dark > 500);
    }

    /**
     * Set by payInstalmentAndOpenHistory from the confirmation screen's trxID extra; the history
     * card and the print screen are checked against it.
     */
    private String paidTrxId;

    /**
     * An instalment paid from the Bayar screen (Toko grid item 5, "Angsuran"): its biller settles
     * later, so the payment ends in the "in process" alert, whose button opens the history.
     */
    private RiwayatTransaksiActivity payInstalmentAndOpenHistory(String phone, String pin) throws Exception {
        // The 1,200,000 top-up is more than the Rp 1.155.000 the history shows for this bill, so
        // the wallet can pay it.
        signInWithWallet(phone, pin, 1200000);
        // Set before the activity is built, as the Toko grid does before starting it.
        BayarTabsActivity.setNoMenuBayar(3);
        Intent intent = new Intent(App.getContext(), BayarTabsActivity.class).putExtra("isUdinExtras", true)
                .putExtra("isHideLay", true).putExtra("ketContent", (String) null);
        BayarTabsActivity bayar = Robolectric.buildActivity(BayarTabsActivity.class, intent).setup().get();
        // pickProduct fails and lists the offered labels when this biller is missing.
        pickProduct(bayar, R.id.sp_product_name, "FIF Group");
        ((EditText) bayar.findViewById(R.id.et_customer_id)).setText("FIF000123456");
        bayar.findViewById(R.id.b_bayar).performClick();
        // openPinDialog loads the checkout page, follows its payment link and returns the
        // confirmation screen that holds the PIN dialog.
        paidTrxId = openPinDialog(nextStarted(WebViewActivity.class)).getIntent().getStringExtra("trxID");
        enterPin(ShadowDialog.getLatestDialog(), pin);
        // Polls the latest dialog's message until it is the in-process text; while another dialog
        // is latest, a different message or an empty string comes back.
        TestSupport.idleUntil("the in-process alert", 10000,
                () -> latestMessage().equals(bayar.getString(R.string.transaksi_diproses)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return Robolectric.buildActivity(RiwayatTransaksiActivity.class, nextStarted(RiwayatTransaksiActivity.class)).setup().get();
    }

    /** Picks the date range [from, to] with the two date pickers and taps "Cek Status". */
    private static void checkDays(RiwayatTransaksiActivity riwayat, Calendar from, Calendar to) {
        // The pickers are driven in order, start then end: each click opens a DatePickerDialog
        // that becomes the latest dialog, and confirming it fills its field before the next field
        // is clicked.
        int[] fields = {R.id.et_start, R.id.et_end};
        Calendar[] days = {from, to};
        for (int i = 0; i < 2; i++) {
            Calendar day = days[i];
            riwayat.findViewById(fields[i]).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Calendar months are zero-based, as updateDate expects, so they pass through
            // unchanged.
            picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        riwayat.findViewById(R.id.b_check_status).performClick();
    }

    /** A finger tap on a row of the list. */
    private static void tap(RecyclerView list, View row) {
        // Both events share one down time, with the up event 50 ms later, at the row's centre; the
        // coordinates are in list space because getLeft and getTop are relative to the list.
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
