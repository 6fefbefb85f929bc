/*
 * Polls a group's info up to six times. It returns true as soon as the reported groupMode equals
 * the target mode's value and false if no attempt matches. The query is given 10_000 as its
 * timeout argument, and failed attempts are separated by 10-second pauses.
 */
package com.quavorio.multichannel

import com.quavorio.command.one.bean.GroupMode
import com.quavorio.connect.syncGetBravoNixGroupInfoWithTimeout
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import kotlinx.coroutines.delay

internal class LoopCheckStatusCoroutine(
    private val group: CombinedDevice,
    private val targetMode: GroupMode
) {
    suspend operator fun invoke(): Boolean {
        DebugLog.debug("BravoNixGroupHelper", "waitBravoNixGroupResult#loopCheckStatus() >>> start interval loop check")
        for (i in 0..5) {
            val info = group.syncGetBravoNixGroupInfoWithTimeout("BravoNixGroupHelper", 0, 10_000)
            val matched = info?.groupMode == targetMode.value
            DebugLog.debug(
                "BravoNixGroupHelper",
                "loopCheckStatus() >>> loop[$i] UUID: ${group.uuid} groupMode: ${info?.groupMode} result: $matched"
            )
            // There is no pause after the last attempt (i = 5). At worst the loop makes six
            // queries with five 10-second delays between them.
            if (!matched && i != 5) { delay(10_000) }
            if(matched) {
                return true
            }
        }
        return false
    }
}
