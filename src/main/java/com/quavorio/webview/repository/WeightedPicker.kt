/*
 * Chooses one added value at random with probability proportional to its weight; add builds the
 * table and keeps a running total, and pick draws against that total.
 */
package com.quavorio.webview.repository

import java.util.ArrayList
import kotlin.random.Random

class WeightedPicker<T> {
    private data class Event<T>(
        val event: T,
        val relativeWeight: Double
    )

    private val entries = ArrayList<Event<T>>()
    private var totalWeight = 0.0
    /**
     * Seeded from the clock, so pickers created in the same millisecond produce the same draws.
     */
    private val random = Random(System.currentTimeMillis())

    fun add(event: T, relativeWeight: Double) {
        entries.add(Event(event, relativeWeight))
        totalWeight += relativeWeight
    }

    fun pick(): T {
        // Draws in [0, total) and subtracts weights in insertion order; with weights 0.1 and 0.9,
        // a draw of 0.3 goes to 0.2 then -0.7 and picks the second. The final line covers rounding
        // and throws if nothing was added.
        var target = random.nextDouble() * totalWeight
        entries.forEach { entry ->
            target -= entry.relativeWeight
            if (target < 0.0) {
                return entry.event
            }
        }
        return entries.last().event
    }
}
