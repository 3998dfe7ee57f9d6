package com.draritor.ownNgobrol2.module.belibayarwebview.listener;

/**
 * Told by CutCopyPasteEditText after text was pasted into it.
 */
public interface CutCopyPasteEditTextListener {
    void onUpdate();
}
