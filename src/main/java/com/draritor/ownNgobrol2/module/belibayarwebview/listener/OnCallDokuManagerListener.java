package com.draritor.ownNgobrol2.module.belibayarwebview.listener;

/**
 * Told by DokuManager once the user is confirmed as a wallet (UDIN/Doku) user.
 */
public interface OnCallDokuManagerListener {
    void onCallDokuManagerSuccess();
}
