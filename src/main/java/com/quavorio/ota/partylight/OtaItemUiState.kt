/*
 * Carries one device row's display data and update state; progress starts at 0 and status defaults
 * to Success until changed.
 */
package com.quavorio.ota.partylight

import com.quavorio.discover.bean.PartyLightDevice

data class OtaItemUiState (
    var device: PartyLightDevice,
    val devPic:String,
    val devName:String,
    val newVersion:String,
    val fwVersion:String,
    var otaProgress:Int = 0,
    var status:BleUpdateStatus = BleUpdateStatus.Success
)
