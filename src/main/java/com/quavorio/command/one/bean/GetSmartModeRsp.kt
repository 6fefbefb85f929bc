package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

/**
 * 获取智能模式响应
 * @property errorCode Int?
 * @property status String?
 * @property autoModeSwitch Int?
 * @property manualMode Int?
 * @property supportManualModes List<Int>?
 * @property isOn Boolean
 * @constructor
 */
data class GetSmartModeRsp(
    @SerializedName("error_code")
    val errorCode: Int? = null,

    @SerializedName("status")
    val status: String? = null,

    @SerializedName("auto_mode_switch")
    val autoModeSwitch: Int? = null,

    @SerializedName("manual_mode")
    val manualMode: Int? = null,

    @SerializedName("support_manual_modes")
    val supportManualModes: List<Int>? = null,
) {
    /**
     * Case-sensitive match, so a null status or any other value (such as "On") reads as off.
     */
    val isOn: Boolean
        get() = "on" == status

    /**
     * A missing error_code counts as failure; only an explicit 0 succeeds.
     */
    fun success(): Boolean {
        return errorCode != null && errorCode == 0
    }

    /**
     * errorCode is not carried over; only the device state fields are copied.
     */
    fun toSmartModeInfo(): SmartModeInfo {
        return SmartModeInfo(
            status, autoModeSwitch, manualMode, supportManualModes
        )
    }
}
