/*
 * Shows the Alexa device list, split into an enabled section and an available section taken from
 * AlexaServiceHelper, and runs login or sign-out for a tapped device. A tap opens a dialog built
 * by showLoginDialog or showSignOutDialog, and bindDialogView fills that dialog's views according
 * to a numeric dialog type. Login hands off to AlexaLoginWebViewFragment. Sign-out calls cblLogout
 * on the device IP, then polls getCblStatus until a cbl-code message appears, after which the item
 * becomes OPTION_2 and the list is rebuilt. The shared fragInfo carries the resolved device and
 * the frame id between these steps, and the single dialog field holds whichever dialog is open.
 */
package com.galsaza.view.pagesmsccontent.menu_settings.jblone

import alexa.AlexaServiceHelper
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavorio.command.one.bean.AlexaCBLLogoutResponse
import com.quavorio.command.one.bean.AlexaCBLStatusResponse
import com.quavorio.widget.CollapsingToolBar
import com.rxjava.rxlife.life
import com.rxjava.rxlife.lifeOnMain
import com.zalsabex.font.FontManager
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.ContentSettingItemEvent
import com.galsaza.model.DataFragInfo
import com.galsaza.utils.NavigationBarUtils
import com.galsaza.utils.ViewTouchUtils
import com.galsaza.view.dlg.BatteryStatusRsp
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import com.galsaza.view.pagesmsccontent.PageNavigator
import com.galsaza.view.pagesmsccontent.menu_settings.AlexaLoginWebViewFragment
import com.galsaza.view.pagesmsccontent.menu_settings.ContentSettingItem
import com.galsaza.view.pagesmsccontent.menu_settings.SETTING_ITEM_TYPE
import app.upnp.DeviceManager
import org.greenrobot.eventbus.EventBus
import app.ids.DrawableIds
import app.ids.FontRes
import app.ids.ResourceIds
import app.ids.ResourceIds2
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.locale2.JsonUtils
import logging.AppLogger
import api.ServerConfig
import app.util.DrawableTextUtils
import playstatus.PlayStatusNotifier
import app.config2.ThemeColors
import java.util.concurrent.TimeUnit

class FragAlexaManageDevice : FragTabBackBase() {

    private var toolBar: CollapsingToolBar? = null
    private var rootView: View? = null
    private var emptyView: View? = null
    private var recyclerView: RecyclerView? = null
    private var backButton: Button? = null
    private var titleView: TextView? = null

    /**
     * Created in initView only when the fragment has an activity. Every later use goes through a
     * safe call, so a null adapter turns off both the list and its clicks without an error.
     */
    private var adapter: AlexaSettingLanguageAdapter2? = null
    /**
     * Holds the one open dialog. The show methods build a new dialog only while this is null, and
     * dismissDialog resets it, so the next tap builds a fresh dialog bound to the new item.
     */
    private var dialog: BatteryStatusRsp? = null

    /**
     * Rows for the type 1 status dialog, filled by loadOptionItems. In handleStatusClick, OPTION_1
     * leads to the language screen and any other row leads to sign-out.
     */
    private val optionItems = ArrayList<ContentSettingItem>()
    /**
     * The list given to the adapter in initView. loadDeviceItems clears and refills this same
     * instance, so refreshList only has to notify.
     */
    private val deviceItems = ArrayList<ContentSettingItem>()

    /**
     * Set by the status poll. It holds the status message only when that message contains
     * "cbl-code" and is null otherwise; a non-empty value ends the poll.
     */
    private var cblCode: String? = null
    /**
     * Holds the polling subscription, so it can be cleared as soon as a cbl-code arrives, which
     * also stops further ticks.
     */
    private val disposables = CompositeDisposable()

    /**
     * Set through setFragInfo. Its frameId is where follow-up screens are placed. Its deviceItem
     * is overwritten with the device looked up for each login, logout or language action.
     */
    private var fragInfo: DataFragInfo? = null

    fun getFragInfo(): DataFragInfo? = fragInfo

    /**
     * Must run after initView, because backButton and adapter are only assigned there; before
     * that, the safe calls attach nothing.
     */
    override fun bindSlots() {
        super.bindSlots()

        backButton?.setOnClickListener {
            onBackKeyDown()
        }

        adapter?.setOnItemClickListener(object : AlexaSettingLanguageAdapter2.OnItemClickListener {
            override fun onItemClick(position: Int, item: ContentSettingItem?) {
                if (item == null) return
                // OPTION_1 items get the sign-out dialog, and every other item type gets the login
                // dialog.
                if (item.item_type == SETTING_ITEM_TYPE.OPTION_1) {
                    requestSignOut(item)
                } else {
                    requestLogin(item)
                }
            }
        })
    }

