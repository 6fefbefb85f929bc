/*
 * Formats the response locale as "language(countries)" into languageData. A null locale leaves it
 * unchanged.
 */
package com.quavorio.va

import com.quavorio.bean.VoiceLanguage
import com.quavorio.command.one.bean.GetVoiceLanguageResponse

fun VAAlexaViewModel.onGetVoiceLanguage(rsp: GetVoiceLanguageResponse) {
    rsp.locale?.let {
        val vl = VoiceLanguage(it)
        (vl.language + "(" + vl.countries + ")").also { languageData.setValue(it) }
    }
}
