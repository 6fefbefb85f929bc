/*
 * Builds the remote addresses of app-wide and per-product configuration files and answers product
 * questions from the parsed copies that ConfigurationImpl holds. Every URL assembled here starts
 * from a host and config version stored by setConfigHostAndVersion plus a folder name, so that
 * call has to come before any loader or path builder; until then the string templates render the
 * text null in their place. The load functions only hand a built URL or pid to a ConfigurationImpl
 * request and return nothing, while the get, supports, has and is functions read back cached
 * objects, most of them the per-product model config looked up by lowercased pid. When nothing is
 * cached they fall back to null, false, an empty string or a fixed default. initialize fires the
 * app-wide requests in one batch, and product files are requested on demand by pid.
 */
package app.productconfig

import android.content.Context

import com.ralteto.one.configuration.impl.AppConfigUtils
import com.ralteto.one.configuration.impl.ConfigurationImpl
import com.ralteto.one.configuration.model.AppFeature
import com.ralteto.one.configuration.model.AuthButton
import com.ralteto.one.configuration.model.BandBoxMicModels
import com.ralteto.one.configuration.model.HmBleAdvFormat
import com.ralteto.one.configuration.model.Orientation
import com.ralteto.one.configuration.model.OtaConfig
import com.ralteto.one.configuration.model.ProductFeature
import com.ralteto.one.configuration.model.RemoteControllerStyle
import com.ralteto.one.configuration.model.StreamService

import app.config.AppSupportedModels
import app.config.BravoNixSupportedModels
import app.config.CounterfeitAuthConfig
import app.config.ModelConfig
import app.config.MultichannelCombinationConfig
import app.config.MultichannelPlacementConfig
import app.config.MusicServiceConfig
import app.config.OtaParameters
import app.config.PresetEQDataConfig
import app.config.ShortcutItem

import observer.DownloadObserver

import java.util.LinkedList

object ProductConfigHelper {
    /**
     * Config version segment of appConfigBaseUrl; set only through setConfigHostAndVersion and
     * null before that call.
     */
    private var configVersion: String? = null
    /**
     * Host prefix shared by the app_config, cross_bravonix, ota and authentication trees; null
     * until setConfigHostAndVersion runs.
     */
    private var appConfigHost: String? = null
    /**
     * Top-level folder under the host. No member here reassigns it, and getOtaBaseUrl only returns
     * an OTA folder while this name contains one of its two accepted folder names.
     */
    private var appFolder: String = "jbl_one"

    // ========== 配置文件加载 ==========

    //触发jblone_support_list.json的请求
    fun loadJblOneSupportList(context: Context) {
        val fileName = "jblone_support_list.json"
        // Uses the cross_bravonix base, not the app_config base that the other loaders use.
        val uri = crossBravonixBaseUrl + fileName
        // The result is not returned here; it is read back later through getBravoNixSupportModels
        // and the BravoNix lookups further down.
        ConfigurationImpl.requestBravoNixSupportList2(context, uri)
    }

    //触发redirection_support_list.json的请求
    fun loadRedirectionSupportList(context: Context) {
        val fileName = "redirection_support_list.json"
        // Resolves to host/folder/app_config/version/redirection_support_list.json;
        // isProductSupported and getModelLabel later query what this request stored.
        val uri = "$appConfigBaseUrl$fileName"
        ConfigurationImpl.requestRedirectionSupport(context, uri)
    }

    //触发产品包的请求
    fun loadProductPackage(pid: String, loadObserver: DownloadObserver?, retry: Boolean, insertAtFront: Boolean) {
        // Passes the flags through unchanged; pid is not lowercased here, unlike the path
        // builders, so the request layer decides how it is matched.
        ConfigurationImpl.requestProductPackage(pid, loadObserver, retry, insertAtFront)
    }

    //触发多声道组合配置文件请求
    private fun loadMultichannelCombinationConfig(context: Context) {
        val fileName = "multichannel_combination_config.json"
        val uri = "$appConfigBaseUrl$fileName"
        ConfigurationImpl.requestMultichannelCombination(context, uri)
    }

    //触发多声道摆放配置文件请求
    private fun loadMultichannelPlacementConfig(context: Context) {
        val fileName = "multichannel_placement_config.json"
        val uri = "$appConfigBaseUrl$fileName"
        ConfigurationImpl.requestMultichannelPlacement(context, uri)
    }

    //触发音乐服务配置文件请求
    private fun loadMusicServiceConfig() {
        val fileName = "music_service.json"
        val uri = "$appConfigBaseUrl$fileName"
        // Unlike the two multichannel loaders this request takes no Context; its parsed result is
        // read back through getCloudConfig.
        ConfigurationImpl.requestMusicService2(uri)
    }

    //触发add_product.zip的下载
    fun loadAddProductPackage(loadObserver: DownloadObserver?) {
        val fileName = "add_product.zip"
        val uri = "$appConfigBaseUrl$fileName"
        // add_product.zip lives directly in the versioned app_config folder, not under a product
        // folder, so it needs no pid.
        ConfigurationImpl.requestAddProduct(uri, loadObserver)
    }

    //触发device_abnormal.zip的下载
    private fun loadDeviceAbnormalPackage(loadObserver: DownloadObserver?) {
        val fileName = "device_abnormal.zip"
        val uri = "$appConfigBaseUrl$fileName"
        ConfigurationImpl.requestOneDeviceAbnormal(uri, loadObserver)
    }

    //触发auracast_assistant.zip的下载
    private fun loadBravonixAssistantPackage(loadObserver: DownloadObserver?) {
        val fileName = "platform_features/bravonix_assistant.zip"
        val uri = "$appConfigBaseUrl$fileName"
        // The file sits one level deeper, under platform_features/, inside the same versioned
        // app_config folder.
        ConfigurationImpl.requestBravonixAssistant(uri, loadObserver)
    }

    //触发对应pid的mic_models.json请求
    fun loadMicModels(pid: String) {
        // getProductBaseUrl supplies the category and lowercased pid folders, so the request goes
        // to app_config/version/category/pid/mic_models.json.
        val path = getProductBaseUrl(pid) + "mic_models.json"
        ConfigurationImpl.requestMicModels(path)
    }

    // ========== 解析缓存至SP后的对象  ==========

    fun getProductInfo(context: Context, productInfoUrl: String): AppSupportedModels? {
        // Reads the add-new support list at productInfoUrl; getAddNewSupportModels returns the
        // copy ConfigurationImpl keeps afterwards.
        return ConfigurationImpl.fetchAddNewSupportModels(context, productInfoUrl)
    }

