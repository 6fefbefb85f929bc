/*
 * Shows the Amazon Alexa status page for one speaker. The page asks the speaker for its Alexa
 * login (CBL) status, and while it waits it shows a loading animation. It then either reveals a
 * list of help entries and a sign-out button, or prompts the user to log in. onCreateView drives
 * the setup in a fixed order: inflate the layout, initView, bindSlots, initUtils, then
 * requestStatus. The enterFrom value chooses how the page exits and how it prompts for login. The
 * login and logout dialogs share one `dialog` field and the inherited `uihd` handler, and an
 * EventBus "amazon_login" event carries each login change back into the page.
 */
package com.galsaza.view.pagesmsccontent.menu_settings.jblone

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quavorio.bean.AuthDevice
import com.quavorio.bean.CommonEvent
import com.quavorio.command.one.bean.AlexaCBLLogoutResponse
import com.quavorio.command.one.bean.AlexaCBLStatusResponse
import com.quavorio.hkone.DisplayUtil
import com.quavorio.hkone.ImageLoader
import com.quavorio.widget.DotLoadingImageView
import com.rxjava.rxlife.lifeOnMain
import com.zalsabex.font.FontManager
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DataFragInfo
import com.galsaza.model.DeviceItem
import com.galsaza.utils.NavigationBarUtils
import com.galsaza.utils.ViewTouchUtils
import com.galsaza.view.dlg.BatteryStatusRsp
import com.galsaza.view.pagesdevcenter.devicesetting.calvolin.SpacingItemDecoration
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import com.galsaza.view.pagesmsccontent.PageNavigator
import com.galsaza.view.pagesmsccontent.home.ChromecastAlexaComposeActivity
import com.galsaza.view.pagesmsccontent.menu_settings.AlexaLoginWebViewFragment
import com.galsaza.view.pagesmsccontent.menu_settings.ContentSettingItem
import com.galsaza.view.pagesmsccontent.menu_settings.EnterFromType
import com.galsaza.view.pagesmsccontent.menu_settings.SETTING_ITEM_TYPE

import alexa.AlexaServiceHelper
import api.ServerConfig
import device.DeviceStateManager
import app.locale2.JsonUtils
import logging.AppLogger
import res.R
import app.config2.ThemeColors
import app.util.DrawableTextUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers with EventBus from onResume until onDestroy, so onEventMessage can receive login
 * results, including the one that logoutDevice posts itself.
 */
class FragAmazonAlexaStatus : FragTabBackBase() {
    /**
     * Root of the inflated layout; onCreateView sets it before initView, and initView looks up
     * every view from it.
     */
    private var contentView: View? = null
    private var recyclerView: RecyclerView? = null
    private var loadingView: DotLoadingImageView? = null
    private var signOutButton: Button? = null
    private var iconView: ImageView? = null
    private var backButton: Button? = null
    private var titleView: TextView? = null

    /**
     * Created in initView only when the fragment has an activity, so bindSlots attaches no
     * listener if it is null.
     */
    private var adapter: SettingsAdapter? = null
    /**
     * One slot shared by the login and logout dialogs. Whichever dialog is built first is the one
     * shown until hideDialog dismisses it and clears the field.
     */
    private var dialog: BatteryStatusRsp? = null
    /**
     * Built from fragInfo.deviceItem in onCreateView. Every status, login and logout path first
     * checks its wifiDevice and stops when it is null.
     */
    private var authDevice: AuthDevice? = null

    /**
     * Rows that buildSettingItems rebuilds from scratch and initView hands to the adapter.
     */
    private val settingItems = arrayListOf<ContentSettingItem>()
    private val deviceItems = arrayListOf<DeviceItem>()

    /**
     * TYPE_COMPOSE and TYPE_SETTING skip the login dialog and use their own exits. Any other value
     * takes the default path, which shows the dialog and refreshes the status after login.
     */
    var enterFrom = EnterFromType.TYPE_NONE
    /**
     * Supplies frameId for page navigation and is passed on to the pages opened from here. Without
     * a frameId those pages are not opened.
     */
    var fragInfo: DataFragInfo? = null

