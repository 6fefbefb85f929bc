/*
 * Recognises V5-format advertisements and hands device creation to a factory that the host sets at
 * runtime. parseScan only checks for V5 service data and attaches no payload. createDevice parses
 * the advertisement again, keeps only PIDs of the BandBox category or advertising format 6, and
 * passes the scan and parse results to the factory. No device is produced when no factory is set
 * or when the factory throws.
 */
package ble.advert.parser

import android.annotation.SuppressLint
import android.bluetooth.le.ScanResult
import app.productconfig.ProductConfigHelper
import battery.DeviceParseResult
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.discover.LegacyAdvParseMixin
import com.ralteto.one.configuration.model.ProductCategory

@SuppressLint("MissingPermission")
object PartyBandBleAdvParser : BaseBleParser<GeneralRole, GeneralRole>(), LegacyAdvParseMixin {

    // Device factory supplied by the host; without it no PartyBand device is created
    private var partyBandParser: ((ScanParseResult, DeviceParseResult?) -> AbstractBTDeviceInfo?)? = null

    /**
     * Replaces any earlier factory; passing null turns off device creation.
     */
    fun setPartyBandParser(parser: ((ScanParseResult, DeviceParseResult?) -> AbstractBTDeviceInfo?)?) {
        partyBandParser = parser
    }

    private val manufacturerId: String = "0ECB"

    override fun parseScan(scanResult: ScanResult?): ScanParseResult {
        if (hasV5ServiceData(scanResult)) {
            // No payload is attached here, so createDevice parses the advertisement again from the
            // ScanResult.
            return scanResult.newParsedResult()
        }
        return scanResult.newUnparsedResult()
    }

    override fun createDevice(result: ScanParseResult): BaseBTDevice<GeneralRole, GeneralRole>? {
        val scanResult = result.scanResult ?: return null
        val advParseResult = parseV5Advertisement(scanResult) ?: return null
        val pid = advParseResult.productId
        // A PID passes if either test holds; all others return null before the factory is called.
        if (ProductCategory.findByCategory(ProductConfigHelper.getPlatformFolder(pid)) != ProductCategory.BandBox &&
            !ProductConfigHelper.isAdvFormat6(pid)
        ) {
            return null
        }
        var device: AbstractBTDeviceInfo? = null
        try {
            device = partyBandParser?.invoke(result, advParseResult)
        } catch (throwable: Exception) {
            DebugLog.error("PartyBandBLEAdvParser", "parse PartyBand device failed: ${throwable.stackTraceToString()}")
        }
        DebugLog.debug(
            "PartyBandBLEAdvParser",
            "V5 TWS parse v5 device  UUID[${device?.uuid}] deviceName[${device?.getDeviceName()}] device?.partyInfo?.connStatus[${device?.partyInfo?.connStatus}]"
        )
        return device
    }

}
