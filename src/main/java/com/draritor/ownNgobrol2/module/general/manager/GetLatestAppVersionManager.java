/*
 * Checks whether a newer build exists. It posts the group ID, and the reply must have status true
 * and a content version code above this build's. In that case it shows a dialog that either opens
 * the store page for this package or closes the Activity.
 */
package com.draritor.ownNgobrol2.module.general.manager;

import static com.draritor.ownNgobrol2.module.general.constant.UriNgobrolAPI.GetLatestAppVersionAPIURL;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.localdata.Ngobrol2Pref;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLatestAppVersionManager implements OnCallNgobrolAPI {
	String TAG = GetLatestAppVersionManager.class.getSimpleName();

	Activity activity;
	Ngobrol2Pref ngobrol2Pref;
	/**
	 * Set as soon as any reply arrives, before parsing, so it is true even when the reply is
	 * malformed or no update is needed.
	 */
	public static boolean hasCheckedLatestVersion = false;
	private boolean checkUpdate = false;


	public void callGetLatestAppVersion(Activity activity) {
		this.activity = activity;

		JsonMakerManager jsonMakerManager = new JsonMakerManager();
		String jsonLatestApi = jsonMakerManager.getJsonGetLatestApi(NgobrolConstant.GROUP_ID);

		new CallNgobrolAPI(this).callNgobrolAPI(jsonLatestApi, GetLatestAppVersionAPIURL);

	}

	@Override
	public void onCallNgobrolAPISuccess(String responseBody) {
		try {
			hasCheckedLatestVersion = true;

			JSONObject jsonObject = new JSONObject(responseBody);
			if (jsonObject.getBoolean("status")) {

				// content must be an integer or a numeric string; e.g. content 88 is above 87 and
				// shows the dialog, while 87 or lower does nothing.
				int latestVersionCode = jsonObject.getInt("content");
				// 87 is the version code of this build
				if (87 < latestVersionCode) {
					showUpdateAlert();

				}
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}

	}

	@Override
	public void onCallNgobrolAPIFailed(String responseBody, int code) {

	}


	private void showUpdateAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(activity.getString(R.string.alert_header_warning));
		builder.setMessage(activity.getString(R.string.alert_message_update_app_confirmation));
		// Not cancellable, so the back key or an outside tap cannot close it; the user must pick
		// yes or no.
		builder.setCancelable(false);

		builder.setPositiveButton(activity.getString(R.string.button_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				String packageName  = activity.getPackageName();
				try {
					// Open in the Play Store app
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
					activity.startActivity(intent);
				} catch (ActivityNotFoundException ex) { // Play Store app not installed
					// Open Google Play in the browser
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
				}
				// Runs after one of the two intents has started, leaving the Activity open behind
				// the store page.
				dialogInterface.dismiss();
			}
		});

		builder.setNegativeButton(activity.getString(R.string.button_no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				// Declining the update closes the Activity that showed the dialog.
				activity.finish();
			}
		});

		builder.show();
	}

}
