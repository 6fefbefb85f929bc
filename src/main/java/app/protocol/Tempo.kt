/*
 * Reads the integer under the JSON key default, which is null when absent.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class Tempo(@SerializedName("default") val default: Int? = null)
