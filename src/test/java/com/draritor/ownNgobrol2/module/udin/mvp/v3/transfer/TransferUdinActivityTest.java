/*
 * Moves money between two wallets and checks the balance and both histories. The sender is signed
 * in and topped up; the receiver only gets an account. A transfer below the minimum is refused
 * locally. A valid one goes through a confirmation alert and a result alert, and it clears the
 * account field. The sender's refreshed balance and newest history row show the debit. assertRow
 * then opens the history for each side. For the receiver it is rebuilt directly after the phone in
 * Pref is switched, so that the history is loaded for the receiver's number.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.transfer;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.WalletFixture;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.activity.AktivitasUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.home.HomeUdinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9 transfer and history: an amount sent to a second user leaves one balance for the other. */
@RunWith(RobolectricTestRunner.class)
public class TransferUdinActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    @Test
    public void transferMovesAmountAndShowsInBothHistories() throws Exception {
        String sender = "6281300000401", receiver = "6281300000402";
        TestSupport.signIn(sender, "Fajar");
        WalletFixture.openAccount(sender, "Fajar", "1212", "3171000000000401");
        WalletFixture.openAccount(receiver, "Gita", "3434", "3171000000000402");
        // topUp returns the amount actually credited, and the expected balance below is derived
        // from it, not from the requested 100000.
        long credited = WalletFixture.topUp(sender, 100000);
        HomeUdinActivity home = WalletFixture.login("1212");
        home.findViewById(R.id.menu_transfer_balance).performClick();
        TransferUdinActivity transfer = Robolectric.buildActivity(TransferUdinActivity.class,
                WalletFixture.nextStarted(TransferUdinActivity.class)).setup().get();
        EditText to = (EditText) transfer.findViewById(R.id.txtTransferAccount);
        EditText amount = (EditText) transfer.findViewById(R.id.txtTransferAmmount);

        // Under Config.MinTransferBalance the app refuses before asking the server.
        to.setText("081300000402");
        amount.setText("500");
        // 500 is below the transfer minimum, so the alert comes without any server call.
        transfer.findViewById(R.id.btnTransferBalance).performClick();
        assertEquals(transfer.getString(R.string.error_invalid_ammount), WalletFixture.alertMessage("minimum alert"));
        WalletFixture.clickAlert(DialogInterface.BUTTON_POSITIVE);

        amount.setText("25000");
        transfer.findViewById(R.id.btnTransferBalance).performClick();
        // The confirmation shows the amount with thousands dots: 25000 reads "Rp 25.000".
        assertTrue(WalletFixture.alertMessage("confirm").contains("Jumlah Transfer : Rp 25.000"));
        WalletFixture.clickAlert(DialogInterface.BUTTON_POSITIVE);
        // The expected result text is the string resource with its [receiver] placeholder replaced
        // by the number typed above.
        String done = transfer.getString(R.string.alert_message_transferred_successfully).replace("[receiver]", "081300000402");
        TestSupport.idleUntil("transfer done", 20000, () -> done.equals(WalletFixture.alertMessage("result")));
        // A successful transfer empties the account field.
        assertEquals("", to.getText().toString());

        shadowOf(home).clickMenuItem(R.id.action_refresh);
        TextView balance = (TextView) home.findViewById(R.id.udin_balance);
        // If 100000 was credited, this expects "Rp " + rupiah(75000) + ",00".
        String left = "Rp " + WalletFixture.rupiah(credited - 25000) + ",00";
        TestSupport.idleUntil("sender's balance", 20000, () -> left.equals(balance.getText().toString()));
        home.findViewById(R.id.aktivitas_udin).performClick();
        // The wallet home starts the history screen, so its intent is taken from the activity it
        // started.
        assertRow(AktivitasUdinActivity.class, "Transfer ke 081300000402 (Gita)", "- Rp. 25.000,00");

        // The receiver's own app (its phone in Pref) shows the credit.
        Pref.getInstance().setPhone(receiver);
        // Passing null builds the history without a started intent, as the receiver's own app
        // would open it.
        assertRow(null, "Menerima transfer dari 081300000401 (Fajar)", "+ Rp. 25.000,00");
    }

    /** Opens the history (started by the app, or as the wallet home starts it) and checks its newest row. */
    private static void assertRow(Class<?> started, String title, String nominal) throws Exception {
        // Either intent builds the same screen; only the source of the intent differs.
        AktivitasUdinActivity history = (started == null ? Robolectric.buildActivity(AktivitasUdinActivity.class)
                : Robolectric.buildActivity(AktivitasUdinActivity.class, WalletFixture.nextStarted(started))).setup().get();
        RecyclerView rows = (RecyclerView) history.findViewById(R.id.recycler_history);
        // Rows bind after the history loads asynchronously, so the test polls until position 0 has
        // a view holder.
        TestSupport.idleUntil("history", 20000, () -> rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(title, ((TextView) row.findViewById(R.id.history_title)).getText().toString());
        assertEquals(nominal, ((TextView) row.findViewById(R.id.history_nominal)).getText().toString());
    }
}
