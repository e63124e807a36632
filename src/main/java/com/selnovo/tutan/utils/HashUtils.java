package com.selnovo.tutan.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.digest.DigestUtils;

public class HashUtils {

    /**
     * Used to build output as Hex
     */
    private static final char[] lowerHexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
            'e', 'f'};
    private static final char[] upperHexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
            'E', 'F'};

    /**
     * Digests the string and returns the digest as lowercase hex.
     *
     * @param string original
     * @return digest as lowercase hex string
     */
    public static String md5Hex(String string) {
        byte[] digest = DigestUtils.md5(string);
        return new String(toHex(digest));
    }

    /**
     * Converts an array of bytes into an array of characters representing the hexadecimal values of each byte in order.
     * The returned array will be double the length of the passed array, as it takes two characters to represent any
     * given byte.
     *
     * @param data a byte[] to convert to Hex characters
     * @return A char[] containing hexadecimal characters, two for each byte
     */
    public static char[] toHex(byte[] data) {
        return toHex(data, true);
    }

    /**
     * Converts an array of bytes into an array of characters representing the hexadecimal values of each byte in order.
     * The returned array will be double the length of the passed array, as it takes two characters to represent any
     * given byte.
     *
     * @param data a byte[] to convert to Hex characters
     * @return A char[] containing hexadecimal characters, two for each byte
     */
    public static char[] toHex(byte[] data, boolean toLowerCase) {
        return encodeHex(data, toLowerCase ? lowerHexDigits : upperHexDigits);
    }

    public static byte[] md5(byte[] data) {
        // Each call gets a new MessageDigest, because an instance keeps state between updates.
        return getMd5Digest().digest(data);
    }

    private static MessageDigest getMd5Digest() {
        return getDigest("MD5");
    }

    static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // Wrapped as unchecked, keeping only the message.
            throw new RuntimeException(e.getMessage());
        }
    }

    protected static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        // Two hex characters per byte, so a 16-byte digest gives 32 characters.
        char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // Masking before the shift keeps sign extension of negative bytes from producing an
            // out-of-range index. Byte 0xAB (-85) gives indexes 10 and 11, "ab".
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    /**
     * calculate MD5 from String
     *
     * @param key String
     * @return MD5 from String to string.
     */
    public static String md5Hash(String key) {
        // Returns null for a null key or when MD5 is unavailable.
        if (key != null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset, so the hash of non-ASCII keys
                // depends on that charset.
                messageDigest.update(key.getBytes());

                byte[] md5Bytes = messageDigest.digest();
                StringBuilder hexValue = new StringBuilder();
                for (byte md5Byte : md5Bytes) {
                    int val = md5Byte & 0xff;
                    // Adding 0x100 forces three hex digits, so substring(1) keeps the leading
                    // zero: 0x0A becomes "10a", then "0a".
                    hexValue.append(Integer.toString(val + 0x100, 16).substring(1));
                }

                return hexValue.toString();
            } catch (NoSuchAlgorithmException e) {
                Log.error("HashUtils", "MD hash failed", e);
            }
        }
        return null;
    }
}
