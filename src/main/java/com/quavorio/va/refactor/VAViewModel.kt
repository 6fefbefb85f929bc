/*
 * Runs the Alexa and Google Assistant set-up steps for one device and publishes each step as a
 * LiveData style that the pages observe. For a device without Alexa Plus, getAlexaStatus polls the
 * speaker's LWA state through fetchLwaState. A NOT_LOGIN read starts Login with Amazon in
 * doLwaAuthorize, and authorizeListener then passes the code to the device and polls again. An
 * Alexa Plus device asks VAAlexaIncludeHelper instead, and its result arrives in
 * processAlexaAppLink2. Alexa outcomes go through postAlexaResult, and device replies are awaited
 * by one-shot listener coroutines bounded by TIMEOUT. setActivity must come before
 * initAuthorizeClient, and both before getAlexaStatus, or no authorize request can be made.
 */
package com.quavorio.va.refactor

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.device.listener.DeviceListener
import app.ids.DrawableIds
import app.ids.DrawableRes
import app.ids.MipmapIds
import app.thread.AppDispatchers
import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.authorization.AuthCancellation
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import com.amazon.identity.auth.device.api.authorization.ProfileScope
import com.amazon.identity.auth.device.api.authorization.ScopeFactory
import com.amazon.identity.auth.device.api.workflow.RequestContext
import com.quavorio.EventUtils.Dimension.EnumAlexaPlusSetupEntry
import com.quavorio.EventUtils.Dimension.EnumAlexaPlusSetupFailureReason
import com.quavorio.EventUtils.Dimension.EnumCoulsonEntry
import com.quavorio.EventUtils.Dimension.EnumVaSetupOption
import com.quavorio.command.one.bean.EnumLWAStatus
import com.quavorio.command.one.bean.EnumVoiceSource
import com.quavorio.command.one.bean.EnumVoiceToneStatus
import com.quavorio.command.one.bean.GetVoiceLanguageResponse
import com.quavorio.command.one.bean.GetVoiceToneResponse
import com.quavorio.command.one.bean.LWAInfo
import com.quavorio.command.one.bean.LwaStateResponse
import com.quavorio.command.one.bean.SetVoiceToneRequest
import com.quavorio.command.one.bean.VALocale
import com.quavorio.connect.DeviceRequestContinuation
import com.quavorio.connect.alexaLwaLogoutWithTimeout
import com.quavorio.connect.getC4aPermissionStatusWithTimeout
import com.quavorio.connect.requestGoogleLogoutWithTimeout
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.supportsAmazonAlexaVa
import com.quavorio.discover.util.Tools
import com.quavorio.isAlexaPlusSupported
import com.quavorio.log.DebugLog
import com.quavorio.va.EnumViewStyle
import com.quavorio.va.VAAlexaIncludeHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * The voice assistant set-up of one device, shared by VAActivity and its Alexa and Google pages.
 * VAActivity sets [device], [setupOption] and [coulsonEntry] from its intent before a page shows.
 * Alexa goes through Login with Amazon; an Alexa Plus device logs in through its own auth page and
 * comes back by app link.
 */
class VAViewModel : ViewModel() {
    /**
     * When this is null, nearly every method returns at once; the Alexa logout returns null and
     * googleLogoutWithTimeout returns false.
     */
    var device: CombinedDevice? = null
    /**
     * Equal to the GVA_ALEXA value, it makes every result use its CONCURRENT_ style.
     */
    var setupOption: String? = null
    /**
     * Equal to the OOBE value, it makes a disabled Google Assistant show GVA_OOBE_SETUP instead of
     * GVA_NORMAL_SETUP.
     */
    var coulsonEntry: String? = null
    /**
     * Set only by setSetupEntry; while it is null, the start, success, failure and cancel reports
     * are skipped.
     */
    private var setupTracker: AlexaPlusSetupTracker? = null
    /**
     * Held weakly so the view model does not keep the activity alive; once it is gone, the login
     * steps that need it return early.
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * Created only for a device without Alexa Plus; doLwaAuthorize does nothing while this is
     * null.
     */
    private var authManager: RequestContext? = null
    /**
     * The NOT_LOGIN response whose meta feeds the authorize request. While it is set, a later
     * NOT_LOGIN read starts no second authorize; resetAndRefreshAlexa and a failed authorize clear
     * it.
     */
    private var lwaState: LwaStateResponse? = null
    /**
     * Counts the reads since the last reset. With LOGGING every time, six reads 2 s apart run, and
     * the seventh call fails the set-up without reading.
     */
    private var lwaRetryCount = 0
    /**
     * Consumed by the next getGvaStatus, which turns it back off.
     */
    private var delayGvaCheck = false

