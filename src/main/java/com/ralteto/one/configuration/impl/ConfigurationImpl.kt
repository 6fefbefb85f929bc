package com.ralteto.one.configuration.impl

import android.content.Context
import app.config.AppSupportedModels
import app.config.BravoNixSupportedModels
import app.config.CounterfeitAuthConfig
import app.config.Model
import app.config.ModelConfig
import app.config.MultichannelCombinationConfig
import app.config.MultichannelPlacementConfig
import app.config.MusicServiceConfig
import app.config.PresetEQDataConfig
import app.config.ThirdPartyConfig
import app.productconfig.ProductConfigHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavorio.counterfeit.WebPackageVerifier
import com.quavorio.log.DebugLog2
import com.ralteto.one.configuration.impl.AppConfigUtils.getConfigString
import com.ralteto.one.configuration.impl.AppConfigUtils.putConfigString
import com.ralteto.one.configuration.impl.ConfigCacheManager.getAddProductDir
import com.ralteto.one.configuration.impl.ConfigCacheManager.getAddProductZipPath
import com.ralteto.one.configuration.impl.ConfigCacheManager.getBravonixAssistantDir
import com.ralteto.one.configuration.impl.ConfigCacheManager.getBravonixAssistantZipPath
import com.ralteto.one.configuration.impl.ConfigCacheManager.getConfigSupportPath
import com.ralteto.one.configuration.impl.ConfigCacheManager.getDeviceAbnormalDir
import com.ralteto.one.configuration.impl.ConfigCacheManager.getDeviceAbnormalZipPath
import com.ralteto.one.configuration.impl.ConfigCacheManager.getModelDir
import com.ralteto.one.configuration.impl.ConfigCacheManager.getProductDir
import com.ralteto.one.configuration.impl.ConfigCacheManager.hasAddProductIndex
import com.ralteto.one.configuration.impl.ConfigCacheManager.hasBravonixAssistantIndex
import com.ralteto.one.configuration.impl.ConfigCacheManager.hasDeviceAbnormalIndex
import com.ralteto.one.configuration.impl.ConfigCacheManager.hasModelIndex
import com.ralteto.one.configuration.impl.ConfigCacheManager.hasWhatsNewIndex
import com.ralteto.one.configuration.impl.ConfigCacheManager.isValidZip
import com.ralteto.one.configuration.impl.ConfigCacheManager.shouldLoad
import com.ralteto.one.configuration.model.AuthButton
import com.ralteto.one.configuration.model.BandBoxMicModels
import com.ralteto.one.configuration.model.HmBleAdvFormat
import com.ralteto.one.configuration.model.OtaConfig
import com.ralteto.one.configuration.observer.FailureCode
import java.io.File
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import observer.DownloadObserver

/**
 * The app's remote configuration: the support lists, each product's model, OTA, preset EQ and
 * counterfeit configs, the music service and multichannel configs, and the web packages (a
 * product's control page, the add-product, device-abnormal and bravonix-assistant pages).
 *
 * Requests are queued (requestQueue) and handled one at a time by processConfigRequest while the
 * network is up. Each downloaded config text is kept in the config preferences under its URL, so
 * the get functions answer from memory or, after a restart, from that cache.
 */
object ConfigurationImpl {
    private const val TAG = "ConfigurationImpl"
    private const val SUPPORT_LIST_KEY = "support_models"
    private const val BRAVONIX_SUPPORT_LIST_KEY = "bravonix_support_models"

    val instance: ConfigurationImpl
        get() = this

    private val gson = Gson()

    @Volatile
    private var appContext: Context? = null

    @Volatile
    var isNetworkConnected: Boolean = false
        private set

    val requestQueue = RequestQueue()

    /** Serializes the handling of the queue: one request at a time. */
    private val processMutex = Mutex()

    /** Guards every observer list below. */
    val observerListLock = ReentrantLock()

    /** Observers of a product's control page load, by lowercase pid. */
    private val productLoadObservers = HashMap<String, MutableList<DownloadObserver>>()
    private val addProductLoadObservers = HashMap<String, MutableList<DownloadObserver>>()
    val oneDeviceLoadObservers = HashMap<String, MutableList<DownloadObserver>>()
    val bravonixAssistantLoadObservers = HashMap<String, MutableList<DownloadObserver>>()

    /** Parsed configs by their URL. */
    private val configCache = ConcurrentHashMap<String, Any>()

