/*
 * Runs the top-up screen: the user picks a bank from a dialog list, types an amount and submits,
 * and the activity then shows a second dialog with transfer details and a confirm button. It is
 * the view side of a presenter pair. onCreate attaches a TopupPresenter, every network request
 * goes through it, and results come back through the ITopupView callbacks, which dismiss the
 * shared progress dialog before updating views. The parallel bank lists, the selected index pos
 * and the values from the top-up response (uniqueCode, nominal, confirmID) are shared state that
 * the later formatting and confirm steps read. The calls run in order: bank list load, then top-up
 * request, then confirm, and a successful confirm blocks any further confirm.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.topup;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.NetworkUtils;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.adapter.TopupListOfBankAdapter;
import com.squareup.picasso.Picasso;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class TopupActivity extends AppCompatActivity implements TopupInterface.ITopupView, View.OnClickListener{
    private RelativeLayout layPilihBank;

    private TextView dTvIdTransaksi;
    private TextView dTvTopUpNominalPay;
    private TextView dTvBankName;
    private TextView dTvExpireTranferDate;
    private TextView dTvAccountBankName;
    private TextView dTvNoRek;
    private TextView tvTouUpWarning;

    private TextView tvBankName;
    private TextView tvPilihBank;

    private EditText etTopUpNominal;
    private ImageView ivBankLogo;
    private ImageView dIvBankLogo;

    private Dialog dialogListOfBank;
    private Dialog dialogTopUpSekarang;
    private ProgressDialog progressDialog;
    private DisplayMetrics metrics;

    private TopupInterface.ITopupPresenter presenter;
    private TopupInterface.ITopupAPI presenterAPI;

    private RecyclerView rvListOfBanks;
    private RecyclerView.Adapter rvAdapter;
    private RecyclerView.LayoutManager rvLayoutManager;

    /**
     * Parallel lists filled by viewListBankSuccess: index i of listBankID, listBankName and
     * listLogoUrl describes the same bank, and pos indexes into all three.
     */
    private List<String> listBankName;
    private List<String> listBankID;
    private List<String> listLogoUrl;
    /**
     * Local drawable fallback, used by the item click only when listLogoUrl is empty; it holds a
     * single entry, so only position 0 can be served from it.
     */
    private List<Integer> listBankLogo;

    private LinearLayout layTopUpSekarang;
    private Button btnTopUpConfirm;

    /**
     * Index of the chosen bank. It stays 0 until a row is tapped, so a submit without a tap uses
     * the first bank, whose name and logo viewListBankSuccess shows by default.
     */
    private int pos;
    private String nominal;
    /**
     * Filled from the top-up response. uniqueCode must be assigned before setCurrencyFormat runs,
     * because viewCurrencyFormat reads it to build both texts.
     */
    private String uniqueCode;
    private String confirmID;
    /**
     * Turns true only after a successful confirm; a failed confirm leaves it false so the user can
     * retry.
     */
    private boolean isConfirm = false;

    // CONSTANT
    public static int NO_DIALOG_LIST_BANK = 1;
    /**
     * Dialog numbers passed to onSetLayoutDialog; they must match the presenter's switch cases 1
     * (bank list) and 2 (confirm dialog).
     */
    public static int NO_DIALOG_TOPUP_CONFIRM = 2;

    /**
     * The bank list request starts only when the device is online. Offline, the alert's OK
     * finishes the screen, since there would be nothing to pick from.
     */
    @RequiresApi(api = 24)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup);

        init();

        if(NetworkUtils.isDeviceOnline(this)){
            progressDialog.show();
            presenter.callListBankApi();
        }else{
           showAlertDialog(getString(R.string.error_connection),true);
        }

    }

    /**
     * Order matters. The presenter must be attached before initDialogSize, and both dialogs must
     * already exist, because onSetLayoutDialog calls back synchronously into the
     * setLayout…DialogSize methods, which resize those dialogs' windows.
     */
    private void init(){
        presenter = new TopupPresenter();
        presenter.onAttatch(this);

        initListOfBanksDialog();
        initDialogTopUpSekarang();
        initDialogSize();

        tvPilihBank = (TextView) findViewById(R.id.tv_pilih_bank);

        etTopUpNominal = (EditText) findViewById(R.id.et_topup_nominal);
        etTopUpNominal.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        layPilihBank = (RelativeLayout) findViewById(R.id.lay_pilih_bank);
        layPilihBank.setOnClickListener(this);

        layTopUpSekarang = (LinearLayout) findViewById(R.id.lay_top_up_sekarang);
        layTopUpSekarang.setOnClickListener(this);

        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        ivBankLogo = (ImageView) findViewById(R.id.iv_bank_logo);

        // set toolbar
        Toolbar mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.topup_toolbar));

        // The progress dialog is created here, after the dialogs, and onCreate shows it as soon as
        // init returns.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Passing false hides the choose-bank prompt and shows the bank name and logo; the submit
        // check in onClick requires the prompt to be hidden.
        showPilihBankLabel(false);

        addTextChangedListener(etTopUpNominal);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lay_pilih_bank :
                dialogListOfBank.show();
                break;

            case R.id.lay_top_up_sekarang:
                // Submit needs a non-empty amount, the prompt hidden and pos inside the loaded
                // list. pos < listBankID.size() fails while the list is still empty, for example
                // after a failed bank-list call.
                if(etTopUpNominal.getText().toString().length() > 0 && tvPilihBank.getVisibility() == View.GONE && pos < listBankID.size()){
                    ParamTopUpModel model = new ParamTopUpModel();
                    model.setAccountID(Pref.getInstance().getPhone());
                    model.setBankID(listBankID.get(pos));
                    model.setAmount(etTopUpNominal.getText().toString().trim());
                    // Connectivity is checked before the minimum, so an offline submit shows the
                    // connection alert, whose OK finishes the screen.
                    if(NetworkUtils.isDeviceOnline(this)){
                        // The amount is parsed as a BigInteger, so it must be digits only. The
                        // minimum accepted is 10000.
                        if(new BigInteger(model.getAmount()).compareTo(BigInteger.valueOf(10000)) < 0){
                            showAlertDialog("Nominal Top Up Minimal Rp10.000",false);
                        }else{
                            progressDialog.show();
                            presenter.callTopupAPI(model);
                        }
                    }else{
                        showAlertDialog(getString(R.string.error_connection),true);
                    }
                }else{
                    showAlertDialog(getString(R.string.topup_warning),false);
                }
                break;
        }
    }

    /**
     * Builds the bank picker. The adapter receives the same listBankName and listLogoUrl objects
     * that viewListBankSuccess fills later, so notifyDataSetChanged is enough to show newly loaded
     * banks.
     */
    private void initListOfBanksDialog(){
        dialogListOfBank = new Dialog(this);
        listBankName = new ArrayList<>();
        listBankID = new ArrayList<>();
        listLogoUrl = new ArrayList<>();
        listBankLogo = new ArrayList<>();
        if(listBankLogo.size() > 0){
            listBankLogo.clear();
        }
        listBankLogo.add(R.drawable.logo_bca_50);

        dialogListOfBank.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogListOfBank.setCancelable(true);
        dialogListOfBank.setCanceledOnTouchOutside(false);
        dialogListOfBank.setContentView(R.layout.custom_dialog_list_bank);

        rvListOfBanks = (RecyclerView) dialogListOfBank.findViewById(R.id.rv_list_of_bank);
        rvLayoutManager = new GridLayoutManager(this, 1);
        rvAdapter = new TopupListOfBankAdapter(this,listBankName,listLogoUrl);

        rvListOfBanks.setLayoutManager(rvLayoutManager);
        rvListOfBanks.setAdapter(rvAdapter);
        rvListOfBanks.setHasFixedSize(true);
        rvListOfBanks.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                tvBankName.setText(listBankName.get(position));
                pos = position;
                if(listLogoUrl.size() > 0){
                    Picasso.with(getApplicationContext()).load(listLogoUrl.get(position)).into(ivBankLogo);

                }else{
                    ivBankLogo.setImageResource(listBankLogo.get(position));

                }
                showPilihBankLabel(false);
                dialogListOfBank.dismiss();
                if (etTopUpNominal.getText().toString().trim().length() > 0 && tvBankName.getText().toString().trim().length() > 0){
                    layTopUpSekarang.setBackground(ContextCompat.getDrawable(TopupActivity.this, R.drawable.rounded_view_white));
                }else{
                    layTopUpSekarang.setBackground(ContextCompat.getDrawable(TopupActivity.this, R.drawable.rounded_view_orange));
                }
            }
        }));
    }

    /**
     * true shows the prompt and hides the bank name and logo; false does the reverse.
     */
    private void showPilihBankLabel(boolean isBankSelected) {
        if (isBankSelected){
            tvPilihBank.setVisibility(View.VISIBLE);
            tvBankName.setVisibility(View.GONE);
            ivBankLogo.setVisibility(View.GONE);
        }else{
            tvPilihBank.setVisibility(View.GONE);
            tvBankName.setVisibility(View.VISIBLE);
            ivBankLogo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the transfer-details dialog once and keeps references to its views, so
     * viewTopUpSuccess only has to fill them in before showing it.
     */
    private void initDialogTopUpSekarang(){
        dialogTopUpSekarang = new Dialog(this);
        dialogTopUpSekarang.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTopUpSekarang.setCancelable(true);
        dialogTopUpSekarang.setCanceledOnTouchOutside(false);
        dialogTopUpSekarang.setContentView(R.layout.dialog_topup_sekarang);

        tvTouUpWarning = (TextView) dialogTopUpSekarang.findViewById(R.id.tv_topup_warning);
        dIvBankLogo = (ImageView) dialogTopUpSekarang.findViewById(R.id.d_iv_bank_logo);
        dTvIdTransaksi = (TextView) dialogTopUpSekarang.findViewById(R.id.d_tv_id_transaksi);
        dTvTopUpNominalPay = (TextView) dialogTopUpSekarang.findViewById(R.id.d_tv_topup_nominal_pay);
        dTvBankName = (TextView) dialogTopUpSekarang.findViewById(R.id.d_tv_bank_name);
        dTvExpireTranferDate = (TextView) dialogTopUpSekarang.findViewById(R.id.d_tv_expire_transfer_date);
        dTvAccountBankName = (TextView) dialogTopUpSekarang.findViewById(R.id.d_tv_account_bank_name);
        dTvNoRek = (TextView) dialogTopUpSekarang.findViewById(R.id.d_tv_no_rek);

        btnTopUpConfirm = (Button) dialogTopUpSekarang.findViewById(R.id.btn_topup_confirm);
        btnTopUpConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtils.isDeviceOnline(getApplicationContext())){
                    // confirmID comes from the last top-up response; this dialog is only shown
                    // after viewTopUpSuccess has set it.
                    if (!isConfirm){
                        progressDialog.show();
                        presenter.callTopUpConfirm(confirmID);

                    }else{
                        showAlertDialog("Anda sudah melakukan konfirmasi",true);
                    }
                }else{
                    showAlertDialog(getString(R.string.error_connection),true);
                }
            }
        });
    }

    @Override
    public void setLayoutListBankDialogSize(int width, int height) {
        dialogListOfBank.getWindow().setLayout(width,height);
    }

    /**
     * Centers the confirm dialog and clears only the FLAG_DIM_BEHIND bit with a mask, so the
     * screen behind is not dimmed while the other window flags stay as they were.
     */
    @Override
    public void setLayoutDialogSize(int width, int height) {
        dialogTopUpSekarang.getWindow().setLayout(width,height);
        Window wind = dialogTopUpSekarang.getWindow();
        WindowManager.LayoutParams wlp = wind.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wind.setAttributes(wlp);
    }

    /**
     * Receives the Spanned built by the presenter and routes it by view id; any other id is
     * ignored.
     */
    @Override
    public void setTextFromHtmlFormat(Spanned text, int textViewID) {
        switch (textViewID){
            case R.id.d_tv_topup_nominal_pay: dTvTopUpNominalPay.setText(text); break;
            case R.id.tv_topup_warning : tvTouUpWarning.setText(text); break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The three incoming lists must have the same length, since the loop indexes bankList and
     * listUrl by data's size. When the activity's lists already hold entries, the incoming lists
     * are emptied first, so the loop adds nothing and the earlier banks stay.
     */
    @Override
    public void viewListBankSuccess(List<String> data, List<String> bankList, List<String> listUrl) {
        progressDialog.dismiss();

        // With the prompt hidden, the first bank is shown as the default choice, matching pos's
        // initial value of 0.
        if (tvPilihBank.getVisibility() == View.GONE && listUrl.size() > 0 && bankList.size() > 0){
            Picasso.with(TopupActivity.this).load(listUrl.get(0)).into(ivBankLogo);
            tvBankName.setText(bankList.get(0));
        }

        if (listBankID.size() > 0){
            data.clear();
        }
        if(listBankName.size() > 0 ) {
            bankList.clear();
        }
        if(listLogoUrl.size() > 0){
            listUrl.clear();
        }

        for (int i = 0; i < data.size(); i++) {
            listBankID.add(data.get(i));
            listBankName.add(bankList.get(i));
            listLogoUrl.add(listUrl.get(i));
        }

        // rvAdapter is set in initListOfBanksDialog before this callback can run, so the else
        // branch refreshes the adapter over the shared lists.
        if(rvAdapter == null) {
            rvAdapter = new TopupListOfBankAdapter(this, bankList, listUrl);
            rvListOfBanks.setAdapter(rvAdapter);

        }else{
            rvAdapter.notifyDataSetChanged();
            rvListOfBanks.invalidate();
        }
    }

    /**
     * Stores the response values before any formatting, because viewCurrencyFormat reads
     * uniqueCode. Both setCurrencyFormat calls return through viewCurrencyFormat: one fills the
     * warning text, the other the amount to pay. The bank name is taken from listBankName at pos,
     * the bank sent in the request.
     */
    @Override
    public void viewTopUpSuccess(ResponseDataTopUp data) {
        progressDialog.dismiss();
            uniqueCode = data.getUniqueCode();
            nominal = data.getNominal();
            confirmID = data.getConfirmId();

        presenter.setCurrencyFormat(nominal, R.id.tv_topup_warning);

        Picasso.with(getApplicationContext()).load(data.getLogo()).into(dIvBankLogo);
        dTvIdTransaksi.setText(data.getTrxId());
        presenter.setCurrencyFormat(data.getNominal(),R.id.d_tv_topup_nominal_pay);

        dTvExpireTranferDate.setText(getString(R.string.topup_transfer_dana_note)+" "+ data.getExpiresIn());

        dTvBankName.setText(listBankName.get(pos)+" ("+data.getCodeBank()+")");
        dTvNoRek.setText(data.getAccountNumber());

        // Shown only after every field has been filled.
        dialogTopUpSekarang.show();
    }

    /**
     * Marks the top-up as confirmed, so the button refuses a second confirm, and swaps the button
     * to a white background with orange text; the alert's OK finishes the screen.
     */
    @Override
    public void viewTopUpConfirmSuccess(String message) {
        progressDialog.dismiss();
        showAlertDialog(message, true);
        isConfirm = true;

        btnTopUpConfirm.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        btnTopUpConfirm.setTextColor(ContextCompat.getColor(this, R.color.chat_orange));
    }

    /**
     * Sizes the dialogs as fractions of the screen. On a 1080×1920 display the confirm dialog
     * becomes 1080×1536 (1f, 0.8f) and the bank list 972×768 (0.9f, 0.4f).
     */
    private void initDialogSize(){
        metrics = getResources().getDisplayMetrics();
        presenter.onSetLayoutDialog(metrics,1f, 0.8f, NO_DIALOG_TOPUP_CONFIRM);
        presenter.onSetLayoutDialog(metrics, 0.9f, 0.4f, NO_DIALOG_LIST_BANK);
    }

    /**
     * Failures close the alert without finishing the screen, so the user can try the same step
     * again.
     */
    @Override
    public void viewCallApiFailed(String errorMessage) {
        if(progressDialog != null){
            progressDialog.dismiss();
        }
        showAlertDialog(errorMessage, false);
    }

    /**
     * Second step of setCurrencyFormat; nominal arrives already grouped with dots, for example
     * "150.123". For the warning, it is embedded with uniqueCode in an HTML paragraph. For the pay
     * amount, replaceTheLastThreeChar cuts the last three characters so that
     * viewResultTheLastThree can put uniqueCode in their place.
     */
    @Override
    public void viewCurrencyFormat(String nominal, int viewID) {
        if(viewID == R.id.tv_topup_warning){
            String nominalFormat = nominal;
            String text = "<p><i><font color='#f7a249'>Mohon transfer sesuai jumlah yang tertera (tidak lebih atau kurang)</font> "+
                    "Jumlah transfer sudah kami tambahkan Rp "+uniqueCode+" untuk memperoleh angka unik agar transfer kamu bisa langsung diproses. "+
                    "Tenang saja, kamu tetap menerima sejumlah yang ditansfer ( Rp "+nominalFormat+" ). "+
                    "Jika jumlah yang ditransfer tidak sesuai, silahkan hubungi layanan pelanggan pada menu chat</i></p>";
            presenter.onSetTextFromHtmlFormat(text, R.id.tv_topup_warning);

        }else if (viewID == R.id.d_tv_topup_nominal_pay){
            presenter.replaceTheLastThreeChar(nominal, uniqueCode);
        }
    }

    /**
     * true makes OK call onBackPressed, which leaves the screen; false only closes the alert.
     */
    private void showAlertDialog(String message, final boolean isFinishActivity){
        AlertDialog.Builder builder =  new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(isFinishActivity){
                    onBackPressed();
                }else{
                    dialogInterface.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Final step for the pay amount: newNominal "150." and lastThree "123" give "Rp 150." followed
     * by "123" in orange, so the unique code stands out as the tail of the amount.
     */
    @Override
    public void viewResultTheLastThree(String newNominal, String lastThree) {
        String newFormattedNominal = "Rp "+newNominal+"<font color='#f7a249'>"+lastThree+"</font>";
        presenter.onSetTextFromHtmlFormat(newFormattedNominal, R.id.d_tv_topup_nominal_pay);
    }

    /**
     * Only afterTextChanged acts. It recolors the submit area on every edit, using the same
     * white-or-orange rule as the bank tap.
     */
    private void addTextChangedListener(EditText text){
        etTopUpNominal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (etTopUpNominal.getText().toString().trim().length() > 0 && tvBankName.getText().toString().trim().length() > 0){
                    layTopUpSekarang.setBackground(ContextCompat.getDrawable(TopupActivity.this, R.drawable.rounded_view_white));
                }else{
                    layTopUpSekarang.setBackground(ContextCompat.getDrawable(TopupActivity.this, R.drawable.rounded_view_orange));
                }
            }
        });
    }


}
