// Stand-in for com.fueled.snippety.core.Truss from the Snippety library (Fueled), which no
// registry serves: a builder that appends text pieces, each with its span.
package com.fueled.snippety.core;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Builds styled text piece by piece: each piece is appended with the span it wears, and build()
 * returns the joined text.
 */
public class Truss {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public Truss append(String text, Object span) {
        int start = builder.length();
        builder.append(text);
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Like append, followed by a line break that the span also covers, so the next piece starts
     * a new paragraph.
     */
    public Truss appendln(String text, Object span) {
        return append(text + "\n", span);
    }

    public CharSequence build() {
        return new SpannableStringBuilder(builder);
    }
}