    /**
     * Wires the header, the sign-out button and the list. It must run before bindSlots, which
     * attaches the click listener to the adapter created here.
     */
    override fun initView() {
        super.initView()

        backButton = contentView?.findViewById(R.id.back_button)
        titleView = contentView?.findViewById(R.id.title_text)
        iconView = contentView?.findViewById(R.id.icon_image)
        loadingView = contentView?.findViewById(R.id.loading_view)
        signOutButton = contentView?.findViewById(R.id.sign_out_button)

        backButton?.setBackgroundResource(R.drawable.back_button_bg)
        backButton?.setOnClickListener {
            onBackKeyDown()
        }

        titleView?.apply {
            text = DrawableTextUtils.getDisplayString("jbl_Amazon_Alexa")
            setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            val fontManager = FontManager.getInstance()
            typeface = fontManager.getTypeface(R.font.font_title)
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ZentaliaApplication.appResources.getDimension(R.dimen.text_size_title)
            )
        }

        // Cyan tint for the arrow icon at the end of the sign-out button.
        val cornerColor = Color.parseColor("#65FFFF")

        val squareDrawable =
            DrawableTextUtils.getTintedDrawable("component_svg_icon_arrow_forward_square", cornerColor)
        if (squareDrawable != null) {
            // Compound drawables without bounds are not drawn, so the bounds are set to the icon's
            // natural size first.
            squareDrawable.setBounds(0, 0, squareDrawable.minimumWidth, squareDrawable.minimumHeight)
            signOutButton?.setCompoundDrawables(null, null, squareDrawable, null)
        }

        // Left padding equals the icon width, which offsets the icon on the right. With no icon
        // the padding is 0.
        signOutButton?.setPadding(squareDrawable?.minimumWidth ?: 0, 0, 0, 0)

        // The first call with false only checks whether the Alexa app is installed. The second
        // call with true launches it; otherwise the Play Store listing opens.
        signOutButton?.setOnClickListener {
            if (launchAmazonApp(false)) {
                launchAmazonApp(true)
            } else {
                openPlayStore()
            }
        }

        recyclerView = contentView?.findViewById(R.id.recycler_list)

        iconView?.apply {
            setImageDrawable(DrawableTextUtils.getDrawable("icon_white_round_amazon_alexa"))
        }

