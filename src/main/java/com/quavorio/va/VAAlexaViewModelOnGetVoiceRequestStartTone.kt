/*
 * Maps the response's raw status to an EnumVoiceToneStatus and stores it in startToneStatus.
 */
package com.quavorio.va

import com.quavorio.command.one.bean.EnumVoiceToneStatus
import com.quavorio.command.one.bean.GetVoiceToneResponse

fun VAAlexaViewModel.onGetVoiceRequestStartTone(rsp: GetVoiceToneResponse) {
    EnumVoiceToneStatus.fromValue(rsp.status).also { startToneStatus.setValue(it) }
}
