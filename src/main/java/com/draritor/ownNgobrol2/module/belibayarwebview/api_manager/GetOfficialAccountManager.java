package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import static com.draritor.ownNgobrol2.module.general.constant.UriNgobrolAPI.GetOfficialAccount;

import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallGetOfficialAccountListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.JSONParser;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.manager.JsonMakerManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Fetches the official accounts of a group. The response object is handed to the listener as a
 * map; its "data" entry is the list of accounts (name, number, status, smallImage, largeImage).
 */
public class GetOfficialAccountManager implements OnCallNgobrolAPI {
    private OnCallGetOfficialAccountListener listener;

    public GetOfficialAccountManager(OnCallGetOfficialAccountListener listener) {
        this.listener = listener;
    }

    public void hitGetOfficialAccount(String groupID) {
        String json = new JsonMakerManager().getJsonGetOfficialAccount(groupID);
        new CallNgobrolAPI(this).callNgobrolAPI(json, GetOfficialAccount);
    }

    @Override
    public void onCallNgobrolAPISuccess(String responseBody) {
        HashMap<String, Object> map;
        try {
            map = JSONParser.parseJSON(responseBody);
        } catch (IOException e) {
            listener.onCallGetOfficialAccountFailed(e.getMessage());
            return;
        }
        // The listeners walk map.get("data") as a list, so a reply without one is a failure.
        if (map == null || !(map.get("data") instanceof List)) {
            listener.onCallGetOfficialAccountFailed("no official account data");
            return;
        }
        listener.onCallGetOfficialAccountSuccess(map);
    }

    @Override
    public void onCallNgobrolAPIFailed(String responseBody, int code) {
        listener.onCallGetOfficialAccountFailed(responseBody);
    }
}
