/*
 * Shows a settings page of voice-assistant suggestions: a toolbar, a header and logo, a list of
 * four tappable entries and an open button. onCreateView inflates the layout into rootView and
 * then runs initView, bindSlots and initUtils in that order. initView must come first because it
 * finds the views and creates the adapter that bindSlots gives a click listener. Entry clicks and
 * the open button leave the app through view intents: they launch the installed assistant app,
 * open a web page or fall back to the app's store page. The visibility of the list and the open
 * button is set by tasks posted through uihd, and the open button is made to copy the list's
 * visibility.
 */
package com.galsaza.view.pagesmsccontent.menu_settings.jblone

import alexa.AlexaServiceHelper
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavorio.widget.CollapsingToolBar
import com.quavorio.widget.DotLoadingImageView
import com.zalsabex.font.FontManager
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DataFragInfo
import com.galsaza.model.DeviceItem
import com.galsaza.utils.NavigationBarUtils
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import com.galsaza.view.pagesmsccontent.PageNavigator
import com.galsaza.view.pagesmsccontent.menu_settings.ContentSettingItem
import com.galsaza.view.pagesmsccontent.menu_settings.SETTING_ITEM_TYPE
import logging.AppLogger
import app.ids.DrawableRes
import app.ids.FontRes
import res.LayoutIds
import app.ids.ResourceIds
import app.config2.ThemeColors
import ui.ViewUtils
import app.util.DrawableTextUtils

class FragAlexaThingsToTry : FragTabBackBase() {

    private var rootView: View? = null

    private var titleView: TextView? = null
    private var divider: View? = null
    private var headerText: TextView? = null
    private var logoView: ImageView? = null
    private var backButton: Button? = null
    private var openButton: Button? = null
    private var recyclerView: RecyclerView? = null
    private var loadingView: DotLoadingImageView? = null
    private var adapter: SettingsAdapter? = null
    /**
     * Entries handed to the adapter; buildSettingItems refills them on each initView, and
     * updateEllipseIcon reads them by index, which matches adapter positions.
     */
    private var settingItems = ArrayList<ContentSettingItem>()
    private var deviceItems = ArrayList<DeviceItem>()
    private var toolBar: CollapsingToolBar? = null


    /**
     * Passed on to FragAlexaManageDevice by the OPTION_1 click branch; its frameId picks the
     * container that fragment replaces, and when either value is null no navigation happens.
     */
    private var fragInfo: DataFragInfo? = null
    fun getFragInfo(): DataFragInfo? = fragInfo

    override fun initView() {
        super.initView()

        // Every lookup goes through rootView, so views are only found after onCreateView has
        // inflated it; before that each field stays null and the null-safe calls below do nothing.
        val root = rootView
        divider = root?.findViewById(ResourceIds.divider)
        headerText = root?.findViewById(ResourceIds.headerText)
        logoView = root?.findViewById(ResourceIds.logoView)
        loadingView = root?.findViewById(ResourceIds.loadingView)
        titleView = root?.findViewById(ResourceIds.titleView)
        backButton = root?.findViewById(ResourceIds.backButton)
        recyclerView = root?.findViewById(ResourceIds.recyclerView)
        openButton = root?.findViewById(ResourceIds.openButton)
        toolBar = root?.findViewById(ResourceIds.toolBar)

        toolBar?.setTitleText(DrawableTextUtils.getDisplayString("jbl_Amazon_Alexa"))

        // Toolbar back takes the same path as the hardware back key and the back button, ending in
        // onBackKeyDown.
        toolBar?.setNavigationListener(object : CollapsingToolBar.NavigationListener {
            override fun onBack() {
                onBackKeyDown()
            }

            override fun onNext() {
            }
        })


        // The arrow icon is tinted, given bounds from its own intrinsic size and placed at the
        // button's end; setCompoundDrawables draws nothing without bounds, and the left padding
        // uses the same width as the icon.
        val iconDrawable = DrawableTextUtils.getTintedDrawable("component_svg_icon_arrow_forward_square", Color.parseColor("#65FFFF"))
        iconDrawable?.setBounds(0, 0, iconDrawable.minimumWidth, iconDrawable.minimumHeight)
        iconDrawable?.let { openButton?.setCompoundDrawables(null,null,it,null) }
        openButton?.setPadding(iconDrawable!!.minimumWidth,0,0,0)
        openButton?.setOnClickListener { v -> onOpenAlexaClicked(v) }

        headerText?.apply {
            text = DrawableTextUtils.getDisplayString("jbl_Amazon_Alexa")
            setTextColor(ThemeColors.headerTextColor)
            typeface = FontManager.getInstance().getTypeface(FontRes.titleFont)
        }
        logoView?.setImageDrawable(DrawableTextUtils.getDrawable("jbl_one_amazon_alexa_logo"))

        // Items are built before setItems so the adapter receives all four entries;
        // updateAlexaStatus runs last because updateEllipseIcon notifies the adapter by position.
        buildSettingItems()
        adapter = activity?.let { SettingsAdapter(it) }
        adapter?.setItems(settingItems)
        recyclerView?.adapter = adapter
        recyclerView?.setHasFixedSize(true)
        recyclerView?.isNestedScrollingEnabled = false

        updateAlexaStatus()
    }


