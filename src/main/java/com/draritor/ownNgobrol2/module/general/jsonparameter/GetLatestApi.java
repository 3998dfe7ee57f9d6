package com.draritor.ownNgobrol2.module.general.jsonparameter;

import com.google.gson.annotations.Since;

/**
 * Body of the config lookup (config_c/lookup) that returns the latest version code.
 */
public class GetLatestApi {
    @Since(1.0) public String groupID;
}
