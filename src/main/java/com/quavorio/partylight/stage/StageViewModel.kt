/*
 * Runs a party-light stick stage for the device picked by the saved "uid" key, sending start,
 * cancel and save requests to it. Saving sends a save request and waits three seconds. It then
 * reads the light info back and, when four or more sticks are reported, forwards that count to the
 * primary device. Save failures of any kind collapse into one result value, while start and
 * restart report success as a Boolean and start also updates the observed state.
 */
package com.quavorio.partylight.stage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.blankj.utilcode.util.Utils
import com.quavorio.command.one.bean.GeneralConfig
import com.quavorio.command.calvolin.gatt.SetStageNumberCommand
import com.quavorio.command.partylight.AckResp
import com.quavorio.command.partylight.PLLightInfo
import com.quavorio.command.partylight.ReqLightInfo
import com.quavorio.command.partylight.ReqStickStage
import com.quavorio.command.partylight.StageStatus
import com.quavorio.connect.sendAndAwait
import com.quavorio.connect.sendCmdSync
import com.quavorio.connect.syncBrEdrConnectWithTimeout
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog
import com.quavorio.partylight.InitViewModel
import com.quavorio.partylight.findPrimaryDevice
import device.control.DeviceControlCallbacks
import kotlinx.coroutines.delay

class StageViewModel(savedInstanceState: SavedStateHandle) : InitViewModel() {
    private val state: MutableLiveData<StageState> = MutableLiveData(StageState.Idle)

    /**
     * Throws at construction if no stored party-light device matches "uid", so every method can
     * assume a device is present.
     */
    val device: PartyLightDevice = DeviceStore.getPartyLightDevices().firstOrNull {
        savedInstanceState.get<String>("uid") == it.uuid
    }!!

    /**
     * Stays null when the key is absent and is passed unchanged into the start request.
     */
    private val groupSize: Int? = savedInstanceState.get<Int>("groupSize")
    
    /**
     * Hands out the mutable LiveData itself, so observers could also write it; within this class
     * only startStage changes it, to Started.
     */
    fun getState(): MutableLiveData<StageState> = state

    /**
     * Saves the stage configuration and reports the stick count to the primary device.
     */
    suspend fun saveStage(): StageSaveResult {
        return try {
            val ack = sendAndAwait(
                device,
                ReqStickStage(StageStatus.STAGE_SAVE),
                AckResp.Companion::fromPayload
            )!!
            // A missing reply fails through the non-null assertion above, a negative ack fails
            // here, and both end in the catch as OTHER_ERROR.
            if (!ack.isOk) throw Exception("save cmd fail")

            // Wait before querying the light info
            delay(3000)

            val info = sendAndAwait(
                device,
                ReqLightInfo(),
                PLLightInfo.Companion::fromPayload
            )!!

            // Example mapping: -1 throws and gives OTHER_ERROR, 0 gives NO_STICK_HANDEL, 3 gives
            // NOT_ENOUGH, and 4 or more is forwarded to the primary device.
            val stageNumber = info.stageNumber!!
            when {
                stageNumber == -1 -> throw Exception("stage number is invalid")
                stageNumber == 0 -> StageSaveResult.NO_STICK_HANDEL
                stageNumber < 4 -> StageSaveResult.NOT_ENOUGH
                else -> {
                    val primaryDevice = findPrimaryDevice()!!

                    // This when has no else branch, so a primary device of another type is sent
                    // nothing and the call still returns SUCCESS.
                    when (primaryDevice) {
                        is CalvoLinDevice -> {
                            val app = Utils.getApp()
                            // The BR/EDR link must be up before the stage-number command can be
                            // sent to this device type.
                            if (!primaryDevice.syncBrEdrConnectWithTimeout(app)) {
                                throw Exception("connect main speaker fail")
                            }

                            val setNumResp = primaryDevice.sendCmdSync(
                                command = SetStageNumberCommand(stageNumber),
                                bytesParser = AckResp.Companion::fromPayload,
                                protocol = primaryDevice.getDeviceKind()
                            )

                            if (!setNumResp!!.isOk) {
                                throw Exception("set stage number to main speaker fail")
                            }
                        }
                        is CombinedDevice -> {
                            (primaryDevice as DeviceControlCallbacks).setGeneralConfig(
                                GeneralConfig("Stick Number", stageNumber)
                            )
                        }
                    }
                    StageSaveResult.SUCCESS
                }
            }
        } catch (e: Exception) {
            DebugLog.error("PartyLightBiz", "save stage fail $e")
            StageSaveResult.OTHER_ERROR
        }
    }

    /**
     * Starts the stage with the current group size.
     */
    suspend fun startStage(): Boolean {
        val resp = sendAndAwait(
            device,
            ReqStickStage(StageStatus.STAGE_START, groupSize),
            AckResp.Companion::fromPayload
        )
        
        // A null response, meaning no reply, counts the same as a negative ack and leaves the
        // state untouched.
        if (resp?.isOk == true) {
            state.value = StageState.Started
        }
        return resp?.isOk == true
    }

    fun cancelStage() {
        // Sends the cancel without awaiting any ack, and the observed state is not reset.
        device.sendGattCommand(ReqStickStage(StageStatus.STAGE_CANCEL))
    }

    /**
     * Restarts the stage by cancelling and then starting.
     */
    suspend fun restartStage(): Boolean {
        val cancelResp = sendAndAwait(
            device,
            ReqStickStage(StageStatus.STAGE_CANCEL),
            AckResp.Companion::fromPayload
        )
        // The pause runs before the result is checked, so it also happens when the cancel failed;
        // start is attempted only after an acknowledged cancel.
        delay(50)

        if (cancelResp?.isOk != true) return false

        return startStage()
    }
}
