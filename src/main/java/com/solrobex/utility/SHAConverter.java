/*
 * Hashes text with a named MessageDigest algorithm and returns the digest as Base64; any failure
 * is rethrown as a RuntimeException.
 */
package com.solrobex.utility;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Base64;

public class SHAConverter {

    public static String getEncoded(String algorithm, String input, Charset cs) {
        try {

            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            // The input is trimmed first, so " abc" and "abc" give the same hash.
            byte[] result = messageDigest.digest(input.trim().getBytes(cs));
            return Base64.getEncoder().encodeToString(result);

        } catch (Exception ex) {

            throw new RuntimeException(ex);

        }
    }

}