    fun getSupportModelsInfo(context: Context, productInfoUrl: String): AppSupportedModels? {
        // Same shape as getProductInfo but reads the main support list rather than the add-new
        // one.
        return ConfigurationImpl.fetchSupportModels(context, productInfoUrl)
    }

    // ========== ota升级文件 拼接+加载 ==========

    //读取ota配置文件
    fun getOtaConfig(pid: String): OtaConfig? {
        // When the product has no OTA folder the path is an empty string, and that empty path is
        // still handed to ConfigurationImpl.getOtaConfig.
        val uri = getOtaConfigPath(pid)
        return ConfigurationImpl.getOtaConfig(uri)
    }

    // The min_firmware_version of the cached OTA config of pid; null when none is cached.
    fun getMinFotaVersion(pid: String?): String? = pid?.let { getOtaConfig(it)?.firmware?.minFirmwareVersion }

    //读取wirelessmic的ota配置文件
    fun getWirelessMicOtaConfig(pid: String): OtaConfig? {
        // Shares the OTA base folder with getOtaConfig; the mic file sits in its wirelessmic/
        // subfolder.
        val uri = getWirelessMicOtaConfigPath(pid)
        return ConfigurationImpl.getOtaConfig(uri)
    }

    /**
     * 返回ota_config.json的路径，不支持ota时返回空串
     * @param pid 设备id
     */
    private fun getOtaConfigPath(pid: String): String {
        // A blank base means either no cached model config, no OTA capability, or an app folder
        // that is not accepted; see getOtaBaseUrl.
        val path = getOtaBaseUrl(pid)
        return if (path.isBlank()) "" else "${path}ota_config.json"
    }


    /**
     * 返回wirelessmic/ota_config.json的路径，不支持ota时返回空串
     * @param pid 设备id
     */
    private fun getWirelessMicOtaConfigPath(pid: String): String {
        // Blank exactly when getOtaConfigPath is blank, because both start from the same
        // getOtaBaseUrl result.
        val path = getOtaBaseUrl(pid)
        return if (path.isBlank()) "" else "${path}wirelessmic/ota_config.json"
    }

    // ========== 设备防盗认证 逻辑拼接+缓存文件对象化 ==========

    //读取设备防盗认证配置
    fun getProductInfoFile(pid: String): CounterfeitAuthConfig? {
        // Reads the cached auth config for the same path that loadCounterfeitAuthConfig requested,
        // so that request must have finished first for a non-null result.
        val uri = getAuthConfigPath(pid)
        return ConfigurationImpl.getCounterfeitAuthConfig(uri)
    }

    //触发设备防盗认证配置文件请求
    fun loadCounterfeitAuthConfig(pid: String) {
        // The path depends only on host, folder and pid, so it can be requested before any model
        // config is cached.
        val uri = getAuthConfigPath(pid)
        ConfigurationImpl.requestCounterfeitAuthConfig(uri)
    }

    //拼接auth_config.json的路径
    fun getAuthConfigPath(pid: String): String {
        // The auth tree has no config version and no category folder: for pid ABC it is
        // host/authentication/folder/abc/auth_config.json.
        val path = pid.lowercase()
        return "$appConfigHost/authentication/$appFolder/$path/auth_config.json"
    }

    //支持列表中各设备的modelName列表
    fun getColorNames(): List<String>? {
        // Null while no support list is loaded; each model entry contributes one name.
        val supportList = getSupportConfig() ?: return null
        // Entries without a modelName become empty strings rather than being dropped, so the list
        // length matches the model map size.
        return supportList.modelList?.values?.map { it.modelName ?: "" }
    }

    /**
     * 根据pid读取model_config.json
     * @param pid 设备id
     */
    fun getModelConfig(pid: String?): ModelConfig? {
        // Lowercasing here means every caller may pass pid in any case; the other methods that
        // lowercase first get the same result.
        if (pid == null) return null
        val lowerPid = pid.lowercase()
        // If the category lookup fails, getProductBaseUrl still builds a path, with the text null
        // as its category folder.
        val path = getProductBaseUrl(lowerPid) + "model_config.json"
        return ConfigurationImpl.getModelConfig(path)
    }

    //根据设备名获取model_config.json
    fun getModelConfigByName(modelName: String): ModelConfig? {
        // A name not found in the support list yields null without touching the model config
        // cache.
        val pid = getModelPidByName(modelName) ?: return null
        return getModelConfig(pid)
    }

    //触发model_config.json的请求
    fun remoteModelConfig(pid: String?){
        // Blank or null pids are dropped silently, so nothing is requested for them.
        if (pid == null || pid.isBlank()) return
       ConfigurationImpl.requestModelConfig(pid)
    }

    //读取model_config.json的字段hasPresetEqConfig 是否具备eq配置
    fun isFlag(pid: String?): Boolean {
        if(pid===null)return false
        // Null when no model config is cached; hasPresetEqConfig compared with true so a missing
        // field also reads as false.
        val itemList = getModelConfig(pid ) ?: return false
        return itemList.hasPresetEqConfig == true
    }

    /**
     * 触发对应pid预置eq的请求
     * @param pid 设备id
     */
    fun savePresetEq(pid: String) {
        // Requests the same preset_eq.json path that getPresetEqList reads back from the cache.
        val path = getProductBaseUrl(pid) + "preset_eq.json"
        ConfigurationImpl.requestEq(path)
    }

    /**
     * 获取preset_eq配置列表
     * @param pid 设备id
     */
    fun getPresetEqList(pid: String): LinkedList<PresetEQDataConfig>? {
        // Returns whatever ConfigurationImpl cached for this exact path, so pid must map to the
        // same category as when savePresetEq ran.
        val path = getProductBaseUrl(pid) + "preset_eq.json"
        return ConfigurationImpl.getEqConfig(path)
    }

    // ========== 图片拼接 ==========

    /**
     * 获取对应pid的背面图
     * @param pid 设备id
     * @param cid 设备颜色id
     */
    fun getBehindImage(pid: String, cid: String?): String? {
        // The category lookup gates the image: with no category, null is returned instead of a
        // path containing a null folder. pid is checked in the case given, while getProductBaseUrl
        // lowercases it.
        val platformFolder = getPlatformFolder(pid)
        return if (platformFolder != null) {
            getProductBaseUrl(pid) + normalizeColorId(pid,cid) + "_behind.png"
        } else {
            null
        }
    }

