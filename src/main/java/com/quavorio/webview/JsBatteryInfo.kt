/*
 * Builds the battery entries reported to the page for a device. Recognized product ids take the
 * rear-speaker path, which yields nothing unless the device supports rear speakers. All other
 * devices give at most one entry, taken from their own battery. The rear path prefers the battery
 * list held in the group parameters and falls back to the left and right rears. The low-battery
 * threshold comes from the product config, or 15 when none is set.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.Rear
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.hasBatteryFeature
import com.quavorio.isRecognizedPid
import com.quavorio.log.DebugLog
import com.quavorio.supportsRearSpeaker
import app.productconfig.ProductConfigHelper

class JsBatteryInfo {
  @SerializedName("batteryList")
  private var batteryList: List<BatteryInfo>? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is JsBatteryInfo) return false

    if (batteryList != other.batteryList) return false

    return true
  }

  override fun hashCode(): Int {
    // Kotlin's hashCode on a nullable value gives 0 when batteryList is null.
    return batteryList.hashCode()
  }

  override fun toString(): String {
    return "JsBatteryInfo(batteryList=$batteryList)"
  }

  companion object {
    fun fromOneDevice2(dev: CombinedDevice): List<BatteryInfo> {
      // For a recognized id the device's own batteryLevel is never read; only rear data counts.
      if (dev.isRecognizedPid()) {
        DebugLog.debug("Event", "fromOneDevice() >>> bar device[${dev.uuid}] pid[${dev.deviceId}] support rear speaker[${dev.supportsRearSpeaker()}]")
        if (!dev.supportsRearSpeaker()) {
          return emptyList()
        }

        return buildBatteryInfoList(dev)
      }

        val supportBattery = dev.hasBatteryFeature()
        DebugLog.debug(
            "Event", "fromOneDevice() >>> device[${dev.uuid}] pid[${dev.deviceId}] isCharging[${dev.isCharging}] batteryLevel[${dev.batteryLevel}] supportBattery[$supportBattery]"
        )
        // A batteryLevel of 0 or below counts as no reading and gives an empty list.
        if (supportBattery && dev.batteryLevel > 0) {
            // The list holds exactly one entry; acCable is always false for a device's own
            // battery.
            return listOf(
                BatteryInfo(
                    isCharge = dev.isCharging,
                    acCable = false,
                    value = dev.batteryLevel,
                    lowBatteryValue = getBatteryLevelForPid(dev.deviceId)
                )
            )
        }
        DebugLog.debug("Event", "fromOneDevice() >>> device[${dev.uuid}] pid[${dev.deviceId}] didn't support battery or level is invalid, return empty list")
        return emptyList()
    }

    private fun buildBatteryInfoList(device: CombinedDevice): List<BatteryInfo> {
      val ret = mutableListOf<BatteryInfo>()
      // Null when the device has no group parameter info, which leads to the rear fallback.
      val batteryInfosInGroupParammeter = device.getGroupParameterInfo()?.groupParameter?.let { param ->        with(BeanMap.instance) { param.getBatteryList(Tools.groupMacNoColon(device), device.deviceId) }    }
      DebugLog.debug("Event", "buildSodSupportedInfo() >>> ${device.wiFiDevice?.rears?.let { Tools.toJson(it) }} batteryInfosInGroupParammeter = ${Tools.toJson(batteryInfosInGroupParammeter)}")
      // A null value counts as 0 and is kept. For example, values 80, null and 120 leave 80 and
      // null, and 120 is dropped. If nothing is left, the rears are used instead.
      val li = batteryInfosInGroupParammeter?.filter { (it.value ?: 0) <= 100 } ?: emptyList()
      if (li.isNotEmpty()) {
        return li
      }
      val left = device.wiFiDevice?.rears?.firstOrNull { it.isLeft() && it.isOnline() && !it.docked }
      // Left goes first and right second. A side that is missing, offline or docked becomes a
      // default BatteryInfo, so this fallback always returns two entries.
      ret += left?.let { createRearBatteryInfo(it, device.deviceId) } ?: BatteryInfo()
      val right = device.wiFiDevice?.rears?.firstOrNull { it.isRight() && it.isOnline() && !it.docked }
      ret  += right?.let { createRearBatteryInfo(it, device.deviceId) } ?: BatteryInfo()

      return ret.toList()
    }
    private fun getBatteryLevelForPid(pid: String?): Int {
      val model = ProductConfigHelper.getModelConfig(pid)
      // Uses 15 when the pid has no model config or the config's lowBattery is null.
      return model?.lowBattery ?: 15
    }

    /**
     * While a rear is charging its value is null, so no capacity is shown. Otherwise value carries
     * rear.capacity.
     */
    private fun createRearBatteryInfo(rear: Rear, pid: String?) = BatteryInfo(
        rear.charging, false, if (rear.charging) null else rear.capacity, getBatteryLevelForPid(pid)
    )

  }
}
