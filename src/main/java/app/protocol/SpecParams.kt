/*
 * Gson wrapper holding an optional UniLightSpec under the JSON key spec.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class SpecParams(@SerializedName("spec") val spec: UniLightSpec? = null)
