/*
 * An AppCompatEditText that lets callers register listeners and notifies them after a paste from
 * the text context menu. onTextContextMenuItem lets the superclass carry out the action first,
 * then dispatches to onTextCut, onTextCopy or onTextPaste. Only the paste hook calls the
 * listeners, each one's onUpdate in the order they were added.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.draritor.ownNgobrol2.module.belibayarwebview.listener.CutCopyPasteEditTextListener;

import java.util.ArrayList;

public class CutCopyPasteEditText extends AppCompatEditText {

    public CutCopyPasteEditText(Context context) {
        super(context);
    }

    public CutCopyPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CutCopyPasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Listeners are kept in the order they were added, and duplicates are kept too, so a listener
     * added twice is called twice per paste.
     */
    ArrayList<CutCopyPasteEditTextListener> listeners = new ArrayList<CutCopyPasteEditTextListener>();
    public void addListener(CutCopyPasteEditTextListener ccpetl){
        try{
            listeners.add(ccpetl);
        }catch (NullPointerException e){e.printStackTrace();}
    }



    @Override
    public boolean onTextContextMenuItem(int id) {
        // The superclass runs first so the pasted text is already in the field when listeners get
        // onUpdate; its result is returned unchanged.
        boolean consumed = super.onTextContextMenuItem(id);
        switch (id) {
            case android.R.id.cut:
                onTextCut();
                break;
            case android.R.id.copy:
                onTextCopy();
                break;
            case android.R.id.paste:
                onTextPaste();
                break;
        }

        return consumed;
    }



    public void onTextCut() {

    }

    public void onTextCopy() {

    }

    public void onTextPaste() {

        for(final CutCopyPasteEditTextListener listener: listeners){
            listener.onUpdate();
        }

    }

}