    // ========== the loaded lists ==========

    /** The app's support list (redirection_support_list.json). */
    @Volatile
    var supportModels: AppSupportedModels? = null
        private set

    /** The add-new-product support list, cached under the key given to initCacheSupportList. */
    @Volatile
    var configsAddNewSupportModels: AppSupportedModels? = null
        private set

    /** Nothing loads the add-new-product list, so the app's support list stands for it. */
    val addNewSupportModels: AppSupportedModels?
        get() = configsAddNewSupportModels ?: supportModels

    @Volatile
    var bravoNixSupportModels: BravoNixSupportedModels? = null
        private set

    @Volatile
    var bandBoxMicModels: BandBoxMicModels? = null
        private set

    @Volatile
    var multichannelCombinationConfig: MultichannelCombinationConfig? = null
        private set

    @Volatile
    var multichannelPlacementConfig: MultichannelPlacementConfig? = null
        private set

    @Volatile
    var musicServiceConfig: MusicServiceConfig? = null
        private set

    @Volatile
    private var thirdPartyConfig: ThirdPartyConfig? = null

    // ========== texts and links from the loaded lists ==========

    /** The cross_bravonix folder version of the support list. */
    val supportModelsUrl: String?
        get() = supportModels?.crossBravonixVer

    /** The web assets version of the support list. */
    val supportModelsVersion: String?
        get() = supportModels?.webAssetsVer

    val supportModelsUrlAlt: String?
        get() = supportModels?.helpUrl?.learnMoreAboutVa

    val placeholderUrl: String?
        get() = thirdPartyConfig?.amazonUrl?.setupPreferredSpeaker

    val thirdPartyUrl: String?
        get() = thirdPartyConfig?.amazonUrl?.multiRoomMusic

    val placeholderName: String?
        get() = thirdPartyConfig?.amazonUrl?.alexaMrm

    val thirdPartyMetaUrl: String?
        get() = thirdPartyConfig?.googleCastUrl?.googlePlayGoogleHome

    val roonHomeUrl: String?
        get() = thirdPartyConfig?.roonUrl?.roonHome

    val roonRedeemFormat: String?
        get() = thirdPartyConfig?.roonUrl?.roonRedeemFormat

    val roonPlayStoreUrl: String?
        get() = thirdPartyConfig?.roonUrl?.googlePlayRoon

    val castIntroUrl: String?
        get() = thirdPartyConfig?.googleCastUrl?.googleCastIntro

    /**
     * Texts that the support list does not carry: they stay null until set.
     */
    var thirdPartyLogoUrl: String? = null
    var placeholderLabel: String? = null
    var thirdPartyFirmwareUrl: String? = null
    var thirdPartyUrlAlt: String? = null
    var thirdPartyAddressUrl: String? = null
    var thirdPartyUpdateUrl: String? = null
    var thirdPartyRecordUrl: String? = null
    var placeholderTag: String? = null
    var thirdPartyNameUrl: String? = null
    var thirdPartyHelpUrl: String? = null
    var thirdPartyOverviewUrl: String? = null
    var thirdPartyGuideUrl: String? = null
    var thirdPartyHeaderUrl: String? = null
    var thirdPartyStatusUrl: String? = null
    var placeholderHost: String? = null
    var currentAppVersion: String? = null
    var privacyPolicyUrl: String? = null
    var metadataJson: String? = null
    var liveStreamInfo: String? = null
    var resonanceConfig: String? = null

    /** The local pages of the web packages, as file URIs; null until the package is unzipped. */
    val indexHtmlUri: String?
        get() = appContext?.takeIf { it.hasAddProductIndex() }?.let { fileUri("${it.getAddProductDir()}/index.html") }

    val pairingPageUri: String?
        get() = appContext?.takeIf { it.hasDeviceAbnormalIndex() }?.let { fileUri("${it.getDeviceAbnormalDir()}/index.html") }

    val whatsNewUri: String?
        get() = appContext?.takeIf { it.hasWhatsNewIndex() }?.let { fileUri("${it.getDeviceAbnormalDir()}/whats_new_index.html") }

    val bravonixAssistantUri: String?
        get() = appContext?.takeIf { it.hasBravonixAssistantIndex() }?.let { fileUri("${it.getBravonixAssistantDir()}/index.html") }

    private fun fileUri(path: String) = "file://$path"

