/*
 * Maps product names to integer product IDs, each exposed through pid, for matching device product
 * IDs.
 */
package com.galsaza.utils

class JBLDeviceImageUtil {
    enum class JBLPID(val pid: Int) {
        PID_300(0x7120),
        PID_500(0x7220),
        PID_800(0x7320),
        PID_1000(0x7420),
        PID_1300(0x8B20),

        PID_HKC110(0x8D20),
        PID_BB3(0x7520),

        PID_CALVOLIN_ULTIMATE(0x9520),
        PID_CHARGE_5_PRO(0x8C20)
    }
}
