/*
 * Keeps a thread-safe list of devices and, while started, calls triggerCastLED on each of them
 * from a scheduled pool. Adding a device also triggers it at once.
 */
package com.quavorio.multichannel

import com.quavorio.discover.bean.CombinedDevice
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object DeviceRefreshScheduler {
	
	private var scheduler: ScheduledExecutorService? = Executors.newScheduledThreadPool(5)
	
	private val devices = CopyOnWriteArrayList<CombinedDevice>()
	
	private fun refreshAll() {
		for (device in devices) {
			refreshDevice(device)
		}
	}
	
	private fun refreshDevice(device: CombinedDevice) {
		device.triggerCastLED()
	}
	
	fun addDevice(device: CombinedDevice) {
		devices.add(device)
		refreshDevice(device)
	}
	
	fun removeDevice(device: CombinedDevice) {
		devices.remove(device)
	}
	
	// Refreshes every tracked device every 3 seconds
	fun startScheduler() {
		scheduler = Executors.newScheduledThreadPool(5)
		// The first pass runs immediately, and each later pass starts three seconds after the
		// previous one finishes.
		scheduler?.scheduleWithFixedDelay({
			refreshAll()
		}, 0, 3, TimeUnit.SECONDS)
	}
	
	fun stopScheduler() {
		// Stopping also forgets every device, so devices must be added again after the next start.
		devices.clear()
		scheduler?.shutdownNow()
		scheduler = null
	}
}
