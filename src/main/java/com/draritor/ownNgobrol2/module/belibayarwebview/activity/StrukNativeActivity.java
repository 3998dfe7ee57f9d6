/*
 * Shows a transaction receipt filled from Intent extras and lets the user save it as a JPEG
 * screenshot or as a PDF. onCreate binds the views, turns the "chartTable" JSON extra into
 * label/value rows, fills the fixed fields, then packs the kept *Pdf copies and the parsed JSON
 * into a StrukNatifModel. That last step only reads the fields the earlier steps set, so it must
 * run after them. The options menu either captures the scroll content minus its button area or
 * hands the model to PdfManager. Both the back key and the back button open the home activity.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.general.utils.ScreenshotUtils;
import com.draritor.ownNgobrol2.module.pdf.PdfManager;
import com.draritor.ownNgobrol2.module.pdf.StrukNatifModel;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

public class StrukNativeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built once at the end of onCreate and read by the save-PDF menu action, so it is null until
     * createPdfContent has run.
     */
    StrukNatifModel strukNatifModel;
    Button bBackStruk;
    private TextView tvTglTransaksi, tvIdTransaksi, tvAccNo, tvTotalAmount, tvPaymentStatus, tvBillerStatus, tvinformasi, tvPeriodeTitle, tvPeriodeValue,
            tvPesanBiller;
    private ImageView imgScreenshot;
    private FrameLayout layoutScreenshot;
    private TextView title, info;
    private LinearLayout layoutInfo;
    private LinearLayout rootLayout;

    /**
     * Copies of the shown values kept for the PDF model. periodePdf, pesanBillerPdf and
     * informasiPdf stay null when their extra is missing or filtered out.
     */
    private String tglTransaksiPdf;
    private String idTransaksiPdf;
    private String accountNumberPdf;
    private String totalPembayaranPdf;
    private String paymentStatusPdf;
    private String billerStatusPdf;
    private String informasiPdf;
    private String productSubGroup;
    private String pesanBillerPdf;
    private String periodePdf;
    /**
     * Parsed chart table passed to the PDF model; stays null when the extra is "-" or "[]" or its
     * text is not valid JSON.
     */
    private JSONObject jsonObject;

    /**
     * Set in showScreenshot from the platform short animation time and used by both the fade-in
     * and the fade-out.
     */
    private int animationDuration;

    /**
     * The scroll view's single child is measured to size the screenshot, and the heights of
     * layButtonStruk's children are subtracted from it.
     */
    private ScrollView svStruk;
    private LinearLayout layButtonStruk;
    private LinearLayout layStrukWithoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belibayar_checkout_struk_wv);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Views must be bound first, because the two following steps write into them.
        initControls();
        parsingChartTable();
        getExtraIntentAndSetToStruk();
        // Must stay last: the model takes the field values as they are at this moment, and later
        // changes to those fields are not copied into it.
        createPdfContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_struk, menu);
        MenuItem itemS = menu.findItem(R.id.action_screenshot);
        MenuItemCompat.getActionProvider(itemS);

        MenuItem itemSP = menu.findItem(R.id.action_savepdf);
        MenuItemCompat.getActionProvider(itemSP);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Uses the cropped capture of the scroll content rather than takeScreenshot, which
            // captures rootLayout whole.
            case R.id.action_screenshot:
                takeScreenshot2();
                return true;
            case R.id.action_savepdf:
                createPdfFile(strukNatifModel);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void parsingChartTable() {
        // The extras must hold a non-null "chartTable" string; the values "-" and "[]" mean there
        // is no table to show.
        String jsonChartTable = getIntent().getExtras().getString("chartTable");
        if (!jsonChartTable.equals("-") && !jsonChartTable.equals("[]")) {
            try {
                jsonObject = new JSONObject(getIntent().getExtras().getString("chartTable"));
                Iterator<String> keys = jsonObject.keys();
                LayoutInflater.from(this);
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Every value must be a JSON string. Any other type makes this cast throw,
                    // which ends the loop and keeps the rows already added.
                    String value = (String) jsonObject.get(key);
                    TextView keyItem = new TextView(this);
                    TextView valueItem = new TextView(this);

                    keyItem.setText(key);
                    valueItem.setText(value);
                    keyItem.setTextSize(14);
                    valueItem.setTextSize(12);

                    // Margins are in pixels. A labelled row puts 14 px above its key and 6 px
                    // above its value, so each value sits close under its label.
                    ViewGroup.MarginLayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams1.setMargins(0, 6, 0, 0);

                    ViewGroup.MarginLayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams2.setMargins(0, 14, 0, 0);

                    // Keys starting with "noTitle" hide their label and show only the value with
                    // 14 px above and below. For example {"noTitle1":"text"} adds just one line
                    // reading "text".
                    if (key.startsWith("noTitle")) {
                        ViewGroup.MarginLayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams3.setMargins(0, 14, 0, 14);
                        keyItem.setVisibility(View.GONE);
                        valueItem.setLayoutParams(layoutParams3);

                    } else {
                        keyItem.setLayoutParams(layoutParams2);
                        valueItem.setLayoutParams(layoutParams1);
                    }
                    layoutInfo.addView(keyItem);
                    layoutInfo.addView(valueItem);
                    // The container is made visible only once at least one row has been added, so
                    // an empty object leaves it as the layout defines it.
                    layoutInfo.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // A parse or cast failure is only logged, and the receipt shows without the
                // remaining rows.
                e.printStackTrace();
            }
        }
    }

    private void initControls() {
        tvTglTransaksi = (TextView) findViewById(R.id.tv_tgl_transaksi);
        tvIdTransaksi = (TextView) findViewById(R.id.tv_id_transaksi);
        tvAccNo = (TextView) findViewById(R.id.tv_acc_no);
        tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        tvPaymentStatus = (TextView) findViewById(R.id.tv_payment_status);
        tvBillerStatus = (TextView) findViewById(R.id.tv_biller_status);
        tvinformasi = (TextView) findViewById(R.id.tv_informasi);
        tvPeriodeTitle = (TextView) findViewById(R.id.tv_periode_title);
        tvPeriodeValue = (TextView) findViewById(R.id.tv_periode_value);
        bBackStruk = (Button) findViewById(R.id.b_back_struk);
        tvPesanBiller = (TextView) findViewById(R.id.info_biller);
        layoutInfo = (LinearLayout) findViewById(R.id.lay_info_struk);
        rootLayout = (LinearLayout) findViewById(R.id.linearLayout3);
        layoutScreenshot = (FrameLayout) findViewById(R.id.layout_screenshot);
        imgScreenshot = (ImageView) findViewById(R.id.iv_screenshot);
        svStruk = (ScrollView) findViewById(R.id.sv_struk);
        layButtonStruk = (LinearLayout) findViewById(R.id.lay_button_struk);
        layStrukWithoutButton = (LinearLayout) findViewById(R.id.lay_info_struk_without_button);
        bBackStruk.setOnClickListener(this);
    }

    private void getExtraIntentAndSetToStruk() {
        String DatePurc = getIntent().getStringExtra("trxTime");
        String TransID = getIntent().getStringExtra("trxID");
        String AccountId = getIntent().getStringExtra("accountNumber");
        String AmountPurch = getIntent().getStringExtra("totalAmount");
        String PaymentSts = getIntent().getStringExtra("paymentStatus");
        String BillerSts = getIntent().getStringExtra("billerStatus");
        String Inf = getIntent().getStringExtra("informasi");
        productSubGroup = getIntent().getStringExtra("productSubGroup");
        if (Inf != null) {
            // The text arrives with escape sequences left literal. A backslash followed by n
            // becomes a real line break and "\/" becomes "/", so "Token\\n1234" shows on two
            // lines.
            Inf = Inf.replace("\\n", System.getProperty("line.separator")).replace("\\/", "/");
            informasiPdf = Inf;
        }

        String PesanBiller = getIntent().getStringExtra("pesanBiller");
        if (getIntent().getStringExtra("period") != null) {
            // The period is shown only when it is non-empty and not "0". Otherwise the title and
            // value keep their layout visibility and periodePdf stays null.
            if (!getIntent().getStringExtra("period").equals("") && !getIntent().getStringExtra("period").equals("0")) {
                String Period = getIntent().getStringExtra("period");
                tvPeriodeTitle.setVisibility(View.VISIBLE);
                tvPeriodeValue.setVisibility(View.VISIBLE);
                tvPeriodeValue.setText(Period);
                periodePdf = Period;
            }
        }

        tvTglTransaksi.setText(DatePurc);
        tvIdTransaksi.setText(TransID);
        tvAccNo.setText(AccountId);
        tvTotalAmount.setText(AmountPurch);

        if (PaymentSts != null) {
            tvPaymentStatus.setText(PaymentSts);
            paymentStatusPdf = PaymentSts;
        } else
            tvPaymentStatus.setVisibility(View.INVISIBLE);

        tvBillerStatus.setText(BillerSts);

        if (Inf != null) {
            tvinformasi.setText(Inf);
            informasiPdf = Inf;
        }

        if (PesanBiller != null) {
            // The literal text "null" is treated as absent, the same as an empty string.
            if (!PesanBiller.equals("null") && !PesanBiller.equals("")) {
                tvPesanBiller.setText(PesanBiller);
                tvPesanBiller.setVisibility(View.VISIBLE);
                pesanBillerPdf = PesanBiller;
            }
        }

        // untuk pdf
        tglTransaksiPdf = DatePurc;
        idTransaksiPdf = TransID;
        accountNumberPdf = AccountId;
        totalPembayaranPdf = AmountPurch;
        // This reassignment means the PDF gets the raw extra, including null when it was missing.
        paymentStatusPdf = PaymentSts;
        billerStatusPdf = BillerSts;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back_struk:
                // Starts the home activity without finishing this one.
                Intent intent = new Intent(StrukNativeActivity.this, Act_Home.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close this screen and only opens home.
        startActivity(new Intent(StrukNativeActivity.this, Act_Home.class));
    }

    /**
     * Captures rootLayout exactly as it is shown on screen.
     */
    private void takeScreenshot() {
        Bitmap bitmap = ScreenshotUtils.getScreenShot(rootLayout);
        if (bitmap != null) {
            File imgFolder = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).toString());
            File file = ScreenshotUtils.store(bitmap, "ngobrol_trxid_" + tvIdTransaksi.getText() + " .jpg", imgFolder);
            // The status flag reports the outcome of store. It is cleared after a success so that
            // a later capture does not read a stale true.
            if (ScreenshotUtils.getStatus()) {
                Toast.makeText(this, R.string.screenshot_success, Toast.LENGTH_LONG).show();
                ScreenshotUtils.setStatus(false);
                showScreenshot(file);
                // Registering the file with the media scanner makes it appear in gallery apps.
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                // Recycled only after the file has been written and shown, since the bitmap is no
                // longer needed.
                bitmap.recycle();
            } else
                Toast.makeText(this, R.string.failed_screenshot, Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(this, R.string.failed_screenshot, Toast.LENGTH_SHORT).show();
    }

    private void takeScreenshot2() {

        // Uses the width of the scroll view's child, which is the full content size and not just
        // the visible viewport.
        int widthScreenshot = svStruk.getChildAt(0).getWidth();

        int heightLayButton = 0;
        for (int i = 0; i < layButtonStruk.getChildCount(); i++) {
            heightLayButton += layButtonStruk.getChildAt(i).getHeight();
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.b_screenshot).getLayoutParams();
        // The screenshot button counts both of its vertical margins, the back button only its top
        // margin.
        int margin1 = layoutParams.topMargin + layoutParams.bottomMargin;

        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) findViewById(R.id.b_back_struk).getLayoutParams();
        int margin2 = layoutParams2.topMargin;


        int totalHeightLayButton = heightLayButton + margin1 + margin2;
        // Example: content 1800 px tall, two buttons of 120 px, margins 16+16 and 16 give
        // 1800-(240+48)=1512, so the bottom 288 px of the content are left out of the image.
        int heightScreenshot = svStruk.getChildAt(0).getHeight() - (totalHeightLayButton);

        Bitmap bitmap = ScreenshotUtils.getScreenShotCustomSize(svStruk, heightScreenshot, widthScreenshot);
        if (bitmap != null) {
            File imgFolder = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).toString());
            File file = ScreenshotUtils.store(bitmap, "ngobrol_trxid_" + tvIdTransaksi.getText() + " .jpg", imgFolder);
            if (ScreenshotUtils.getStatus()) {
                Toast.makeText(this, R.string.screenshot_success, Toast.LENGTH_LONG).show();
                ScreenshotUtils.setStatus(false);
                showScreenshot(file);
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                bitmap.recycle();
            } else
                Toast.makeText(this, R.string.failed_screenshot, Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(this, R.string.failed_screenshot, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fades a preview overlay in, then after 2000 ms fades it out and sets it to GONE.
     */
    private void showScreenshot(File file) {
        Uri uri = null;
        // With a null file no image is set, but the overlay still animates with whatever image it
        // already holds.
        if (file != null)
            uri = Uri.fromFile(file);

        animationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        if (uri != null)
            imgScreenshot.setImageURI(uri);

        layoutScreenshot.setAlpha(0f);
        layoutScreenshot.setVisibility(View.VISIBLE);
        layoutScreenshot.animate()
                .alpha(1f)
                .setDuration(animationDuration)
                .setListener(null);

        // The Handler is bound to the looper of the calling thread, here the UI thread, so the
        // fade-out runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutScreenshot.animate()
                        .alpha(0f)
                        .setDuration(animationDuration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                layoutScreenshot.setVisibility(View.GONE);
                            }
                        });
            }
        }, 2000);
    }

    private void createPdfFile(StrukNatifModel strukNatif) {
        // Passes the fixed title, the product sub-group read from the extras and the constant 1
        // straight to PdfManager.
        new PdfManager().createPdfFile(this, "STRUK PEMBELIAN", strukNatif, productSubGroup, 1);
    }

    private void createPdfContent() {
        // The JSON table is passed as the parsed object, so it is null when the chart table was
        // absent or failed to parse.
        strukNatifModel = new StrukNatifModel(tglTransaksiPdf, idTransaksiPdf, accountNumberPdf,
                periodePdf, totalPembayaranPdf, paymentStatusPdf, billerStatusPdf, informasiPdf,
                pesanBillerPdf, jsonObject);
    }
}
