package app.config

import com.google.gson.annotations.SerializedName

/**
 * The multichannel placement config: for each combination, where its speakers may stand. A missing
 * key leaves the list null after Gson parsing.
 */
data class MultichannelPlacementConfig(
    @SerializedName("placement_list")
    var placementList: List<PlacementCombinationItem>
)