    override fun initUtils() {
        super.initUtils()
    }

    /**
     * Looks up views from rootView, so onCreateView must inflate the layout first. It then builds
     * the option rows and the device rows and hands the device rows to the adapter.
     */
    override fun initView() {
        super.initView()

        toolBar = rootView?.findViewById(ResourceIds.collapsingToolbar)
        toolBar?.setTitleText(DrawableTextUtils.getDisplayString("jbl_Manage_Device"))
        toolBar?.setNavigationListener(object : CollapsingToolBar.NavigationListener {
            override fun onNext() = Unit
            override fun onBack() {
                this@FragAlexaManageDevice.onBackKeyDown()
            }
        })
        recyclerView = rootView?.findViewById(ResourceIds.recyclerView)
        emptyView = rootView?.findViewById(ResourceIds.emptyView)
        titleView = rootView?.findViewById(ResourceIds.titleText)
        backButton = rootView?.findViewById(ResourceIds.btnBack)

        titleView?.apply {
            text = DrawableTextUtils.getDisplayString("jbl_Manage_Device")
            typeface = FontManager.getInstance()
                .getTypeface(FontRes.titleFont)
        }

        adapter = activity?.let { AlexaSettingLanguageAdapter2(it) }
        loadOptionItems()
        loadDeviceItems()
        adapter?.setItems(deviceItems)

        recyclerView?.adapter = adapter
    }

