/*
 * Posts only the response's sleepTimerSec to sleepTimerRemainSecsLive.
 */
package com.quavorio.music.player

import com.quavorio.command.one.bean.GetSleepTimerRsp

fun updateSleepTimer(model: OnePlayerViewModel, rsp: GetSleepTimerRsp) {
    model.sleepTimerRemainSecsLive.postValue(rsp.sleepTimerSec)
}
