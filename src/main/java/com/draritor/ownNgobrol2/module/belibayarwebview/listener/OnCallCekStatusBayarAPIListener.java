package com.draritor.ownNgobrol2.module.belibayarwebview.listener;

import com.draritor.ownNgobrol2.module.belibayarwebview.model.BayarStatusModel;

import java.util.List;

/**
 * Result of a bill (bayar) status check made by CheckStatusManager.
 */
public interface OnCallCekStatusBayarAPIListener {
    void onCallCekStatusBayarSuccess(List<BayarStatusModel> bayarStatusModels);

    void onCallCekStatusBayarFailed(int errorCode, String message);
}
