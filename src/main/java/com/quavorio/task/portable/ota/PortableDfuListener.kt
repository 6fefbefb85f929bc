/*
 * Reports progress as current, total and a float, and errors tagged with their update step.
 */
package com.quavorio.task.portable.ota

interface PortableDfuListener {
    fun onProgress(current: Int, total: Int, progress: Float)
    fun onError(step: EnumPortableDfuStatus, exception: Exception)
}