    /**
     * Both the back button and the toolbar back action call this, so each close posts the
     * ContentSettingItemEvent before the page is popped.
     */
    override fun onBackKeyDown() {
        super.onBackKeyDown()
        EventBus.getDefault().post(ContentSettingItemEvent())
        PageNavigator.popBackStack(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Because the parent is null, the root element's layout_ attributes from the XML are not
        // applied against a container.
        rootView = inflater.inflate(ResourceIds2.fragAlexaManageDevice, null)
        // The order matters: initView assigns the views and the adapter that bindSlots then wires
        // up.
        initView()
        bindSlots()
        initUtils()
        return rootView
    }

    override fun onResume() {
        super.onResume()
        activity?.let { activity ->
            NavigationBarUtils.setNavigationBarColor(activity)
        }
    }

    fun setFragInfo(fragInfo: DataFragInfo?) {
        this.fragInfo = fragInfo
    }

    /**
     * Nulling the field lets the show methods build a new dialog. Both listener callbacks also
     * route here, so a repeated call finds null and does nothing.
     */
    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Listener for the sign-out dialog. It holds the fragment explicitly and binds the created
     * view as type 3, the sign-out confirmation.
     */
    private class DialogCallback(
        private val item: ContentSettingItem?,
        private val manager: FragAlexaManageDevice
    ) : BatteryStatusRsp.Listener {

        override fun onKey(type: Int, keyCode: Int, event: KeyEvent?) {
            manager.dismissDialog()
        }

        override fun onDismiss() {
            manager.dismissDialog()
        }

        override fun onViewCreated(view: View?) {
            item?.let { manager.bindDialogView(3, view, it) }
        }
    }

    /**
     * If a dialog is still held, it is shown again as it was built, so its views stay bound to the
     * item it was created with. Type 2 binds the login prompt.
     */
    private fun showLoginDialog(item: ContentSettingItem) {
        if (dialog == null) {
            dialog = BatteryStatusRsp(activity)
                .setContentLayout(ResourceIds2.dialogAlexaLogin)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setListener(object : BatteryStatusRsp.Listener {
                    override fun onKey(type: Int, keyCode: Int, event: KeyEvent?) {
                        dismissDialog()
                    }

                    override fun onDismiss() {
                        dismissDialog()
                    }

                    override fun onViewCreated(view: View?) {
                        bindDialogView(2, view, item)
                    }
                })
        }
        dialog?.show()
    }

    /**
     * Follows the same reuse rule as showLoginDialog, but uses DialogCallback, so the view is
     * bound as type 3 for the given item.
     */
    private fun showSignOutDialog(item: ContentSettingItem) {
        if (dialog == null) {
            dialog = BatteryStatusRsp(activity)
                .setContentLayout(ResourceIds2.dialogAlexaSignOut)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setListener(DialogCallback(item, this))
        }
        dialog?.show()
    }

    /**
     * Fills a dialog once its view exists. Type 1 is the status list, 2 is the login prompt and 3
     * is the sign-out confirmation. Any other value sets an empty title and binds nothing else.
     */
    private fun bindDialogView(dialogType: Int, view: View?, item: ContentSettingItem) {
        // The dialog layouts use different title ids, so dialogTitle is tried first and title
        // second.
        var titleView = view?.findViewById<TextView>(ResourceIds.dialogTitle)
        if (titleView == null) {
            titleView = view?.findViewById<TextView>(ResourceIds.title)
        }

        titleView?.apply {
            text = when (dialogType) {
                1 -> DrawableTextUtils.getDisplayString("jbl_Edit")
                2 -> DrawableTextUtils.getDisplayString("jbl_Amazon_Alexa")
                3 -> DrawableTextUtils.getDisplayString("jbl_Would_you_like_to_Sign_Out_")
                else -> ""
            }
            typeface = FontManager.getInstance().getTypeface(FontRes.dialogFont)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(DrawableIds.dialogTextSize))
        }
        val closeButton = view?.findViewById<ImageView>(ResourceIds.closeIcon)
        closeButton?.apply {
            setOnClickListener {
                dismissDialog()
            }
        }
        when (dialogType) {
            1 -> {
                val rv = view?.findViewById<RecyclerView>(ResourceIds.recyclerView)
                val adapter = activity?.let { AlexaStatusAdapter(it) }
                adapter?.setItems(optionItems)

                rv?.adapter = adapter
                adapter?.setOnItemClickListener(object : AlexaStatusAdapter.OnStatusItemClickListener {
                    override fun onItemClick(pos: Int, i: ContentSettingItem?) {
                        dismissDialog()
                        // The dialog is dismissed first, and the follow-up action is posted
                        // through uihd instead of running inside this click callback.
                        uihd.post {
                            handleStatusClick(i, item, this@FragAlexaManageDevice)
                        }
                    }
                })
            }
            // Login prompt: sets the subtitle, the Alexa logo and a login button whose background
            // is a state drawable built from the normal and pressed theme colors.
            2 -> {
                val subTitle = view?.findViewById<TextView>(ResourceIds.dialogSubtitle)
                if (subTitle != null) {
                    subTitle.text = DrawableTextUtils.getDisplayString("jbl_Login_your_Alexa_account_to_start_using_Alexa_MRM_")
                    subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(DrawableIds.dialogTextSize))

                    subTitle.typeface = FontManager.getInstance().getTypeface(FontRes.dialogFont)
                }
                val image = view?.findViewById<ImageView>(ResourceIds.alexaLogo)
                image?.apply {
                    setImageDrawable(DrawableTextUtils.getDrawable("jbl_one_amazon_alexa_logo"))
                }

                val loginBtn = view?.findViewById<Button>(ResourceIds.btnLoginAlexa)
                if (loginBtn != null) {
                    loginBtn.text = DrawableTextUtils.getDisplayString("jbl_LOGIN_ALEXA")
                    val bg = DrawableTextUtils.createStateDrawableWithApp(
                        "btn_background_bg_s1",
                        ThemeColors.buttonColor,
                        "btn_background_bg_s1",
                        ThemeColors.buttonPressedColor
                    )
                    loginBtn.typeface = FontManager.getInstance().getTypeface(FontRes.dialogFont)
                    loginBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(DrawableIds.buttonTextSize))
                    loginBtn.background = bg
                    // openLoginWebView adds the new screen only when fragInfo has a frameId;
                    // without one, the click just closes the dialog.
                    loginBtn.setOnClickListener {
                        dismissDialog()
                        uihd.post {
                            openLoginWebView(item, this@FragAlexaManageDevice)
                        }
                    }
                }
            }

