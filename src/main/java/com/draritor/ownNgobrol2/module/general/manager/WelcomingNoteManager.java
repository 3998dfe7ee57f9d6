package com.draritor.ownNgobrol2.module.general.manager;

import static com.draritor.ownNgobrol2.module.general.constant.UriNgobrolAPI.WelcomingNoteURL;

import android.util.Log;

import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the CMS to send its welcoming note to this user. Once the server answers STATUS true the
 * Pref flag is set, so Act_Home asks only until one request has gone through.
 */
public class WelcomingNoteManager implements OnCallNgobrolAPI {
    private String TAG = WelcomingNoteManager.class.getSimpleName();

    public void callWelcomingNote() {
        JsonMakerManager jsonMakerManager = new JsonMakerManager();
        String json = jsonMakerManager.getJsonWelcomingNote(Pref.getInstance().getPhone(),
                NgobrolConstant.GROUP_ID, ConfigCore.BRAND_RESOURCE, NgobrolConstant.OS);

        new CallNgobrolAPI(this).callNgobrolAPI(json, WelcomingNoteURL);
    }

    @Override
    public void onCallNgobrolAPISuccess(String responseBody) {
        try {
            JSONObject object = new JSONObject(responseBody);
            if (object.getBoolean("STATUS")) {
                Pref.getInstance().setHasHitWelcomeApi(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures leave the flag unset, so the next Act_Home start asks again.
     */
    @Override
    public void onCallNgobrolAPIFailed(String responseBody, int code) {
        Log.d(TAG, "welcoming failed (" + code + "): " + responseBody);
    }
}
