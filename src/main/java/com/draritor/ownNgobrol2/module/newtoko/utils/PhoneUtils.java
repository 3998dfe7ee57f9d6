/*
 * Static helpers that reshape phone number strings: prefixing a plus to the platform-formatted
 * number, turning a leading 62 into a local 0, and stripping separators before putting the country
 * code from Pref in place of a leading 0.
 */
package com.draritor.ownNgobrol2.module.newtoko.utils;

import android.telephony.PhoneNumberUtils;

import com.draritor.ownNgobrol2.config.Pref;

import java.util.regex.Pattern;

public abstract class PhoneUtils {

    public static String phone(String originalString) {
        return "+" + PhoneNumberUtils.formatNumber(originalString);
    }

    public static String startWithZero(String originalString) {
        // Example: "6281234" becomes "081234"; any other string is returned unchanged.
        if (originalString.startsWith("62")) {
            return "0" + originalString.substring(2);
        }
        return originalString;
    }

    public static String formatPhoneNumber(String phoneNumber) {
        Pattern REMOVE_CHAR_PATTERN;
        // strip separators, then replace a leading 0 with the country phone code
        REMOVE_CHAR_PATTERN = Pattern.compile("[" + Pattern.quote("() -[]+") + "]", Pattern.CASE_INSENSITIVE);
        phoneNumber = REMOVE_CHAR_PATTERN.matcher(phoneNumber).replaceAll("");

        // Only the first 0 is swapped, e.g. "(0812) 34" is stripped to "081234" and then becomes
        // the phone code followed by "81234".
        if (phoneNumber.startsWith("0")) {
            return phoneNumber.replaceFirst("0", Pref.getInstance().getPhoneCode());
        } else {
            return phoneNumber;
        }
    }
}