    /**
     * 获取对应pid的moment trigger图
     * @param pid 设备id
     * @param cid 设备颜色id
     */
    fun getMomentTriggerImage(pid: String, cid: String?): String? {
        val lowerPid = pid.lowercase()
        val normalizedCid =  normalizeColorId(pid,cid)
        // This variant lowercases pid before the category check; getProductBaseUrl lowercases
        // again on its own, so the built path is the same either way.
        val platformFolder = getPlatformFolder(lowerPid)
        return if (platformFolder != null) {
            getProductBaseUrl(pid) + normalizedCid + "_moment_trigger.png"
        } else {
            null
        }
    }

    /**
     * 获取对应pid的群组ota提示图
     * @param pid 设备id
     * @param cid 设备颜色id
     */
    fun getGroupDevicesOtaTipsImage(pid: String, cid: String?): String? {
        val platformFolder = getPlatformFolder(pid)
        return if (platformFolder != null) {
            getProductBaseUrl(pid) + normalizeColorId(pid,cid) + "_group_devices_ota_tips.png"
        } else {
            null
        }
    }

    /**
     * 获取对应pid顶层面板图
     * @param pid 设备id
     * @param cid 设备颜色id
     */
    fun getTopPanelCoverImage(pid: String, cid: String?): String? {
        val lowerPid = pid.lowercase()
        val normalizedCid = normalizeColorId(pid,cid)
        val platformFolder = getPlatformFolder(lowerPid)
        return if (platformFolder != null) {
            getProductBaseUrl(pid) + normalizedCid + "_top_panel_cover.png"
        } else {
            null
        }
    }

    /**
     * 获取音箱所配无线mic的图片
     * @param speakerPid 音箱设备id
     * @param micColorId mic颜色id
     * @param genVersion mic代数
     */
    fun getWirelessMicImage(speakerPid: String, micColorId: String?, genVersion: String?): String {
        // No category check is made, so a string is always returned. Example: category C, gen
        // null, colour 0x5 gives appConfigBaseUrl + C/wireless_mic_gen3/05.png (or 05 kept as is,
        // since no 00 is present).
        return appConfigBaseUrl + getPlatformFolder(speakerPid) + "/wireless_mic_gen" + normalizeGenVersion(genVersion) + "/" + normalizeColorId(speakerPid, micColorId) + ".png"
    }

    // ========== 基础逻辑 ==========

    fun isAdvFormat6(pid: String?): Boolean {
        // Blank pids are rejected before the adv format lookup; only AdvFormat6 keeps a colour id
        // of 00 in normalizeColorId.
        if (pid === null || pid.isBlank() ) return false
        return ConfigurationImpl.getHmBleAdvFormat(pid) == HmBleAdvFormat.AdvFormat6
    }

    /**
     * 获取对应pid的图片版本
     */
    fun getModelName(pid: String): String? {
        // Returns the model config's imageVer field, or null when no config is cached for pid.
        return getModelConfig(pid)?.imageVer
    }

    // A product's groupable models (10:40): no entries, so the lookup finds none.
    fun getGroupableModels(pid: String): List<String>? = null

    fun getModelFolder(pid: String?): String? {
        // Lowercases pid before the lookup and reads deviceAnalyticsCategory; a null pid or
        // missing config gives null.
        return pid?.let { getModelConfig(it.lowercase()) }?.deviceAnalyticsCategory
    }

    /**
     * 拼接产品图片
     * @param cid 颜色id
     */
    fun getProductImage(pid: String, cid: String?): String? {
        // Example: pid ABC in category C with cid null yields appConfigBaseUrl + C/abc/01.png.
        val platformFolder = getPlatformFolder(pid)
        return if (platformFolder != null) {
            getProductBaseUrl(pid) + normalizeColorId(pid,cid) + ".png"
        } else {
            null
        }
    }

    /**
     * 拼接oobe认证图片
     * @param cid 颜色id
     */
    fun getOobeAuthImage(pid: String, cid: String?): String? {
        val platformFolder = getPlatformFolder(pid)
        return if (platformFolder != null) {
            getProductBaseUrl(pid) + normalizeColorId(pid,cid) + "_oobe_auth.png"
        } else {
            null
        }
    }

    /**
     * 取路径中最后一个 '/' 之前的那一级目录名
     * @param renderPath 路径
     */
    fun getEmptyParams(renderPath: String?): String? {
        // Example: a/b/c.png gives b; a path with fewer than two slashes gives null.
        return renderPath?.let { extractFolderName(it) }
    }

    //获取pid
    fun getProductIds(): List<String>? {
        // the add-new list that the support list stands for until one is loaded, as isAvailableInRegion reads it
        val configs = getAddNewSupportModels() ?: return null
        // Keys come from the add-new list, not the main support list, so the ids follow whatever
        // was loaded for getProductInfo.
        return configs.modelList?.keys?.toList()
    }

    // ========== 配置中的文本/链接 ==========

    fun getRegionCode(): String? {
        // A plain pass-through of a ConfigurationImpl field; it is null until that field is
        // filled.
        return ConfigurationImpl.placeholderUrl
    }

    fun getLocaleCode(): String? {
        return ConfigurationImpl.thirdPartyLogoUrl
    }

    fun getFirmwareUrl(): String? {
        return ConfigurationImpl.placeholderLabel
    }

    fun getDefaultBaseUrl(): String? {
        return ConfigurationImpl.thirdPartyFirmwareUrl
    }

    //app_config的基础地址
    val appConfigBaseUrl: String
        get() {
            val host = appConfigHost
            val folder = appFolder
            val version = configVersion
            // Example: with host H, the default folder and version V this yields
            // H/folder/app_config/V/ with a trailing slash, so callers append bare file names.
            val baseUrl = "$host/$folder/app_config/$version/"
            return baseUrl
        }

    //cross_auracast的基础地址
    val crossBravonixBaseUrl: String
        get() = "$appConfigHost/cross_bravonix/${ConfigurationImpl.supportModelsUrl}/"

    val roonUrl: String?
        get() = ConfigurationImpl.roonHomeUrl

    /** The coupon redeem link's format string, which takes the coupon code. */
    val feedbackUrl: String?
        get() = ConfigurationImpl.roonRedeemFormat

    /**
     * Same value as the roonUrl property.
     */
    fun roonWebUrl(): String? = roonUrl

    fun roonPlayStoreUrl(): String? = ConfigurationImpl.roonPlayStoreUrl

    /**
     * Same value as feedbackUrl: a format string that still needs the coupon code filled in.
     */
    fun roonRedeemUrl(): String? = feedbackUrl

    val castHelpUrl: String?
        get() = ConfigurationImpl.castIntroUrl

