/*
 * Hosts the transfer form and implements the view callbacks the presenter calls. onCreate reads
 * the sender phone from Pref and the session values, type and name from the intent. It may show
 * the upgrade dialog, then creates the presenter and attaches it in initControls. The receiver
 * field can be filled by a QR reader result, a phone number returned as an activity result, or a
 * PostItem event. The info, error and confirmation dialogs share one AlertDialog.Builder field, so
 * each sets title, message, cancelable and both buttons before showing.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.transfer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.activity.Act_NewChat;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.PostItem;
import com.draritor.ownNgobrol2.module.qrcode.Act_QrcodeReader;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.Locale;

public class TransferUdinActivity extends Act_Base implements TransferInterface.TransferView {

    private ProgressDialog pDialog;
    private EditText txtTransferAccount, txtTransferAmmount;
    private Button btnTransferButton;
    private TransferInterface.TransferPresenter presenter;
    private String senderAccount;
    private ImageButton contactButton;
    /**
     * This builder is reused by showConfirmTransfer, onShowDialog and onShowDialogString, and a
     * value set by one call persists into the next unless overwritten.
     */
    private AlertDialog.Builder builder;
    /**
     * This holds the time of the last accepted tap on the transfer button, from
     * SystemClock.elapsedRealtime.
     */
    private long mLastClickTime = 0;
    private TextView txtHasilCheck;
    private ProgressBar progressCheck;
    private String accessToken;
    /**
     * systrace and accessToken go to the presenter for the confirm request. name is passed on as
     * the sender name, and type decides whether the upgrade dialog appears.
     */
    private String systrace, type,name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_udin);
        senderAccount = Pref.getInstance().getPhone();
        systrace = getIntent().getStringExtra("systrace");
        accessToken = getIntent().getStringExtra("accessToken");
        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");
        // A null type skips the check. Any value other than "P" shows the blocking upgrade dialog,
        // whose buttons either finish this screen or start the upgrade request.
        if (type != null){
            if (!type.equals("P")){
                showUpgradeAlert();
            }
        }
        // Creating the presenter after showUpgradeAlert works because the dialog's buttons only
        // act after onCreate returns, by which time initControls has attached it.
        presenter = new TransferImpPresenter();
        initControls();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_transfer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_qr_reader:
                Intent intent = new Intent(this, Act_QrcodeReader.class);
                // onActivityResult matches request code 200 to read the scanned id.
                startActivityForResult(intent, 200);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initControls(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.primarydoku));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_transfer_udin));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btnTransferButton = (Button) findViewById(R.id.btnTransferBalance);
        txtTransferAccount = (EditText) findViewById(R.id.txtTransferAccount);
        txtTransferAmmount = (EditText) findViewById(R.id.txtTransferAmmount);
        txtHasilCheck = (TextView) findViewById(R.id.validasi_akun_transfer);
        progressCheck = (ProgressBar) findViewById(R.id.progress_bar_check);
        contactButton = (ImageButton) findViewById(R.id.b_contact);

        btnTransferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps within 1000 ms of the previous accepted tap are dropped, so a double tap
                // does not start two profile lookups. elapsedRealtime is not affected by
                // wall-clock changes.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The field text goes to the presenter untrimmed, and name from the intent becomes
                // the sender name in the confirmation.
                presenter.onClickTransfer(txtTransferAccount.getText().toString(), txtTransferAmmount.getText().toString(), name);
            }
        });
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startContactActivity();
            }
        });
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TransferUdinActivity.this, Act_NewChat.class);
                i.putExtra("return_number", true);
                startActivity(i);
            }
        });
        // The presenter is attached last, after every view is bound, because its callbacks such as
        // clearAllText and onShowDialog read these fields.
        presenter.onAttach(this, senderAccount, accessToken, systrace);
    }

    private void startContactActivity() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries the number in msisdntarget, and a leading 62 is rewritten to 0
        // before it fills the receiver field.
        if (requestCode == 1){
            if (data != null) {
                String phoneNumber = data.getStringExtra("msisdntarget");
                phoneNumber = presenter.change62ToZero(phoneNumber);
                txtTransferAccount.setText(phoneNumber);
            }
        }else if (requestCode == 200 && resultCode == RESULT_OK){
            String userId = data.getStringExtra("udinid");
            if (userId.length()>0){
                txtTransferAccount.setText(userId);
                txtTransferAmmount.requestFocus();
            }
        }
    }

    @Override
    public void onShowDialogTransferResult(boolean isInfo, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (isInfo) {
            builder.setTitle(R.string.dialog_info_label);
            builder.setMessage(message);
        }else {
            builder.setTitle(R.string.alert_header_information);
            builder.setMessage(message);
        }
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onShowDialog(boolean isInfo, int message_id) {
        // The [receiver] placeholder in the message resource is replaced with the text currently
        // in the receiver field.
        if (builder == null){
            builder = new AlertDialog.Builder(this);
        }
        if (isInfo) {
            builder.setTitle(R.string.dialog_info_label);
            builder.setMessage(getString(message_id).replace("[receiver]", txtTransferAccount.getText().toString()));
        }else {
            builder.setTitle(R.string.alert_header_information);
            builder.setMessage(getString(message_id).replace("[receiver]", txtTransferAccount.getText().toString()));
        }
        builder.setCancelable(false);
        // This clears the Cancel button that showConfirmTransfer may have left on the shared
        // builder.
        builder.setNegativeButton((CharSequence) null, null);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onShowLoading() {
        // A new dialog replaces the field on each call, and onHideLoading dismisses only the one
        // the field holds.
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));
        pDialog.show();
    }

    @Override
    public void onShowLoadingUpgrade() {
        // The existing dialog is reused when present, so this path creates at most one instance.
        if (pDialog == null){
            pDialog = new ProgressDialog(this);
        }
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));
        pDialog.show();
    }

    @Override
    public void onHideLoading() {
        if (pDialog != null){
            pDialog.dismiss();
        }
    }

    @Override
    public void showConfirmTransfer(final String senderAccount, String senderName, final String receiverAccount, final String receiverName, final String ammount) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        // ammount has passed validateInput, so it parses to an int from 1000 to 100000000.
        // Indonesian grouping uses dots, so 1500000 shows as 1.500.000, while the unformatted
        // ammount is what goes out on OK.
        int ammountInt =  Integer.parseInt(ammount);
        final String finalAmmount = NumberFormat.getNumberInstance(new Locale("id", "ID")).format(ammountInt);
        // Only the displayed sender id gets the 62-to-0 rewrite; the original senderAccount is
        // what is passed on.
        final String myAccount = presenter.change62ToZero(senderAccount);
        builder.setTitle("Konfirmasi Transaksi");
        builder.setMessage("ID Pengirim : " + myAccount + "\nNama Pengirim : " + senderName + "\nID Penerima : " + receiverAccount + "\nNama Penerima : " + receiverName + "\nJumlah Transfer : Rp " + finalAmmount + "\n\nLanjutkan transaksi?");
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Loading starts here and stays up through both transfer requests until the
                // presenter hides it.
                onShowLoading();
                presenter.onConfirmTransfer(senderAccount, receiverAccount, receiverName, ammount);
            }
        });
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onShowDialogString(String message) {
        if (builder == null){
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(R.string.dialog_info_label);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNegativeButton((CharSequence) null, null);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    @Override
    public void clearAllText() {
        // The presenter calls this after a successful transfer confirm, leaving the form empty for
        // the next transfer.
        txtTransferAccount.setText("");
        txtTransferAmmount.setText("");
    }

    @Override
    public void startUpgradeActivity(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Intent chooser = Intent.createChooser(intent, "Buka via");
        startActivity(chooser);
        // After handing the upgrade URL to the chooser, finish closes the transfer screen.
        finish();
    }

    /**
     * EventBus delivers posted PostItem events to this method by its onEvent naming convention
     * while the activity is registered. The item's phone fills the receiver field as given,
     * without the 62 rewrite.
     */
    public void onEvent(PostItem item){
        if (item != null){
            String phone = item.getPhoneNumber();
            txtTransferAccount.setText(phone);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // onStart runs on every return to the foreground, and the isRegistered check avoids a
        // second register, which EventBus rejects with an exception. Unregistering happens only in
        // onDestroy, so events still arrive while the screen is stopped.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }
    /**
     * The dialog cannot be cancelled, even by touching outside it, so the user must choose. batal
     * finishes the activity, and lanjut starts the upgrade request through the presenter.
     */
    private void showUpgradeAlert() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_upgrade);
        Button upgrade = (Button) dialog.findViewById(R.id.lanjut);
        Button cancel = (Button) dialog.findViewById(R.id.batal);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                presenter.onhitUpgrade();
            }
        });
        dialog.show();
    }
}
