/*
 * Supplies the "sp_ota" SPUtils store each time it is invoked as a () -> SPUtils.
 */
package com.galsaza.model

import com.blankj.utilcode.util.SPUtils

internal object OtaSpUtilsProvider : () -> SPUtils {
    override fun invoke(): SPUtils = SPUtils.getInstance("sp_ota")
}
