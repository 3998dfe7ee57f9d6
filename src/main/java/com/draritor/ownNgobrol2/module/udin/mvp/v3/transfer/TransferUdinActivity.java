/*
 * Screen where the user enters a receiver and an amount, confirms, and sees the transfer result,
 * acting as the view for TransferImpPresenter. onCreate takes the sender from Pref and the access
 * token and systrace from the launching intent, then initControls wires the buttons and attaches
 * the presenter. The receiver field can also be filled from an activity result, or from a PostItem
 * event that EventBus delivers while the activity is registered between onStart and onDestroy. One
 * AlertDialog.Builder is reused for every dialog, and one ProgressDialog field holds the current
 * loading indicator that onHideLoading dismisses.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.transfer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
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
import com.draritor.ownNgobrol2.module.udin.mvp.v3.activity.WebViewUdinActivity;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.Locale;

public class TransferUdinActivity extends Act_Base implements TransferInterface.TransferView {

	private Button btnTransferButton;
	private EditText txtTransferAccount, txtTransferAmmount;
	/**
	 * Shared by all dialogs; each show method resets title, message and buttons because earlier
	 * calls leave theirs set.
	 */
	private AlertDialog.Builder builder;
	private TransferInterface.TransferPresenter presenter;
	private String senderAccount, type, accessToken, systrace;
	/**
	 * Points at the latest loading dialog; onShowLoading replaces it with a new one each time, so
	 * onHideLoading dismisses only the newest.
	 */
	private ProgressDialog pDialog;
	private ImageButton contactButton;

	// hanya ditampung tidak dipakai
	private TextView txtHasilCheck;
	private ProgressBar progressCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_udin);
		senderAccount = Pref.getInstance().getPhone();
		systrace = getIntent().getStringExtra("systrace");
		accessToken = getIntent().getStringExtra("accessToken");
		type = getIntent().getStringExtra("type");

		// Created here but not usable until initControls calls onAttach at its end.
		presenter = new TransferImpPresenter();
		initControls();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case android.R.id.home:
				this.onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	private void initControls() {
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
				// Raw text is passed; trimming and range checks happen in the presenter.
				presenter.onClickTransfer(txtTransferAccount.getText().toString(), txtTransferAmmount.getText().toString());
			}
		});
		contactButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(TransferUdinActivity.this, Act_NewChat.class);
				intent.putExtra("return_number", true);
				startActivity(intent);
			}
		});
		presenter.onAttach(this, senderAccount, accessToken, systrace);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			// Request code 1 carries the picked number as msisdntarget; it is normalized so 62812
			// shows as 0812.
			case 1:
				if (data != null) {
					String receiver = data.getStringExtra("msisdntarget");
					String newReceiver = presenter.change62ToZero(receiver);
					txtTransferAccount.setText(newReceiver);
				}
				break;
		}
	}

	@Override
	public void onShowDialog(boolean isOnlyDialog, int resId) {
		if (builder == null) {
			builder = new AlertDialog.Builder(this);
		}
		if (isOnlyDialog) {
			builder.setTitle(R.string.dialog_info_label);
			builder.setMessage(getString(resId));
		} else {
			builder.setTitle(R.string.alert_header_information);
			// The success message uses this branch: its [receiver] placeholder is filled from the
			// receiver field before the presenter calls clearAllText.
			builder.setMessage(getString(resId).replace("[receiver]", txtTransferAccount.getText().toString()));
		}

		builder.setCancelable(false);
		// Clears the Cancel button that showConfirmTransfer may have left on the shared builder.
		builder.setNegativeButton((CharSequence) null, null);

		builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@Override
	public void onShowLoading() {
		pDialog = new ProgressDialog(this);
		pDialog.setCancelable(false);
		pDialog.setMessage(getString(R.string.alert_message_loading));
		pDialog.show();
	}

	@Override
	public void onShowLoadingUpgrade() {
		// Reuses the dialog made by an earlier loading call, if there is one.
		if (pDialog == null) {
			pDialog = new ProgressDialog(this);
		}
		pDialog.setCancelable(false);
		pDialog.setMessage(getString(R.string.alert_message_loading));
		pDialog.show();
	}

	@Override
	public void onHideLoading() {
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

	@Override
	public void showConfirmTransfer(final String senderAccount, final String receiver, final String amount) {

		if (builder == null) {
			builder = new AlertDialog.Builder(this);
		}
		// Cannot throw here, because the presenter calls this only after validateInput parsed the
		// same string into 1000..100000000.
		int ammount = Integer.parseInt(amount);
		// Indonesian grouping uses dots, so 1500000 shows as 1.500.000.
		String formattedAmmount = NumberFormat.getNumberInstance(new Locale("id", "ID")).format(ammount);
		String formattedsender = presenter.change62ToZero(senderAccount);

		builder.setTitle("Konfirmasi Transaksi");
		builder.setMessage("Pengirim : " + formattedsender + "\nPenerima : " + receiver + "\nJumlah Transfer : Rp " + formattedAmmount + "" + "\n" + "\n" + "Lanjutkan transaksi?");
		builder.setCancelable(false);

		builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				onShowLoading();
				// Loading is shown before the request so the presenter's later onHideLoading has a
				// dialog to dismiss; the unformatted amount string is sent.
				presenter.onConfirmTransfer(senderAccount, receiver, amount);
			}
		});
		builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		builder.show();
	}

	@Override
	public void onShowDialogString(String message) {
		if (builder == null) {
			builder = new AlertDialog.Builder(this);
		}
		builder.setTitle(R.string.dialog_info_label);
		builder.setMessage(message);

		builder.setCancelable(false);
		builder.setNegativeButton((CharSequence) null, null);

		builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@Override
	public void clearAllText() {
		txtTransferAccount.setText("");
		txtTransferAmmount.setText("");
	}

	@Override
	public void startUpgradeActivity(String url) {
		Intent intent = new Intent(TransferUdinActivity.this, WebViewUdinActivity.class);
		intent.putExtra("intent_url", url);
		intent.putExtra("isUpgrade", true);
		startActivity(intent);
		// This screen closes once the upgrade page opens.
		finish();
	}

	/**
	 * EventBus calls methods named onEvent for each posted PostItem while this activity is
	 * registered.
	 */
	@SuppressWarnings("Unused")
	public void onEvent(PostItem item) {
		if (item != null) {
			txtTransferAccount.setText(item.getPhoneNumber());
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onStart() {
		// EventBus refuses a second register of the same subscriber, and onStart runs again after
		// every onStop, so the check prevents a repeat.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		super.onStart();
	}

	/**
	 * Cancel closes the screen; continue calls onhitUpgrade, whose reply opens the upgrade page
	 * through startUpgradeActivity or shows an error.
	 */
	private void showUpgradeAlert() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.dialog_upgrade);

		Button batal = (Button) dialog.findViewById(R.id.batal);
		Button lanjut = (Button) dialog.findViewById(R.id.lanjut);

		batal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				finish();
			}
		});

		lanjut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				presenter.onhitUpgrade();
			}
		});

		dialog.show();
	}
}
