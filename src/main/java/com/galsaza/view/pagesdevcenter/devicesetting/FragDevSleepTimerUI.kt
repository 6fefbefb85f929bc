/*
 * Shows a device's sleep timer choices as a fixed list of ten durations, from Never to 120
 * minutes, and either applies the chosen one to the device or hands it back to the calling page.
 * onCreateView runs initView, bindSlots and initUtils in that order, so the views and adapter
 * exist before listeners and styling are attached. In start mode the current timer is read from
 * the device to preselect a row, and a tap sends the value through DeviceRequests and then closes
 * the page after a short delay. Outside start mode, defaultTimer picks the preselected row and a
 * tap passes the item to PlayStatusNotifier before popping back. While the page is resumed,
 * EventBus sleep timer events for the same device rewrite the countdown text.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config2.ThemeColors
import app.upnp.DeviceManager
import app.ids.FontRes
import app.ids.R
import logging.AppLogger
import playstatus.PlayStatusNotifier
import app.util.DrawableTextUtils
import com.zalsabex.font.FontManager
import com.galsaza.action.DeviceRequests
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DataFragInfo
import com.galsaza.model.DevSleepTimerItem
import com.galsaza.model.DlnaPlayerStatus
import com.galsaza.model.playviewmore.PlayMoreSleepTimerItem
import com.galsaza.model.rightfrag_obervable.MessageDataItem
import com.galsaza.utils.GsonUtils
import com.galsaza.utils.HtmlUtils
import com.galsaza.view.pagesmsccontent.PageNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Device sleep timer settings page with timer duration area and a scrollable list of timer options.
 */
class FragDevSleepTimerUI : FragDevSettingBaseUI() {

    // ── Child views ─────────────────────────────────────────────────────────
    private var recyclerView: RecyclerView? = null
    private var titleText: TextView? = null
    private var timerText: TextView? = null
    private var backImage: ImageView? = null
    private var actionButton: Button? = null

    // ── Data state ──────────────────────────────────────────────────────────
    private var fragInfo: DataFragInfo? = null

    /** true = the timer is applied on the device, false = the selection is handed back to the caller. */
    private var isStartMode: Boolean = true

    /** Parsed timer items for the RecyclerView. */
    private val timerItems: ArrayList<PlayMoreSleepTimerItem> = ArrayList()

    /** Adapter for the timer list RecyclerView. */
    private var adapter: SleepTimerAdapter? = null

    /** Currently selected timer index. */
    private var selectedIndex: Int = 0

    /** Optional bitmap passed from the calling UI. */
    private var bitmap: Bitmap? = null

    /** Timer in seconds that is preselected when not in start mode. */
    private var defaultTimer: String = ""

    // ── ViewSlots ────────────────────────────────────────────────────────────

    override fun bindSlots() {
        super.bindSlots()

        // Back navigation
        backImage?.setOnClickListener { onBackKeyDown() }

        // Timer item selection
        adapter?.setItemClickListener(object : SleepTimerAdapter.ItemClickListener {
            override fun onItemClick(position: Int, item: PlayMoreSleepTimerItem) {
                // Checks the old index against the adapter's current size before using it, because
                // selectedIndex can also be written from outside through selectedIndexValue.
                val itemCount = adapter!!.getItemCount()

                //clear previously selected
                if (selectedIndex in 0..<itemCount) {
                    val previousItem = adapter!!.items.get(selectedIndex)
                    previousItem.isSelected = false
                    adapter!!.notifyItemChanged(selectedIndex, PAYLOAD_SELECTION)
                }

                // Set new selection
                selectedIndex = position
                val selectedItem = adapter!!.items.get(selectedIndex)
                selectedItem.isSelected = true
                adapter!!.notifyItemChanged(position, PAYLOAD_SELECTION)

                // Outside start mode nothing is sent to the device; the chosen item is published
                // and the page closes straight away, without the delay used after a device
                // request.
                if (!isStartMode) { //hand the selection back
                    PlayStatusNotifier.getInstance().updateSleepTimer(selectedItem)
                    PageNavigator.popBackStack(getActivity())
                    return
                }

                // Seconds come from the tapped item, for example 2700 for the 45 minute row; 0
                // means Never.
                val seconds: Int = selectedItem.seconds
                sendSleepTimer(seconds)
            }
        })
    }

