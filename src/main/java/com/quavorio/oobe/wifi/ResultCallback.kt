package com.quavorio.oobe.wifi

interface ResultCallback {
    /**
     * True from LifecycleBoundDialog.confirm, false from its onCancel.
     */
    fun onResult(quit: Boolean)
}
