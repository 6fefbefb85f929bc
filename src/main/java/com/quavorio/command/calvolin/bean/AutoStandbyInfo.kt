/*
 * Serializable holder for the auto-standby timer setting and the remaining time; both stay null
 * until they are assigned.
 */
package com.quavorio.command.calvolin.bean

import java.io.Serializable

class AutoStandbyInfo : Serializable {


    /**
     * 定时器设置
     */
    var timerSetting: Int? = null

    /**
     * 剩余时间
     */
    var remainingTime: Int? = null

    override fun toString(): String {
        return "AutoStandbyInfo(timerSetting=$timerSetting, remainingTime=$remainingTime)"
    }


}
