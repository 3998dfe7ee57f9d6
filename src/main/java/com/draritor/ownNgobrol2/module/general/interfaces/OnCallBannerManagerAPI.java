package com.draritor.ownNgobrol2.module.general.interfaces;

import com.draritor.ownNgobrol2.module.belibayarwebview.model.BannerModel;

import java.util.List;

/**
 * Result of BannerManager.callBanner(): the parsed banners, or a failure message.
 */
public interface OnCallBannerManagerAPI {
    void onCallBannerManagerAPISuccess(List<BannerModel> listBanner);

    void onCallBannerManagerAPIFailed(String message);
}
