/*
 * Low-level byte helpers: little-endian int read and write at an offset, hex string to bytes, and
 * a decoder that turns a hex string into UTF-8 text, or GBK text when the UTF-8 result looks
 * garbled. isMostlyPunctuation and isCjkChar supply the garbled-text test used by decodeHexString.
 */
package com.galsaza.utils;

import android.text.TextUtils;

/**
 * char utils
 *
 */
public class ByteUtils {
    /**
     * Maps a hex digit to 0..15 by its place in the uppercase digit string, so callers must
     * uppercase first; any other char gives -1.
     */
    private static byte hexCharToByte(char character) {
        return (byte) "0123456789ABCDEF".indexOf(character);
    }

    /**
     * Reads the bytes at offset..offset+3, least significant first, and masks each shifted byte to
     * undo sign extension. Example: {0x78,0x56,0x34,0x12} gives 0x12345678.
     */
    public static int readIntLE(final byte[] data, final int offset) {
        return (data[offset] & 0xFF) + ((data[offset + 1] << 8) & 0xFF00) + ((data[offset + 2] << 16) & 0xFF0000) + ((data[offset + 3] << 24) & 0xFF000000);
    }

    public static String decodeHexString(String s) {
        if (TextUtils.isEmpty(s))
            return "";

        // Only strings made entirely of hex digits are decoded, and anything else comes back
        // unchanged. An odd length drops the last digit, since l = length/2.
        if (s.replaceAll("[a-f0-9A-F]", "").length() == 0) {
            int l = s.length() / 2;
            byte[] arrB = new byte[l];
            for (int i = 0; i < l; i++) {
                try {
                    arrB[i] = (byte) (Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16) & 0xFF);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                //test utf-8 decode success
                String str = new String(arrB, "UTF-8");
                if (str.length() == 0)
                    return s;

                // Invalid UTF-8 sequences decode to replacement chars, which are neither letters,
                // digits nor CJK, so a high share of them triggers the GBK retry.
                if (isMostlyPunctuation(str)) {
                    //chinese, try gbk
                    str = new String(arrB, "GBK");
                    if (str.length() == 0)
                        return s;
                }

                return str;
            } catch (Exception e) {
                e.printStackTrace();
                return s;
            }
        } else
            return s;
    }

    /**
     * Writes an integer in little endian order to the specified offset in data.
     *
     * @param data  The data.
     * @param index The offset.
     * @param value The integer to write.
     */
    public static void writeIntLE(final byte[] data, final int index, final int value) {
        // Example: value 0x12345678 writes 0x78, 0x56, 0x34, 0x12 at index..index+3.
        data[index + 0] = (byte) (value & 0xFF);
        data[index + 1] = (byte) ((value & 0xFF00) >> 8);
        data[index + 2] = (byte) ((value & 0xFF0000) >> 16);
        data[index + 3] = (byte) ((value & 0xFF000000) >> 24);
    }

    /**
     * Null or empty input returns null rather than an empty array. Example "1a": '1' gives 1 and
     * 'A' gives 10, so (1<<4)|10 = 26; a trailing odd digit is ignored.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.equals(""))
            return null;

        int l = hex.length() / 2;
        char[] hexChars = hex.toCharArray();
        byte[] bytes = new byte[l];

        for (int i = 0; i < l; i++) {
            int pos = i * 2;
            bytes[i] = (byte)(hexCharToByte(Character.toUpperCase(hexChars[pos])) << 4 | hexCharToByte(Character.toUpperCase(hexChars[pos + 1])));
        }

        return bytes;
    }

    /**
     * General punctuation, CJK symbols and half/fullwidth forms count here as well as ideographs,
     * so isMostlyPunctuation does not count those chars as punctuation.
     */
    public static boolean isCjkChar(char c) {
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
        return (unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
                || (unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)
                || (unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)
                || (unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION)
                || (unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION)
                || (unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
    }

    public static boolean isMostlyPunctuation(String s) {
        // Whitespace and regex punctuation (\p{P}) are stripped first, so only leftover symbols
        // and undecodable chars can be counted.
        String all = s.replaceAll("\\s*|\t*|\r*|\n*","").replaceAll("\\p{P}", "").trim();
        char[] testTest = all.toCharArray();
        float countPunctuation = 0;
        float countAll = testTest.length;

        for (int i = 0; i < testTest.length; i++) {
            char c = testTest[i];
            if (! Character.isLetterOrDigit(c) && ! ByteUtils.isCjkChar(c)) {
                countPunctuation++;
                System.out.print(c);
            }
        }

        // A ratio above 0.4 returns true. An empty remainder gives 0/0 = NaN, which compares
        // false.
        if (countPunctuation / countAll > 0.4)
            return true;

        return false;
    }

    /**
     * Only ASCII '0'..'9' pass, and a string that StringUtils.isEmpty rejects returns false.
     */
    public static boolean isDigitsOnly(String str) {
        if (StringUtils.isEmpty(str))
            return false;

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9')
                return false;
        }

        return true;
    }
}
