/*
 * Immutable description of one configuration request queued in RequestQueue.
 */
package com.ralteto.one.configuration.impl

data class ConfigRequest(
    val requestType: RequestType,
    val requestContent: String,
    val retry: Boolean,
    val insertAtFront: Boolean
)