    /** The account help link: the third-party config gives no key for it. */
    val downloadBaseUrl: String? = null

    fun getStoreUrl(): String? {
        return ConfigurationImpl.thirdPartyUrlAlt
    }

    fun getUpdateUrl(): String? {
        return ConfigurationImpl.pairingPageUri
    }

    fun getTermsOfUseUrl(): String? {
        return ConfigurationImpl.thirdPartyAddressUrl
    }

    fun getDataPolicyUrl(): String? {
        return ConfigurationImpl.bravonixAssistantUri
    }

    fun getHowToQuitFaqUrl(): String {
        // crossBravonixBaseUrl is host/cross_bravonix/ followed by
        // ConfigurationImpl.supportModelsUrl and a slash, so these FAQ pages follow that field
        // rather than configVersion.
        return "${crossBravonixBaseUrl}faq/how_to_quit.html"
    }

    fun getFaqUrl(): String {
        return "${crossBravonixBaseUrl}faq/index.html"
    }

    fun getFaqCantFindSpeakerUrl(): String {
        return "${crossBravonixBaseUrl}faq/cant_find_my_speaker.html"
    }

    fun getOtaUrl(): String? {
        return ConfigurationImpl.thirdPartyUrl
    }

    fun getCommunityUrl(): String? {
        return ConfigurationImpl.indexHtmlUri
    }

    fun getLicenseUrl(): String? {
        return ConfigurationImpl.thirdPartyUpdateUrl
    }

    fun getConfigRevision(): String? {
        return ConfigurationImpl.thirdPartyRecordUrl
    }

    fun getConfigUrl(): String? {
        return ConfigurationImpl.placeholderTag
    }

    fun getHelpPageUrl(): String? {
        return ConfigurationImpl.thirdPartyNameUrl
    }

    fun getApiBaseUrl(): String? {
        return ConfigurationImpl.thirdPartyHelpUrl
    }

    fun getDeviceListUrl(): String? {
        return ConfigurationImpl.whatsNewUri
    }

    fun getAppVersionCode(): String? {
        return ConfigurationImpl.thirdPartyOverviewUrl
    }

    //拼接ota文件目录，设备不支持ota或渠道不符时返回空串
    fun getOtaBaseUrl(pid: String): String {
        // Only the folder segment is lowercased; getModelConfig lowercases on its own.
        val lowerPid = pid.lowercase()
        val remoteConfig = getModelConfig(pid)
        // No cached model config, or one without a capability list, means no OTA folder.
        val supportedFeatures = remoteConfig?.capability ?: return ""

        // Any one of these five OTA capabilities is enough; other capabilities have no effect
        // here.
        val isSupported = supportedFeatures.contains(ProductFeature.BTOta) ||
                supportedFeatures.contains(ProductFeature.HomeBTOta) ||
                supportedFeatures.contains(ProductFeature.USBOta) ||
                supportedFeatures.contains(ProductFeature.BLEOta) ||
                supportedFeatures.contains(ProductFeature.Tuner3Ota)

        // Example: pid ABC with BLEOta and an accepted app folder gives host/folder/ota/abc/; with
        // no OTA capability, or any other folder name, an empty string.
        return if (isSupported && (appFolder.contains("jbl_one") || appFolder.contains("hk_one"))) {
            "$appConfigHost/$appFolder/ota/$lowerPid/"
        } else {
            ""
        }
    }

    fun getAuthServerUrl(): String? {
        return ConfigurationImpl.placeholderName
    }

    // ========== 初始化/加载/注册 ==========

    fun registerKey(applicationCtx: Context, key: String) {
        // Hands the key to ConfigurationImpl.initSupportModels; nothing is kept in this object.
        ConfigurationImpl.initSupportModels(applicationCtx, key)
    }

    fun unregisterKey(applicationCtx: Context, key: String) {
        // Despite the name, this calls ConfigurationImpl.initCacheSupportList with the same
        // arguments as registerKey.
        ConfigurationImpl.initCacheSupportList(applicationCtx, key)
    }

    fun initialize(context: Context, loadObserver: DownloadObserver?) {
        // The network monitor is registered before any request is fired.
        AppConfigUtils.registerNetworkMonitor(context)

        // Every loader below builds its URL from appConfigBaseUrl, so setConfigHostAndVersion must
        // already have run.
        loadRedirectionSupportList(context)

        //多声道组合配置文件
        loadMultichannelCombinationConfig(context)

        //多声道摆放配置文件
        loadMultichannelPlacementConfig(context)

        // The same observer is passed to all three zip downloads in this batch; the JSON requests
        // take none.
        loadAddProductPackage(loadObserver)

        //音乐服务配置文件
        loadMusicServiceConfig()

        //默认产品2182的ota配置
        loadDefaultProductConfig()

        loadDeviceAbnormalPackage(loadObserver)

        loadBravonixAssistantPackage(loadObserver)

    }

    fun setConfigHostAndVersion(appConfigurationHost: String, configVersion: String) {
        // Both values feed every URL getter, and nothing reads them back, so changing them only
        // affects URLs built afterwards.
        appConfigHost = appConfigurationHost
        this.configVersion = configVersion
    }

    //2182为默认的指定产品
    private fun loadDefaultProductConfig(){
        // Passes true for withoutModelCheck, unlike the false default that other callers of
        // updateProductConfig get.
        updateProductConfig("2182",true)
    }

    fun updateProductConfig(pid: String, withoutModelCheck: Boolean? = false){
        // The main OTA request is sent even when the path is empty; only the mic request below is
        // skipped in that case.
        val otaPkgConfig = getOtaConfigPath(pid)
        ConfigurationImpl.requestOta(otaPkgConfig, pid.lowercase(),  withoutModelCheck)
        //mic
        val wirelessMicOtaConfig = getWirelessMicOtaConfigPath(pid)
        // Blank exactly when the main path above is blank, since both share getOtaBaseUrl.
        if (wirelessMicOtaConfig.isBlank())return
        ConfigurationImpl.requestOta(wirelessMicOtaConfig, pid.lowercase())
    }

    // ========== 支持列表相关判断 ==========

    fun hasDiagnosisReport(): Boolean{
        // Reads appFeatures of the main support list; false when no list is loaded or the feature
        // list is null.
        val config = getSupportConfig()?: return false
        return config.appFeatures?.contains(AppFeature.DiagnosisReport) == true
    }

