/*
 * Recognizes BLE advertisements carrying manufacturer-specific data under company id 0x57 and
 * turns that data into a V2BTDevice. parseScan takes the bytes the platform has already separated
 * out for that id, applies the inherited CRC check and wraps them as the payload. createDevice
 * renders the payload as one hex string and reads fields by character position, two characters per
 * byte. Multi-byte fields have their byte order reversed, and two of the bytes are decoded digit
 * by digit through a binary string. Each field is set only when the string is long enough to
 * contain it.
 */
package ble.advert.parser

import android.annotation.SuppressLint
import android.bluetooth.le.ScanResult
import ble.bytes.HexUtils
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.info.EnumDeviceProtocol
import com.quavorio.discover.info.EnumOtaCrcType
import com.quavorio.discover.info.GeneralRole
import com.quavorio.log.DebugLog

object V2BleAdvParser :
    BaseBleParser<GeneralRole, GeneralRole>() {

    /**
     * Parsed as base 16 to get the company id that is looked up, and also passed as the first
     * argument to V2BTDevice.Builder.
     */
    val manufacturerId = "57"

    override fun parseScan(scanResult: ScanResult?): ScanParseResult {
        val manuId = manufacturerId.toIntOrNull(16) ?: return scanResult.newUnparsedResult()
        // The platform returns only the data that follows the company id, so the hex positions
        // used in createDevice start after it.
        val msd = scanResult?.scanRecord?.getManufacturerSpecificData(manuId)
        if (msd == null || msd.isEmpty()) {
            return scanResult.newUnparsedResult()
        }
        if (!isCrcSupported(msd)) {
            return scanResult.newUnparsedResult()
        }
        return scanResult.newParsedResult(msd)
    }

    /**
     * Swaps the two bytes of a four-character hex string, so "12ab" becomes "ab12". Null and any
     * other length are returned unchanged.
     */
    fun swapHexBytes(value: String?): String? {
        return if (value != null && value.length == 4) {
            value.substring(2, 4) + value.substring(0, 2)
        } else {
            value
        }
    }

    @SuppressLint("MissingPermission")
    override fun createDevice(result: ScanParseResult): V2BTDevice? {
        val sr = result.scanResult?.device ?: return null
        val msdHexString = result.payload?.let { HexUtils.bytesToHex(it) }?.takeIf { it.isNotBlank() } ?: return null

        // Hex chars 12-16, with the byte order reversed
        val deviceBuilder = V2BTDevice.Builder(manufacturerId, sr.address,
            if (msdHexString.length >= 16) {
                // Reverses the byte order, so "3412" becomes "1234".
                msdHexString.substring(12, 16).let {
                    if (it.length > 2) it.chunked(2).reversed().joinToString("") { chunk -> chunk } else it
                }
            } else null)

        deviceBuilder.setDeviceNameValue(result.scanResult!!.scanRecord?.deviceName)
        // One advertised name is rewritten to its spaced form before anything else reads it.
        if(deviceBuilder.getDeviceName() == "Acme Xtreme4") deviceBuilder.setDeviceNameValue("Acme Xtreme 4")

        // Hex chars 0-4: pid, with the byte order reversed
        if (msdHexString.length >= 4) {
            msdHexString.substring(0, 4)
                .also {
                    if (it.length > 2) {
                        val pid = it.chunked(2).reversed().joinToString("") { chunk -> chunk }
                        deviceBuilder.setPid(pid)
                        // The platform is chosen by getCrcType from the byte-reversed pid string,
                        // not the raw characters.
                        deviceBuilder.setPlatform(getCrcType(pid))
                    }
                }
        }

        // Hex chars 4-6: color id
        if (msdHexString.length >= 6) {
            msdHexString.substring(4, 6).also { deviceBuilder.setColorId(it) }
        }

        // Hex chars 6-8: streaming status byte, read as a binary string
        if (msdHexString.length >= 8) {
            // The fields are taken by position in the binary string: digit 0 is connectable, 1–2
            // party status, 3–5 battery level and 6–7 role.
            val streamingStatusAdv = HexUtils.bytesToBinaryString(
                byteArrayOf(msdHexString.substring(6, 8).toInt(16).toByte())
            )!!

            if (streamingStatusAdv.length >= 1) {
                streamingStatusAdv.substring(0, 1).also { deviceBuilder.setConnectable(it.toIntOrNull(2)) }
            }

            // Streaming is set to 1 whenever this byte is present, whatever its bits say.
            deviceBuilder.setStreamingValue(1)
            if (streamingStatusAdv.length >= 3) {
                streamingStatusAdv.substring(1, 3).also {
                    // The value "01" falls to the default, so it reads the same as "00".
                    deviceBuilder.partyStatus = when (it) {
                        "00" -> 0
                        "10" -> 1
                        "11" -> 2
                        else -> 0
                    }
                }
            }

            if (streamingStatusAdv.length >= 6) {
                // The battery level is passed on as the raw three-digit binary string, not as a
                // number.
                streamingStatusAdv.substring(3, 6).also { deviceBuilder.setBatteryLevel(it) }
            }

            if (streamingStatusAdv.length >= 8) {
                streamingStatusAdv.substring(6, 8).also { deviceBuilder.setRole(it.toIntOrNull(2)) }
            }
        }

        // Hex chars 8-12: device name CRC, byte-swapped
        if (msdHexString.length >= 12) {
            msdHexString.substring(8, 12).also { deviceBuilder.setDeviceNameCrc(swapHexBytes(it)) }
        }

        // Digit 7 is channel, 6 Spotify quick access, 5 BravoNix status, 4 stereo support, 3 retry
        // count, 2 BravoNix disabled and 1 stereo partner; digit 0 is not read.
        if (msdHexString.length >= 18) {
            // Hex chars 16-18: flag byte, one flag per binary digit
            msdHexString.substring(16, 18).also {
                val binaryString = HexUtils.bytesToBinaryString(
                    byteArrayOf(it.toInt(16).toByte())
                )!!

                if (binaryString.length >= 8) {
                    binaryString.substring(7, 8)
                        .also { deviceBuilder.setChannelValueBuilder(it.toIntOrNull(2)) }
                }

                if (binaryString.length >= 7) {
                    binaryString.substring(6, 7)
                        .also { deviceBuilder.setSpotifyQuickAccessValue(it.toIntOrNull(2)) }
                }

                if (binaryString.length >= 6) {
                    binaryString.substring(5, 6)
                        .also { deviceBuilder.setBravoNixStatus(it.toIntOrNull(2)) }
                }

                if (binaryString.length >= 5) {
                    binaryString.substring(4, 5)
                        .also { deviceBuilder.setStereoSupportValue(it.toIntOrNull(2)) }
                }

                if (binaryString.length >= 4) {
                    binaryString.substring(3, 4)
                        .also { deviceBuilder.retryCountValue = it.toIntOrNull(2) }
                }

                if (binaryString.length >= 3) {
                    binaryString.substring(2, 3)
                        .also { deviceBuilder.setBravoNixDisabledValue(it.toIntOrNull(2)) }
                }

                if (binaryString.length >= 2) {
                    binaryString.substring(1, 2)
                        .also { deviceBuilder.setStereoPartnerValue(it.toIntOrNull(2)) }
                }
            }
        }

        // Hex chars 18-20
        if (msdHexString.length >= 20) {
            // This single byte is used as it stands, without any byte reversal.
            msdHexString.substring(18, 20).also {
                deviceBuilder.setGroupIdValue(it)
            }
        }

        return deviceBuilder.build().apply {
            // The serial number is the whole payload hex string.
            setSerialNumber(msdHexString)
            setProtocolFlags(EnumDeviceProtocol.PROTOCOL_BLE.value)
        }.also {
            DebugLog.debug("V2BLEAdvParser", "parse() >>> $it")
            DebugLog.debug("V2BLEAdvParser", "parse() >>> UUID[${it.uuid}] deviceName[${it.getDeviceName()}] $msdHexString")
        }
    }
}
