/*
 * Defines a serializable type with no fields and a fixed serial version.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import java.io.Serializable

class JBLRemoteControlItem : Serializable {


    companion object {
        private const val serialVersionUID: Long = 5540058417749683293
    }
}
