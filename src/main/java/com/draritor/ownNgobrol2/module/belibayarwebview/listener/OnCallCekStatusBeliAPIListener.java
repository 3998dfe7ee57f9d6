package com.draritor.ownNgobrol2.module.belibayarwebview.listener;

import com.draritor.ownNgobrol2.module.belibayarwebview.model.BayarStatusModel;

import java.util.List;

/**
 * Result of a purchase (beli) status check made by CheckStatusManager.
 */
public interface OnCallCekStatusBeliAPIListener {
    void onCallCekStatusBeliSuccess(List<BayarStatusModel> beliStatusModels);

    void onCallCekStatusBeliFailed(int errorCode, String message);
}
