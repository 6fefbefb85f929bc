/*
 * Binds each BLE advertisement parser to the CRC checker it delegates to, and resolves a model key
 * to its display name.
 */
package device.crc

import ble.advert.parser.OneBleAdvParser
import ble.advert.parser.CalvoLinBleAdvParser
import ble.advert.parser.PartyLightBleParser
import ble.advert.parser.V2BleAdvParser
import app.productconfig.ProductConfigHelper

fun registerCrcCheckers() {
    OneBleAdvParser.setDelegate(ModelCodeCrcChecker)
    V2BleAdvParser.setDelegate(ExtendedCrcChecker)
    CalvoLinBleAdvParser.setDelegate(HotelModeCrcChecker)
    PartyLightBleParser.setDelegate(PrefixCrcChecker)
}

/**
 * The supported config is searched before the newly added models; the first non-null model name is
 * returned, otherwise null.
 */
fun String.lookupDeviceName(): String? {
    ProductConfigHelper.getSupportConfig()?.modelList?.get(this)?.modelName?.let {
        return it
    }
    ProductConfigHelper.getAddNewSupportModels()?.modelList?.get(this)?.modelName?.let {
        return it
    }
    return null
}
