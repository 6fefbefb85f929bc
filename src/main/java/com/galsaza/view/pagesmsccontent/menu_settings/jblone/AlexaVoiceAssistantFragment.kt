/*
 * Runs the Alexa settings page for the current speaker: it inflates the layout, wires the help
 * rows, tone switches and logout, and on each resume picks a login path for the device. The
 * device-command path (fetchLwaState) polls the device's login state every two seconds, up to
 * twelve retries, and starts the Amazon authorization request the first time the device reports it
 * is not logged in. The HTTP path (queryAlexaStatus) reads the CBL status and, when the device is
 * not logged in, falls back to requestAvsInfo and a login web page. Results come back through
 * device callbacks, Rx subscriptions, the authorize listener and EventBus events, and most of them
 * end in setSearching, setLoading or navigateToPrevPage. The shared fields lwaState, authHandled,
 * setupOkPending and retryCount tie these paths together, so that authorization starts once and
 * the setup-ready dialog appears once after a successful authorization.
 */
package com.galsaza.view.pagesmsccontent.menu_settings.jblone

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus
import alexa.AlexaServiceHelper
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import api.ServerConfig
import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.authorization.AuthCancellation
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener
import com.amazon.identity.auth.device.api.authorization.ProfileScope
import com.amazon.identity.auth.device.api.authorization.ScopeFactory
import com.quavorio.DeviceCommands
import com.quavorio.EventLogManager
import com.quavorio.bean.AuthDevice
import com.quavorio.bean.CommonEvent
import com.quavorio.command.one.bean.LWAInfo
import com.quavorio.bean.LWAState
import com.quavorio.bean.RequestTone
import com.quavorio.bean.VoiceLanguage
import com.quavorio.command.one.bean.AlexaCBLLogoutResponse
import com.quavorio.command.one.bean.AlexaCBLStatusResponse
import com.quavorio.hkone.ImageLoader
import com.quavorio.widget.CollapsingToolBar
import com.quavorio.widget.DotLoadingImageView
import com.ralteto.one.configuration.model.StreamService
import com.galsaza.action.ActionCallback
import com.galsaza.action.DeviceSettingRequests
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DataFragInfo
import com.galsaza.model.DeviceItem
import com.galsaza.utils.AppLauncher
import com.galsaza.utils.GsonUtils
import com.galsaza.utils.NavigationBarUtils
import com.galsaza.view.dlg.BatteryStatusRsp
import com.galsaza.view.dlg.LogoutDialog
import com.galsaza.view.dlg.NoticeDialog
import com.galsaza.view.oobe.AlexaSetupReadyDialogFragment
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import com.galsaza.view.pagesmsccontent.PageNavigator
import com.galsaza.view.pagesmsccontent.home.ChromecastAlexaComposeActivity
import com.galsaza.view.pagesmsccontent.menu_settings.AlexaLoginWebViewFragment
import com.galsaza.view.pagesmsccontent.menu_settings.ContentSettingItem
import com.galsaza.view.pagesmsccontent.menu_settings.EnterFromType
import com.galsaza.view.pagesmsccontent.menu_settings.SETTING_ITEM_TYPE
import app.upnp.DeviceManager
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import device.DeviceStateManager
import ui.BaseDialog
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicBoolean
import app.locale2.JsonUtils
import app.alexa2.AlexaLanguageManager
import logging.AppLogger
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import app.productconfig.ProductConfigHelper
import res.R
import app.util2.StatusBarUtil
import com.rxjava.rxlife.lifeOnMain
import app.util.DrawableTextUtils

/**
 * Every view field stays null until initView runs inside onCreateView, so any method that reads
 * them must run after that call.
 */
class AlexaVoiceAssistantFragment : FragTabBackBase() {


    /**
     * Holds the layout inflated in onCreateView. Every findViewById in initView goes through it,
     * so initView finds nothing if it runs before inflation.
     */
    private var rootView: View? = null

    private var headerImage: ImageView? = null
    private var loadingIcon: DotLoadingImageView? = null

    /**
     * Decides whether leaving the page finishes the compose activity or pops the back stack, and
     * how an "amazon_login" event is handled. The default TYPE_NONE takes the reset-and-reload
     * branch of onEventMessage.
     */
    var enterFromType = EnterFromType.TYPE_NONE
        private set

    /**
     * Compared with "== false" in the cancel handler, so a null value behaves like true and skips
     * the cancel confirmation.
     */
    var skipCancelConfirm: Boolean? = false
        private set

    /**
     * Set by loadFeatureSupport. When true, onResume takes the fetchLwaState path and logout uses
     * lwaLogout. Null and false behave the same in every check.
     */
    var lwaSupported: Boolean? = false
        private set

    //是否已处理过授权回调，防止重复
    private var authHandled: AtomicBoolean = AtomicBoolean(false)
    /**
     * Set to true once the device accepts the authorization result. While it is true, a LOGGED
     * state keeps polling until a voice language is known or retryCount reaches 12.
     * setSearching(false) then shows the setup-ready dialog once and clears the flag.
     */
    private var setupOkPending: Boolean? = false
    /**
     * Incremented on every retryLwaStateFetch call and never reset in this class. It is shared by
     * the pre-login and post-login polling, so retries already spent before authorization count
     * against the limit of 12 afterwards.
     */
    var retryCount = 0
        private set
    /**
     * The first NOT_LOGIN state seen. Because it stays set, later NOT_LOGIN reports do not start a
     * second authorization; they may close the page instead.
     */
    private var lwaState: LWAState? = null
    /**
     * Supplies deviceCrc for the feature lookup and login-state updates, and wifiDevice for the IP
     * used by the HTTP calls. Most paths stop early when it or its wifiDevice is null.
     */
    var authDevice: AuthDevice? = null
        private set
    /**
     * serialNumber and productId are copied from the device's LWAState meta in fetchLwaState.
     * requestLanguageFromAmazon does nothing while either one is empty.
     */
    private var serialNumber: String = ""
    private var productId: String = ""
    /**
     * Supplies the container id used to add the login web page, and receives the wifiDevice before
     * that page is added.
     */
    private var dataFragInfo: DataFragInfo? = null

