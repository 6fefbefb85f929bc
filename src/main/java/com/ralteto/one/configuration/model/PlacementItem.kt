/*
 * Holds one placement entry that Gson parses from configuration JSON: a model name, a pid, a
 * speaker count, and raw image and text values. The image and text getters map the raw values to
 * string keys through EnumPlacementImage and EnumPlacementText on every read. The equals, hashCode
 * and toString methods work only on the raw stored fields.
 */
package com.ralteto.one.configuration.model

import com.google.gson.annotations.SerializedName
import app.productconfig.ProductConfigHelper

class PlacementItem {

    @SerializedName("model_name")
    var modelName: String? = null
        private set

    @SerializedName("pid")
    private var pid: String? = null

    @SerializedName("speaker_count")
    var speakerCount: Int = 0
        private set

    @SerializedName("placement_image")
    private var rawPlacementImage: String? = null

    @SerializedName("placement_text")
    private var rawPlacementText: String? = null

    /**
     * Recomputed on each access; when the raw value is null it yields null without a lookup.
     */
    val placementImage: String?
        get() = rawPlacementImage?.let { EnumPlacementImage.getStringKeyByConfigValue(it) }

    val placementText: String?
        get() = rawPlacementText?.let { EnumPlacementText.getStringKeyByConfigValue(it) }

    val displayName: String?
        get() {
            // The pid must be set, because pid!! throws on null before speakerCount is read. A pid
            // the helper matches gets a fixed name. Otherwise a count of 0 or 1 gives the bare
            // model name, and a count of 3 gives "3 <modelName>".
            return if (ProductConfigHelper.isSkipStereoChannelSelection(pid!!)) {
                "JBL Go 4 Duo"
            } else if (speakerCount <= 1) {
                modelName
            } else "$speakerCount $modelName"
        }

    /**
     * Compares raw values, not mapped keys, so items whose raw strings differ are unequal even if
     * they map to the same key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlacementItem) return false
        if (modelName != other.modelName) return false
        if (pid != other.pid) return false
        if (speakerCount != other.speakerCount) return false
        if (rawPlacementImage != other.rawPlacementImage) return false
        if (rawPlacementText != other.rawPlacementText) return false
        return true
    }

    override fun hashCode(): Int {
        // Like equals, this accepts null for modelName, pid, rawPlacementImage and
        // rawPlacementText.
        var result = modelName.hashCode()
        result = 31 * result + pid.hashCode()
        result = 31 * result + speakerCount.hashCode()
        result = 31 * result + rawPlacementImage.hashCode()
        result = 31 * result + rawPlacementText.hashCode()
        return result
    }

    override fun toString(): String {
        // The placementImage and placementText labels here show the raw strings, not the mapped
        // keys.
        return "PlacementItem(modelName=$modelName, pid=$pid, speakerCount=$speakerCount, placementImage=$rawPlacementImage, placementText=$rawPlacementText)"
    }
}
