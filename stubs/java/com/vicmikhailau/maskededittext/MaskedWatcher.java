// Stand-in for com.vicmikhailau.maskededittext.MaskedWatcher (MaskedEditText by vicmikhailau, not
// served by Maven): a TextWatcher that rewrites the text into a mask after every change.
// In the mask, '#' takes one digit of the input; every other character is a literal. The input is
// read left to right: a literal is written where the mask has one (an input character equal to it
// is taken as that literal), a '#' takes the next digit (other characters are dropped). Writing
// stops when the input runs out or the mask is full, so "62812345" under "+## ### ####" shows
// "+62 812 345", and the same text formatted again stays the same.
package com.vicmikhailau.maskededittext;

import android.text.Editable;
import android.text.TextWatcher;

public class MaskedWatcher implements TextWatcher {

    private static final char DIGIT = '#';

    private final String mask;
    private boolean editing;

    public MaskedWatcher(String mask) {
        this.mask = mask;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editing || mask == null) {
            return;
        }
        String current = s.toString();
        String formatted = format(current);
        if (!formatted.equals(current)) {
            editing = true;
            try {
                s.replace(0, s.length(), formatted);
            } finally {
                editing = false;
            }
        }
    }

    String format(String input) {
        StringBuilder out = new StringBuilder();
        int in = 0;
        for (int m = 0; m < mask.length() && in < input.length(); m++) {
            char maskChar = mask.charAt(m);
            if (maskChar == DIGIT) {
                while (in < input.length() && !Character.isDigit(input.charAt(in))) {
                    in++;
                }
                if (in == input.length()) {
                    break;
                }
                out.append(input.charAt(in++));
            } else {
                out.append(maskChar);
                if (input.charAt(in) == maskChar) {
                    in++;
                }
            }
        }
        return out.toString();
    }
}
