package com.draritor.ownNgobrol2.ui;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Rupiah amounts as the shop screens show them: "Rp " and the whole amount with '.' between
 * thousands, e.g. 12345 gives "Rp 12.345" and -5000 gives "-Rp 5.000".
 */
public class Monetary {

    private Monetary() {
    }

    public static String showRupiah(long amount) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        DecimalFormat format = new DecimalFormat("#,##0", symbols);
        String value = format.format(Math.abs(amount));
        return (amount < 0 ? "-" : "") + "Rp " + value;
    }
}
