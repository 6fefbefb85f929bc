package com.quavorio.oobe.wifi

interface DismissListener {
    /**
     * Called by OobeListenerDialog.confirm just before the dialog dismisses.
     */
    fun onDismiss()
}
