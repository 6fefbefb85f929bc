/*
 * Drives a device-rename screen by branching on the concrete device type for three jobs: reading
 * the current name from local device fields, querying the name over a GATT session, and writing a
 * new name cut to a byte limit. Once attached as a lifecycle observer, onCreate registers a
 * listener on supported devices and onDestroy removes that same instance. Names reported through
 * those listeners are posted on the main dispatcher into deviceNameLiveData, which the screen
 * observes through getDeviceNameLiveData. V2DeviceProxy and CalvoLinDevice get no listener, so
 * their name only comes from getCurrentDeviceName.
 */
package com.quavorio.product.rename

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavorio.command.one.bean.DeviceNameRspUnion
import com.quavorio.connect.isHomeBtSource
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.multichannel.BravoNixGroupHelper
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5DeviceName
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupName
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import app.device.listener.DeviceListener
import app.thread.AppDispatchers
import app.util2.DeviceCodeResolver
import app.v5.FeatureQueryCommand
import app.v5.V5DevInfoFeatParser
import devices.WirelessMicDevice
import kotlinx.coroutines.launch

class RenameDeviceViewModel(private val device: BaseDevice<*,*,*,*,*,*>):ViewModel(),DefaultLifecycleObserver{

    /**
     * Written only from inside the listeners, always on the main dispatcher; the read-only view is
     * exposed through getDeviceNameLiveData.
     */
    internal val deviceNameLiveData  = MutableLiveData<DeviceNameRspUnion>()

    companion object{
        private const val TAG = "RenameDeviceViewModel"
    }

    fun getDeviceNameLiveData(): LiveData<DeviceNameRspUnion>{
        return deviceNameLiveData
    }

    /**
     * Re-resolved from DeviceCodeResolver on every call; setDeviceName uses the result as the byte
     * limit passed to Tools.truncateToByteLength.
     */
    fun getMaxNameByteLength():Int{
        val codec = DeviceCodeResolver.resolveDeviceCode(device)
        DebugLog2.debug(TAG){"maxNameByteLength() >>> maxNameByteLength: $codec"}
        return codec
    }

    /**
     * Reads only fields already held on the device object and sends nothing to the device; every
     * branch is wrapped with the flag set to true.
     */
    fun getCurrentDeviceName(): DeviceNameRspUnion {
        val name = when(device){
            is WirelessMicDevice -> {
                // When Tools.isWirelessConnectedNotMaster is true, the stereo group name is shown
                // in place of the unit's own name; CalvoLinDevice below follows the same rule.
                if (Tools.isWirelessConnectedNotMaster(device)){
                    device.stereoGroupName
                }else{
                    device.deviceName
                }
            }
            is V2DeviceProxy ->  device.deviceFullNameOrName ?:device.getDeviceName()
            is CalvoLinDevice ->{
                if (Tools.isWirelessConnectedNotMaster(device)){
                    (device as CalvoLinDevice).stereoGroupName
                }else{
                    device.deviceName
                }
            }
            is HomeV5DeviceInfo -> {
                if (device.isHomeBtSource()){
                    // A Home BT source shows its partyId, the same field setDeviceName overwrites,
                    // and falls back to getDeviceName when btDevice or partyId is null.
                    device.btDevice?.partyId ?: device.getDeviceName()
                }else{
                    device.getDeviceName()
                }
            }
            else -> device.getDeviceName()
        }
        return DeviceNameRspUnion(name, true)
    }

