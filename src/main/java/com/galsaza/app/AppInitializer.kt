/*
 * Wires the app's device discovery at startup. start stores the device observer, the UPnP notify
 * proxy and a search callback on the application and registers that callback with UpnpSearcher.
 * Below Android 12 it also creates a Bonjour manager; on 12 and later, NsdDiscovery is driven from
 * the callback instead. The callback turns network events into cache state changes: devices become
 * ready or not ready, the search timer starts or stops, and the optional wifi listener gets
 * success or failure. initializeOnce performs one-time UPnP and product-config setup. An
 * AtomicBoolean guards it, so only the first caller runs it.
 */
package com.galsaza.app

import android.annotation.SuppressLint
import com.blankj.utilcode.util.NetworkUtils
import com.quavorio.support.ActionCallback
import com.quavorio.support.UpnpEventListener
import com.quavorio.support.UpnpNotifyProxy
import com.galsaza.model.DeviceItem
import com.galsaza.model.rightfrag_obervable.RightFragMenuNotifier
import com.galsaza.utils.ApiLevelUtils
import com.galsaza.utils.WifiUtils
import com.galsaza.utils.device.CurrentValueHolder
import com.galsaza.utils.device.DeviceStateCache
import com.galsaza.utils.device.IPCacheUtil
import device2.DeviceObserver
import app.discovery.BonjourManager
import flags.FeatureFlags
import logging.AppLogger
import network.NetworkDeviceHelper
import nsd.NsdDiscovery
import org.core.LPUPNPSearchParam
import search.SearchCallback
import search.UpnpSearcher
import app.upnp.DeviceManager
import app.productconfig.ProductConfigHelper
import com.galsaza.app.debug.AppServerConfig
import java.util.concurrent.atomic.AtomicBoolean

object AppInitializer {


    /**
     * Set to true by the first initializeOnce call and never reset. Later calls do nothing.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Builds the Bonjour manager for pre-Android 12 devices. It uses default feature flags and a
     * fixed service type, and its discovery starts later in onSearchResumed.
     */
    private fun createServiceDiscovery(app: ZentaliaApplication): BonjourManager {
        val manager = BonjourManager(app, app)
        val featureFlags = FeatureFlags.FeatureFlagsBuilder().build()
        manager.setConfig(featureFlags)
        manager.logEvent(app)
        manager.setServiceType("_jbl-product._tcp")
        manager.logEvent(app)
        return manager
    }
    /**
     * Only isDebug is used here; it is stored as the application's isLocal flag.
     */
    fun setDebugMode(application: ZentaliaApplication, keyStore: String?, isDebug: Boolean) {
        application.isLocal = isDebug
    }

    fun start(
        application: ZentaliaApplication,
        wifiEventListener: ActionCallback?,
        observer: DeviceObserver,
        eventListener: UpnpEventListener
    ) {
        application.controlPoint = observer
        val proxy = UpnpNotifyProxy
        proxy.addListener(eventListener)
        application.mediaBridge = proxy
        val param = LPUPNPSearchParam()
        param.context = application
        // The searcher must be initialised with the application context before the callback is
        // added on the next lines.
        UpnpSearcher.get().init(param)
        val upnpSearchCallback = UpnpSearchCallback(application, wifiEventListener)
        application.cloudClient = upnpSearchCallback
        UpnpSearcher.get().addCallback(upnpSearchCallback)
        if (!ApiLevelUtils.isAndroid12OrLater) {
            application.mainController = createServiceDiscovery(application)
        }
    }

    fun initializeOnce() {
        // getAndSet returns the old value, so exactly one caller sees false, even if several
        // threads call at once.
        if (!initialized.getAndSet(true)) {
            ZentaliaApplication.instance.initUpnp()
            // Foreground is true only while the phone is not joined to a ZentaLia device's own
            // network.
            ZentaliaApplication.instance.isForeground =
                !WifiUtils.isConnectedToZentaLiaDevice()
            // The product configuration loads from the config server of the server setting.
            ProductConfigHelper.setConfigHostAndVersion(AppServerConfig.serverUrl, AppServerConfig.currentVersionName)
            ProductConfigHelper.initialize(ZentaliaApplication.instance, null)
        }
    }

