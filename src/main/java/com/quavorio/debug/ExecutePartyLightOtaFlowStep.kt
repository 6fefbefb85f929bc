package com.quavorio.debug

import android.content.Context
import com.quavorio.discover.info.EnumOtaCrcType
import com.quavorio.task.partylight.PartyLightOtaTask

/**
 * Runs the PartyLight OTA and afterwards detaches the dashboard's listener from the task.
 */
suspend fun executePartyLightOtaFlowStep(
    newTask: PartyLightOtaTask,
    context: Context,
    otaCrcType: EnumOtaCrcType,
    model: DashboardDialogViewModel
) {
    newTask.prepareAndStartOtaFlow(context, otaCrcType)
    // Reached only if startOta completes without throwing; on an exception the listener stays
    // attached.
    newTask.removeListener(model.partyLightTaskCallback)
}
