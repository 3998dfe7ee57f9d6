/*
 * Two framework hooks are turned into calls on one optional listener: a focus change and a
 * back-key release seen before the input method handles it. With no listener set, both hooks only
 * run the default behaviour.
 */
package com.draritor.ownNgobrol2.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * EditText that reports the soft keyboard's state: a focus change reports it shown (true), the
 * back key pressed while the keyboard is up reports it hidden (false).
 */
public class KeyboardEditText extends AppCompatEditText {

    private KeyboardListener listener;

    public KeyboardEditText(Context context) {
        super(context);
    }

    public KeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // The default focus handling runs first, so the listener sees the view in its new focus
        // state.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (listener != null) {
            listener.onStateChanged(this, true);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // onKeyPreIme sees the back key before the input method uses it to close itself. Only
        // ACTION_UP counts, so one press reports once rather than on both down and up.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (listener != null) {
                listener.onStateChanged(this, false);
            }
        }
        // The result of super is returned, so the event is not consumed here.
        return super.onKeyPreIme(keyCode, event);
    }

    public interface KeyboardListener {
        void onStateChanged(KeyboardEditText keyboardEditText, boolean isKeyboardShown);
    }
}