            // Sign-out confirmation. The divider icon and the close button are hidden, so the
            // dialog closes through Cancel, Sign Out, or the dialog's key and dismiss callbacks.
            3 -> {
                val btnLogout = view?.findViewById<Button>(ResourceIds.btnSignOut)
                val btnCancel = view?.findViewById<Button>(ResourceIds.btnCancel)
                val divider = view?.findViewById<ImageView>(ResourceIds.dialogIcon)

                if (btnLogout != null) {
                    btnLogout.typeface = FontManager.getInstance().getTypeface(FontRes.dialogFont)
                    btnLogout.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(DrawableIds.buttonTextSize))
                    btnLogout.text = DrawableTextUtils.getDisplayString("jbl_SIGN_OUT")
                    btnLogout.background = DrawableTextUtils.createColoredDrawable(
                        "btn_background_bg_s1",
                        ThemeColors.buttonColor,
                        ThemeColors.buttonPressedColor
                    )
                }
                if (btnCancel != null) {
                    btnCancel.typeface = FontManager.getInstance().getTypeface(FontRes.dialogFont)
                    btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(DrawableIds.buttonTextSize))
                    btnCancel.text = DrawableTextUtils.getDisplayString("jbl_CANCEL")
                }
                divider?.visibility = View.GONE
                closeButton?.visibility = View.GONE
                ViewTouchUtils.setPressAlphaFeedback(btnCancel)
                ViewTouchUtils.setPressAlphaFeedback(btnLogout)
                btnCancel?.setOnClickListener {
                    dismissDialog()
                }

                // The dialog is dismissed before logoutDevice turns on the loading indicator and
                // sends the request.
                btnLogout?.setOnClickListener {
                    dismissDialog()
                    logoutDevice(item)
                }
            }
        }
    }

    /**
     * Shows loading, resolves the device from the item's uuid into fragInfo, and asks the device
     * at its IP to log out of CBL. A response whose value is "0" starts the status poll; any other
     * value, or an error, hides loading through onAuthResult(false).
     */
    private fun logoutDevice(item: ContentSettingItem) {
        showLoading(true)
        val device = DeviceManager.getInstance().getDeviceByUuid(item.uuid)
        fragInfo?.deviceItem = device
        // If fragInfo, the device for that uuid or its IP is missing, the method ends here and
        // hides loading again.
        val ip = fragInfo?.deviceItem?.IP ?: return showLoading(false)
        // lifeOnMain ties the request to this fragment's lifecycle and delivers the result on the
        // main thread.
        ServerConfig.cblLogout(ip).lifeOnMain(this).subscribe(
            {
                val bean = JsonUtils.fromJson(it, AlexaCBLLogoutResponse::class.java)
                AppLogger.d("AMAZON-ALEXA", "logout status $bean")
                if (bean.value == "0") {
                    pollCblCode(item)
                } else {
                    onAuthResult(false)
                }
            },
            {
                AppLogger.d("AMAZON-ALEXA", "logout status failed. ${it?.localizedMessage}")
                onAuthResult(false)
            }
        )
    }

    // Polls the CBL status every 5 seconds, six times at most, until a cbl-code shows up.
    private fun pollCblCode(item: ContentSettingItem) {
        // intervalRange(0, 6, 0, 5) on the io scheduler emits 0 through 5 at 0, 5, 10, 15, 20 and
        // 25 seconds, so the call value in the log runs from 0 to 5. Each tick sends its own
        // getCblStatus request.
        disposables.add(
            Flowable.intervalRange(0, 6, 0, 5, TimeUnit.SECONDS, Schedulers.io())
                .doOnComplete {
                    onAuthResult(false)
                }
                .life(this)
                .subscribe { call ->
                    val ip = fragInfo?.deviceItem?.IP ?: return@subscribe
                    ServerConfig.getCblStatus(ip).life(this).subscribe(
                        {
                            val bean = JsonUtils.fromJson(it, AlexaCBLStatusResponse::class.java)
                            AppLogger.log("AMAZON-ALEXA", "getCBLCode$call status:$bean")
                            // A msg containing "cbl-code" is kept whole as cblCode. Any other msg,
                            // or a null msg, sets cblCode to null, so this tick changes nothing.
                            cblCode = bean.msg?.takeIf { (it.contains("cbl-code")) }
                            // On success, the item is switched to OPTION_2 with the Enable
                            // sub-description, so a later tap opens the login dialog. The item is
                            // then pushed to AlexaServiceHelper and a list rebuild is posted.
                            if (cblCode.isNullOrEmpty().not()) {
                                onAuthResult(true)
                                item.sub_desc = DrawableTextUtils.getDisplayString("jbl_Enable")
                                item.item_type = SETTING_ITEM_TYPE.OPTION_2
                                AlexaServiceHelper.updateItem(item)
                                AlexaServiceHelper.refreshItem(item)
                                scheduleRefresh()
                                // Clearing disposes the interval, so no further ticks run and
                                // doOnComplete never reports a failure after a success.
                                disposables.clear()
                            }
                        },
                        {
                            // A failed status request hides loading but does not cancel the range,
                            // so later ticks still poll.
                            onAuthResult(false)
                        }
                    )
                }
        )
    }

    /**
     * Stores the device for item.uuid in fragInfo and gives that same fragInfo to the web view
     * fragment, which is added into fragInfo.frameId. The tag argument is this fragment.
     */
    private fun openLoginWebView(item: ContentSettingItem, tag: FragAlexaManageDevice) {
        val device = DeviceManager.getInstance().getDeviceByUuid(item.uuid)
        fragInfo?.deviceItem = device
        val fragment = AlexaLoginWebViewFragment().apply {
            setFragInfo(tag.fragInfo)
        }

        fragInfo?.frameId?.let {
            PageNavigator.addFragment(
                activity,
                it,
                fragment,
                false
            )
        }
    }

    private fun showLoading(show: Boolean) {
        ZentaliaApplication.instance.toggleLoadingDialog(activity, show, "")
    }

    /**
     * Reached from the type 1 status list. The OPTION_1 row opens VoiceLanguageSettingFragment in
     * mode 1 for the parent item's device; any other row, or a null item, opens the sign-out
     * dialog for the parent item.
     */
    private fun handleStatusClick(
        item: ContentSettingItem?,
        parentItem: ContentSettingItem,
        tag: FragAlexaManageDevice
    ) {
        if (item?.item_type == SETTING_ITEM_TYPE.OPTION_1) {
            // This local shadows the item parameter and holds the resolved device, not a setting
            // row.
            val item = DeviceManager.getInstance().getDeviceByUuid(parentItem.uuid)
            tag.getFragInfo()?.deviceItem = item
            val fragment = VoiceLanguageSettingFragment().apply {

                dataFragInfo = tag.getFragInfo()
                mode = 1
            }
            tag.getFragInfo()?.frameId?.let {
                PageNavigator.replaceFragment(
                    tag.activity,
                    it,
                    fragment,
                    true
                )
            }
        } else {
            requestSignOut(parentItem)
        }
    }

    /**
     * Always hides loading. Only success notifies PlayStatusNotifier, which is given an empty
     * status string.
     */
    fun onAuthResult(success: Boolean) {
        showLoading(false)
        if (success) {
            PlayStatusNotifier.getInstance().notifyStatus("")
        }
    }

    private fun requestLogin(item: ContentSettingItem) {
        showLoginDialog(item)
    }

    private fun requestSignOut(item: ContentSettingItem) {
        showSignOutDialog(item)
    }

    /**
     * Rebuilds the two status-dialog rows. Clearing first keeps repeated calls from adding
     * duplicates.
     */
    private fun loadOptionItems() {
        optionItems.clear()
        optionItems += AlexaStatusItem().apply {
            title = DrawableTextUtils.getDisplayString("alexa_Choose_Alexa_Language")
            item_type = SETTING_ITEM_TYPE.OPTION_1
            bvisibleMore = true
            icon_more_name = "component_svg_icon_arrow_forward_square"
        }
        optionItems += AlexaStatusItem().apply {
            title = DrawableTextUtils.getDisplayString("jbl_Sign_out_Alexa")
            item_type = SETTING_ITEM_TYPE.OPTION_2
            bvisibleMore = true
            icon_more_name = "jbl_icon_alexa_logout"
        }
    }

    /**
     * refreshList is posted through uihd instead of being called directly from the status
     * callback.
     */
    private fun scheduleRefresh() {
        uihd.post {
            refreshList()
        }
    }

    /**
     * Refills deviceItems in place, then notifies the adapter that received that list in initView.
     */
    private fun refreshList() {
        loadDeviceItems()

        adapter?.notifyDataSetChanged()
    }

    /**
     * Example: 2 enabled devices and 1 available device give 5 rows: the Enabled header, the two
     * enabled devices, the Available header and the one available device. An empty group adds no
     * header, so with no devices at all the list is empty.
     */
    private fun loadDeviceItems() {
        deviceItems.clear()

        if (AlexaServiceHelper.getEnabledDevices().size > 0) {
            deviceItems.add(createSectionHeader(true))
            deviceItems.addAll(AlexaServiceHelper.getEnabledDevices())
        }

        if (AlexaServiceHelper.getAvailableDevices().size > 0) {
            deviceItems.add(createSectionHeader(false))
            deviceItems.addAll(AlexaServiceHelper.getAvailableDevices())
        }
    }

    /**
     * Headers are ordinary rows with type NONE and a blank background name. The enabled flag picks
     * the Enabled devices title; otherwise the Available devices title is used.
     */
    private fun createSectionHeader(enabled: Boolean): ContentSettingItem {
        if (enabled) {
            val groupItem = ContentSettingItem()
            groupItem.title = DrawableTextUtils.getDisplayString("jbl_Enabled_devices")
            groupItem.item_type = SETTING_ITEM_TYPE.NONE
            groupItem.strBGName = ""
            return groupItem
        }
        val groupItem = ContentSettingItem()
        groupItem.title = DrawableTextUtils.getDisplayString("jbl_Available_devices")
        groupItem.item_type = SETTING_ITEM_TYPE.NONE
        groupItem.strBGName = ""
        return groupItem
    }
}
