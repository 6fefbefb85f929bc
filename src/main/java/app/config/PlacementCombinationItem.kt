/*
 * Pairs one combination id with its placement list, parsed by Gson. Neither property has a
 * default.
 */
package app.config

import com.google.gson.annotations.SerializedName
import com.ralteto.one.configuration.model.PlacementItem

data class PlacementCombinationItem(
    @SerializedName("combination_id")
    var combinationId: String,

    @SerializedName("placement_list")
    var placementList: List<PlacementItem>
)
