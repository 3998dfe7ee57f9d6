package com.draritor.ownNgobrol2.module.belibayarwebview.listener;

/**
 * Told by UdinManager once the wallet sign-on succeeded and its token is stored.
 */
public interface OnCallUdinManagerListener {
    void onCallUdinManagerSuccess();
}
