package com.draritor.ownNgobrol2.module.belibayarwebview.listener;

import java.util.HashMap;

/**
 * Result of GetOfficialAccountManager.hitGetOfficialAccount(). On success the map is the parsed
 * response, whose "data" entry is the list of official accounts.
 */
public interface OnCallGetOfficialAccountListener {
    void onCallGetOfficialAccountSuccess(HashMap<String, Object> map);

    void onCallGetOfficialAccountFailed(String message);
}
