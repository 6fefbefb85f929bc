/*
 * Builds, confirms, renames and tears down a stereo group of speakers led by one device, and plays
 * test tones on its channels. bravoNixGroup runs on the default dispatcher and takes these steps
 * in order: it opens a secure GATT link when the leader is not on Wi-Fi, reads the device name,
 * and queries every selected device's group info at once. It aborts unless every device reports
 * single mode. It then builds one SetCastGroup JSON with makeBravoNixGroupCommand and sends it to
 * every device. Finally, waitBravoNixGroupResult races polling against a notification. The shared
 * groupLiveData gets the leader after a confirmed group, and null after a successful destroy.
 */
package com.quavorio.multichannel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.quavorio.command.one.bean.DeviceNameRspUnion
import com.quavorio.command.one.bean.Group
import com.quavorio.command.one.bean.GroupInfo
import com.quavorio.command.one.bean.GroupMode
import com.quavorio.command.one.bean.GroupType
import com.quavorio.command.one.bean.Member
import com.quavorio.command.one.bean.PlayToneRequest
import com.quavorio.command.one.bean.SetCastGroup
import com.quavorio.connect.syncSetBravoNixGroupWithTimeout
import com.quavorio.connect.syncGetDeviceInfoWithTimeout
import com.quavorio.connect.syncGetDeviceNameWithTimeout
import com.quavorio.connect.syncGetGroupInfoWithTimeout
import com.quavorio.connect.syncDestroyBravoNixGroup
import com.quavorio.connect.syncRenameBravoNixGroupWithTimeout
import com.quavorio.connect.syncSwitchBravoNixStereoChannelWithTimeout
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.util.Tools
import com.quavorio.getCombinationName
import com.quavorio.getProjectName
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.supportsBravonixStereo
import app.config.CombinationItem
import app.device.listener.SessionListener
import app.device.listener.DeviceListener
import kotlin.jvm.internal.Ref
import app.thread.AppDispatchers
import app.locale2.JsonUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import java.util.Locale

internal object BravoNixGroupHelper {

    /**
     * Shared state for every caller of this object. It holds the current group leader: the leader
     * is posted after a confirmed grouping, and null after a successful destroy.
     */
    private val groupLiveData = MutableLiveData<CombinedDevice?>()
    /**
     * Observers of this view are not notified again when an equal value is posted twice in a row,
     * such as null after null.
     */
    private val groupLiveDataReadOnly: LiveData<CombinedDevice?> = groupLiveData.distinctUntilChanged()

    fun getGroupLiveData() : LiveData<CombinedDevice?> = groupLiveDataReadOnly

    /**
     * Values set through the mutable object still reach getGroupLiveData observers only when they
     * differ from the previous one.
     */
    fun getMutableGroupLiveData() : MutableLiveData<CombinedDevice?> = groupLiveData

    // 自动建立安全的 gatt 连接
    private suspend fun autoSecureGattConnect(
        scope: CoroutineScope, device: CombinedDevice
    ): Result<Boolean> {
        // The connect work runs in a separate coroutine launched in scope on the default
        // dispatcher. The caller stays suspended until AutoSecureGattConnectCoroutine resumes the
        // continuation, or until the caller is cancelled.
        DebugLog.debug("BravoNixGroupHelper", "autoSecureGattConnect() >>> invoke device[${device.getUuid()}]")
        // Suspends until the connect callbacks resume it with the Result.
        return suspendCancellableCoroutine { continuation ->
            DebugLog.debug("BravoNixGroupHelper", "autoSecureGattConnect() >>> start device[${device.getUuid()}]")

            scope.launch(AppDispatchers.getDefaultDispatcher()) {
                AutoSecureGattConnectCoroutine(device, continuation)()
            }
        }
    }

    private fun generateRandomId(): String {
        // Eight characters drawn from 16 hex digits, so there are 16^8 (about 4.3 billion)
        // possible ids. Math.random is used, and nothing checks for repeats.
        return randomString("abcdef0123456789", 8);
    }

    private fun randomString(str: String, length: Int): String {
        val sb = StringBuffer()
        for (i in 0 until length) {
            // Math.random() is in [0, 1), so rand falls in 0..length-1. With an empty str, rand is
            // 0 and fails rand < 0 is false, rand < length is false, so "0" is appended.
            val rand: Int = (Math.random() * str.length).toInt()
            if (rand >= 0 && rand < str.length) {
                sb.append(str[rand])
            } else {
                sb.append("0")
            }
        }
        return sb.toString()
    }

