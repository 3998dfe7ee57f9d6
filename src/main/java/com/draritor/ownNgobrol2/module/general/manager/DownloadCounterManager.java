/*
 * Reports a download for this OS and group. callDownloadCounter posts the JSON body. On a reply
 * whose STATUS is true, the success callback records a checkCounter flag in Ngobrol2Pref through
 * the Activity passed in.
 */
package com.draritor.ownNgobrol2.module.general.manager;

import static com.draritor.ownNgobrol2.module.general.constant.UriNgobrolAPI.UrlDownloadCounter;

import android.app.Activity;

import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.jsonparameter.DownloadCounter;
import com.draritor.ownNgobrol2.module.general.localdata.Ngobrol2Pref;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadCounterManager implements OnCallNgobrolAPI{
    private String TAG = DownloadCounter.class.getSimpleName();
    Activity activity;

    /**
     * The Activity is kept because the success callback builds Ngobrol2Pref from it when the reply
     * arrives.
     */
    public void callDownloadCounter(Activity activity){
        this.activity = activity;
        JsonMakerManager jsonMakerManager = new JsonMakerManager();
        String jsonDownloadCounter = jsonMakerManager.getJsonDownloadCounter(
                NgobrolConstant.OS, NgobrolConstant.GROUP_ID);
        new CallNgobrolAPI(this).callNgobrolAPI(
                jsonDownloadCounter, UrlDownloadCounter);
    }

    @Override
    public void onCallNgobrolAPISuccess(String responseBody) {
        Ngobrol2Pref ngobrol2Pref = new Ngobrol2Pref(activity);
        JSONObject object;

        try {
            object = new JSONObject(responseBody);
            // getBoolean accepts a JSON boolean or the strings true and false in any case. A
            // missing or other value throws, and the exception is only logged, so the flag stays
            // unset.
            if (object.getBoolean("STATUS")) {
                // remember that the download counter has been sent
                ngobrol2Pref.savePrefsBool("checkCounter", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallNgobrolAPIFailed(String responseBody, int code) {

    }
}
