package com.quavorio.support

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.net.https.NoOpCallback
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.CusDialogProgItem
import com.galsaza.model.DeviceInfoExt
import com.galsaza.model.DeviceItem
import com.galsaza.model.MenuSlideItem
import com.galsaza.model.local_music.MainItem
import com.galsaza.model.menuslide.MenuSlideManager
import com.galsaza.utils.WifiUtils
import com.galsaza.view.pagesdevcenter.AddMoreServicesActivity
import com.galsaza.view.pagesmsccontent.FragMenuContentCT
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.music.service.EnumMusicServiceSource
import com.quavorio.music.service.MusicServiceProvider
import com.quavorio.music.service.MusicServiceSDKHelper
import com.quavorio.product.info.ProductInfoActivity
import com.quavorio.product.setting.AutoStandbyDialog
import com.quavorio.product.setting.StandbyPickListener
import com.quavorio.streaming.SpotifyActivity
import com.quavorio.webview.AddNewProductHybridActivity
import com.quavorio.webview.DeviceControlHybridActivity

/**
 * The music pages' side menu, as WAApplication hands it to UpnpNotifyProxy. It keeps the menu's
 * state (open, selected row, delete and exit modes), builds the current speaker's music-service
 * rows from MusicServiceProvider, drives the music page's loading layer and play panel
 * (FragMenuContentCT), and opens the add-product page, a speaker's page and info page, and a
 * music service's sign-in.
 */
object DefaultMusicUiBridge : SideMenuController {
    private const val TAG = "DefaultMusicUiBridge"

    @Volatile
    private var menuOpened = false

    @Volatile
    private var selectedIndex = -1

    @Volatile
    private var deleteMode = false

    @Volatile
    private var exitVisible = false

    private val currentDevice: DeviceItem?
        get() = ZentaliaApplication.instance.currentDevice

    // In delete mode a tap removes the row instead of picking it.
    override fun isSelectable(): Boolean = !deleteMode

    override fun setSelectedPosition(position: Int) {
        selectedIndex = position
    }

    override fun getSelectedIndex(): Int = selectedIndex

    /** True while the music page's play panel is expanded. */
    override fun isMenuEnabled(): Boolean = !FragMenuContentCT.isPanelCollapsed

    /**
     * True when the source is closed: unknown or switched off (MusicServiceProvider), or missing
     * from the given rows when rows are given. Callers skip closed sources. Callers name a source
     * by its player name ("newTuneIn", "Tidal", "Rhapsody"), which is read as its service's name.
     */
    override fun isSourceSupported(source: String, supportedSources: List<MainItem>): Boolean {
        val service = EnumMusicServiceSource.values().firstOrNull { it.source == source }?.strValue ?: source
        if (MusicServiceProvider.isSourceClosed(service)) return true
        if (supportedSources.isEmpty()) return false
        val key = EnumMusicServiceSource.findByStrValue(service)?.keyValue
        return supportedSources.none { it.Key == key }
    }

    /** Back to a closed menu with no row picked and no mode on. */
    override fun resetState() {
        menuOpened = false
        selectedIndex = -1
        deleteMode = false
        exitVisible = false
    }

    override fun closeMenu(activity: Activity) {
        menuOpened = false
    }

    /** Closes the menu and leaves its delete and exit modes. */
    override fun dismissMenu(activity: Activity) {
        menuOpened = false
        deleteMode = false
        exitVisible = false
    }

    override fun onMenuStateChanged(isOpened: Boolean) {
        menuOpened = isOpened
    }

    /** An opened menu is rebuilt first, so it shows the current speaker's sources. */
    override fun toggleMenu(activity: FragmentActivity, open: Boolean) {
        if (open) {
            MenuSlideManager.getInstance().reload()
        }
        menuOpened = open
    }

    override fun openMainMenu(activity: FragmentActivity) {
        toggleMenu(activity, true)
    }

    override fun showAddDevice(activity: FragmentActivity) {
        AddNewProductHybridActivity.launchAddProduct2(activity)
    }

    /** Shows the play panel that fits what the speaker plays. */
    override fun showDeviceInfo(activity: FragmentActivity, deviceInfoExt: DeviceInfoExt) {
        FragMenuContentCT.showPlayControl(activity, deviceInfoExt)
    }

    /** The speaker's control page; nothing when the speaker is not known. */
    override fun showDeviceDetail(activity: FragmentActivity, uuid: String) {
        val device = DeviceStore.findDevice(uuid) ?: return
        DeviceControlHybridActivity.startOnlineDevice(activity, device.deviceId, uuid)
    }

