/*
 * Logs a call and then wipes one SPUtils preference store.
 */
package com.galsaza.utils.device

import com.blankj.utilcode.util.SPUtils
import logging.AppLogger

object ApInfoUtils {
    private var apInfoSpName = "ap_info"
    private var oobeRecordKey = "oobe_record_key"
    fun clearOobeRecord(){
        AppLogger.log("ARP", "APInfoUtil:clearOOBERecord")
        // Opens the store named by oobeRecordKey and clears all of its entries.
        val sp = SPUtils.getInstance(oobeRecordKey)
        sp.clear()
    }
}