    // ── ViewUtils ────────────────────────────────────────────────────────────

    override fun initUtils() {
        super.initUtils()
        updateTheme()
        dimBackground()
        styleContainer(cview)
    }

    override fun initView() {
        super.initView()
        // Views are looked up here because bindSlots and initUtils, which run after initView, rely
        // on these fields being set.
        timerText = cview?.findViewById(R.id.sleep_timer_text)
        recyclerView = cview?.findViewById(R.id.sleep_timer_list)

        // Find views (from XML)
        titleText = cview.findViewById(R.id.dev_setting_header_title)
        backImage = cview.findViewById(R.id.dev_setting_header_back)
        actionButton = cview.findViewById(R.id.sleep_timer_action_button)

        // Title
        titleText?.let { title ->
            title.text = DrawableTextUtils.getDisplayString("jbl_Auto_Off")
            title.typeface = FontManager.getInstance().getTypeface(FontRes.title)
        }

        timerText?.let { input ->
            val hintMode = input
            hintMode.text = DrawableTextUtils.getDisplayString("jbl_Inactive")
            // The status line is shown only in start mode, because only then does it reflect the
            // device's live timer.
            hintMode.visibility = if (isStartMode) View.VISIBLE else View.GONE
            val typeface = FontManager.getInstance().getTypeface(FontRes.body)
            hintMode.typeface = typeface
        }

        // Initialize timer item data
        initTimerItems()

        // Set up the RecyclerView adapter
        adapter = activity?.let { SleepTimerAdapter(it) }
        // The adapter is given the list only after initTimerItems has filled it, so the first
        // layout already shows all ten rows with Never selected.
        adapter?.items = timerItems
        recyclerView?.setAdapter(adapter)

        // In start mode the selection follows the device's reported timer; until the reply
        // arrives, Never stays selected.
        if (isStartMode) { //get sleep timer
            fetchSleepTimer()
        } else { //preselect the given timer
            // Outside start mode, defaultTimer should hold a decimal number of seconds before
            // initView runs; if it does not parse, the default selection is kept.
            defaultTimer.toIntOrNull()?.let { selectTimerBySeconds(it) }
        }
    }

    // ── Lifecycle ────────────────────────────────────────────────────────────