    init {
        requestQueue.setResumeListener { runBlocking { processQueue() } }
        AppConfigUtils.addNetworkObserver(object : NetworkObserver {
            override fun onReady() {
                isNetworkConnected = true
                requestQueue.resume()
            }

            override fun onError() {
                isNetworkConnected = AppConfigUtils.isNetworkAvailable(appContext)
            }
        })
    }

    /**
     * Remembers the application context and reads the network state.
     */
    fun attach(context: Context) {
        appContext = context.applicationContext ?: context
        isNetworkConnected = AppConfigUtils.isNetworkAvailable(appContext)
    }

    /**
     * Handles the queue's head while there is one and the network is up. The head leaves the
     * queue once it has been handled.
     */
    private suspend fun processQueue() {
        processMutex.withLock {
            while (isNetworkConnected) {
                val head = requestQueue.peek() ?: break
                try {
                    processConfigRequest()
                } catch (e: Exception) {
                    DebugLog2.error(TAG) { "processQueue() >>> $head failed: $e" }
                }
                requestQueue.remove(head)
            }
        }
    }

    private fun offer(type: RequestType, content: String, retry: Boolean = false, insertAtFront: Boolean = false) {
        requestQueue.offer(ConfigRequest(type, content, retry, insertAtFront))
    }

    private fun addObserver(map: HashMap<String, MutableList<DownloadObserver>>, key: String, observer: DownloadObserver?) {
        if (observer == null) return
        observerListLock.withLock {
            val list = map.getOrPut(key) { mutableListOf() }
            if (!list.contains(observer)) list.add(observer)
        }
    }

    private fun observersOf(map: HashMap<String, MutableList<DownloadObserver>>, key: String): List<DownloadObserver> =
        observerListLock.withLock { map[key]?.toList() ?: emptyList() }

    // ========== initialization ==========

    /**
     * Reads the support list cached under key.
     */
    fun initSupportModels(context: Context, key: String) {
        attach(context)
        supportModels = parse(context.getConfigString(key, ""), AppSupportedModelsTypeToken())
            ?: supportModels
    }

    /**
     * Reads the add-new-product support list cached under key.
     */
    fun initCacheSupportList(context: Context, key: String) {
        attach(context)
        configsAddNewSupportModels = parse(context.getConfigString(key, ""), AppSupportedModelsTypeToken())
            ?: configsAddNewSupportModels
    }

    /**
     * The support list cached under productInfoUrl, null when none is cached.
     */
    fun fetchSupportModels(context: Context, productInfoUrl: String): AppSupportedModels? {
        attach(context)
        return parse(context.getConfigString(productInfoUrl, ""), AppSupportedModelsTypeToken())
    }

    /**
     * Like fetchSupportModels; the list found is kept as the add-new-product list.
     */
    fun fetchAddNewSupportModels(context: Context, productInfoUrl: String): AppSupportedModels? {
        val models = fetchSupportModels(context, productInfoUrl) ?: return null
        configsAddNewSupportModels = models
        return models
    }

    // ========== requests ==========

    fun requestRedirectionSupport(context: Context, uri: String) {
        attach(context)
        offer(RequestType.REQUEST_REDIRECTION_SUPPORT_LIST, uri)
    }

    fun requestBravoNixSupportList2(context: Context, uri: String) {
        attach(context)
        offer(RequestType.REQUEST_AURA_CAST_SUPPORT_LIST, uri)
    }

    fun requestMultichannelCombination(context: Context, uri: String) {
        attach(context)
        offer(RequestType.REQUEST_MULTICHANNEL_COMBINATION, uri)
    }

    fun requestMultichannelPlacement(context: Context, uri: String) {
        attach(context)
        offer(RequestType.REQUEST_MULTICHANNEL_PLACEMENT, uri)
    }

    fun requestMusicService2(uri: String) = offer(RequestType.REQUEST_MUSIC_SERVICE, uri)

    fun requestMicModels(path: String) = offer(RequestType.REQUEST_BAND_BOX_MIC_MODELS, path)

    fun requestEq(path: String) = offer(RequestType.REQUEST_EQ, path)

    fun requestCounterfeitAuthConfig(uri: String) = offer(RequestType.REQUEST_COUNTERFEIT_AUTH, uri)

    /**
     * Queues the model_config.json of pid.
     */
    fun requestModelConfig(pid: String) {
        offer(RequestType.REQUEST_MODEL_CONFIG, ProductConfigHelper.getProductBaseUrl(pid) + "model_config.json")
    }