        buildSettingItems()
        // Needs an Activity context; while detached the adapter stays null and the list shows
        // nothing.
        adapter = activity?.let { SettingsAdapter(it) }
        adapter?.setItems(settingItems)
        recyclerView?.apply {
            adapter = this@FragAmazonAlexaStatus.adapter
            val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            setLayoutManager(layoutManager)
            setHasFixedSize(true)
            setNestedScrollingEnabled(false)
            // Adding a decoration only when none exists keeps the 8dp gaps from stacking if this
            // setup runs again on the same list.
            if (itemDecorationCount == 0) {
                addItemDecoration(
                    SpacingItemDecoration(
                        DisplayUtil.dpToPx(requireContext(), 8f),
                        RecyclerView.VERTICAL
                    )
                )
            }
        }
    }

    override fun initUtils() {
        super.initUtils()
    }

    /**
     * Routes list taps by item_type. buildSettingItems gives no item OPTION_1, and its OPTION_5
     * and NONE rows fall into the empty else branch and do nothing.
     */
    override fun bindSlots() {
        super.bindSlots()
        adapter?.setListener(object : SettingsAdapter.ItemActionListener {
            override fun onItemClick(pos: Int, item: ContentSettingItem) {
                when (item?.item_type) {
                    SETTING_ITEM_TYPE.OPTION_1 -> {
                        // Opens the device management page in the fragInfo frame, handing it the
                        // same fragInfo.
                        val alexaManageFrag = FragAlexaManageDevice()
                        alexaManageFrag.setFragInfo(fragInfo)
                        fragInfo?.frameId?.let {
                            PageNavigator.replaceFragment(
                                activity, it,
                                alexaManageFrag,
                                true
                            )
                        }
                    }
                    SETTING_ITEM_TYPE.OPTION_2 -> {
                        // OPTION_2 (the music streaming row) opens this help page in whatever app
                        // handles ACTION_VIEW for the URL.
                        val deepLink = "https://music.amazon.com/help?nodeId=G202196760"
                        val intent = Intent()
                        intent.setAction("android.intent.action.VIEW")
                        intent.setData(Uri.parse(deepLink))
                        startActivity(intent)
                    }
                    SETTING_ITEM_TYPE.OPTION_3 -> {
                        // OPTION_3 (the preferred speaker row) opens its help page the same way.
                        val deepLink = "https://www.amazon.com/gp/help/customer/display.html?nodeId=GKLJNKYFKRRT3FEQ"
                        val intent = Intent()
                        intent.setAction("android.intent.action.VIEW")
                        intent.setData(Uri.parse(deepLink))
                        startActivity(intent)
                    }
                    SETTING_ITEM_TYPE.OPTION_4 -> {
                        // OPTION_4 (the multi-room row) opens its help page the same way.
                        val deepLink = "https://www.amazon.com/gp/help/customer/display.html?nodeId=GZ5U38E9GGBBWEM8"
                        val intent = Intent()
                        intent.setAction("android.intent.action.VIEW")
                        intent.setData(Uri.parse(deepLink))
                        startActivity(intent)
                    }
                    else -> {}
                }
            }

            // The adapter's first button asks for sign-out confirmation.
            override fun onFirstButtonClick() {
                showAlexaLogoutDlg()
            }

            // Same install check as the sign-out button in initView.
            override fun onSecondButtonClick() {
                if (launchAmazonApp(false)) {
                    launchAmazonApp(true)
                } else {
                    openPlayStore()
                }
            }
        })
    }

    /**
     * The layout is inflated with no parent, so root layout params from the container are not
     * applied.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        this.contentView = inflater.inflate(R.layout.frag_jbl_one_alexa_status, null)
        AppLogger.debug("UI", "page=" + FragAmazonAlexaStatus::class.java.simpleName + ":onCreate")
        // The page's speaker is the device of the fragInfo that its caller hands over.
        authDevice = fragInfo?.deviceItem?.let { AuthDevice(it) }
        // initView must run before bindSlots, because the listener goes onto the adapter that
        // initView creates. requestStatus comes last so the loading and visibility updates find
        // their views.
        initView()
        bindSlots()
        initUtils()
        requestStatus()
        return contentView
    }

    /**
     * Dismisses any dialog, then either closes ChromecastAlexaComposeActivity when the page was
     * opened from there, or pops this page off the back stack.
     */
    override fun onBackKeyDown() {
        super.onBackKeyDown()
        AppLogger.info("Device", "$TAG onBackKeyDown, enterFrom: $enterFrom")
        hideDialog()

        if (enterFrom == EnterFromType.TYPE_COMPOSE && activity is ChromecastAlexaComposeActivity) {
            activity?.finish()
        } else {
            PageNavigator.popBackStack(activity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check avoids an unregister error when onResume never ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Re-syncs the sign-out button with the list visibility and registers for events. Registration
     * is checked first because onResume runs on every return to the page.
     */
    override fun onResume() {
        super.onResume()
        AppLogger.info("Device", "$TAG onResume")
        signOutButton?.visibility = recyclerView?.visibility!!
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        activity?.let {
            NavigationBarUtils.setNavigationBarColor(it)
        }
    }

    /**
     * Runs on the main thread. A null event or a null name fails the equals check, so it is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: CommonEvent?) {
        AppLogger.info("Device", "$TAG onEventMessage:${event?.name}, enterFrom:${enterFrom}")
        if (event?.name.equals("amazon_login")) {
            // For the compose activity the result is forwarded as is; the `!!` requires the event
            // to carry a value.
            if (enterFrom == EnterFromType.TYPE_COMPOSE && activity is ChromecastAlexaComposeActivity) {
                (activity as ChromecastAlexaComposeActivity).onLoginResult(event?.value!!)
            } else if (enterFrom == EnterFromType.TYPE_SETTING) {
                PageNavigator.popBackStack(activity)
            } else {
                // On the default path the cached Alexa items are cleared before the speaker is
                // asked again. The stored login state follows the event: value 1 means logged in,
                // and any other value means logged out.
                AlexaServiceHelper.reset()
                requestStatus()
                if (event != null) {
                    if (event.value == 1) {
                        DeviceStateManager.getInstance().updateLoginState(authDevice?.deviceCrc, true)
                    } else {
                        DeviceStateManager.getInstance().updateLoginState(authDevice?.deviceCrc, false)
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless Alexa is both supported and enabled, so in that case no loading
     * animation or prompt appears.
     */
    private fun requestStatus() {
        if (AlexaServiceHelper.isSupported() && AlexaServiceHelper.isEnabled()) {
            AppLogger.info("Device", "$TAG requestStatus")
            getAlexaStatus()
        }
    }

    /**
     * Shows the loading animation and asks the speaker at its IP for its CBL status. It adds one
     * status item to AlexaServiceHelper, logged or pending, and then shows the result. A missing
     * Wi-Fi device skips the request and goes straight to the prompt.
     */
    private fun getAlexaStatus() {
        AppLogger.info("Device", "$TAG getAlexaStatus authDevice: $authDevice")
        if (authDevice?.wifiDevice == null) {
            updateAlexaStatus(false)
            if (enterFrom != EnterFromType.TYPE_COMPOSE && enterFrom != EnterFromType.TYPE_SETTING) {
                showLoginAlexaDialog()
            }
            return
        }

        updateSearchingStatus(true)
        updateAlexaStatus(false)

        // Fall back to the login prompt if the status request does not answer in time
        uihd?.postDelayed({
            updateAlexaStatus(false)

            if (enterFrom == EnterFromType.TYPE_COMPOSE || enterFrom == EnterFromType.TYPE_SETTING) {
                return@postDelayed
            }

            showLoginAlexaDialog()
        }, 30000)

        // These returns come after the timeout is posted, so the 30 s fallback still fires when
        // the device or its IP is null.
        val deviceItem = authDevice?.wifiDevice ?: return
        val deviceAddress = deviceItem.IP ?: return
        ServerConfig.getCblStatus(deviceAddress)
            .lifeOnMain(this)
            .subscribe({ json: String ->
                val response = JsonUtils.fromJson(json, AlexaCBLStatusResponse::class.java)
                // Example: a logged response gives an OPTION_1 item in the logged list. A
                // not-logged response gives an OPTION_2 item subtitled "Enable" in the pending
                // list.
                AppLogger.info("Device", "$TAG getAlexaStatus success: $deviceAddress")
                val item = AlexaStatusItem()
                // A null name becomes an empty title here, while the failure branch below assigns
                // the name directly.
                item.title = deviceItem.Name ?: ""
                // Both branches use the same background key "2" and the device's image key, so
                // either item draws the same way.
                item.strBGName = "2"
                item.uuid = deviceItem.uuid
                item.icon_name = ImageLoader.getDeviceKey(deviceItem)
                if (response.logged) {
                    item.item_type = SETTING_ITEM_TYPE.OPTION_1
                    AlexaServiceHelper.addLoggedItem(item)
                } else {
                    item.sub_desc = DrawableTextUtils.getDisplayString("jbl_Enable")
                    item.item_type = SETTING_ITEM_TYPE.OPTION_2
                    AlexaServiceHelper.addPendingItem(item)
                }
                // Passing null removes every pending message on uihd, not only the 30 s fallback.
                // Any queued visibility update or dialog dismissal is dropped as well.
                uihd?.removeCallbacksAndMessages(null)
                showSearchingResult()
            }, { err: Throwable ->
                AppLogger.info("Device", "$TAG getAlexaStatus fail: $err")
                // A failed request is treated like a speaker that is not logged in: the same
                // pending OPTION_2 "Enable" item is added.
                val item = AlexaStatusItem()
                item.title = deviceItem.Name
                item.item_type = SETTING_ITEM_TYPE.OPTION_2
                item.strBGName = "2"
                item.uuid = deviceItem.uuid
                item.sub_desc = DrawableTextUtils.getDisplayString("jbl_Enable")
                item.icon_name = ImageLoader.getDeviceKey(deviceItem)
                AlexaServiceHelper.addPendingItem(item)
                uihd?.removeCallbacksAndMessages(null)
                // Also closes the application-wide loading dialog, which the success branch leaves
                // alone.
                ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null)
                showSearchingResult()
            })
    }

    /**
     * Keeps the dot animation running only while it is visible; stop() is called whenever it is
     * hidden.
     */
    private fun updateSearchingStatus(searching: Boolean) {
        AppLogger.info("Device", "$TAG updateSearchingStatus searching: $searching")
        loadingView?.visibility = if (searching) View.VISIBLE else View.GONE
        if (searching) {
            loadingView?.start()
        } else {
            loadingView?.stop()
        }
    }

    /**
     * Posting the change puts it behind messages already queued on uihd, so successive calls apply
     * in call order.
     */
    private fun updateAlexaStatus(isSuccess: Boolean) {
        AppLogger.info("Device", "$TAG updateAlexaStatue showDetails: $isSuccess")
        this.uihd.post {
            updateAlexaVisibility(isSuccess)
        }
    }

    /**
     * The sign-out button always copies the list visibility: both are VISIBLE with details, and
     * both are GONE otherwise.
     */
    private fun updateAlexaVisibility(showDetails: Boolean) {
        recyclerView?.visibility = if (showDetails) View.VISIBLE else View.GONE
        signOutButton?.visibility = recyclerView?.visibility!!
    }

    /**
     * Fills a dialog layout for dlgType 1 to 3. Only type 3, the logout confirmation, is requested
     * here; other values get an empty title and no buttons.
     */
    private fun bindDialog(dlgType: Int, contentView: View?) {
        // The title id differs between dialog layouts, so the second id is tried when the first is
        // absent.
        val title = contentView?.findViewById<TextView>(R.id.dialogTitle)
            ?: contentView?.findViewById<TextView>(R.id.dialog_title)
        title?.let {
            it.text = when (dlgType) {
                1 -> DrawableTextUtils.getDisplayString("jbl_Edit")
                2 -> DrawableTextUtils.getDisplayString("jbl_Amazon_Alexa")
                3 -> DrawableTextUtils.getDisplayString("jbl_Would_you_like_to_Sign_Out_")
                else -> ""
            }
            val fontManager = FontManager.getInstance()
            it.typeface = fontManager.getTypeface(R.font.font_dialog)
            it.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ZentaliaApplication.appResources.getDimension(R.dimen.text_size_title)
            )
        }

        val closeButton = contentView?.findViewById<ImageView>(R.id.closeButton)
        closeButton?.setOnClickListener {
            hideDialog()
        }

        // Type 3 is the sign-out confirmation
        if (dlgType == 3) {
            val signOutButton = contentView?.findViewById<Button>(R.id.signOutButton)
            val cancelButton = contentView?.findViewById<Button>(R.id.cancelButton)
            val iconLight = contentView?.findViewById<ImageView>(R.id.hiddenIcon)
            signOutButton?.apply {
                val fontManager = FontManager.getInstance()
                typeface = fontManager.getTypeface(R.font.font_dialog)
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ZentaliaApplication.appResources.getDimension(R.dimen.text_size_button)
                )
                text = DrawableTextUtils.getDisplayString("jbl_SIGN_OUT")
                background = DrawableTextUtils.createColoredDrawable(
                    "btn_background_bg_s1",
                    ThemeColors.bgStart,
                    ThemeColors.bgEnd)
            }

            cancelButton?.apply {
                val fontManager = FontManager.getInstance()
                typeface = fontManager.getTypeface(R.font.font_dialog)
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ZentaliaApplication.appResources.getDimension(R.dimen.text_size_button)
                )
                text = DrawableTextUtils.getDisplayString("jbl_CANCEL")
            }

            // The icon and the close button are hidden, so the dialog can only be left through
            // Cancel, Sign Out or a key.
            iconLight?.visibility = View.GONE

            closeButton?.visibility = View.GONE

            ViewTouchUtils.setPressAlphaFeedback(cancelButton)
            ViewTouchUtils.setPressAlphaFeedback(signOutButton)

            cancelButton?.setOnClickListener { hideDialog() }
            // The dialog is dismissed before the logout request; the request's result only shows
            // up through onEventMessage and onBackKeyDown.
            signOutButton?.setOnClickListener {
                hideDialog()
                logoutDevice()
            }
        }
    }

    /**
     * Fills the login dialog. Its close button leaves the whole page through onBackKeyDown, not
     * just the dialog, and its login button opens the web login.
     */
    private fun bindLoginView(contentView: View?) {
        contentView?.findViewById<View>(R.id.backgroundView)?.setBackgroundResource(R.drawable.login_dialog_bg)
        val title = contentView?.findViewById<TextView>(R.id.dialogTitle)
        title?.apply {
            text = DrawableTextUtils.getDisplayString("jbl_Amazon_Alexa")
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ZentaliaApplication.appResources.getDimension(R.dimen.text_size_title)
            )
            val fontManager = FontManager.getInstance()
            typeface = fontManager.getTypeface(R.font.font_title)
        }

        val closeButton = contentView?.findViewById<ImageView>(R.id.closeButton)
        closeButton?.setOnClickListener {
            onBackKeyDown()
        }

        contentView?.findViewById<TextView>(R.id.descriptionText)?.apply {
            text = DrawableTextUtils.getDisplayString("jbl_Login_your_Alexa_account_to_start_using_Alexa_MRM_")
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ZentaliaApplication.appResources.getDimension(R.dimen.text_size_title)
            )
            val fontManager = FontManager.getInstance()
            typeface = fontManager.getTypeface(R.font.font_content)
        }

        // The Alexa logo inside the login dialog.
        val `चित्र` = contentView?.findViewById<ImageView>(R.id.logoImage)
        `चित्र`?.apply {
            setImageDrawable(DrawableTextUtils.getDrawable("jbl_one_amazon_alexa_white_logo"))
        }

        contentView?.findViewById<Button>(R.id.loginButton)?.apply {
            text = DrawableTextUtils.getDisplayString("jbl_LOGIN_ALEXA")
            val fontManager = FontManager.getInstance()
            typeface = fontManager.getTypeface(R.font.font_title)
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ZentaliaApplication.appResources.getDimension(R.dimen.text_size_button)
            )

            setOnClickListener {
                openLoginWebView()
            }
        }
    }

    /**
     * Dismisses the dialog and adds the Alexa login web page on top of this one in the fragInfo
     * frame. Before that, fragInfo.deviceItem is set to the speaker being logged in. Nothing
     * happens without a Wi-Fi device.
     */
    private fun openLoginWebView() {
        hideDialog()
        if (authDevice?.wifiDevice == null) {
            return
        }
        val wifiDeviceMaster = authDevice?.wifiDevice
        val fragment = AlexaLoginWebViewFragment()
        fragment.setFragInfo(fragInfo)
        fragInfo?.deviceItem = wifiDeviceMaster
        fragInfo?.frameId?.let { PageNavigator.addFragment(activity, it, fragment, true) }
    }

    /**
     * Builds the login dialog only when the shared slot is empty, and shows it once. A second call
     * while it is showing does nothing.
     */
    private fun showLoginAlexaDialog() {
        val context = activity ?: return
        if (dialog == null) {
            AppLogger.debug("UI", "page=" + FragAmazonAlexaStatus::class.java.simpleName + ":onCreate, showLoginAlexaDialog")
            dialog = BatteryStatusRsp(context)
                .setContentLayout(R.layout.dialog_alexa_login)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setListener(object : BatteryStatusRsp.Listener {
                    override fun onDismiss() {
                        hideDialog()
                    }

                    // Any key event closes the dialog and also leaves the page.
                    override fun onKey(type: Int, keyCode: Int, event: KeyEvent?) {
                        hideDialog()
                        onBackKeyDown()
                    }

                    override fun onViewCreated(contentView: View?) {
                        bindLoginView(contentView)
                    }
                })
        }

        if (dialog?.isShowing == false) {
            dialog?.show()
        }
    }

    /**
     * On the next message the dialog background becomes transparent. After 50 ms the dialog is
     * dismissed and the slot cleared, so the next show builds a fresh dialog.
     */
    private fun hideDialog() {
        uihd.post {
            dialog?.view?.let {
                it.setBackgroundColor(Color.TRANSPARENT)
            }
        }

        uihd.postDelayed({
            dialog?.let {
                it.dismiss()
                dialog = null
            }
        }, 50)
    }

    /**
     * Asks for confirmation before logout. Unlike the login dialog, a key event here only closes
     * the dialog and the page stays open.
     */
    private fun showAlexaLogoutDlg() {
        if (authDevice?.wifiDevice == null) {
            AppLogger.debug("Device", "$TAG showAlexaLogoutDlg authDevice $authDevice")
            return
        }

        if (dialog == null) {
            dialog = BatteryStatusRsp(activity)
                .setContentLayout(R.layout.dialog_alexa_logout)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setListener(object : BatteryStatusRsp.Listener {
                    override fun onDismiss() {
                        hideDialog()
                    }

                    override fun onKey(type: Int, keyCode: Int, event: KeyEvent?) {
                        hideDialog()
                    }

                    override fun onViewCreated(contentView: View?) {
                        bindDialog(3, contentView)
                    }
                })
        }

        // A local copy allows a null-safe check on the mutable field before show().
        val p = dialog
        if (p != null && !p.isShowing) {
            p.show()
        }
    }

    /**
     * Rows in display order: Alexa Cast streaming (OPTION_2), multi-room (OPTION_4), preferred
     * speaker (OPTION_3), built-in Alexa (OPTION_5, no outward arrow), then an empty NONE row.
     */
    private fun buildSettingItems() {
        settingItems.clear()
        val item1 = AlexaStatusItem()
        item1.title = DrawableTextUtils.getDisplayString("music_streaming_with_alexa_cast")
        item1.item_type = SETTING_ITEM_TYPE.OPTION_2
        item1.bvisibleMore = true
        item1.icon_more_name = "icon_arrow_outward"
        item1.sub_desc = DrawableTextUtils.getDisplayString("cast_music_to_your_speaker_from_the_amazon_music_app")
        settingItems.add(item1)

        val item4 = AlexaStatusItem()
        item4.title = DrawableTextUtils.getDisplayString("multi_room_music")
        item4.item_type = SETTING_ITEM_TYPE.OPTION_4
        item4.bvisibleMore = true
        item4.icon_more_name = "icon_arrow_outward"
        // The multi-room text is a format string; the product name from resources fills its
        // placeholder.
        item4.sub_desc = String.format(
            DrawableTextUtils.getDisplayString("jbl_Alexa_Multi_Room_Music_feature_lets_you_play_the_same_music_on_JBL_One_products_and_Alexa_enabled_sp"),
            context?.getString(R.string.multi_room_product_name)
        )
        settingItems.add(item4)

        val item3 = AlexaStatusItem()
        item3.title = DrawableTextUtils.getDisplayString("jbl_Setup_A_Preferred_Speaker")
        item3.item_type = SETTING_ITEM_TYPE.OPTION_3
        item3.bvisibleMore = true
        item3.icon_more_name = "icon_arrow_outward"
        item3.sub_desc = DrawableTextUtils.getDisplayString("jbl_Alexa_Preferred_Speaker_are_super_convenient_since_they_don_t_require_any_additional_commands_for_th")
        settingItems.add(item3)

        val item2 = AlexaStatusItem()
        item2.title = DrawableTextUtils.getDisplayString("alexa_built_in")
        item2.item_type = SETTING_ITEM_TYPE.OPTION_5
        item2.bvisibleMore = false
        item2.icon_more_name = "icon_arrow_outward"
        item2.sub_desc = DrawableTextUtils.getDisplayString("to_setup_voice_control_from_alexa_enabled_speaker_and_multi_room_groups_tips")
        settingItems.add(item2)

        val item = AlexaStatusItem()
        item.item_type = SETTING_ITEM_TYPE.NONE
        item.bvisibleMore = false
        settingItems.add(item)
    }

    /**
     * getLaunchIntentForPackage returns null when the Alexa app is not installed, which yields
     * false. With startApp false this is only an install check.
     */
    private fun launchAmazonApp(startApp: Boolean): Boolean {
        val pkgMgr = ZentaliaApplication.instance.applicationContext.packageManager
        val launchIntent = pkgMgr.getLaunchIntentForPackage("com.amazon.dee.app")
        if (launchIntent != null) {
            if (startApp) {
                startActivity(launchIntent)
            }
            return true
        }
        return false
    }

    /**
     * Opens the Alexa app's store listing by URL, handled by whichever app claims ACTION_VIEW for
     * it.
     */
    private fun openPlayStore() {
        val deepLink = "https://play.google.com/store/apps/details?id=com.amazon.dee.app"
        val intent = Intent()
        intent.setAction("android.intent.action.VIEW")
        intent.setData(Uri.parse(deepLink))
        startActivity(intent)
    }

    /**
     * Sends a CBL logout to the speaker's IP. Only a response value of "0" counts as success; any
     * other value or an error is just logged and leaves the page as it is.
     */
    private fun logoutDevice() {
        val deviceAddress = authDevice?.wifiDevice?.IP ?: return

        ServerConfig.cblLogout(deviceAddress)
            .lifeOnMain(this)
            .subscribe({ json: String ->
                val response = JsonUtils.fromJson(json, AlexaCBLLogoutResponse::class.java)
                AppLogger.debug("Device", "$TAG logout status $response")
                if (response.value == "0") {
                    // The posted event reaches this fragment's own onEventMessage too. On the
                    // default path that handler clears the cache and re-queries before
                    // onBackKeyDown leaves the page.
                    DeviceStateManager.getInstance().updateLoginState(authDevice?.deviceCrc, false)
                    val event = CommonEvent("amazon_login")
                    event.value = 0
                    EventBus.getDefault().post(event)
                    // From the settings entry, the event handler above has already left the page.
                    if (enterFrom != EnterFromType.TYPE_SETTING) {
                        onBackKeyDown()
                    }
                }
            }, {
                AppLogger.debug("Device", "$TAG logout status failed. ${it?.localizedMessage}")
            })
    }

    /**
     * Stops the loading animation. If AlexaServiceHelper holds any items it reveals the list and
     * sign-out button. Otherwise it prompts for login: the compose and settings entries get the
     * web page right away, and every other entry gets the dialog.
     */
    private fun showSearchingResult() {
        AppLogger.info("Device", "$TAG showSearchingResult enterFrom: $enterFrom")
        updateSearchingStatus(false)
        val total = AlexaServiceHelper.items
        if (!total.isNullOrEmpty() && total.size > 0) {
            updateAlexaStatus(true)
            return
        }

        if (enterFrom == EnterFromType.TYPE_COMPOSE || enterFrom == EnterFromType.TYPE_SETTING) {
            // Opens the same login page as openLoginWebView, without going through the dialog.
            if (authDevice?.wifiDevice == null) {
                return
            }
            val wifiDeviceMaster = authDevice?.wifiDevice
            val fragment = AlexaLoginWebViewFragment()
            fragment.setFragInfo(fragInfo)
            fragInfo?.deviceItem = wifiDeviceMaster
            fragInfo?.frameId?.let { PageNavigator.addFragment(activity, it, fragment, true) }
        } else {
            showLoginAlexaDialog()
        }
    }

    companion object {
        private val TAG: String = FragAmazonAlexaStatus::class.java.simpleName
    }
}