    /**
     * Nullable so resetAndRefreshAlexa can clear it, letting postAlexaResult post the same result
     * again.
     */
    val alexaSetupStyle = MutableLiveData<EnumViewStyle?>()
    val alexaStatusStyle = MutableLiveData<EnumViewStyle>()
    val alexaPlusStyle = MutableLiveData<EnumViewStyle>()
    val titleResId = MutableLiveData<Int>()
    val subtitleResId = MutableLiveData<Int>()
    val gvaCheckStyle = MutableLiveData<EnumViewStyle>()
    val gvaEnableStyle = MutableLiveData<EnumViewStyle>()
    val gvaSetupStyle = MutableLiveData<EnumViewStyle>()
    val languageText = MutableLiveData<String>()
    /** The request start tone (set by the notify switch). */
    val alexaToneStatus = MutableLiveData<EnumVoiceToneStatus>()
    /** The request end tone (set by the voice switch). */
    val gvaToneStatus = MutableLiveData<EnumVoiceToneStatus>()

    /**
     * Chooses between the Alexa Plus path and the Login with Amazon path in most Alexa methods;
     * false without a device.
     */
    val isAlexaPlusDevice: Boolean get() = device?.isAlexaPlusSupported() == true
    val isAlexaAvailable: Boolean get() = device?.supportsAmazonAlexaVa() == true

    private val isConcurrent: Boolean get() = setupOption == EnumVaSetupOption.GVA_ALEXA.value

