/*
 * Holds one process-wide boolean, false until setFlag changes it, read back through getFlag.
 */
package com.quavorio.ota.portable

object OtaFlags {
    private var flag: Boolean = false

    fun setFlag(newFlag: Boolean) {
        flag = newFlag
    }

    fun getFlag(): Boolean {
        return flag
    }
}
