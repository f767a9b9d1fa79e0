package com.dorlebex.sdk.api.general.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash utilities used by the SDK
 */
public class HashUtils {

    /**
     * Class Name (for Logger usage)
     */
    public static final String TAG = HashUtils.class.getSimpleName();

    /**
     * Generate a SHA1 hash from a given string
     * @param val string to hash
     * @return the hash value, if hashing failed then null is returned
     */
    public static String sha1(String val) {
        // Stays null if encoding or hashing fails, and callers receive that null.
        String hash = null;
        try {
            // A null val throws here and is caught below, so a null input returns null.
            byte[] bytes = val.getBytes("UTF-8");
            hash = sha1Digest(bytes);
        }

        catch (Exception e) {
            Logger.logWarning(TAG, "Error when trying to convert string to SHA1: " + e.getMessage());
        }

        return hash;
    }

    /**
     * Helper method to turn bytes to hex representation
     * @param bytes to turn to hex
     * @return upper-case hexadecimal representation of the bytes
     */
    private static String toHex(byte[] bytes) {
        // Two hex characters per byte, so a 20-byte SHA-1 digest gives 40 characters.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        final String digits = "0123456789ABCDEF";
        for (byte b : bytes) {
            // The mask maps the signed byte to 0..255, e.g. (byte)-1 becomes 255, which gives
            // "FF". Without it, the shift of a negative value would index past the digit table.
            int i = b & 0xff;
            sb.append(digits.charAt(i >>> 4));
            sb.append(digits.charAt(i & 0xf));
        }
        return sb.toString();
    }

    /**
     * Helper method to generate SHA1 hash
     * @param bytes	to hash
     * @return hexadecimal representation of the SHA1 digest
     * @throws UnsupportedOperationException	in case of failure to get "SHA-1" algorithm
     */
    private static String sha1Digest(byte[] bytes) throws UnsupportedOperationException {
        MessageDigest md;
        String hex;
        try {
            md = MessageDigest.getInstance("SHA-1");
            md.update(bytes);
            byte[] digest = md.digest();
            hex = toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            // Rethrown as unchecked; sha1 catches it and returns null.
            throw new UnsupportedOperationException(e);
        }
        return hex;
    }
}
