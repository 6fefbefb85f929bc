/*
 * Pairs an integer percentage with an optional remaining-minutes estimate.
 */
package com.quavorio.partyband.ota

data class ProcessPercentage(
    val percentage: Int,
    val remainingMinutes: Int?
)
