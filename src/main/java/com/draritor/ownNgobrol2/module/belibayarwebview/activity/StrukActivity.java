/*
 * Builds a transaction receipt screen from string extras in the launching Intent. onCreate
 * inflates the layout, initControls binds labels, rows and dividers to fields, and only then does
 * showData read the extras and fill them in. showData dereferences those fields, so it must run
 * after initControls. A value is shown only if it is non-null, non-blank and not the text "NULL"
 * in any letter case; otherwise its label is hidden, and so is its row where one is handled. Two
 * divider views are then shown or hidden depending on whether any row in their group is still
 * visible.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;

public class StrukActivity extends AppCompatActivity {
    private LinearLayout rootView;

    private TextView lblStrukHeader;
    private TextView lblStrukProductName;
    private TextView lblStrukTransactionID;
    private TextView lblStrukTransactionDate;
    private TextView lblStrukTransactionTime;
    private TextView lblStrukTransactionStatus;
    private TextView lblStrukNoMeter;
    private TextView lblStrukStandMeter;
    private TextView lblStrukBulanTahun;
    private TextView lblStrukDenom;
    private TextView lblStrukTotalTagihan;
    private TextView lblStrukJumlahKWH;
    private TextView lblStrukStroomToken;
    private TextView lblStrukOperatorName;
    private TextView lblStrukMSISDN;
    private TextView lblStrukCustomerID;
    private TextView lblStrukTarifDaya;
    private TextView lblStrukCustomerName;
    private TextView lblStrukNominal;
    private TextView lblStrukFooter;

    /**
     * Only the rows passed to setTableRowVisibility follow their value. The header, transaction
     * ID, date-time and status rows are bound but keep whatever visibility the layout gives them.
     */
    private TableRow trStrukHeader;
    private TableRow trStrukProductName;
    private TableRow trStrukTransactionID;
    private TableRow trStrukTransactionDateTime;
    private TableRow trStrukTransactionStatus;
    private TableRow trStrukNoMeter;
    private TableRow trStrukStandMeter;
    private TableRow trStrukBulanTahun;
    private TableRow trStrukDenom;
    private TableRow trStrukTotalTagihan;
    private TableRow trStrukJumlahKWH;
    private TableRow trStrukStroomToken;
    private TableRow trStrukName;
    private TableRow trStrukPulsa;
    private TableRow trStrukPLN;
    private TableRow trStrukOperatorName;
    private TableRow trStrukMSISDN;
    private TableRow trStrukCustomerID;
    private TableRow trStrukTarifDaya;
    private TableRow trStrukCustomerName;
    private LinearLayout llyStrukFooter;
    /**
     * Divider for the operator and MSISDN rows. showData shows it when either of those rows is
     * visible.
     */
    private View vwPulsa;
    /**
     * Divider for the customer ID, tariff, customer name, meter number and stand meter rows.
     * showData shows it when any of those five rows is visible.
     */
    private View vwTagihan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initControls runs, because findViewById looks views up in
        // the inflated content and returns null before that.
        setContentView(R.layout.activity_struk);
        initControls();
        // Called last, because it reads every field that initControls assigns.
        showData();
    }

    /**
     * Each cast assumes the layout id refers to a view of that type. An id that is absent leaves
     * its field null, and showData would then throw a NullPointerException when it sets text or
     * visibility on it.
     */
    private void initControls() {
        lblStrukHeader = (TextView) findViewById(R.id.lblStrukHeader);
        lblStrukProductName = (TextView) findViewById(R.id.lblStrukProductName);
        lblStrukTransactionID = (TextView) findViewById(R.id.lblStrukTransactionID);
        lblStrukTransactionDate = (TextView) findViewById(R.id.lblStrukTransactionDate);
        lblStrukTransactionTime = (TextView) findViewById(R.id.lblStrukTransactionTime);
        lblStrukTransactionStatus = (TextView) findViewById(R.id.lblStrukTransactionStatus);

        lblStrukCustomerID = (TextView) findViewById(R.id.lblStrukCustomerID);
        lblStrukTarifDaya = (TextView) findViewById(R.id.lblStrukTarifDaya);
        lblStrukCustomerName = (TextView) findViewById(R.id.lblStrukCustomerName);
        lblStrukNoMeter = (TextView) findViewById(R.id.lblStrukNoMeter);
        lblStrukStandMeter = (TextView) findViewById(R.id.lblStrukStandMeter);
        lblStrukBulanTahun = (TextView) findViewById(R.id.lblStrukBulanTahun);
        lblStrukDenom = (TextView) findViewById(R.id.lblStrukDenom);
        lblStrukTotalTagihan = (TextView) findViewById(R.id.lblStrukTotalTagihan);
        lblStrukJumlahKWH = (TextView) findViewById(R.id.lblStrukJumlahKWH);
        lblStrukStroomToken = (TextView) findViewById(R.id.lblStrukStroomToken);

        lblStrukOperatorName = (TextView) findViewById(R.id.lblStrukOperatorName);
        lblStrukMSISDN = (TextView) findViewById(R.id.lblStrukMSISDN);
        lblStrukNominal = (TextView) findViewById(R.id.lblStrukNominal);

        lblStrukFooter = (TextView) findViewById(R.id.lblStrukFooter);

        trStrukHeader = (TableRow) findViewById(R.id.trStrukHeader);
        trStrukProductName = (TableRow) findViewById(R.id.trStrukProductName);
        trStrukTransactionID = (TableRow) findViewById(R.id.trStrukTransactionID);
        trStrukTransactionDateTime = (TableRow) findViewById(R.id.trStrukTransactionDateTime);
        trStrukTransactionStatus = (TableRow) findViewById(R.id.trStrukTransactionStatus);
        trStrukNoMeter = (TableRow) findViewById(R.id.trStrukNoMeter);
        trStrukStandMeter = (TableRow) findViewById(R.id.trStrukStandMeter);
        trStrukBulanTahun = (TableRow) findViewById(R.id.trStrukBulanTahun);
        trStrukDenom = (TableRow) findViewById(R.id.trStrukDenom);
        trStrukTotalTagihan = (TableRow) findViewById(R.id.trStrukTotalTagihan);
        trStrukJumlahKWH = (TableRow) findViewById(R.id.trStrukJumlahKWH);
        trStrukStroomToken = (TableRow) findViewById(R.id.trStrukStroomToken);
        trStrukOperatorName = (TableRow) findViewById(R.id.trStrukOperatorName);
        trStrukMSISDN = (TableRow) findViewById(R.id.trStrukMSISDN);
        trStrukCustomerID = (TableRow) findViewById(R.id.trStrukCustomerID);
        trStrukTarifDaya = (TableRow) findViewById(R.id.trStrukTarifDaya);
        trStrukCustomerName = (TableRow) findViewById(R.id.trStrukCustomerName);

        llyStrukFooter = (LinearLayout) findViewById(R.id.llyStrukFooter);

        // Kept as plain View, since only its visibility is ever changed.
        vwPulsa = findViewById(R.id.vwPulsa);
        vwTagihan = findViewById(R.id.vwTagihan);
    }

    /**
     * getStringExtra returns null for a key the Intent lacks. Every missing extra therefore takes
     * the hidden branch of the helpers below.
     */
    private void showData() {
        String strukHeader = getIntent().getStringExtra("strukHeader");
        String strukProductName = getIntent().getStringExtra("strukProductName");
        String strukDate = getIntent().getStringExtra("strukDate");
        String strukTime = getIntent().getStringExtra("strukTime");
        String strukTrxID = getIntent().getStringExtra("strukTrxID");
        String strukOperatorName = getIntent().getStringExtra("strukOperatorName");
        String strukNominal = getIntent().getStringExtra("strukNominal");
        String strukMSISDN = getIntent().getStringExtra("strukMSISDN");
        String strukCustomerID = getIntent().getStringExtra("strukCustomerID");
        String strukNoMeter = getIntent().getStringExtra("strukNoMeter");
        String strukDaya = getIntent().getStringExtra("strukDaya");
        String strukCustomerName = getIntent().getStringExtra("strukCustomerName");
        String strukBulanTahun = getIntent().getStringExtra("strukBulanTahun");
        String strukStandMeter = getIntent().getStringExtra("strukStandMeter");
        String strukDenom = getIntent().getStringExtra("strukDenom");
        String strukTotalTagihan = getIntent().getStringExtra("strukTotalTagihan");
        String strukJumlahKWH = getIntent().getStringExtra("strukJumlahKWH");
        String strukStroomToken = getIntent().getStringExtra("strukStroomToken");
        String strukTransactionStatus = getIntent().getStringExtra("strukTransactionStatus");

        // The composed header is never blank or "NULL", so the header label always stays visible.
        // For example, an absent or " null " extra gives "Struk", while "ABC" gives "Struk\nABC"
        // on two lines.
        setTextViewTextAndVisibility((strukHeader == null || strukHeader.trim().length() == 0 || strukHeader.trim().toUpperCase().equals("NULL")) ? "Struk" : "Struk\n" + strukHeader, lblStrukHeader);
        setTextViewTextAndVisibility(strukProductName, lblStrukProductName);
        // Date and time share trStrukTransactionDateTime, whose visibility is never set here. A
        // missing date hides only its own label, and the row remains.
        setTextViewTextAndVisibility(strukDate, lblStrukTransactionDate);
        setTextViewTextAndVisibility(strukTime, lblStrukTransactionTime);
        // Only the label follows the value here. trStrukTransactionID is not passed to
        // setTableRowVisibility, so the row itself stays as the layout declares it.
        setTextViewTextAndVisibility(strukTrxID, lblStrukTransactionID);
        setTextViewTextAndVisibility(strukOperatorName, lblStrukOperatorName);
        setTextViewTextAndVisibility(strukNominal, lblStrukNominal);
        setTextViewTextAndVisibility(strukMSISDN, lblStrukMSISDN);
        setTextViewTextAndVisibility(strukCustomerID, lblStrukCustomerID);
        setTextViewTextAndVisibility(strukNoMeter, lblStrukNoMeter);
        setTextViewTextAndVisibility(strukDaya, lblStrukTarifDaya);
        setTextViewTextAndVisibility(strukCustomerName, lblStrukCustomerName);
        setTextViewTextAndVisibility(strukBulanTahun, lblStrukBulanTahun);
        setTextViewTextAndVisibility(strukStandMeter, lblStrukStandMeter);
        setTextViewTextAndVisibility(strukDenom, lblStrukDenom);
        setTextViewTextAndVisibility(strukTotalTagihan, lblStrukTotalTagihan);
        setTextViewTextAndVisibility(strukJumlahKWH, lblStrukJumlahKWH);
        setTextViewTextAndVisibility(strukStroomToken, lblStrukStroomToken);
        setTextViewTextAndVisibility(strukTransactionStatus, lblStrukTransactionStatus);

        // Rows use the same test as their labels. This call also sets VISIBLE on valid input, so a
        // row that starts hidden in the layout can be revealed. The nominal value has no row call
        // and only toggles its label.
        setTableRowVisibility(strukProductName, trStrukProductName);
        setTableRowVisibility(strukOperatorName, trStrukOperatorName);
        setTableRowVisibility(strukMSISDN, trStrukMSISDN);
        setTableRowVisibility(strukCustomerID, trStrukCustomerID);
        setTableRowVisibility(strukDaya, trStrukTarifDaya);
        setTableRowVisibility(strukCustomerName, trStrukCustomerName);
        setTableRowVisibility(strukNoMeter, trStrukNoMeter);
        setTableRowVisibility(strukStandMeter, trStrukStandMeter);
        setTableRowVisibility(strukBulanTahun, trStrukBulanTahun);
        setTableRowVisibility(strukDenom, trStrukDenom);
        setTableRowVisibility(strukTotalTagihan, trStrukTotalTagihan);
        setTableRowVisibility(strukJumlahKWH, trStrukJumlahKWH);
        setTableRowVisibility(strukStroomToken, trStrukStroomToken);

        // This reads the visibility set just above, so it must stay after the
        // setTableRowVisibility calls. For example, operator "X" with a null MSISDN makes the
        // operator row VISIBLE, and the divider is shown.
        if (trStrukOperatorName.getVisibility() == View.GONE && trStrukMSISDN.getVisibility() == View.GONE) {
            vwPulsa.setVisibility(View.GONE);
        } else {
            vwPulsa.setVisibility(View.VISIBLE);
        }

        // The billing month, denomination, total, kWh and token rows are not part of this test. If
        // only the token is present, its row shows, but this divider is hidden.
        if (trStrukCustomerID.getVisibility() == View.GONE && trStrukTarifDaya.getVisibility() == View.GONE && trStrukCustomerName.getVisibility() == View.GONE && trStrukNoMeter.getVisibility() == View.GONE && trStrukStandMeter.getVisibility() == View.GONE) {
            vwTagihan.setVisibility(View.GONE);
        } else {
            vwTagihan.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null check comes first so that trim is never called on null. Blank or "NULL" input hides
     * the label. Valid input sets the untrimmed text but never sets VISIBLE, so a label the layout
     * hides stays hidden. For example, "  " trims to length 0 and is hidden, " null" upper-cases
     * to "NULL" and is hidden, and "12345 " is shown with its trailing space.
     */
    private void setTextViewTextAndVisibility(String string, TextView textView) {
        if (string != null) {
            if (string.trim().length() > 0) {
                if (!string.trim().toUpperCase().equals("NULL")) {
                    // The text is set from the original string, not the trimmed one, so
                    // surrounding spaces appear on screen.
                    textView.setText(string);
                } else {
                    textView.setVisibility(View.GONE);
                }
            } else {
                textView.setVisibility(View.GONE);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same three tests as setTextViewTextAndVisibility but touches only visibility.
     * Unlike the label helper, it sets VISIBLE or GONE in every case, so the outcome does not
     * depend on the row's state in the layout.
     */
    private void setTableRowVisibility(String string, TableRow tableRow) {
        if (string != null) {
            if (string.trim().length() > 0) {
                if (!string.trim().toUpperCase().equals("NULL")) {
                    tableRow.setVisibility(View.VISIBLE);
                } else {
                    tableRow.setVisibility(View.GONE);
                }
            } else {
                tableRow.setVisibility(View.GONE);
            }
        } else {
            tableRow.setVisibility(View.GONE);
        }
    }
}
