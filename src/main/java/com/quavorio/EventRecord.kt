/*
 * Collects one event's name, four result dimensions, six lifecycle timestamps, the chosen option
 * and a per-assistant result list, then answers whether the flow is complete, what combined result
 * name applies and whether the event may be submitted. Results enter through markSuccess, which
 * creates an entry, and setResult, which only updates an existing one, so a name must be marked
 * before its result is set. isFlowFinished compares the entry count against the option's expected
 * count, and reset returns most fields to their starting values so one instance can be reused.
 */
package com.quavorio

import android.text.TextUtils
import logging.AppLogger

class EventRecord {

    internal var eventName: String? = null
    internal var secondaryName: String? = null
    /**
     * Each result dimension starts, and is reset, at the FALSE value from EventUtils.
     */
    internal var firstResult: String? = EventUtils.Dimension.EnumVAResult.FALSE.value
    internal var secondResult: String? = EventUtils.Dimension.EnumVAResult.FALSE.value
    internal var thirdResult: String? = EventUtils.Dimension.EnumVAResult.FALSE.value
    internal var fourthResult: String? = EventUtils.Dimension.EnumVAResult.FALSE.value
    internal var option: VaOptionItem? = null

    // 记录每个语音助手的结果
    private var resultList: MutableList<VaResultItem>? = null

    /**
     * Every timestamp starts and is reset at getDefaultTime(), a single companion value shared by
     * all instances.
     */
    internal var startTime: Long = getDefaultTime()
    internal var beginTime: Long = getDefaultTime()
    internal var pauseTime: Long = getDefaultTime()
    internal var resumeTime: Long = getDefaultTime()
    internal var stopTime: Long = getDefaultTime()
    internal var finishTime: Long = getDefaultTime()

    /**
     * Filled here, so the !! uses below do not meet null.
     */
    init {
        resultList = ArrayList()
    }

    companion object {
        private var defaultTime = 0L

        fun getDefaultTime(): Long {
            return defaultTime
        }
    }


    /**
     * Matches names ignoring case and returns the first hit, so "Alpha" and "alpha" share one
     * entry.
     */
    private fun findItem(vaName: String): VaResultItem? {
        for (iter in resultList!!) {
            if (iter.vaName.equals(vaName, ignoreCase = true)) {
                return iter
            }
        }
        return null
    }

    fun isFlowFinished(): Boolean {
        // 判断全部自检流程是否结束
        option?.let { option ->
            resultList?.let { resultList ->

                val vaNames = resultList!!.map { it.vaName }
                AppLogger.log("logEvent - EventName : isFlowFinish list $vaNames , option.getOptionName() ${option.optionName}")

                // Finished means the option exists and the number of entries equals expectResult;
                // e.g. expectResult 3 with two marked names returns false. Entries count whether
                // or not they succeeded.
                val count = option.expectResult
                if (count != resultList.size) {
                    AppLogger.log("logEvent - EventName : isFlowFinish not equal $count , ${resultList.size}")
                    return false
                }
            } ?: run {
                AppLogger.log("logEvent - EventName : isFlowFinish resultList is blank")
                return false
            }


        } ?: run {
            AppLogger.log("logEvent - EventName : isFlowFinish option is blank")
            return false
        }

        return true
    }

    fun markSuccess(vaName: String) {
        // Repeated calls for the same name reuse its entry, so the list never holds two entries
        // whose names differ only in case.
        findItem(vaName)?.apply {
            isNewSetup = true
        } ?: run {
            // 不存在则 新创建：
            val newItem = VaResultItem()
            newItem.vaName = vaName
            newItem.isNewSetup = true
            resultList!!.add(newItem)
        }
    }

    fun setFinishTime(finishTime: Long) {
        this.finishTime = finishTime
    }

    fun setStopTime(stopTime: Long) {
        this.stopTime = stopTime
    }

    fun setResumeTime(resumeTime: Long) {
        this.resumeTime = resumeTime
    }

