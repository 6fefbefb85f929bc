package battery

import app.battery.BatteryInfo2
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import com.quavorio.v5protocol.discover.PartyInfo

/**
 * The fields of a V5 advertisement, as LegacyAdvParseMixin reads them; a field that the support
 * mask does not flag is null. uuid is the BT address's CRC, mid the color id, extraInfo and
 * extraData the CRCs of the two source names, displayName and fallbackName the 5- and 3-part
 * firmware versions, groupId the stereo group id, rawData the service data in hex.
 */
data class DeviceParseResult(
    val pid: String?,
    val mid: String?,
    val extraInfo: String?,
    val extraData: String?,
    val uuid: String?,
    val btMacAddress: String?,
    val batteryInfo: BatteryInfo2?,
    val miscInfo: DeviceMiscInfo?,
    val partyMethodInfo: PartyMethodInfo?,
    val partyInfo: PartyInfo?,
    val groupId: Int?,
    val fallbackName: String?,
    val serialNumber: String?,
    val partyLightInfo: PartyLightInfo?,
    val displayName: String?,
    val capabilities: DeviceCapabilities?,
    val rawData: String?,
) {
    val productId: String?
        get() = pid
}