    //仅在跳过立体声声道选择时返回pairedPid
    fun getFeedbackImage(pid: String?): String? {
        // Returns a pid only for products with SkipStereoChannelSelection; otherwise null even
        // when pairedPid is set.
        if (!isSkipStereoChannelSelection(pid)) return null
        val remoteConfig = getModelConfig(pid) ?: return null
        return remoteConfig.pairedPid
    }

    fun hasControlZipVerification(): Boolean{
        val config = getSupportConfig()?:return false
        return config.appFeatures?.contains(AppFeature.ControlZipVerification) == true
    }

    fun hasCustomerService(): Boolean {
        val config = getSupportConfig()?: return false
        return config.appFeatures?.contains(AppFeature.CustomerService) == true
    }

    fun getRemoteControllerStyle(pid: String): RemoteControllerStyle? {
        val remoteConfig = getModelConfig(pid)
        val styleStr = remoteConfig?.remoteControllerStyle
        // A missing style field gives null; otherwise RemoteControllerStyle.getByValue maps the
        // string.
        return if (styleStr != null) {
            RemoteControllerStyle.getByValue(styleStr)
        } else {
            null
        }
    }

    fun isProductSupported(pid: String?): Boolean {
        if (pid == null) return false
        // Returns ConfigurationImpl.isRedirectionOnly for pid, which reads the redirection list
        // fetched by loadRedirectionSupportList.
        return ConfigurationImpl.isRedirectionOnly(pid)
    }

    fun getModelLabel(pid: String?): String? {
        if (pid == null) return null
        return ConfigurationImpl.getRedirectionFeature(pid)
    }

    //根据设备名拼接产品图片
    fun getProductImageByModel(modelName: String, cid: String = "01"): String? {
        // Unknown names give null; the colour id defaults to 01 when not passed.
        val pid = getModelPidByName(modelName)?:return null
        return getProductImage(pid,cid)
    }

    //根据设备名查询pid
    fun getModelPidByName(modelName: String): String? {
       return ConfigurationImpl.findPidByModelName(modelName)
    }

    // The modelName of pid in the support list: the reverse of getModelPidByName.
    fun getProductTitle(pid: String?): String? {
        if (pid == null) return null
        // Tries the pid as given first, then lowercased, so ABC matches either an ABC or an abc
        // key.
        return getSupportConfig()?.modelList?.let { it[pid] ?: it[pid.lowercase()] }?.modelName
    }

    //拼接cross_auracast下对应pid的图片
    fun getBravoNixAssetImage(pid: String, colorId: String?): String? {
        // This check reads the BravoNix list, not the main support list, so a pid may have an
        // asset image here without being a supported model.
        val supportedModels = ConfigurationImpl.bravoNixSupportModels?: return null
        // The lookup uses pid in the case given; only the path below is lowercased.
        val modelExists = supportedModels.modelList?.get(pid) != null
        if (!modelExists) return null

        val baseUrl = crossBravonixBaseUrl
        val lowerPid = pid.lowercase()
        val formattedCid = normalizeColorId(pid,colorId)

        // Example: pid ABC, colour null gives crossBravonixBaseUrl + assets/abc/01.png.
        return baseUrl + "assets/" + lowerPid + "/" + formattedCid + ".png"
    }

    fun getBravoNixImageVersion(pid: String): String? {
        val models = ConfigurationImpl.bravoNixSupportModels ?: return null
        val model = models.modelList?.get(pid) ?: return null
        return model.imageVer
    }

    //默认600
    fun getMaxIdleTime(pid: String): Int {
        // Reads otaParameters.otaRebootTimeout; 600 when there is no model config, no
        // otaParameters or no timeout.
        return getOtaParameters(pid)?.otaRebootTimeout ?: 600
    }

    //默认60
    fun getPollIntervalSeconds(pid: String): Int {
        // Both a missing config and a missing bravonixAssistantScanTimeout fall back to 60.
        val remoteConfig = getModelConfig(pid) ?: return 60
        return remoteConfig.bravonixAssistantScanTimeout ?: 60
    }

    //默认100
    fun getMaxVolume(pid: String): Int {
        // Reads maxVolume from the model config; 100 when either the config or the field is
        // absent.
        return getModelConfig(pid)?.maxVolume ?: 100
    }

    fun getProductTags(pid: String): LinkedList<String>? {
        // Lowercasing here is repeated by getModelConfig, so the result does not depend on the
        // case of pid.
        val lowerPid =pid.lowercase()
        return getModelConfig(lowerPid)?.tags
    }

    fun isSoundbar(pid: String): Boolean {
        getProductTags(pid)?.let {
            // The return inside the inline forEach leaves the whole function at the first tag
            // equal to Soundbar, ignoring case; an absent tag list falls through to false.
            it.forEach { item -> if (item.equals("Soundbar", ignoreCase = true)) return true }
        }
        return false
    }

    fun isSubwoofer(pid: String): Boolean {
        getProductTags(pid)?.let {
            // Matches only a tag equal to Sub, ignoring case, not tags that merely contain it.
            it.forEach { item -> if (item.equals("Sub", ignoreCase = true)) return true }
        }
        return false
    }

    fun hasH5Stereo(pid: String): Boolean {
        getProductTags(pid)?.let {
            it.forEach { item -> if (item.equals("h5_stereo", ignoreCase = true)) return true }
        }
        return false
    }

    fun hasAutoPowerOffOnAcDisconnect(pid: String): Boolean {
        getProductTags(pid)?.let {
            it.forEach { item -> if (item.equals("AutoPowerOff_OnAcDisconnect", ignoreCase = true)) return true }
        }
        return false
    }

    fun isProductAvailable(pid: String?): Boolean {
        if (pid == null) return false
        return ConfigurationImpl.containsBravoNixModel(pid)
    }

    fun isSupportedModel(pid: String?): Boolean {
        if (pid == null) return false
        return ConfigurationImpl.containsSupportModel(pid)
    }

    //当前固件是否不低于acAssistantSupportFw
    fun isNewerThanFirmwareA(pid: String?,currentFirmware: String?): Boolean {
        // A null or blank pid is rejected before any lookup; a missing config leaves the required
        // version null, which isFirmwareNewerThan turns into false.
        if (pid.isNullOrBlank()) return false
        // Any exception from the lookup or comparison is turned into false, so callers never see a
        // throw.
        return try {
            val supportedFw = getModelConfig(pid)?.fwCompatibilityCheck?.acAssistantSupportFW
            isFirmwareNewerThan(currentFirmware, supportedFw)
        } catch (ex: Throwable) {
            false
        }
    }

