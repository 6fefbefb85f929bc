/*
 * Splits the comma-separated locale tags, renders each as its own-language name plus the country
 * name in the default locale, and joins them with slashes.
 */
package com.quavorio.va.refactor

import com.quavorio.command.one.bean.VALocale

import java.util.Locale

internal fun notifyVALocale(model: VAViewModel, vaLocale: VALocale) {
    model.languageText.value = vaLocale.locale.split(",")
        .map { tag ->
            val locale = Locale.forLanguageTag(tag.trim())
            locale.getDisplayLanguage(locale) + "(" + locale.displayCountry + ")"
        }
        .joinToString(" / ")
}
