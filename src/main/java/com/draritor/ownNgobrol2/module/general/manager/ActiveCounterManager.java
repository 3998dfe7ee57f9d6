/*
 * Reports the device as active. It builds a JSON body from the saved phone number, the group ID,
 * the device model and the app version, then posts it. On a reply whose STATUS is true, it sets
 * the static flag and stores the given date as the last report date.
 */
package com.draritor.ownNgobrol2.module.general.manager;

import static com.draritor.ownNgobrol2.module.general.constant.UriNgobrolAPI.ActiveCounterURL;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.Gson;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.api.response.ActiveCounterData;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;

public class ActiveCounterManager implements OnCallNgobrolAPI {

	/**
	 * Process-wide flag, set only after a successful reply; this class never resets it or reads it
	 * before sending.
	 */
	public static boolean hasHitActiveCounterAPI = false;

	private Context context;
	private String currentDate;

	public void callActiveCounterManager(String currentDate, Context context) {
		this.context = context;

		String modelName = Build.MODEL;

		PackageInfo pinfo = null;
		try {
			pinfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		JsonMakerManager jsonMakerManager = new JsonMakerManager();
		// The version string joins name and code, e.g. name 2.1 and code 87 give 2.1(87).
		String jsonActiveCounter = jsonMakerManager.getJsonActiveCounter(Pref.getInstance().getPhone(), NgobrolConstant.GROUP_ID, modelName, pinfo.versionName + "(" + pinfo.versionCode + ")");

		new CallNgobrolAPI(this).callNgobrolAPI(jsonActiveCounter, ActiveCounterURL);

		// Kept for onCallNgobrolAPISuccess, which saves it as the last active-counter date.
		this.currentDate = currentDate;
	}

	@Override
	public void onCallNgobrolAPISuccess(String responseBody) {
		Gson gson = new Gson();
		ActiveCounterData activeCounterData = gson.fromJson(responseBody, ActiveCounterData.class);

		// Only a true STATUS changes anything; a false reply or a failed call leaves both the flag
		// and the stored date untouched.
		if (activeCounterData.isStatus()) {
			hasHitActiveCounterAPI = true;
			Pref.getInstance().setActiveUserCounterLastDate(currentDate);
		}
	}

	@Override
	public void onCallNgobrolAPIFailed(String responseBody, int code) {

	}
}