    //当前固件是否不低于autoPowerOffSupportFw
    fun isNewerThanFirmwareB(pid: String?, currentFirmware: String?): Boolean {
        // Same comparison as isNewerThanFirmwareA, against autoPowerOffSupportFW.
        if (pid.isNullOrBlank()) return false
        return try {
            val enabledFw = getModelConfig(pid)?.fwCompatibilityCheck?.autoPowerOffSupportFW
            isFirmwareNewerThan(currentFirmware, enabledFw)
        } catch (ex: Throwable) {
            false
        }
    }

    //当前固件是否不低于leAudioSupportFw
    fun isNewerThanFirmwareC(pid: String?, currentFirmware: String?): Boolean {
        // Same comparison as isNewerThanFirmwareA, against leAudioSupportFW.
        if (pid.isNullOrBlank()) return false
        return try {
            val enabledFw = getModelConfig(pid)?.fwCompatibilityCheck?.leAudioSupportFW
            isFirmwareNewerThan(currentFirmware, enabledFw)
        } catch (ex: Throwable) {
            false
        }
    }

    //按"."分段逐段比较版本号，相等时也返回true
    private fun isFirmwareNewerThan(currentFirmware: String?, requiredFirmware: String?): Boolean {
        // A null or blank version on either side means false, never true.
        val current = currentFirmware?.takeIf { it.isNotBlank() } ?: return false
        val required = requiredFirmware?.takeIf { it.isNotBlank() } ?: return false

        return try {
            // Each dot-separated part that is not a whole number counts as 0, so 1.a.3 is compared
            // as 1, 0, 3.
            val currentParts = current.trim().split(".").map { part ->
                part.toIntOrNull() ?: 0
            }
            val requiredParts = required.trim().split(".").map { part ->
                part.toIntOrNull() ?: 0
            }

            if (currentParts.isEmpty() || requiredParts.isEmpty()) {
                return false
            }

            // The shorter list is padded with zeros, so 1.2 and 1.2.0 compare as equal.
            val length = maxOf(currentParts.size, requiredParts.size)
            for (index in 0 until length) {
                val currentPart = currentParts.getOrElse(index) { 0 }
                val requiredPart = requiredParts.getOrElse(index) { 0 }

                // The first differing part decides. Example: 1.2.10 against 1.2.9 gives parts 10
                // and 9 at the third position, so true; 1.10 against 2.0 gives false at the first.
                if (currentPart > requiredPart) return true
                if (currentPart < requiredPart) return false
            }

            // Reached only when every part matches, so an equal version counts as meeting the
            // requirement.
            true
        } catch (ex: Throwable) {
            false
        }
    }

    //---------------------------------模组解析

    fun getModelType(pid: String): String? {
        return getModelConfig(pid)?.defaultFullName
    }

    fun getPlatformFolder(pid: String?): String? {
        if (pid == null) return null
        // This category name is the folder between app_config/version/ and the pid folder in
        // getProductBaseUrl.
        return ConfigurationImpl.getModelCategory(pid)
    }

    fun getPidValue(pid: String?): String? {
        if (pid == null) return null
        return ConfigurationImpl.getPidValue(pid)
    }

    fun getDeviceName(pid: String): String? {
        val lowerPid =pid.lowercase()
        return getModelConfig(lowerPid)?.stereoIdentifyStyle
    }

    fun getCurrentAppVersion(): String? {
        return ConfigurationImpl.currentAppVersion
    }

    fun getPrivacyPolicyUrl(): String? {
        return ConfigurationImpl.privacyPolicyUrl
    }

    fun getMetadataJson(): String? {
        return ConfigurationImpl.metadataJson
    }

    fun getLiveStreamInfo(): String? {
        return ConfigurationImpl.liveStreamInfo
    }

    fun getResonanceConfig(): String? {
        return ConfigurationImpl.resonanceConfig
    }

    /**
     * 根据pid拼接产品文件目录
     * @param pid 设备id
     */
    fun getProductBaseUrl(pid: String): String {
        // Every product path depends on this category lookup succeeding; the image getters test it
        // first and return null when it fails.
        val platformFolder = getPlatformFolder(pid.lowercase())

        val folder = pid.lowercase()
        // Example: pid ABC in category C gives appConfigBaseUrl + C/abc/ with a trailing slash.
        return appConfigBaseUrl + platformFolder + "/" + folder + "/"
    }

    // ========== 其他 ==========

    //通过颜色名称反查颜色id
    fun getColorIdByName(pid: String, officialColorName: String): String? {
        val modelList = getModelConfig(pid)?.colorNamesMap ?: return null
        // Exact, case-sensitive match on the colour name.
        val filteredMap = modelList.filter { it.value == officialColorName }
        // If several colour ids share the name, the first in the map's iteration order wins; no
        // match gives null.
        return filteredMap.keys.firstOrNull()
    }

    //根据颜色id查询颜色名称
    fun getColorValue(pid: String, colorId: String): String? {
        // A colour id missing from the map gives null, as does a missing config or colour map.
        return getModelConfig(pid)?.colorNamesMap?.getOrDefault(colorId,null)
    }

    fun getShortcutList(pid: String): LinkedList<ShortcutItem>? {
        return getModelConfig(pid)?.shortcuts
    }

    fun getMultichannelCombinationConfig(): MultichannelCombinationConfig? {
        return ConfigurationImpl.multichannelCombinationConfig
    }

    //音乐服务信息
    fun getCloudConfig(): MusicServiceConfig? {
        return ConfigurationImpl.musicServiceConfig
    }

    //多声道摆放配置
    fun getUpdateConfig(): MultichannelPlacementConfig? {
        return ConfigurationImpl.multichannelPlacementConfig
    }

    //根据shortcutID查找对应的快捷项
    fun getShortcut(pid: String, shortcutID: String): ShortcutItem? {
        // Returns the first shortcut whose id equals shortcutID, or null when there is none or no
        // list.
        val shortcutList = getModelConfig(pid)?.shortcuts?: return null
        return shortcutList.find { shortcutItem ->
            shortcutItem.id == shortcutID
        }
    }

    fun getSupportListKey(version: String): String {
        // Example: version 5 gives the key support_list_5.
        return "support_list_$version"
    }

    fun getHtmlUrl(pid: String, htmlFile: String): String? {
        return ConfigurationImpl.getHtmlUrl(pid, htmlFile)
    }

    fun getAddNewSupportModels(): AppSupportedModels? {
        return ConfigurationImpl.addNewSupportModels
    }

    fun getBravoNixSupportModels(): BravoNixSupportedModels? {
        return ConfigurationImpl.bravoNixSupportModels
    }

