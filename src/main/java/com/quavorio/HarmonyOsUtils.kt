/*
 * Detects a Huawei phone from the build manufacturer or brand, and HarmonyOS from system
 * properties read by reflection.
 */
package com.quavorio

import android.os.Build
import com.quavorio.log.DebugLog2

object HarmonyOsUtils {

    private const val TAG = "HarmonyOsUtils"

    private val osVersionProps = listOf(
        "const.product.software.version",
        "const.ohos.fullname",
        "ro.huawei.build.display.id",
        "hw_sc.build.os.version",
        "hw_sc.build.platform.version",
    )

    private val ohosProps = listOf(
        "const.ohos.apiversion",
        "const.ohos.fullname",
        "const.ohos.version.releasetype",
    )

    private val versionRegex = Regex("(\\d+(?:\\.\\d+)+)")

    /**
     * 判断当前设备是否是华为手机（通过厂商/品牌信息）
     */
    fun isHuaweiPhone2(): Boolean {
        // Null fields become empty strings; the check is a substring match, so any value
        // containing "huawei" in any case counts.
        val manufacturer = Build.MANUFACTURER?.lowercase() ?: ""
        val brand = Build.BRAND?.lowercase() ?: ""
        DebugLog2.debug(TAG) { "isHuaweiPhone() >>> manufacturer[$manufacturer] brand[$brand]" }
        return manufacturer.contains("huawei") || brand.contains("huawei")
    }

    /**
     * True when the phone runs HarmonyOS: one of its ohos system properties is set.
     */
    fun isHarmonyOs(): Boolean {
        // True if at least one of the ohosProps keys has a non-blank value.
        val isHarmony = ohosProps.any { !getSystemProperty(it).isNullOrBlank() }
        DebugLog2.debug(TAG) { "isHarmonyOs() >>> $isHarmony" }
        return isHarmony
    }

    /**
     * SystemProperties is a hidden class, so it is reached by reflection. Any failure, such as a
     * missing class or method or a refused access, returns null and counts as unset.
     */
    private fun getSystemProperty(key: String): String? = runCatching {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key) as? String
    }.getOrNull()
}
