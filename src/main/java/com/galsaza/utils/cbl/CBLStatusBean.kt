/*
 * Serializable holder for a nullable status code and message, defaulting to 0 and empty.
 */
package com.galsaza.utils.cbl

import java.io.Serializable

data class CBLStatusBean(
    var state:Int? = 0,
    var msg:String? = "",
) : Serializable
