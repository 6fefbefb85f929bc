package ble.bytes;

import java.util.Arrays;

/**
 * Slices of byte arrays and their values. The speakers' frames and advertisements carry numbers
 * little-endian (low byte first).
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    /** length bytes from offset; null when the array is null or too short for them. */
    public static byte[] sliceBytes(byte[] bytes, int offset, int length) {
        if (bytes == null || offset < 0 || length < 0 || offset + length > bytes.length) {
            return null;
        }
        return Arrays.copyOfRange(bytes, offset, offset + length);
    }

    public static byte[] subBytes(byte[] bytes, int offset, int length) {
        return sliceBytes(bytes, offset, length);
    }

    /** The first four bytes at most, as a little-endian number; 0 for null or no bytes. */
    public static int bytesToInt(byte[] bytes) {
        if (bytes == null) {
            return 0;
        }
        int value = 0;
        for (int i = Math.min(bytes.length, 4) - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    public static int bytesToUnsignedInt(byte[] bytes) {
        return bytesToInt(bytes);
    }

    /** The first two bytes at most, as an unsigned little-endian number. */
    public static int bytesToUnsignedShort(byte[] bytes) {
        return bytesToInt(bytes) & 0xFFFF;
    }

    /** Upper-case hex, as HexUtils.toHexString gives it; null for null. */
    public static String toHexString(byte[] bytes) {
        return HexUtils.toHexString(bytes);
    }
}
