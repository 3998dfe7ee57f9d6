package com.draritor.ownNgobrol2.module.udin.mvp;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Encrypter
{
    private final static char[] hexArray = "0123456789abcdef".toCharArray();

    /**
     * Both key and value are turned into bytes with the platform default charset, so non-ASCII
     * input only matches a server that uses the same encoding.
     */
    public static String hmacSha1(String value, String key)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException
    {
        // Get an hmac_sha1 key from the raw key bytes
        byte[] keyBytes = key.getBytes();
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");

        // Get an hmac_sha1 Mac instance and initialize with the signing key
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);

        // Compute the hmac on input data bytes
        byte[] rawHmac = mac.doFinal(value.getBytes());

        // create hex string
        String hex = bytesToHex(rawHmac);

        return hex;
    }

    /**
     * Each byte becomes two characters, high nibble first. For example, 0xA5 gives "a5", and the
     * 20-byte SHA-1 MAC gives 40 characters.
     */
    private static String bytesToHex(byte[] bytes)
    {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ )
        {
            // The mask turns a signed byte such as 0xA5 (-91) into 165. This keeps both shifts
            // inside 0..15 for hexArray.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
}
