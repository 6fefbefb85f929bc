/*
 * Holds per-product OTA firmware update settings, which ModelConfig reads under the ota_parameters
 * key.
 */
package app.config

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so missing keys keep them: false for otaBreakPointResume and
 * v5ModularOta, and null for the rest. An explicit JSON null still yields null.
 */
data class OtaParameters(
    @SerializedName("ota_crc_type") // 产品的crc类型
    val otaCrcType: String? = null,

    @SerializedName("ota_mcu_name") // 产品的mcu名
    val mcuName: String? = null,

    @SerializedName("ota_fw_uid") // 产品的固件uid
    val fwUid: String? = null,

    @SerializedName("ota_battery_threshold") // 产品ota低电量阈值
    val otaBatteryThreshold: Int? = null,

    @SerializedName("ota_reboot_timeout") // ota相关超时, 升级结束后最长重启时间
    val otaRebootTimeout: Int? = null,

    @SerializedName("ota_break_point_resume") // 是否支持断点续传功能，默认 false
    val otaBreakPointResume: Boolean? = false,

    @SerializedName("ota_consecutive_packets") // 连续发送的小包个数
    val otaConsecutivePackets: Int?=null,

    @SerializedName("v5_modular_ota") // v5模块化ota的特殊流程
    val v5ModularOta: Boolean? = false,
)
