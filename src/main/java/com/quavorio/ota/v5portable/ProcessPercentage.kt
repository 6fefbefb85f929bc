/*
 * Pairs a progress percentage with remaining minutes, which may be null.
 */
package com.quavorio.ota.v5portable

data class ProcessPercentage(val percentage: Int, val remainingMinutes: Int?)
