/*
 * Shows a remote-control page for a sound bar as a grid of icon buttons and sends the matching
 * control key to the device over the network. initView fills the shared optionItems list with
 * JBL-style or HK-style icon entries, picks a layout manager for that style and hands the list to
 * the adapter. bindSlots then maps each tapped icon name, or the volume up/down callbacks, to a
 * key string. The key is sent after a short delay through DeviceSettingRequests. On back, the page
 * pops itself and, if any key was queued, posts an EventBus message so the device page can react.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ids.DrawableIds
import app.ids.DrawableRes
import res.LayoutIds
import app.ids.ResourceIds
import com.quavorio.hkone.ImageLoader
import com.galsaza.action.ActionCallback
import com.galsaza.action.DeviceSettingRequests
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DataFragInfo
import com.galsaza.model.rightfrag_obervable.MessageDataItem
import com.galsaza.view.pagesmsccontent.PageNavigator
import logging.AppLogger

class FragFeatureSupportUI : FragDevSettingBaseUI() {

    /**
     * Screen data for the device this page controls; its deviceItem supplies the IP that keys go
     * to, the project string that picks per-model keys, and the uuid sent on back. It can be read
     * from outside but only assigned inside this class.
     */
    var fragInfo: DataFragInfo? = null
        private set
    private var recyclerView: RecyclerView? = null
    private var adapter: DevOptionAdapter2? = null
    private var vibrator: Vibrator? = null
    /**
     * Set by postKeyDelayed and cleared in onBackKeyDown after the EventBus message is posted, so
     * that message goes out at most once per batch of key presses.
     */
    private var keyPressed = false
    private var backButton: ImageView? = null

    /**
     * Backing list for the adapter; the load functions clear and refill it, and the same instance
     * is handed to the adapter in initView.
     */
    private val optionItems = ArrayList<DevOptionItem>()


    /**
     * Six spans per row let rows hold one, two or three items: positions 0, 4 and 5 take the full
     * width, positions 1 to 3 take two spans each (three per row) and every later item takes three
     * spans (two per row).
     */
    private fun createGridLayoutManager(): GridLayoutManager {
        return GridLayoutManager(activity, 6).apply {
            setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (position) {
                        0, 4, 5 -> spanCount
                        1, 2, 3 -> 2
                        else -> 3
                    }
                }
            })
        }
    }

    /**
     * Two vertical columns; items keep their own heights, which the HK grid's fixed spans do not
     * allow.
     */
    private fun createStaggeredLayoutManager(): StaggeredGridLayoutManager {
        return StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
            reverseLayout = false
        }
    }

    /**
     * Builds twelve clickable icon-only items with empty titles and ID_NONE, so clicks are told
     * apart only by icon_Name in onItemClick.
     */
    private fun loadHkOptions() {
        optionItems.clear()
        val iconNames = arrayOf(
            "hk_icon_remote_control_onoff",
            "hk_icon_remote_control_tv",
            "hk_icon_remote_control_bt",
            "hk_icon_remote_control_hdmi",
            "hk_icon_remote_control_volume_bg",
            "hk_icon_remote_control_mute",
            "hk_icon_remote_control_bass",
            "hk_icon_remote_control_moment",
            "hk_icon_remote_control_atmos",
            "hk_icon_remote_control_surround",
            "hk_icon_remote_control_calibr",
            "hk_icon_remote_control_pause"
        )
        for (iconName in iconNames) {
            val item = DevOptionItem()
            item.title = ""
            item.id = IDS.ID_NONE
            item.hasIcon = true
            item.icon_Name = iconName
            item.bClickItem = true
            optionItems.add(item)
        }
    }

    /**
     * Builds eleven icon items, seven from arr0 then four from arr1. Bar 700 gets its own atmos
     * icon name. Bar 700, 800, 1000 and 1300 also get a twelfth rear item.
     */
    private fun loadJblOptions() {
        val project = fragInfo?.deviceItem?.devStatus?.project
        val arr0 = arrayOf(
            "jbl_icon_remote_control_onoff",
            "jbl_icon_remote_control_mute",
            "jbl_icon_remote_control_tv",
            "jbl_icon_remote_control_volume_bg",
            "jbl_icon_remote_control_bt",
            "jbl_icon_remote_control_hdmi",
            "jbl_icon_remote_control_pause"
        )
        val atmosRes = if (ImageLoader.isJblBar700(project)) {
            "jbl_icon_remote_control_atmos_700"
        } else {
            "jbl_icon_remote_control_atmos"
        }
        val arr1 = arrayOf(
            atmosRes,
            "jbl_icon_remote_control_favorite",
            "jbl_icon_remote_control_bass",
            "jbl_icon_remote_control_calibr"
        )
        val iconNames = arr0 + arr1
        // The list is cleared only after both arrays are built, so it is replaced rather than
        // appended to.
        optionItems.clear()
        for (iconName in iconNames) {
            val item = DevOptionItem()
            item.title = ""
            item.id = IDS.ID_NONE
            item.hasIcon = true
            item.icon_Name = iconName
            item.bClickItem = true
            optionItems.add(item)
        }
        if (ImageLoader.isJblBar700(project) || ImageLoader.isJblBar800(project) || ImageLoader.isJblBar1000(project) || ImageLoader.isJblBar1300(project)) {
            val item = DevOptionItem()
            item.title = ""
            item.id = IDS.ID_NONE
            item.hasIcon = true
            item.icon_Name = "jbl_icon_remote_control_rear"
            item.bClickItem = true
            optionItems.add(item)
        }
    }

    /**
     * One 200 ms pulse at amplitude 10 on the 1 to 255 scale. Cancelling first stops any pulse
     * still running, so rapid taps restart the buzz.
     */
    private fun vibrate() {
        val vibrationEffect = VibrationEffect.createOneShot(200L, 10)
        vibrator?.cancel()
        vibrator?.vibrate(vibrationEffect)
    }

    /**
     * Debounces keys: removeCallbacksAndMessages(null) drops every pending post on uihd, so only
     * the last tap within 400 ms is sent. For example, volumeUp at 0 ms and again at 300 ms sends
     * a single volumeUp at 700 ms.
     */
    private fun postKeyDelayed(mKey: String) {
        keyPressed = true
        uihd.removeCallbacksAndMessages(null)
        uihd.postDelayed({ sendKeyToDevice(mKey) }, 400L)
    }

    /**
     * The result is only logged through KeySendResultHandler. Nothing is retried and the UI is not
     * updated.
     */
    private fun sendKeyToDevice(mKey: String) {
        AppLogger.d("Device-Setting", "${TAG} setKeyPressed:${mKey}")
        DeviceSettingRequests.sendAppController(
            fragInfo?.deviceItem?.IP,
            mKey,
            KeySendResultHandler()
        )
    }

    /**
     * Needs initView to have run first: backButton and adapter are null until then, and the
     * null-safe calls would skip wiring the listeners without any error.
     */
    override fun bindSlots() {
        super.bindSlots()

        backButton?.setOnClickListener { onBackClicked(it) }

        adapter?.setListener(object : DevOptionAdapter2.OnOptionClickListener {
            // Volume changes come through their own callbacks, not onItemClick, and vibrate before
            // the key is queued.
            override fun onVolumeDown() {
                vibrate()
                postKeyDelayed("volumeDown")
            }

            override fun onVolumeUp() {
                vibrate()
                postKeyDelayed("volumeUp")
            }

            // Maps icon names from both styles to the same device key. An icon name with no
            // matching branch, or a null item, sends nothing but still vibrates.
            override fun onItemClick(pos: Int, item: DevOptionItem?) {
                val icon_Name = item?.icon_Name
                if (icon_Name != null) {
                    val mProject: String? = fragInfo?.deviceItem?.devStatus?.project
                    when (icon_Name) {
                        "hk_icon_remote_control_onoff", "jbl_icon_remote_control_onoff" ->
                            postKeyDelayed("power")
                        "hk_icon_remote_control_pause", "jbl_icon_remote_control_pause" ->
                            postKeyDelayed("musicPlayPause")
                        "hk_icon_remote_control_mute", "jbl_icon_remote_control_mute" ->
                            postKeyDelayed("mute")
                        "jbl_icon_remote_control_tv", "hk_icon_remote_control_tv" ->
                            postKeyDelayed("source-tv")
                        "jbl_icon_remote_control_bt", "hk_icon_remote_control_bt" ->
                            postKeyDelayed("bluetooth")
                        "hk_icon_remote_control_hdmi", "jbl_icon_remote_control_hdmi" -> {
                            // Bar 700, 800, 1000 and 1300 get "source-hdmi-switch"; every other
                            // project gets "source-hdmi".
                            if (ImageLoader.isJblBar700(mProject) ||
                                ImageLoader.isJblBar800(mProject) ||
                                ImageLoader.isJblBar1000(mProject) ||
                                ImageLoader.isJblBar1300(mProject))
                                postKeyDelayed("source-hdmi-switch")
                            else
                                postKeyDelayed("source-hdmi")
                        }
                        "hk_icon_remote_control_bass", "jbl_icon_remote_control_bass" ->
                            postKeyDelayed("bassboost")
                        "hk_icon_remote_control_calibr", "jbl_icon_remote_control_calibr" ->
                            postKeyDelayed("calibration")
                        "hk_icon_remote_control_moment", "jbl_icon_remote_control_favorite" ->
                            postKeyDelayed("smart_triger")
                        "hk_icon_remote_control_surround" ->
                            postKeyDelayed("surround")
                        "hk_icon_remote_control_atmos", "jbl_icon_remote_control_atmos_700", "jbl_icon_remote_control_atmos" -> {
                            // Bar 700 is not in this list, so its atmos_700 icon sends "atmos";
                            // Bar 800/1000/1300 and the Enchant models send "keyAtmosLevel".
                            if (ImageLoader.isJblBar800(mProject) ||
                                ImageLoader.isJblBar1000(mProject) ||
                                ImageLoader.isJblBar1300(mProject) ||
                                ImageLoader.isEnchant900(mProject) ||
                                ImageLoader.isEnchant1100(mProject) ||
                                ImageLoader.isEnchant900Variant(mProject) ||
                                ImageLoader.isEnchant1100Variant(mProject))
                                postKeyDelayed("keyAtmosLevel")
                            else
                                postKeyDelayed("atmos")
                        }
                        "jbl_icon_remote_control_rear" ->
                            postKeyDelayed("keyRear")
                    }
                }
                // Runs after the key is queued and regardless of whether the name matched.
                vibrate()
            }
        })
    }

    override fun initUtils() {
        super.initUtils()
    }

    /**
     * Finds the views and the vibrator service, then chooses the option set, layout manager and
     * spacing dimension together; they must match, since the grid spans assume the HK item order.
     */
    override fun initView() {
        super.initView()
        recyclerView = cview.findViewById(ResourceIds.featureRecyclerView)
        backButton = cview.findViewById(ResourceIds.backButton)

        backButton?.setBackgroundResource(DrawableRes.backIcon)
        vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        keyPressed = false

        if ("jblone".equals("jblone", ignoreCase = true)) {
            loadJblOptions()
            recyclerView?.layoutManager = createStaggeredLayoutManager()
            recyclerView?.addItemDecoration(SpacingDecoration(ZentaliaApplication.appResources.getDimension(DrawableIds.staggeredItemSpacing)))
        } else {
            loadHkOptions()
            recyclerView?.layoutManager = createGridLayoutManager()
            recyclerView?.addItemDecoration(SpacingDecoration(ZentaliaApplication.appResources.getDimension(DrawableIds.gridItemSpacing)))
        }
        // The adapter is created only when the fragment is attached to an activity; if it is not,
        // recyclerView gets a null adapter.
        adapter = activity?.let { DevOptionAdapter2(it) }
        adapter?.setItems(optionItems)
        recyclerView?.let {
            it.adapter = adapter
            // Fixed size and no nested scrolling suit a static list that is filled once and placed
            // inside other scrolling content.
            it.setHasFixedSize(true)
            it.isNestedScrollingEnabled = false
        }
    }

    override fun onBackKeyDown() {
        super.onBackKeyDown()

        // The page is popped before the message is posted, so subscribers see it after navigation
        // has been requested.
        PageNavigator.popBackStack(activity)

        // Tell the device page that remote keys were sent while this page was open
        if (keyPressed) {
            val messageDataItem = MessageDataItem()
            var uuid: String? = fragInfo?.deviceItem?.uuid
            messageDataItem.strDevUUID = uuid
            // The payload type tells receivers that this message concerns remote-control activity
            // for the device named by strDevUUID.
            messageDataItem.obj = JBLRemoteControlItem()
            EventBus.getDefault().post(messageDataItem)
            keyPressed = false
        }
    }

    /**
     * The layout is inflated without a parent, so root layout params from XML are not applied. The
     * calls then run in the order that bindSlots needs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        cview = inflater.inflate(LayoutIds.fragFeatureSupport, null)
        AppLogger.d("UI", "page=" + FragFeatureSupportUI::class.java.simpleName + ":onCreate")
        initView()
        bindSlots()
        initUtils()
        return cview
    }

    private fun onBackClicked(view: View) { onBackKeyDown() }

    companion object {
        private val TAG = FragFeatureSupportUI::class.java.simpleName

        /**
         * Item decoration for spacing between items
         */
        private class SpacingDecoration(
            space: Float
        ) : RecyclerView.ItemDecoration() {
            /**
             * The float dimension is truncated toward zero, e.g. 7.8 becomes 7 px.
             */
            private val spacing = space.toInt()

            /**
             * Only vertical gaps are added. Adjacent items each add their own top or bottom, so
             * rows end up twice the spacing apart, e.g. 8 px gives 16 px between rows.
             */
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.left = 0
                outRect.right = 0
                outRect.top = spacing
                outRect.bottom = spacing
            }
        }

        /**
         * Logs the result of sending a key to the device
         */
        private class KeySendResultHandler : ActionCallback {
            /**
             * Receives the reply to sendAppController; both outcomes are only written to the log
             * under the Device-Setting tag.
             */
            override fun onSuccess(content: String?) {
                AppLogger.d("Device-Setting", "${getTag()} setKeyPressed:Success:${content}")
            }

            override fun onFailure(e: Throwable?) {
                AppLogger.d("Device-Setting", "${getTag()} setKeyPressed:Failed:${e?.localizedMessage}")
            }
        }

        // Accessor for tag from companion object
        fun getTag(): String = TAG
    }
}
