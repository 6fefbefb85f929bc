/*
 * Creates each fragment on its first request and then returns that same instance for this holder's
 * lifetime.
 */
package com.quavorio.va.refactor

class VAFragmentHolder {

    fun getGoogleFragment(): VAGoogleFragment = cachedGoogleFragment
    fun getAlexaFragment(): VAAlexaFragment = cachedAlexaFragment

    private val cachedGoogleFragment by lazy { VAGoogleFragment() }
    private val cachedAlexaFragment by lazy { VAAlexaFragment() }
}
