/*
 * Handles a String-array argument: it is stored in a Bundle as a string array with an explicit
 * null, parsed from repeated text values that accumulate, and serialized element by element
 * through UriEncoder.
 */
package argtypes

import android.os.Bundle
import bundles.BundleReader
import bundles.BundleWriter

class StringArrayType : CollectionArgumentType<Array<String>>(true) {
    override fun typeName(): String = "string[]"

    /**
     * Returns null both when the key is absent and when it holds an explicit null.
     */
    override fun read(bundle: Bundle, key: String): Array<String>? {
        val b = BundleReader.from(bundle)
        return if (BundleReader.contains(b, key) && !BundleReader.isNull(b, key)) {
            BundleReader.getStringArray(b, key)
        } else {
            null
        }
    }

    override fun parse(value: String): Array<String> = arrayOf(value)

    /**
     * Appends to the value built so far: previous [a] and input b give [a, b]; with no previous
     * value it starts a one-element array.
     */
    override fun parse(value: String, previousValue: Array<String>?): Array<String> {
        return previousValue?.plus(parse(value)) ?: parse(value)
    }

    override fun write(bundle: Bundle, key: String, value: Array<String>?) {
        val b = BundleWriter.from(bundle)
        if (value != null) {
            BundleWriter.putStringArray(b, key, value)
        } else {
            // Null is stored as an explicit null entry, which read turns back into null.
            BundleWriter.putNull(b, key)
        }
    }

    /**
     * Null yields an empty list; each element is encoded separately.
     */
    override fun serializeAll(value: Array<String>?): List<String> {
        return value?.map {
            UriEncoder.encode(it)
        } ?: emptyList()
    }

    override fun emptyValue(): Array<String> = emptyArray()

    /**
     * Compares element by element; two nulls match, but null and an empty array do not.
     */
    override fun contentMatches(value: Array<String>?, other: Array<String>?): Boolean {
        return value.contentEquals(other)
    }
}
