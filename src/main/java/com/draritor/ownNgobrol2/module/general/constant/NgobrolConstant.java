/*
 * Shared constants for the API calls: a log tag, retry and timeout values, fixed request fields,
 * and integer codes for the help topics.
 */
package com.draritor.ownNgobrol2.module.general.constant;

import com.draritor.ownNgobrol2.AppConfig;

public class NgobrolConstant {

    public static final String TAG = "NGOBROL API";
    public static final boolean isCobrand = true;
    public static final int VOLLEY_RETRIES = 0;
    public static final int VOLLEY_TIMEOUT = 60000;

    public static final String D = "1";
    /**
     * Computed once when the class loads, from AppConfig.GROUP_ID; each manager in this package
     * sends this string as its group ID.
     */
    public static final String GROUP_ID = String.valueOf(AppConfig.GROUP_ID);
    public static final String FROM = "mobile android";
    public static final String OS = "ANDROID";
    public static final boolean CEK_USER_DOKU_STATUS = true;

    public static final int HELP_CARA_MELAKUKAN_TRANSAKSI = 0x04;
    public static final int HELP_DAFTAR_UDIN_WALLET = 0x05;
    public static final int HELP_SETUP_DOWNLINE = 0x06;
    public static final int HELP_TARIK_TUNAI = 0x07;
}
