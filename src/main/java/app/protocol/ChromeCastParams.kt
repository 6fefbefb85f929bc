/*
 * Holds the raw opt_in string from JSON and turns it into a ChromeCastOpt each time opt is read.
 */
package app.protocol

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.ChromeCastOpt

data class ChromeCastParams(@SerializedName("opt_in") val optIn: String? = null) {
    /**
     * Null when optIn is null, otherwise whatever fromValue returns for that string.
     */
    val opt: ChromeCastOpt? get() = optIn?.let { ChromeCastOpt.fromValue(it) }

    override fun toString(): String = "Params(optIn=$optIn)"
}