    private var toolBar: CollapsingToolBar? = null
    private var contentView: View? = null
    private var controlPanelLayout: RelativeLayout? = null
    var languageText: TextView? = null
        private set
    private var startToneSwitch: Switch? = null
    private var endToneSwitch: Switch? = null
    /**
     * The authorization library's request context, created either in initAuthManager from the
     * activity or lazily in startLwaAuthorization from the context. onResume is forwarded to it so
     * the library can deliver results to authorizeListener.
     */
    private var authManager: com.amazon.identity.auth.device.api.workflow.RequestContext? = null

    /**
     * Created lazily by the language methods and disposed in onDestroy. It may still be null when
     * setupLwaState reads it, and that read then does nothing.
     */
    private var languageRequester: AlexaLanguageManager? = null
    private var voiceLanguage: VoiceLanguage? = null
    private var loadingDialog: BatteryStatusRsp? = null
    private var logoutDialog: LogoutDialog? = null
    private var setupReadyDialog: AlexaSetupReadyDialogFragment? = null
    private var cancelConfirmDialog: NoticeDialog? = null

    /**
     * Single exit point of the page, reached directly or through navigateToPrevPage, both logout
     * flows and the retry limit.
     */
    override fun onBackKeyDown() {
        super.onBackKeyDown()
        EventLogManager.instance.logEvent()

        // The transparent background and the immersive style are posted, and the dismissal is
        // posted 10 ms later. Because of that order the background change runs before the dialog
        // is removed.
        uihd.post {
            loadingDialog?.view?.setBackgroundColor(Color.TRANSPARENT)
            if (activity != null)
                StatusBarUtil.applyImmersiveStyle(activity)
        }
        uihd.postDelayed(Runnable {
            if (loadingDialog != null) {
                loadingDialog?.dismissDialog()
                loadingDialog = null
            }
        }, 10)
        // Leaving the page finishes the hosting activity only when this page was entered from
        // compose inside ChromecastAlexaComposeActivity. In every other case it pops the fragment
        // back stack.
        if (enterFromType == EnterFromType.TYPE_COMPOSE && activity is ChromecastAlexaComposeActivity) {
            activity?.finish()
        } else {
            PageNavigator.popBackStack(activity)
        }
    }

    override fun bindSlots() {
        super.bindSlots()
    }

    /**
     * Looks up the views and attaches click handlers. It relies on rootView already being inflated
     * by onCreateView.
     */
    override fun initView() {
        super.initView()
        toolBar = rootView?.findViewById(R.id.collapsing_tool_bar)
        toolBar?.setExpanded(false)
        toolBar?.setTitleText(DrawableTextUtils.getDisplayString("jbl_Amazon_Alexa"))
        toolBar?.setNavigationListener(object : CollapsingToolBar.NavigationListener {
            override fun onBack() {
                onBackKeyDown()
            }

            override fun onNext() {
            }
        })

        headerImage = rootView?.findViewById(R.id.header_image)
        loadingIcon = rootView?.findViewById(R.id.loading_view)
        contentView = rootView?.findViewById(R.id.content_layout)


        // The help rows and the app row hand fixed targets to AppLauncher. openAppOrUrl receives
        // both a package name and a web address.
        rootView?.findViewById<RelativeLayout>(R.id.amazon_music_help_layout)
            ?.setOnClickListener {
                AppLauncher.openUrl(
                    context,
                    "https://music.amazon.com/help?nodeId=G202196760"
                )

            }
        rootView?.findViewById<RelativeLayout>(R.id.alexa_help_layout)?.setOnClickListener {
            AppLauncher.openUrl(
                context,
                "https://www.amazon.com/gp/help/customer/display.html?nodeId=GZ5U38E9GGBBWEM8"
            )

        }
        rootView?.findViewById<LinearLayout>(R.id.open_alexa_app_layout)?.setOnClickListener {
            AppLauncher.openApp(activity, "com.amazon.dee.app")
        }
        controlPanelLayout =
            rootView?.findViewById(R.id.control_panel_layout)
        controlPanelLayout?.setOnClickListener {
            AppLauncher.openAppOrUrl(
                activity,
                "com.amazon.dee.app",
                "https://alexa.amazon.com/spa/index.html#v2/devices-channel/control-panel/all"
            )
        }

        languageText = rootView?.findViewById(R.id.language_text)
        startToneSwitch = rootView?.findViewById(R.id.start_tone_switch)
        // A click listener is used instead of a checked-change listener, so the programmatic
        // isChecked updates in applyToneSetting send nothing back to the device. The toggle has
        // already happened when the click fires, so the new state is sent. Type 0 selects the
        // start tone.
        startToneSwitch?.setOnClickListener {
            val isChecked = startToneSwitch?.isChecked!!
            setVoiceTone(isChecked, 0)
        }
        endToneSwitch = rootView?.findViewById(R.id.end_tone_switch)
        endToneSwitch?.setOnClickListener {
            val isChecked = endToneSwitch?.isChecked!!
            setVoiceTone(isChecked, 1)
        }
        // Logout always goes through the confirmation dialog. The dialog's confirm button picks
        // the logout flow.
        rootView?.findViewById<TextView>(R.id.logout_text)?.setOnClickListener {
            showAlexaLogoutDialog()

        }
    }