    /**
     * Clears and refills settingItems with four AlexaStatusItem entries in a fixed order: OPTION_2
     * at position 0, then OPTION_3, OPTION_4, and OPTION_5 at position 3. bindSlots switches on
     * the item_type set here, so reordering entries changes their positions but not their click
     * behaviour. Each entry hides the more icon with bvisibleMore = false while still naming one.
     */
    private fun buildSettingItems() {
        if (settingItems == null) {
            settingItems = ArrayList()
        } else {
            settingItems.clear()
        }

        val amazonItem = AlexaStatusItem()

        amazonItem.title = DrawableTextUtils.getDisplayString("jbl_Here_Are_Some_Things_You_Can_Say")
        amazonItem.item_type = SETTING_ITEM_TYPE.OPTION_2
        amazonItem.bvisibleMore = false
        amazonItem.icon_more_name = "component_svg_icon_arrow_forward_square"

        amazonItem.sub_desc = DrawableTextUtils.getDisplayString("jbl_Alexa__set_an_alarm_for_6_a_m__on_JBL_Soundbar_nAlexa__play_Taylor_Swift_on_JBL_Soundbar_nAlexa__nex")

        settingItems.add(amazonItem)

        val preferredItem = AlexaStatusItem()
        preferredItem.title = DrawableTextUtils.getDisplayString("jbl_Setup_A_Preferred_Speaker")
        preferredItem.item_type = SETTING_ITEM_TYPE.OPTION_3
        preferredItem.bvisibleMore = false
        preferredItem.icon_more_name = "component_svg_icon_arrow_forward_square"
        preferredItem.sub_desc = DrawableTextUtils.getDisplayString("jbl_Alexa_Preferred_Speaker_are_super_convenient_since_they_don_t_require_any_additional_commands_for_th")
        // strOtherTxt holds an extra label text; the last entry sets it to an empty string
        // instead.
        preferredItem.strOtherTxt = DrawableTextUtils.getDisplayString("jbl_Learn_More")

        settingItems.add(preferredItem)

        val groupItem = AlexaStatusItem()
        groupItem.title = DrawableTextUtils.getDisplayString("jbl_Setup_Alexa_Multi_Room_Music_")
        groupItem.item_type = SETTING_ITEM_TYPE.OPTION_4
        groupItem.bvisibleMore = false
        groupItem.icon_more_name = "component_svg_icon_arrow_forward_square"
        groupItem.sub_desc =
            DrawableTextUtils.getDisplayString("jbl_Alexa_Multi_Room_Music_feature_lets_you_play_the_same_music_on_JBL_One_products_and_Alexa_enabled_sp")
        groupItem.strOtherTxt = DrawableTextUtils.getDisplayString("jbl_Learn_More")

        settingItems.add(groupItem)

        val moreFeatIem = AlexaStatusItem()
        moreFeatIem.title = DrawableTextUtils.getDisplayString("jbl_More_Features")
        moreFeatIem.item_type = SETTING_ITEM_TYPE.OPTION_5
        moreFeatIem.bvisibleMore = false
        moreFeatIem.icon_more_name = "component_svg_icon_arrow_forward_square"
        moreFeatIem.sub_desc = DrawableTextUtils.getDisplayString("jbl_To_learn_more_and_access_additional_features__go_to_Amazon_Alexa_App_")
        moreFeatIem.strOtherTxt = ""

        settingItems.add(moreFeatIem)

    }