    // 从本地分组缓存数据中解析指定声道的 speaker
    private fun getTargetChannelDeviceId(go: CombinedDevice, deviceChannel: String): String? {
        // Takes the first member whose channel list contains deviceChannel, ignoring case, and
        // strips colons from its id. For example, "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
        val targetChannelMemberId = go.getGroupInfoResponse()?.groupInfo?.groupInfo?.members?.find { member ->
            member.channel.any { it.equals(deviceChannel, ignoreCase = true) }
        }?.id?.let { Tools.stripColons(it) }
        // The id is returned only if it also appears among onlineDevices, ignoring case. It is
        // null when no member has the channel or that member is offline.
        val targetChannelDeviceId = go.getGroupInfoResponse()?.groupInfo?.onlineDevices?.find { it.equals(targetChannelMemberId, ignoreCase = true) }
        DebugLog.debug("BravoNixGroupHelper", "getTargetChannelDeviceId($deviceChannel) >>> targetChannelMemberId: $targetChannelMemberId, targetChannelDeviceId: $targetChannelDeviceId")
        return targetChannelDeviceId
    }

    // 创建协议命令
    private suspend fun makeBravoNixGroupCommand(
        scope: CoroutineScope, go: CombinedDevice, deviceNameRspUnion: DeviceNameRspUnion?, deviceArray: List<CombinedDevice>, combinationItem: CombinationItem, goChannel: AudioChannel
    ): String {
        // Uses the cached MAC when it is non-empty; otherwise it sends a synchronous device info
        // request. If both give nothing, id is null.
        val goMac = go.getDeviceInfoResponse()?.deviceInfo?.mac?.takeIf { it.isNotEmpty() }
            ?: go.syncGetDeviceInfoWithTimeout("BravoNixGroupHelper")?.mac
        // Normalises "AA:BB:CC:DD:EE:FF" to "aabbccddeeff", the same form used for member ids
        // below.
        val id = goMac?.replace(":", "")?.lowercase(Locale.ROOT).also {
            DebugLog2.debug("BravoNixGroupHelper") {
                "makeBravoNixGroupCommand() >>> id: $it"
            }
        }
        // Each call makes a fresh random groupId. The name depends on whether the device name is
        // editable.
        val group = Group(
            groupId = generateRandomId(),
            id = id,
            name = go.getCombinationName(
                deviceNameRspUnion?.editable == true, combinationItem
            ),
            type = GroupType.STEREO.value
        )
        // MutableList fills its entries in index order, so the suspend calls inside (connect, info
        // request) run one device at a time in deviceArray order.
        val members: MutableList<Member> = MutableList(deviceArray.size) { index ->
            val node = deviceArray[index]
            // A Wi-Fi-online node gives its MAC from the Wi-Fi device. Otherwise the cached device
            // info is used, and only when that is null does the code connect over GATT and request
            // it.
            val mac: String? = if (node.isWiFiOnline()) {
                node.getWiFiDevice()?.getMacAddress().also { address ->
                    DebugLog.debug("BravoNixGroupHelper", "makeBravoNixGroupCommand() >>> WiFi online obtain address: $address")
                }
            } else {
                node.getDeviceInfoResponse()?.deviceInfo?.mac.also { address ->
                    DebugLog.debug("BravoNixGroupHelper", "makeBravoNixGroupCommand() >>> BT online obtain address: $address")
                } ?: run {
                    DebugLog.debug("BravoNixGroupHelper", "makeBravoNixGroupCommand() >>> BT online obtain address cache missed")
                    // 建立安全的 gatt 连接
                    val connectResult = autoSecureGattConnect(scope, node)
                    if (connectResult.getOrNull() != true) {
                        // bravoNixGroup catches this IllegalStateException and reports it through
                        // failure, so no command is sent.
                        throw IllegalStateException("secure connection failed: ${connectResult.getOrNull()}", connectResult.exceptionOrNull())
                    }
                    // 发送数据，获取node member的address
                    node.syncGetDeviceInfoWithTimeout("BravoNixGroupHelper")?.mac.also { address ->
                        DebugLog.debug("BravoNixGroupHelper", "makeBravoNixGroupCommand() >>> BT online request address: $address")
                    }
                }
            }
            // Computed per node from the leader's channel, so the leader and the other members get
            // complementary channels.
            val channelList = getChannelList(go, goChannel, node)
            // A node with no obtainable address aborts the whole command rather than producing a
            // member with a null id.
            val address = mac?.replace(":", "")?.lowercase(Locale.ROOT)
                ?: throw IllegalStateException("member address missing for ${node.getUuid()}")
            Member(
                channel = channelList,
                colorId = node.getColorId()?.toIntOrNull(16) ?: 0,
                crc = node.getUuid().toString(),
                deviceName = node.getProjectName(),
                id = address
            )
        }
        val groupInfo = GroupInfo(
            group = group,
            members = members
        )
        val protocol = SetCastGroup(groupInfo = groupInfo)
        // The same JSON string is later sent unchanged to every selected device.
        return JsonUtils.toJson(protocol)
    }

