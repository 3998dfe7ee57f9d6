/*
 * Checks transfer input, drives the two-step transfer and the upgrade request, and turns server
 * replies into view updates. onAttach must run first: it stores the view and sender and builds the
 * TransferHitAPI that calls back into this object, and the other methods rely on those. A transfer
 * goes onClickTransfer, view confirmation, onConfirmTransfer, then onResultTransfer, which on
 * STATUS true sends the confirm request whose reply reaches onResultTransferConfirm. Transfer
 * replies are JSON with a boolean STATUS and, on failure, an INFO text shown to the user.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.transfer;

import com.draritor.ownNgobrol2.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferImpPresenter implements TransferInterface.TransferPresenter {

	private TransferInterface.TransferView view;
	private TransferInterface.TransferApi transferApi;
	private String senderAccount;

	@Override
	public void onAttach(TransferInterface.TransferView view, String senderAccount, String accessToken, String systrace) {
		this.view = view;
		this.senderAccount = senderAccount;
		transferApi = new TransferHitAPI(this, accessToken, systrace);
	}

	@Override
	public void onClickTransfer(String receiver, String amount) {
		if (validateInput(senderAccount, receiver, amount)) {
			view.showConfirmTransfer(senderAccount, receiver, amount);
		}
	}

	@Override
	public String change62ToZero(String phone) {
		// Only a leading 62 is swapped, so "62812" becomes "0812"; other input, including an empty
		// string, comes back unchanged and untrimmed.
		if (phone.trim().startsWith("62")) {
			return "0" + phone.trim().substring(2);
		} else {
			return phone;
		}
	}

	@Override
	public void onConfirmTransfer(String senderAccountId, String receiverAccountId, String amount) {
		transferApi.onHitTransferApi(senderAccountId, receiverAccountId, amount);

	}

	@Override
	public void onResultTransfer(String response) {
		try {
			JSONObject object = new JSONObject(response);
			// getBoolean and getString also throw JSONException for missing keys, so a reply
			// without STATUS or TRACKINGID lands in the connection-error branch.
			if (object.getBoolean("STATUS")) {
				String trackingId = object.getString("TRACKINGID");
				String receiver = object.getString("RECEIVER");
				// Loading stays visible here; it is hidden when the confirm reply or an error
				// arrives.
				transferApi.onHitTransferConfirm(trackingId, receiver, senderAccount);
			} else {
				String info = object.getString("INFO");
				view.onHideLoading();
				view.onShowDialogString(info);
			}
		} catch (JSONException e) {
			view.onHideLoading();
			view.onShowDialog(true, R.string.connection_error);
		}
	}

	@Override
	public void onResultTransferConfirm(String response) {
		// Hidden first so every branch below, including a parse failure, ends with the spinner
		// gone.
		view.onHideLoading();
		try {
			JSONObject object = new JSONObject(response);
			if (object.getBoolean("STATUS")) {
				view.onShowDialog(false, R.string.alert_message_transferred_successfully);
				view.clearAllText();
			} else {
				String info = object.getString("INFO");
				view.onShowDialogString(info);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			view.onShowDialog(true, R.string.connection_error);
		}
	}

	@Override
	public void onErrorResponse() {
		view.onHideLoading();
		view.onShowDialog(true, R.string.connection_error);
	}

	@Override
	public void onhitUpgrade() {
		view.onShowLoadingUpgrade();
		transferApi.onHitUpgradeApi(senderAccount);
	}

	@Override
	public void onUpgradeResult(String response) {
		view.onHideLoading();
		try {
			JSONObject object = new JSONObject(response);
			if (object.getBoolean("STATUS")) {
				view.startUpgradeActivity(object.getString("URL"));
			} else {
				// A STATUS false upgrade reply shows the generic connection error, not an INFO
				// text.
				view.onShowDialog(true, R.string.connection_error);
			}
		} catch (JSONException e) {
			view.onShowDialog(true, R.string.connection_error);
			e.printStackTrace();
		}
	}

	/**
	 * Checks run in order and stop at the first failure, each showing its own error dialog: sender
	 * missing, receiver blank, amount blank, then amount outside 1000..100000000.
	 */
	private boolean validateInput(String senderAccount, String receiver, String amount) {
		boolean result = true;
		if (senderAccount != null) {
			if (receiver.trim().length() > 0) {
				if (amount.trim().length() > 0) {
					int ammount;
					try {
						// amount is parsed untrimmed, so " 5000" passes the blank check but fails
						// here and becomes 0, then invalid; "500" fails the range check; "1000"
						// passes.
						ammount = Integer.parseInt(amount);
					} catch (NumberFormatException e) {
						// not a number or too large: treated as an invalid amount
						ammount = 0;
					}
					if (ammount < 1000 || ammount > 100000000) {
						result = false;
						view.onShowDialog(true, R.string.error_invalid_ammount);
					}
				} else {
					result = false;
					view.onShowDialog(true, R.string.error_empty_ammount);
				}
			} else {
				result = false;
				view.onShowDialog(true, R.string.error_empty_receiver_account);
			}
		} else {
			result = false;
			view.onShowDialog(true, R.string.error_unknown);
		}
		return result;
	}
}
