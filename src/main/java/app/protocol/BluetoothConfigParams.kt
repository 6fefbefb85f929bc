/*
 * Maps the "automatic" key and converts its string to EnumBluetoothConfig on demand.
 */
package app.protocol

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.EnumBluetoothConfig

data class BluetoothConfigParams(
    @SerializedName("automatic")
    val automatic: String? = null
) {
    /**
     * Nothing is stored here: each read calls fromValue on the current value of automatic.
     */
    val bluetoothConfig: EnumBluetoothConfig?
        get() = EnumBluetoothConfig.fromValue(automatic)

    override fun toString(): String = "Params(automatic=$automatic)"
}