    fun getDefaultSupportUrl(): String? {
        return ConfigurationImpl.thirdPartyGuideUrl
    }

    fun getBuildVersion(): String? {
        return ConfigurationImpl.supportModelsVersion
    }

    fun getPlatformName(): String? {
        return ConfigurationImpl.thirdPartyMetaUrl
    }

    fun getAppPackageName(): String? {
        return ConfigurationImpl.thirdPartyHeaderUrl
    }

    fun getAppVersionName(): String? {
        return ConfigurationImpl.thirdPartyStatusUrl
    }

    fun getSupportUrl(): String? {
        return ConfigurationImpl.supportModelsUrlAlt
    }

    fun getReleaseNotesUrl(): String? {
        return ConfigurationImpl.placeholderHost
    }

    fun getHelpUrl(): String? {
        // Null when no support list or no helpUrl block is loaded; only the wifiSetupFailUrl entry
        // is returned.
        val supportList = getSupportConfig()?: return null
        val helpConfig = supportList.helpUrl?: return null
        return helpConfig.wifiSetupFailUrl
    }

    //-------------------------------------功能判断------
    fun supportsMtls(pid: String?): Boolean {
        if(pid !== null){
            // A null pid, a missing config or a missing capability list all give false.
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.ForceMTLS) == true
        }
        return false
    }

    fun supportsEqBigEndian(pid: String?): Boolean{
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.EQBigEndian) == true
        }
        return false
    }

    /**
     * Three-valued: null for a null pid or no capability list, otherwise whether Gen4DJTone is
     * present.
     */
    fun supportsGen4DjTone(pid: String?): Boolean? {
       if (pid !== null){
           val config = getModelConfig(pid.lowercase())?.capability
           return config?.contains(ProductFeature.Gen4DJTone)
       }
        return null
    }

    fun supportsSpeakerMicVolume(pid: String?): Boolean? {
        if (pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            // Same three-valued result as supportsGen4DjTone, for SpeakerMicVolume.
            return config?.contains(ProductFeature.SpeakerMicVolume)
        }
        return null
    }

    fun supportsBravonixAssistant(pid: String?): Boolean {
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.BravonixAssistant) == true
        }
        return false
    }

    fun supportsInstantPair(pid: String?): Boolean {
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.InstantPair) == true
        }
        return false
    }

    fun supportsLeAudio(pid: String?): Boolean {
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.LeAudio) == true
        }
        return false
    }

    fun supportsSourceSwitch(pid: String?): Boolean {
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.SourceSwitch) == true
        }
        return false
    }

    fun supportsAiVocalRemoval(pid: String?): Boolean {
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.AIVocalRemoval) == true
        }
        return false
    }

    fun supportsRadio(pid: String?): Boolean {
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.Radio) == true
        }
        return false
    }

    fun supportsVeltabexConnect(pid: String?): Boolean {
        if(pid !== null){
            // Streaming service checks read the separate streamService list, not capability.
            val config = getModelConfig(pid.lowercase())?.streamService
            return config?.contains(StreamService.VeltabexConnect) == true
        }
        return false
    }

    fun supportsRoonReady(pid: String?): Boolean {
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.streamService
            return config?.contains(StreamService.RoonReady) == true
        }
        return false
    }

    fun supportsTidalConnect(pid: String?): Boolean {
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.streamService
            return config?.contains(StreamService.TidalConnect) == true
        }
        return false
    }

    fun supportsHiPlay(pid: String?): Boolean {
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.streamService
            return config?.contains(StreamService.HiPlay) == true
        }
        return false
    }

    fun supportsMood(pid: String?): Boolean{
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.Mood) == true
        }
        return false
    }

    fun supportsBrEdr(pid: String?): Boolean{
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.BrEdr) == true
        }
        return false
    }

    fun supportsBleControl(pid: String?): Boolean{
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.BLEControl) == true
        }
        return false
    }

    fun supportsBleControlOnBt(pid: String?): Boolean {
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.BLEControlOnBT) == true
        }
        return false
    }

    fun supportsMusicPlayer(pid: String?): Boolean {
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.MusicPlayer) == true
        }
        return false
    }

    fun supportsBluetoothConfiguration(pid: String?): Boolean {
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.BluetoothConfiguration) == true
        }
        return false
    }

    fun supportsLightControl(pid: String): Boolean {
            // Non-null pid variants skip the explicit lowercase; getModelConfig lowercases anyway,
            // so they behave like the nullable ones.
            return getModelConfig(pid)?.capability?.contains(ProductFeature.LightControl) == true
    }

    fun supportsLightBrightness(pid: String): Boolean {
        return getModelConfig(pid)?.capability?.contains(ProductFeature.LightBrightness) == true
    }

    fun supportsLightColorCustom(pid: String): Boolean {
        return getModelConfig(pid)?.capability?.contains(ProductFeature.LightColorCustom) == true
    }

    fun supportsLightColorPreset(pid: String): Boolean {
        return getModelConfig(pid)?.capability?.contains(ProductFeature.LightColorPreset) == true
    }

    fun supportsMicSupport(pid: String?): Boolean {
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.MicSupport) == true
        }
        return false
    }

    fun supportsMoodSoundLight(pid: String): Boolean {
        return getModelConfig(pid)?.capability?.contains(ProductFeature.MoodSoundLight) == true
    }

    fun supportsSunsetMode(pid: String): Boolean {
        return getModelConfig(pid)?.capability?.contains(ProductFeature.SunsetMode) == true
    }

    fun supportsBedsideLamp(pid: String): Boolean {
        return getModelConfig(pid)?.capability?.contains(ProductFeature.BedsideLamp) == true
    }

    fun supportsStandbySetting(pid: String): Boolean {
        return getModelConfig(pid)?.capability?.contains(ProductFeature.StandbySetting) == true
    }

    fun supportsSmartEq(pid: String): Boolean {
        return getModelConfig(pid)?.capability?.contains(ProductFeature.SmartEQ) == true
    }

    fun supportsBassBoost(pid: String): Boolean {
        return getModelConfig(pid)?.capability?.contains(ProductFeature.BassBoost) == true
    }

    fun supportsBassBoostLight(pid: String): Boolean {
        return getModelConfig(pid)?.capability?.contains(ProductFeature.BassBoostLight) == true
    }

    fun supportsAirTouchSetting(pid: String): Boolean {
        return getModelConfig(pid)?.capability?.contains(ProductFeature.AirTouchSetting) == true
    }

    fun supportsTimeSyncInOobe(pid: String?): Boolean{
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.TimeSyncInOobe) == true
        }
        return false
    }

    fun supportsMicSensitivity(pid: String?): Boolean{
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.MicSensitivity) == true
        }
        return false
    }

    /** Duo products: the model config gives no key for them. */
    fun isDuoProduct(pid: String?): Boolean = false

    fun supportsPairStereo(pid: String?): Boolean {
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.PairStereo) == true
        }
        return false
    }

    fun isSkipStereoChannelSelection(pid: String?): Boolean {
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.SkipStereoChannelSelection) == true
        }
        return false
    }

    fun supportsTuner3Ota(pid: String?): Boolean {
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.Tuner3Ota) == true
        }
        return false
    }

    fun supportsHomeBtOta(pid: String?): Boolean{
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.HomeBTOta) == true
        }
        return false
    }

    fun supportsGroupOta(pid: String?): Boolean{
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.GroupOTA) == true
        }
        return false
    }

    fun supportsRemotePowerOnOff(pid: String?): Boolean{
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.RemotePowerOnOff) == true
        }
        return false
    }

    fun needsEqAlgorithm(pid: String?): Boolean {
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.NeedEqAlgorithm) == true
        }
        return false
    }

    //--------------------------必须获取-----------------------

    //默认横屏
    fun getOrientation(pid: String?): String {
        if(pid !== null){
            // The support list entry is looked up with pid in the case given, unlike the model
            // config lookups.
            val supportList =getSupportConfig()?.modelList?.get(pid)?.orientation
            // A missing list, entry or orientation field all give the landscape value.
            return supportList ?: return Orientation.LANDSCAPE.value
        }
        return Orientation.LANDSCAPE.value
    }

    fun getHmBleAdvFormat(pid: String): HmBleAdvFormat? {
        return ConfigurationImpl.getHmBleAdvFormat(pid)
    }

    fun getDeviceImageUrl(pid: String): String? {
        // Returns otaParameters.otaCrcType from the model config, or null when any level is
        // missing.
        return getOtaParameters(pid)?.otaCrcType
    }

    fun getAuthButton(pid: String): AuthButton? {
        return ConfigurationImpl.getAuthButton(pid)
    }

    //默认30
    fun getVolumeSteps(pid: String): Int {
        // Reads otaParameters.otaBatteryThreshold; 30 when it or its parents are absent.
        return getOtaParameters(pid)?.otaBatteryThreshold ?: 30
    }

    //是否竖屏
    fun getPortraitOrientation(pid: String?): Boolean {
        if(pid != null){
            // Reads the same main support list that getSupportConfig returns; any missing level
            // gives false rather than a default.
            val supportList = ConfigurationImpl.supportModels ?: return false
            val modelInfo = supportList.modelList?.get(pid) ?: return false
            val orientation = modelInfo.orientation ?: return false
            // Only an exact match with the portrait value counts; any other string gives false.
            return orientation == Orientation.PORTRAIT.value
        }
        return false
    }
    fun hasBattery(pid: String?): Boolean {
        if(pid !== null){
            val config = getModelConfig(pid.lowercase())?.capability
            return config?.contains(ProductFeature.Battery) == true
        }
        return false
    }

    fun getBandBoxMicModels(): BandBoxMicModels? {
        return ConfigurationImpl.bandBoxMicModels
    }

    // ========== 内部辅助 ==========

    fun getSupportConfig(): AppSupportedModels? {
        // The main support list behind the orientation, feature, help and title lookups.
        return ConfigurationImpl.supportModels
    }

    /**
     * True when the add-new-product support list (the one served for the user's country) holds
     * pid, as given or lowercased; false for a null pid or while no list is loaded.
     */
    fun isAvailableInRegion(pid: String?): Boolean {
        if (pid == null) return false
        val models = getAddNewSupportModels()?.modelList ?: return false
        return models.containsKey(pid) || models.containsKey(pid.lowercase())
    }

    private fun getOtaParameters(pid: String?): OtaParameters? {
        // A null pid reaches getModelConfig as null and yields null there.
        return getModelConfig(pid?.lowercase())?.otaParameters
    }

    private fun extractFolderName(path: String?): String? {
        // Both a null path and a path without any slash end here with null.
        val slashIndex1 = path?.lastIndexOf('/') ?: return null
        if (slashIndex1 == -1) return null // 不存在斜杠

        // 截取最后一个 '/' 之前的子串
        val substringUntilLastSlash = path.substring(0, slashIndex1)

        // 子串中最后一个 '/' 的位置，即上一级目录的起点
        val slashIndex2 = substringUntilLastSlash.lastIndexOf('/')
        if (slashIndex2 == -1) return null // 不存在第二个斜杠

        // Example: a/b/c.png gives slash positions 1 and 3, so the folder is the text between
        // them, b. For a//c.png it is the empty string.
        val indices = listOf(slashIndex2, slashIndex1) // indices[0]=slashIndex2, indices[1]=slashIndex1
        val folderName = path.substring(indices[0] + 1, indices[1])

        return folderName
    }

    //颜色id为空或"null"时取"01"，去掉0x前缀并补足两位；非AdvFormat6设备把"00"替换为"01"
    private fun normalizeColorId(pid: String?, colorId: String?): String {
        // Queried on every call, so the result follows the adv format cached for pid at that
        // moment.
        val isAdvFormat6 = isAdvFormat6(pid)
        // Null, blank or the literal text null all become 01.
        return (colorId?.takeIf { it.isNotBlank() && "null" != it }
            ?: "01")
            .let {
                // Strips one 0x or 0X prefix, then pads to two digits; longer ids are not cut, so
                // 0x3 becomes 03 and 123 stays 123.
                it
                    .removePrefix("0x")
                    .removePrefix("0X")
                    .padStart(2, '0')
            }
            .let {
                // For other formats every 00 substring becomes 01: 00 gives 01, and 100 gives 101.
                // AdvFormat6 ids keep 00.
                if (isAdvFormat6) it else it.replace("00", "01")
            }
    }

    //mic代数为空或"null"时取"3"，去掉0x前缀和前导0，结果为空时取"3"
    private fun normalizeGenVersion(genVersion: String?): String {
        // Null, blank or the literal text null become 3; after the prefix, leading zeros go, so
        // 0x02 becomes 2 and 10 stays 10.
        val version = (genVersion?.takeIf { it.isNotBlank() && it != "null" }
            ?: "3")
            .removePrefix("0x")
            .removePrefix("0X")
            .trimStart('0')
        // An all-zero input such as 0 or 0x00 is stripped to empty, so it also falls back to 3.
        return if (version.isEmpty()) "3" else version
    }

}
