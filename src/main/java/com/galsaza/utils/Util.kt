/*
 * Holds app-wide helpers: a GPS-provider check and a version label built once. The label is the
 * app version name, followed by the application's commit id when that id is non-empty; for
 * example, "1.2.3" and "abc" give "1.2.3.abc".
 */
package com.galsaza.utils

import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import com.blankj.utilcode.util.AppUtils
import com.galsaza.app.ZentaliaApplication

object Util {
    private val pm: PackageManager by lazy {
        ZentaliaApplication.instance.applicationContext.packageManager
    }

    private val versionText: String by lazy {
        val versionName = AppUtils.getAppVersionName()
        if (ZentaliaApplication.instance.commitId.isEmpty()) {
            versionName
        } else {
            "$versionName.${ZentaliaApplication.instance.commitId}"
        }
    }

    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        val manager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        manager.allProviders?.let {
            // On a device with a GPS provider, the answer is whether that provider is enabled. A
            // device without one, or a null provider list, counts as enabled.
            return if (it.contains(LocationManager.GPS_PROVIDER)) manager.isProviderEnabled(LocationManager.GPS_PROVIDER) else true
        }
        return true
    }

    fun getVersion(): String {
        return versionText
    }
}
