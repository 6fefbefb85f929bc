/*
 * A function object that returns the system WifiManager from the application context each time it
 * is invoked.
 */
package com.galsaza.utils

import android.content.Context
import android.net.wifi.WifiManager
import com.blankj.utilcode.util.Utils

internal object WifiManagerLazy : () -> WifiManager {
    override fun invoke() = Utils.getApp().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
}
