/*
 * Describes one device model's configuration as Gson reads it from JSON. Each property maps to the
 * key in its @SerializedName. Nested objects such as ShortcutItem, FwCompatibilityCheck and
 * OtaParameters are parsed into their own classes. Every property is a nullable var that defaults
 * to null, so a key missing from the JSON leaves null and callers must check before use.
 */
package app.config

import com.google.gson.annotations.SerializedName
import com.ralteto.one.configuration.model.ProductFeature
import com.ralteto.one.configuration.model.ProductType
import com.ralteto.one.configuration.model.StreamService
import com.ralteto.one.configuration.model.Urls
import java.util.LinkedList

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, which
 * Gson uses; missing keys therefore keep their defaults. Keys must match exactly:
 * fwCompatibilityCheck is read from a camelCase key, while the other properties use snake_case
 * keys.
 */
data class ModelConfig(
    @SerializedName("default_full_name")
    var defaultFullName: String? = null,

    @SerializedName("pid")
    var pid: String? = null,

    @SerializedName("paired_pid")
    var pairedPid: String? = null, // 配对情况下的pid

    @SerializedName("capability")
    var capability: LinkedList<ProductFeature>? = null,

    @SerializedName("streaming_va_capability")
    var streamService: LinkedList<StreamService>? = null, // OTT流媒体VA能力

    @SerializedName("tag")
    var tags: LinkedList<String>? = null, // 设备tag

    @SerializedName("url")
    var url: Urls? = null, // 设备相关的url链接

    @SerializedName("image_version") // 图片版本
    var imageVer: String? = null,

    @SerializedName("remote_controller_style") // 遥控器展示风格
    var remoteControllerStyle: String? = null,

    @SerializedName("official_color_name")
    var colorNamesMap: Map<String, String>? = null,// 设备官网颜色名字

    @SerializedName("has_preset_eq_config")
    var hasPresetEqConfig: Boolean?=null, // 是否有预设eq配置

    @SerializedName("max_volume")
    var maxVolume: Int?=null, // 设备最大音量

    @SerializedName("device_analytics_category") // 埋点设备类型
    var deviceAnalyticsCategory: String?=null,

    @SerializedName("stereo_identify_style") // 立体声识别动画展示风格
    var stereoIdentifyStyle: String? = null,

    @SerializedName("bravonix_assistant_scan_timeout") // 广播源扫描超时阈值
    var bravonixAssistantScanTimeout: Int?=null,

    @SerializedName("generation")
    var generation: Int?=null, // 产品代

    @SerializedName("product_type")
    var productType: ProductType?=null, // 产品类型

    @SerializedName("mic_count")
    var micCount: Int?=null, // 麦克风数量

    @SerializedName("low_battery")
    var lowBattery: Int?=null, // 低电量阈值

    @SerializedName("shortcuts")
    var shortcuts: LinkedList<ShortcutItem>? = null, //快捷入口配置

    @SerializedName("fwCompatibilityCheck")
    var fwCompatibilityCheck: FwCompatibilityCheck? = null,

    @SerializedName("ota_parameters")
    var otaParameters:OtaParameters? = null,


)
