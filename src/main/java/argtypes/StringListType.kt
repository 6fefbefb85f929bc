/*
 * Handles a List<String> argument the same way as the array type, but converts to and from a
 * string array at the Bundle boundary and compares by content.
 */
package argtypes

import android.os.Bundle
import bundles.BundleReader
import bundles.BundleWriter

class StringListType : CollectionArgumentType<List<String>>(true) {
    override fun typeName(): String = "List<String>"

    override fun read(bundle: Bundle, key: String): List<String>? {
        val b = BundleReader.from(bundle)
        return if (BundleReader.contains(b, key) && !BundleReader.isNull(b, key)) {
            // The Bundle holds an array, so the returned list is built from it.
            BundleReader.getStringArray(b, key).toList()
        } else {
            null
        }
    }

    override fun parse(value: String): List<String> = listOf(value)

    /**
     * Example: previous [a] and input b give [a, b]; the previous list is left unchanged because
     * plus returns a new list.
     */
    override fun parse(value: String, previousValue: List<String>?): List<String> {
        return previousValue?.plus(parse(value)) ?: parse(value)
    }

    override fun write(bundle: Bundle, key: String, value: List<String>?) {
        val b = BundleWriter.from(bundle)
        if (value != null) {
            // Stored as a string array, which is the form read loads.
            BundleWriter.putStringArray(b, key, value.toTypedArray())
        } else {
            BundleWriter.putNull(b, key)
        }
    }

    override fun serializeAll(value: List<String>?): List<String> {
        return value?.map {
            UriEncoder.encode(it)
        } ?: emptyList()
    }

    override fun emptyValue(): List<String> = emptyList()

    override fun contentMatches(value: List<String>?, other: List<String>?): Boolean {
        // Both sides become arrays for an element-by-element check; two nulls match, but null and
        // an empty list do not.
        return value?.toTypedArray().contentEquals(other?.toTypedArray())
    }
}
