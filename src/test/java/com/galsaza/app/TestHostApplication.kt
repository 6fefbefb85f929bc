package com.galsaza.app

import org.robolectric.Shadows.shadowOf

/**
 * The app's Application as the tests' host runs it (src/test/resources/robolectric.properties).
 * Robolectric binds any service and hands a null binder, where a device without the browser that
 * the start warms up refuses the bind; so that bind is refused here too, before the start makes it.
 * The stand-in servers that the start command names start before the app does, so that the app
 * reads their addresses from its settings (hosts.StartHosts).
 * Each test's app is a new install: the device database, which the app opens once per process
 * (DeviceDbProvider), is opened anew in this run's files, not an earlier test's, and the app's
 * cache (CacheDoubleUtils, which keeps what the app has shown, such as the offer to make a
 * system) starts empty.
 */
class TestHostApplication : WAApplication() {
    override fun onCreate() {
        shadowOf(this).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
        hosts.StartHosts.startServers()
        hosts.phone.HostKeyStore.install()
        com.quavorio.db.DeviceDbProvider::class.java.getDeclaredField("cachedDb").apply { isAccessible = true }.set(null, null)
        com.blankj.utilcode.util.CacheDoubleUtils.getInstance().clear()
        super.onCreate()
    }
}
