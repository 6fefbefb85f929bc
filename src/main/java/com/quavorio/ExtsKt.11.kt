package com.quavorio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.gson.JsonObject
import com.quavorio.command.one.bean.GroupMode
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumReqBravonixSourceActionType
import com.quavorio.connect.hasSupportedBtDevice
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.EnumProductLine
import com.quavorio.discover.util.Tools
import com.quavorio.webview.JSScanNearByBroadcastParams
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import bravonix.BravoNixSourceRequest
import app.productconfig.ProductConfigHelper
import ble.bytes.JsonUtils
import com.ralteto.one.configuration.model.ProductFeature
import com.ralteto.one.configuration.model.StreamService
import java.util.Locale
import org.json.JSONObject

/**
 * Launches the companion application, falling back to [openPlayStorePage] when it can't be started.
 * 启动配套应用程序，无法启动时回退到 [openPlayStorePage]。
 * @param activity Current activity context / 当前 Activity 上下文
 */
fun launchCompanionApp(activity: Activity) {
    // getLaunchIntentForPackage returns null when the package isn't installed, and startActivity
    // then throws; the catch turns that, or any other launch failure, into the store page
    // fallback.
    try {
        activity.startActivity(activity.packageManager.getLaunchIntentForPackage("com.quavorio.ble.jbllink"))
    } catch (e: Exception) {
        openPlayStorePage("com.quavorio.ble.jbllink", "https://apps.example/release/portable/appqrcode/portableglobal.html", activity)
    }
}

/**
 * Converts Number to an Int through the utility's float conversion.
 * 通过工具类的浮点转换将 Number 转换为整数。
 */
fun Number.toRoundedInt() = com.blankj.utilcode.util.l_2.i(this.toFloat())

/**
 * Selects primary CalvoLin device from list.
 * 从列表中选择主 CalvoLin 设备。
 */
fun List<CalvoLinDevice>.selectPrimaryDevice(): CalvoLinDevice? {
    return when {
        size > 1 -> when {
            // Only the first element decides this branch. The result is then never null because
            // the list has at least two entries, and the head is the fallback.
            hasSupportedBtDevice(this[0]) -> {
                firstOrNull { it.isGroupOrStereoMember() } ?: firstOrNull()
            }

            // If any device is not BT discoverable, the linked, Bravonix source and CalvoLin V3
            // predicates are used instead of the default set. How they are prioritised is left to
            // findFirstMatching.
            any { !it.isBtDiscoverable() } -> findFirstMatching({ it.isLinkedDevice() }, { it.matchesBravonixSource() }, { it.matchesCalvoLinV3() })
            else -> findFirstMatching({ it.isCalvoLinSupported() }, { it.isLinkedDevice() }, { it.isGroupOrStereoMember() })
        }

        // A single device is returned without checking any of its state, and an empty list gives
        // null.
        size == 1 -> firstOrNull()
        else -> null
    }
}

/**
 * Generic activity launcher for device screens.
 *
 * 通用设备页面启动器。
 *
 * @param Clz Activity class / Activity 类型
 * @param target Target activity class / 目标 Activity 类
 * @param device Device whose UUID is passed to intent / 携带 UUID 的目标设备
 * @param intentCallback Optional callback to modify the intent / 可选的 Intent 自定义回调
 * @return Whether launch succeeded | 是否成功启动
 */
fun <Clz> Context?.launchDeviceActivity(
    target: Class<Clz>,
    device: BaseDevice<*, *, *, *, *, *>,
    intentCallback: ((Intent) -> Unit)? = null
): Boolean {
    // A null context or a blank UUID returns false before any intent is built, so nothing is
    // launched.
    if (this == null) {
        DebugLog.error("portal", "portal() >>> missing context")
        return false
    }

    val uuid = device.uuid
    if (uuid.isNullOrBlank()) {
        DebugLog.error("portal", "portal() >>> missing uuid")
        return false
    }

    val intent = Intent(this, target)
    intent.putExtra("UUID", uuid)
    // The callback runs after the UUID extra is set, so it can add extras or overwrite "UUID".
    intentCallback?.invoke(intent)
    // Exceptions from startActivity are not caught, so true only means the call returned.
    this.startActivity(intent)
    return true
}

