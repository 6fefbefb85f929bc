/*
 * Works out a two-letter country code for the phone and pushes it to devices reported by the scan
 * manager. startUpdates launches a coroutine that, when PermissionUtils reports all permissions,
 * waits up to 3000 ms for one location fix and reverse-geocodes it on the worker dispatcher.
 * Without permissions, or when the fix or the geocode fails, it uses the SIM or network ISO code
 * instead. The result lands in the shared countryCode field, which onDevicesFound reads on every
 * scan callback, so devices found before a code is resolved are left untouched.
 */
package com.galsaza.utils

import android.annotation.SuppressLint
import android.content.Context
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.telephony.TelephonyManager
import app.thread.AppDispatchers
import app.util3.VersionUtils
import com.quavorio.isChinaRegion
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools.repeatWithTimeout
import com.quavorio.discover.util.Tools.safeResume
import com.quavorio.log.DebugLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 国家码工具类
 * 用于根据sim卡、位置信息获取设备当前所属的国家码
 */
object CountryCodeUtil : DiscoverListener {

    private const val TAG = "CountryCodeUtil"

    /**
     * Written by the update coroutine and by parseLocation and read in scan callbacks, so volatile
     * makes the latest write visible across threads; it stays null until resolution finishes or
     * when every source fails.
     */
    @Volatile
    private var countryCode: String? = null

    // 获取绑定日期时间的字符串 (MMddHHmmyyyy.ss)
    // 使用延迟初始化，仅在第一次调用时创建。lazy 保证线程安全且只执行一次。
    private val formatDate: Lazy<String> = lazy {
        val time = System.currentTimeMillis()
        val date = Date(time)
        // Fields run month, day, hour, minute, four-digit year, then seconds after a dot.
        val sdf = SimpleDateFormat("MMddHHmmyyyy.ss", Locale.getDefault())
        sdf.format(date)
    }

    /**
     * Upper bound, inclusive, used by isVersionBelowLimit.
     */
    private const val EXCLUDED_VERSION_NUM = "23.41.73.70.00"

