/*
 * Serializable holder of a guide flag, one activity identity and a list of support identities;
 * every field defaults to null.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class BandBoxIdentities(
    val showIdentityGuide: Boolean? = null,
    val activityIdentity: Int? = null,
    val supportIdentities: List<Int>? = null
) : Serializable