/**
 * Generic activity launcher with startActivityForResult.<br/>
 * 通用设备页面启动器（带 startActivityForResult）。
 *
 * @param Clz Activity class / Activity 类型
 * @param target Target activity class / 目标 Activity 类
 * @param device Device whose UUID is passed to intent / 携带 UUID 的目标设备
 * @param requestCode Request code for result / 结果请求码
 * @param intentCallback Optional callback to modify the intent / 可选的 Intent 自定义回调
 * @return Whether launch succeeded | 是否成功启动
 */
fun <Clz> Activity?.launchDeviceActivityForResult(
    target: Class<Clz>,
    device: BaseDevice<*, *, *, *, *, *>,
    requestCode: Int,
    intentCallback: ((Intent) -> Unit)? = null
): Boolean {
    if (this == null) {
        DebugLog.error(target.javaClass.simpleName, "portal() >>> missing context")
        return false
    }

    val uuid = device.uuid
    if (uuid.isNullOrBlank()) {
        DebugLog.error(target.javaClass.simpleName, "portal() >>> missing uuid")
        return false
    }
    DebugLog.error(target.javaClass.simpleName, "launching settings")

    val intent = Intent(this, target)
    intent.putExtra("UUID", uuid)
    intentCallback?.invoke(intent)
    // The result arrives in this activity's onActivityResult under requestCode. Launch exceptions
    // propagate as in launchDeviceActivity.
    this.startActivityForResult(intent, requestCode)
    return true
}

/**
 * Extracts BaseDevice from Activity intent UUID.
 *
 * 从 Activity Intent UUID 提取设备。
 *
 * @param productLine Expected product line (for context) / 预期产品线（用于上下文）
 * @return Device or null / 设备或 null
 */
fun Activity.findDeviceFromIntent(productLine: EnumProductLine? = null): BaseDevice<*, *, *, *, *, *>? {
    // The key "UUID" must match the extra written by launchDeviceActivity and
    // launchDeviceActivityForResult.
    val uuid = intent?.getStringExtra("UUID")
    if (uuid.isNullOrBlank()) {
        DebugLog.error("portal", "parseAsAnyDevice() >>> fail to parse uuid")
        return null
    }

    val device = DeviceStore.findByUuid(uuid, productLine)
    if (null == device) {
        DebugLog.error("portal", "parseAsAnyDevice() >>> can't find target device based on uuid[$uuid]")
        return null
    }

    return device
}

/**
 * Extracts CombinedDevice from Activity intent UUID.
 *
 * 从 Activity Intent UUID 提取 CombinedDevice。
 */
fun Activity.findOneDeviceFromIntent(): CombinedDevice? {
    val device = findDeviceFromIntent(EnumProductLine.ONE)
    // A device stored under a different type is treated the same as a missing one.
    if (null == device || device !is CombinedDevice) return null

    return device
}

/**
 * Extracts CalvoLinDevice from Activity intent UUID.
 *
 * 从 Activity Intent UUID 提取 CalvoLinDevice。
 */
fun Activity.findCalvoLinFromIntent(): CalvoLinDevice? {
    val device = findDeviceFromIntent(EnumProductLine.PARTY_BOX)
    if (null == device || device !is CalvoLinDevice) return null

    return device
}

/**
 * Handles a scan start/stop request for nearby Bravonix broadcasts and reports the result code.
 *
 * 处理附近 Bravonix 广播的扫描开始/停止请求并回调结果码。
 */
fun handleChangeBravonixBroadcastScanStatus(
    logTag: String,
    device: CalvoLinDevice?,
    data: JsonObject?,
    callback: (String, String?, JSONObject?) -> Unit
) {
    // A null JsonObject yields null content, so a missing payload and an empty one both end in
    // "-1".
    val content = data?.toString()
    DebugLog2.debug(logTag) { "handleChangeBravonixBroadcastScanStatus() >>> \n$content" }
    if (content.isNullOrBlank()) {
        DebugLog2.debug(logTag) { "handleChangeBravonixBroadcastScanStatus() >>> missing json content" }
        // Every failure path reports "-1" and returns before any request reaches the device.
        callback.invoke("-1", null, null)
        return
    }

    val params = JsonUtils.fromJson(content, JSScanNearByBroadcastParams::class.java)
    if (null == params) {
        DebugLog2.error(logTag) { "handleChangeBravonixBroadcastScanStatus() >>> fail to unmarshall as json bean" }
        callback.invoke("-1", null, null)
        return
    }

    if (null == device) {
        DebugLog2.debug(logTag) { "handleChangeBravonixBroadcastScanStatus() >>> missing device" }
        callback.invoke("-1", null, null)
        return
    }

    // action 1 starts the scan, any other value stops it
    val type = if (params.action == 1) EnumReqBravonixSourceActionType.StartScan else EnumReqBravonixSourceActionType.StopScan
    val request = BravoNixSourceRequest(type, device.bravonixAssistantScanTimeout)
    device.sendBravonixSourceRequest(device.bravonixAssistantProtocol(), request)
    // "0" is reported once the request has been handed to the device, not after the device
    // confirms the scan state.
    callback.invoke("0", null, null)
}