    /**
     * Queues an OTA config. A blank path is skipped; unless withoutModelCheck, so is a pid that the
     * support list does not hold.
     */
    fun requestOta(path: String, pid: String, withoutModelCheck: Boolean? = false) {
        if (path.isBlank()) return
        if (withoutModelCheck != true && !containsSupportModel(pid)) return
        offer(RequestType.REQUEST_OTA, path)
    }

    fun requestProductPackage(pid: String, loadObserver: DownloadObserver?, retry: Boolean, insertAtFront: Boolean) {
        val key = pid.lowercase()
        addObserver(productLoadObservers, key, loadObserver)
        offer(RequestType.REQUEST_CONTROL_PAGE, key, retry, insertAtFront)
    }

    fun requestAddProduct(uri: String, loadObserver: DownloadObserver?) {
        addObserver(addProductLoadObservers, uri, loadObserver)
        offer(RequestType.REQUEST_ADD_PRODUCT_PAGE, uri)
    }

    fun requestOneDeviceAbnormal(uri: String, loadObserver: DownloadObserver?) {
        addObserver(oneDeviceLoadObservers, uri, loadObserver)
        offer(RequestType.REQUEST_ONE_DEVICE_ABNORMAL, uri)
    }

    fun requestBravonixAssistant(uri: String, loadObserver: DownloadObserver?) {
        addObserver(bravonixAssistantLoadObservers, uri, loadObserver)
        offer(RequestType.REQUEST_BRAVONIX_ASSISTANT, uri)
    }

    // ========== handling of the queued requests ==========

    suspend fun postRedirectionRequest(url: String) {
        val models = loadConfig(url, AppSupportedModelsTypeToken()) ?: return
        supportModels = models
        appContext?.putConfigString(SUPPORT_LIST_KEY, gson.toJson(models))
        // the third-party links are a file named by the support list
        models.thirdPartyConfig?.takeIf { it.isNotBlank() }?.let {
            offer(RequestType.REQUEST_THIRD_PARTY_CONFIG, ProductConfigHelper.appConfigBaseUrl + it)
        }
        // the One support list stands in the cross_bravonix folder of the version that the support list names
        appContext?.let { ProductConfigHelper.loadJblOneSupportList(it) }
    }

    suspend fun postBravoNixSupportRequest(url: String) {
        val models = loadConfig(url, BravoNixSupportedModelsTypeToken()) ?: return
        bravoNixSupportModels = models
        appContext?.putConfigString(BRAVONIX_SUPPORT_LIST_KEY, gson.toJson(models))
    }

    suspend fun postMusicServiceRequest(url: String) {
        loadConfig(url, MusicServiceConfigTypeToken())?.let { musicServiceConfig = it }
    }

    suspend fun postPresetEqRequest(url: String) {
        loadConfig(url, LinkedListTypeToken())
    }

    suspend fun postModelConfigRequest(url: String) {
        loadConfig(url, ModelConfigTypeToken())
    }

    suspend fun postOtaConfigRequest(url: String) {
        loadConfig(url, OtaConfigTypeToken())
    }

    suspend fun postBandBoxMicModelsRequest(url: String) {
        loadConfig(url, BandBoxMicModelsTypeToken())?.let { bandBoxMicModels = it }
    }

    suspend fun postMultichannelCombinationRequest(url: String) {
        loadConfig(url, MultichannelCombinationConfigTypeToken())?.let { multichannelCombinationConfig = it }
    }

    suspend fun postMultichannelPlacementRequest(url: String) {
        loadConfig(url, MultichannelPlacementConfigTypeToken())?.let { multichannelPlacementConfig = it }
    }

    suspend fun postThirdPartyRequest(url: String) {
        loadConfig(url, ThirdPartyConfigTypeToken())?.let { thirdPartyConfig = it }
    }

    suspend fun postCounterfeitAuthRequest(url: String) {
        loadConfig(url, CounterfeitAuthConfigTypeToken())
    }

    /**
     * Downloads a config text, keeps it under its URL and returns it parsed; null on failure.
     */
    private suspend fun <T : Any> loadConfig(url: String, token: TypeToken<T>): T? {
        val result = fetchConfigString(url)
        val text = result.getOrNull()
        if (text.isNullOrBlank()) {
            DebugLog2.warn(TAG) { "loadConfig() >>> no config from [$url]: $result" }
            return null
        }
        val parsed = parse(text, token) ?: return null
        configCache[url] = parsed
        appContext?.putConfigString(url, text)
        return parsed
    }

