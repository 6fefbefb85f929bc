/*
 * Shows Chromecast built-in devices in two sections, available and enabled, and runs a two-step
 * dialog flow: first enable the service on a device, then ask whether to share usage stats.
 * allItems is rebuilt from availableItems and enabledItems, with a header row before each
 * non-empty section, and the adapter shows it. Tapping a row opens the enable dialog. Its confirm
 * button sends a permission request, and that request's reply, success or failure, opens the
 * help-improve dialog, whose answer goes out through setChromecastOptIn. Toggling a row's switch
 * skips the dialogs and sends the opt-in value directly, and pendingOptIn and optInValue tell
 * setChromecastOptIn's reply which of the two paths it belongs to.
 */
package com.galsaza.view.pagesmsccontent.menu_settings

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config2.ThemeColors
import app.ids.DrawableIds
import app.ids.FontRes
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.ids.StringIds
import app.upnp.DeviceManager
import app.util.DrawableTextUtils
import app.util.ResourceIdHelper
import com.quavorio.widget.CollapsingToolBar
import com.zalsabex.font.FontManager
import com.galsaza.action.ActionCallback
import com.galsaza.action.DeviceSettingRequests
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.ContentSettingItemEvent
import com.galsaza.utils.ClickableTextHelper
import com.galsaza.utils.GsonUtils
import com.galsaza.utils.HtmlUtils
import com.galsaza.utils.NavigationBarUtils
import com.galsaza.utils.ProjectConfig
import com.galsaza.utils.ViewTouchUtils
import com.galsaza.view.dlg.BatteryStatusRsp
import com.galsaza.view.pagesdevcenter.devicesetting.JBLC4aPermissionStatus
import app.notify.ChromecastOptInProps
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import com.galsaza.view.pagesmsccontent.PageNavigator
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus
import logging.AppLogger

/**
 * Overrides the initView, bindSlots and initUtils hooks of FragTabBackBase and calls them itself
 * from onCreateView.
 */
class ChromecastBuiltInManageDeviceFragment : FragTabBackBase() {
    private var contentView: View? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: ChromecastBuiltInManageDeviceAdapter? = null
    private var toolBar: CollapsingToolBar? = null
    /**
     * The one open dialog, if any. Both dialog builders share this slot, and dismissDialog sets it
     * back to null so the next show call builds a fresh dialog bound to the new item.
     */
    private var dialog: BatteryStatusRsp? = null
    /**
     * The flat list given to the adapter: section headers plus device rows, cleared and refilled
     * in place by rebuildItemList.
     */
    private var allItems: ArrayList<ContentSettingItem> = ArrayList()
    /**
     * Devices with the service on. Each gets an opt-in query from refreshOptInStatus, and a device
     * moves here from availableItems when enabling succeeds.
     */
    private var enabledItems: ArrayList<ContentSettingItem> = ArrayList()
    private var availableItems: ArrayList<ContentSettingItem> = ArrayList()
    /**
     * Sent by setChromecastOptIn and compared with "true" when its reply arrives, so it must hold
     * the intended value before each request.
     */
    private var optInValue: String? = "true"
    /**
     * True when a request comes from a row's switch, false when it comes from the dialogs.
     * setChromecastOptIn's success handler reads it at reply time, not send time, and treats null
     * like false.
     */
    private var pendingOptIn: Boolean? = false

