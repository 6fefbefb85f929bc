/*
 * Names the states a BLE update can report, from ready through success or failure.
 */
package com.quavorio.ota.partylight

enum class BleUpdateStatus {
    ReadyUpdate, Updating, Installing, Success, Failed, LowPower
}
