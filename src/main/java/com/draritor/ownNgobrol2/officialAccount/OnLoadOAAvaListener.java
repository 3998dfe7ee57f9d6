package com.draritor.ownNgobrol2.officialAccount;

/**
 * Told when loading an official account's avatar ends or is skipped; message says which way.
 */
public interface OnLoadOAAvaListener {

    void onLoadOAAvaSuccess(boolean isSuccess, String message);
}