    /**
     * Each V5 branch returns quietly when the device has no GATT session, and a device matching no
     * branch is left untouched. Names reported through the registered listeners are what reach
     * deviceNameLiveData.
     */
    suspend fun getDeviceNameFromDevice() {
        when(device){
            is CombinedDevice -> device.getDeviceName(null)
            is PartyBandDevice -> {
                val session = device.getGattSession()?:return
                try {
                    // The !! sits inside the try, so a class missing from the feature map throws a
                    // NullPointerException that the catch logs rather than crashing the caller.
                    val featId = v5ClzDevInfoFeatIDMap[V5DeviceName::class]!!
                    // Queries a single feature ID and waits for the reply parsed by
                    // V5DevInfoFeatParser; send or parse failures land in the catch below.
                    val result = session.syncSendCommand(FeatureQueryCommand(listOf(featId)), V5DevInfoFeatParser.parser)
                    result.resp?.firstOrNull() as? V5DeviceName
                } catch (e: Exception) {
                    DebugLog2.error("V5GattSession") { "parse device info feature data exception ${V5DeviceName::class},${e.stackTraceToString()}" }
                }
            }
            is PortableV5Device -> {
                val session = device.getGattSession()?:return
                try {
                    val featId = v5ClzDevInfoFeatIDMap[V5DeviceName::class]!!
                    val result = session.syncSendCommand(FeatureQueryCommand(listOf(featId)), V5DevInfoFeatParser.parser)
                    result.resp?.firstOrNull() as? V5DeviceName
                } catch (e: Exception) {
                    DebugLog2.error("V5GattSession") { "parse device info feature data exception ${V5DeviceName::class},${e.stackTraceToString()}" }
                }
            }
            is HomeV5DeviceInfo ->{
                // A Home BT source queries the party group name instead of the device name,
                // matching the field chosen in getCurrentDeviceName and setDeviceName.
                if (device.isHomeBtSource()){
                    val session = device.getGattSession()?:return
                    try {
                        val featId = v5ClzDevInfoFeatIDMap[V5PartyGroupName::class]!!
                        val result = session.syncSendCommand(FeatureQueryCommand(listOf(featId)), V5DevInfoFeatParser.parser)
                        result.resp?.firstOrNull() as? V5PartyGroupName
                    } catch (e: Exception) {
                        DebugLog2.error("V5GattSession") { "parse device info feature data exception ${V5PartyGroupName::class},${e.stackTraceToString()}" }
                    }
                }else{
                    val session = device.getGattSession()?:return
                    try {
                        val featId = v5ClzDevInfoFeatIDMap[V5DeviceName::class]!!
                        val result = session.syncSendCommand(FeatureQueryCommand(listOf(featId)), V5DevInfoFeatParser.parser)
                        result.resp?.firstOrNull() as? V5DeviceName
                    } catch (e: Exception) {
                        DebugLog2.error("V5GattSession") { "parse device info feature data exception ${V5DeviceName::class},${e.stackTraceToString()}" }
                    }
                }
            }
            else->{

            }
        }
    }

