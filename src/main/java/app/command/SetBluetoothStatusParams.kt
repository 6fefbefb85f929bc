/*
 * Both flags are required and serialize under discoverable and connectable.
 */
package app.command

import com.google.gson.annotations.SerializedName

data class SetBluetoothStatusParams(
    @SerializedName("discoverable") val discoverable: Boolean,
    @SerializedName("connectable") val connectable: Boolean,
)