    fun setEventName(eventName: String?) {
        this.eventName = eventName 
    }

    fun setResult(vaName: String, success: Boolean) {
        // A name not yet marked is only logged; no entry is created, so the result is dropped.
        findItem(vaName)?.apply {
            isSuccess = success

        } ?: AppLogger.log("logEvent - EventName : setupResult findItem is null resultList = $resultList")

    }

    fun setSecondaryName(secondaryName: String?) {
        this.secondaryName = secondaryName
    }

    fun setThirdResult(thirdResult: String?) {
        this.thirdResult = thirdResult
    }

    fun setFourthResult(fourthResult: String?) {
        this.fourthResult = fourthResult
    }

    fun setPauseTime(pauseTime: Long) {
        this.pauseTime = pauseTime
    }

    fun setBeginTime(beginTime: Long) {
        this.beginTime = beginTime
    }

    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    fun setFirstResult(firstResult: String?) {
        this.firstResult = firstResult
    }

    fun setSecondResult(secondResult: String?) {
        this.secondResult = secondResult
    }


    fun setOption(option: VaOptionItem?) {
        this.option = option
    }



    /**
     * Clears the result list in place rather than replacing it, and sets eventName to an empty
     * string, which canSubmit treats as blank.
     */
    fun reset() {
        eventName = ""
        firstResult = EventUtils.Dimension.EnumVAResult.FALSE.value
        secondResult = EventUtils.Dimension.EnumVAResult.FALSE.value
        thirdResult = EventUtils.Dimension.EnumVAResult.FALSE.value
        fourthResult = EventUtils.Dimension.EnumVAResult.FALSE.value

        option = null
        resultList?.clear()

        startTime = getDefaultTime()
        beginTime = getDefaultTime()
        pauseTime = getDefaultTime()
        resumeTime = getDefaultTime()
        stopTime = getDefaultTime()
        finishTime = getDefaultTime()
    }

    fun getThirdResult(): String? {
        return thirdResult
    }

    fun getFinishTime(): Long {
        return finishTime
    }

    fun getStopTime(): Long {
        return stopTime
    }

    fun getResumeTime(): Long {
        return resumeTime
    }

    fun getEventName(): String? {
        return eventName
    }

    fun getSecondaryName(): String? {
        return secondaryName
    }

    fun getResultName(): String {
        // Adds the resultType of every entry, falling back to 0 for an empty list, then maps the
        // sum through VAResulType; e.g. entries with types 1 and 2 look up 3, and a sum with no
        // match gives an empty name.
        val result = resultList?.takeIf {
            it.isNotEmpty()
        }?.sumOf {
            it.resultType
        } ?: 0

        return VAResulType.fromValue(result)?.resultName ?: ""
    }

    fun getFourthResult(): String? {
        return fourthResult
    }

    fun getPauseTime(): Long {
        return pauseTime
    }

    fun getBeginTime(): Long {
        return beginTime
    }

    fun getStartTime(): Long {
        return startTime
    }

    fun getFirstResult(): String? {
        return firstResult
    }

    fun getSecondResult(): String? {
        return secondResult
    }

    fun getOption(): VaOptionItem? {
        return option
    }

    /**
     * Only an empty or null eventName blocks submission; a null option or an empty result list is
     * logged but still returns true.
     */
    fun canSubmit(): Boolean {
        // 如果 eventName blank ，则不 submitEvent
        if (TextUtils.isEmpty(eventName)) {
            AppLogger.log("logEvent - EventName : coulsonEntry is blank, not submit ")
            return false
        }

        option?.let { option ->
        } ?: run {
            AppLogger.log("logEvent - EventName : option is blank, submit ")
        }

        resultList?.takeIf {
            it.isNotEmpty()
        } ?: run {
            AppLogger.log("logEvent - EventName : resultList is blank, submit")
            return true
        }

        return true
    }

}
