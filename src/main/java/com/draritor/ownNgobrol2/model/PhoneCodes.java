package com.draritor.ownNgobrol2.model;

import java.util.ArrayList;

/**
 * The country list of the login screen, read by Gson from {"phoneCodes": [...]}.
 */
public class PhoneCodes {

    public ArrayList<PhoneCode> phoneCodes;

    public static class PhoneCode {
        public String name;
        public String dial_code;
        public String code;
    }
}