/**
 * Checks if device supports BLE authentication.
 *
 * 检查设备是否支持 BLE 认证。
 */
fun BaseDevice<*, *, *, *, *, *>.supportsBleAuthentication(): Boolean {
    // A blank deviceId skips the config lookup and counts as unsupported.
    val productConfig = deviceId.takeIf { !it.isNullOrBlank() }?.let { ProductConfigHelper.getModelConfig(it) }
    return productConfig?.capability?.contains(ProductFeature.BLEAuthentication) == true
}

/**
 * Checks if BaseDevice supports BLE control.
 *
 * 检查 BaseDevice 是否支持 BLE 控制。
 */
fun BaseDevice<*, *, *, *, *, *>.supportsBleControl(): Boolean {
    val bleControlSupport = ProductConfigHelper.supportsBleControl(this.deviceId)
    val bleControlOnBT = ProductConfigHelper.supportsBleControlOnBt(this.deviceId)
    DebugLog.debug("supportBLEControl", "UUID[${this.uuid}] GattConnected[${this.isBonded()}] isSupportBleControl[$bleControlSupport] isSupportBleControlOnBT[$bleControlOnBT]")
    // Either config flag alone is enough. The log line is only diagnostic and does not affect the
    // result.
    return bleControlSupport || bleControlOnBT
}

/**
 * Checks if CombinedDevice supports BLE control on BT.
 *
 * 检查 CombinedDevice 是否支持通过 BT 的 BLE 控制。
 */
fun CombinedDevice.supportsBleControlOnBt(): Boolean {
    // A null deviceId answers false without consulting the product config.
    val modelId = this.deviceId ?: return false
    return ProductConfigHelper.supportsBleControlOnBt(modelId)
}

/**
 * Checks if the model of this device is supported by the product configuration.
 *
 * 检查该设备型号是否被产品配置支持。
 */
fun BaseDevice<*, *, *, *, *, *>.isSupportedModel(): Boolean {
    return ProductConfigHelper.isSupportedModel(this.deviceId)
}

/**
 * Checks if the model of this device is qualified in the product configuration.
 *
 * 检查该设备型号在产品配置中是否符合条件。
 */
fun BaseDevice<*, *, *, *, *, *>.isQualifiedModel(): Boolean {
    return ProductConfigHelper.isQualifiedModel(this.deviceId)
}

/**
 * Checks if the model matches in [Tools] and the device has a BT device.
 *
 * 检查型号是否在 [Tools] 中匹配且设备有蓝牙设备。
 */
fun BaseDevice<*, *, *, *, *, *>.isMatchedModelWithBtDevice(): Boolean {
    return Tools.isMatchedModel(this.deviceId) && this.hasBtDevice()
}

/**
 * Looks up the model name for this model id.
 *
 * 根据型号 ID 查找型号名称。
 */
fun String?.toModelName(): String? {
    return this?.let { ProductConfigHelper.getModelName(it) }
}

/**
 * Checks if CombinedDevice supports stereo Bravonix.
 *
 * 检查 CombinedDevice 是否支持立体声 Bravonix。
 */
fun CombinedDevice?.supportsBravonixStereo(): Boolean {
    return this?.deviceId?.let { ProductConfigHelper.getModelConfig(it) }?.capability?.contains(ProductFeature.BravonixStereo) == true
}

/**
 * Checks if BaseDevice is eligible for auto BLE connect.
 *
 * 检查 BaseDevice 是否符合自动 BLE 连接条件。
 *
 * Conditions:
 * 1. Not connected via WiFi / 设备未通过 WiFi 连接
 * 2. Has BT device / 有蓝牙设备
 * 3. Not advertising / 未处于广播状态
 * 4. Has persisted cache / 有本地持久化缓存
 *
 * @return Whether auto connect is eligible / 是否可以自动连接
 */
