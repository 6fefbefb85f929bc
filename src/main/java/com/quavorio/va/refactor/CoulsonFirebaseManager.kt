/*
 * Gathers one Coulson voice-assistant setup flow into a single shared EventRecord and reports it
 * as one event_action. Callers feed it step by step. recordCoulsonEntry sets the device and
 * sequence, the land-on-service, option and cancel calls fill result fields, and recordNewSetup
 * and recordVaSetupResult mark the start and end of each assistant's timing through logInitVaTime.
 * A TRUE cancel, or a result that finishes the flow, calls finishAndReport, which throttles by
 * result name, sends every field and then drops the record. All state lives in this singleton, so
 * overlapping flows would write into the same record.
 */
package com.quavorio.va.refactor

import com.blankj.utilcode.util.StringUtils
import com.quavorio.EventRecord
import com.quavorio.EventUtils.Dimension.EnumDiActionType
import com.quavorio.EventUtils.Dimension.EnumVAResult
import com.quavorio.EventUtils.Dimension.EnumVaSetupOption
import com.quavorio.FirebaseEventManager
import com.quavorio.VaOptionItem
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.log.DebugLog

object CoulsonFirebaseManager {

    private const val TAG = "CoulsonFirebaseManager"

    /**
     * Record for the flow in progress, created by the entry and land-on-service calls; the other
     * record calls write nothing while it is null.
     */
    private var state: EventRecord? = null
    private var entryValue: String? = null
    /**
     * Report target, set only by recordCoulsonEntry and left in place by clearState, so a later
     * flow that skips recordCoulsonEntry reports against the previous device.
     */
    private var device: BaseDevice<*, *, *, *, *, *>? = null
    /**
     * Last allowed report time in milliseconds per result name, kept across flows for the object's
     * lifetime.
     */
    private val eventTimestamps: HashMap<String, Long> = HashMap()

    /**
     * Null when there is no record, which finishAndReport treats the same as true.
     */
    private val flowFinished: Boolean?
        get() = state?.canSubmit()

    private fun clearState() {
        state?.reset()
        state = null
    }

    /**
     * Times each assistant's setup in epoch seconds. An init call marks the start; a later
     * non-init call records the end and the difference, but only if a start was recorded. GVA uses
     * startTime, beginTime and pauseTime, and Alexa uses resumeTime, stopTime and finishTime. For
     * example, a GVA start at 1000 and end at 1045 gives pauseTime 45, reported as
     * di_gva_setup_duration. Any other option value, or a null record, changes nothing.
     */
    private fun logInitVaTime(openVaValue: String, init: Boolean) {
        DebugLog.debug(
            TAG, "logEvent - EventName : initVaTime $openVaValue $init $state"
        )
        if (state != null) {
            if (EnumVaSetupOption.GVA.value == openVaValue) {
                if (init) {
                    state?.startTime = System.currentTimeMillis() / 1000
                } else {
                    if (state?.startTime != EventRecord.getDefaultTime()) {
                        state?.beginTime = System.currentTimeMillis() / 1000
                        state?.pauseTime = state?.beginTime?.minus(state?.startTime!!)!!
                    }
                }
                DebugLog.debug(
                    TAG,
                    "logEvent - EventName : initVaTime2 " + state?.startTime + " " + state?.beginTime + " " + state?.pauseTime
                )
            } else if (EnumVaSetupOption.ALEXA.value == openVaValue) {
                if (init) {
                    state?.resumeTime = System.currentTimeMillis() / 1000
                } else {
                    if (state?.resumeTime != EventRecord.getDefaultTime()) {
                        state?.stopTime = System.currentTimeMillis() / 1000
                        state?.finishTime = state?.stopTime?.minus(state?.resumeTime!!)!!
                    }
                }
                DebugLog.debug(
                    TAG,
                    "logEvent - EventName : initVaTime2 " + state?.resumeTime + " " + state?.stopTime + " " + state?.finishTime
                )
            }
        }
    }

    /**
     * Throttles reports per name: the first call passes and a repeat within 5 s of the last passed
     * one is rejected. A rejection keeps the earlier timestamp, so repeats every 3 s pass every
     * other time.
     */
    private fun isReportAllowed(event_name: String): Boolean {
        // The comparison is strict, so a repeat exactly 5000 ms after the last passed one is still
        // rejected. For example, a pass at 10000 and a call at 13000 give a gap of 3000, so the
        // call is rejected and 10000 is put back.
        val lastUse = eventTimestamps.put(event_name, System.currentTimeMillis())
        if (lastUse == null) {
            return true
        }
        //The time interval is less than 5S, and the event is considered invalid
        val isValid: Boolean = System.currentTimeMillis() - lastUse > 5 * 1000
        if (!isValid) {
            eventTimestamps[event_name] = lastUse
            DebugLog.debug(
                TAG,
                "logEvent - EventName : $event_name is not valid since it reported many times in a short period of time"
            )
        }
        return isValid
    }

    /**
     * Stores the Alexa cancel value and closes Alexa timing. The flow is reported early only when
     * the value equals the TRUE result and the chosen option is ALEX.
     */
    fun recordAlexaCancel(alexaCancelValue: String?) {
        DebugLog.debug(
            TAG, "logEvent - EventName : recordAlexaCancelValue $alexaCancelValue "
        )
        state?.thirdResult = alexaCancelValue
        logInitVaTime(EnumVaSetupOption.ALEXA.value, false)
        if (StringUtils.equals(EnumVAResult.TRUE.value, alexaCancelValue)) {
            if (state?.option == VaOptionItem.ALEX) {
                finishAndReport()
            }
        }
    }

