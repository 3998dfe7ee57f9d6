/*
 * Shows the user's transaction history for a chosen date range as a one-column list. On start it
 * requests the last five days for the phone number kept in preferences. After that, two date
 * pickers fill the start and end fields, and the check button validates the range before sending
 * the request. The range is valid when the start is not after the end and it spans at most five
 * days, both ends included. Each request first shows a progress dialog, and the outcome arrives
 * through the listener methods this activity implements, which refill one list shared with the
 * adapter in place.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.belibayarwebview.adapter.GridRiwayatTransaksiAdapter;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.CustomDialogManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.DialogManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.RiwayatTransaksiManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.constant.BeliBayarConstantVar;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallRiwayatTransaksiListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.RecyclerItemClickListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckStatusByDateModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.InfoRiwayatTransaksiModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.DateTimeUtils;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.NetworkUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RiwayatTransaksiActivity extends AppCompatActivity implements View.OnClickListener, OnCallRiwayatTransaksiListener {

    private static final String TAG = RiwayatTransaksiActivity.class.getSimpleName();
    private RecyclerView rvRiwayatTransaksi;
    private ImageView ivScreenshot;
    /**
     * Backing list handed to the adapter in initControls; every load clears and refills this same
     * instance rather than replacing it, so the adapter keeps seeing the current rows after
     * notifyDataSetChanged.
     */
    private List<InfoRiwayatTransaksiModel> infoRiwayatTransaksiModelList2;
    private DialogManager dialogManager;
    private CustomDialogManager customDialogManager;
    private ProgressDialog pDialog;
    private FrameLayout layoutScreenshot;
    private Context context;
    private AlertDialog.Builder alert;
    private RecyclerView.Adapter rvAdapter;
    private RecyclerView.LayoutManager rvLayoutManager;
    private boolean isHide = false;
    private boolean isFavourite = false;

    private EditText etStart, etEnd;
    private DatePickerDialog dpdStart, dpdEnd;
    private Button btnCheckStatus;

    private LinearLayout layoutCekStatus;

    private TextView tvCekStatusWarning, tvNoTransaction;

    /**
     * Single calendar shared by both date picker callbacks: each callback overwrites its year,
     * month and day, then formats it, so it only ever holds the most recently picked date.
     */
    private Calendar myCalendar;
    private int startMonth, endMonth, startYear, endYear;

    /**
     * All four dates are yyyy-MM-dd strings; startDate and endDate are set only by the picker
     * callbacks, the other two only by the automatic five-day load.
     */
    private String startDate, endDate, startDate5DaysBack, endDate5DaysBack;

    private RecyclerView.Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views and the adapter must exist before listeners and pickers are
        // attached, and the first request needs dialogManager from initControls.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riwayat_transaksi);

        initControls();
        setListener();
        initDatePicker();

        // Loads the default last-five-days history without the user picking dates.
        getTheLatesHistory5DaysBack();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_start:
                dpdStart.show();
                break;
            case R.id.et_end:
                dpdEnd.show();
                break;
            case R.id.b_check_status:
                checkStatus();
                break;

        }
    }

    private void initControls() {
        customDialogManager = new CustomDialogManager(this, this);
        alert = new AlertDialog.Builder(this);
        infoRiwayatTransaksiModelList2 = new ArrayList<>();

        pDialog = new ProgressDialog(this);
        // The progress dialog is owned by dialogManager, which shows it before each request and
        // hides it on failure.
        dialogManager = new DialogManager(this, false, pDialog);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.label_check_status_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        layoutCekStatus = findViewById(R.id.lin_layout_cek_status);
        etStart = findViewById(R.id.et_start);
        etEnd = findViewById(R.id.et_end);
        btnCheckStatus = findViewById(R.id.b_check_status);
        tvCekStatusWarning = findViewById(R.id.tv_cek_status_warning);

        rvRiwayatTransaksi = findViewById(R.id.rv_riwayat_transaksi);
        layoutScreenshot = findViewById(R.id.layout_screenshot);
        ivScreenshot = findViewById(R.id.iv_screenshot);
        // A grid with a span of 1 lays rows out as a single-column list.
        rvLayoutManager = new GridLayoutManager(this, 1);
        rvRiwayatTransaksi.setHasFixedSize(true);
        rvRiwayatTransaksi.setLayoutManager(rvLayoutManager);

        mAdapter = new GridRiwayatTransaksiAdapter(this, infoRiwayatTransaksiModelList2, this, layoutScreenshot, ivScreenshot);
        rvRiwayatTransaksi.setAdapter(mAdapter);

        tvNoTransaction = findViewById(R.id.tv_no_transaction);
        tvNoTransaction.setVisibility(View.GONE);
    }

    private void setListener() {
        etStart.setOnClickListener(this);
        etEnd.setOnClickListener(this);
        btnCheckStatus.setOnClickListener(this);
        rvRiwayatTransaksi.addOnItemTouchListener(new RecyclerItemClickListener(context,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                    }

                }));
    }

    private void initDatePicker() {
        // Non-focusable fields cannot be typed into, so a tap reaches onClick and opens the picker
        // instead of the keyboard; the text therefore only changes through the picker callbacks.
        etStart.setFocusable(false);
        etEnd.setFocusable(false);

        myCalendar = Calendar.getInstance();

        // Both dialogs open on today's date, read once here when the activity is created.
        int year = myCalendar.get(Calendar.YEAR);
        int month = myCalendar.get(Calendar.MONTH);
        int day = myCalendar.get(Calendar.DATE);

        DatePickerDialog.OnDateSetListener startDate = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                hideKeyboard();
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabelDateStart();
            }

        };

        DatePickerDialog.OnDateSetListener endDate = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                hideKeyboard();
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabelDateEnd();
            }

        };

        dpdStart = new DatePickerDialog(this, R.style.datepicker, startDate, year, month, day);
        dpdEnd = new DatePickerDialog(this, R.style.datepicker, endDate, year, month, day);

        etStart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dpdStart.show();
                }
            }
        });
        etEnd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dpdEnd.show();
                }
            }
        });
    }

    private void updateLabelDateStart() {
        // Locale.US keeps the digits ASCII whatever the device locale, so the text compares and
        // parses the same way everywhere.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        startDate = sdf.format(myCalendar.getTime());
        etStart.setText(startDate);

        // Month and year are parsed back out of the formatted string, e.g. 2021-03-07 gives the
        // values of 2021 and March as DateTimeUtils returns them.
        startMonth = DateTimeUtils.getMonth(startDate);
        startYear = DateTimeUtils.getYear(startDate);
    }

    private void updateLabelDateEnd() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        endDate = sdf.format(myCalendar.getTime());
        etEnd.setText(endDate);

        endMonth = DateTimeUtils.getMonth(endDate);
        endYear = DateTimeUtils.getYear(endDate);
    }

    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        // Without a focused view there is no window token to close the keyboard from, so nothing
        // is done.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Refresh reuses the picked range if both fields are filled, otherwise reloads the
            // default five days.
            case R.id.action_refresh:
                refreshRiwayatTransaksi();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void checkStatus() {
        if (NetworkUtils.isDeviceOnline(this)) {
            // The list is emptied and the adapter notified before validation, so old rows
            // disappear even when the check below only shows an alert.
            if (infoRiwayatTransaksiModelList2.size() > 0) {
                infoRiwayatTransaksiModelList2.clear();
            }
            mAdapter.notifyDataSetChanged();

            if (etStart != null && etEnd != null) {
                // Both fields are filled only by the picker callbacks, which also set startDate
                // and endDate, so this check ensures those strings exist before they are compared.
                if (etStart.getText().toString().trim().length() > 0 &&
                        etEnd.getText().toString().trim().length() > 0) {

                    // Comparing yyyy-MM-dd strings as text gives chronological order, e.g.
                    // "2021-03-09" is less than "2021-03-10", so a negative result means the end
                    // date is before the start.
                    if (endDate.compareTo(startDate) < 0) {
                        dialogManager.showAlert(false, "Tanggal awal lebih besar dari tanggal akhir");
                    } else {
                        Log.d(TAG, "Device Online");

                        // The selected period, both ends included, may span at most 5 days
                        int diffInDays = (int) DateTimeUtils.getDifferenceInTwoDate(startDate, endDate) + 1;
                        // With a difference of 4 days, such as 2021-03-01 to 2021-03-05,
                        // diffInDays is 5 and is accepted; 2021-03-01 to 2021-03-06 gives 6 and is
                        // rejected.
                        if (diffInDays <= 5) {
                            // Requests go out with the phone number from preferences, the picked
                            // range and the fixed value "2".
                            CheckStatusByDateModel checkStatusByDateModel = new CheckStatusByDateModel(
                                    Pref.getInstance().getPhone(),
                                    startDate,
                                    endDate,
                                    "2");
                            callCheckStatusApi(checkStatusByDateModel);
                        } else {
                            dialogManager.showAlert(false, "Periode transaksi yang dapat dipilih hanya 5 hari");
                        }
                    }
                } else {
                    dialogManager.showAlert(false, getString(R.string.error_date_null));
                }
            }

            hideKeyboard();
        } else {
            dialogManager.showAlert(false, getString(R.string.no_connection));
        }
    }

    private void callCheckStatusApi(CheckStatusByDateModel checkStatusByDateModel) {
        // Connectivity is checked again because this method is also reached from the automatic
        // load, which skips checkStatus.
        if (NetworkUtils.isDeviceOnline(this)) {
            // The progress dialog is shown before the call; the failure callback hides it again.
            dialogManager.showPdialog();
            // The outcome is delivered to onCallRiwayatTransaksiListenerSuccess or
            // onCallRiwayatTransaksiListenerFailed.
            new RiwayatTransaksiManager(this, dialogManager).callCheckStatusByDateApi(checkStatusByDateModel);
        } else {
            dialogManager.showAlert(true, getString(R.string.no_connection));
        }
    }

    private void getTheLatesHistory5DaysBack() {
        String phone = Pref.getInstance().getPhone();

        // If parsing fails the two fields keep their previous values, null on the first run, and
        // the request below is still sent with them.
        try {
            startDate5DaysBack = DateTimeUtils.get5DaysBefore();
            endDate5DaysBack = DateTimeUtils.getCurrentDateYYYYMMDD();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Uses the same request shape as a manual check, only with the computed five-day window.
        CheckStatusByDateModel checkStatusByDateModel = new CheckStatusByDateModel(
                phone, startDate5DaysBack, endDate5DaysBack, "2");
        callCheckStatusApi(checkStatusByDateModel);
    }

    @Override
    public void onCallRiwayatTransaksiListenerSuccess(List<InfoRiwayatTransaksiModel> modelList) {
        tvNoTransaction.setVisibility(View.GONE);

        // Replaces all rows with the new result instead of appending, so repeated loads do not
        // duplicate entries.
        if (infoRiwayatTransaksiModelList2.size() > 0) {
            infoRiwayatTransaksiModelList2.clear();
        }

        for (int i = 0; i < modelList.size(); i++) {
            infoRiwayatTransaksiModelList2.add(modelList.get(i));
        }

        // A new adapter is built only when none exists; otherwise the existing one, which already
        // holds the shared list, is just notified.
        if (mAdapter == null) {
            mAdapter = new GridRiwayatTransaksiAdapter(this, infoRiwayatTransaksiModelList2, this, layoutScreenshot, ivScreenshot);
            rvRiwayatTransaksi.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
            rvRiwayatTransaksi.invalidate();
        }
    }

    @Override
    public void onCallRiwayatTransaksiListenerFailed(String message, int errorCode) {
        dialogManager.hidePDialog();

        // On any failure the list is emptied and a fresh adapter is attached, so the screen shows
        // no rows from an earlier request.
        if (infoRiwayatTransaksiModelList2.size() > 0) {
            infoRiwayatTransaksiModelList2.clear();
        }
        mAdapter = new GridRiwayatTransaksiAdapter(this, infoRiwayatTransaksiModelList2, this, layoutScreenshot, ivScreenshot);
        rvRiwayatTransaksi.setAdapter(mAdapter);

        switch (errorCode) {
            // Only this code shows the empty-state text and code 15 shows a generic error alert;
            // every other code leaves just the emptied list.
            case BeliBayarConstantVar.ERROR_NO_TRANSACTION_FOUND3:
                tvNoTransaction.setVisibility(View.VISIBLE);
                break;
            case 15:
                dialogManager.showAlert(true, getString(R.string.error_unknown));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the toolbar up arrow both go here, so leaving this screen always opens the home
        // activity and finishes this one.
        startActivity(new Intent(this, Act_Home.class));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_riwayat_transaksi, menu);
        return true;
    }

    private void refreshRiwayatTransaksi() {
        if (NetworkUtils.isDeviceOnline(this)) {
            if (infoRiwayatTransaksiModelList2.size() > 0) {
                infoRiwayatTransaksiModelList2.clear();
            }

            // If both date fields are filled, the picked range is checked again through the same
            // validation; if either is empty, the automatic five-day request is sent.
            if (etStart.getText().toString().trim().length() > 0 &&
                    etEnd.getText().toString().trim().length() > 0) {
                checkStatus();
            } else {
                getTheLatesHistory5DaysBack();
            }
        } else {
            dialogManager.showAlert(false, getString(R.string.no_connection));
        }
    }
}
