/*
 * Shows a dialog for choosing an auto-off duration from ten presets, from Never (0 seconds) to 120
 * minutes. On construction it shows the dialog layout, builds the presets and registers with
 * EventBus. setRootView then wires the views and shares the preset list with a SleepTimerAdapter.
 * In device mode it also asks the device for its current timer so the matching preset is
 * preselected. Tapping a row moves the selection: in device mode the seconds are stored and sent
 * to the device, and the dialog closes shortly after either outcome. Otherwise the choice is
 * published through PlayStatusNotifier and the page is popped.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import core.AppContext
import com.zalsabex.font.FontManager
import com.galsaza.action.DeviceRequests
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DevSleepTimerItem
import com.galsaza.model.DlnaPlayerStatus
import com.galsaza.model.playviewmore.PlayMoreSleepTimerItem
import com.galsaza.model.rightfrag_obervable.MessageDataItem
import com.galsaza.utils.GsonUtils
import com.galsaza.utils.HtmlUtils
import com.galsaza.view.pagesmsccontent.PageNavigator
import app.upnp.DeviceManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import logging.AppLogger
import playstatus.PlayStatusNotifier
import org.greenrobot.eventbus.ThreadMode
import res.Colors
import res.Layouts
import res.ViewIds
import app.util.DrawableTextUtils
import app.config2.ThemeColors
import ui.BaseDialog

// 定时关机界面
class SleepTimerFragment(activity: FragmentActivity) : BaseDialog(activity) {
    private var statusText: TextView? = null
    private var timerList: RecyclerView? = null
    private var titleText: TextView? = null
    private var backView: ImageView? = null
    private var actionButton: Button? = null
    private var adapter: SleepTimerAdapter? = null
    /**
     * setRootView shares this list by reference with the adapter, so isSelected changes made here
     * and in the click handler are what the rows render.
     */
    private var timerItems: ArrayList<PlayMoreSleepTimerItem> = ArrayList<PlayMoreSleepTimerItem>()
    /**
     * Index in timerItems of the currently selected preset. It starts at 0 (Never), and
     * selectTimer and the click handler read it to clear the old selection before marking a new
     * one.
     */
    var selectedIndex = 0

    // true：读取并设置设备定时；false：仅记录所选项后返回
    var deviceMode = true
        private set
    /**
     * When deviceMode is false, setRootView parses this as seconds to choose the preselected
     * preset.
     */
    private var defaultTimerValue: String = ""

    init {
        this.activity = activity
        this.showDialog(Layouts.dialog_sleep_timer)
        this.initTimerItems()
        AppLogger.d("UI", "page=" + SleepTimerFragment::class.java.simpleName + ":onCreate")
        // The isRegistered check prevents a second register call for the same instance; closeTimer
        // does the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    /**
     * Asks the device for its timer. On success the JSON body is parsed into DevSleepTimerItem,
     * and its sleep_timer value is matched against the presets' seconds by selectTimer. A null
     * body, a null parse result or a failure only logs and leaves the current selection as it was.
     */
    private fun fetchSleepTimer() {
        DeviceRequests.getSleepTimer(this.dataFragInfo?.deviceItem,
            object : DeviceRequests.SleepTimerCallback {
                override fun onSuccess(content: String?) {
                    AppLogger.d("Device-Setting", "Get Sleep Timer Success: " + content)
                    val timerItem = if (content != null) {
                        GsonUtils.instance
                            .fromJson(content, DevSleepTimerItem::class.java)
                    } else {
                        null
                    }
                    if (timerItem != null) {
                        val timer = timerItem.sleep_timer
                        this@SleepTimerFragment.selectTimer(timer)
                    }
                }

                override fun onFailure(e: Throwable?) {
                    AppLogger.d("Device-Setting", "Get Sleep Timer Failed: " + e?.localizedMessage)
                }
            })
    }

    /**
     * Builds the presets in display order; only Never starts selected, which matches selectedIndex
     * 0. Each seconds value is parsed from a zero-padded string, e.g. "0000000000000300" gives 300
     * for the 5-minute entry. selectTimer matches on this value and sendSleepTimer sends it.
     */
    private fun initTimerItems() {
        // Never
        var timerItem = PlayMoreSleepTimerItem()
        timerItem.title = DrawableTextUtils.getDisplayString("jbl_Never")
        timerItem.seconds = 0
        timerItem.type = 1
        timerItem.isSelected = true
        this.timerItems.add(timerItem)
        this.selectedIndex = 0
        // 5 min
        timerItem = PlayMoreSleepTimerItem()
        timerItem.title = "5 " + DrawableTextUtils.getDisplayString("jbl_Minutes")
        timerItem.seconds = "0000000000000300".toInt()
        timerItem.type = 1
        this.timerItems.add(timerItem)
        timerItem = PlayMoreSleepTimerItem()
        timerItem.title = "15 " + DrawableTextUtils.getDisplayString("jbl_Minutes")
        timerItem.seconds = "0000000000000900".toInt()
        timerItem.type = 1
        this.timerItems.add(timerItem)
        // 30 min
        timerItem = PlayMoreSleepTimerItem()
        timerItem.title = "30 " + DrawableTextUtils.getDisplayString("jbl_Minutes")
        timerItem.seconds = "0000000000001800".toInt()
        timerItem.type = 1
        this.timerItems.add(timerItem)
        // 45 min
        timerItem = PlayMoreSleepTimerItem()
        timerItem.title = "45 " + DrawableTextUtils.getDisplayString("jbl_Minutes")
        timerItem.seconds = "0000000000002700".toInt()
        timerItem.type = 1
        this.timerItems.add(timerItem)
        // 60 min
        timerItem = PlayMoreSleepTimerItem()
        timerItem.title = "60 " + DrawableTextUtils.getDisplayString("jbl_Minutes")
        timerItem.seconds = "0000000000003600".toInt()
        timerItem.type = 1
        this.timerItems.add(timerItem)
        // 75 min
        timerItem = PlayMoreSleepTimerItem()
        timerItem.title = "75 " + DrawableTextUtils.getDisplayString("jbl_Minutes")
        timerItem.seconds = "0000000000004500".toInt()
        timerItem.type = 1
        this.timerItems.add(timerItem)
        // 90 min
        timerItem = PlayMoreSleepTimerItem()
        timerItem.title = "90 " + DrawableTextUtils.getDisplayString("jbl_Minutes")
        timerItem.seconds = "0000000000005400".toInt()
        timerItem.type = 1
        this.timerItems.add(timerItem)
        // 105 min
        timerItem = PlayMoreSleepTimerItem()
        timerItem.title = "105 " + DrawableTextUtils.getDisplayString("jbl_Minutes")
        timerItem.seconds = "0000000000006300".toInt()
        timerItem.type = 1
        this.timerItems.add(timerItem)
        // 120 min
        timerItem = PlayMoreSleepTimerItem()
        timerItem.title = "120 " + DrawableTextUtils.getDisplayString("jbl_Minutes")
        timerItem.seconds = "0000000000007200".toInt()
        timerItem.type = 1
        this.timerItems.add(timerItem)
    }

    /**
     * Passes the chosen seconds and dataFragInfo to the application's mediaBridge; dataFragInfo
     * must be non-null at this point.
     */
    private fun persistTimer(timer: Int) {
        ZentaliaApplication.instance!!.mediaBridge.showDataFragment(this.dataFragInfo!!, timer)
    }

    /**
     * Marks the first preset whose seconds equal defaultTimer and records its index. Example: 1800
     * clears Never at index 0 and selects the 30-minute preset at index 3. If nothing matches,
     * every preset ends unselected while selectedIndex still names the cleared one.
     */
    private fun selectTimer(defaultTimer: Int) { // 清除上一个选定
        if (this.timerItems.isNotEmpty()) {
            val itemsCount = this.timerItems.size
            if (this.selectedIndex >= 0 && this.selectedIndex < itemsCount) {
                val prevItem = this.timerItems[this.selectedIndex]
                prevItem.isSelected = false
                // The payload does not narrow the redraw. The adapter overrides only the
                // two-argument onBindViewHolder, which RecyclerView also calls for payload
                // updates, so the whole row is rebound.
                adapter?.notifyItemChanged(this.selectedIndex, ViewIds.item_icon)
            }
            for (i in this.timerItems.indices) {
                val timerItem = this.timerItems[i]
                if (defaultTimer == timerItem.seconds) {
                    timerItem.isSelected = true
                    this.selectedIndex = i
                    adapter?.notifyItemChanged(i, ViewIds.item_icon)
                    break
                }
            }
        }
    }

    /**
     * Stores the value locally first, then sends it to the device. On success, the device's cached
     * sleepTimerItem is created from its uuid if it is absent, and its remain_time is set to the
     * sent seconds. Success and failure both close the dialog after a short delay.
     */
    private fun sendSleepTimer(timer: Int) {
        this.persistTimer(timer)
        DeviceRequests.setSleepTimer(this.dataFragInfo?.deviceItem,
            timer, object : DeviceRequests.SleepTimerCallback {
                override fun onSuccess(content: String?) {
                    if (this@SleepTimerFragment.dataFragInfo?.deviceItem?.sleepTimerItem == null) {
                        this@SleepTimerFragment.dataFragInfo?.deviceItem?.sleepTimerItem = this@SleepTimerFragment.dataFragInfo?.deviceItem?.uuid?.let { DevSleepTimerItem(it) }
                    }
                    this@SleepTimerFragment.dataFragInfo?.deviceItem?.sleepTimerItem?.remain_time =
                        timer
                    AppLogger.d("Device-Setting", "Set Sleep Timer Success: " + content)
                    this@SleepTimerFragment.scheduleCloseDelayed()
                }

                override fun onFailure(e: Throwable?) {
                    AppLogger.d("Device-Setting", "Set Sleep Timer Failed: " + e?.localizedMessage)
                    this@SleepTimerFragment.scheduleCloseDelayed()
                }
            })
    }

    /**
     * A value of zero or less shows the Inactive text at reduced opacity. A positive value is
     * formatted by DlnaPlayerStatus.toTimeString, wrapped in an accent-coloured font tag, put into
     * the localized template and rendered as HTML.
     */
    private fun showRemainingTime(timer: Int) {
        val tv = this.statusText ?: return
        tv.typeface = FontManager.getInstance().getTypefaceByName("poppins_regular")
        val colorHex =
            HtmlUtils.colorToHex(AppContext.context.getColor(ThemeColors.color_accent))
        if (timer <= 0) {
            tv.text = DrawableTextUtils.getDisplayString("jbl_Inactive")
            tv.setTextColor(ZentaliaApplication.instance!!.getColor(Colors.color_text))
            tv.alpha = 0.85f
            return
        }
        tv.setTextColor(ZentaliaApplication.instance!!.getColor(Colors.color_text))
        tv.alpha = 1.0f
        val template = DrawableTextUtils.getDisplayString("jbl_Sleep_in___")
        val timeStr = "<font color=" + colorHex + "> " + DlnaPlayerStatus.toTimeString(timer.toLong()) + "</font>"
        val full = String.format(template, timeStr)
        tv.text = Html.fromHtml(full)
    }

    private fun scheduleCloseDelayed() {
        // The close is posted to run 200 ms later rather than running inline from the request
        // callback.
        this.handler!!.postDelayed({ this.closeTimer() }, 200)
    }

    /**
     * Unregistering balances the registration made in init, so the dismissed dialog stops
     * receiving timer events. Both the back button and the delayed close come through here.
     */
    private fun closeTimer() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        this.dismissDialog()
    }
    /**
     * Runs on the main thread, so statusText is updated on the UI thread. The UUID comparison
     * drops messages meant for other devices, and the payload object is cast to the timer type to
     * read sleep_timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDevSleepTimerItemEvent(item: MessageDataItem) {
        if (DeviceManager.getInstance().isSameDevice(
                item.strDevUUID,
                this.dataFragInfo?.deviceItem?.uuid
            )
        ) {
            val timerItem = item.obj as JBLTimer
            this.showRemainingTime(timerItem.sleep_timer)
        }
    }

    /**
     * The base class stores the root view first, then the views are looked up and styled. The
     * status line is visible only in device mode. The adapter exists only when activity is
     * available, and the click handler is registered only on an existing adapter, so the handler's
     * non-null assertions hold.
     */
    override fun setRootView(cview: View?) {
        super.setRootView(cview)
        this.statusText = cview?.findViewById(ViewIds.tv_status)
        this.timerList = cview?.findViewById(ViewIds.recycler_view)
        this.titleText = cview?.findViewById(ViewIds.tv_title)
        this.backView = cview?.findViewById(ViewIds.iv_back)
        this.actionButton = cview?.findViewById(ViewIds.btn_action)
        this.backView?.setOnClickListener { this.closeTimer() }
        this.titleText?.text = DrawableTextUtils.getDisplayString("jbl_Auto_Off")
        this.titleText?.setTextColor(ZentaliaApplication.instance!!.getColor(Colors.color_text))
        this.titleText?.typeface = FontManager.getInstance().getTypefaceByName("poppins_semibold")
        this.statusText?.text = DrawableTextUtils.getDisplayString("jbl_Inactive")
        this.statusText?.typeface = FontManager.getInstance().getTypefaceByName("poppins_regular")
        this.statusText?.setTextColor(ZentaliaApplication.instance!!.getColor(Colors.color_text))
        this.statusText?.alpha = 0.85f
        this.statusText?.visibility =
            if (this.deviceMode) View.VISIBLE else View.GONE
        val activity = activity
        this.adapter = if (activity != null) SleepTimerAdapter(activity) else null
        this.adapter?.items = this.timerItems
        this.timerList?.adapter = this.adapter
        // Device mode waits for the device's reported timer to choose the initial selection;
        // otherwise the preset matching defaultTimerValue is marked at once.
        if (this.deviceMode) {
            this.fetchSleepTimer()
        } else {
            this.selectTimer(this.defaultTimerValue.toInt())
        }

        this.adapter?.setItemClickListener(object : SleepTimerAdapter.ItemClickListener {
            override fun onItemClick(position: Int, item: PlayMoreSleepTimerItem) {
                // Same clear-then-mark sequence as selectTimer, but keyed by the tapped position
                // instead of by seconds. Example: with 15 minutes at index 2 selected, tapping
                // index 5 clears index 2, marks index 5 and notifies both rows.
                val itemsCount: Int = this@SleepTimerFragment.adapter!!.getItemCount()
                if (this@SleepTimerFragment.selectedIndex >= 0 && this@SleepTimerFragment.selectedIndex < itemsCount) {
                    val prevItem: PlayMoreSleepTimerItem = this@SleepTimerFragment.adapter!!.items.get(this@SleepTimerFragment.selectedIndex)
                    prevItem.isSelected = false
                    this@SleepTimerFragment.adapter!!.notifyItemChanged(
                        this@SleepTimerFragment.selectedIndex, ViewIds.item_icon
                    )
                }
                this@SleepTimerFragment.selectedIndex = position
                val selectedItem: PlayMoreSleepTimerItem =
                    this@SleepTimerFragment.adapter!!.items.get(this@SleepTimerFragment.selectedIndex)
                selectedItem.isSelected = true
                this@SleepTimerFragment.adapter!!.notifyItemChanged(position, ViewIds.item_icon)
                // Outside device mode nothing is sent to the device; the selected item is
                // published and the page stack is popped. Device mode sends the item's seconds,
                // and the dialog then closes through sendSleepTimer.
                if (!this@SleepTimerFragment.deviceMode) {
                    PlayStatusNotifier.getInstance().notifySleepTimerSelected(selectedItem)
                    PageNavigator.popBackStack(this@SleepTimerFragment.activity)
                } else {
                    val timer: Int = selectedItem.seconds
                    this@SleepTimerFragment.sendSleepTimer(timer)
                }
            }
        })
    }
}
