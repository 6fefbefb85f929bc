/*
 * Shows the third-party service settings page as a list whose rows depend on the connected
 * device's region. onCreateView runs initView, which builds the rows and the adapter, and then
 * bindSlots, which attaches the click handler to that adapter. Clicking the row titled by the
 * jbl_Amazon_Alexa string resets AlexaServiceHelper and opens FragAmazonAlexaStatus in the frame
 * given by fragInfo. From view creation until onDestroy, the fragment observes PlayStatusNotifier
 * and reacts only to alarm-context changes.
 */
package com.galsaza.view.pagesmsccontent.menu_settings

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import alexa.AlexaServiceHelper
import playstatus.AlarmEvent
import playstatus.PlayStatusNotifier
import logging.AppLogger
import appres.LayoutIds
import app.ids.ResourceIds
import app.util.DrawableTextUtils
import com.quavorio.widget.CollapsingToolBar
import com.galsaza.model.DataFragInfo
import com.galsaza.model.albuminfo.MessageAlbumType
import com.galsaza.utils.NavigationBarUtils
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import com.galsaza.view.pagesmsccontent.PageNavigator
import com.galsaza.view.pagesmsccontent.menu_settings.jblone.FragAmazonAlexaStatus
import java.util.Observable

class FragStreamingService : FragTabBackBase() {
    private var rootView: View? = null
    private var toolBar: CollapsingToolBar? = null
    private var recyclerView: RecyclerView? = null

    private var adapter: SettingsContentAdapter? = null
    /**
     * Read when the list is built and on clicks; if it is still null at view creation, every
     * region check sees a null region and the non-CN list is built.
     */
    var fragInfo: DataFragInfo? = null
    /**
     * Owned by this fragment and handed to the adapter through setItems; buildSettingItems refills
     * it in place.
     */
    private val settingItems = ArrayList<ContentSettingItem>()

    /**
     * Builds the list of 3rd party services; which entries appear depends on the device region.
     */
    private fun buildSettingItems() {
        // Clearing first means a repeated initView, for example after the view is recreated,
        // rebuilds the list instead of appending duplicate rows.
        settingItems.clear()
        settingItems.add(ContentSettingItem().apply {
            title = DrawableTextUtils.getDisplayString("jbl_Manage_streaming_services")
            item_type = SETTING_ITEM_TYPE.NONE
        })
        settingItems.add(ContentSettingItem().apply {
            title = DrawableTextUtils.getDisplayString("jbl_AirPlay")
            sub_desc = DrawableTextUtils.getDisplayString("jbl_Available_for_iOS_devices")
            icon_name = "jbl_icon_airplay"
            bvisibleMore = false
            icon_more_name = "component_svg_icon_arrow_forward_square"
            item_type = SETTING_ITEM_TYPE.OPTION_1
            strBGName = "2"
        })
        //chromecast built-in
        if (!TextUtils.equals(fragInfo?.deviceItem?.devStatus?.region?.uppercase(), "CN")) {
            settingItems.add(ContentSettingItem().apply {
                title = DrawableTextUtils.getDisplayString("jbl_Chromecast_Built_In")
                sub_desc = DrawableTextUtils.getDisplayString("jbl_Available_from_supported_music_App")
                icon_name = "jbl_icon_google_chromecast"
                bvisibleMore = true
                icon_more_name = "component_svg_icon_arrow_forward_square"
                item_type = SETTING_ITEM_TYPE.OPTION_2
                strBGName = "2"
            })
        }
        //Amazon alexa
        if (!TextUtils.equals(fragInfo?.deviceItem?.devStatus?.region?.uppercase(), "CN")) {
            settingItems.add(ContentSettingItem().apply {
                title = DrawableTextUtils.getDisplayString("jbl_Amazon_Alexa")
                sub_desc = DrawableTextUtils.getDisplayString("jbl_Available_from_Amazon_music_App")
                icon_name = "component_svg_icon_alexa"
                bvisibleMore = true
                icon_more_name = "component_svg_icon_arrow_forward_square"
                item_type = SETTING_ITEM_TYPE.OPTION_4
                strBGName = "2"
            })
        }
        //Spotify connect
        if (!TextUtils.equals(fragInfo?.deviceItem?.devStatus?.region?.uppercase(), "CN")) {
            settingItems.add(ContentSettingItem().apply {
                title = DrawableTextUtils.getDisplayString("jbl_Spotify_Connect")
                sub_desc = DrawableTextUtils.getDisplayString("jbl_Availale_from_Spotify_native_App")
                icon_name = "component_svg_icon_spotify_connect"
                bvisibleMore = true
                icon_more_name = "component_svg_icon_arrow_forward_square"
                item_type = SETTING_ITEM_TYPE.OPTION_3
                strBGName = "2"
            })
        }
        //QQ 音乐
        if (TextUtils.equals(fragInfo?.deviceItem?.devStatus?.region?.uppercase(), "CN")) {
            settingItems.add(ContentSettingItem().apply {
                title = DrawableTextUtils.getDisplayString("QQ 音乐")
                sub_desc = DrawableTextUtils.getDisplayString("从QQ音乐App向音箱投放音乐")
                icon_name = "jbl_icon_qqmusic"
                bvisibleMore = false
                icon_more_name = "component_svg_icon_arrow_forward_square"
                item_type = SETTING_ITEM_TYPE.OPTION_3
                strBGName = "2"
            })
        }
    }

