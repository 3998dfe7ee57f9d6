package com.draritor.ownNgobrol2.module.belibayarwebview.listener;

import com.draritor.ownNgobrol2.module.belibayarwebview.model.IsiPulsaProduct;

import java.util.List;

/**
 * Result of GetProductManager2 (pulsa and data products for a number).
 */
public interface OnGetProductPulsaManagerListener {
    void onGetProductPulsaManagerSuccess(List<IsiPulsaProduct> listProductPulsa, boolean hasErrorShown, String provider);

    void onGetProductPulsaManagerFailed(String message, int code);
}