fun BaseDevice<*, *, *, *, *, *>.isEligibleForAutoScan(): Boolean {
    val combined = (this as? CombinedDevice) ?: return false
    // Only a CombinedDevice can qualify, and all four conditions must hold at once.
    return !combined.isWiFiOnline && combined.hasBtDevice() && !combined.isAdvertising && combined.isCachedLocally()
}

/**
 * Checks if device supports auto BLE connect.
 *
 * 检查设备是否支持自动 BLE 连接。
 *
 * @return Whether auto BLE connect is supported / 是否支持自动 BLE 连接
 */
fun BaseDevice<*, *, *, *, *, *>.supportsAutoBleConnect(): Boolean {
    return deviceId?.takeIf { it.isNotBlank() }?.let { ProductConfigHelper.getModelConfig(it) }?.capability?.contains(ProductFeature.AutoBLEConnect) == true
}

/**
 * Checks if CombinedDevice supports Alexa Plus (device feature flag and model streaming capability).<br/>
 * 检查 CombinedDevice 是否支持 Alexa Plus（设备特性标志及型号流媒体能力）。
 *
 * @return Whether Alexa Plus is supported / 是否支持 Alexa Plus
 */
fun CombinedDevice.isAlexaPlusSupported(): Boolean {
    val deviceInfo = this
    val portFlag = deviceInfo.getFeatureSupportInfo()?.featureSupport?.isSupportAlexaPlus == true
    // A missing deviceId or model config counts as false. Both the device-reported flag and the
    // model's streaming capability are required.
    val modelFlag = this.deviceId?.let { model ->
        ProductConfigHelper.getModelConfig(model)
            ?.streamingVaCapability
            ?.contains(StreamService.VAAmazonAlexaPlus)
    } ?: false
    return portFlag && modelFlag
}

/**
 * Checks if CombinedDevice supports Bravonix assistant (device feature flag and model capability).<br/>
 * 检查 CombinedDevice 是否支持 Bravonix 助手（设备特性标志及型号能力）。
 *
 * @return Whether Bravonix assistant is supported / 是否支持 Bravonix 助手
 */
fun CombinedDevice.isBravonixAssistantSupported(): Boolean {
    val deviceInfo = this
    val portFlag = deviceInfo.getFeatureSupportInfo()?.featureSupport?.isSupportBravonixAssistant == true
    // As with Alexa Plus, the device flag and the model capability must both be present.
    val modelFlag = this.deviceId?.let { model ->
        ProductConfigHelper.getModelConfig(model)
            ?.capability
            ?.contains(ProductFeature.BravonixAssistant)
    } ?: false
    return portFlag && modelFlag
}

/**
 * Checks if CombinedDevice reports a battery level or its model has the battery feature.<br/>
 * 检查 CombinedDevice 是否上报电池电量或其型号具有电池功能。
 *
 * @return Whether device has battery / 设备是否有电池
 */
fun CombinedDevice?.hasBatteryFeature(): Boolean {
    // A missing battery percent reads as 0, so only a positive report short-circuits to true.
    val percent = this?.wiFiDevice?.deviceItem?.devInfoExt?.batteryPercent ?: 0
    if (percent > 0) return true

    val deviceItem = this?.wiFiDevice?.deviceItem ?: this?.offlineDevice
    // The model id comes from the project name mapped to a pid first, then deviceId. If neither
    // resolves, the answer is false.
    val modelId = deviceItem?.project?.let { ProductConfigHelper.getModelPidByName(it) } ?: this?.deviceId ?: return false
    return ProductConfigHelper.getModelConfig(modelId)?.capability?.contains(ProductFeature.Battery) == true
}

/**
 * Checks if BaseDevice has battery level information.<br/>
 * 检查 BaseDevice 是否有电池电量信息。
 *
 * CombinedDevice uses [hasBatteryFeature] or the reported battery percent, other devices the product configuration.
 * CombinedDevice 使用 [hasBatteryFeature] 或上报的电量，其他设备使用产品配置。
 *
 * @return Whether device has battery level information / 设备是否有电池电量信息
 */
fun BaseDevice<*, *, *, *, *, *>?.hasBatteryLevel(): Boolean {
    val deviceInfo = this ?: return false
    if (deviceInfo is CombinedDevice) {
        if (deviceInfo.hasBatteryFeature()) {
            return true
        } else {
            val percent = deviceInfo.wiFiDevice?.deviceItem?.devInfoExt?.batteryPercent ?: 0
            return percent > 0
        }
    } else {
        // Non-combined devices are judged by product config only, with no reported level
        // consulted.
        return ProductConfigHelper.hasBattery(deviceInfo.deviceId)
    }
}

