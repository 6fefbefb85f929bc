/*
 * Declares, with no default bodies, what a side menu implementation must provide: selection and
 * open state, drawer control, screens for devices and music services, scrolling, progress dialogs
 * and titles. Callers work only through this contract, so every implementer has to supply each
 * member itself.
 */
package com.quavorio.support

import android.app.Activity
import android.content.Context

import androidx.fragment.app.FragmentActivity

import app.net.https.NoOpCallback

import com.galsaza.model.CusDialogProgItem
import com.galsaza.model.DeviceInfoExt
import com.galsaza.model.MenuSlideItem
import com.galsaza.model.local_music.MainItem

/**
 * Abstraction for the side menu.
 */
interface SideMenuController {
    fun isSelectable(): Boolean
    fun setSelectedPosition(position: Int)
    fun getSelectedIndex(): Int

    fun isMenuEnabled(): Boolean
    /**
     * Takes both the candidate source name and the list of supported items to test it against, so
     * the caller passes in the supported set on each call.
     */
    fun isSourceSupported(source: String, supportedSources: List<MainItem>): Boolean
    fun resetState()
    /**
     * closeMenu and dismissMenu take a plain Activity, while toggleMenu, openMainMenu and the
     * screen methods need a FragmentActivity.
     */
    fun closeMenu(activity: Activity)
    fun dismissMenu(activity: Activity)
    fun onMenuStateChanged(isOpened: Boolean)
    fun toggleMenu(activity: FragmentActivity, open: Boolean)
    fun openMainMenu(activity: FragmentActivity)

    fun showAddDevice(activity: FragmentActivity)
    fun showDeviceInfo(activity: FragmentActivity, deviceInfoExt: DeviceInfoExt)
    fun showDeviceDetail(activity: FragmentActivity, uuid: String)
    fun showDeviceSettings(activity: FragmentActivity, uuid: String)
    fun showAddMusicService(activity: FragmentActivity)
    fun showSpotify(activity: FragmentActivity)
    fun showAutoOffDialog(activity: FragmentActivity, uuid: String)

    fun refreshMenu(context: Context)

    /**
     * Accepts a nullable Context, unlike refreshMenu and getLocalMusicItems, so implementations
     * must cope with a null context here.
     */
    fun getMenuItems(context: Context?): List<MenuSlideItem>

    fun isDrawerOpen(): Boolean

    fun getCurrentTitle(): String

    /**
     * Of the title, source-name and device-name getters, only this one may return null, so callers
     * must handle a missing source name.
     */
    fun getCurrentSourceName(): String?

    fun getCurrentDeviceName(): String

    fun setExitVisible(exit: Boolean)
    fun setDeleteMode(remove: Boolean)

    fun onMenuItemClick(
        activity: FragmentActivity,
        item: MenuSlideItem,
        callback: NoOpCallback,
        uuid: String
    )

    fun scrollListToTop(activity: Activity, smoothScroll: Boolean)
    fun scrollListToCurrent(activity: Activity, smoothScroll: Boolean)
    fun scrollListToBottom(activity: Activity, smoothScroll: Boolean)

    fun showProgressDialog(cusDialogProgItem: CusDialogProgItem)
    fun isMenuShowing(activity: Activity): Boolean

    fun getLocalMusicItems(context: Context): List<MainItem>

    fun isWifiConnected(): Boolean
}
