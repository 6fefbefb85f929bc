/*
 * Base class that opens music services on the current device. Each open method reads the device
 * fresh through deviceGetter. Most of them show a 15-second loading indicator and hand the work to
 * a service manager, together with a callback built by the subclass's matching create method.
 * Tidal, iHeart and Torraria are checked first against the device's source capabilities; the other
 * services are not. A separate list of HybridCallback listeners is notified through dispatchStart
 * and dispatchStop.
 */
package com.quavorio.music.service

import androidx.fragment.app.FragmentActivity
import auth.AmazonTokenListener
import core.AppContext
import app.jalsalin.JalsaLinApi
import app.res.ResourceIdsThird
import app.rhapsody.RhapsodyAccountManager
import app.rhapsody.RhapsodyApiUrls
import app.rhapsody.adapter.BaseImageAdapter
import app.tidal.ui.TidalHelper
import app.tunein.TuneInManager
import toast.ToastUtil
import cyvotra.BelreNoManager
import audio.input.SourceCapabilities
import audio.input.SourceMapper
import elmetec.ElmeTecManager
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import com.quavorio.webview.models.HybridCallback
import com.zentalia.utils.UiUtils
import com.galsaza.model.DeviceItem
import com.galsaza.view.pagesmsccontent.rhapsody.FragRhapsodyBase
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import veltabex.VeltabexManager