    /**
     * Applies theme colors and drawables; it runs after initView in onCreateView, so the view
     * fields it tints are already found.
     */
    override fun initUtils() {
        super.initUtils()

        // Root chrome
        val root = rootView
        titleView?.setTextColor(ThemeColors.textColor)
        divider?.setBackgroundColor(ThemeColors.dividerColor)

        val bgDraw = ZentaliaApplication.appResources.getDrawable(DrawableRes.pageBackground)
        bgDraw?.let { root?.background = it }

        // Back button tint/drawable
        val backDraw = DrawableTextUtils.createStateDrawableFromNames(
            ZentaliaApplication.instance,
            "svg_icon_rect_back", ThemeColors.normalColor,
            "svg_icon_rect_back", ThemeColors.pressedColor
        )
        // Bounds must be set before setCompoundDrawables, or the normal and pressed back icon is
        // not drawn.
        backDraw?.setBounds(0,0,backDraw.minimumWidth,backDraw.minimumHeight)
        backDraw?.let { backButton?.setCompoundDrawables(it, null, null, null) }

        // Lets the root fit system windows and styles the status bar with the theme color.
        ViewUtils.setFitsSystemWindows( rootView,true)
        ViewUtils.setStatusBarStyle(activity,  true,ThemeColors.statusBarColor)
    }

    override fun bindSlots() {
        super.bindSlots()
        backButton?.setOnClickListener { onBackClicked(it) }
        // The listener picks its action by item_type, not by position. Example: tapping position 1
        // gives OPTION_3 and opens a help page in whatever app handles view intents, while
        // position 0 (OPTION_2) falls through to else and does nothing.
        adapter?.setListener(object : SettingsAdapter.ItemActionListener {
            override fun onItemClick(pos: Int, item: ContentSettingItem) {
                when (item?.item_type) {
                    SETTING_ITEM_TYPE.OPTION_1->{
                        val manageFrag= FragAlexaManageDevice()
                        manageFrag.setFragInfo(getFragInfo())
                        getFragInfo()?.frameId?.let { PageNavigator.replaceFragment(activity,it,manageFrag,true) }
                    }
                    SETTING_ITEM_TYPE.OPTION_3->{
                        val intent3 = Intent()
                        intent3.action = "android.intent.action.VIEW"
                        val uri3 = Uri.parse("https://www.amazon.com/gp/help/customer/display.html?nodeId=GKLJNKYFKRRT3FEQ")
                        intent3.data = uri3
                        startActivity(intent3)
                    }
                    SETTING_ITEM_TYPE.OPTION_4->{
                        val intent4 = Intent()
                        intent4.action = "android.intent.action.VIEW"
                        val uri4 = Uri.parse("https://www.amazon.com/gp/help/customer/display.html/ref=vnid_GZ5U38E9GGBBWEM8?nodeId=GZ5U38E9GGBBWEM8")
                        intent4.data = uri4
                        startActivity(intent4)
                    }
                    SETTING_ITEM_TYPE.OPTION_5->{
                        // Uses the same probe-then-launch order as onOpenAlexaClicked.
                        when {
                            openAlexaAppIfInstalled(false)-> openAlexaAppIfInstalled(true)

                            else -> openPlayStoreListing()
                        }
                    }
                    else -> Unit
                }

            }

            override fun onFirstButtonClick() {
                TODO("Not yet implemented")
            }

            override fun onSecondButtonClick() {
                TODO("Not yet implemented")
            }


        })
    }

    /**
     * Base handling runs first, and then the page is popped; the toolbar, the back button and the
     * hardware key all end here.
     */
    override fun onBackKeyDown() {
        super.onBackKeyDown()
        PageNavigator.popBackStack(activity)
    }

