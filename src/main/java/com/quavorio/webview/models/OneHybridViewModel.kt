package com.quavorio.webview.models

import com.quavorio.command.one.bean.GetSoundscapeV2StateResponse
import com.quavorio.command.one.bean.QSymphonyInfo
import com.quavorio.command.one.bean.Rear
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog2

class OneHybridViewModel : IHybridViewModel {

	private fun speakerRearNotified(rears: List<Rear>) {
		refreshDeviceInfo()
		updateFirmwareList(rears)
	}

	private fun surroundStateChanged(level: Int) {
		updateVolumeLevel(level)
	}

	private fun upnpSetCastGroupChanged() {
		refreshDeviceInfo()
		onDefaultBeanMapRequested()
	}

	private fun setMusicServiceOpenedState(isOpened: Boolean) {
		if (isOpened) {
			DebugLog2.warn("OneHybridViewModel") { "showBottomPlayer is true from setMusicServiceOpened,this may be not accurate " }
			booleanLiveData.p(true)
		} else {
			DebugLog2.debug("OneHybridViewModel") { "showBottomPlayer is false from setMusicServiceOpened" }
			booleanLiveData.p(false)
		}
	}

	private fun qSymphonyInfoChanged(info: QSymphonyInfo) {
		notifyQSymphonyInfo2(info)
		val device = getSelectedDevice()
		syncDeviceState(device, false)
	}

	private fun qSymphonyStatusChanged(status: Long) {
		// A bare status is wrapped in a QSymphonyInfo so both change paths notify the same way
		// before syncing.
		notifyQSymphonyInfo2(QSymphonyInfo(status))
		val device = getSelectedDevice()
		syncDeviceState(device, false)
	}

	private fun soundscapeV2StateUpdated(res: GetSoundscapeV2StateResponse) {
		val id = res.soundscapeId
		// A response without a soundscape id is ignored, even if it reports playing.
		if (id == null) {
			return
		}
		// Only a playing state changes the active soundscape; a stopped state leaves the previous
		// one in place.
		if (res.playing()) {
			onActiveSoundscapeChanged(id)
		}
	}

	private fun upnpSoundscapeV2StateUpdated(res: GetSoundscapeV2StateResponse) {
		val id = res.soundscapeId
		if (id == null) {
			return
		}
		if (res.playing()) {
			onActiveSoundscapeChanged(id)
		}
	}

	private fun deviceOffline() {
		DebugLog2.info("OneHybridViewModel") { "onDeviceOffline() >>> emit finishActivity" }
		// Emitting true asks observers to finish the activity.
		booleanFlow.p(true)
	}

	private class ErrorForwarderA(
		private val device: CombinedDevice,
		private val callback: OneHybridViewModelEqCallback
	) : (Throwable?) -> Unit {

		// Called with the cause, which may be null
		override fun invoke(p1: Throwable?) {
			// The cause is ignored: null or not, the callback is removed from the device.
			device.removeListener(callback)
		}
	}

	private class ErrorForwarderB(
		private val device: CombinedDevice,
		private val callback: EqListCallback
	) : (Throwable?) -> Unit {

		// Called with the cause, which may be null
		override fun invoke(p1: Throwable?) {
			device.removeListener(callback)
		}
	}
}
