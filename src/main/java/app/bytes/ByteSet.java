/*
 * Holds a fixed set of six byte values in a shared, public, mutable HashSet that is filled once
 * when the class loads.
 */
package app.bytes;

import java.util.HashSet;

public class ByteSet {
    public final static HashSet<Byte> values = new HashSet<>();
    static {
        values.add((byte)0xe2);//226
        values.add((byte)0xe3);//227
        values.add((byte)0xac);//172
        values.add((byte)0xad);//173
        values.add((byte)0xb4);//180
        values.add((byte)0x99);//153
    }
}
