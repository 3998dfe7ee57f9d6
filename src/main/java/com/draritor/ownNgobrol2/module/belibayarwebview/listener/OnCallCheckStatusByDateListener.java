package com.draritor.ownNgobrol2.module.belibayarwebview.listener;

import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckStatusResponseModel;

import java.util.List;

/**
 * Result of CheckStatusByDateManager: the transactions of the range, or the server's message.
 */
public interface OnCallCheckStatusByDateListener {
    void onCallCheckStatusByDateSuccess(List<CheckStatusResponseModel> checkStatusResponseModels);

    void onCallCheckStatusByDateFailed(String message);
}
