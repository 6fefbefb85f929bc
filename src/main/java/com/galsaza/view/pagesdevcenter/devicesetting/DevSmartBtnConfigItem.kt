/*
 * Serializable holder for a smart-button config reply: an error code, a flag for a custom config,
 * and the smart_config item, all shown by toString.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import java.io.Serializable

class DevSmartBtnConfigItem : Serializable {

    companion object {
        private const val serialVersionUID: Long = 3021682683242957915L
    }

    var error_code = 0
    var bCustomSmartConfig = false
    var smart_config = JBLSmartConfigItem()

    override fun toString(): String {
        return "DevSmartBtnConfigItem(error_code=" + this.error_code + ", bCustomSmartConfig=" + this.bCustomSmartConfig + ", smart_config=" + this.smart_config + ')'
    }
}
