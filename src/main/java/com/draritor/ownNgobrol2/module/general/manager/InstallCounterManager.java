/*
 * Sends an install report with the given user ID, the group ID, the device model and the OS string
 * ANDROID. Both callbacks are empty, so the reply and any failure are ignored.
 */
package com.draritor.ownNgobrol2.module.general.manager;

import static com.draritor.ownNgobrol2.module.general.constant.UriNgobrolAPI.InstallCounter;

import android.os.Build;

import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;

public class InstallCounterManager implements OnCallNgobrolAPI{
    String TAG = getClass().getSimpleName();

    public void callInstallCounterManager(String userID){

        String groupID = NgobrolConstant.GROUP_ID;
        String device = Build.MODEL;
        // Written out here rather than taken from NgobrolConstant.OS, though both hold the same
        // text.
        String operatingSystem = "ANDROID";

        JsonMakerManager jSon = new JsonMakerManager();
        String json = jSon.getJsonInstallCounter(userID, groupID, device, operatingSystem);

        new CallNgobrolAPI(this).callNgobrolAPI(json, InstallCounter);
    }

    @Override
    public void onCallNgobrolAPISuccess(String responseBody) {

    }

    @Override
    public void onCallNgobrolAPIFailed(String responseBody, int code) {

    }
}
