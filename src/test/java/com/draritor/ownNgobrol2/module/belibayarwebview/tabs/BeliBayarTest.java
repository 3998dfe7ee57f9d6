/*
 * Runs the buy and pay flows end to end through BeliBayarFlow's helpers, checking the wallet
 * through WalletRoutes. A pulsa purchase is checked on the receipt, in the wallet balance and in
 * the saved image and PDF. A bill is paid from the Bayar screen. Numbers of the wrong length are
 * refused, with provider lookups counted in the HTTP log. A wrong PIN and then a short balance are
 * refused. Each test first signs in with its own phone, PIN and top-up amount.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.tabs;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.module.belibayarwebview.activity.StrukNativeActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.activity.WebViewActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.CutCopyPasteEditText;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.StandIns;
import standin.routes.WalletRoutes;

import static com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BeliBayarFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * K1-K3 and L1: buying pulsa and paying a bill from the Beli/Bayar screens the Toko grid opens,
 * paid by wallet PIN to the receipt, which saves as an image and a PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class BeliBayarTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    @Test
    public void pulsaBoughtForANumberAndPaidByPinToAReceiptSavedAsPdf() throws Exception {
        String phone = "6281370000101";
        signInWithWallet(phone, "2468", 100000);
        // The balance is read after the top-up because the wallet adds a transfer code to the
        // amount; the purchase must then take exactly 11,000 off it.
        long before = WalletRoutes.account(phone).balance;

        BeliTabsActivity beli = openBeliPulsa();
        typeNumber(beli, "081234567890");
        pickProduct(beli, R.id.sp_topup_nominal, "Pulsa 10.000 - Rp 11.000");
        assertEquals("TELKOMSEL", ((TextView) beli.findViewById(R.id.tv_provider)).getText().toString());
        beli.findViewById(R.id.b_beli_pulsa).performClick();
        Intent web = nextStarted(WebViewActivity.class);
        // The web view gets the number in international form: the typed 081234567890 becomes
        // 6281234567890.
        assertEquals("6281234567890", web.getStringExtra("intent_accountNumber"));

        StrukNativeActivity struk = pay(web, "2468");
        String trxId = ((TextView) struk.findViewById(R.id.tv_id_transaksi)).getText().toString();
        String receipt = texts(struk.findViewById(R.id.lay_info_struk));
        assertTrue(trxId, trxId.startsWith("NGB"));
        assertTrue(receipt, receipt.contains("Pulsa 10.000 - Rp 11.000") && receipt.contains("081234567890"));
        assertEquals("Rp 11.000", ((TextView) struk.findViewById(R.id.tv_total_amount)).getText().toString());
        // Pulsa 10.000 costs Rp 11.000, so the expected balance is the earlier balance minus
        // 11000.
        assertEquals(before - 11000, WalletRoutes.account(phone).balance);

        shadowOf(struk).clickMenuItem(R.id.action_screenshot);
        // The screenshot is saved in the public pictures folder as ngobrol_trxid_ plus the id,
        // with a space before .jpg; a length above 0 means the file exists and is not empty.
        assertTrue(new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), "ngobrol_trxid_" + trxId + " .jpg").length() > 0);
        shadowOf(struk).clickMenuItem(R.id.action_savepdf);
        // The PDF text is read from page 1 with the PDF library's text extractor and must hold the
        // id, the product and the total.
        File pdf = new File(Key.BASE_DIR_DOC_DOWNLOAD, "Struk PULSA-" + trxId + ".pdf");
        PdfReader reader = new PdfReader(pdf.getPath());
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        reader.close();
        assertTrue(text, text.contains(trxId) && text.contains("Pulsa 10.000 - Rp 11.000") && text.contains("Rp 11.000"));
    }

    @Test
    public void billPaidFromTheBayarScreen() throws Exception {
        String phone = "6281370000102";
        signInWithWallet(phone, "1357", 300000);
        // Toko grid item 3, "Bayar tagihan listrik"
        BayarTabsActivity.setNoMenuBayar(2);
        Intent intent = new Intent(App.getContext(), BayarTabsActivity.class).putExtra("isUdinExtras", true)
                .putExtra("isHideLay", false).putExtra("ketContent", App.getContext().getString(R.string.ket_bayar_tagihan_listrik));
        BayarTabsActivity bayar = Robolectric.buildActivity(BayarTabsActivity.class, intent).setup().get();
        pickProduct(bayar, R.id.sp_product_name, "PLN Pascabayar");
        ((EditText) bayar.findViewById(R.id.et_customer_id)).setText("532110000001");
        bayar.findViewById(R.id.b_bayar).performClick();

        StrukNativeActivity struk = pay(nextStarted(WebViewActivity.class), "1357");
        String receipt = texts(struk.findViewById(R.id.lay_info_struk));
        assertTrue(receipt, receipt.contains("BUDI SANTOSO") && receipt.contains("Rp 245.000"));
        // The total is expected to be 2,500 above the Rp 245.000 shown in the receipt.
        assertEquals("Rp 247.500", ((TextView) struk.findViewById(R.id.tv_total_amount)).getText().toString());
        assertEquals("532110000001", ((TextView) struk.findViewById(R.id.tv_acc_no)).getText().toString());
    }

    @Test
    public void numberOfTheWrongLengthIsRefused() throws Exception {
        signInWithWallet("6281370000103", "1111", 20000);
        BeliTabsActivity beli = openBeliPulsa();
        TextView provider = beli.findViewById(R.id.tv_provider);
        // Lookup count before typing, so each part of the test can assert how many provider
        // lookups it caused.
        int asked = lookups();

        // Too short: the form looks nothing up and has no nominal to buy.
        typeNumber(beli, "0812345");
        // A 300 ms wait with a condition that is already true, only to let pending work run; the
        // label must still show the loading text, so no lookup answer came.
        TestSupport.idleUntil("idle", 300, () -> true);
        assertEquals(beli.getString(R.string.alert_message_loading), provider.getText().toString());
        beli.findViewById(R.id.b_beli_pulsa).performClick();
        // Tapping buy with no nominal picked shows an alert, read through the shadow's message.
        assertEquals(beli.getString(R.string.error_empty_nominal), latestAlert());
        assertEquals(asked, lookups());

        // Too long (pasted): the server knows no operator for it.
        CutCopyPasteEditText field = beli.findViewById(R.id.et_no_hp);
        // Cleared first so the paste replaces the short number instead of extending it.
        field.setText("");
        ((ClipboardManager) beli.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("nomor", "0812345678901234"));
        // The number is pasted through the field's context-menu handler, the path a long-press
        // paste takes, instead of being typed.
        field.onTextContextMenuItem(android.R.id.paste);
        TestSupport.idleUntil("the refusal", 10000,
                () -> provider.getText().toString().equals(beli.getString(R.string.error_invalid_msisdn_short)));
        // Exactly one lookup: the 16-digit number is sent once, and the answer is shown as the
        // short-number error text.
        assertEquals(asked + 1, lookups());
    }

    @Test
    public void wrongPinAndShortBalanceAreRefused() throws Exception {
        String phone = "6281370000104";
        signInWithWallet(phone, "4321", 50000);
        long balance = WalletRoutes.account(phone).balance;
        BeliTabsActivity beli = openBeliPulsa();
        typeNumber(beli, "085712345678");
        pickProduct(beli, R.id.sp_topup_nominal, "Pulsa 100.000 - Rp 99.000");
        beli.findViewById(R.id.b_beli_pulsa).performClick();

        openPinDialog(nextStarted(WebViewActivity.class));
        // The same dialog is used for both tries; after the wrong PIN it must still be showing, so
        // the second PIN goes into it.
        Dialog pin = ShadowDialog.getLatestDialog();
        enterPin(pin, "9999");
        TestSupport.idleUntil("the wrong PIN alert", 10000, () -> latestMessage().contains("PIN yang Anda masukkan salah"));
        assertTrue(pin.isShowing());

        enterPin(pin, "4321");
        TestSupport.idleUntil("the balance alert", 10000, () -> latestMessage().contains("Balance Anda tidak cukup"));
        // The balance alert must leave the wallet unchanged.
        assertEquals(balance, WalletRoutes.account(phone).balance);
        Intent next;
        // Takes every start queued on the application and fails if any of them was the receipt
        // screen.
        while ((next = shadowOf(App.getContext()).getNextStartedActivity()) != null) {
            assertFalse(next.toString(), next.getComponent().getClassName().equals(StrukNativeActivity.class.getName()));
        }
    }

    /**
     * The HTTP log only grows, so callers compare this count with an earlier one.
     */
    private static int lookups() {
        int n = 0;
        for (String line : StandIns.HTTP.log()) if (line.contains("get_product_provider")) n++;
        return n;
    }

    private static String latestAlert() {
        // Unlike latestMessage, reads the message from the shadow of the latest AlertDialog rather
        // than from its message view.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
