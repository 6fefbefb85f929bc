/*
 * Receives DFU stage changes, with an optional error, and transfer progress.
 */
package com.quavorio.task.calvolin.ota

interface DfuListener{
    fun onStatusChanged(status:EnumCalvoLinDfuStatus, e:Exception?)

    fun onProgress(current:Int, total:Int, progress:Float)
}
