/*
 * Declares, as an abstract base, the operations of a device side menu: selecting or switching a
 * device by uuid, opening, closing and scrolling the menu, setting add, remove and exit modes for
 * grouping, opening dialogs and pages, and forwarding volume, commands and actions. The base holds
 * only three concrete pieces of state, isNonLoginPageShown, groupMasterUuid and exitingSlaveUuid,
 * all plain mutable fields with no checks on what is written; every other member must be supplied
 * by a subclass.
 */
package device2

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.net.https.NoOpCallback
import com.galsaza.model.CusDialogProgItem
import com.galsaza.model.DataFragInfo
import com.galsaza.model.DeviceInfoExt
import com.galsaza.model.MenuSlideItem
import com.galsaza.model.local_music.MainItem

abstract class DeviceMenuController {
    /**
     * Takes a non-null Activity, as the three scroll methods do; most other methods take a
     * nullable activity, so an implementation must decide what to do when it is null.
     */
    abstract fun bindActivity(activity: Activity)

    abstract fun initFragments(context: Context)

    /**
     * Every uuid parameter in this class, here and in switchDevice, startSleepTimer, showSpotify,
     * showAutoOffDialog, sendCommand and handleMenuItemClick, is nullable.
     */
    abstract fun selectDevice(
        activity: FragmentActivity?,
        uuid: String?
    )

    abstract fun switchDevice(
        activity: FragmentActivity?,
        uuid: String?
    )

    abstract fun toggleSideMenu(
        activity: FragmentActivity?,
        open: Boolean
    )

    abstract fun closeMenu(activity: Activity?)

    abstract fun canShowMenu(activity: Activity?): Boolean

    abstract fun scrollToCurrent(
        activity: Activity,
        smoothScroll: Boolean
    )

    /**
     * setRemoveMode has no matching query method in this class, unlike setAddMode and setExitMode.
     */
    abstract fun setRemoveMode(remove: Boolean)

    abstract fun setAddMode(isAdd: Boolean)

    abstract fun setExitMode(exit: Boolean)

    abstract fun setBottomBarVisible(isVisibility: Boolean)

    /** Whether a music-service page other than a login page is on screen; set by the music source manager. */
    var isNonLoginPageShown: Boolean = false

    abstract fun scrollToTop(
        activity: Activity,
        smoothScroll: Boolean
    )

    abstract fun scrollToBottom(
        activity: Activity,
        smoothScroll: Boolean
    )

    abstract fun dismissDialogs(activity: FragmentActivity?)

    abstract fun showCusDialog(cusDialogProgItem: CusDialogProgItem)

    abstract fun startSleepTimer(
        remain_time: Int,
        uuid: String?
    )

    abstract fun openDeviceDetail(
        activity: FragmentActivity?,
        deviceInfoExt: DeviceInfoExt?
    )

    abstract fun showPlayerPage(activity: FragmentActivity?)

    abstract fun showAddMusicService(activity: FragmentActivity?)

    abstract fun showSpotify(
        activity: FragmentActivity?,
        uuid: String?
    )

    abstract fun showAutoOffDialog(
        activity: FragmentActivity?,
        uuid: String?
    )

    /**
     * The group whose join or exit the menu follows: its master, and the slave that is leaving it.
     */
    var groupMasterUuid: String? = null
    var exitingSlaveUuid: String? = null

    /** The joining state that setAddMode sets. */
    abstract fun isJoiningGroup(): Boolean

    /** The exiting state that setExitMode sets; setExitedGroup(true) ends it. */
    abstract fun isExitingGroup(): Boolean

    abstract fun setExitedGroup(exited: Boolean)

    abstract fun showDataFragment(
        dataInfo: DataFragInfo,
        timer: Int
    )

    abstract fun setVolume(volume: Int)

    abstract fun sendCommand(
        body: String?,
        uuid: String?
    )

    abstract fun sendAction(action: String?)

    abstract fun getMenuItems(context: Context?): MutableList<MenuSlideItem?>

    abstract fun isPlayerActive(): Boolean

    abstract fun getCurrentTitle(): String?

    abstract fun isWifiConnected(): Boolean

    abstract fun onSourceChanged()

    /**
     * These are read-only here; a subclass decides whether each is stored or computed on every
     * read.
     */
    abstract val currentSource: String?
    abstract val deviceName: String?
    abstract val playMode: Int

    abstract fun isSlaveMode(): Boolean

    /**
     * Unlike getMenuItems, this list itself may be null, and in both lists the element type is
     * nullable, so callers check the list and each item.
     */
    abstract fun getMainItems(context: Context?): MutableList<MainItem?>?

    abstract fun isSourceSupported(
        source: String?,
        supportedSources: List<MainItem?>?
    ): Boolean

    abstract fun handleMenuItemClick(
        activity: FragmentActivity?,
        item: MenuSlideItem?,
        callback: NoOpCallback?,
        uuid: String?
    )
}