    private fun getChannelList(
        goDevice: CombinedDevice, goChannel: AudioChannel, node: CombinedDevice
    ): List<String> {
        var tempChannel: AudioChannel
        // The leader keeps goChannel, and every other node gets goChannel.opposite(). With more
        // than two nodes, all non-leaders share one channel.
        if (node.getUuid() == goDevice.getUuid()) {
            tempChannel = goChannel
        } else {
            tempChannel = goChannel.opposite()
        }
        // If the chosen value is NONE_CHANNEL, the leader falls back to left and the others to
        // right.
        if (tempChannel == AudioChannel.NONE_CHANNEL) {
            tempChannel = if (node.getUuid() == goDevice.getUuid()) {
                AudioChannel.STEREO_LEFT
            } else {
                AudioChannel.STEREO_RIGHT
            }
        }
        // Any channel other than STEREO_LEFT maps to "front_right". So with goChannel STEREO_LEFT
        // the leader gets ["front_left"].
        return listOf(
            if (AudioChannel.STEREO_LEFT == tempChannel) {
                "front_left"
            } else {
                "front_right"
            }
        )
    }

    /**
     * Races polling against the mode notification and returns whichever result comes first. The
     * notify listener is held in a reference and removed in finally, after success, failure or
     * cancellation. If that lambda never started, null is removed.
     */
    internal suspend fun waitBravoNixGroupResult(
        scope: CoroutineScope, group: CombinedDevice, targetMode: GroupMode
    ): Boolean {
        val loopCheckStatus: suspend () -> Boolean = {
            LoopCheckStatusCoroutine(group, targetMode)()
        }
        // Holds the listener that waitNotifyStatus registers, so the finally block can remove it
        // even when the race is won by polling.
        val notifyListener = Ref.ObjectRef<DeviceListener>()
        val waitNotifyStatus: suspend () -> Boolean = {
            com.quavorio.multichannel.waitNotifyStatus(group, targetMode, notifyListener)
        }
        try {
            return Tools.raceFirst(
                scope,
                loopCheckStatus,
                waitNotifyStatus
            )
        } finally {
            group.removeListener(notifyListener.element as? SessionListener)
        }
    }

