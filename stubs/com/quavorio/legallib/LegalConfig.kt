package com.quavorio.legallib

/**
 * Stand-in for the legal-terms library's config types (the library is not served): the kinds of
 * legal document and the languages that they come in.
 */
object LegalConfig {
    enum class Type { PRIVACY, EULA }

    enum class Language(val code: String) { EN("en"), CN("zh"), DE("de"), FR("fr") }
}
