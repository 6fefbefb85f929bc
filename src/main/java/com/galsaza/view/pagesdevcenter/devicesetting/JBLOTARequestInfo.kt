/*
 * Serializable record of four nullable strings: error code, type, url and package name. All of
 * them start empty, and toString prints all four.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import java.io.Serializable

class JBLOTARequestInfo : Serializable{
    companion object {
        private const val serialVersionUID = 8383189302356161146L
    }

    var error_code: String? = ""
    var type: String? = ""
    var url: String? = ""
    var package_name: String? = ""

    override fun toString(): String {
        return "JBLOTARequestInfo(error_code=$error_code, type=$type, url=$url, package_name=$package_name)"
    }
}