    /**
     * Each normal exit calls exactly one of failure or success; every failure branch returns right
     * after failure. The LiveData is posted only after the group mode is confirmed. Callbacks run on
     * the default dispatcher, not the main thread.
     */
    fun bravoNixGroup(
        scope: CoroutineScope,
        group: CombinedDevice?,
        goChannel: AudioChannel,
        selectedDevices: List<CombinedDevice>,
        combinationItem: CombinationItem,
        success: (DeviceNameRspUnion?) -> Unit,
        failure: (Throwable) -> Unit,
    ) {
        DebugLog.debug("BravoNixGroupHelper", "bravoNixGroup() >>> invoke")

        // All work, including the success and failure callbacks, runs in this one coroutine on the
        // default dispatcher.
        scope.launch(AppDispatchers.getDefaultDispatcher()) {
            DebugLog.debug("BravoNixGroupHelper", "bravoNixGroup() >>> coroutine launch")
            if (null == group) {
                DebugLog.error("BravoNixGroupHelper", "bravoNixGroup() >>> get first device return null")
                failure(IllegalArgumentException("get first device return null"))
                return@launch
            }
            // Wi-Fi sessions skip the GATT step entirely.
            if (!group.isWiFiOnline()) {
                val secureConnectResult = autoSecureGattConnect(scope, group)
                DebugLog.debug("BravoNixGroupHelper", "bravoNixGroup() >>> secure connection establish result: $secureConnectResult")
                // A failed Result reports its exception, or a bare Throwable when it has none.
                if (secureConnectResult.isFailure) {
                    val failValue = secureConnectResult.exceptionOrNull() ?: Throwable()
                    DebugLog.errorWithThrowable("BravoNixGroupHelper", "bravoNixGroup() >>> failure", failValue)
                    failure(failValue)
                    return@launch
                }
                val secureConnectResultValue = secureConnectResult.getOrNull()
                // A successful Result that holds false or null is also treated as a failure.
                if (secureConnectResultValue != true) {
                    DebugLog.error("BravoNixGroupHelper", "bravoNixGroup() >>> failure by $secureConnectResultValue")
                    failure(Throwable("bravoNixGroup() >>> failure by $secureConnectResultValue"))
                    return@launch
                }
            } else {
                DebugLog.debug("BravoNixGroupHelper", "bravoNixGroup() >>> no need to establish secure connection under WiFi session")
            }

            val deviceNameRspUnion: DeviceNameRspUnion? = group.syncGetDeviceNameWithTimeout("BravoNixGroupHelper")
            // A missing name is logged but not fatal; null is passed on to the command and to success.
            if (null == deviceNameRspUnion) {
                DebugLog.error("BravoNixGroupHelper", "bravoNixGroup() >>> get device name info union failure")
            }

            // Queries run concurrently, and awaitAll keeps results in selectedDevices order.
            val groupInfoList = selectedDevices.map { item ->
                async(AppDispatchers.DEFAULT_DISPATCHER) {
                    // Each selected device is queried in its own async with the 15000L timeout
                    // argument. One slow device delays the whole step up to that limit.
                    item.syncGetGroupInfoWithTimeout("BravoNixGroupHelper", 0, 15000L)
                }
            }.awaitAll()

            DebugLog.debug(
                "BravoNixGroupHelper",
                "bravoNixGroup() >>> group: $group\n" +
                        "grouping groupInfoList: $groupInfoList\n" +
                        "hmCastVersions: ${selectedDevices.map { it.getHmCastVersion() }}\n" +
                        "hmCastMajorVersions: ${selectedDevices.map { it.getHmCastShortVersion() }}\n" +
                        "local_ip_addr: ${selectedDevices.map { it.getWiFiDevice()?.ipAddress }}\n" +
                        "model_names: ${selectedDevices.map { it.getProjectName() }}"
            )

            // A missing response also counts as not single
            val notSingleInfo = groupInfoList.find { item ->
                GroupMode.SINGLE.value != item?.groupMode
            }
            // Any device already in another mode, or with no response, aborts before any command
            // is sent. notSingleInfo, the first such entry, only feeds the log and message.
            if (groupInfoList.any { item -> GroupMode.SINGLE.value != item?.groupMode }) {
                DebugLog.error("BravoNixGroupHelper", "bravoNixGroup() >>> grouping exist one notSingleInfo: $notSingleInfo")
                failure(IllegalStateException("grouping exist one notSingleInfo: $notSingleInfo"))
                return@launch
            }

            val bravoNixCMD = try {
                makeBravoNixGroupCommand(scope, group, deviceNameRspUnion, selectedDevices, combinationItem, goChannel)
            } catch (e: IllegalStateException) {
                // CancellationException is a subclass of IllegalStateException, so it is rethrown
                // here and cancellation is not reported as a grouping failure.
                if (e is CancellationException) throw e
                DebugLog.errorWithThrowable("BravoNixGroupHelper", "bravoNixGroup() >>> failure", e)
                failure(e)
                return@launch
            }
            DebugLog.debug("BravoNixGroupHelper", "bravoNixGroup() >>> bravoNix CMD: $bravoNixCMD")
            // The command goes to all devices concurrently. async here inherits the default
            // dispatcher from the launch.
            val sendBravoNixCMDResult = selectedDevices.map { item ->
                async {
                    syncSetBravoNixGroupWithTimeout(item, "BravoNixGroupHelper", bravoNixCMD, 0, 15000L, null)
                }
            }.awaitAll()
            // The fold is true only when every response is true. An empty selectedDevices gives
            // true, leaving the decision to the mode check.
            val allGroupCMDSuccessful = sendBravoNixCMDResult.fold(true) { result: Boolean, i ->
                result && i
            }
            DebugLog.debug("BravoNixGroupHelper", "bravoNixGroup() >>> responses: $sendBravoNixCMDResult allSuccess: $allGroupCMDSuccessful")
            // The && skips the wait when any send failed. The LiveData is posted before success
            // runs.
            if (allGroupCMDSuccessful && waitBravoNixGroupResult(scope, group, GroupMode.GROUP)) {
                groupLiveData.postValue(group)
                success(deviceNameRspUnion)
                return@launch
            }
            // A rejected send and an unconfirmed mode both end in this same failure message.
            failure(IllegalStateException("waitBravoNixGroupResult failed"))
        }
    }

