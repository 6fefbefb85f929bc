/*
 * Holds a versioned multichannel combination config, parsed by Gson.
 */
package app.config

import com.google.gson.annotations.SerializedName

/**
 * There are no defaults, so a missing key can leave a non-null property holding null.
 */
data class MultichannelCombinationConfig(
    @SerializedName("version")
    var version: String,

    @SerializedName("combination_res_version")
    var combinationResVersion: String,

    @SerializedName("support_list")
    var supportList: List<SupportItem>,

    @SerializedName("combination_list")
    var combinationList: List<CombinationItem>
)
