package com.quavorio.portable

/**
 * A dialog with a primary and a secondary action, as its layout's buttons call them.
 */
interface DualActionDialog {
    fun onPrimaryClick()

    fun onSecondaryClick()
}
