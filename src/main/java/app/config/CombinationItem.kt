/*
 * Holds one speaker combination deserialized by Gson and answers questions about it. Membership
 * and count queries walk modelList, while the label and Dolby Atmos checks go through the first
 * model code and ProductConfigHelper lookups. Several predicates compare combinationId or
 * combinationType against fixed strings, and getDisplayCombinationId combines two of them. The
 * lateinit properties must be filled by deserialization before any method reads them. equals and
 * hashCode use the same five serialized fields, so equal items hash alike.
 */
package app.config

import app.productconfig.ProductConfigHelper
import com.google.gson.annotations.SerializedName
import com.ralteto.one.configuration.model.EnumCombinationStatus
import com.ralteto.one.configuration.model.ProductFeature

class CombinationItem {

    @SerializedName("combination_id")
    lateinit var combinationId: String
        private set

    @SerializedName("combination_type")
    lateinit var combinationType: String
        private set

    @SerializedName("anchor_point")
    private var anchorPoint: Boolean = false

    fun isAnchorPoint(): Boolean = anchorPoint

    @SerializedName("group_calibration")
    private var groupCalibration: Boolean? = null

    @SerializedName("model_list")
    lateinit var modelList: List<ModelItem>
        private set

    /**
     * Not part of equals, hashCode or toString; it is assigned from outside, and reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var enumCombinationStatus: EnumCombinationStatus

    fun hasModelName(modelName: String?): Boolean {
        if (modelList.isEmpty()) return false
        for (model in modelList) {
            // contains tests exact membership in the model's modelName list, not substring
            // matching; countModelsByName applies the same test.
            if (model.modelName.contains(modelName)) return true
        }
        return false
    }

    fun countModelsByName(modelName: String?): Int {
        if (modelList.isEmpty()) return 0
        var count = 0
        for (model in modelList) {
            // Counts every matching model item rather than stopping at the first match.
            if (model.modelName.contains(modelName)) count++
        }
        return count
    }

    fun hasPid(pid: String?): Boolean {
        if (modelList.isEmpty()) return false
        for (model in modelList) {
            // pid is also a list, so the test is exact membership, the same as in
            // countModelsByPid.
            if (model.pid.contains(pid)) return true
        }
        return false
    }

    fun countModelsByPid(pid: String?): Int {
        if (modelList.isEmpty()) return 0
        var count = 0
        for (model in modelList) {
            if (model.pid.contains(pid)) count++
        }
        return count
    }

    fun getFirstModelCode(): String? {
        // Returns the first entry of the first model's name list, or null when either list is
        // empty.
        return modelList.getOrNull(0)?.modelName?.getOrNull(0)
    }

    fun getFirstModelLabel(): String? {
        return getFirstModelCode()?.let { ProductConfigHelper.getProductTitle(it) }
    }

    // Keeps the first model item for each distinct first model name
    fun getDistinctModels(): List<ModelItem> {
        val seenModels = mutableSetOf<String?>()
        return modelList.filter { modelItem ->
            val key = modelItem.modelName.getOrNull(0)
            // add returns false for a key already seen, so only the first item per key is kept.
            // For example, name lists [A], [B] and [A, C] keep the first two items, and all items
            // with empty name lists share the null key.
            seenModels.add(key)
        }
    }

    fun isKnownMultichannelId(): Boolean {
        return combinationId == "11.1.4_211d_214d" ||
                combinationId == "5.1.2_211d_214d"
    }

    fun isTwoPointZeroType(): Boolean {
        return this.combinationType == "2.0"
    }

    fun isTwoPointZeroId(): Boolean {
        return this.combinationId == "2.0_208c_208c"
    }

    fun isGroupCalibrationDisabled(): Boolean {
        // Null means unset and does not count as disabled; only an explicit false returns true.
        return groupCalibration == false
    }

    fun hasDolbyAtmos(): Boolean {
        val model = getFirstModelCode() ?: return false;
        val modelConfig = ProductConfigHelper.getModelConfigByName(model)
        // A missing model code, model config or capability list each yield false.
        return modelConfig?.capability?.contains(ProductFeature.DolbyAtmos) ?: false
    }

    /**
     * The combinations of FIRMWARE_VERSIONS calibrate for a fixed time instead of reporting
     * calibration feedback.
     */
    fun isTimedCalibration(): Boolean = combinationId in FIRMWARE_VERSIONS

    override fun toString(): String {
        return "CombinationItem(combinationId=$combinationId, combinationType=$combinationType, anchorPoint=$anchorPoint, groupCalibration=$groupCalibration, modelList=$modelList)"
    }

    fun getDisplayCombinationId(): String? {
        // A combination of type "2.0", or with id "5.1.2_211d_214d", returns its own id; for
        // example, "5.1_2071_2075" with any other type returns "multichannel".
        if (isTwoPointZeroType() || isKnownMultichannelId()) {
            return combinationId
        } else {
            return "multichannel"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinationItem) return false
        if (combinationId != other.combinationId) return false
        if (combinationType != other.combinationType) return false
        if (anchorPoint != other.anchorPoint) return false
        if (groupCalibration != other.groupCalibration) return false
        if (modelList != other.modelList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = combinationId.hashCode()
        result = 31 * result + combinationType.hashCode()
        result = 31 * result + anchorPoint.hashCode()
        result = 31 * result + (groupCalibration?.hashCode() ?: 0)
        result = 31 * result + modelList.hashCode()
        return result
    }

    companion object {
        /**
         * isTimedCalibration checks for an exact match of the whole combination id against these
         * entries.
         */
        private val FIRMWARE_VERSIONS = arrayOf(
            "5.1_2071_2075",
            "5.1.2_20DE_20E1",
            "5.1.2_20DF_20E1"
        )
    }
}
