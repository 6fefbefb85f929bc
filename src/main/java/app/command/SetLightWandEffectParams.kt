/*
 * The single required field serializes under the key light_pattern_id.
 */
package app.command

import com.google.gson.annotations.SerializedName

data class SetLightWandEffectParams(
    // 照明图案id
    @SerializedName("light_pattern_id") val lightPatternId: Int,
)
