package com.draritor.ownNgobrol2.config;

/**
 * Log tags of the login and home screens.
 */
public class LogTag {
    public static final String A_LOGIN = "Act_Login";
    public static final String A_HOME = "Act_Home";
}
