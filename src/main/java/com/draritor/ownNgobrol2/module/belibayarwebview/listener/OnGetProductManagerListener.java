/*
 * Callback pair for the bayar product list request: either the parsed products, or a message with
 * a numeric code.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.listener;

import com.draritor.ownNgobrol2.module.belibayarwebview.model.ProductModel;

import java.util.List;

/**
 * Result of GetProductManager1 (bayar product list).
 */
public interface OnGetProductManagerListener {
    void onGetProductManagerSuccess(List<ProductModel> listProduct);

    /**
     * The failure half; it carries the error text and a code but no product list.
     */
    void onGetProductManagerFailed(String message, int code);
}