    fun destroyBravoNixGroup(
        scope: CoroutineScope,
        device: CombinedDevice, success: () -> Unit, failure: () -> Unit
    ) {
        DebugLog.debug("BravoNixGroupHelper", "destroyBravoNixGroup() >>> invoke")

        scope.launch(AppDispatchers.getDefaultDispatcher()) {
            // groupLiveData is cleared only when the destroy request succeeds. On failure the
            // previous leader stays posted.
            if (device.syncDestroyBravoNixGroup("BravoNixGroupHelper")) {
                groupLiveData.postValue(null)
                success.invoke()
            } else {
                failure.invoke()
            }
        }
    }


    fun isBravoNixStereoUnsupported(device: CombinedDevice): Boolean {
        val support = checkBravoNixStereoSupport(device)
        return !support
    }

    fun playToneGroupLeftChannel(go: CombinedDevice) {
        // Returns silently when no online member holds the left channel. The tone request names
        // that member's id but is sent through go.
        val playGold = getTargetChannelDeviceId(go, "front_left") ?: return
        val cmd = PlayToneRequest.createGroup(playGold)
        val payload = JsonUtils.toJson(cmd)
        DebugLog.debug("BravoNixGroupHelper", "playToneGroupLeftChannel() >>> payload: $payload")
        go.playTone(payload)
    }

    fun playToneGroupRightChannel(go: CombinedDevice) {
        // Same as the left-channel case, but for the member on "front_right".
        val playGold = getTargetChannelDeviceId(go, "front_right") ?: return
        val cmd = PlayToneRequest.createGroup(playGold)
        val payload = JsonUtils.toJson(cmd)
        DebugLog.debug("BravoNixGroupHelper", "playToneGroupRightChannel() >>> payload: $payload")
        go.playTone(payload)

    }

    fun playToneSingle(go: CombinedDevice) {
        // The single-tone request carries no member id and is played on go itself.
        val cmd = PlayToneRequest.createSingle()
        val payload = JsonUtils.toJson(cmd)
        DebugLog.debug("BravoNixGroupHelper", "playToneSingle() >>> ")
        go.playTone(payload)
    }

    fun renameBravoNixGroup(
        scope: CoroutineScope,
        device: CombinedDevice?, newName: String, success: () -> Unit, failure: () -> Unit
    ) {
        // A null device fails at once on the caller's thread, before any coroutine starts.
        if (device == null) {
            DebugLog.warn("BravoNixGroupHelper", "renameBravoNixGroup() >>> device is null")
            failure.invoke()
            return
        }

        scope.launch(AppDispatchers.getDefaultDispatcher()) {
            // Renaming does not touch groupLiveData, so observers keep the same leader object.
            if (device.syncRenameBravoNixGroupWithTimeout("BravoNixGroupHelper", newName)) {
                success.invoke()
            } else {
                failure.invoke()
            }
        }
    }

    fun isBravoNixStereoSupported(device: CombinedDevice): Boolean {
        return checkBravoNixStereoSupport(device)
    }

    // 是否支持立体声，如果支持，可以进行立体声模块相关的操作
    fun checkBravoNixStereoSupport(device: CombinedDevice): Boolean {
        val deviceName =
            "device(pid: ${device.getDeviceId()}, uuid: ${device.getUuid()})"
        // 配置内容
        if (!device.supportsBravonixStereo()) {
            DebugLog.debug(
                "BravoNixStereoCheck", "supportBravoNixStereo() >>> $deviceName configuration not support")
            return false
        }
        val featSupportEXT = device.getFeatureSupportInfo()
        if (featSupportEXT == null) {
            DebugLog.debug("BravoNixStereoCheck", "supportBravoNixStereo() >>> $deviceName featSupportEXT is null")
            return false
        }
        val featSupport = featSupportEXT.featureSupport
        if (featSupport == null) {
            DebugLog.debug("BravoNixStereoCheck", "supportBravoNixStereo() >>> $deviceName featSupport is null")
            return false
        }
        val supportsBravoNixStereo = featSupport.supportBravoNixStereo()
        DebugLog.debug("BravoNixStereoCheck", "supportBravoNixStereo() >>> $deviceName result: $supportsBravoNixStereo")
        return supportsBravoNixStereo
    }

    //根据group leader左右声道进行切换左右声道
    fun switchBravoNixStereoChannel(scope: CoroutineScope, go: CombinedDevice, success: () -> Unit, failure: () -> Unit
    ) {
        DebugLog.debug("BravoNixGroupHelper", "switchBravoNixStereoChannel() >>> invoke")

        scope.launch(AppDispatchers.getDefaultDispatcher()) {
            // The switch result only chooses the callback; groupLiveData is not updated.
            if (go.syncSwitchBravoNixStereoChannelWithTimeout("BravoNixGroupHelper")) {
                success.invoke()
            } else {
                failure.invoke()
            }
        }
    }
}
