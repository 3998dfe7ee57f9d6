package com.draritor.ownNgobrol2.module.belibayarwebview.listener;

import com.draritor.ownNgobrol2.module.belibayarwebview.model.IsiPulsaStatusModel;

import java.util.List;

/**
 * Result of a pulsa status check made by CheckStatusManager.
 */
public interface OnCallCekStatusPulsaAPIListener {
    void onCallCekStatusPulsaSuccess(List<IsiPulsaStatusModel> isiPulsaStatusModels);

    void onCallCekStatusPulsaFailed(int errorCode, String message);
}