    /**
     * Starts or rejoins a flow. An existing record is kept, so earlier land-on-service values
     * survive. Its eventName is overwritten, and secondaryName is set to the current epoch seconds
     * as a string, which is reported as di_coulson_seq.
     */
    fun recordCoulsonEntry(
        coulsonEntryValue: String?,
        device: BaseDevice<*, *, *, *, *, *>?,
    ) {
        DebugLog.debug(
            TAG, "logEvent - EventName : recordCoulsonEntryValue $coulsonEntryValue "
        )
        entryValue = coulsonEntryValue
        this.device = device
        if (state == null) {
            state = EventRecord()
        }
        state?.eventName = entryValue
        state?.secondaryName = "" + System.currentTimeMillis() / 1000
    }

    /**
     * Works like recordAlexaCancel for GVA, but a TRUE value reports the flow whatever option was
     * chosen.
     */
    fun recordGvaCancel(gvaCancelValue: String?) {
        DebugLog.debug(
            TAG, "logEvent - EventName : recordGvaCancelValue $gvaCancelValue "
        )
        state?.fourthResult = gvaCancelValue
        logInitVaTime(EnumVaSetupOption.GVA.value, false)
        if (StringUtils.equals(EnumVAResult.TRUE.value, gvaCancelValue)) {
            finishAndReport()
        }
    }

    /**
     * Creates the record if needed but leaves device, entry and sequence unset.
     */
    fun recordLandOnServiceVa(landOnServiceVaValue: String?) {
        DebugLog.debug(
            TAG,
            "logEvent - EventName : recordLandOnServiceVaValue $landOnServiceVaValue "
        )
        if (state == null) {
            state = EventRecord()
        }
        state?.secondResult = landOnServiceVaValue
    }

    /**
     * Same pattern as recordLandOnServiceVa, filling the first result field instead.
     */
    fun recordLandOnService(landOnServiceValue: String?) {
        DebugLog.debug(
            TAG, "logEvent - EventName : recordLandOnServiceValue $landOnServiceValue "
        )
        if (state == null) {
            state = EventRecord()
        }
        state?.firstResult = landOnServiceValue
    }

    /**
     * Calls markSuccess before starting the timer; with no record, neither has any effect.
     */
    fun recordNewSetup(openVaValue: String) {
        DebugLog.debug(
            TAG, "logEvent - EventName : recordNewSetup $openVaValue "
        )
        state?.markSuccess(openVaValue)
        logInitVaTime(openVaValue, true)
    }

    /**
     * Ignored with no record. Once land-on-service VA is true and GVA_ALEXA is already chosen,
     * later selections are dropped, so the combined choice is the one reported. A null value keeps
     * the current option.
     */
    fun recordVaSetupOption(vaSetupOptionValue: String?) {
        DebugLog.debug(
            TAG,
            "logEvent - EventName : recordVaSetupOptionValue " + vaSetupOptionValue + " " +
                    "landOnServiceVa :" + state?.secondResult
        )
        if (state != null) {
            if (EnumVAResult.TRUE.value.equals(state?.secondResult, true)
                && EnumVaSetupOption.GVA_ALEXA.value.equals(state?.option?.optionName, true)
            ) {
                return  //Do not record subsequent selections that already exist
            }
            if (vaSetupOptionValue != null) {
                state?.option = VaOptionItem.fromOptionName(vaSetupOptionValue)
                DebugLog.debug(
                    TAG,
                    "logEvent - EventName : recordVaSetupOptionValue " + state?.option?.optionName + " "
                )
            }

        }
    }

    fun recordVaSetupResult(openVaValue: String, result: Boolean) {
        DebugLog.debug(
            TAG,
            "logEvent - EventName : recordVaSetupResultValue $openVaValue $result"
        )
        // Timing is closed before setResult, so the end time is already stored if this result
        // finishes the flow and it is reported.
        logInitVaTime(openVaValue, false)
        state?.let { record ->
            record.setResult(openVaValue, result)
            val isFlowFinished = record.isFlowFinished()
            DebugLog.debug(TAG, "logEvent - EventName : isFlowFinish $isFlowFinished ")
            if (isFlowFinished) {
                finishAndReport()
            }
        }
    }

    /**
     * Proceeds when canSubmit is true or there is no record, in which case nothing is sent. A
     * throttled report returns out of the whole function and skips clearState, so the record stays
     * and a later call can still send it.
     */
    fun finishAndReport() {
        if (flowFinished != false) {
            state?.let { record ->
                if (!isReportAllowed(record.getResultName())) return
                FirebaseEventManager.reportDeviceEvent(
                    "event_action", device, mapOf(
                        "di_action_type" to EnumDiActionType.ACTION_COULSON_SETUP.value,
                        "di_coulson_seq" to record.secondaryName,
                        "di_coulson_entry" to record.eventName,
                        "di_land_on_service" to record.firstResult,
                        "di_land_on_service_va" to record.secondResult,
                        "di_alexa_cancel" to record.thirdResult,
                        "di_gva_cancel" to record.fourthResult,
                        "di_va_setup_option" to record.option?.optionName,
                        "di_va_setup_result" to record.getResultName(),
                        "di_gva_setup_start" to record.startTime,
                        "di_gva_setup_end" to record.beginTime,
                        "di_gva_setup_duration" to record.pauseTime,
                        "di_alexa_setup_start" to record.resumeTime,
                        "di_alexa_setup_end" to record.stopTime,
                        "di_alexa_setup_duration" to record.finishTime,
                    ), TAG
                )
            }
            // Runs after a sent report and also when no record exists.
            clearState()
        }
    }
}
