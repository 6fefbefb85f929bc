/*
 * Broadcast receiver that turns Bluetooth ACL connect and disconnect broadcasts and bond-state
 * changes into one State value, passed with the device to the constructor's callback. Only these
 * three actions produce a callback, and intents carrying no device are dropped before the action
 * is checked.
 */
package com.quavorio.v5protocol

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class V5BluetoothReceiver(private val onStateChanged: (
    device: BluetoothDevice,
    state: State
) -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent) {
        val action: String? = intent.action
        val device: BluetoothDevice? =
            intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
        // Without a device extra there is nothing to report, so the intent is ignored.
        if (device == null) {
            return
        }

        if (BluetoothDevice.ACTION_ACL_CONNECTED == action) {
            this.onStateChanged(device, State.BTConnected)
            return
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED == action) {
            this.onStateChanged(device, State.BTDisconnected)
            return
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED == intent.action) {
            // A missing bond-state extra reads as Int.MIN_VALUE, which matches no branch, so
            // nothing is reported; any unlisted bond state is likewise ignored.
            when (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, Int.MIN_VALUE)) {
                BluetoothDevice.BOND_NONE -> {
                    this.onStateChanged(device, State.BondNone)
                }

                BluetoothDevice.BOND_BONDING -> {
                    this.onStateChanged(device, State.Bonding)
                    return
                }

                BluetoothDevice.BOND_BONDED -> {
                    this.onStateChanged(device, State.Bonded)
                    return
                }

                else -> {

                }
            }
        }
    }

    /**
     * The two BT values come from ACL link broadcasts, the three Bond values from bond-state
     * changes.
     */
    enum class State {
        BTConnected,
        Bonded,
        BondNone,
        Bonding,
        BTDisconnected
    }
}