    /**
     * Private adapter from UpnpSearcher events to application state. It holds the optional wifi
     * listener supplied to start.
     */
    private class UpnpSearchCallback(
        private val application: ZentaliaApplication,
        private val wifiEventListener: ActionCallback?
    ) :
        SearchCallback {

        override fun onUpnpDeviceDiscovered(upnpUUID: String, ip: String) {
            DeviceStateCache.putDevice(upnpUUID, ip)
        }

        /**
         * Search resuming marks every cached device ready. It then restarts whichever discovery
         * mechanism matches the API level.
         */
        override fun onSearchResumed() {
            DeviceStateCache.setAllReady()
            val controller: BonjourManager? = application.mainController
            if (controller != null) {
                controller.enableDiscovery()
            }
            if (ApiLevelUtils.isAndroid12OrLater) {
                NsdDiscovery.getInstance().setServiceType("_jbl-product._tcp").enable()
            }
        }

        override fun onRouterContent(routerContent: String) {
            CurrentValueHolder.setCurrentValue(routerContent)
        }

        override fun onUuidRefresh(upnpUUID: String) {
            // UUID refreshes are recorded only when the debug flag is on. Each key maps to itself.
            if (ZentaliaApplication.debugFlag) {
                val map: MutableMap<String, String> = ZentaliaApplication.refreshUUIDMap
                map[upnpUUID] = upnpUUID
            }
        }

        /**
         * Runs the disconnect steps first, then marks all cached devices not ready.
         */
        override fun onNetworkLost() {
            onWifiDisconnected()
            DeviceStateCache.setAllNotReady()
        }

        @SuppressLint("MissingPermission")
        override fun onGatewayAvailable(gateway: String) {
            AppLogger.info(
                "UPNP-SEARCH",
                "AndroidWifiSwitchRouter: gatewayAvailable: " + NetworkDeviceHelper.describe(
                    gateway
                )
            )
        }

        /**
         * Unlike onNetworkLost, this does not stop the search timer or notify the wifi listener.
         */
        override fun onNetworkStopped() {
            DeviceStateCache.setAllNotReady()
            if (ApiLevelUtils.isAndroid12OrLater) {
                NsdDiscovery.getInstance().disable()
            }
        }

        override fun onNetworkReady() {
            onWifiConnected()
        }

        @SuppressLint("MissingPermission")
        private fun onWifiConnected() {
            // Clears the cached IPs before searching again on the new network, so addresses from
            // the previous network are not reused.
            IPCacheUtil.clear()
            application.startUpnpSearchTimer()
            if (ApiLevelUtils.isAndroid12OrLater) {
                NsdDiscovery.getInstance().setServiceType("_jbl-product._tcp").activate()
            }
            // Foreground is re-evaluated on every connect, using the same rule as initializeOnce.
            application.isForeground = !WifiUtils.isConnectedToZentaLiaDevice()
            val ssid = NetworkUtils.getSSID()
            val controller: BonjourManager? = application.mainController
            if (controller != null) {
                // The controller receives the previously stored pendingMessage together with the
                // new SSID. Storing the SSID on the next line makes it the "previous" value for
                // the next connect.
                controller.onConnected(application.pendingMessage, ssid)
            }
            application.pendingMessage = ssid
            if (wifiEventListener != null) {
                wifiEventListener.onSuccess()
            }
        }

        private fun onWifiDisconnected() {
            application.stopUpnpSearchTimer()
            if (ApiLevelUtils.isAndroid12OrLater) {
                NsdDiscovery.getInstance().deactivate()
            }
            val controller: BonjourManager? = application.mainController
            if (controller != null) {
                controller.notifyOnline()
                controller.onDisconnected()
            }
            if (wifiEventListener != null) {
                wifiEventListener.onFailure()
            }
        }

        /**
         * Clearing needLoading makes the device-added notification fire at most once per device.
         * It is skipped entirely while the secondary flag is set.
         */
        override fun onDeviceLoaded(udn: String) {
            val item: DeviceItem? = DeviceManager.getInstance().getDevice(udn)
            if (item != null && item.needLoading && !ZentaliaApplication.isSecondaryFlag) {
                item.needLoading = false
                RightFragMenuNotifier.getInstance().notifyDeviceAdded()
            }
        }
    }
}
