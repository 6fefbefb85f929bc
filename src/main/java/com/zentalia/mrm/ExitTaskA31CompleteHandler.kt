/*
 * Success callback for an exit task that ignores its String result and always reports
 * MrmStatus.success.
 */
package com.zentalia.mrm

class ExitTaskA31CompleteHandler(
    val task: MultiRoomExitTask,
    private val onComplete: (code: String) -> Unit
) :
    Function1<String, Unit> {
    override fun invoke(result: String) {
        onComplete.invoke(MrmStatus.success)
    }

}
