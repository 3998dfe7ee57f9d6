package com.draritor.ownNgobrol2.module.general.manager;

import static com.draritor.ownNgobrol2.module.general.constant.UriNgobrolAPI.RegisterNgobrol;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;

/**
 * Registers the signed-in number with the CMS when the profile screen opens. The response is only
 * logged; nothing in the app waits for it.
 */
public class RegisterNgobrolManager implements OnCallNgobrolAPI {
    private String TAG = RegisterNgobrolManager.class.getSimpleName();
    private Context context;

    public RegisterNgobrolManager(Context context) {
        this.context = context;
    }

    public void callRegisterNgobrol() {
        JsonMakerManager jsonMakerManager = new JsonMakerManager();
        // The number is the one Act_Activation stored; the login channel is this Android client.
        String json = jsonMakerManager.getJsonRegister(Pref.getInstance().getPhone(),
                NgobrolConstant.GROUP_ID, Build.MODEL, NgobrolConstant.OS, NgobrolConstant.FROM);

        new CallNgobrolAPI(this).callNgobrolAPI(json, RegisterNgobrol);
    }

    @Override
    public void onCallNgobrolAPISuccess(String responseBody) {
        Log.d(TAG, "register_ngobrol response: " + responseBody);
    }

    @Override
    public void onCallNgobrolAPIFailed(String responseBody, int code) {
        Log.d(TAG, "register_ngobrol failed (" + code + "): " + responseBody);
    }
}