    /** The speaker's info and settings page; nothing when the speaker is not known. */
    override fun showDeviceSettings(activity: FragmentActivity, uuid: String) {
        val device = DeviceStore.findDevice(uuid) ?: return
        ProductInfoActivity.launch(activity, device)
    }

    override fun showAddMusicService(activity: FragmentActivity) {
        activity.startActivity(Intent(activity, AddMoreServicesActivity::class.java))
    }

    override fun showSpotify(activity: FragmentActivity) {
        SpotifyActivity.start(activity)
    }

    /**
     * The auto-off picker, opened on the speaker's current timer; a pick is sent to the speaker.
     * The speaker is found by its uuid or its Wi-Fi item's (the legacy pages' device item); nothing
     * when the speaker is not known.
     */
    override fun showAutoOffDialog(activity: FragmentActivity, uuid: String) {
        val device = DeviceStore.findByUuidAndType(uuid, CombinedDevice::class.java) as? CombinedDevice ?: return
        AutoStandbyDialog(activity, object : StandbyPickListener {
            override fun onSelected(value: Int, text: String) {
                device.setAutoPowerOffTimer(value, null)
            }

            override fun onCancel() {
            }
        }).showForSeconds(device.getAutoPowerOffInfo()?.secs ?: 0)
    }

    override fun refreshMenu(context: Context) {
        MenuSlideManager.getInstance().reload()
    }

    override fun getMenuItems(context: Context?): List<MenuSlideItem> =
        MusicServiceProvider.getMenuItems(currentDevice)

    override fun isDrawerOpen(): Boolean = menuOpened

    /** The title of the current speaker's track, "" without a speaker. */
    override fun getCurrentTitle(): String = currentDevice?.devInfoExt?.albumInfo?.title ?: ""

    override fun getCurrentSourceName(): String? = currentDevice?.devInfoExt?.dlnaTrackSource

    override fun getCurrentDeviceName(): String = currentDevice?.speakerName ?: ""

    override fun setExitVisible(exit: Boolean) {
        exitVisible = exit
    }

    override fun setDeleteMode(remove: Boolean) {
        deleteMode = remove
    }

    /**
     * Opens the row's music service for the speaker uuid, through the same sign-in flow as the
     * product pages (MusicServiceSDKHelper); the callback is told when the row names no service
     * that signs in here.
     */
    override fun onMenuItemClick(
        activity: FragmentActivity,
        item: MenuSlideItem,
        callback: NoOpCallback,
        uuid: String
    ) {
        val helper = MusicServiceSDKHelper(TAG, activity.lifecycleScope) {
            DeviceStore.findDevice(uuid) as? CombinedDevice
        }
        when (EnumMusicServiceSource.findByKeyValue(item.Key)) {
            EnumMusicServiceSource.TIDAL -> helper.openTidal(activity)
            EnumMusicServiceSource.IHEART -> helper.openIHeart(activity)
            EnumMusicServiceSource.AMAZON_PRIME -> helper.openAmazonPrime(activity)
            EnumMusicServiceSource.CALM_RADIO -> helper.openElmeTec(activity)
            EnumMusicServiceSource.TORRARIA -> helper.openTorraria(activity)
            EnumMusicServiceSource.VELTABEX -> helper.openThirdPartyService(activity)
            EnumMusicServiceSource.TUNEIN_NEW -> helper.openTuneIn(activity)
            else -> callback.onError2(IllegalArgumentException("no sign-in for menu row ${item.Key}"))
        }
    }

    // The menu's list is drawn by MenuSlideManager's observers, which keep their own scroll
    // position: each scroll request has them redraw it.
    override fun scrollListToTop(activity: Activity, smoothScroll: Boolean) {
        MenuSlideManager.getInstance().refresh()
    }

    override fun scrollListToCurrent(activity: Activity, smoothScroll: Boolean) {
        MenuSlideManager.getInstance().refresh()
    }

    override fun scrollListToBottom(activity: Activity, smoothScroll: Boolean) {
        MenuSlideManager.getInstance().refresh()
    }

    override fun showProgressDialog(cusDialogProgItem: CusDialogProgItem) {
        FragMenuContentCT.showLoadingOverlay(cusDialogProgItem)
    }

    override fun isMenuShowing(activity: Activity): Boolean = menuOpened && !activity.isFinishing

    override fun getLocalMusicItems(context: Context): List<MainItem> =
        MusicServiceProvider.buildMainItems(currentDevice)

    override fun isWifiConnected(): Boolean = WifiUtils.isWifiConnected()
}
