/*
 * Serializable result carrying a single ret string that defaults to empty.
 */
package com.galsaza.utils.cbl

import java.io.Serializable

data class SetResult(
    val ret: String = ""
):Serializable
