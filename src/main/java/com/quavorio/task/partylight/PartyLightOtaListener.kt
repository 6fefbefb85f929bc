package com.quavorio.task.partylight

/**
 * PartyLight DFU监听
 */
@Suppress("unused")
interface PartyLightOtaListener {

    /**
     * 进度
     */
    fun onProgress(task: PartyLightOtaTask, current: Int, total: Int, progress: Float)

    /**
     * 匹配到设备后执行
     */
    fun onMatch(task: PartyLightOtaTask, match: Boolean)

    /**
     * 状态更新
     */
    fun onStatusChanged(task: PartyLightOtaTask, status: EnumPartyLightDfuStatus, e: Exception?)
}