/**
 * Checks if device supports port forwarding.<br/>
 * 检查设备是否支持端口转发。
 *
 * Port forwarding supported when either:<br/>
 * 以下情况支持端口转发：
 * 1. Has valid address / 具有有效地址
 * 2. Product 214 not in group mode with supportPortForward=true
 * 214 产品非组模式且支持端口转发
 *
 * @return Whether port forwarding is supported / 是否支持端口转发
 */
fun BaseDevice<*, *, *, *, *, *>.isPortForwardSupported(): Boolean {
    val device = (this as? CombinedDevice) ?: return false
    // A valid address wins regardless of product or feature flags.
    if (device.hasValidAddress()) return true
    // This is reached only for a CombinedDevice, so the cast here always succeeds.
    if (this.isProduct214() && !(this as? CombinedDevice)?.isGroupMode()!!) {
        val supportPortForward = (this as? CombinedDevice)
            ?.getFeatureSupportInfo()?.featureSupport?.isSupportPortForward == true
        return supportPortForward
    }
    return false
}

/**
 * Checks if CombinedDevice is in group mode and has port2 configured.<br/>
 * 检查 CombinedDevice 是否为组模式并已配置 port2。
 *
 * @return Whether device is a named group member / 设备是否为命名组成员
 */
fun CombinedDevice.isNamedGroup(): Boolean {
    val device = this // 设备组合实例
    if (!device.isProduct214()) {
        return false
    }
    // This is the exact complement of isUnnamedGroup within GROUP mode: a non-empty port2 means
    // named. Non-214 devices are never either.
    return Tools.getGroupMode(device) == GroupMode.GROUP && !Tools.getPort2(device).isNullOrEmpty()
}

/**
 * Checks if CombinedDevice is in group mode without port2 (unnamed group).<br/>
 * 检查 CombinedDevice 是否为组模式但没有 port2（未命名组）。
 *
 * @return Whether device is an unnamed group member / 设备是否为未命名组成员
 */
fun CombinedDevice.isUnnamedGroup(): Boolean {
    val device = this // 设备组合实例
    if (!device.isProduct214()) {
        return false
    }
    return Tools.getGroupMode(device) == GroupMode.GROUP && Tools.getPort2(device).isNullOrEmpty()
}

/**
 * Looks up the model's flag in the product configuration.<br/>
 * 在产品配置中查找该型号的标志。
 *
 * @return Config flag or null / 配置标志或 null
 */
fun CombinedDevice.lookupProductFlag(): Boolean? {
    val modelId = this.deviceId ?: return null

    // A null result means the model id is unknown, which is distinct from a false flag in the
    // config.
    return ProductConfigHelper.hasAutoPowerOffOnAcDisconnect(modelId)
}

/**
 * Checks if the device is a product 214.<br/>
 * 检查设备是否为 214 产品。
 *
 * @return Whether device is product 214 / 设备是否为 214 产品
 */
fun BaseDevice<*, *, *, *, *, *>.isProduct214(): Boolean {
    // Matching ignores case, so "214D" also counts. Any non-combined device is always false.
    return this is CombinedDevice && "214d".equals(this.deviceId, ignoreCase = true)
}

/**
 * Checks if the device model is in the special product list.<br/>
 * 检查设备型号是否在特殊产品列表中。
 *
 * @return Whether model is in special product list / 型号是否在特殊产品列表中
 */
fun CombinedDevice.isSpecialProductModel(): Boolean {
    val specialModels = listOf("2095", "2167")
    // Locale.ROOT keeps lowercasing independent of the user's locale. A null deviceId never
    // matches.
    return specialModels.contains(this.deviceId?.lowercase(Locale.ROOT))
}

/**
 * Opens a URL in a browser.<br/>
 * 浏览器打开指定 URL。
 *
 * @param url URL to open / 打开的 URL
 */
fun Activity.openUrlInBrowser(url: String) {
    val intent = Intent() // 创建意图
    intent.action = Intent.ACTION_VIEW // 设置动作为查看
    // Uri.parse does no validation. If no activity handles the URL, startActivity throws
    // ActivityNotFoundException to the caller.
    intent.data = Uri.parse(url) // 设置数据为 URL
    startActivity(intent) // 启动活动
}
