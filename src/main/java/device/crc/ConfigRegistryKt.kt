package device.crc

import ble.advert.parser.OneBleAdvParser
import ble.advert.parser.CalvoLinBleAdvParser
import ble.advert.parser.PartyLightBleParser
import ble.advert.parser.V2BleAdvParser
import app.productconfig.ProductConfigHelper

/**
 * Binds one CRC checker to each advertisement parser, replacing any delegate set before.
 */
fun registerCrcCheckers() {
    OneBleAdvParser.instance.setDelegate(ModelCodeCrcChecker)
    V2BleAdvParser.instance.setDelegate(ExtendedCrcChecker)
    CalvoLinBleAdvParser.instance.setDelegate(HotelModeCrcChecker)
    PartyLightBleParser.instance.setDelegate(PrefixCrcChecker)
}

/**
 * The support config wins over the support list; null when neither has a model name for this key.
 */
fun String.lookupDeviceName(): String? {
    ProductConfigHelper.getSupportConfig()?.modelList?.get(this)?.modelName?.let {
        return it
    }
    ProductConfigHelper.getSupportList()?.modelList?.get(this)?.modelName?.let {
        return it
    }
    return null
}
