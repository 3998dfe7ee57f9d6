package com.draritor.ownNgobrol2.module.general.utils;

/**
 * Converts Indonesian mobile numbers between the local form (08...) and the international form
 * without plus (628...).
 */
public class PhoneNumberUtils {

    /**
     * "08123" becomes "628123"; any other input is returned as it is.
     */
    public static String changeZeroTo62(String phone) {
        if (phone.trim().startsWith("0")) {
            return "62" + phone.trim().substring(1);
        } else {
            return phone;
        }
    }

    /**
     * "628123" becomes "08123"; any other input is returned as it is. Same rule as the udin
     * TransferImpPresenter.change62ToZero.
     */
    public static String change62ToZero(String phone) {
        if (phone.trim().startsWith("62")) {
            return "0" + phone.trim().substring(2);
        } else {
            return phone;
        }
    }
}
