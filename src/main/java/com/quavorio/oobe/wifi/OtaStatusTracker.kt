/*
 * Holds a coroutine Job together with the OTA status and download progress it was started for,
 * letting callers cancel that job and test whether a newly reported status counts as a change.
 */
package com.quavorio.oobe.wifi

import com.quavorio.command.one.bean.EnumOtaStatus
import com.quavorio.command.one.bean.EnumOtaStatus.BURNING_START
import com.quavorio.command.one.bean.EnumOtaStatus.BURNING_SUCCESS
import com.quavorio.command.one.bean.EnumOtaStatus.DOWNLOADING
import kotlinx.coroutines.Job

class OtaStatusTracker(private val delegate: Job, private val status: EnumOtaStatus, private val downloadProgress: Int?) {

    private fun isBurningStatus(status: EnumOtaStatus): Boolean {
        return BURNING_START == status || BURNING_SUCCESS == status
    }

    fun cancel() {
        delegate.cancel()
    }

    /**
     * BURNING_START and BURNING_SUCCESS count as the same state. For a DOWNLOADING report only
     * progress is compared, even if the stored status differs: stored 40 against new 40 gives
     * false, and 41 gives true.
     */
    fun hasStatusChanged(srcStatus: EnumOtaStatus, srcProgress: Int?) = when {
        isBurningStatus(this.status) && isBurningStatus(srcStatus) -> false
        DOWNLOADING == srcStatus -> downloadProgress != srcProgress
        else -> this.status != srcStatus
    }
}
