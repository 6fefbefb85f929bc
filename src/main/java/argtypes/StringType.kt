/*
 * Handles a single String argument: read and write go through the Bundle with explicit nulls, and
 * the text form uses the literal word null for a missing value.
 */
package argtypes

import android.os.Bundle
import bundles.BundleReader
import bundles.BundleWriter

class StringType : ArgumentType<String>(true) {
    override fun typeName(): String = "string"

    override fun read(bundle: Bundle, key: String): String? {
        val b = BundleReader.from(bundle)
        return if (BundleReader.contains(b, key) && !BundleReader.isNull(b, key)) {
            BundleReader.getString(b, key)
        } else {
            null
        }
    }

    /**
     * Null becomes the plain word null; any other value is URI-encoded.
     */
    override fun serialize(value: String?): String = value?.let { UriEncoder.encode(it) } ?: "null"

    /**
     * Undoes the null marker from serialize: the input null gives null, and any other text is
     * returned as given.
     */
    override fun parse(value: String): String? = value.takeIf { it != "null" }

    override fun write(bundle: Bundle, key: String, value: String?) {
        val b = BundleWriter.from(bundle)
        if (value != null) {
            BundleWriter.putString(b, key, value)
        } else {
            BundleWriter.putNull(b, key)
        }
    }
}
