package com.draritor.ownNgobrol2.core.events.ngobrolID;

import android.util.Base64;

/**
 * Base64 codec for the avatar data and hashes carried in NgobrolID packets. encodeLines breaks the
 * output into lines of 76 characters, each ended by a line feed; decodeLines skips line breaks and
 * other whitespace.
 */
public class Base64Coder {

    private Base64Coder() {
    }

    public static String encodeLines(byte[] in) {
        return Base64.encodeToString(in, Base64.DEFAULT);
    }

    public static byte[] decodeLines(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }
}
