/*
 * Wraps each supported device type in an action that suspends to connect it and can later
 * disconnect it. fromDevice picks the action by runtime type. execute reports true without dialing
 * when the device is already busy, bonded or online, and returns false for an unknown device kind.
 * For kind-based actions, disconnect re-reads getDeviceKind so it uses the same transport as
 * execute, provided the kind has not changed in between.
 */
package com.quavorio.webview.models

import android.content.Context
import com.quavorio.connect.connectInsecureGatt
import com.quavorio.connect.syncBrEdrConnect
import com.quavorio.connect.disconnectBrEdr
import com.quavorio.connect.disconnectGatt
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.getDeviceKind

sealed class ConnectAction {
	abstract suspend fun execute(ctx: Context): Boolean
	abstract fun disconnect()

	// Party Box
	class ProductAction(private val device: CalvoLinDevice) : ConnectAction() {
		// Device kind 1 connects over BR/EDR, kind 2 over GATT
		override suspend fun execute(ctx: Context): Boolean =
			when (getDeviceKind(device)) {
				// A busy BR/EDR link counts as success and is not dialed again.
				1 -> if (!device.isBtBusy()) device.syncBrEdrConnect(ctx) else true
				// A bonded device skips the insecure GATT connect and counts as connected.
				2 -> if (!device.isBtBonded()) device.connectInsecureGatt(ctx) else true
				else -> false
			}
		// The kind is looked up again rather than stored, and an unknown kind does nothing.
		override fun disconnect() {
			when (getDeviceKind(device)) {
				1 -> device.disconnectBrEdr()
				2 -> device.disconnectGatt()
				else -> {}
			}
		}
	}
	
	/**
	 * Being online over Wi-Fi or being bonded counts as success with no Bluetooth call; only
	 * otherwise is an insecure GATT connect attempted.
	 */
	class DiscoverDeviceAction(private val device: CombinedDevice) : ConnectAction() {
		override suspend fun execute(ctx: Context): Boolean =
			if(device.isWiFiOnline()) {
				true
			} else if(device.isBtBonded()) {
				true
			} else {
				device.connectInsecureGatt(ctx)
			}
		/**
		 * This always calls disconnectGatt, even when execute returned early without connecting.
		 */
		override fun disconnect() { device.disconnectGatt() }
	}
	
	// Party Band
	class PartyBandAction(private val device: PartyBandDevice) : ConnectAction() {
		override suspend fun execute(ctx: Context): Boolean =
			if(device.isBtBonded()) true else device.connectInsecureGatt(ctx)
		override fun disconnect() { device.disconnectGatt() }
	}
	
	// V5 Generic
	class GenericAction(private val device: V5DeviceSession<*>) : ConnectAction() {
		/**
		 * Uses the same kind-based branching as ProductAction, applied to a V5 session.
		 */
		override suspend fun execute(ctx: Context): Boolean =
			when (getDeviceKind(device)) {
				1 -> if (!device.isBtBusy()) device.syncBrEdrConnect(ctx) else true
				2 -> if (!device.isBtBonded()) device.connectInsecureGatt(ctx) else true
				else -> false
			}
		override fun disconnect() {
			when (getDeviceKind(device)) {
				1 -> device.disconnectBrEdr()
				2 -> device.disconnectGatt()
				else -> {}
			}
		}
	}
	
	// V2 Speaker (Proxy)
	class SpeakerAction(private val device: V2DeviceProxy) : ConnectAction() {
		/**
		 * Uses the same kind-based branching as ProductAction, applied to a V2 proxy.
		 */
		override suspend fun execute(ctx: Context): Boolean =
			when (getDeviceKind(device)) {
				1 -> if (!device.isBtBusy()) device.syncBrEdrConnect(ctx) else true
				2 -> if (!device.isBtBonded()) device.connectInsecureGatt(ctx) else true
				else -> false
			}
		override fun disconnect() {
			when (getDeviceKind(device)) {
				1 -> device.disconnectBrEdr()
				2 -> device.disconnectGatt()
				else -> {}
			}
		}
	}
	
	companion object {
		/**
		 * The first matching is-check wins, so a device matching several types gets the earlier
		 * action, and an unmatched type returns null.
		 */
		fun fromDevice(device: BaseDevice<*, *, *, *, *, *>): ConnectAction? {
			return when (device) {
				is PartyBandDevice -> PartyBandAction(device)
				is V5DeviceSession<*> -> GenericAction(device)
				is CalvoLinDevice -> ProductAction(device)
				is CombinedDevice -> DiscoverDeviceAction(device)
				is V2DeviceProxy -> SpeakerAction(device)
				else -> null
			}
		}
	}
}
