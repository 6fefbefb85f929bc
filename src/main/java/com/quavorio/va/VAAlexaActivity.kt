/*
 * Drives the Alexa settings screen for one device. It resolves the device from the launching
 * intent and polls the device's Login with Amazon state through the view model. When the device is
 * not logged in, it runs an Amazon authorization and hands the resulting code back to the view
 * model. Every onResume while isLoggedIn is false starts a fresh state poll, so coming back from
 * the sign-in page re-checks the state. The data-bound layout reads the LiveData fields to switch
 * between the setup and success panels and to show tone and language values. Logout goes through a
 * confirmation dialog and then closes the screen.
 */
package com.quavorio.va

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.click.setStatusBarStyle
import app.databinding.AlexaSettingsBinding
import app.productconfig.ProductConfigHelper
import app.thread.mainDispatcher
import app.util.DrawableTextUtils
import app.util2.StatusBarUtil
import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.authorization.AuthCancellation
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener
import com.amazon.identity.auth.device.api.authorization.ProfileScope
import com.amazon.identity.auth.device.api.authorization.ScopeFactory
import com.quavorio.command.one.bean.EnumLWAStatus
import com.quavorio.command.one.bean.EnumVoiceToneStatus
import com.quavorio.command.one.bean.LWAInfo
import com.quavorio.command.one.bean.LwaStateResponse
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import com.quavorio.openUrlOrDefault
import com.quavorio.widget.CollapsingToolBar
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.AppLauncher
import com.galsaza.view.dlg.LogoutDialog
import com.amazon.identity.auth.device.api.workflow.RequestContext
import ui.BaseDialog
import logging.AppLogger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class VAAlexaActivity : AppCompatActivity() {
    private var viewModel: VAAlexaViewModel? = null
    /**
     * Created in onCreate and recreated in doLwaAuthorize if absent; authorizeListener must be
     * registered on it before authorize is called, or results never reach the listener.
     */
    private var authManager: RequestContext? = null
    /**
     * Counts fetchLwaState calls since the last reset; it is reset to 0 on the first NOT_LOGIN
     * answer and on LOGGED.
     */
    private var lwaRetryCount = 0
    /**
     * Holds the first NOT_LOGIN response. Its meta supplies the serial number, product id and code
     * challenge for doLwaAuthorize, and once it is set, later NOT_LOGIN answers no longer start
     * another authorization.
     */
    private var lwaState: LwaStateResponse? = null
    private var logoutDialog: LogoutDialog? = null

    private val initialViewStyle = MutableLiveData<EnumViewStyle>()
    private val setupViewStyle = MutableLiveData<EnumViewStyle>()
    private val successViewStyle = MutableLiveData<EnumViewStyle>()
    private val voiceToneEnabled = MutableLiveData<Boolean>()
    private val wakeToneEnabled = MutableLiveData<Boolean>()
    private val messageData = MutableLiveData<String?>()

    /**
     * Lets only the first successful authorization in this activity instance reach setupLwaState;
     * later onSuccess callbacks are ignored.
     */
    private var authorizeHandled = AtomicBoolean(false)
    private var authorizeListener: AuthorizeListener = object : AuthorizeListener() {
        // An error or a cancel ends the flow by closing the screen, since no authorization code
        // exists to send to the device.
        override fun onError(error: AuthError?) {
            DebugLog.info(TAG, "authorizeListener：onError:${error?.message}")
            navigateToPrevPage()
        }

        override fun onCancel(cancellation: AuthCancellation?) {
            DebugLog.info(TAG, "authorizeListener：onCancel:${cancellation?.description}")
            navigateToPrevPage()
        }

        override fun onSuccess(result: AuthorizeResult?) {
            if (!authorizeHandled.getAndSet(true)) {
                val authCode = result?.authorizationCode
                val clientId = result?.clientId
                val redirectUrl = result?.redirectURI
                // the authorization code is a credential, so only its presence is logged
                val maskedAuthCode = if (authCode.isNullOrEmpty()) authCode else "***"
                DebugLog.info(TAG, "authorizeListener：success:$maskedAuthCode,$clientId,$redirectUrl")
                setupLwaState(LWAInfo(authCode, clientId, redirectUrl))
            }
        }
    }

    /**
     * Set to true only when a poll reports LOGGED; while it stays false, each onResume polls
     * again.
     */
    private var isLoggedIn: Boolean? = false
    private var pendingUrl: String = ""
    private var pendingValue: String = ""

    private fun initAuthManager() {
        authManager = RequestContext.create(this)
        authManager?.registerListener(authorizeListener)
    }

    /**
     * Scopes the view model to this activity through a factory that carries the device, and adds
     * it as a lifecycle observer so it receives this activity's lifecycle events.
     */
    private fun initViewModel(deviceInfo: CombinedDevice) {
        viewModel = ViewModelProvider(
            this,
            AlexaViewModelFactory(deviceInfo)
        )[VAAlexaViewModel::class.java]
        viewModel?.let { lifecycle.addObserver(it) }
    }

    /**
     * Returns null when the intent has no non-blank "Bundle_UUID" extra, when DeviceStore has no
     * entry for it, or when that entry is not a CombinedDevice.
     */
    private fun parseBundle(): CombinedDevice? {
        val uuid = intent.getStringExtra("Bundle_UUID")
        if (uuid.isNullOrBlank()) {
            DebugLog.error(TAG, "parseBundle() >>> missing uuid")
            return null
        }

        val device = DeviceStore.findDeviceByUuid(uuid) as? CombinedDevice
        if (device == null) {
            DebugLog.error(TAG, "parseBundle() >>> can't find one device based on uuid:$uuid")
        }
        return device
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.applyImmersiveStyle(this)
        val combinedDevice = parseBundle()
        if (combinedDevice == null) {
            // Without a device there is nothing to configure, so the screen closes with result
            // code 22 before any binding or view model is created.
            setResult(22)
            finish()
            return
        }

        val binding = AlexaSettingsBinding.inflate( layoutInflater)
        // The layout calls this activity's public actions and getters, and lifecycleOwner lets it
        // observe their LiveData.
        binding.activity = this
        binding.lifecycleOwner = this
        setStatusBarStyle(this)

        setContentView(binding.root)
        initViewModel(combinedDevice)
        binding.collapsingToolbar?.setExpanded(false)
        binding.collapsingToolbar?.setTitleText(DrawableTextUtils.getDisplayString("jbl_Amazon_Alexa"))
        binding.collapsingToolbar?.setNavigationListener(object : CollapsingToolBar.NavigationListener {
            override fun onNext() {

            }

            override fun onBack() {
                setResult(22)
                finish()
            }

        })
        // Both steps come after initViewModel because observeViewModel reads from the view model.
        initAuthManager()
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (isLoggedIn == false) {
            // RequestContext.onResume lets the authorization library deliver a pending browser
            // result to authorizeListener; the state poll then runs after a 500 ms delay on the
            // main dispatcher.
            authManager?.onResume()

            lifecycleScope.launch(mainDispatcher) {
                delay(500)
                fetchLwaState()
            }
        }
    }


    /***********************************************************************************************
     * operation
     */
    private fun setupLwaState(lwaInfo: LWAInfo?) {
        // A null LWAInfo, or one whose isEmpty is true, is logged and dropped; otherwise the code,
        // client id and redirect URI go to the device through the view model.
        if (lwaInfo == null || lwaInfo.isEmpty()) {
            DebugLog.info(TAG, "setupLWAState：fail:$lwaInfo")
            return
        }

        lifecycleScope.launch(mainDispatcher) {
            val response = viewModel?.loginWithLwa(lwaInfo)
            DebugLog.info(TAG, "setLWAAuthCode：response:${response}")
            response?.success()
        }
    }

    /***********************************************************************************************
     * action
     */
    // Alexa Action :: Logout
    fun onLogoutClick() {
        showLogoutDialog()
    }

    // Alexa Action :: Open Amazon Help
    fun openAmazonHelp() {
        openUrlOrDefault(
            config = ProductConfigHelper.getOtaUrl(),
            default = "https://www.amazon.com/gp/help/customer/display.html?nodeId=GZ5U38E9GGBBWEM8",
        )
    }

    // Alexa Action :: Open Amazon Music Help
    fun openBelreNoHelp() {
        openUrlOrDefault(
            config = ProductConfigHelper.getAuthServerUrl(),
            default = "https://music.amazon.com/help?nodeId=G202196760",
        )
    }

    // Alexa Action :: Open Alexa Setting
    fun openAlexaSettings() {
        val regionCode = ProductConfigHelper.getRegionCode()
        AppLauncher.openAppOrUrl(
            this,
            "com.amazon.dee.app",
            regionCode
                ?: "https://alexa.amazon.com/spa/index.html#v2/devices-channel/control-panel/all",
        )
    }

    // Alexa Action :: Open Alexa App
    fun openAlexaApp() {
        AppLauncher.openApp(this, "com.amazon.dee.app")
    }


    /**
     * These getters are read-only views of the state the layout observes; only this activity
     * writes the values behind them.
     */
    fun getVoiceToneEnabled(): LiveData<Boolean> = voiceToneEnabled

    fun getWakeToneEnabled(): LiveData<Boolean> = wakeToneEnabled

    fun getMessageData(): LiveData<String?> = messageData

    fun getSuccessViewStyle(): LiveData<EnumViewStyle> = successViewStyle

    fun getSetupViewStyle(): LiveData<EnumViewStyle> = setupViewStyle

    fun refreshAccount() {
        viewModel?.toggleEndTone()
    }

    fun refreshVoiceSettings() {
        viewModel?.toggleStartTone()
    }



    private fun doLwaAuthorize() {
        // Builds the alexa:all scope data from the stored state: productID plus
        // productInstanceAttributes.deviceSerialNumber. With org.json, putting a null value
        // removes the key, so a missing serial number or product id is left out of the request.
        val productInstanceAttributes = JSONObject()
        val scopeData = JSONObject()
        try {
            val serialNumber: String? = lwaState?.meta?.serialNumber
            productInstanceAttributes.put("deviceSerialNumber", serialNumber)
            scopeData.put("productInstanceAttributes", productInstanceAttributes)
            val productId: String? = lwaState?.meta?.productId
            scopeData.put("productID", productId)
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }

        AppLogger.log(TAG, "doLWAAuthorize start: lwaSate: $lwaState scopeData:$scopeData")

        // The manager is recreated here if it is missing, and the listener is registered before
        // authorize.
        if (authManager == null) {
            authManager = RequestContext.create(this)
            authManager?.registerListener(authorizeListener)
        }

        try {
            // Requests profile, user id, the pre-auth scope and alexa:all as an authorization-code
            // grant with PKCE. The code challenge comes from the device's state response, and the
            // method is S256.
            AuthorizationManager.authorize(
                AuthorizeRequest.Builder(authManager)
                    .addScopes(
                        ProfileScope.profile(),
                        ProfileScope.userId(),
                    )
                    .addScopes(
                        ScopeFactory.scopeNamed(PRODUCT_DSN),
                        ScopeFactory.scopeNamed("alexa:all", scopeData)
                    )
                    .forGrantType(AuthorizeRequest.GrantType.AUTHORIZATION_CODE)
                    .withProofKeyParameters(lwaState?.meta?.codeChallenge, "S256")
                    .build(),
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each observer is attached before its request so the request's answer is seen. Language data
     * fills messageData, start-tone status drives voiceToneEnabled, and end-tone status drives
     * wakeToneEnabled.
     */
    private fun observeViewModel() {
        viewModel?.languageLiveData()?.observe(this) { value -> messageData.setValue(value) }
        viewModel?.requestVoiceLanguage()
        viewModel?.startToneStatusLiveData()?.observe(this) { status -> postVoiceTone(status) }
        viewModel?.requestStartTone()
        viewModel?.endToneStatusLiveData()?.observe(this) { status -> postWakeTone(status) }
        viewModel?.requestEndTone()
    }

    private fun postWakeTone(status: EnumVoiceToneStatus) = wakeToneEnabled.setValue(status.isEnable())

    private fun postVoiceTone(status: EnumVoiceToneStatus) = voiceToneEnabled.setValue(status.isEnable())

    /**
     * Polls the login state up to LWA_RETRY_MAX times, and each call counts itself. While the
     * device stays LOGGING, calls 1 to 6 each query and then wait 2 s, and call 7 closes the
     * screen, about 12 s plus request time after the first call.
     */
    private fun fetchLwaState() {
        if (lwaRetryCount >= LWA_RETRY_MAX) {
            navigateToPrevPage()
            return
        }
        lwaRetryCount++
        setupViewStyle.setValue(EnumViewStyle.SHOW)
        successViewStyle.setValue(EnumViewStyle.HIDE)
        lifecycleScope.launch(mainDispatcher) {
            val response = viewModel?.getLWAState()
            DebugLog.info(TAG, "getLWAState() $response")
            // A failed response, a null view model or a state other than the three handled below
            // ends this poll with no retry and no change of panel.
            response?.takeIf { it.success() }
                ?.also {
                    if (it.state == EnumLWAStatus.NOT_LOGIN.value) {
                        // Only the first NOT_LOGIN answer stores the state, resets the count and
                        // starts authorization; later NOT_LOGIN answers return without action.
                        if (lwaState == null) {
                            lwaState = it
                            lwaRetryCount = 0
                            doLwaAuthorize()
                        }
                        return@launch
                    }

                    // LOGGING repeats the poll after 2 s, and the retry cap bounds this recursion.
                    if (it.state == EnumLWAStatus.LOGGING.value) {
                        delay(2000L)
                        fetchLwaState()
                        return@launch
                    }

                    if (it.state == EnumLWAStatus.LOGGED.value) {
                        lwaRetryCount = 0
                        isLoggedIn = true
                        goAfterLoginSuccess()
                        return@launch
                    }
                }
        }
    }


    /**
     * Closing is posted to the main dispatcher, so the authorization callbacks can call this from
     * the thread they run on.
     */
    private fun navigateToPrevPage() {
        lifecycleScope.launch(mainDispatcher) {
            setResult(22)
            finish()
        }
    }

    /**
     * Swaps to the success panel on the main dispatcher once a poll has seen LOGGED.
     */
    fun goAfterLoginSuccess() {
        lifecycleScope.launch(mainDispatcher) {
            setupViewStyle.setValue(EnumViewStyle.HIDE)
            successViewStyle.setValue(EnumViewStyle.SHOW)
        }
    }

    private fun showLogoutDialog() {
        // A second tap while the dialog is open is ignored, so at most one logout dialog is shown
        // at a time.
        if (logoutDialog?.isShowing() == true) {
            Log.d(TAG, "showGoogleLogoutDlg: return")
            return
        }

        logoutDialog = LogoutDialog(this)
        logoutDialog?.setListener(object : BaseDialog.DialogListener {
            override fun onResult(any: Any?) {
                logoutLwa()
            }

            override fun onCancel() {}
        })
        logoutDialog?.showDialog()
    }

    private fun logoutLwa() {
        // Shows a loading dialog and waits for the view model's timed logout. It then waits a
        // fixed 5 s whatever the result, hides the loader and closes the screen.
        ZentaliaApplication.instance.toggleLoadingDialog(this, true, "")
        lifecycleScope.launch(mainDispatcher) {
            val initiated = viewModel?.alexaLwaLogoutWithTimeout()
            DebugLog.info(TAG, "logoutGoogle() >>> check result[$initiated]")
            delay(5000L)
            ZentaliaApplication.instance.toggleLoadingDialog(this@VAAlexaActivity, false, "")
            finishAfterTransition()
        }
    }

    companion object {
        private const val TAG = "VAAlexaActivity"

        /**
         * Requested together with alexa:all in every authorization.
         */
        private const val PRODUCT_DSN: String = "alexa:voice_service:pre_auth"
        /**
         * Number of state polls allowed before fetchLwaState closes the screen.
         */
        private const val LWA_RETRY_MAX: Int = 6
    }
}