    /**
     * The lint check is suppressed, so callers must hold location permission; updateCountryCode
     * checks PermissionUtils.hasAllPermissions before calling this.
     */
    @SuppressLint("MissingPermission")
    private suspend fun getLocation(context: Context): Location? {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        if (locationManager == null) {
            DebugLog.warn(TAG, "getLocation() >>> fail to get Location service")
            return null
        }
        // With enabledOnly true, a null result means no enabled provider matches the criteria, and
        // the method returns null without waiting.
        val bestProvider = locationManager.getBestProvider(createCriteria(), true)
        if (bestProvider == null) {
            DebugLog.warn(TAG, "getLocation() >>> fail to get best provider")
            return null
        }
        // Resumes on the first fix, or with null if the request throws or no fix arrives in time.
        // Listening stops after the first fix or on timeout.
        return withTimeoutOrNull(3000L) { suspendCancellableCoroutine { continuation ->
            val listener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    DebugLog.debug(TAG, "onLocationChanged() >>> get location. lat[${location.latitude}] long[${location.longitude}]")
                    // stop listening
                    locationManager.removeUpdates(this)
                    // The listener is removed before resuming so later fixes do not reach it.
                    continuation.safeResume(location)
                }

                @Deprecated("Deprecated in Java")
                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
                    // no op
                }

                override fun onProviderEnabled(provider: String) {
                    // no op
                }

                override fun onProviderDisabled(provider: String) {
                    // no op
                }
            }
            // Registered before the request, so a cancellation, such as the 3000 ms timeout
            // firing, removes the listener whenever it happens.
            continuation.invokeOnCancellation { locationManager.removeUpdates(listener) }
            try {
                // Zero minimum time and distance ask for fixes as fast as the provider delivers
                // them; only the first is used.
                locationManager.requestLocationUpdates(bestProvider, 0, 0.0f, listener)
            } catch (e: Exception) {
                DebugLog.error(TAG, "syncGetLocation() >>> $e")
                continuation.safeResume(null)
            }
        } }
    }

    /**
     * Altitude, bearing and speed are not required, so providers that lack them stay eligible;
     * fine accuracy and high power are allowed.
     */
    private fun createCriteria(): Criteria {
        return Criteria().apply {
            accuracy = Criteria.ACCURACY_FINE
            powerRequirement = Criteria.POWER_HIGH
            isAltitudeRequired = false
            isBearingRequired = false
            isSpeedRequired = false
        }
    }

    /**
     * The Geocoder call runs synchronously inside the suspend block, so it occupies the calling
     * thread; updateCountryCode runs it on the worker dispatcher.
     */
    private suspend fun parseLocation(context: Context, location: Location): String? {
        val geocoder = Geocoder(context, Locale.getDefault())
        return suspendCancellableCoroutine { continuation ->
            val addressList = try {
                // At most one address is requested; any exception becomes a null list and thus a
                // null code.
                geocoder.getFromLocation(location.latitude, location.longitude, 1)
            } catch (e: Exception) {
                DebugLog.error(TAG, "parseLocation() >>> exception while trying to get address list from location. lat[${location.latitude}] long[${location.longitude}]")
                null
            }

            val firstAddress = addressList?.firstOrNull()
            val countryCode = firstAddress?.countryCode
            DebugLog.debug(TAG, "parseLocation() >>> countryCode[$countryCode] province[${firstAddress?.adminArea}]")
            // This refers to the object's field, which the local of the same name shadows; it is
            // written even when null, so a failed geocode clears the stored code until
            // updateCountryCode assigns the SIM fallback.
            this.countryCode = countryCode
            continuation.safeResume(countryCode)
        }
    }

    private suspend fun syncParseLocationToCountryCodeWithTimeout(context: Context, location: Location): String? {
        // Bounds geocoding with a 3000 ms limit via repeatWithTimeout; the caller treats a null or
        // blank result as failure.
        return repeatWithTimeout(0, 3000L) {
            parseLocation(context, location)
        }
    }

    /**
     * Tries the SIM ISO code, then the network ISO code unless the phone type is CDMA; each must
     * be exactly two characters and is uppercased, e.g. "de" becomes "DE". Any exception falls
     * through to the warning and null.
     */
    private fun getCountryCodeBySim(context: Context): String? {
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            if (tm == null) {
                DebugLog.error(TAG, "getCountryCodeBySim() >>> fail to get TelephonyManager")
                return null
            }
            var countryCode = tm.simCountryIso
            if (!countryCode.isNullOrEmpty() && countryCode.length == 2) {
                DebugLog.info(TAG, "getCountryCodeBySim() >>> country code[$countryCode]")
                return countryCode.uppercase()
            }
            // fall back to the network country code unless it is a CDMA phone
            if (tm.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                countryCode = tm.networkCountryIso
                if (!countryCode.isNullOrEmpty() && countryCode.length == 2) {
                    DebugLog.info(TAG, "getCountryCodeBySim() >>> country code[$countryCode]")
                    return countryCode.uppercase()
                }
            }
        } catch (e: Exception) {
            // no op
        }
        DebugLog.warn(TAG, "getCountryCodeBySim() >>> fail to get country code by Sim code.")
        return null
    }

    private fun getFormatDate(): String {
        return formatDate.value
    }

    /**
     * 检查设备Firmware版本是否低于等于字符串版本号 (e.g., "23.41.73.70.00")
     */
    private fun CombinedDevice.isVersionBelowLimit(): Boolean {
        // A missing or blank firmware version returns false, so such devices never get the time
        // set.
        val fwVersion = getFirmwareVersion()
        // 1. 检查版本号是否存在且不为空
        if (!fwVersion.isNullOrBlank()) {
            // 2. 使用 VersionUtils 进行版本比较
            return VersionUtils.compareVersions(fwVersion, EXCLUDED_VERSION_NUM) <= 0
        }
        return false
    }

    /**
     * Each callback reapplies the code to every CombinedDevice in the list and ignores other
     * types; the time string is sent only to China-region devices whose firmware is at or below
     * the limit.
     */
    override fun onDevicesFound(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        // 根据国家码同步给设备设置地区
        countryCode?.let { code ->
            val filtered = devices
                .filterIsInstance<CombinedDevice>()

            filtered.forEach { device ->
                device.setWifiCountryCode(code)
                if (device.isChinaRegion()) {
                    if (device.isVersionBelowLimit()) {
                        // 绑定日期时间
                        val formattedDate = getFormatDate()
                        device.setTimeZone(formattedDate)
                    }
                }
            }
        }
    }

    /**
     * The update is launched before the observer is added, and it finishes asynchronously, so
     * early callbacks may see a null code and skip their devices.
     */
    fun startUpdates(context: Context) {
        updateCountryCode(context)
        DeviceScanManager.addObserver(this)
    }

    private fun updateCountryCode(context: Context) {
        // GlobalScope ties the work to no caller lifecycle and returns no handle here, so the only
        // output is the countryCode field.
        GlobalScope.launch(AppDispatchers.getMainDispatcher()) {
            if (!PermissionUtils.hasAllPermissions(context)) {
                DebugLog.warn(TAG, "updateCountryCode() >>> BT or Permission not allowed. update by Sim")
                countryCode = getCountryCodeBySim(context)
            } else {
                var location: Location? = null
                // Suspends for up to 3000 ms without blocking the dispatcher's thread.
                location = getLocation(context)
                if (location == null) {
                    DebugLog.warn(TAG, "updateCountryCode() >>> fail to get location. update by Sim")
                    countryCode = getCountryCodeBySim(context)
                } else {
                    // The blocking Geocoder lookup is moved off the main dispatcher.
                    val preciousCountryCode = withContext(AppDispatchers.getWorkerDispatcher()) {
                        syncParseLocationToCountryCodeWithTimeout(context, location)
                    }
                    // A blank code is treated as a failure, the same as null.
                    if (preciousCountryCode.isNullOrBlank()) {
                        DebugLog.warn(TAG, "updateCountryCode() >>> fail to get country code by precious location. update by Sim")
                        countryCode = getCountryCodeBySim(context)
                    } else {
                        DebugLog.info(TAG, "updateCountryCode() >>> get country code by precious location.[$preciousCountryCode]")
                        countryCode = preciousCountryCode
                    }
                }
            }
        }
    }
}