    // Nothing is refreshed on alarm context changes.
    private fun refreshPage() {
    }

    override fun bindSlots() {
        super.bindSlots()
        adapter?.setListener { i, settingItem -> onSettingItemClick(i, settingItem) }
    }

    private fun FragStreamingService.onSettingItemClick(i: Int, settingItem: ContentSettingItem) {
        // Rows are matched by comparing the localized title with a fresh lookup of the same key,
        // not by item_type; every other row, including both OPTION_3 entries, is ignored here.
        if (settingItem.title == DrawableTextUtils.getDisplayString("jbl_Amazon_Alexa")) {
            AlexaServiceHelper.reset()

            val frg = FragAmazonAlexaStatus()
            frg.fragInfo = fragInfo
            frg.enterFrom = EnterFromType.TYPE_NONE
            // With no fragInfo there is no frame id, so no page opens, but the helper has
            // already been reset.
            fragInfo?.let {
                PageNavigator.replaceFragment(activity, it.frameId, frg, true)
            }
        }
    }

    override fun initUtils() {
        super.initUtils()
    }

    override fun initView() {
        super.initView()
        toolBar = rootView?.findViewById(ResourceIds.collapsingToolBar)
        toolBar?.setTitleText(DrawableTextUtils.getDisplayString("jbl_3rd_Party_Service"))
        // Back from the toolbar goes through onBackKeyDown, so it follows the same navigation as
        // the back key; onNext does nothing.
        toolBar?.setNavigationListener(object : CollapsingToolBar.NavigationListener {
            override fun onBack() {
                this@FragStreamingService.onBackKeyDown()
            }

            override fun onNext() = Unit
        })
        recyclerView = rootView?.findViewById(ResourceIds.settingList)
        buildSettingItems()
        // The adapter receives the list built just above, and setItems is called before the
        // adapter is attached to the RecyclerView.
        adapter = SettingsContentAdapter(activity).apply { setItems(settingItems) }
        recyclerView?.adapter = adapter
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(LayoutIds.fragStreamingService, null)
        AppLogger.d("UI", "page=" + javaClass.simpleName + ":onCreate")
        // initView must run before bindSlots: bindSlots reads adapter, which initView creates, and
        // with the order swapped no click listener would be set.
        initView()
        bindSlots()
        initUtils()
        // Paired with deleteObserver in onDestroy; between the two, update receives every
        // PlayStatusNotifier notification.
        PlayStatusNotifier.getInstance().addObserver(this)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        PlayStatusNotifier.getInstance().deleteObserver(this)
    }


    override fun onBackKeyDown() {
        super.onBackKeyDown()
        // With a null activity, all navigation is skipped.
        activity?.let {
            when (it) {
                // Outside ContainerActivity only the top back-stack entry is popped.
                !is ContainerActivity -> {
                    PageNavigator.popBackStack(it)
                }
                else -> {
                    // Inside ContainerActivity, pending uihd callbacks are dropped first so none
                    // of them run after the stack is cleared and the activity finishes.
                    uihd?.removeCallbacksAndMessages(null)
                    PageNavigator.popAllBackStack(it)
                    it.finish()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.let { NavigationBarUtils.applyNavigationBarStyle(it) }
    }

    override fun update(observable: Observable?, data: Any?) {
        super.update(observable, data)
        (data as? AlarmEvent)?.let { it ->
            when (it.getMessageType()) {
                MessageAlbumType.TYPE_ALARM_CONTEXT_CHANGED -> {
                    // refreshPage is posted to uihd instead of being called directly, so it runs
                    // on that handler's thread after update returns.
                    uihd.post {
                        refreshPage()
                    }
                }
                else ->
                    Unit
            }
        }
    }
}
