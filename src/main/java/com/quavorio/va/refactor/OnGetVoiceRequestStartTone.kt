/*
 * Converts the response status with EnumVoiceToneStatus.fromValue and publishes it as the Alexa
 * tone status.
 */
package com.quavorio.va.refactor

import com.quavorio.command.one.bean.EnumVoiceToneStatus
import com.quavorio.command.one.bean.GetVoiceToneResponse

internal fun onGetVoiceRequestStartTone(model: VAViewModel, rsp: GetVoiceToneResponse) {
    model.alexaToneStatus.value = EnumVoiceToneStatus.fromValue(rsp.status)
}
