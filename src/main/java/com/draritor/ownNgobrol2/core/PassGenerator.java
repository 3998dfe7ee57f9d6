package com.draritor.ownNgobrol2.core;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Derives the XMPP password from a code the server issued (the SMS code, a self-credential code or
 * a multiple-login code) and the user id. The server derives the same value and sends it back as
 * "unique", which the callers compare with this result.
 */
public class PassGenerator {

    /**
     * Lower-case hex SHA-256 of userID + ":" + code.
     */
    public String getPass(String code, String userID) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((userID + ":" + code).getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides SHA-256.
            throw new IllegalStateException(e);
        }
    }
}
