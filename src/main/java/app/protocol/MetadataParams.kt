/*
 * Holds parsed Metadata plus the "metadata_ext" object kept as a raw JsonObject, so its fields
 * stay untyped.
 */
package app.protocol

import app.audio.Metadata
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class MetadataParams(
    @SerializedName("metadata") val metadata: Metadata? = null,
    @SerializedName("metadata_ext") val metadataExt: JsonObject? = null,
) {
    override fun toString() = "Params(metadata=$metadata, metadataExt=$metadataExt)"
}