    private fun <T> parse(text: String?, token: TypeToken<T>): T? {
        if (text.isNullOrBlank()) return null
        return try {
            gson.fromJson<T>(text, token.type)
        } catch (e: Exception) {
            DebugLog2.error(TAG) { "parse() >>> ${token.type}: $e" }
            null
        }
    }

    /**
     * The config of url from memory, else from the preferences cache.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> cached(url: String, token: TypeToken<T>): T? {
        if (url.isBlank()) return null
        (configCache[url] as? T)?.let { return it }
        val text = appContext?.getConfigString(url, "")
        val parsed = parse(text, token) ?: return null
        configCache[url] = parsed
        return parsed
    }

    // ========== web packages ==========

    suspend fun postDeviceControlZipLoad(pid: String, retry: Boolean) {
        val context = appContext
        val observers = observersOf(productLoadObservers, pid)
        if (context == null) {
            notifyFailure(observers, FailureCode.NOT_INITIALIZED)
            return
        }
        val models = supportModels
        if (!context.shouldLoad(isNetworkConnected, pid, retry, models)) {
            if (context.hasModelIndex(pid, models)) notifyComplete(observers) else notifyFailure(observers, FailureCode.UNAVAILABLE_NETWORK)
            removeObservers(productLoadObservers, pid)
            return
        }
        val url = context.getConfigSupportPath(pid, models)
        val zipPath = context.getProductDir(pid, models)
        val dir = context.getModelDir(pid, models)
        if (url == null || zipPath == null || dir == null) {
            notifyFailure(observers, FailureCode.CANT_ACCESS_REMOTE_CONFIG)
            removeObservers(productLoadObservers, pid)
            return
        }
        val ok = loadZip(url, zipPath, dir, observers)
        // a failed pid keeps one more try; a loaded one may be loaded again later
        if (ok) ConfigCacheManager.resetAttempts(pid) else ConfigCacheManager.consumeRetry(pid)
        removeObservers(productLoadObservers, pid)
    }

    suspend fun postAddProductZipLoad(url: String) {
        val context = appContext ?: return notifyFailure(observersOf(addProductLoadObservers, url), FailureCode.NOT_INITIALIZED)
        loadZip(url, context.getAddProductZipPath(), context.getAddProductDir(), observersOf(addProductLoadObservers, url))
        removeObservers(addProductLoadObservers, url)
    }

    suspend fun postOneDeviceAbnormalZipLoad(url: String) {
        val context = appContext ?: return notifyFailure(observersOf(oneDeviceLoadObservers, url), FailureCode.NOT_INITIALIZED)
        loadZip(url, context.getDeviceAbnormalZipPath(), context.getDeviceAbnormalDir(), observersOf(oneDeviceLoadObservers, url))
    }

    suspend fun postBravonixAssistantZipLoad(url: String) {
        val context = appContext ?: return notifyFailure(observersOf(bravonixAssistantLoadObservers, url), FailureCode.NOT_INITIALIZED)
        loadZip(url, context.getBravonixAssistantZipPath(), context.getBravonixAssistantDir(), observersOf(bravonixAssistantLoadObservers, url))
    }

    private fun removeObservers(map: HashMap<String, MutableList<DownloadObserver>>, key: String) {
        observerListLock.withLock { map.remove(key) }
    }

    /**
     * Downloads a web package to zipPath and unzips it into dir. Where the support list asks for
     * it, the package is verified first and only a valid one is unzipped.
     */
    private suspend fun loadZip(url: String, zipPath: String, dir: String, observers: List<DownloadObserver>): Boolean {
        val lock = ConfigCacheManager.getLock(url)
        lock.lock()
        try {
            val file = fetchRemoteZipFile(url, zipPath, observers).getOrNull() ?: File(zipPath)
            if (!file.exists() || !file.isValidZip()) {
                notifyFailure(observers, FailureCode.DOWNLOAD_FAILED)
                return false
            }
            if (ProductConfigHelper.hasControlZipVerification()) {
                val verification = verifyPackageFile(file)
                runOnMainThread { observers.forEach { it.onVerified(verification, url) } }
                if (verification != WebPackageVerifier.VerificationResult.ValidResult) {
                    DebugLog2.warn(TAG) { "loadZip() >>> [$url] not verified: $verification" }
                    notifyFailure(observers, FailureCode.UNZIP_FAILED)
                    return false
                }
            }
            return try {
                File(dir).deleteRecursively()
                File(dir).mkdirs()
                AppConfigUtils.unzip(zipPath, dir)
                if (AppConfigUtils.verifyZipExtraction(zipPath, dir, TAG)) {
                    notifyComplete(observers)
                    true
                } else {
                    notifyFailure(observers, FailureCode.UNZIP_FAILED)
                    false
                }
            } catch (e: Exception) {
                DebugLog2.error(TAG) { "loadZip() >>> unzip [$zipPath] failed: $e" }
                notifyFailure(observers, FailureCode.UNZIP_FAILED)
                false
            }
        } finally {
            lock.unlock()
            ConfigCacheManager.removeLock(url)
        }
    }