    override fun onResume() {
        super.onResume()
        // Registration is paired with unregister in onPause, so events arrive only while the page
        // is in the foreground, and EventBus never sees a second register for the same subscriber.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onBackKeyDown() {
        super.onBackKeyDown()
        // In start mode the device's timer is requested again before leaving; the pop happens
        // right away and does not wait for the reply.
        if (isStartMode) {
            fetchSleepTimer()
        }
        // Pop-back via PageNavigator
        PageNavigator.popBackStack(getActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without a parent, so cview is this page's own root, and later
        // code such as dimBackground dereferences it.
        cview = inflater.inflate(R.layout.frag_dev_sleep_timer, null)
        AppLogger.d("UI", "page=" + FragDevSleepTimerUI::class.java.getSimpleName() + ":onCreate")

        // The order matters: bindSlots needs the adapter and backImage created in initView, and
        // updateTheme needs actionButton and the final isStartMode.
        initView()
        bindSlots()
        initUtils()
        return cview
    }

    // ── Private helpers ─────────────────────────────────────────────────────

    /**
     * Initializes the timer item list with the default options.
     * The Never item is selected by default.
     */
    private fun initTimerItems() {

        // Never (0 seconds)
        val neverItem = PlayMoreSleepTimerItem()
        neverItem.setTitle(DrawableTextUtils.getDisplayString("jbl_Never"))
        neverItem.setSeconds(0)
        neverItem.setType(1)
        neverItem.setSelected(true)
        timerItems.add(neverItem)
        // Index 0 is the Never row, matching the item marked selected just above.
        selectedIndex = 0

        // 5 Minutes
        val item5 = PlayMoreSleepTimerItem()
        // Each title is the number followed by the localized minutes word, and seconds are minutes
        // times 60, so this row stores 300.
        item5.setTitle("5 " + DrawableTextUtils.getDisplayString("jbl_Minutes"))
        item5.setSeconds(5 * 60)
        item5.setType(1)
        timerItems.add(item5)

        // 15 Minutes
        val item15 = PlayMoreSleepTimerItem()
        item15.setTitle("15 " + DrawableTextUtils.getDisplayString("jbl_Minutes"))
        item15.setSeconds(15 * 60)
        item15.setType(1)
        timerItems.add(item15)

        // 30 Minutes
        val item30 = PlayMoreSleepTimerItem()
        item30.setTitle("30 " + DrawableTextUtils.getDisplayString("jbl_Minutes"))
        item30.setSeconds(30 * 60)
        item30.setType(1)
        timerItems.add(item30)

        // 45 Minutes
        val item45 = PlayMoreSleepTimerItem()
        item45.setTitle("45 " + DrawableTextUtils.getDisplayString("jbl_Minutes"))
        item45.setSeconds(45 * 60)
        item45.setType(1)
        timerItems.add(item45)

        // 60 Minutes
        val item60 = PlayMoreSleepTimerItem()
        item60.setTitle("60 " + DrawableTextUtils.getDisplayString("jbl_Minutes"))
        item60.setSeconds(60 * 60)
        item60.setType(1)
        timerItems.add(item60)

        // 75 Minutes
        val item75 = PlayMoreSleepTimerItem()
        item75.setTitle("75 " + DrawableTextUtils.getDisplayString("jbl_Minutes"))
        item75.setSeconds(75 * 60)
        item75.setType(1)
        timerItems.add(item75)

        // 90 Minutes
        val item90 = PlayMoreSleepTimerItem()
        item90.setTitle("90 " + DrawableTextUtils.getDisplayString("jbl_Minutes"))
        item90.setSeconds(90 * 60)
        item90.setType(1)
        timerItems.add(item90)

        // 105 Minutes
        val item105 = PlayMoreSleepTimerItem()
        item105.setTitle("105 " + DrawableTextUtils.getDisplayString("jbl_Minutes"))
        item105.setSeconds(105 * 60)
        item105.setType(1)
        timerItems.add(item105)

        // 120 Minutes
        val item120 = PlayMoreSleepTimerItem()
        item120.setTitle("120 " + DrawableTextUtils.getDisplayString("jbl_Minutes"))
        item120.setSeconds(120 * 60)
        item120.setType(1)
        timerItems.add(item120)
    }

    /**
     * Gets sleep timer from the device.
     */
    private fun fetchSleepTimer() {
        // The request targets fragInfo's device item, so fragInfo must be set before the page is
        // shown in start mode.
        DeviceRequests.getSleepTimer(
            fragInfo?.deviceItem,
            object : DeviceRequests.SleepTimerCallback {
                override fun onSuccess(content: String?) {
                    AppLogger.d("Device-Setting", "Get Sleep Timer Success: $content")
                    // A null reply body is skipped, so the current selection is kept; a body that
                    // does parse selects the row whose seconds equal sleep_timer.
                    val devSleepTimerItem = content?.let {
                        GsonUtils.instance.fromJson<DevSleepTimerItem>(
                            it,
                            DevSleepTimerItem::class.java
                        )
                    }
                    devSleepTimerItem?.let {
                        val sleepTimer = it.sleep_timer
                        selectTimerBySeconds(sleepTimer)
                    }
                }

                override fun onFailure(e: Throwable?) {
                    // A failed read is only logged, and the list keeps whatever row was selected.
                    AppLogger.d("Device-Setting", "Get Sleep Timer Failed: ${e?.localizedMessage}")
                }
            }
        )
    }

    /**
     * Selects a specific timer value (in seconds) and updates the UI.
     *
     * @param seconds The timer duration in seconds.
     */
    private fun selectTimerBySeconds(seconds: Int) {
        // The previous row is cleared before searching; if no row matches, for example 600
        // seconds, no row ends up selected, though selectedIndex still holds the old position.
        if (timerItems.isNotEmpty()) {
            val itemCount = timerItems.size

            //clear previously selected
            if (selectedIndex in 0..<itemCount) {
                val previousItem = timerItems[selectedIndex]
                previousItem.setSelected(false)
                adapter?.notifyItemChanged(selectedIndex, PAYLOAD_SELECTION)
            }

            var count = timerItems.size
            // Linear search over the ten rows; for 1800 seconds the match is index 3 (Never, 5,
            // 15, 30).
            for (i in 0..<count) {
                val item = timerItems[i]
                if (seconds == item.getSeconds()) {
                    item.setSelected(true)

                    // Set new selection
                    selectedIndex = i
                    adapter?.notifyItemChanged(selectedIndex, PAYLOAD_SELECTION)
                    break
                }
            }
        }
    }

    /**
     * Sends the selected sleep timer value to the device.
     *
     * @param seconds The timer duration in seconds (0 = Never).
     */
    private fun sendSleepTimer(seconds: Int) {
        DeviceRequests.setSleepTimer(
            fragInfo?.deviceItem,
            seconds,
            object : DeviceRequests.SleepTimerCallback {
                override fun onSuccess(content: String?) {
                    // A sleepTimerItem is created from the device uuid only when missing; if the
                    // uuid is null, none is created and the following safe-call assignment does
                    // nothing.
                    if (fragInfo?.deviceItem?.sleepTimerItem == null) {
                        val uuid = fragInfo?.deviceItem?.uuid
                        fragInfo?.deviceItem?.sleepTimerItem = uuid?.let { DevSleepTimerItem(it) }
                    }
                    // remain_time is set to the requested duration only after the device accepted
                    // it, so a failed request leaves the cached value untouched.
                    fragInfo?.deviceItem?.sleepTimerItem?.remain_time = seconds

                    AppLogger.d("Device-Setting", "Set Sleep Timer Success: $content")
                    // Success and failure both close the page after the delay, so the user leaves
                    // either way.
                    scheduleBackKeyDown()
                }

                override fun onFailure(e: Throwable?) {
                    AppLogger.d("Device-Setting", "Set Sleep Timer Failed: ${e?.localizedMessage}")
                    scheduleBackKeyDown()
                }
            }
        )
    }

    /**
     * Schedules a delayed onBackKeyDown call.
     */
    private fun scheduleBackKeyDown() {
        // Runs onBackKeyDown on uihd after BACK_DELAY_MS (200 ms); in start mode that also
        // re-reads the timer before popping.
        uihd.postDelayed({ onBackKeyDown() }, BACK_DELAY_MS)
    }

    /**
     * Apply styles to the container view.
     */
    fun styleContainer(cview: View?) {
        // The overlay must exist and have a GradientDrawable background, since the cast below is
        // not nullable and fails otherwise.
        val containerLayout = cview?.findViewById<RelativeLayout>(R.id.sleep_timer_overlay)
        //Container layout
        val containerDraw =
            containerLayout?.getBackground() as GradientDrawable
        // Three equal colors make the gradient a flat fill of container_background.
        containerDraw.setColors(
            intArrayOf(
                ZentaliaApplication.appResources.getColor(R.color.container_background),
                ZentaliaApplication.appResources.getColor(R.color.container_background),
                ZentaliaApplication.appResources.getColor(R.color.container_background)
            )
        )
        val cornerR: Float =
            ZentaliaApplication.appResources.getDimension(R.dimen.page_container_radius)
        // Eight values give an x and y radius for each of the four corners, so all corners get the
        // same rounding.
        containerDraw.setCornerRadii(
            floatArrayOf(
                cornerR,
                cornerR,
                cornerR,
                cornerR,
                cornerR,
                cornerR,
                cornerR,
                cornerR
            )
        )
        // The layout params are changed in place and set back so the view picks up the new side
        // margins.
        val containerParam = containerLayout?.getLayoutParams() as ViewGroup.MarginLayoutParams
        val sideMargin: Int =
            ZentaliaApplication.appResources.getDimension(R.dimen.large_padding).toInt()
        containerParam.leftMargin = sideMargin
        containerParam.rightMargin = sideMargin
        containerLayout?.setLayoutParams(containerParam)
        containerLayout?.setBackground(containerDraw)
    }

    /**
     * Sets the semi-transparent dark background on the top-level content view.
     */
    private fun dimBackground() {
        // The ARGB string has alpha 0x7F, roughly half-opaque black, which dims whatever lies
        // behind the overlay.
        cview!!.setBackground(ColorDrawable(Color.parseColor("#7f000000")))
    }


    /**
     * Updates the timer area text when a sleep timer event for this device arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDevSleepTimerItemEvent(notify: MessageDataItem) {
        // Events for other devices are ignored; only a uuid match against this page's device
        // updates the text.
        val b: Boolean = DeviceManager.getInstance().isSameDevice(
            notify.strDevUUID,
            fragInfo?.deviceItem?.uuid
        )
        if (b) {
            // The payload is cast to JBLTimer without a check, so a message with a different obj
            // type throws here.
            val currentTimer = (notify.obj as JBLTimer).sleep_timer
            updateTimerText(currentTimer)
        }
    }

    /**
     * Updates the timer text view based on the current sleep timer value.
     */
    private fun updateTimerText(currentTimer: Int) {
        timerText?.let { tv ->
            val countdownColorHex = HtmlUtils.colorToHex(ThemeColors.highlight)
            // Zero or a negative value shows the inactive label at 0.85 alpha; a positive value
            // shows a full-opacity countdown.
            if (currentTimer <= 0) {
                tv.text = DrawableTextUtils.getDisplayString("jbl_Inactive")
                tv.setTextColor(ZentaliaApplication.appResources.getColor(R.color.white))
                tv.setAlpha(0.85f)
            } else {
                tv.setTextColor(ZentaliaApplication.appResources.getColor(R.color.white))
                tv.setAlpha(1.0f)
                val timeString: String = DlnaPlayerStatus.toTimeString(currentTimer.toLong())
                val countdownTemplate = DrawableTextUtils.getDisplayString("jbl_Sleep_in___")
                // The template's format placeholder receives a font tag wrapping the time string,
                // and Html.fromHtml turns it into the highlight-colored span.
                val startTimeText = String.format(
                    countdownTemplate,
                    "<font color=" + countdownColorHex + "> " + timeString + "</font>"
                )
                tv.text = Html.fromHtml(startTimeText)
            }
        }
    }

    /**
     * Applies font, text size, text and background to the action button.
     */
    private fun updateTheme() {
        // Action button theme styling
        actionButton?.let { actionButton ->
            actionButton.typeface = FontManager.getInstance().getTypeface(FontRes.button)
            // The size is taken in pixels because getDimension already returns a value converted
            // to pixels.
            actionButton.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ZentaliaApplication.appResources.getDimension(R.dimen.button_font_size)
            )
            // The label follows the mode: START when the timer is applied to the device, SAVE when
            // the selection is handed back.
            actionButton.text = if (isStartMode) {
                DrawableTextUtils.getDisplayString("jbl_START")
            } else {
                DrawableTextUtils.getDisplayString("jbl_SAVE")
            }

            actionButton.background = DrawableTextUtils.createColoredDrawable(
                "btn_background_bg_s1",
                ThemeColors.buttonNormal,
                ThemeColors.buttonPressed
            )
        }
    }

    // ── Getters / Setters ────────────────────────────────────────────────────

    var isStartModeValue: Boolean
        get() = isStartMode
        set(value) {
            // Must be set before onCreateView, since initView and updateTheme read the mode while
            // building the page.
            isStartMode = value
        }

    var fragInfoValue: DataFragInfo?
        get() = fragInfo
        set(value) {
            // The device item inside this info is the target of every get and set request and of
            // the event uuid comparison.
            fragInfo = value
        }

    var selectedIndexValue: Int
        get() = selectedIndex
        set(value) {
            // Only the index changes here; no item's isSelected flag is updated, so the row at
            // this index is treated as the previous selection on the next tap.
            selectedIndex = value
        }

    var bitmapValue: Bitmap?
        get() = bitmap
        set(value) {
            bitmap = value
        }

    companion object {
        /**
         * Passed to notifyItemChanged as the payload so the adapter can tell that only the
         * selection state changed.
         */
        private val PAYLOAD_SELECTION = R.id.item_selection
        /**
         * Delay in milliseconds between a device request finishing and the page closing.
         */
        private const val BACK_DELAY_MS = 200L
    }
}
