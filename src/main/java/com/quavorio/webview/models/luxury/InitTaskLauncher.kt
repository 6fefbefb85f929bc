/*
 * Runs the model's init task from a suspending call, adding nothing.
 */
package com.quavorio.webview.models.luxury

internal class InitTaskLauncher(
    private val model: LuxuryV5HybridViewModel,
) {
    suspend fun run() { model.runInitTask() }
}
