package com.draritor.ownNgobrol2.module.general.jsonparameter;

import com.google.gson.annotations.Since;

/**
 * Body of the banner request (hit_c/get_bannerv2); built by JsonMakerManager.getJsonBannerV2.
 */
public class BannerV2 {
    @Since(1.0) public String groupID;
}
