package com.draritor.ownNgobrol2.module.general.jsonparameter;

import com.google.gson.annotations.Since;

/**
 * Body of the download counter (hit_c/download); built by JsonMakerManager.getJsonDownloadCounter.
 */
public class DownloadCounter {
    @Since(1.0) public String OS;
    @Since(1.0) public String groupID;
}
