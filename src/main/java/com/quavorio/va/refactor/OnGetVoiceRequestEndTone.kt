/*
 * Converts the response status with EnumVoiceToneStatus.fromValue and publishes it as the GVA tone
 * status.
 */
package com.quavorio.va.refactor

import com.quavorio.command.one.bean.EnumVoiceToneStatus
import com.quavorio.command.one.bean.GetVoiceToneResponse

internal fun onGetVoiceRequestEndTone(model: VAViewModel, rsp: GetVoiceToneResponse) {
    model.gvaToneStatus.value = EnumVoiceToneStatus.fromValue(rsp.status)
}
