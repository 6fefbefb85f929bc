/*
 * Extends IHybridViewModel with a LiveData of HybridUiEvent state.
 */
package com.quavorio.webview.models

import androidx.lifecycle.LiveData
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.bt.BaseBTDevice

/**
 * 상태 LiveData를 제공하는 IHybridViewModel
 */
interface DeviceViewModel<
	GattBusiness,
	SppBusiness,
	BTDeviceType: BaseBTDevice<Role, BravoNixRole>,
	Role,
	BravoNixRole,
	OfflineDummyType,
	out DeviceType: BaseDevice<out GattBusiness, out SppBusiness, out BTDeviceType, Role, BravoNixRole, OfflineDummyType>
> : IHybridViewModel<GattBusiness, SppBusiness, BTDeviceType, Role, BravoNixRole, OfflineDummyType, DeviceType> {
	fun getStateLiveData(): LiveData<HybridUiEvent>
}

/**
 * Lets callers holding a star-projected DeviceViewModel read the state as a property, without
 * naming the seven type arguments.
 */
val DeviceViewModel<*, *, *, *, *, *, *>.stateLiveData: LiveData<HybridUiEvent>
	get() = getStateLiveData()
