package com.quavorio.connect

import bc.ActionResult
import com.quavorio.command.one.bean.AudioSync
import com.quavorio.command.one.bean.AudioSyncResp
import com.quavorio.command.one.bean.BravoNixSqModelResponse
import com.quavorio.command.one.bean.BasicResponse
import com.quavorio.command.one.bean.GetGroupDevicesFlagRsp
import com.quavorio.command.one.bean.GetQSymphonyInfoResponse
import com.quavorio.command.one.bean.RemoteControllerStyleRsp
import com.quavorio.command.one.bean.SetWifiNetworkRequest
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools.repeatWithTimeout
import com.quavorio.discover.util.Tools.safeResume
import com.quavorio.log.DebugLog2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.e1_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.thread.AppDispatchers

/**
 * 连接gatt并等待配对结果
 */
private suspend fun syncGattPairResult(
	device: CombinedDevice,
	logTag: String,
	timeoutSecs: Int,
	flow: e1_2<EnumConnectionStatus>,
): EnumConnectionStatus? {
	// Without a Bluetooth device, no pairing is started and DISCONNECTED is returned at once.
	val btDevice = device.getBtDevice() ?: return EnumConnectionStatus.DISCONNECTED
	return suspendCancellableCoroutine { responseCont ->

		object : DeviceRequestContinuation<EnumConnectionStatus>(
			logTag, device, responseCont, EnumConnectionStatus.DISCONNECTED) {
			override fun onResponseReceived(response: ActionResult) {
				DebugLog2.debug(logTag) {
					"syncGattPairResult--${response.mode}--${response.code}--${response.des}"
				}
				when (response.code) {
					//gatt设备认证并连接成功
					4115 -> {
						device.registerListener(this)
						// The emit runs in its own coroutine on the main dispatcher, so this
						// callback never suspends. It may reach collectors before or after the
						// resume below.
						CoroutineScope(AppDispatchers.getMainDispatcher()).launch {
							flow.emit(EnumConnectionStatus.CONNECTED)
						}
						responseCont.safeResume(EnumConnectionStatus.CONNECTED)
					}
					//gatt连接失败
					4116 -> {
						CoroutineScope(AppDispatchers.getMainDispatcher()).launch {
							flow.emit(EnumConnectionStatus.DISCONNECTED)
						}
					}
				}
			}
		}
		DebugLog2.debug(logTag) { "syncGattPairResult start" }
		btDevice.startGattPair(timeoutSecs)
	}
}

/**
 * 异步获取QS数据
 * @return [GetQSymphonyInfoResponse]
 */
suspend fun CombinedDevice.syncGetQSymphonyInfoWithTimeout(
	logTag: String,
	repeatTimes: Int = 0,
	timeoutMills: Long = 15000,
	port: String? = null
) =
	repeatWithTimeout(repeatTimes, timeoutMills) {
		getQSymphonyInfo(this, logTag, port)
	}

/**
 * 异步设置LISTENING缓存
 * @return [BasicResponse]
 */
private suspend fun syncSetProdSetting(
	device: CombinedDevice,
	logTag: String,
	pureVoice: String?, flexListening: String?, deepSleep: String?, smartDetails: String?,
	port: String?
) =
	suspendCancellableCoroutine { responseCont ->
		object : DeviceRequestContinuation<BasicResponse>(logTag, device, responseCont, null) {
			override fun onBasicResponse(response: BasicResponse) {
				device.registerListener(this)
				responseCont.safeResume(response)
			}
		}
		device.setListeningModes(pureVoice, flexListening, deepSleep, smartDetails, port)
	}

/**
 * 异步获取组从设备详细信息的flag标致数据
 */
private suspend fun _getGroupDevicesFlag(device: CombinedDevice, logTag: String) =
	suspendCancellableCoroutine { responseCont ->
		object : DeviceRequestContinuation<Boolean>(logTag, device, responseCont, null) {
			override fun onGroupDevicesFlag(rsp: GetGroupDevicesFlagRsp) {
				device.registerListener(this)
				// Only the googleCastEnabled flag is returned, not the whole response.
				responseCont.safeResume(rsp.googleCastEnabled)
			}
		}
		device.requestGroupDevicesFlag()
	}

/**
 * sync 连接gatt
 */
suspend fun CombinedDevice.syncGattPairResultWithTimeout(
	logTag: String,
	flow: e1_2<EnumConnectionStatus>
): EnumConnectionStatus {
	// The 30000 ms wait matches the 30 seconds passed to startGattPair, with no retries. A null
	// result becomes DISCONNECTED, so this never returns null.
	return repeatWithTimeout(0, 30000) {
		syncGattPairResult(this, logTag, 30, flow)
	} ?: EnumConnectionStatus.DISCONNECTED
}

/**
 * sync 设置LISTENING缓存
 */
suspend fun CombinedDevice.syncSetProdSettingWithTimeout(
	logTag: String,
	pureVoice: String? = null,
	flexListening: String? = null,
	deepSleep: String? = null,
	smartDetails: String? = null,
	port: String? = null
): BasicResponse? {
	return repeatWithTimeout(0, 15000) {
		syncSetProdSetting(this, logTag, pureVoice, flexListening, deepSleep, smartDetails, port)
	}
}

/**
 * 异步获取组从设备详细信息的flag标致数据
 */
suspend fun CombinedDevice.getGroupDevicesFlagWithTimeout(logTag: String): Boolean? {
	return repeatWithTimeout(0, 15000) {
		_getGroupDevicesFlag(this, logTag)
	}
}

suspend fun CombinedDevice.syncGattSetWifiWithTimeout(
	logTag: String,
	req: SetWifiNetworkRequest
) =
	repeatWithTimeout(0, 90000) {
		setWifiNetwork(this, logTag, req)
	}

/**
 * 获取遥控器的信息
 *
 * @param device CombinedDevice
 * @return RemoteControllerStyleRsp
 */
private suspend fun getRemoteControllerStyle(device: CombinedDevice, logTag: String) =
	suspendCancellableCoroutine { responseCont ->
		object : DeviceRequestContinuation<RemoteControllerStyleRsp>(
			logTag, device, responseCont, null) {
			override fun onRemoteStyle(rsp: RemoteControllerStyleRsp) {
				device.registerListener(this)
				responseCont.safeResume(rsp)
			}

			// Overridden to do nothing while waiting for the remote style.
			override fun onBravoNixModel(response: BravoNixSqModelResponse) {
				// 忽略此回调
			}
		}
		device.requestRemoteStyle()
	}

/**
 * 获取角色
 *
 * @return String? role
 */
fun CombinedDevice.getMultiroomRole(): String? {
	// Returns null if any link in the chain is missing.
	return getLogInfo()?.multiroomInfo?.info?.role
}

private suspend fun syncAudioSync2(device: CombinedDevice, logTag: String, port: String) =
	suspendCancellableCoroutine { responseCont ->
		object : DeviceRequestContinuation<AudioSyncResp>(logTag, device, responseCont, null) {
			override fun onAudioSync(audioSync: AudioSync?) {
				device.registerListener(this)
				// A null audioSync resumes with null. Otherwise the value is wrapped with code
				// "0".
				responseCont.safeResume(audioSync?.let { AudioSyncResp("0", it.audio_sync) })
			}
		}
		device.getAudioSync(port)
	}
