package com.quavorio.webview.models

import com.quavorio.command.one.bean.GetSmartBtnConfigRsp
import com.quavorio.command.one.bean.GetSoundscapeV2StateResponse
import com.quavorio.command.one.bean.QSymphonyInfo
import com.quavorio.command.one.bean.upnp.SodState

// Called by nothing; syncDeviceState, onActiveSoundscapeChanged, handleSodState and callOnResume are defined nowhere.
	internal fun OneHybridViewModel.qSymphonyInfoChanged(info: QSymphonyInfo) {
		notifyQSymphonyInfo2(info)
		val device = getSelectedDevice()
		syncDeviceState(device, false)
	}

	internal fun OneHybridViewModel.qSymphonyStatusChanged(status: Long) {
		// A bare status is wrapped in a QSymphonyInfo so both change paths notify the same way
		// before syncing.
		notifyQSymphonyInfo2(QSymphonyInfo(status))
		val device = getSelectedDevice()
		syncDeviceState(device, false)
	}

	internal fun OneHybridViewModel.soundscapeV2StateUpdated(res: GetSoundscapeV2StateResponse) {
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

	internal fun OneHybridViewModel.upnpSoundscapeV2StateUpdated(res: GetSoundscapeV2StateResponse) {
		val id = res.soundscapeId
		if (id == null) {
			return
		}
		if (res.playing()) {
			onActiveSoundscapeChanged(id)
		}
	}

	internal fun OneHybridViewModel.onGetSmartBtnConfig(it: GetSmartBtnConfigRsp): Unit {
	  // A missing config, music or id at any level passes on null.
	  this.stringLiveData.postValue(it.smartConfig?.music?.musicId)
	  val activeSoundscapeId: Int? = it.smartConfig?.soundscape?.activeSoundscapeId
	  // A null id is still forwarded when the soundscape is absent.
	  this.onActiveSoundscapeChanged(activeSoundscapeId)
	}

	internal fun OneHybridViewModel.onSodState(state: SodState) {
	    // Every SodState goes to handleSodState with no filtering here.
	    handleSodState(state)
	}

	/**
	 * Recovering from an offline device reuses the normal resume path unchanged.
	 */
	internal fun OneHybridViewModel.onDeviceOfflineResume() = callOnResume()
