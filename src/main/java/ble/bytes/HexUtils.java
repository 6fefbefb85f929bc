package ble.bytes;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Hex and binary text of byte arrays, and back. Hex text is written in upper case, except where a
 * method says otherwise; it is read in either case. A null array gives null.
 */
public final class HexUtils {
    private static final char[] UPPER = "0123456789ABCDEF".toCharArray();
    private static final char[] LOWER = "0123456789abcdef".toCharArray();

    private HexUtils() {
    }

    private static String hex(byte[] bytes, boolean toLowerCase, String separator) {
        if (bytes == null) {
            return null;
        }
        char[] digits = toLowerCase ? LOWER : UPPER;
        StringBuilder sb = new StringBuilder(bytes.length * (2 + separator.length()));
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(digits[(bytes[i] >> 4) & 0x0F]).append(digits[bytes[i] & 0x0F]);
        }
        return sb.toString();
    }

    public static String byte2HexStr(byte[] bytes) {
        return hex(bytes, false, "");
    }

    public static String bytes2HexStr(byte[] bytes) {
        return hex(bytes, false, "");
    }

    public static String toHexString(byte[] bytes) {
        return hex(bytes, false, "");
    }

    public static String toHexString(byte[] bytes, boolean toLowerCase) {
        return hex(bytes, toLowerCase, "");
    }

    public static String bytesToHex(byte[] bytes) {
        return hex(bytes, false, "");
    }

    public static String bytesToHex(byte[] bytes, boolean toLowerCase) {
        return hex(bytes, toLowerCase, "");
    }

    /** Lower-case hex. */
    public static String encodeHexStr(byte[] bytes) {
        return hex(bytes, true, "");
    }

    public static String toHex(byte[] bytes) {
        return hex(bytes, false, "");
    }

    public static String bytesToHexString(byte[] bytes) {
        return hex(bytes, false, "");
    }

    public static String toHexText(byte[] bytes) {
        return hex(bytes, false, "");
    }

    /** The bytes as hex text (a PID, a count, a name field). */
    public static String bytesToString(byte[] bytes) {
        return hex(bytes, false, "");
    }

    /** The bytes as hex, one space between bytes. */
    public static String toHexDump(byte[] bytes) {
        return hex(bytes, false, " ");
    }

    /** The bytes as hex, a colon between bytes. */
    public static String toMacString(byte[] bytes) {
        return hex(bytes, false, ":");
    }

    public static String byteToHex(byte b) {
        return hex(new byte[]{b}, false, "");
    }

    /** The UTF-8 bytes of the text, as hex. */
    public static String str2HexStr(String text) {
        if (text == null) {
            return null;
        }
        return hex(text.getBytes(StandardCharsets.UTF_8), false, "");
    }

    /** Drops spaces, colons and a leading 0x, and writes the digits in upper case. */
    public static String normalizeHex(String hex) {
        if (hex == null) {
            return null;
        }
        String s = hex.replaceAll("[\\s:]", "");
        if (s.startsWith("0x") || s.startsWith("0X")) {
            s = s.substring(2);
        }
        return s.toUpperCase(Locale.ROOT);
    }

    /** Hex text to bytes; a trailing odd digit is dropped. A digit that is not hex throws. */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        return decodeHex(hex.toCharArray());
    }

    public static byte[] hexStr2Bytes(String hex) {
        return hexToBytes(hex);
    }

    public static byte[] stringToBytes(String hex) {
        return hexToBytes(hex);
    }

    public static byte[] decodeHex(String hex) {
        return hexToBytes(hex);
    }

    public static byte[] decodeHex(char[] hex) {
        if (hex == null) {
            return null;
        }
        byte[] out = new byte[hex.length / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex[2 * i], 16);
            int lo = Character.digit(hex[2 * i + 1], 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("Illegal hexadecimal character at index " + (2 * i));
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /** Hex text decoded to bytes, read as UTF-8. */
    public static String hexStringToString(String hex) {
        byte[] bytes = hexToBytes(hex);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static String hexToString(String hex) {
        return hexStringToString(hex);
    }

    /**
     * An SSID that a device sends as hex text, decoded to UTF-8; text that is not hex is returned
     * as it is.
     */
    public static String decodeSsid(String ssid) {
        if (ssid == null || ssid.isEmpty() || ssid.length() % 2 != 0 || !ssid.matches("[0-9A-Fa-f]+")) {
            return ssid;
        }
        return hexStringToString(ssid);
    }

    /** The hex text as a number; text that is not hex is logged with its field key and gives 0. */
    public static int hexToInt(String hex, String key) {
        try {
            return Integer.parseInt(hex.trim(), 16);
        } catch (RuntimeException e) {
            Log.e("HexUtils", "hexToInt key[" + key + "] value[" + hex + "]: " + e);
            return 0;
        }
    }

    /** A copy in the reverse order (little endian to big endian). */
    public static byte[] reverseBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = bytes[bytes.length - 1 - i];
        }
        return out;
    }

    /** The bytes of a fixed-size field without the zero bytes that pad its end. */
    public static byte[] extractBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int end = bytes.length;
        while (end > 0 && bytes[end - 1] == 0) {
            end--;
        }
        byte[] out = new byte[end];
        System.arraycopy(bytes, 0, out, 0, end);
        return out;
    }

    /** Each byte as eight binary digits, high bit first. */
    public static String bytes2BinStr(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 8);
        for (byte b : bytes) {
            for (int bit = 7; bit >= 0; bit--) {
                sb.append(((b >> bit) & 1) == 1 ? '1' : '0');
            }
        }
        return sb.toString();
    }

    public static String bytesToBinaryString(byte[] bytes) {
        return bytes2BinStr(bytes);
    }

    public static String toBinaryStr(byte[] bytes) {
        return bytes2BinStr(bytes);
    }

    /** Each byte as one character (ISO-8859-1). */
    public static String bytesToChars(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
