/*
 * Shows the response locale as language(countries) in languageText; a null locale leaves the text
 * unchanged.
 */
package com.quavorio.va.refactor

import com.quavorio.bean.VoiceLanguage
import com.quavorio.command.one.bean.GetVoiceLanguageResponse

internal fun onGetVoiceLanguage(model: VAViewModel, rsp: GetVoiceLanguageResponse) {
    rsp.locale?.let { locale ->
        val lang = VoiceLanguage(locale)
        model.languageText.value = lang.language + "(" + lang.countries + ")"
    }
}