    /**
     * The order matters here. initView needs rootView, and loadFeatureSupport starts the tone and
     * language requests whose replies write into the switches and label found by initView.
     * EventBus registration comes last.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_alexa_voice_assistant, null)
        AppLogger.warn(
            "UI",
            "page=${AlexaVoiceAssistantFragment::class.java.simpleName}:onCreate"
        )
        initView()
        bindSlots()
        initUtils()
        loadFeatureSupport()
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // on the same fragment instance. The isRegistered check avoids that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return rootView
    }

    /**
     * Undoes the EventBus registration and disposes the language requests, so no subscriber or
     * request outlives the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        languageRequester?.disposeAll()
    }

    /**
     * Reacts only to CommonEvent named "amazon_login", where value 1 means success. Inside the
     * compose activity, a compose source forwards the value and an Alexa source shows the setup
     * dialog on 1 or else finishes. From settings, it shows the dialog on 1 and ignores other
     * values. Any other entry type resets the helper and reloads feature support.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(xEvent: CommonEvent?) {
        Log.d(
            AlexaVoiceAssistantFragment::class.simpleName,
            "onEventMessage event:${xEvent}"
        )
        Log.d(
            AlexaVoiceAssistantFragment::class.simpleName,
            "enterFrom:${enterFromType}"
        )
        // A null event or a null name compares as unequal here, so such events are ignored.
        if (xEvent?.name.equals("amazon_login")) {
            if (enterFromType == EnterFromType.TYPE_COMPOSE && activity is ChromecastAlexaComposeActivity) {
                val chromecastAlexaComposeActivity: ChromecastAlexaComposeActivity =
                    activity as ChromecastAlexaComposeActivity
                if (chromecastAlexaComposeActivity.sourceType == ChromecastAlexaComposeActivity.SourceType.TYPE_COMPOSE) {
                    chromecastAlexaComposeActivity.onLoginResult(xEvent?.value!!)
                } else if (chromecastAlexaComposeActivity.sourceType == ChromecastAlexaComposeActivity.SourceType.TYPE_ALEXA) {
                    if (xEvent?.value == 1) {
                        AppLogger.info("Device-Setting", "logEvent - EventName : showAlexaSetupOkDialog 1")
                        showSetupReadyDialog()
                    } else {
                        activity?.finish()
                    }
                }

            } else if (enterFromType == EnterFromType.TYPE_SETTING) {
                if (xEvent?.value == 1) {
                    AppLogger.info("Device-Setting", "logEvent - EventName : showAlexaSetupOkDialog 2")
                    showSetupReadyDialog()
                }
            } else {
                // The helper's cached state is reset before lwaSupported is recomputed and the
                // tones and language are fetched again.
                AlexaServiceHelper.reset()
                loadFeatureSupport()
            }
        }
    }

    /**
     * Re-runs the status check every time the page becomes visible, including after returning from
     * the browser or the login page.
     */
    override fun onResume() {
        super.onResume()
        Log.d(
            AlexaVoiceAssistantFragment::class.simpleName,
            "onResume"
        )
        activity?.let { NavigationBarUtils.applyNavigationBarStyle(it) }
        authManager?.onResume()
        uihd.postDelayed({
            // The device-command path is chosen when the feature lookup allowed it or the model
            // config lists a voice service. Otherwise the HTTP status is queried only when the
            // helper reports Alexa as both supported and enabled. If neither holds, nothing is
            // requested.
            if (lwaSupported == true || deviceHasAlexa() == true) {
                fetchLwaState()
                return@postDelayed
            }
            if (AlexaServiceHelper.isSupported() && AlexaServiceHelper.isEnabled()) {
                queryAlexaStatus()
            }

        }, 500)
    }

    override fun initUtils() {
        super.initUtils()
    }



