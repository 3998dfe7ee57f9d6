// Stand-in for com.vicmikhailau.maskededittext.MaskedEditText (MaskedEditText by vicmikhailau,
// not served by Maven): an AppCompatEditText the app's layouts name; the mask comes from a
// MaskedWatcher the code adds.
package com.vicmikhailau.maskededittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class MaskedEditText extends AppCompatEditText {

    public MaskedEditText(Context context) {
        super(context);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
