/*
 * Gives the active network's type name, or an empty string when no network is active.
 */
package org.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import com.blankj.utilcode.util.Utils

object WiFiUtils {
    /**
     * Fetched through the application context on first use and then kept for the object's
     * lifetime.
     */
    private val wifiManager by lazy {
        Utils.getApp().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    fun getActiveNetworkType(): String {
        val connManager = Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connManager.activeNetworkInfo?.typeName.orEmpty()
    }
}
