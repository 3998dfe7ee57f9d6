package com.draritor.ownNgobrol2.module.udin.mvp.v3;

/**
 * Implemented by the activity hosting the wallet settings (HomeUdinActivity): a settings row that
 * opens a child screen asks the host to hide its option items.
 */
public interface dokuListener {
    void onHideOption();
}