    /**
     * Every branch sends the truncated newName, never the raw input. A device matching none of the
     * branches is not renamed here.
     */
    fun setDeviceName(deviceName:String){
        val newName =  Tools.truncateToByteLength(deviceName, getMaxNameByteLength())
        when(device){
            is CombinedDevice -> {
                DebugLog2.info(TAG) { describeOneRename(newName) }
                val groupInfo = device.getGroupInfoResponse()?.groupInfo
                // A null group response counts as single-device mode. For example, a
                // CombinedDevice in a group that passes checkBravoNixStereoSupport goes to
                // setBravoNixGroupName, one in a group that fails it goes to renameGroup, and any
                // other goes to sendSetDeviceName.
                if (groupInfo != null && groupInfo.isGroup()) {
                    // Device is in group mode
                    if (BravoNixGroupHelper.checkBravoNixStereoSupport(device)) {
                        // BravoNix group
                        device.setBravoNixGroupName(newName)
                    } else {
                        // Other group
                        device.renameGroup(newName, null)
                    }
                } else {
                    // Single device mode
                    device.sendSetDeviceName(newName, null)
                }
            }
            is V2DeviceProxy -> {
                DebugLog.info(TAG,"setDeviceName() >>> portable platform, name after truncate: $newName")
                // getDeviceKind is evaluated on the same device so the call carries its kind
                // alongside the name.
                device.setPortableName(getDeviceKind(this.device),newName)
            }
            is CalvoLinDevice ->{
                if (Tools.isWirelessConnectedNotMaster(device)){
                    DebugLog2.debug(TAG){describeGroupRename(newName)}
                    // Non-master wireless units rename the stereo group, mirroring how
                    // getCurrentDeviceName shows the stereo group name for them.
                    device.gen3RenameStereo(getDeviceKind(this.device),newName)
                }else{
                    DebugLog2.debug(TAG){describeSingleRename(newName)}
                    device.setRemoteDeviceName(getDeviceKind(this.device),newName)
                }
            }
            is PartyBandDevice -> {
                // Unlike the PortableV5Device branch, no cached field on btDevice is updated here;
                // only the feature write is sent, with the busy state as its second argument.
                device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5DeviceName(newName)), device.isBtBusy())
            }
            is PortableV5Device ->{
                // Both cached name fields on btDevice are updated before the write is sent; with a
                // null btDevice these steps are skipped and only the write goes out.
                device.btDevice?.setDeviceFullName(newName)
                device.btDevice?.deviceName = newName
                device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5DeviceName(newName)), device.isBtBusy())
            }
            is HomeV5DeviceInfo ->{
                if (device.isHomeBtSource()){
                    // Updating partyId locally means a later getCurrentDeviceName call returns the
                    // new name without waiting for the device.
                    device.btDevice?.partyId = newName
                    device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5PartyGroupName(newName)), device.isBtBusy())
                }else{
                    device.btDevice?.setDeviceFullName(newName)
                    device.btDevice?.deviceName = newName
                    device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5DeviceName(newName)), device.isBtBusy())
                }

            }
        }
    }

    /**
     * The listener properties are set during construction, so they already exist when the
     * lifecycle calls this; the type branches must stay in step with onDestroy so the same
     * instance is removed.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        DebugLog2.debug(TAG){describeOnCreate()}
        when(device){
            is CombinedDevice -> device.registerListener(oneDeviceListener)
            is PartyBandDevice -> device.registerListener(v5DeviceListener)
            is PortableV5Device ->  device.registerListener(v5DeviceListener)
            is HomeV5DeviceInfo ->  device.registerListener(v5DeviceListener)
            else->{

            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Mirrors onCreate branch for branch; passing a different listener instance would leave the
     * registered one attached to the device.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        DebugLog2.debug(TAG){describeOnDestroy()}
        when(device) {
            is CombinedDevice -> device.unregisterListener(oneDeviceListener)
            is PartyBandDevice -> device.unregisterListener(v5DeviceListener)
            is PortableV5Device ->  device.unregisterListener(v5DeviceListener)
            is HomeV5DeviceInfo ->  device.unregisterListener(v5DeviceListener)
            else->{

            }
        }
    }

    private fun describeDeviceNameResponse(response: DeviceNameRspUnion): String{
        return "onDeviceName() >>> response: $response"
    }

    private fun describeOnCreate(): String{
        return "onCreate() >>>"
    }

    private fun describeOnDestroy(): String{
        return "onDestroy() >>>"
    }

    private fun describeOneRename(name:String): String{
        return "setDeviceName() >>> one platform, name after truncate: $name"
    }


    private fun describeGroupRename(name:String): String{
        return "setDeviceName() >>> calvolin platform, rename group. name after truncate: $name"
    }

    private fun describeSingleRename(name:String): String{
        return "setDeviceName() >>> calvolin platform, rename single. name after truncate: $name"
    }


    /**
     * Shared by PartyBandDevice, PortableV5Device and HomeV5DeviceInfo, so it must handle both a
     * device-name and a party-group-name payload.
     */
    private val v5DeviceListener = object : V5Listener{

        private fun describeDevFeat(
            devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
            isNotify: Boolean,
        ): String = "onDevFeat() >>> devInfoMap: $devInfoMap, isNotify: $isNotify"

        private fun describeSkipUiUpdate(
            devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
        ): String = "onDevFeat() >>> skip UI update for feat IDs: ${devInfoMap.keys}"

        private fun describeResolvedName(name: String): String =
            "onDevFeat() >>> resolved name: $name"

        override fun onDevInfo(
            devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
            isNotify: Boolean,
        ) {
            super.onDevInfo(devInfoMap, isNotify)
            DebugLog2.debug(TAG) { describeDevFeat(devInfoMap, isNotify) }

            // PartyGroupName wins when both keys are present. If that key is present but its
            // payload is not a V5PartyGroupName, the result is null and no fallback to DeviceName
            // happens, so the UI update is skipped.
            val resolvedName = when {
                devInfoMap.containsKey(V5DevInfoFeatID.PartyGroupName) ->
                    (devInfoMap[V5DevInfoFeatID.PartyGroupName] as? V5PartyGroupName)?.partyGroupName
                devInfoMap.containsKey(V5DevInfoFeatID.DeviceName) ->
                    (devInfoMap[V5DevInfoFeatID.DeviceName] as? V5DeviceName)?.name
                else -> null
            }
            if (resolvedName != null) {
                // LiveData.value must be set on the main thread; viewModelScope also drops pending
                // updates once the ViewModel is cleared.
                viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                    DebugLog2.debug(TAG) { describeResolvedName(resolvedName) }
                    deviceNameLiveData.value = DeviceNameRspUnion(resolvedName, true)
                }
            } else {
                DebugLog2.debug(TAG) { describeSkipUiUpdate(devInfoMap) }
            }
        }
    }

    /**
     * Forwards the reported union to the LiveData unchanged, including its flag.
     */
    private val oneDeviceListener = object : DeviceListener{
        override fun onDeviceName(union: DeviceNameRspUnion) {
            super.onDeviceName(union)
            DebugLog2.debug(TAG){describeDeviceNameResponse(union)}
            // Hops to the main dispatcher for the same reason as in the V5 listener, since the
            // callback thread is not known here.
            viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                deviceNameLiveData.value = union
            }
        }
    }
}