    /**
     * Any open dialog is dismissed first. A non-null dialog would otherwise be reused, so
     * without this the enable dialog would be shown again instead of this one.
     */
    private fun showHelpImproveDialog(item: ContentSettingItem) {
        if (this.dialog != null) {
            dismissDialog()
        }
        if (this.dialog == null) {
            this.dialog = BatteryStatusRsp(activity)
                .setContentLayout(ResourceIds2.dialogServiceIntro)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setListener(object : BatteryStatusRsp.Listener {
                    override fun onKey(type: Int, keyCode: Int, event: KeyEvent?) {
                        // Not handled
                    }

                    override fun onDismiss() {
                        // Not handled
                    }

                    override fun onViewCreated(rootView: View?) {
                        bindHelpImproveDialog(rootView, item)
                    }
                })
        }
        if (this.dialog != null) {
            this.dialog!!.show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.contentView = inflater.inflate(ResourceIds2.fragmentManageDevice, null)
        AppLogger.d(
            "UI",
            "page=" + ChromecastBuiltInManageDeviceFragment::class.java.simpleName + ":onCreate"
        )
        // initView must run before bindSlots, because initView creates the adapter and bindSlots
        // attaches the listener to it. In the other order the adapter is still null and the
        // listener is silently skipped.
        initView()
        bindSlots()
        initUtils()
        return this.contentView
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so the navigation bar color is set again whenever this page
        // comes back into view.
        activity?.let { NavigationBarUtils.setNavigationBarColor(it) }
    }

    override fun initView() {
        super.initView()
        this.toolBar = this.contentView?.findViewById(ResourceIds.toolBar)
        this.toolBar?.setNavigationListener(object : CollapsingToolBar.NavigationListener {
            override fun onNext() {
                // Not handled
            }

            override fun onBack() {
                onBackKeyDown()
            }
        })

        this.recyclerView = this.contentView?.findViewById(ResourceIds.deviceList)
        this.adapter = ChromecastBuiltInManageDeviceAdapter(activity)

        // The list is built before setItems so the adapter receives the sections.
        // refreshOptInStatus then starts one query per enabled device, and each reply finds its
        // row in allItems.
        this.rebuildItemList()
        this.refreshOptInStatus()
        this.adapter?.setItems(this.allItems)

        this.recyclerView?.adapter = this.adapter
    }

    override fun initUtils() {
        super.initUtils()
    }

    override fun bindSlots() {
        super.bindSlots()
        this.adapter?.setListener(object : ChromecastBuiltInManageDeviceAdapter.OnItemActionListener {
            override fun onItemClick(pos: Int, item: ContentSettingItem?) {
                // False marks the dialog path, so a later successful opt-in rebuilds the whole
                // list instead of updating a single row.
                setPendingOptIn(false)
                item?.let {
                    showEnableDialog(it)
                }
            }

            override fun onOptionChanged(isChecked: Boolean, item: ContentSettingItem?) {
                // True marks the switch path, so the success reply only updates this row's switch.
                // Unchecked sends "false" and checked sends "true", both through
                // setChromecastOptIn. A null item sends nothing but still leaves optInValue
                // changed.
                setPendingOptIn(true)
                if (!isChecked) {
                    setOptInValue("false")
                    item?.let {
                        setChromecastOptIn(it)
                    }
                    return
                }
                setOptInValue("true")
                item?.let {
                    setChromecastOptIn(it)
                }
            }
        })
    }

    override fun onBackKeyDown() {
        super.onBackKeyDown()
        // A ContentSettingItemEvent is posted on the default EventBus before this page is popped
        // off the back stack.
        EventBus.getDefault().post(ContentSettingItemEvent())
        PageNavigator.popBackStack(activity)
    }

    /**
     * Any open dialog is dismissed first, so a new dialog is always bound to this item.
     */
    private fun showEnableDialog(item: ContentSettingItem) {
        dismissDialog()
        if (this.dialog == null) {
            this.dialog = BatteryStatusRsp(activity)
                .setContentLayout(ResourceIds2.dialogServiceIntro)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setListener(object : BatteryStatusRsp.Listener {
                    override fun onKey(type: Int, keyCode: Int, event: KeyEvent?) {
                        // Not handled
                    }

                    override fun onDismiss() {
                        // Not handled
                    }

                    override fun onViewCreated(rootView: View?) {
                        bindEnableDialog(rootView, item)
                    }
                })
        }
        if (this.dialog != null) {
            this.dialog!!.show()
        }
    }

    /**
     * Fills the shared dialogServiceIntro layout for the enable step: title, close icon,
     * description, a terms line with two links, a hint to enable later, and a confirm button that
     * starts enableChromecastService. Each view lookup is null-checked, so a view the layout lacks
     * is simply skipped.
     */
    private fun bindEnableDialog(rootView: View?, item: ContentSettingItem) {
        val tvTitle = rootView?.findViewById<TextView>(ResourceIds.dialogTitle)
        tvTitle?.text = DrawableTextUtils.getDisplayString("jbl_Chromecast_Built_In")
        // Pixels, which matches getDimension returning pixels.
        tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(DrawableIds.bodyTextSize))
        tvTitle?.typeface = FontManager.getInstance().getTypeface(FontRes.titleFont)

        val ivClose = rootView?.findViewById<ImageView>(ResourceIds.dialogClose)
        ivClose?.setOnClickListener { view -> dismissEnableDialog(view) }

        val tvDesc = rootView?.findViewById<TextView>(ResourceIds.dialogDescription)
        tvDesc?.text = DrawableTextUtils.getDisplayString("jbl_stream_music_from_hundreds_of_apps_to_your_products_via_chromecast_built_in")
        tvDesc?.typeface = FontManager.getInstance().getTypeface(FontRes.bodyFont)

        val tvTerms = rootView?.findViewById<TextView>(ResourceIds.dialogTerms)
        if (tvTerms != null) {
            val tempKeys = arrayOf(
                DrawableTextUtils.getDisplayString("jbl___Google_Terms_Of_Service__"),
                DrawableTextUtils.getDisplayString("jbl___Privacy_Policy__")
            )
            val tempDesc = DrawableTextUtils.getDisplayString("jbl_Agree_with___Google_Terms_Of_Service___and___Privacy_Policy___to_start_using_Chromecast_built_in_")
            val clickableHelper = ClickableTextHelper()
            clickableHelper.setText(tempDesc)
            clickableHelper.setUnderline(true)
            clickableHelper.setTypeface(FontManager.getInstance().getTypeface(FontRes.titleFont))
            // openPrivacyOrTermsLink treats index 0 as the terms link and 1 as the privacy link,
            // the same order as tempKeys, so the two must change together.
            clickableHelper.setKeywords(tempKeys, ZentaliaApplication.instance.getColor(StringIds.linkColor))
            tvTerms.typeface = FontManager.getInstance().getTypeface(FontRes.bodyFont)
            clickableHelper.setIndexedClickListener { index -> this.openPrivacyOrTermsLink(index) }
            tvTerms.text = clickableHelper.getSpannable()
            // Transparent, so tapping a link span shows no highlight.
            tvTerms.highlightColor = Color.TRANSPARENT
            tvTerms.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(DrawableIds.bodyTextSize))
            // LinkMovementMethod lets the clickable spans receive taps; without it the links are
            // drawn but do nothing.
            tvTerms.movementMethod = LinkMovementMethod.getInstance()
        }

