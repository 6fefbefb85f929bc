/*
 * Shows a settings page with three option rows (an auto-off timer, a volume level and a Dolby
 * Atmos entry) and saves the edited values as one config object. onCreateView wires the page in a
 * fixed order: initView finds views and builds the rows and adapter, bindSlots attaches listeners
 * to that adapter, and initUtils styles the save button. The page then observes PlayStatusNotifier
 * until onDestroy. Row edits go into deviceConfig and set a per-section changed flag, while timer
 * edits come back as an AlarmEvent after the sleep-timer page is opened. Saving merges only the
 * flagged sections into pendingConfig, publishes the result through PlayStatusNotifier and leaves
 * the page.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavorio.hkone.ImageLoader
import com.zalsabex.font.FontManager
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DataFragInfo
import com.galsaza.model.albuminfo.MessageAlbumType
import com.galsaza.model.playviewmore.PlayMoreSleepTimerItem
import com.galsaza.utils.DisplayUtils
import com.galsaza.view.pagesmsccontent.PageNavigator
import app.ids.DrawableIds
import app.ids.FontRes
import app.ids.ResourceIds
import app.ids.ResourceIds2
import java.util.Observable
import logging.AppLogger
import playstatus.AlarmEvent
import playstatus.PlayStatusNotifier
import app.config2.ThemeColors
import app.util.DrawableTextUtils

class FragDevActionsUI : FragDevSettingBaseUI() {
    private var backButton: Button? = null
    private var titleText: TextView? = null
    private var descriptionText: TextView? = null
    private var sectionText: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var saveButton: Button? = null

    /**
     * Supplies the device project that picks the Atmos row variant and the frameId that the
     * sleep-timer page is added into; if it is null, clicking the timer row opens nothing.
     */
    var fragInfo: DataFragInfo? = null
    private var adapter: DevOptionAdapter? = null
    private val optionItems: ArrayList<DevOptionItem> = ArrayList()

    /** 当前配置：列表显示，保存时发送 */
    private var pendingConfig: DevSmartBtnConfigItem? = DevSmartBtnConfigItem()
    /** 修改缓存：记录页面上的改动，保存时合并到当前配置 */
    var deviceConfig: DevSmartBtnConfigItem? = DevSmartBtnConfigItem()
    /**
     * Each flag is set when its section is edited and is never cleared here; saveSettings reads
     * the flags to decide which sections of deviceConfig replace those in pendingConfig.
     */
    private var volumeChanged = false
    private var atmosChanged = false
    private var timerChanged = false

    /**
     * Rebuilds the row list from pendingConfig, so subtitles show the loaded values rather than
     * unsaved edits; clearing first keeps repeated calls from duplicating rows.
     */
    private fun buildOptionItems() {
        optionItems.clear()

        val timerItem = DevOptionItem().apply {
            hasIcon = false
            title = DrawableTextUtils.getDisplayString("jbl_Auto_Off")
            id = IDS.ID_1
            hasMore = true
            more_Name = "component_svg_icon_arrow_forward_square"
            subTitle = pendingConfig?.smart_config?.timer?.sleep_timer.toString()
        }
        optionItems.add(timerItem)

        val volumeItem = DevOptionItem().apply {
            hasIcon = false
            id = IDS.ID_2
            title = DrawableTextUtils.getDisplayString("jbl_Volume_Level")
            subTitle = pendingConfig?.smart_config?.volume?.volume_level.toString()
            hasMore = false
        }
        optionItems.add(volumeItem)

        val atmosItem = DevOptionItem().apply {
            hasIcon = false
            // Four bar models get a level row with a forward arrow (hasMore), and every other
            // project gets a plain status row; this split matches the adapter's separate switch
            // and level callbacks.
            if (ImageLoader.isJblBar700(fragInfo?.deviceItem?.devStatus?.project) ||
                ImageLoader.isJblBar800(fragInfo?.deviceItem?.devStatus?.project) ||
                ImageLoader.isJblBar1000(fragInfo?.deviceItem?.devStatus?.project) ||
                ImageLoader.isJblBar1300(fragInfo?.deviceItem?.devStatus?.project)) {
                title = DrawableTextUtils.getDisplayString("jbl_Dolby_Atmos_Level") //Dolby Atmos_Level
                hasMore = true
            } else {
                title = DrawableTextUtils.getDisplayString("jbl_Dolby_Atmos") //Dolby Atmos Status
                hasMore = false
            }
            // The click handler and refreshTimerOption match rows by these ids, so the three ids
            // must stay distinct.
            id = IDS.ID_3
        }
        optionItems.add(atmosItem)

    }

    override fun bindSlots() {
        super.bindSlots()
        val ui = this

        backButton?.setOnClickListener { ui.onBackKeyDown() }

        saveButton?.setOnClickListener { ui.saveSettings() }

        // The adapter is created in initView; if bindSlots ran before it, the ?. call would skip
        // setting the listener and no edits would be recorded.
        adapter?.setListener(object : DevOptionAdapter.DevOptionListener {
            override fun onItemClick(position: Int, item: DevOptionItem) {
                // Only the timer row opens a page; the volume and Atmos rows report through the
                // change callbacks below instead.
                when (item.id) {
                    IDS.ID_1 -> {
                        val fragment = FragDevSleepTimerUI()
                        // The sleep-timer page receives a capture of the current screen,
                        // isStartModeValue false and this page's fragInfo, and it is added into
                        // fragInfo's frame.
                        fragment.bitmapValue = DisplayUtils.captureActivityScreen(activity)
                        fragment.isStartModeValue = false
                        fragment.fragInfoValue = ui.fragInfo
                        ui.fragInfo?.let { info ->
                            PageNavigator.addFragment(activity, info.frameId, fragment, true)
                        }
                    }
                    else -> {}
                }
            }

            override fun onSwitchChanged(status: Boolean) {
                atmosChanged = true
                // The switch maps true to "on" and false to "off" in the atmos status field.
                deviceConfig?.smart_config?.atmos?.let {
                    it.status = if (status) "on" else "off"
                }
            }

            override fun onVolumeChanged(volume: Int) {
                volumeChanged = true
                deviceConfig?.smart_config?.volume?.volume_level = volume
            }

            override fun onAtmosLevelChanged(level: String) {
                atmosChanged = true
                deviceConfig?.smart_config?.atmos?.atmos_level = level
            }
        })
    }

    /**
     * Styles the save button with its font, a pixel text size read from a dimension resource, a
     * state background built from two theme colors, the label and the text color.
     */
    override fun initUtils() {
        super.initUtils()
        val app = ZentaliaApplication.appResources

        saveButton?.apply {
            typeface = FontManager.getInstance().getTypeface(FontRes.buttonFont)
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                app.getDimension(DrawableIds.buttonTextSize)
            )
            background = DrawableTextUtils.createStateDrawableWithApp(
                "btn_background_bg_s1",
                ThemeColors.buttonBgColor,
                "btn_background_bg_s1",
                ThemeColors.buttonBgAltColor
            )
            text = DrawableTextUtils.getDisplayString("jbl_SAVE")
            setTextColor(ThemeColors.buttonTextColor)
        }
    }

    override fun initView() {
        super.initView()
        recyclerView = cview.findViewById(ResourceIds.recyclerView)
        titleText = cview.findViewById(ResourceIds.titleText)
        descriptionText = cview.findViewById(ResourceIds.descriptionText)
        backButton = cview.findViewById(ResourceIds.backButton)
        sectionText = cview.findViewById(ResourceIds.sectionText)
        saveButton = cview.findViewById(ResourceIds.saveButton)

        titleText?.apply {
            text = DrawableTextUtils.getDisplayString("jbl_Speaker_actions")
            setTextColor(ThemeColors.contentTextColor)
            typeface = FontManager.getInstance().getTypeface(FontRes.titleFont)
        }

        descriptionText?.apply {
            text = DrawableTextUtils.getDisplayString("jbl_Below_settings_would_be_triggered_while_you_press_the_Moment_button_on_your_speaker_")
            setTextColor(ThemeColors.contentTextColor)
            // The 0.45 alpha dims the description relative to the full-opacity title.
            alpha = 0.45f
            typeface = FontManager.getInstance().getTypeface(FontRes.bodyFont)
        }

        // The rows must exist before the adapter is created, because setItems hands it this list;
        // the adapter also gets pendingConfig to render the current values.
        buildOptionItems()

        adapter = DevOptionAdapter().also {
            it.setItems(optionItems)
            pendingConfig?.let { config -> it.setSmartConfig(config) }
        }

        recyclerView?.adapter = adapter
    }

    /**
     * Back pops the page without calling saveSettings, so no config is published on this path.
     */
    override fun onBackKeyDown() {
        super.onBackKeyDown()
        PageNavigator.popBackStack(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without a parent container, then initView, bindSlots and
        // initUtils run in that required order.
        cview = inflater.inflate(ResourceIds2.fragDevActions, null)
        AppLogger.d("UI", "page=${FragDevActionsUI::class.java.simpleName}:onCreate")
        initView()
        bindSlots()
        initUtils()

        // Registered here and removed in onDestroy, so update receives events for the whole time
        // the page exists.
        PlayStatusNotifier.getInstance().addObserver(this)
        return cview
    }

    override fun onDestroy() {
        super.onDestroy()
        PlayStatusNotifier.getInstance().deleteObserver(this)
    }

    /**
     * Each flagged section replaces the whole matching section of pendingConfig and sets
     * bCustomSmartConfig, while unflagged sections keep pendingConfig's values. For example, if
     * only the volume is dragged to 12, pendingConfig takes deviceConfig's volume section with
     * volume_level 12, and its atmos and timer sections stay as they were.
     */
    private fun saveSettings() {

        if (volumeChanged) {
            pendingConfig?.let { it.bCustomSmartConfig = true }
            pendingConfig?.let { it.smart_config?.volume = deviceConfig?.smart_config?.volume!! }
        }

        if (atmosChanged) {
            pendingConfig?.let { it.bCustomSmartConfig = true }
            pendingConfig?.let { it.smart_config?.atmos = deviceConfig?.smart_config?.atmos!! }
        }

        if (timerChanged) {
            pendingConfig?.let { it.bCustomSmartConfig = true }
            pendingConfig?.let { it.smart_config?.timer = deviceConfig?.smart_config?.timer!! }
        }

        // The merged config is published to PlayStatusNotifier's observers even when no flag is
        // set, and then the page is popped.
        PlayStatusNotifier.getInstance().notifyUpdate(pendingConfig)

        PageNavigator.popBackStack(activity)
    }

    override fun update(observable: Observable?, arg: Any?) {
        super.update(observable, arg)

        // Only an AlarmEvent of type TYPE_ALARM_CONTEXT_CHANGED that carries a
        // PlayMoreSleepTimerItem is handled; any other argument leaves the state untouched.
        if (arg is AlarmEvent) {
            if (arg.type === MessageAlbumType.TYPE_ALARM_CONTEXT_CHANGED) {
                val sleepTimerItem = arg.message as? PlayMoreSleepTimerItem ?: return
                timerChanged = true
                // The seconds value is stored in deviceConfig's timer, and the row refresh is
                // posted through uihd rather than done inside this callback.
                deviceConfig?.smart_config?.timer?.sleep_timer = sleepTimerItem.seconds
                uihd?.post { refreshTimerFromPost() }
            }
        }
    }

    private fun refreshTimerFromPost() {
        refreshTimerOption()
    }

    /**
     * Finds the first row with the timer id, sets its subtitle from deviceConfig's sleep_timer and
     * redraws only that position. With the rows built above, the timer row is at index 0, so this
     * calls notifyItemChanged(0). Unlike buildOptionItems, this shows the unsaved edit.
     */
    private fun refreshTimerOption() {
        for (i in optionItems.indices) {
            val item = optionItems[i]
            if (item.id == IDS.ID_1) {
                item.subTitle = deviceConfig?.smart_config?.timer?.sleep_timer.toString()
                adapter?.notifyItemChanged(i)
                return
            }
        }
    }
}
