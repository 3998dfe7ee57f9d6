/*
 * Sets up a paired Bluetooth printer for a user who has already bought a PLN token. The test goes
 * from history to the paid detail and its receipt, then prints the receipt through the device
 * picker while a daemon thread collects the bytes sent to the printer socket. Last, it changes the
 * service fee on the receipt editor and checks the new total. tap sends a real down/up touch pair
 * because this list reacts to touch events rather than to clicks.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.belibayarwebview.activity.BTDeviceListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.clickRow;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.detailBinding;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.nextStarted;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.row;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** T7: the receipt of a paid transaction, printed on a paired Bluetooth printer, and edited. */
@RunWith(RobolectricTestRunner.class)
public class ShopStrukTest {

    @Before
    public void setUp() throws Exception {
        // This resets the shop singletons, and paidUser depends on that when it reads
        // ShopPreference.
        ShopFixture.freshShopProcess();
    }

    /** A finger tap on a row of a list that reacts to touches (RecyclerItemClickListener). */
    private static void tap(RecyclerView list, int position) throws Exception {
        // row() waits until the item is laid out, so its position and size are real.
        View item = row(list, position);
        // getLeft and getTop are measured in the list's own coordinates, so the centre point can
        // go straight to list.dispatchTouchEvent.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so the pair arrives as a
        // short tap with no movement.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void receiptOfPaidTokenPrintsOnPairedPrinterAndIsEdited() throws Exception {
        // The earlier purchase was PLN20 at 21500 for subscriber 14234567890, and the receipt and
        // editor checks below depend on these values.
        Act_Home home = ShopFixture.paidUser("6281211110006", "Fajar Struk", "PLN20", 21500, "14234567890");

        // A paired receipt printer; what reaches its socket is collected.
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Printer 58mm");
        shadowOf(bt).setBondedDevices(Collections.singleton(printer));
        // Bytes written to this socket by the app come out of the sink below.
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        final InputStream sink = shadowOf(socket).getOutputStreamSink();
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The sink is read byte by byte on a separate thread. The loop ends when the stream
        // returns -1 or throws on close.
        Thread reader = new Thread(() -> {
            try {
                // Each write holds the lock on printed because the main-thread check reads the
                // same buffer.
                for (int b; (b = sink.read()) >= 0; ) synchronized (printed) { printed.write(b); }
            } catch (IOException closed) {
            }
        });
        // As a daemon, the reader does not keep the JVM alive if the sink never closes.
        reader.setDaemon(true);
        reader.start();

        // History -> detail (paid) -> its receipt.
        clickRow((RecyclerView) ShopFixture.history(home, 1).findViewById(R.id.list_history), 0);
        final Act_ShopDetailHistory detail = start(nextStarted(Act_ShopDetailHistory.class));
        final RecyclerView detailInfo = (RecyclerView) detail.findViewById(R.id.listInfo);
        // The detail opened from history shows two info rows, and the test waits for both before
        // opening the receipt.
        TestSupport.idleUntil("receipt rows on the detail", 20000, () -> detailInfo.getAdapter().getItemCount() == 2);
        detailBinding(detail).strukMenuLayout.performClick();
        Act_ShopStruk struk = start(nextStarted(Act_ShopStruk.class));
        RecyclerView lines = (RecyclerView) struk.findViewById(R.id.listInfo);
        // Row 0 of the receipt shows the subscriber number of the earlier purchase.
        assertEquals("14234567890", ((TextView) row(lines, 0).findViewById(R.id.itemValue)).getText().toString());
        // Row 1 must be four groups of four digits joined by dashes, for example
        // 1234-5678-9012-3456.
        assertTrue(((TextView) row(lines, 1).findViewById(R.id.itemValue)).getText().toString().matches("(\\d{4}-){3}\\d{4}"));
        assertEquals("Simpan struk ini sebagai bukti pembayaran yang sah.",
                ((TextView) struk.findViewById(R.id.wordingBottom)).getText().toString());

        // Print: "Cetak" -> yes -> the paired printer -> the receipt image goes to its socket.
        shadowOf(struk).clickMenuItem(R.id.action_print);
        // The positive button of the print prompt moves on to the Bluetooth device picker.
        ShopFixture.clickAlert(DialogInterface.BUTTON_POSITIVE);
        Intent pick = nextStarted(BTDeviceListActivity.class);
        BTDeviceListActivity devices = start(pick);
        tap((RecyclerView) devices.findViewById(R.id.rv_bt_device), 0);
        // Picking the bonded printer row makes the picker finish with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(devices).getResultCode());
        // The picker's result is passed to the receipt screen by hand, and the receipt screen then
        // connects to the chosen device.
        shadowOf(struk).receiveResult(pick, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        // String.valueOf turns a missing toast into "null", so the wait keeps going until a
        // "Connected to" toast appears.
        TestSupport.idleUntil("printer connected", 20000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Connected to"));
        // Moving the looper on 3 s lets the app begin printing after the connection.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // ESC @, the picture as GS v 0 ..., three LF, ESC @.
        TestSupport.idleUntil("receipt printed", 20000, () -> {
            synchronized (printed) {
                // ISO-8859-1 turns each byte into exactly one character, so control bytes compare
                // as they are and the length equals the byte count.
                String b = new String(printed.toByteArray(), "ISO-8859-1");
                // The length must exceed 1000, so framing bytes alone do not pass and image data
                // has to be there.
                return b.startsWith("\u001B@\u001Dv0") && b.endsWith("\n\n\n\u001B@") && b.length() > 1000;
            }
        });

        // Edit: the fee line changed on the editor changes its total.
        shadowOf(struk).clickMenuItem(R.id.action_edit);
        Act_ShopStrukEditor editor = start(nextStarted(Act_ShopStrukEditor.class));
        // Clicking the fee field opens Act_ShopEditValue, and editValue then answers it.
        editor.findViewById(R.id.serviceFee).performClick();
        ShopFixture.editValue(editor, "1500");
        assertEquals("Rp 1.500", ((TextView) editor.findViewById(R.id.serviceFee)).getText().toString());
        // The new total is the 21500 price plus the 1500 fee entered: 23000.
        assertEquals("Rp 23.000", ((TextView) editor.findViewById(R.id.totalAmount)).getText().toString());
    }
}
