package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.bean

/**
 * ViewStyle
 *
 * To show state of view layer
 */
enum class ViewStyle {
    /**
     * Bluetooth is not connected
     */
    BTNotConnected,

    /**
     * Begin transfer
     */
    Transferring,

    /**
     * Transfer success
     */
    Success,

    /**
     * Transfer fail
     */
    Fail
}
