/*
 * Computes an HMAC-SHA1 of a string under a string key and encodes the 20-byte digest as lowercase
 * hex; Config.getToken uses it to build request tokens.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Encrypter {

    private static final char[] hexArray = "0123456789abcdef".toCharArray();

    public static String hmacSha1(String value, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException
    {
        // Key and value are both turned into bytes with the platform default charset, so the
        // digest of non-ASCII input depends on the device charset.
        byte[] keyBytes = key.getBytes();
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(value.getBytes());

        return bytesToHex(rawHmac);
    }

    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF stops sign extension: byte -1 becomes 255 and encodes as ff, while
            // without the mask v >>> 4 would index far past the 16-entry table.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
}