    private fun onBackClicked(v: View) {
        onBackKeyDown()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflated with a null parent, so layout params from the container are not applied to the
        // root.
        rootView = inflater.inflate(LayoutIds.fragAlexaThingsToTry, null)
        AppLogger.d("UI", "page=" + FragAlexaThingsToTry::class.java.simpleName + ":onCreate")
        initView()
        bindSlots()
        initUtils()

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Re-syncs the open button with the list on each resume, so it matches the list's current
        // visibility.
        openButton?.visibility = recyclerView?.visibility!!
        activity?.let {
            NavigationBarUtils.setNavigationBarColor(
                it
            )
        }

    }


    /**
     * Calls openAlexaAppIfInstalled first with false, only to test whether a launch intent exists,
     * and then with true to start the app. When no intent exists, the store listing opens instead.
     */
    private fun onOpenAlexaClicked(v: View) {
        if (openAlexaAppIfInstalled(false)) {
            openAlexaAppIfInstalled(true)
        } else {
            openPlayStoreListing()
        }
    }

    /**
     * Returns true when the package manager has a launch intent for the hard-coded package,
     * meaning the app is installed and launchable, and starts it only when openApp is true.
     * Otherwise it returns false with no side effect.
     */
    private fun openAlexaAppIfInstalled(openApp: Boolean): Boolean {
        val pm = ZentaliaApplication.instance.applicationContext.packageManager
        val launchIntent = pm.getLaunchIntentForPackage("com.amazon.dee.app")
        return if (launchIntent != null) {
            if (openApp) startActivity(launchIntent)
            true
        } else {
            false
        }
    }

    /**
     * Opens the store page for the same package through a plain view intent, handled by whichever
     * app claims it.
     */
    private fun openPlayStoreListing() {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.amazon.dee.app")
        intent.data = uri
        startActivity(intent)
    }


    /**
     * Stops the loading animation, refreshes the ellipse flag, and shows the list and open button
     * only when AlexaServiceHelper.items has at least one entry. With null or empty items nothing
     * is posted, so both views keep the visibility they already had.
     */
    private fun updateAlexaStatus() {
        postSearchingState(false)
        updateEllipseIcon()

        val hasDevices = !AlexaServiceHelper.items.isNullOrEmpty()
        if (hasDevices) {

            postDetailsVisibility(true)
        }
    }

    private fun postDetailsVisibility(show: Boolean) {
        // Posting defers the change until later, and the posted task reads the view fields when it
        // runs rather than when it is posted.
        uihd.post {
            applyDetailsVisibility(show)
        }
    }


    /**
     * Runs on UI thread. Do NOT call directly off-thread.
     */
    private fun applyDetailsVisibility(show: Boolean) {
        recyclerView?.visibility = if (show) View.VISIBLE else View.GONE
        openButton?.visibility = recyclerView?.visibility!!
    }

    private fun updateEllipseIcon() {
        // Only the first OPTION_1 entry is updated: the return exits updateEllipseIcon itself,
        // because forEachIndexed is inline, so later items are not visited. The index passed to
        // notifyItemChanged is the list index, which matches the adapter order set by setItems.
        settingItems?.forEachIndexed { index, item ->
            val alexaItem = item as AlexaStatusItem
            if (item.item_type == SETTING_ITEM_TYPE.OPTION_1) {

                val hasEllipseDevices = !AlexaServiceHelper.getAvailableDevices().isNullOrEmpty()
                alexaItem.showEllipseIcon = hasEllipseDevices

                adapter?.notifyItemChanged(index)
                return
            }
        }
    }

    private fun postSearchingState(show: Boolean) {
        uihd.post { applySearchingState(show) }
    }

    /**
     * Runs on UI thread. Do NOT call directly off-thread.
     */
    private fun applySearchingState(show: Boolean) {
        // Visibility and animation change together: a shown view is started and a hidden one is
        // stopped.
        loadingView?.visibility = if (show) View.VISIBLE else View.GONE
        if (show) loadingView?.start() else loadingView?.stop()
    }

}