    /**
     * Registered and removed by the two listener methods below; each locale is handed to
     * notifyVALocale on the main dispatcher.
     */
    private val deviceListener = object : DeviceListener {
        override fun onVaLocale(vALocale: VALocale) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) { notifyVALocale(this@VAViewModel, vALocale) }
        }
    }

    /**
     * Each result goes through postAlexaResult, whose postValue can be called from any thread.
     */
    private val authorizeListener = object : AuthorizeListener() {
        override fun onError(error: AuthError?) {
            DebugLog.info(TAG, "authorizeListener: onError:${error?.message}")
            postAlexaResult(if (isConcurrent) EnumViewStyle.CONCURRENT_ALEXA_FAIL else EnumViewStyle.ALEXA_FAIL)
        }

        override fun onCancel(cancellation: AuthCancellation?) {
            DebugLog.info(TAG, "authorizeListener: onCancel:${cancellation?.description}")
            postAlexaResult(if (isConcurrent) EnumViewStyle.CONCURRENT_ALEXA_CANCEL else EnumViewStyle.ALEXA_CANCEL)
        }

        override fun onSuccess(result: AuthorizeResult?) {
            val info = LWAInfo(result?.authorizationCode, result?.clientId, result?.redirectURI)
            // When isEmpty() is true, nothing is posted and the page keeps its current style.
            if (info.isEmpty()) return
            val target = device ?: return
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                // The code goes to the device before the state is read again. lwaState is still
                // set from the first NOT_LOGIN read, so a later NOT_LOGIN does not start a second
                // authorize.
                target.setLWAAuthCode(info, null)
                fetchLwaState(target)
            }
        }
    }

    fun setSetupEntry(entry: EnumAlexaPlusSetupEntry?) {
        val target = device ?: return
        // A null entry, or a missing device, leaves no tracker; a new tracker reports its start at
        // once.
        setupTracker = entry?.let { AlexaPlusSetupTracker(target, it) }?.also { it.reportStart() }
    }

    fun setActivity(activity: Activity?) {
        activityRef = activity?.let { WeakReference(it) }
    }

    /** The Alexa page's title and logo, and whether its Alexa Plus body shows. */
    fun updateTitleResIds() {
        val plus = isAlexaPlusDevice
        titleResId.value = if (plus) DrawableRes.alexaPlusTitle else DrawableRes.alexaTitle
        subtitleResId.value = if (plus) DrawableIds.alexa_plus_logo else MipmapIds.alexa_logo
        alexaPlusStyle.value = if (plus) EnumViewStyle.SHOW else EnumViewStyle.HIDE
    }

    /** Login with Amazon answers through [authorizeListener]; an Alexa Plus device needs none. */
    fun initAuthorizeClient() {
        // An Alexa Plus device logs in through VAAlexaIncludeHelper, so no request context is made
        // for it.
        if (isAlexaPlusDevice) return
        val activity = activityRef?.get() ?: return
        authManager = RequestContext.create(activity).also { it.registerListener(authorizeListener) }
    }

    /** Logs in when the device is not yet logged in, and reports the result by [alexaSetupStyle]. */
    fun getAlexaStatus() {
        val target = device ?: return
        // Already logged in counts as success with no tracker report. Otherwise tryLogin starts
        // the auth page, and its result comes back through processAlexaAppLink2. Only a false from
        // tryLogin fails here.
        if (isAlexaPlusDevice) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                showAlexaStatus()
                val login = VAAlexaIncludeHelper.isLogin(target)
                hideAlexaStatus()
                if (login) {
                    postAlexaResult(if (isConcurrent) EnumViewStyle.CONCURRENT_ALEXA_SUCCESS else EnumViewStyle.ALEXA_SUCCESS)
                    return@launch
                }
                // Without a live activity nothing is posted, and the page keeps its current style.
                val context = activityRef?.get() ?: return@launch
                if (!VAAlexaIncludeHelper.tryLogin(context, target, TAG)) {
                    setupTracker?.reportFailure(EnumAlexaPlusSetupFailureReason.DEVICE_FAILURE)
                    postAlexaResult(EnumViewStyle.ALEXA_PLUS_FAIL)
                }
            }
            return
        }
        // Lets the Login with Amazon request context deliver a result still waiting for
        // authorizeListener.
        authManager?.onResume()
        viewModelScope.launch(AppDispatchers.mainDispatcher) { fetchLwaState(target) }
    }

    /** The result of the Alexa Plus auth page, back by app link. */
    fun processAlexaAppLink2(intent: Intent) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            when (val result = VAAlexaIncludeHelper.tryProcessAppLink(this@VAViewModel, intent, TAG)) {
                is VAAlexaIncludeHelper.ProcessAppLinkResult.Success -> {
                    setupTracker?.reportSuccess()
                    postAlexaResult(if (isConcurrent) EnumViewStyle.CONCURRENT_ALEXA_SUCCESS else EnumViewStyle.ALEXA_SUCCESS)
                }

                is VAAlexaIncludeHelper.ProcessAppLinkResult.Failure -> {
                    // INVALID_APP_LINK_STATUS_PARAM is reported as AMAZON_FAILURE and any other
                    // reason as DEVICE_FAILURE, though the page gets ALEXA_PLUS_FAIL in both
                    // cases.
                    val reason = if (result.reason == VAAlexaIncludeHelper.ProcessAppLinkResult.FailureReason.INVALID_APP_LINK_STATUS_PARAM) {
                        EnumAlexaPlusSetupFailureReason.AMAZON_FAILURE
                    } else {
                        EnumAlexaPlusSetupFailureReason.DEVICE_FAILURE
                    }
                    setupTracker?.reportFailure(reason)
                    postAlexaResult(EnumViewStyle.ALEXA_PLUS_FAIL)
                }
            }
        }
    }

    /** Starts the Alexa login over again. */
    fun resetAndRefreshAlexa() {
        // All three are cleared before getAlexaStatus. Otherwise a NOT_LOGIN read would not
        // authorize again, old reads would count toward the limit, and a repeated result would be
        // dropped.
        lwaState = null
        lwaRetryCount = 0
        alexaSetupStyle.value = null
        getAlexaStatus()
    }

    fun cancelSetup() {
        setupTracker?.reportCancel()
    }

    /** Called off the main thread, by the app link processing. */
    fun showAlexaStatus() = alexaStatusStyle.postValue(EnumViewStyle.SHOW)

    fun hideAlexaStatus() = alexaStatusStyle.postValue(EnumViewStyle.HIDE)

    /**
     * Returns null without a device; otherwise the Alexa Plus helper or the device's own LWA
     * logout gives the answer.
     */
    suspend fun alexaLwaLogoutWithTimeout(): Boolean? {
        val target = device ?: return null
        return if (isAlexaPlusDevice) VAAlexaIncludeHelper.tryLogout(this, target, TAG) else target.alexaLwaLogoutWithTimeout(TAG)
    }

    fun registerDeviceListener() {
        device?.registerListener(deviceListener)
    }

    fun unregisterDeviceListener() {
        // Also called from onCleared, so the device does not keep calling into a cleared view
        // model.
        device?.removeListener(deviceListener)
    }

    fun activateVoiceSource() {
        device?.setVoiceSource(EnumVoiceSource.ALEXA)
    }

    fun disableVoiceSource() {
        device?.disableVoiceSource(EnumVoiceSource.ALEXA)
    }

    fun enableVoiceSource() {
        device?.enableVoiceSource(EnumVoiceSource.ALEXA)
    }

    /** Reads the Alexa voice language and the request start and end tones. */
    fun refreshVoiceState() {
        val target = device ?: return
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // The three reads run one after another. A null reply skips only its own handler, and
            // the remaining reads still run.
            requestVoiceLanguage(target)?.let { onGetVoiceLanguage(this@VAViewModel, it) }
            requestTone(target) { target.getVoiceRequestStartTone(EnumVoiceSource.ALEXA, null) }
                ?.let { onGetVoiceRequestStartTone(this@VAViewModel, it) }
            requestTone(target) { target.getVoiceRequestEndTone(EnumVoiceSource.ALEXA, null) }
                ?.let { onGetVoiceRequestEndTone(this@VAViewModel, it) }
        }
    }

    fun onNotifySwitchClick() {
        // The switch flips its local value before the device answers, and it flips even when there
        // is no device to send to.
        val status = toggled(alexaToneStatus.value)
        device?.setVoiceRequestStartTone(SetVoiceToneRequest(EnumVoiceSource.ALEXA.value, status.value), null)
        alexaToneStatus.value = status
    }

    fun onVoiceSwitchClick() {
        // Same as the notify switch, but for the request end tone.
        val status = toggled(gvaToneStatus.value)
        device?.setVoiceRequestEndTone(SetVoiceToneRequest(EnumVoiceSource.ALEXA.value, status.value), null)
        gvaToneStatus.value = status
    }

    fun setDelayGvaCheck(delay: Boolean) {
        delayGvaCheck = delay
    }

    /**
     * Whether Google Assistant is enabled on the device. After the user went to set it up, the
     * status is read again every 2 s, 15 times at most, until it is enabled.
     */
    suspend fun getGvaStatus() {
        val target = device ?: return
        gvaCheckStyle.value = EnumViewStyle.GVA_SHOW_LOADING
        // A null answer, such as a timeout, counts as not enabled.
        var enabled = target.getC4aPermissionStatusWithTimeout(TAG) == true
        // Only the first check after setDelayGvaCheck(true) polls: up to 15 more reads 2 s apart,
        // about 30 s plus request time. It stops at the first enabled read.
        if (delayGvaCheck) {
            delayGvaCheck = false
            var loop = 0
            while (!enabled && loop < 15) {
                delay(2000L)
                enabled = target.getC4aPermissionStatusWithTimeout(TAG) == true
                loop++
            }
        }
        DebugLog.info(TAG, "getGvaStatus() >>> enabled[$enabled]")
        gvaCheckStyle.value = EnumViewStyle.GVA_HIDE_LOADING
        if (enabled) {
            gvaEnableStyle.value = EnumViewStyle.GVA_SHOW_DETAIL
            // Enabled shows the detail, and the set-up style reports either both assistants or
            // Google only, depending on the set-up option.
            gvaSetupStyle.value = if (isConcurrent) EnumViewStyle.BOTH_VA_ENABLE else EnumViewStyle.ONLY_GVA_ENABLE
        } else {
            gvaEnableStyle.value = EnumViewStyle.GVA_HIDE_DETAIL
            gvaSetupStyle.value =
                if (coulsonEntry == EnumCoulsonEntry.OOBE.value) EnumViewStyle.GVA_OOBE_SETUP else EnumViewStyle.GVA_NORMAL_SETUP
        }
    }

    /**
     * Gives false when there is no device or no answer.
     */
    suspend fun googleLogoutWithTimeout(): Boolean = device?.requestGoogleLogoutWithTimeout(TAG) ?: false

    override fun onCleared() {
        super.onCleared()
        unregisterDeviceListener()
    }

    /** A result is posted once: the same style again (a resume after login) changes nothing. */
    private fun postAlexaResult(style: EnumViewStyle) {
        // The result is compared with the current value; for example, a second ALEXA_SUCCESS after
        // ALEXA_SUCCESS posts nothing.
        if (alexaSetupStyle.value != style) alexaSetupStyle.postValue(style)
    }

    /**
     * NOT_LOGIN starts Login with Amazon once, LOGGING is read again after 2 s, LOGGED is a
     * success. After [LWA_RETRY_MAX] reads without a result the set-up fails.
     */
    private suspend fun fetchLwaState(target: CombinedDevice) {
        // Checked before counting, so at LWA_RETRY_MAX (6) no further read is made.
        if (lwaRetryCount >= LWA_RETRY_MAX) {
            postAlexaResult(if (isConcurrent) EnumViewStyle.CONCURRENT_ALEXA_FAIL else EnumViewStyle.ALEXA_FAIL)
            return
        }
        lwaRetryCount++
        alexaStatusStyle.value = EnumViewStyle.SHOW
        // The spinner is set directly, because this runs on the main dispatcher.
        val response = getLWAState(target)
        alexaStatusStyle.value = EnumViewStyle.HIDE
        DebugLog.info(TAG, "getLWAState() $response")
        // No sign-in state from the speaker fails the set-up, as the retries running out do.
        val state = response?.takeIf { it.success() }?.state
            ?: return postAlexaResult(if (isConcurrent) EnumViewStyle.CONCURRENT_ALEXA_FAIL else EnumViewStyle.ALEXA_FAIL)
        when (state) {
            // Only the first NOT_LOGIN keeps the response, resets the count and authorizes; a
            // later one posts nothing, and the page waits for authorizeListener.
            EnumLWAStatus.NOT_LOGIN.value -> if (lwaState == null) {
                lwaState = response
                lwaRetryCount = 0
                doLwaAuthorize()
            }

            // Each repeat is a new call, so it counts toward LWA_RETRY_MAX; the recursion stops
            // after six reads.
            EnumLWAStatus.LOGGING.value -> {
                delay(2000L)
                fetchLwaState(target)
            }

            // A state matching none of the three values posts nothing.
            EnumLWAStatus.LOGGED.value -> {
                lwaRetryCount = 0
                postAlexaResult(if (isConcurrent) EnumViewStyle.CONCURRENT_ALEXA_SUCCESS else EnumViewStyle.ALEXA_SUCCESS)
            }
        }
    }

    private fun doLwaAuthorize() {
        val manager = authManager ?: return
        val scopeData = JSONObject()
        // The serial number and product id come from the device's LWA state, so authorize must
        // follow a NOT_LOGIN read that set lwaState.
        scopeData.put("productInstanceAttributes", JSONObject().put("deviceSerialNumber", lwaState?.meta?.serialNumber))
        scopeData.put("productID", lwaState?.meta?.productId)
        try {
            AuthorizationManager.authorize(
                AuthorizeRequest.Builder(manager)
                    .addScopes(ProfileScope.profile(), ProfileScope.userId())
                    .addScopes(ScopeFactory.scopeNamed(PRODUCT_DSN), ScopeFactory.scopeNamed("alexa:all", scopeData))
                    .forGrantType(AuthorizeRequest.GrantType.AUTHORIZATION_CODE)
                    .withProofKeyParameters(lwaState?.meta?.codeChallenge, "S256")
                    .build(),
            )
        } catch (e: Exception) {
            // Clearing lwaState lets the next NOT_LOGIN read start the authorize again.
            DebugLog.error(TAG, "doLwaAuthorize() >>> ${e.message}")
            lwaState = null
            postAlexaResult(if (isConcurrent) EnumViewStyle.CONCURRENT_ALEXA_FAIL else EnumViewStyle.ALEXA_FAIL)
        }
    }

    /**
     * The one-shot listener removes itself from target on the first LWA state reply and resumes
     * through Tools.safeResume; the wait is bounded by TIMEOUT.
     */
    private suspend fun getLWAState(target: CombinedDevice): LwaStateResponse? = Tools.repeatWithTimeout(0, TIMEOUT) {
        suspendCancellableCoroutine<LwaStateResponse?> { cont ->
            object : DeviceRequestContinuation<LwaStateResponse?>(TAG, target, cont, null) {
                override fun onLwaState(rsp: LwaStateResponse) {
                    target.removeListener(this)
                    Tools.safeResume(cont, rsp)
                }
            }
            target.getLWAState(null)
        }
    }

    /**
     * Same pattern as getLWAState, answered by onVoiceLanguage.
     */
    private suspend fun requestVoiceLanguage(target: CombinedDevice): GetVoiceLanguageResponse? =
        Tools.repeatWithTimeout(0, TIMEOUT) {
            suspendCancellableCoroutine<GetVoiceLanguageResponse?> { cont ->
                object : DeviceRequestContinuation<GetVoiceLanguageResponse?>(TAG, target, cont, null) {
                    override fun onVoiceLanguage(rsp: GetVoiceLanguageResponse) {
                        target.removeListener(this)
                        Tools.safeResume(cont, rsp)
                    }
                }
                target.getVoiceLanguage(EnumVoiceSource.ALEXA, null)
            }
        }

    /**
     * send chooses the start or end tone request, and both are answered through the same
     * onVoiceTone callback.
     */
    private suspend fun requestTone(target: CombinedDevice, send: () -> Unit): GetVoiceToneResponse? =
        Tools.repeatWithTimeout(0, TIMEOUT) {
            suspendCancellableCoroutine<GetVoiceToneResponse?> { cont ->
                object : DeviceRequestContinuation<GetVoiceToneResponse?>(TAG, target, cont, null) {
                    override fun onVoiceTone(rsp: GetVoiceToneResponse) {
                        target.removeListener(this)
                        Tools.safeResume(cont, rsp)
                    }
                }
                send()
            }
        }

    /**
     * Null or not enabled gives ENABLE; enabled gives DISABLE.
     */
    private fun toggled(current: EnumVoiceToneStatus?): EnumVoiceToneStatus =
        if (current?.isEnable() == true) EnumVoiceToneStatus.DISABLE else EnumVoiceToneStatus.ENABLE

    companion object {
        private const val TAG = "VAViewModel"
        /**
         * Milliseconds each device request may wait.
         */
        private const val TIMEOUT = 15000L
        /**
         * Passed as a named scope in the authorize request, next to alexa:all.
         */
        private const val PRODUCT_DSN: String = "alexa:voice_service:pre_auth"
        /**
         * The number of LWA state reads allowed before the set-up fails.
         */
        private const val LWA_RETRY_MAX: Int = 6
    }
}