    private fun notifyComplete(observers: List<DownloadObserver>) {
        if (observers.isEmpty()) return
        runOnMainThread { observers.forEach { it.onComplete() } }
    }

    private fun notifyFailure(observers: List<DownloadObserver>, code: FailureCode) {
        if (observers.isEmpty()) return
        runOnMainThread { observers.forEach { it.onFailure(code) } }
    }

    /**
     * Passes the download's progress (0 to 1) to the observers, on the main thread.
     */
    class DownloadProgressListener(private val listeners: List<DownloadObserver>) :
        com.quavorio.download.DownloadProgressListener {
        override fun onProgress(fullUrl: String, bytesRead: Long, bytesTotal: Long, isDone: Boolean) {
            if (bytesTotal <= 0) return
            val progress = bytesRead.toFloat() / bytesTotal
            runOnMainThread { listeners.forEach { it.onProgress2(progress) } }
        }
    }

    // ========== queries ==========

    fun getModelConfig(path: String): ModelConfig? = cached(path, ModelConfigTypeToken())

    fun getOtaConfig(uri: String): OtaConfig? = cached(uri, OtaConfigTypeToken())

    fun getEqConfig(path: String): LinkedList<PresetEQDataConfig>? = cached(path, LinkedListTypeToken())

    fun getCounterfeitAuthConfig(uri: String): CounterfeitAuthConfig? = cached(uri, CounterfeitAuthConfigTypeToken())

    /** The support list's model of pid, looked up as given, then in lower case. */
    private fun modelOf(pid: String): Model? {
        val list = supportModels?.modelList ?: return null
        return list[pid] ?: list[pid.lowercase()]
    }

    fun containsSupportModel(pid: String): Boolean = modelOf(pid) != null

    fun containsBravoNixModel(pid: String): Boolean = bravoNixSupportModels?.modelList?.containsKey(pid) == true

    /** The platform folder (category) of pid. */
    fun getModelCategory(pid: String): String? = modelOf(pid)?.category

    /** The model name of pid. */
    fun getPidValue(pid: String): String? = modelOf(pid)?.modelName

    /** The pid whose model name is modelName, ignoring case. */
    fun findPidByModelName(modelName: String): String? =
        supportModels?.modelList?.entries?.firstOrNull { it.value.modelName.equals(modelName, true) }?.key

    /** True when pid is only to be sent to another app. */
    fun isRedirectionOnly(pid: String): Boolean = !getRedirectionFeature(pid).isNullOrBlank()

    /** The app that pid is sent to. */
    fun getRedirectionFeature(pid: String): String? = modelOf(pid)?.redirectionApp

    fun getHmBleAdvFormat(pid: String): HmBleAdvFormat? {
        val format = modelOf(pid)?.advFormat
            ?: (bravoNixSupportModels?.modelList?.let { it[pid] ?: it[pid.lowercase()] })?.advFormat
        return HmBleAdvFormat.findByFormat(format)
    }

    fun getAuthButton(pid: String): AuthButton? =
        modelOf(pid)?.authButton?.let { AuthButton.fromButtonName(it) }

    /**
     * The file URI of htmlFile in pid's unzipped control page; null when it is not there.
     */
    fun getHtmlUrl(pid: String, htmlFile: String): String? {
        val context = appContext ?: return null
        val dir = context.getModelDir(pid.lowercase(), supportModels) ?: return null
        val file = File(dir, htmlFile)
        return if (file.exists()) fileUri(file.absolutePath) else null
    }
}