    /**
     * Receives VoiceLanguage objects posted on EventBus. The label changes only when both parts
     * are non-empty; for example, language "L" with countries "C" shows "L(C)". Partial or null
     * values leave the label unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVoiceLanguageChanged(mLanguage: VoiceLanguage?) {
        Log.d(
            AlexaVoiceAssistantFragment::class.simpleName,
            "onEventMessage:${mLanguage}"
        )
        if (mLanguage != null) {
            if (!TextUtils.isEmpty(mLanguage.language) && !TextUtils.isEmpty(mLanguage.countries)) {
                voiceLanguage = mLanguage
                languageText?.text = mLanguage.language + "(" + mLanguage.countries + ")"
            }
        }
    }


    /**
     * Sends setVoiceLanguageSecondary with a blank VoiceLanguage to the current device and reads
     * "locale" from the reply. The label is updated only when error_code is "0" and the locale is
     * not empty.
     */
    private fun fetchVoiceLanguage() {
        if (ZentaliaApplication.instance.currentDevice == null) {
            return
        }
        DeviceCommands.setVoiceLanguageSecondary(
            AuthDevice(ZentaliaApplication.instance.currentDevice),
            VoiceLanguage(),
            object : ActionCallback {
                override fun onFailure(e: Throwable?) {
                    Log.d(
                        AlexaVoiceAssistantFragment::class.simpleName,
                        "getVoiceLanguage:onSuccess:${e}"
                    )
                }

                override fun onSuccess(content: String?) {
                    Log.d(
                        AlexaVoiceAssistantFragment::class.simpleName,
                        "getVoiceLanguage:onSuccess:${content}"
                    )
                    // A null or malformed reply makes JSONObject throw, which is caught and
                    // printed. optString returns an empty string for a missing key, so a reply
                    // without error_code fails the "0" test.
                    try {
                        val json = JSONObject(content)
                        if (TextUtils.equals("0", json.optString("error_code"))) {
                            val language = json.optString("locale")
                            if (!TextUtils.isEmpty(language)) {
                                val mVoiceLanguage = VoiceLanguage(language)
                                voiceLanguage = mVoiceLanguage
                                languageText?.text =
                                    mVoiceLanguage.language + "(" + mVoiceLanguage.countries + ")"
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            })

    }

    /**
     * Maps the switch state to status 1 or 0 and picks the command by type: 0 is the start tone,
     * and any other value is the end tone. The reply is only logged.
     */
    private fun setVoiceTone(isChecked: Boolean, type: Int) {
        if (ZentaliaApplication.instance.currentDevice == null) {
            return
        }
        val tone = RequestTone()
        tone.status = if (isChecked) 1 else 0
        val command = if (type == 0) "setVoiceRequestStartTone" else "setVoiceRequestEndTone"
        DeviceCommands.setVoiceRequestTone(
            AuthDevice(ZentaliaApplication.instance.currentDevice),
            command,
            tone,
            object : ActionCallback {
                override fun onFailure(e: Throwable?) {
                    Log.d(
                        AlexaVoiceAssistantFragment::class.simpleName,
                        "requestTone:setVoiceRequestStartTone:onFailure:$e"
                    )
                }

                override fun onSuccess(content: String?) {
                    Log.d(
                        AlexaVoiceAssistantFragment::class.simpleName,
                        "requestTone:setVoiceRequestStartTone:onSuccess:$content"
                    )
                }
            })
    }



    /**
     * Handles a failed status call the same way as a logged-out device. It builds an OPTION_2 item
     * with the Enable subtitle, removes it from the helper, and then requests the AVS info that
     * leads to the login page.
     */
    private fun onAlexaStatusFailure(
        selectedItem: DeviceItem?,
        contentPage: AlexaVoiceAssistantFragment,
        it2: Throwable?,
    ) {
        AppLogger.info("Device-Setting", "getAlexaStatus fail: $it2")
        val data: ContentSettingItem = AlexaStatusItem()
        data.title = selectedItem?.Name
        data.item_type = SETTING_ITEM_TYPE.OPTION_2
        data.strBGName = "2"
        data.uuid = selectedItem?.uuid
        data.sub_desc = DrawableTextUtils.getDisplayString("jbl_Enable")
        data.icon_name = ImageLoader.getDeviceKey(selectedItem)

        AlexaServiceHelper.removeItem(data)
        contentPage.requestAvsInfo()
    }

    /**
     * Only hides the app-wide loading dialog, so the page stays open after a failed logout call.
     */
    private fun onLogoutStatusFailure(
        contentPage: AlexaVoiceAssistantFragment,
        it: Throwable?,
    ) {
        AppLogger.warn("AMAZON-ALEXA", "logout status failed. ${it?.localizedMessage}")
        ZentaliaApplication.instance.toggleLoadingDialog(contentPage.activity, false, "")
    }

    /**
     * A logged-in reply adds an OPTION_1 item, ends the searching state and records the login for
     * the device CRC. A logged-out reply takes the same remove-and-request-AVS-info route as a
     * failed call.
     */
    private fun onAlexaStatusSuccess(
        ip: String?,
        selectedItem: DeviceItem?,
        contentPage: AlexaVoiceAssistantFragment,
        it: String?,
    ) {
        val response = JsonUtils.fromJson(it, AlexaCBLStatusResponse::class.java)
        AppLogger.info("Device-Setting", "logEvent - EventName : CBL getAlexaStatus success: $ip")
        val data: ContentSettingItem = AlexaStatusItem()
        data.title = selectedItem?.Name ?: ""
        data.strBGName = "2"
        data.uuid = selectedItem?.uuid
        data.icon_name = ImageLoader.getDeviceKey(selectedItem)
        if (response.logged) {
            data.item_type = SETTING_ITEM_TYPE.OPTION_1
            AlexaServiceHelper.addItem(data)
            contentPage.setSearching(false)
            DeviceStateManager.getInstance().updateLoginState(contentPage.authDevice?.deviceCrc, true)
        } else {
            data.sub_desc = DrawableTextUtils.getDisplayString("jbl_Enable")
            data.item_type = SETTING_ITEM_TYPE.OPTION_2
            AlexaServiceHelper.removeItem(data)
            contentPage.requestAvsInfo()
        }
    }

    /**
     * A value of "0" means the device accepted the logout. The cleanup runs 5000 ms later: it
     * hides loading, updates the item, records the logout, posts refresh_compose_status and leaves
     * the page. Any other value only hides the loading dialog.
     */
    private fun onLogoutStatus(
        selectedItem: DeviceItem,
        contentPage: AlexaVoiceAssistantFragment,
        it: String?,
    ) {
        val response: AlexaCBLLogoutResponse =
            JsonUtils.fromJson(it, AlexaCBLLogoutResponse::class.java)
        AppLogger.warn("AMAZON-ALEXA", "logout status $response")
        if (response.value == "0") {
            // The item is looked up before the delay, and that same reference is first removed and
            // then passed to updateItem.
            val ref1 = AlexaServiceHelper.findItem(selectedItem.uuid)
            contentPage.uihd.postDelayed(Runnable {
                ZentaliaApplication.instance.toggleLoadingDialog(activity, false, "")
                AlexaServiceHelper.removeItem(ref1)
                AlexaServiceHelper.updateItem(ref1)
                contentPage.setLoading(false)
                DeviceStateManager.getInstance().updateLoginState(contentPage.authDevice?.deviceCrc, false)
                EventBus.getDefault().post(CommonEvent(1, "refresh_compose_status"))
                contentPage.onBackKeyDown()
            }, 5000)
        } else {
            ZentaliaApplication.instance.toggleLoadingDialog(activity, false, "")
        }
    }

    /**
     * Shows the app-wide loading dialog before the CBL logout call to the device IP. lifeOnMain
     * delivers the reply on the main thread and ties the subscription to this fragment's
     * lifecycle.
     */
    private fun logoutFromDevice() {
        ZentaliaApplication.instance.toggleLoadingDialog(activity, true, "")
        val selectedItem: DeviceItem? = authDevice?.wifiDevice
        val ip = selectedItem?.IP
        if (selectedItem != null && ip != null) {
            ServerConfig.cblLogout(ip)
                .lifeOnMain(this)
                .subscribe(Consumer<String> {
                onLogoutStatus(selectedItem, this@AlexaVoiceAssistantFragment, it)
            }, Consumer<Throwable> {
                onLogoutStatusFailure(this@AlexaVoiceAssistantFragment, it)
            })

        }
    }

    /**
     * The logout command sent to the device is requestGroupInfo. On success, the same 5000 ms
     * cleanup as onLogoutStatus runs, but without any helper item changes.
     */
    private fun lwaLogout() {
        if (authDevice?.wifiDevice != null) {
            ZentaliaApplication.instance.toggleLoadingDialog(activity, true, "")
            DeviceCommands.requestGroupInfo(authDevice, object : ActionCallback {
                override fun onFailure(e: Throwable?) {
                    AppLogger.warn("AMAZON-ALEXA", "lwaLogout fail:${e?.message}")
                    ZentaliaApplication.instance.toggleLoadingDialog(activity, false, "")
                }

                override fun onSuccess(content: String?) {
                    AppLogger.warn("AMAZON-ALEXA", "lwaLogout success")
                    uihd.postDelayed({
                        ZentaliaApplication.instance.toggleLoadingDialog(activity, false, "")
                        setLoading(false)
                        DeviceStateManager.getInstance().updateLoginState(authDevice?.deviceCrc, false)
                        EventBus.getDefault().post(CommonEvent(1, "refresh_compose_status"))
                        onBackKeyDown()
                    }, 5000)

                }

            })
        }

    }


    /**
     * Requires authDevice with a wifiDevice and ignores taps while the dialog is already showing.
     * With no activity, logoutDialog becomes null and nothing is shown.
     */
    private fun showAlexaLogoutDialog() {
        if (authDevice != null && authDevice!!.wifiDevice != null) {
            if (logoutDialog?.isShowing() == true) {
                Log.d(
                    "AMAZON-ALEXA",
                    "showAlexaLogoutDlg: return"
                )
                return
            }
            logoutDialog = if (activity != null) LogoutDialog(
                    activity!!
                ) else null
            logoutDialog?.setListener(object : BaseDialog.DialogListener {
                override fun onResult(obj: Any?) {
                    if (lwaSupported == true) {
                        lwaLogout()
                    } else {
                        logoutFromDevice()
                    }
                }

                override fun onCancel() {
                    Log.d(
                        "AMAZON-ALEXA",
                        "showAlexaLogoutDlg: onCancel"
                    )
                }
            })
            logoutDialog?.showDialog()
        } else {
            AppLogger.warn("AMAZON-ALEXA", "showAlexaLogoutDlg authDevice $authDevice")

        }
    }


    /**
     * Called only from loadFeatureSupport, and only when lwaSupported is true.
     * startLwaAuthorization creates the context from the context instead if this never ran.
     */
    private fun initAuthManager() {
        if (activity != null) {
            authManager =
                com.amazon.identity.auth.device.api.workflow.RequestContext.create(activity)
            authManager?.registerListener(authorizeListener)

        }
    }

    /**
     * Receives the outcome of AuthorizationManager.authorize. An error, or a cancel outside the
     * compose confirmation case, turns loading on and leaves the page 250 ms later.
     */
    private val authorizeListener: AuthorizeListener = object : AuthorizeListener() {

        override fun onError(authError: AuthError?) {
            Log.d(
                AlexaVoiceAssistantFragment::class.simpleName,
                "getLWAState:authorizeListener：fail:${authError?.message}"
            )
            setLoading(true)
            navigateToPrevPage()


        }

        override fun onCancel(authCancellation: AuthCancellation?) {
            Log.d(
                AlexaVoiceAssistantFragment::class.simpleName,
                "getLWAState:authorizeListener：cancel:${authCancellation?.description}"
            )
            // The cancel confirmation appears only for a compose entry with skipCancelConfirm
            // exactly false. It is posted so that it is built on the uihd queue rather than inside
            // the library's callback.
            if (enterFromType == EnterFromType.TYPE_COMPOSE && skipCancelConfirm == false) {
                uihd.post {
                    showCancelConfirmDialog()
                }
            } else {
                setLoading(true)
                navigateToPrevPage()
            }

        }

        override fun onSuccess(authorizeResult: AuthorizeResult?) {
            // getAndSet lets only the first success through, even if several registered contexts
            // report it. The flag is never cleared in this class, so a later authorization in the
            // same fragment is ignored.
            if (!authHandled.getAndSet(true)) {
                val accessToken = authorizeResult?.authorizationCode
                val deviceSerialNumber = authorizeResult?.clientId
                val customerId = authorizeResult?.redirectURI
                // the authorization values are secrets and stay out of the log
                Log.d(
                    AlexaVoiceAssistantFragment::class.simpleName,
                    "getLWAState:authorizeListener：success"
                )
                // Runs before setupLwaState so languageRequester can exist by the time that
                // method's success reads the language. If serialNumber or productId is empty it
                // stays null, and that read returns early.
                requestLanguageFromAmazon()
                setupLwaState(LWAInfo(accessToken, deviceSerialNumber, customerId))
            }

        }

    }

    /**
     * The dialog is built once and reused. Its ready button dismisses it, posts
     * refresh_compose_status and, for a compose source, reports result 1 to the activity.
     */
    private fun showSetupReadyDialog() {
        if (setupReadyDialog == null) {
            setupReadyDialog = AlexaSetupReadyDialogFragment()

            setupReadyDialog?.setOnSetupReadyListener(object : AlexaSetupReadyDialogFragment.OnSetupReadyListener{
                override fun onReady() {
                    setupReadyDialog?.dismiss()
                    EventBus.getDefault().post(CommonEvent(1, "refresh_compose_status"))
                    if (enterFromType == EnterFromType.TYPE_COMPOSE && activity is ChromecastAlexaComposeActivity) {
                        val chromecastAlexaComposeActivity: ChromecastAlexaComposeActivity =
                            activity as ChromecastAlexaComposeActivity
                        if (chromecastAlexaComposeActivity.sourceType == ChromecastAlexaComposeActivity.SourceType.TYPE_COMPOSE) {
                            chromecastAlexaComposeActivity.onLoginResult(1)
                        }
                    }
                }
            })
        }
        // Showing a DialogFragment that is already added throws, so a second call while the dialog
        // is up returns here.
        if (setupReadyDialog?.isAdded == true) {
            return
        }
        val fManager = if (activity != null) activity!!.supportFragmentManager else null
        if (fManager != null) setupReadyDialog?.show(
            fManager,
            AlexaSetupReadyDialogFragment::class.java.simpleName
        )
    }

    /**
     * Depends on serialNumber and productId, which fetchLwaState fills from the device reply, and
     * on a current device.
     */
    private fun requestLanguageFromAmazon() {
        if (TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(productId)) {
            AppLogger.info(
                AlexaVoiceAssistantFragment::class.simpleName,
                "requestLanguageFromAmazon:serialNumber:${serialNumber} productID:${productId}"
            )
            return
        }
        if (languageRequester == null) {
            languageRequester = AlexaLanguageManager()
        }
        if (ZentaliaApplication.instance.currentDevice == null) {
            AppLogger.info(
                AlexaVoiceAssistantFragment::class.simpleName,
                "requestLanguageFromAmazon:currentAuthDevice==null"
            )
            return
        }
        languageRequester?.requestLanguageFromAmazon(serialNumber, productId)
    }

    /**
     * Shows the language already known to languageRequester, if there is one. It then pushes the
     * language to the current device whether or not one was known.
     */
    private fun setDeviceVoiceLanguage() {
        if (languageRequester == null) {
            languageRequester = AlexaLanguageManager()
        }
        if (ZentaliaApplication.instance.currentDevice == null) {
            AppLogger.info(
                AlexaVoiceAssistantFragment::class.simpleName,
                "setDeviceVoiceLanguage:currentAuthDevice==null"
            )
            return
        }
        val hasVoiceLanguage = languageRequester?.hasVoiceLanguage() == true
        if (hasVoiceLanguage) {
            val mVoiceLanguage = languageRequester?.getVoiceLanguage()
            Log.d(
                AlexaVoiceAssistantFragment::class.java.simpleName,
                " setDeviceLanguage::${mVoiceLanguage}"
            )
            voiceLanguage = mVoiceLanguage
            languageText?.text =
                mVoiceLanguage?.language + "(" + (mVoiceLanguage?.countries) + ")"
        }
        languageRequester?.setDeviceLanguage(AuthDevice(ZentaliaApplication.instance.currentDevice))
    }

    /**
     * The dot animation is started or stopped together with the visibility, so a hidden icon is
     * not left animating.
     */
    private fun applyLoading(isLoading: Boolean) {
        if (loadingIcon != null) {
            loadingIcon?.visibility = if (isLoading) View.VISIBLE else View.GONE
            if (isLoading) {
                loadingIcon?.start()
            } else {
                loadingIcon?.stop()
            }
        }
    }

    /**
     * Defers the change by posting it through uihd. It therefore runs after the current message,
     * not at once.
     */
    private fun setLoading(isLoading: Boolean) {
        uihd.post {
            applyLoading(isLoading)
        }

    }

    /**
     * The content visibility changes at once, while the loading icon change is posted. When
     * searching ends while lwaSupported and setupOkPending are true, the setup dialog and the
     * language push run once, because the flag is cleared here.
     */
    private fun setSearching(isSearching: Boolean) {
        setLoading(isSearching)
        contentView?.visibility = if (isSearching) View.GONE else View.VISIBLE
        if (lwaSupported == true && setupOkPending == true && !isSearching) {
            AppLogger.info("Device-Setting", "logEvent - EventName : showAlexaSetupOkDialog 3")
            showSetupReadyDialog()
            setDeviceVoiceLanguage()
            setupOkPending = false
        }
    }

    /**
     * lwaSupported becomes true only when the device found by CRC is a CombinedDevice whose
     * lwaLogin support string equals "true". A missing device, another type or any other string
     * gives false. Tones and language are requested in either case.
     */
    private fun loadFeatureSupport() {
        lwaSupported =
            "true" == (DeviceStore.findByCrc(authDevice?.deviceCrc) as? CombinedDevice)?.getFeatureSupportInfo()?.featureSupport
                ?.lwaLogin?.support
        if (lwaSupported == true) {
            initAuthManager()
        }
        requestTones()
        fetchVoiceLanguage()
    }

    /**
     * Returns true only when the model's stream service list contains AmazonAlexaVA or GoogleVA. A
     * null or empty list gives false, and null is never returned.
     */
    private fun deviceHasAlexa(): Boolean? {
        val list = getStreamServices()
        if (!list.isNullOrEmpty()) {
            var hasAlexa = false
            for (streamService in list) {
                if (streamService == StreamService.AmazonAlexaVA || streamService == StreamService.GoogleVA) {
                    hasAlexa = true
                    break
                }
            }
            return hasAlexa
        }
        return false
    }

    /**
     * Returns null when authDevice, its model name or the model config is missing.
     */
    fun getStreamServices(): List<StreamService>? =
        authDevice?.modelName?.let { ProductConfigHelper.getModelConfigByName(it) }?.streamService

    /**
     * Two independent requests are sent. Each reply is routed by its command name in
     * applyToneSetting, so the order in which the replies arrive does not matter.
     */
    private fun requestTones() {

        if (ZentaliaApplication.instance.currentDevice == null) {
            return
        }
        DeviceCommands.getVoiceRequestTone(
            AuthDevice(ZentaliaApplication.instance.currentDevice),
            "getVoiceRequestStartTone",
            RequestTone(),
            object : ActionCallback {
                override fun onFailure(e: Throwable?) {
                    Log.d(
                        AlexaVoiceAssistantFragment::class.simpleName,
                        "requestTone:getVoiceRequestStartTone:onSuccess:$e"
                    )
                }

                override fun onSuccess(content: String?) {
                    Log.d(
                        AlexaVoiceAssistantFragment::class.simpleName,
                        "requestTone:getVoiceRequestStartTone:onSuccess:$content"
                    )
                    applyToneSetting("getVoiceRequestStartTone", content ?: "")
                }

            })
        DeviceCommands.getVoiceRequestTone(
            AuthDevice(ZentaliaApplication.instance.currentDevice),
            "getVoiceRequestEndTone",
            RequestTone(),
            object : ActionCallback {
                override fun onFailure(e: Throwable?) {
                    Log.d(
                        AlexaVoiceAssistantFragment::class.simpleName,
                        "requestTone:getVoiceRequestEndTone:onFailure:$e"
                    )
                }

                override fun onSuccess(content: String?) {
                    Log.d(
                        AlexaVoiceAssistantFragment::class.simpleName,
                        "requestTone:getVoiceRequestEndTone:onSuccess:$content"
                    )
                    applyToneSetting("getVoiceRequestEndTone", content ?: "")
                }

            })


    }

    /**
     * Acts only when error_code is "0". A status of "1" checks the switch, and any other value,
     * including a missing one, unchecks it. An unknown command changes nothing.
     */
    private fun applyToneSetting(command: String, content: String) {
        try {
            val json = JSONObject(content)
            if (TextUtils.equals("0", json.optString("error_code"))) {
                val check = "1" == json.optString("status")
                if (TextUtils.equals("getVoiceRequestEndTone", command)) {
                    endToneSwitch?.isChecked = check
                } else if (TextUtils.equals("getVoiceRequestStartTone", command)) {
                    startToneSwitch?.isChecked = check
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rejects a null or empty LWAInfo and then sends it to the device with authorizeLwa. On
     * error_code "0", it marks setup as pending, starts polling with retryLwaStateFetch (the next
     * fetch comes 2000 ms later), and posts a label update from any language already known.
     */
    private fun setupLwaState(callbackModel: LWAInfo?) {
        if (callbackModel == null || callbackModel.isEmpty()) {
            Log.d(
                AlexaVoiceAssistantFragment::class.simpleName,
                "setupLWAState:fail:$callbackModel"
            )
            return
        }
        if (ZentaliaApplication.instance.currentDevice == null) {
            return
        }
        DeviceCommands.authorizeLwa(AuthDevice(ZentaliaApplication.instance.currentDevice), callbackModel, object : ActionCallback {
            override fun onFailure(e: Throwable?) {
                Log.d(
                    AlexaVoiceAssistantFragment::class.simpleName,
                    "setupLWAState:fail:${e?.message}"
                )
            }

            override fun onSuccess(content: String?) {
                Log.d(
                    AlexaVoiceAssistantFragment::class.simpleName,
                    "setupLWAState:success:$content"
                )
                val json = JSONObject(content)
                if (TextUtils.equals("0", json.optString("error_code"))) {
                    setupOkPending = true
                    retryLwaStateFetch(this@AlexaVoiceAssistantFragment)
                    uihd.post {
                        val mVoiceLanguage = languageRequester?.getVoiceLanguage() ?: return@post
                        voiceLanguage = mVoiceLanguage
                        languageText?.text =
                            voiceLanguage?.language + "(" + voiceLanguage?.countries + ")"
                    }
                }
            }

        })
    }

    /**
     * Hides the content and shows loading before the CBL status call to the device IP. A missing
     * authDevice or wifiDevice returns with the page still in that searching state.
     */
    private fun queryAlexaStatus() {
        val info = authDevice ?: run {
            setSearching(true)
            return
        }
        val deviceItem = info.wifiDevice ?: run {
            setSearching(true)
            return
        }

        setSearching(true)
        val ip = authDevice?.wifiDevice?.IP ?: return
        ServerConfig.getCblStatus(ip)
            .lifeOnMain(this)
            .subscribe(Consumer<String> {
            onAlexaStatusSuccess(ip, deviceItem, this@AlexaVoiceAssistantFragment, it)
        }, Consumer<Throwable> {
            onAlexaStatusFailure(deviceItem, this@AlexaVoiceAssistantFragment, it)
        })
    }

    /**
     * A failed AVS info request turns loading off and leaves the page. A null reply, or one
     * without a result, also leaves the page. Otherwise the login web page is opened with that
     * result.
     */
    private fun requestAvsInfo() {
        val selectedItem = authDevice?.wifiDevice
        if (selectedItem != null) {
            DeviceSettingRequests.getAvsInfo(selectedItem.IP, object : ActionCallback {
                override fun onFailure(e: Throwable?) {
                    AppLogger.info("makeDeviceGetAvsInfo success: ${e?.message}")
                    setLoading(false)
                    navigateToPrevPage()
                }

                override fun onSuccess(content: String?) {
                    AppLogger.info("makeDeviceGetAvsInfo success: $content")
                    val response: AlexaAvsInfo? = content?.let { GsonUtils.instance.fromJson(it, AlexaAvsInfo::class.java) }
                    if (response?.result == null) {
                        navigateToPrevPage()
                        return
                    }
                    showAvsLogin(response?.result!!)
                }

            })
        }
    }

    /**
     * The login web page is added 1500 ms later into dataFragInfo's frameId container. If
     * dataFragInfo or its frameId is null, nothing is added.
     */
    private fun showAvsLogin(avsResult: AlexaAvsInfo.AVS_Result) {

        if (authDevice?.wifiDevice != null) {

            uihd.postDelayed({
                val frag = AlexaLoginWebViewFragment()
                frag.setFragInfo(dataFragInfo)
                frag.setAvsResult(avsResult)
                dataFragInfo?.deviceItem = authDevice?.wifiDevice
                dataFragInfo?.frameId?.let {
                    PageNavigator.addFragment(activity, it, frag,true)

                }
            }, 1500)
        }
    }

    private fun startAuthorization() {
        startLwaAuthorization()
    }

    /**
     * Needs the meta saved in lwaState and leaves the page without it. The scope data looks like
     * {"productInstanceAttributes":{"deviceSerialNumber":serial},"productID":product}. The request
     * asks for the profile, user id, pre_auth and alexa:all scopes with an authorization-code
     * grant and the meta's code_challenge under the S256 method. Exceptions from authorize are
     * only printed.
     */
    private fun startLwaAuthorization() {
        if (lwaState?.meta == null || lwaState?.meta?.isEmpty() == true) {
            AppLogger.info(
                "AMAZON-ALEXA",
                "doLWAAuthorize lwaSate: $lwaState"
            )
            navigateToPrevPage()
            return
        }
        val scopeData = JSONObject()
        val productInstanceAttributes = JSONObject()
        try {
            productInstanceAttributes.put("deviceSerialNumber", lwaState?.meta?.serial_number)
            scopeData.put("productInstanceAttributes", productInstanceAttributes)
            scopeData.put("productID", lwaState?.meta?.product_id)
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
        AppLogger.info(
            "AMAZON-ALEXA",
            "doLWAAuthorize start: lwaSate: $lwaState scopeData:$scopeData"
        )
        if (authManager == null) {
            authManager =
                com.amazon.identity.auth.device.api.workflow.RequestContext.create(context)
            authManager?.registerListener(authorizeListener)
        }
        try {
            val builder = AuthorizeRequest.Builder(authManager)
                .addScopes(ProfileScope.profile(), ProfileScope.userId())

                .addScopes(ScopeFactory.scopeNamed("alexa:voice_service:pre_auth"), ScopeFactory.scopeNamed("alexa:all", scopeData))
                .forGrantType(AuthorizeRequest.GrantType.AUTHORIZATION_CODE)

            com.amazon.identity.auth.device.api.authorization.AuthorizationManager.authorize(
                builder.withProofKeyParameters(lwaState?.meta?.code_challenge, "S256")
                    .build()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Waits 250 ms before onBackKeyDown. The log text is the same whichever path called it.
     */
    private fun navigateToPrevPage() {
        AppLogger.info("makeDeviceGetAvsInfo fail:navigateToPrevPage")
        uihd.postDelayed({
            onBackKeyDown()
        }, 250)
    }


    /**
     * Reads the device's login state. The product id and serial are kept only when they are
     * non-empty. With error_code 0, NOT_LOGIN starts authorization once, LOGGING polls again, and
     * LOGGED completes or keeps polling. Any other error code or an unparsable reply changes
     * nothing and leaves the searching state in place, while a failed request polls again.
     */
    private fun fetchLwaState() {
        if (ZentaliaApplication.instance.currentDevice == null) {
            return
        }
        setSearching(true)
        DeviceCommands.requestDeviceInfo(AuthDevice(ZentaliaApplication.instance.currentDevice), object : ActionCallback {
            override fun onFailure(e: Throwable?) {
                Log.d(
                    AlexaVoiceAssistantFragment::class.simpleName,
                    "getLWAState:onFailure:${e?.message}"
                )
                retryLwaStateFetch(this@AlexaVoiceAssistantFragment)

            }

            override fun onSuccess(content: String?) {
                AppLogger.info(
                    AlexaVoiceAssistantFragment::class.simpleName,
                    "logEvent - EventName : LWA getLWAState:onSuccess:$content"
                )
                val handled = content?.let { GsonUtils.instance.fromJson(it, LWAState::class.java) }
                if (!TextUtils.isEmpty(handled?.meta?.product_id)) {
                    productId = handled?.meta?.product_id ?: ""
                }
                if (!TextUtils.isEmpty(handled?.meta?.serial_number)) {
                    serialNumber = handled?.meta?.serial_number ?: ""
                }
                // The numeric state from the device is compared with the enum ordinals. The
                // device's numbers must therefore match the declaration order of
                // LWAState.LoginState.
                if (handled != null && handled?.error_code == 0 && handled?.state == LWAState.LoginState.NOT_LOGIN.ordinal) {
                    uihd.postDelayed({
                        if (lwaState == null) {
                            lwaState = handled
                            startAuthorization()
                            return@postDelayed
                        }
                        // On a later NOT_LOGIN, the page closes unless the cancel dialog is up, a
                        // success was already handled, or setup is pending.
                        if (cancelConfirmDialog?.isShowing() != true && !authHandled.get() && setupOkPending == false) {
                            navigateToPrevPage()
                        }
                    }, 1000)

                } else if (handled != null && handled?.error_code == 0 && handled?.state == LWAState.LoginState.LOGGING.ordinal) {
                    retryLwaStateFetch(this@AlexaVoiceAssistantFragment)
                } else if (handled != null && handled?.error_code == 0 && handled?.state == LWAState.LoginState.LOGGED.ordinal) {
                    // With nothing pending, the device was already logged in, so the page shows
                    // its content at once.
                    if (setupOkPending == false) {
                        completeSetup()
                        return
                    }
                    // Pending setup waits for a voice language. For example, with retryCount at 11
                    // and no language, the page polls again, retryCount becomes 12, and the next
                    // LOGGED reply completes the setup.
                    if (languageRequester?.hasVoiceLanguage() == true || retryCount >= 12) {
                        completeSetup()
                        return
                    }
                    retryLwaStateFetch(this@AlexaVoiceAssistantFragment)
                }
            }

        })
    }

    /**
     * Ends the searching state, which can show the setup dialog while setup is pending, and
     * records the login for the device CRC.
     */
    private fun completeSetup() {
        setSearching(false)
        DeviceStateManager.getInstance().updateLoginState(authDevice?.deviceCrc, true)
    }


    /**
     * Turns loading on and counts the attempt. Counts 1 to 12 schedule fetchLwaState 2000 ms
     * later. Count 13 waits 5000 ms, hides the loading indicators and leaves the page, so polling
     * lasts about 24 s plus request time.
     */
    private fun retryLwaStateFetch(contentPage: AlexaVoiceAssistantFragment) {
        contentPage.setLoading(true)
        retryCount++
        Log.d(
            AlexaVoiceAssistantFragment::class.simpleName,
            "getLWAState:reGetLWAState count:$retryCount"
        )
        if (retryCount > 12) {
            Log.d(
                AlexaVoiceAssistantFragment::class.simpleName,
                "reGetLWAState:fail count>8"
            )
            uihd.postDelayed({
                ZentaliaApplication.instance.toggleLoadingDialog(activity, false, "")
                contentPage.setLoading(false)
                contentPage.onBackKeyDown()
            }, 5000)
            return
        }
        uihd.postDelayed({
            contentPage.fetchLwaState()
        }, 2000)
    }

    /**
     * Ignores repeat calls while the dialog is showing. Confirming reports -1 to a
     * ChromecastAlexaComposeActivity host, while dismissing turns loading on and leaves the page.
     * Both buttons clear the field, so the next cancel builds a new dialog and the NOT_LOGIN check
     * stops treating it as shown.
     */
    private fun showCancelConfirmDialog() {
        if (cancelConfirmDialog?.isShowing() == true) {
            Log.d(
                AlexaVoiceAssistantFragment::class.simpleName,
                "showCancelConfirmDialog: return"
            )
            return
        }
        cancelConfirmDialog = if (activity != null) NoticeDialog(activity!!) else null
        cancelConfirmDialog?.setListener(object : BaseDialog.DialogListener {
            override fun onResult(obj: Any?) {
                cancelConfirmDialog = null
                if (activity is ChromecastAlexaComposeActivity) {
                    val chromecastAlexaComposeActivity: ChromecastAlexaComposeActivity =
                        activity as ChromecastAlexaComposeActivity
                    chromecastAlexaComposeActivity.onLoginResult(-1)
                }
            }

            override fun onCancel() {
                cancelConfirmDialog = null
                setLoading(true)
                navigateToPrevPage()
            }
        })
        cancelConfirmDialog?.showDialog()
    }

    companion object {}

}
