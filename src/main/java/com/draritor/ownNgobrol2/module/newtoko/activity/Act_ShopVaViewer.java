/*
 * Shows payment instructions for a virtual account: the expiry time in WIB, a live countdown, the
 * account number and amount with copy buttons, a security notice and optional how-to steps.
 * onCreate fills the fixed fields from the "info" and "amount" extras and creates the help
 * adapter. onPostCreate then parses the "howTo" JSON extra into that adapter, which must already
 * exist. onResume starts a countdown from the current time, and onPause cancels it.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.module.newtoko.adapter.VaHelpAdapter;
import com.draritor.ownNgobrol2.mvvm.DataBinder;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.model.response.PaymentDetail;
import com.ralretra.shop.model.response.PurchaseResult;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class Act_ShopVaViewer extends Act_Base {

	@Bind(R.id.timerHour)
	TextView timerHour;

	@Bind(R.id.timerMinute)
	TextView timerMinute;

	@Bind(R.id.timerSecond)
	TextView timerSecond;

	@Bind(R.id.paymentExpireDate)
	TextView paymentExpireDate;

	@Bind(R.id.expiredWarning)
	TextView expiredWarning;

	@Bind(R.id.paymentIcon)
	ImageView paymentIcon;

	@Bind(R.id.paymentAccountNumber)
	TextView paymentAccountNumber;

	@Bind(R.id.btnCopyVaNumber)
	ImageView btnCopyAccountNumber;

	@Bind(R.id.paymentAmount)
	TextView paymentAmount;

	@Bind(R.id.btnCopyAmount)
	ImageView btnCopyAmount;

	@Bind(R.id.helpWordingLayout)
	LinearLayout helpWordingLayout;

	@Bind(R.id.listWording)
	RecyclerView listWording;

	@Bind(R.id.wordingPayment)
	TextView wordingPayment;

	@Bind(R.id.btn_detail)
	TextView btnDetail;

	/**
	 * Replaced on every onResume and cancelled in onPause, so at most one timer ticks while the
	 * screen is visible.
	 */
	private CountDownTimer countDownTimer;
	private ClipboardManager clipboardManager;
	/**
	 * Taken from the "info" extra. Its expired value is an epoch time in milliseconds, because it
	 * is compared with currentTimeMillis and wrapped in a Date.
	 */
	private PaymentDetail.PaymentInfo paymentInfo;
	private VaHelpAdapter vaHelpAdapter;

	private void count () {
		// The remaining time is the expiry minus the current time. For example, an expiry 90,000
		// ms ahead gives a 90-second timer that ticks once per second. A value of zero or less
		// shows the warning instead and starts no timer.
		long currentTime = paymentInfo.expired - System.currentTimeMillis();
		if (currentTime > 0) {
			countDownTimer = new CountDownTimer(currentTime, 1000) {
				@Override
				public void onTick (long millisUntilFinished) {
					// Each field is what is left after removing the larger unit. For example,
					// 3,723,000 ms gives 1 h, 2 min and 3 s, displayed as "1", "02", "03". Hours
					// include whole days, as there is no separate day field.
					setTime(
							TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
							TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
									TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
							),
							TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
									TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
							)
					);
				}

				// Nothing happens when the countdown ends. The expired warning appears only when
				// count runs after expiry, for example on the next resume.
				@Override
				public void onFinish () {
				}
			}.start();

		} else {
			expiredWarning.setVisibility(View.VISIBLE);
		}
	}

	private void setWordingInfo () {
		String howTo = getIntent().getStringExtra("howTo");
		// A missing extra gives Gson a null string and a null list. A null or empty list leaves
		// the help layout with the visibility set in the layout.
		List<PurchaseResult.Payment.HowTo> howToList = new Gson().fromJson(howTo, new TypeToken<List<PurchaseResult.Payment.HowTo>>() {
		}.getType());
		if (howToList != null && howToList.size() > 0) {
			helpWordingLayout.setVisibility(View.VISIBLE);
			vaHelpAdapter.setData(howToList);
		}
	}

	@SuppressLint("SetTextI18n")
	private void setTime (long hour, long minute, long second) {

		if (timerHour != null) {
			timerHour.setText(hour + "");
		}

		if (timerMinute != null) {
			timerMinute.setText(minute < 10 ? "0" + minute : "" + minute);
		}

		if (timerSecond != null) {
			timerSecond.setText(second < 10 ? "0" + second : "" + second);
		}

	}


	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_va_viewer);
		ButterKnife.bind(this);

		paymentInfo = (PaymentDetail.PaymentInfo) getIntent().getSerializableExtra("info");
		if (paymentInfo == null) paymentInfo = new PaymentDetail.PaymentInfo();

		// The expiry is always formatted in the Asia/Jakarta zone, whatever the device zone is,
		// which matches the "WIB" suffix.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Jakarta"));
		calendar.setTime(new Date(paymentInfo.expired));

		int date = calendar.get(Calendar.DATE);
		// Calendar.MONTH is zero-based, so ShopConfig.month_indonesia needs twelve entries, with
		// index 0 for January.
		String month = ShopConfig.month_indonesia[calendar.get(Calendar.MONTH)];
		int year = calendar.get(Calendar.YEAR);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		String minuteStr = minute >= 10 ? String.valueOf(minute) : "0" + String.valueOf(minute);

		// The hour is in 24-hour form and not padded, and the minute is padded. For example, hour
		// 9 and minute 5 give "9:05 WIB".
		String expiredOn = date + " " + month + " " + year + ", " + hour + ":" + minuteStr + " WIB";
		paymentExpireDate.setText(expiredOn);

		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

		DataBinder.setImageUrl(paymentIcon, paymentInfo.iconUrl);

		paymentAccountNumber.setText(paymentInfo.accountNumber);
		btnCopyAccountNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				// Copies the raw account number exactly as it is displayed.
				clipboardManager.setPrimaryClip(ClipData.newPlainText("text", paymentInfo.accountNumber));
				Toast.makeText(Act_ShopVaViewer.this, "Menyalin Nomor Rekening...", Toast.LENGTH_SHORT).show();
			}
		});

		// The amount defaults to 0 when the extra is absent. The copy button puts the plain digits
		// on the clipboard, for example "150000", while the display goes through
		// DataBinder.setPrice.
		final long amount = getIntent().getLongExtra("amount", 0);
		DataBinder.setPrice(paymentAmount, amount);

		btnCopyAmount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				clipboardManager.setPrimaryClip(ClipData.newPlainText("text", String.valueOf(amount)));
				Toast.makeText(Act_ShopVaViewer.this, "Menyalin Jumlah...", Toast.LENGTH_SHORT).show();
			}
		});

		String wording = "Demi keamanan transaksi, mohon untuk <b>tidak memberikan bukti dan data transaksi kepada pihak manapun kecuali app_name.";
		// The placeholder is replaced with the app's name resource before Html.fromHtml parses the
		// text, so the name is included in the bold run.
		wording = wording.replace("app_name", getString(R.string.app_name));

		wordingPayment.setText(Html.fromHtml(wording));

		// The detail button simply closes this screen, the same as the back button.
		btnDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				onBackPressed();
			}
		});

		vaHelpAdapter = new VaHelpAdapter(this);
		listWording.setAdapter(vaHelpAdapter);
		listWording.setItemAnimator(null);

	}

	@Override
	protected void onPostCreate (@Nullable Bundle savedInstanceState) {
		// Runs after onCreate has created vaHelpAdapter, which setWordingInfo fills.
		super.onPostCreate(savedInstanceState);
		setWordingInfo();
	}

	@Override
	protected void onResume () {
		super.onResume();
		// Starts the countdown again from the current time, so time spent paused is accounted for.
		count();
	}

	@Override
	protected void onPause () {
		super.onPause();
		// Cancelling stops ticks while the screen is paused and keeps the next onResume from
		// stacking a second timer.
		if (countDownTimer != null) countDownTimer.cancel();
	}

	@Override
	public void onBackPressed () {
		finish();
	}

	@Override
	protected void onDestroy () {
		ButterKnife.unbind(this);
		super.onDestroy();
	}
}