        val tvLater = rootView?.findViewById<TextView>(ResourceIds.dialogHint)
        if (tvLater != null) {
            // Both dialogs inflate the same layout. This one sets the hint visible and the help
            // dialog sets it gone, so neither depends on the layout's default.
            tvLater.visibility = View.VISIBLE
            val nameKey = DrawableTextUtils.getDisplayString("text_here")
            val tempDesc = DrawableTextUtils.getDisplayString("tap_here_to_enable_later")
            val tempColor = ZentaliaApplication.instance.getColor(StringIds.linkColor)
            val clickableHelper = ClickableTextHelper()
            clickableHelper.setText(tempDesc)
            clickableHelper.setKeyword(nameKey, tempColor)
            clickableHelper.setTypeface(FontManager.getInstance().getTypeface(FontRes.titleFont))
            // Tapping the keyword only closes the dialog. No request is sent and the device stays
            // in the available section.
            clickableHelper.setSpanClickListener { dismissDialogOnTap() }
            tvLater.text = clickableHelper.getSpannable()
            tvLater.typeface = FontManager.getInstance().getTypeface(FontRes.bodyFont)
            tvLater.setTextColor(
                ContextCompat.getColor(
                    ZentaliaApplication.instance,
                    StringIds.hintTextColor
                )
            )
            tvLater.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(DrawableIds.bodyTextSize))
            tvLater.alpha = 0.8f
            tvLater.movementMethod = LinkMovementMethod.getInstance()
        }

        val ivSplash = rootView?.findViewById<ImageView>(ResourceIds.dialogIcon)
        if (ivSplash != null) {
            // The icon stays hidden in both dialogs, even though a drawable is set on it.
            ivSplash.visibility = View.GONE
            ivSplash.setImageDrawable(DrawableTextUtils.getDrawable("jbl_icon_stream_service"))
        }

        val btnAct = rootView?.findViewById<Button>(ResourceIds.dialogConfirm)
        if (btnAct != null) {
            btnAct.text = DrawableTextUtils.getDisplayString("jbl_ENABLE_SERVICE")
            // The same background asset is used for both states, told apart only by the normal and
            // pressed theme colors.
            val createdDrawable = DrawableTextUtils.createStateDrawableWithApp(
                "btn_background_bg_s1",
                ThemeColors.buttonNormal,
                "btn_background_bg_s1",
                ThemeColors.buttonPressed
            )
            btnAct.typeface = FontManager.getInstance().getTypeface(FontRes.buttonFont)
            btnAct.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(DrawableIds.buttonTextSize))
            btnAct.background = createdDrawable
            // enableAndDismiss starts the request and closes this dialog. The next dialog is
            // opened by the request's reply.
            btnAct.setOnClickListener { view -> enableAndDismiss(item, view) }
        }
    }

    /**
     * Fills the same layout for the help-improve step: a description with a "Learn more" link and
     * a trailing icon, the hint hidden, a confirm button that sends opt-in "true", and a cancel
     * button that sends nothing.
     */
    private fun bindHelpImproveDialog(rootView: View?, item: ContentSettingItem) {
        val tvTitle = rootView?.findViewById<TextView>(ResourceIds.dialogTitle)
        tvTitle?.text = DrawableTextUtils.getDisplayString("jbl_Help_Improve_Chromecast")
        tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(DrawableIds.bodyTextSize))
        tvTitle?.typeface = FontManager.getInstance().getTypeface(FontRes.titleFont)

        val ivClose = rootView?.findViewById<ImageView>(ResourceIds.dialogClose)
        ivClose?.setOnClickListener { view -> dismissHelpDialog(view) }

        val tvDesc = rootView?.findViewById<TextView>(ResourceIds.dialogDescription)
        if (tvDesc != null) {
            tvDesc.visibility = View.VISIBLE
            val tempKeys = arrayOf(DrawableTextUtils.getDisplayString("jbl_Learn_more"))
            val tempDesc = DrawableTextUtils.getDisplayString("jbl_SDo_you_want_to_help_improve_everyone_s_experience_by_sharing_device_stats_and_crash_reports_with_Go")
            // If the localized text holds a format specifier, it is filled with the empty argument
            // so no placeholder shows.
            val displayStr = String.format(tempDesc, "")
            val tempColor = ZentaliaApplication.instance.getColor(StringIds.linkColor)
            val clickableHelper = ClickableTextHelper()
            clickableHelper.setText(displayStr)
            clickableHelper.setUnderline(false)
            clickableHelper.setTypeface(FontManager.getInstance().getTypeface(FontRes.titleFont))
            clickableHelper.setKeywords(tempKeys, tempColor)
            tvDesc.typeface = FontManager.getInstance().getTypeface(FontRes.bodyFont)
            clickableHelper.setIndexedClickListener { index -> this.openLearnMoreLink(index) }

            val spotifyIconId = ResourceIdHelper.getDrawableId("jbl_icon_spotify_link")
            // The src holds the drawable's resource id as text. Html.fromHtml hands that source to
            // the image getter from HtmlUtils, which is built with the link color.
            val imgTag = " <img src='$spotifyIconId'/> "
            // The spannable is set first and the icon is appended after it, so the icon follows
            // the "Learn more" text and the existing spans are kept.
            tvDesc.text = clickableHelper.getSpannable()
            tvDesc.append(
                Html.fromHtml(
                    String.format("%s", imgTag),
                    HtmlUtils.createTintedImageGetter(
                        activity,
                        tempColor
                    ),
                    null as Html.TagHandler?
                )
            )
            tvDesc.highlightColor = Color.TRANSPARENT
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(DrawableIds.bodyTextSize))
            tvDesc.movementMethod = LinkMovementMethod.getInstance()
        }

        val tvLater = rootView?.findViewById<TextView>(ResourceIds.dialogHint)
        if (tvLater != null) {
            tvLater.visibility = View.GONE
        }

        val ivSplash = rootView?.findViewById<ImageView>(ResourceIds.dialogIcon)
        if (ivSplash != null) {
            ivSplash.visibility = View.GONE
            ivSplash.setImageDrawable(DrawableTextUtils.getDrawable("jbl_icon_stream_service"))
        }

        val btnAct = rootView?.findViewById<Button>(ResourceIds.dialogConfirm)
        btnAct?.let { button ->
            button.text = DrawableTextUtils.getDisplayString("jbl_YES__I_M_IN")
            // One color for both normal and pressed, so this confirm button shows no pressed tint,
            // unlike the enable dialog's button.
            val defaultColor = ZentaliaApplication.instance.getColor(StringIds.buttonBackground)
            button.background = DrawableTextUtils.createStateDrawableWithApp(
                "btn_background_bg_s1",
                defaultColor,
                "btn_background_bg_s1",
                defaultColor
            )
            button!!.typeface = FontManager.getInstance().getTypeface(FontRes.buttonFont)
            button!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(DrawableIds.buttonTextSize))
            button!!.setTextColor(ThemeColors.buttonText)

            button!!.setOnClickListener { view -> optInAndDismiss(item, view) }
        }

        rootView?.findViewById<Button>(ResourceIds.dialogCancel)?.let { button2 ->
            button2.visibility = View.VISIBLE
            button2.typeface = FontManager.getInstance().getTypeface(FontRes.buttonFont)
            button2.text = DrawableTextUtils.getDisplayString("jbl_NO_THANKS")
            // With no background, ViewTouchUtils supplies the press feedback for this text-only
            // button.
            button2.background = null
            ViewTouchUtils.setPressAlphaFeedback(button2)
            button2.setOnClickListener { view -> cancelHelpImprove(view) }
        }
    }

    /**
     * Shows a loading dialog, looks up the device by uuid and sends "1" to its IP as the C4a
     * permission status. If the uuid matches no device, a null IP is passed on. Both reply paths
     * close the loading dialog and then open the help-improve dialog for the same item.
     */
    fun enableChromecastService(item: ContentSettingItem) {
        ZentaliaApplication.instance
            .showLoadingDialog(activity, 15000, DrawableTextUtils.getDisplayString(""))
        val uuid = DeviceManager.getInstance().getDeviceByUuid(item.uuid)
        val c4aCallback = object : ActionCallback {
            override fun onFailure(t: Throwable?) {
                ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null)
                AppLogger.d("Device-Setting", "setC4aPermission:Failed: " + (t?.getLocalizedMessage()))
                afterC4aPermission(item)
            }

            override fun onSuccess(content: String?) {
                AppLogger.d("Device-Setting", "setC4aPermission:Success: $content")
                // With no content the status is null, and TextUtils.equals(null, "0") is false, so
                // both lists stay as they are.
                val c4aStatus =
                    if (content != null) GsonUtils.instance.fromJson(
                        content,
                        JBLC4aPermissionStatus::class.java
                    ) else null as JBLC4aPermissionStatus?
                if (TextUtils.equals(c4aStatus?.error_code, "0")) {
                    item.item_type = SETTING_ITEM_TYPE.OPTION_1
                    enabledItems?.add(item)
                    availableItems?.remove(item)
                }
                ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null)
                afterC4aPermission(item)
            }

            // Both success and failure lead here, so the help-improve question is asked even when
            // enabling failed.
            private fun afterC4aPermission(item: ContentSettingItem) {
                this@ChromecastBuiltInManageDeviceFragment.showHelpImproveDialog(item)
            }
        }
        DeviceSettingRequests.setC4aPermissionStatus(uuid?.IP, "1", c4aCallback)
    }

    /**
     * Example: two available devices and one enabled device give [available header, a1, a2,
     * enabled header, e1], five rows, and an empty section gets no header. Enabled rows are made
     * unclickable here until queryOptInStatus hears back from their device.
     */
    private fun rebuildItemList() {
        if (this.allItems != null) {
            this.allItems!!.clear()
        }
        if (this.availableItems != null && this.availableItems!!.size > 0) {
            this.allItems!!.add(createHeaderItem(false))
            this.allItems!!.addAll(this.availableItems!!)
        }
        if (this.enabledItems != null && this.enabledItems!!.size > 0) {
            this.allItems!!.add(createHeaderItem(true))
            this.enabledItems!!.forEach { enabledItem ->
                enabledItem.bEnableClick = false
            }
            this.allItems!!.addAll(this.enabledItems!!)
        }
    }

    /**
     * Header rows are ContentSettingItems of type NONE, and only the enabled header gets a
     * sub_desc line.
     */
    private fun createHeaderItem(enabled: Boolean): ContentSettingItem {
        val sectionItem = ContentSettingItem()

        if (enabled) {
            sectionItem.title = DrawableTextUtils.getDisplayString("jbl_Enabled_devices")
            sectionItem.item_type = SETTING_ITEM_TYPE.NONE
            sectionItem.strBGName = ""
            sectionItem.sub_desc =
                DrawableTextUtils.getDisplayString("manage_device_enable_item_sub_title")
            return sectionItem
        }

        val headerItem = ContentSettingItem()
        headerItem.title = DrawableTextUtils.getDisplayString("jbl_Available_devices")
        headerItem.item_type = SETTING_ITEM_TYPE.NONE
        headerItem.strBGName = ""
        return headerItem
    }

    /**
     * Sends one getChromecastOptIn request per enabled device. Replies may arrive in any order,
     * and each one refreshes the whole adapter.
     */
    private fun refreshOptInStatus() {
        this.enabledItems?.forEach { item ->
            queryOptInStatus(item)
        }
    }

    private fun queryOptInStatus(item: ContentSettingItem) {
        val callback = object : ActionCallback {
            override fun onFailure(t: Throwable?) {
                AppLogger.d("Device-Setting", "makeDeviceGetChromecastOptIn:fail: $t")
                // indexOf gives -1 for an item no longer in allItems, and such a reply is ignored.
                // On failure the row still becomes clickable, with its optIn left as it was.
                val index = allItems.indexOf(item)
                if (index >= 0) {
                    item.bEnableClick = true
                    allItems[index] = item
                    adapter?.notifyDataSetChanged()
                }
            }

            override fun onSuccess(content: String?) {
                AppLogger.d("Device-Setting", "makeDeviceGetChromecastOptIn:Success: $content")
                val gsonInstance = GsonUtils.instance
                val optInResult = if (content != null) gsonInstance.fromJson(
                    content,
                    ChromecastOptInProps::class.java
                ) else null as ChromecastOptInProps?
                val index = allItems.indexOf(item)
                if (index >= 0) {
                    // Opt-in is true only if the device reports exactly "true". Any reply makes
                    // the row clickable.
                    item.optIn = TextUtils.equals(optInResult?.optIn, "true")
                    item.bEnableClick = true
                    allItems[index] = item
                    adapter?.notifyDataSetChanged()
                }
            }
        }

        // Uses item.ip directly, unlike the set requests, which look up the IP through
        // DeviceManager by uuid.
        DeviceSettingRequests.getChromecastOptIn(item.ip, callback)
    }

    private fun openPrivacyOrTermsLink(index: Int) {
        // An empty config value opens nothing, and any index other than 0 or 1 does nothing.
        if (index == 0) {
            val termsUrl = ProjectConfig.instance.getConfigValue("harmanbar_google_terms_url")
            if (!TextUtils.isEmpty(termsUrl)) {
                val intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse(termsUrl)
                }
                startActivity(intent)
                return
            }
            return
        }
        if (index == 1) {
            val privacyUrl = ProjectConfig.instance.getConfigValue("harmanbar_google_privacy_url")
            if (!TextUtils.isEmpty(privacyUrl)) {
                val intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse(privacyUrl)
                }
                startActivity(intent)
            }
        }
    }

    private fun dismissDialogOnTap() {
        dismissDialog()
    }

    private fun openLearnMoreLink(index: Int) {
        // The description has a single keyword, so only index 0 is handled. The intent starts only
        // when the learn-more URL is configured.
        if (index == 0) {
            val intent = Intent().apply {
                action = Intent.ACTION_VIEW
                val learnMoreUrl = ProjectConfig.instance.getConfigValue("harmanbar_learn_more_url")
                if (!TextUtils.isEmpty(learnMoreUrl)) {
                    data = Uri.parse(learnMoreUrl)
                    startActivity(this)
                }
            }
        }
    }

    /**
     * Setting the field to null is what makes the next showEnableDialog or showHelpImproveDialog
     * build a new dialog bound to its own item.
     */
    private fun dismissDialog() {
        if (this.dialog != null) {
            this.dialog?.dismiss()
            this.dialog = null
        }
    }

    /**
     * The request starts before this dialog closes. The help dialog then opens from the request's
     * reply, which first dismisses any dialog still open.
     */
    private fun enableAndDismiss(item: ContentSettingItem, view: View) {
        enableChromecastService(item)
        this.dismissDialog()
    }

    private fun dismissEnableDialog(view: View) {
        dismissDialog()
    }

    private fun dismissHelpDialog(view: View) {
        dismissDialog()
    }

    /**
     * The help dialog follows the enable dialog, which an item click opens with pendingOptIn set
     * to false, so a successful reply rebuilds the whole list rather than one row.
     */
    private fun optInAndDismiss(item: ContentSettingItem, view: View) {
        this.optInValue = "true"
        setChromecastOptIn(item)
        dismissDialog()
    }

    /**
     * Shows a loading dialog and sends optInValue to the device found by uuid. Either reply closes
     * the loading dialog and any open dialog, and only a success changes the list.
     */
    private fun setChromecastOptIn(item: ContentSettingItem) {
        ZentaliaApplication.instance
            .showLoadingDialog(activity, 30000, DrawableTextUtils.getDisplayString(""))
        val uuid = DeviceManager.getInstance().getDeviceByUuid(item.uuid)
        val callback = object : ActionCallback {
            override fun onFailure(t: Throwable?) {
                AppLogger.d("Device-Setting", "SetChromecastOptIn:Failed: " + t?.localizedMessage)
                ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null)
                dismissDialog()
            }

            override fun onSuccess(content: String?) {
                AppLogger.d("Device-Setting", "SetChromecastOptIn:Success: $content")
                ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null)
                dismissDialog()
                // On the switch path, the row's optIn follows the sent value and only that row is
                // notified, with the switch id as payload. On the dialog path, the list is
                // rebuilt, so a newly enabled device moves into the enabled section and its opt-in
                // is queried.
                if (pendingOptIn == true) {
                    val index = allItems.indexOf(item)
                    if (index >= 0) {
                        // Any value other than "true", null included, gives false.
                        item.optIn = optInValue == "true"
                        adapter?.notifyItemChanged(index, ResourceIds.optInSwitch)
                    }
                } else {
                    rebuildItemList()
                    refreshOptInStatus()
                    adapter?.notifyDataSetChanged()
                }
            }
        }
        DeviceSettingRequests.setChromecastOptIn(uuid?.IP, this.optInValue, callback)
    }

    /**
     * Declining sends no opt-in request but still rebuilds the list, so a device enabled just
     * before shows up under enabled devices.
     */
    private fun cancelHelpImprove(view: View) {
        dismissDialog()
        rebuildItemList()
        refreshOptInStatus()
        adapter?.notifyDataSetChanged()
    }

    /**
     * Accessors for pendingOptIn, the adapter and optInValue. Set pendingOptIn and optInValue
     * before calling setChromecastOptIn, because its reply reads these fields, not values captured
     * at send time.
     */
    fun getPendingOptIn(): Boolean? {
        return this.pendingOptIn
    }

    fun setPendingOptIn(pendingOptIn: Boolean?) {
        this.pendingOptIn = pendingOptIn
    }

    fun getAdapter(): ChromecastBuiltInManageDeviceAdapter? {
        return this.adapter
    }

    fun getOptInValue(): String? {
        return this.optInValue
    }

    fun setOptInValue(optInValue: String?) {
        this.optInValue = optInValue
    }
}
