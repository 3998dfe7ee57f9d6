/*
 * Fetches banner entries for the app's group. callBanner posts the group ID, and the success
 * callback turns the response into BannerModel objects and hands the list to the
 * OnCallBannerManagerAPI listener. Any parse error or request failure goes to that listener's
 * failure method instead.
 */
package com.draritor.ownNgobrol2.module.general.manager;

import static com.draritor.ownNgobrol2.module.general.constant.UriNgobrolAPI.UrlBroadcastBannerV2;

import android.util.Log;

import com.google.gson.Gson;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BannerModel;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallBannerManagerAPI;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerManager implements OnCallNgobrolAPI {
	private String TAG = BannerManager.class.getSimpleName();

	OnCallBannerManagerAPI callBannerManagerAPI;
	List<BannerModel> listBanner;

	public BannerManager(OnCallBannerManagerAPI callBannerManagerAPI) {
		this.callBannerManagerAPI = callBannerManagerAPI;
	}

	public void callBanner(){
		JsonMakerManager jsonMakerManager = new JsonMakerManager();
		String jsonBanner = jsonMakerManager.getJsonBannerV2(NgobrolConstant.GROUP_ID);
		new CallNgobrolAPI(this).callNgobrolAPI(jsonBanner, UrlBroadcastBannerV2);
	}

	@Override
	public void onCallNgobrolAPISuccess(String responseBody) {
		Log.d(TAG, "onCallNgobrolAPISuccess ++++++++++++++++ >> " + responseBody);
		Gson gson = new Gson();
		BannerModel models;
		try {
			Log.d("Got Response : ", "Got response: " + responseBody + " from " + UrlBroadcastBannerV2);
			JSONObject json = new JSONObject(responseBody);
			// Expects the banners nested one level deep: the first element of the image array is
			// itself the array of banner objects, e.g. {"image":[[{...},{...}]]}. A missing image
			// key or an empty outer array throws JSONException.
			JSONArray banner = json.getJSONArray("image").getJSONArray(0);
			List<BannerModel> listBanner = new ArrayList<>();

			for (int i = 0; i < banner.length(); i++) {
				JSONObject bannerItem = banner.getJSONObject(i);
				models = new BannerModel();
				models.setUrlBanner(bannerItem.getString("smallImage"));
				models.setUrlDetailBanner(bannerItem.getString("largeImage"));
				models.setType(bannerItem.getString("type"));
				// The url field is read only for type URL, with a case-sensitive match; other
				// types need not carry a url, and their uri stays unset.
				if (bannerItem.getString("type").equals("URL")) {
					models.setUri(bannerItem.getString("url"));
				}
				listBanner.add(models);
			}

			// The listener gets the list only after every item has parsed; one bad item sends the
			// failure callback instead, with no partial list.
			callBannerManagerAPI.onCallBannerManagerAPISuccess(listBanner);
		} catch (JSONException e) {
			e.printStackTrace();
			callBannerManagerAPI.onCallBannerManagerAPIFailed(e.getMessage());
		}

	}

	@Override
	public void onCallNgobrolAPIFailed(String responseBody, int code) {
		Log.d(TAG, "onCallNgobrolAPIFailed ++++++++++++++++ >> " + responseBody);
		// Passes the raw response body on as the failure message; the code is dropped.
		callBannerManagerAPI.onCallBannerManagerAPIFailed(responseBody);
	}

}