abstract class MusicServicePortal(
    protected val TAG: String,
    protected val viewModelScope: CoroutineScope,
    private val deviceGetter: () -> CombinedDevice?
) {
    /**
     * Calls the getter on every access, so each read can give a different device, or null.
     */
    private val device: CombinedDevice? get() = deviceGetter()

    // Without device info every source counts as supported.
    private fun isSourceSupported(sourceIndex: Int): Boolean {
        val deviceItem = device?.wiFiDevice?.deviceItem ?: return true
        val devStatus = deviceItem.devStatus
        val capabilities = devStatus.plm_support
        val modesStr = devStatus.capability
        val streams = devStatus.streams
        val streamAll = devStatus.streamAll
        return if (streamAll != -1) {
            val sourceCapabilities = SourceCapabilities(modesStr, capabilities, streamAll)
            SourceMapper.hasOutput(sourceCapabilities, sourceIndex)
        } else {
            val sourceCapabilities = SourceCapabilities(modesStr, capabilities, streams)
            SourceMapper.hasOutput(sourceCapabilities, sourceIndex)
        }
    }

    /**
     * Stops with a toast if Tidal is not supported. Otherwise it launches only when TidalHelper
     * reports a Tidal 2 device, and does nothing for any other device.
     */
    fun openTidal(activity: FragmentActivity) {
        val deviceItem = device?.wiFiDevice?.deviceItem
        if (!isSourceSupported(EnumMusicServiceSource.TIDAL.keyValue)) {
            DebugLog.warn(TAG, "portalTidal() >>> don't support Tidal on this device [${device?.uuid}]")
            ToastUtil.show(activity, ResourceIdsThird.remoteVer)
            return
        }
        if (TidalHelper.isTidal2Device(deviceItem, true)) {
            launchTidal(activity, deviceItem)
        }
    }

    abstract fun launchTidal(activity: FragmentActivity, device: DeviceItem?)

    fun openIHeart(activity: FragmentActivity) {
        val deviceItem = device?.wiFiDevice?.deviceItem
        // The loading indicator starts before the support check, so the unsupported path has to
        // hide it again before showing the toast.
        UiUtils.showLoading(activity, 15000L)
        if (!isSourceSupported(EnumMusicServiceSource.IHEART.keyValue)) {
            DebugLog.warn(TAG, "portalIHeart() >>> don't support iHeart on this device [${device?.uuid}]")
            UiUtils.hideLoading(activity)
            ToastUtil.show(activity, ResourceIdsThird.remoteVer)
            return
        }
        DebugLog.info(TAG, "portalIHeart() >>> ")
        JalsaLinApi.getInstance().fetchUserInfo(deviceItem, "jalsaLin", createIHeartLoader(deviceItem, activity))
    }

    abstract fun createIHeartLoader(deviceItem: DeviceItem?, activity: FragmentActivity): JalsaLinApi.UserInfoCallback

    fun openAmazonPrime(activity: FragmentActivity) {
        // Clears any earlier cancel so this attempt starts uncancelled. openElmeTec does the
        // same.
        AppContext.loadingCancelled = false
        UiUtils.showLoading(activity, 15000L)
        DebugLog.info(TAG, "portalAmazonPrime() >>> ")
        val deviceItem = device?.wiFiDevice?.deviceItem
        
        BelreNoManager.loginWithDevice(deviceItem, createAmazonPrimeLoader(deviceItem, activity))
    }
    
    abstract fun createAmazonPrimeLoader(deviceItem: DeviceItem?, activity: FragmentActivity): AmazonTokenListener

    /**
     * Resets the cancel flag and shows loading before the fetch, in the same order as
     * openAmazonPrime.
     */
    fun openElmeTec(activity: FragmentActivity) {
        AppContext.loadingCancelled = false
        UiUtils.showLoading(activity, 15000L)
        DebugLog.info(TAG, "portalElmeTec() >>> ")
        val deviceItem = device?.wiFiDevice?.deviceItem

        ElmeTecManager.fetchUserInfo(deviceItem, false, createElmeTecLoader(activity))
    }
    
    abstract fun createElmeTecLoader(activity: FragmentActivity): AmazonTokenListener

    /**
     * The support check runs before anything else. With no device the check passes, but the let
     * block is then skipped, so no loading appears and no fetch starts.
     */
    fun openTorraria(activity: FragmentActivity) {
        if (!isSourceSupported(EnumMusicServiceSource.TORRARIA.keyValue)) {
            DebugLog.warn(TAG, "portalTorraria() >>> don't support Torraria on this device [${device?.uuid}]")
            ToastUtil.show(activity, ResourceIdsThird.remoteVer)
            return
        }
        val deviceItem = device?.wiFiDevice?.deviceItem
        deviceItem?.let {
            // Clears the API parameters and turns on Rhapsody mode in the fragment and image
            // adapter before the account fetch starts.
            RhapsodyApiUrls.apiParams = ""
            FragRhapsodyBase.setRhapsodyMode(true)
            BaseImageAdapter.setRhapsody(true)
            UiUtils.showLoading(activity, 15000L)
            RhapsodyAccountManager.getInstance().fetchUserInfo(it.uuid, "Rhapsody", createRhapsodyLoader(it, activity))
        }
    }

    /**
     * Skips the source check and passes the device item, even a null one, straight to
     * VeltabexManager with the loader from createTorrariaLoader.
     */
    fun openThirdPartyService(activity: FragmentActivity) {
        UiUtils.showLoading(activity, 15000L)
        val deviceItem = device?.wiFiDevice?.deviceItem
        
        VeltabexManager.fetchUserInfo(deviceItem, createTorrariaLoader(activity))
    }
    
    abstract fun createTorrariaLoader(activity: FragmentActivity): AmazonTokenListener
    
    abstract fun createRhapsodyLoader(deviceItem: DeviceItem, activity: FragmentActivity): RhapsodyAccountManager.UserInfoCallback

    fun openTuneIn(activity: FragmentActivity) {
        DebugLog.info(TAG, "portalTuneIn() >>> ")
        UiUtils.showLoading(activity, 15000L)
        val deviceItem = device?.wiFiDevice?.deviceItem
        TuneInManager.loginTuneIn(deviceItem, createTuneInLoader(activity))
    }
    
    abstract fun createTuneInLoader(activity: FragmentActivity): AmazonTokenListener

    /**
     * A copy-on-write list, so a listener can add or remove itself while a dispatch is looping
     * over the list.
     */
    private val listeners = CopyOnWriteArrayList<HybridCallback>()

    /**
     * addIfAbsent means adding the same listener twice still gives only one call per dispatch.
     */
    fun addListener(listener: HybridCallback) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: HybridCallback) {
        listeners.remove(listener)
    }

    /**
     * Calls onAccept on each listener, in the order they were added.
     */
    fun dispatchStart() {
        listeners.forEach {
            it.onAccept()
        }
    }

    /**
     * Calls onCancel on each listener, in the order they were added.
     */
    fun dispatchStop() {
        listeners.forEach {
            it.onCancel()
        }
    }

    companion object
}
