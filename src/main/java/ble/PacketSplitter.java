/*
 * Splits a byte array into consecutive fixed-size chunks, queued in their original order.
 */
package ble;

import app.log.BleLogger;

import java.util.LinkedList;
import java.util.Queue;

public class PacketSplitter {

    /**
     * size must be positive, since zero divides by zero. For example, 45 bytes at size 20 give 3
     * chunks of 20, 20 and 5; 40 bytes give two chunks of 20; an empty source gives an empty
     * queue.
     */
    public static Queue<byte[]> split( byte[] source, int size) {

        // Chunks above 20 bytes need an MTU above 23, so only a warning is logged and splitting
        // goes on.
        if (size > 20) {
            BleLogger.logWarning("Be careful: split count beyond 20! Ensure MTU higher than 23!");
        }

        Queue<byte[]> results = new LinkedList<>();

        int j = (source.length % size) == 0 ? source.length / size : Math.round((source.length / size + 1));
        if (j > 0) {
            for (int i = 0; i < j; i++) {
                byte[] subBytes;
                if (j == 1 || i == j - 1) {
                    int realLen = (source.length % size) == 0 ? size : (source.length % size);
                    subBytes = new byte[realLen];
                    System.arraycopy(source, i * size, subBytes, 0, realLen);
                } else {
                    subBytes = new byte[size];
                    System.arraycopy(source, i * size, subBytes, 0, size);
                }
                results.offer(subBytes);
            }
        }

        return results;
    }

}
