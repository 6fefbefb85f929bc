/*
 * Formats the country code string into the Wi-Fi country template once, at construction, and sends
 * it as UTF-8.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class SetWifiCountryCodeCommand(
    private val code: String
) : BaseCommand() {
    override val commandID: Int =
        EnumCommandMapping.SET_WIFI_COUNTRY_CODE.bleCmd

    override val payload: ByteArray =
        String.format(
            EnumCommandMapping.SET_WIFI_COUNTRY_CODE.payloadFormat,
            code
        ).toByteArray(Charsets.UTF_8)

}
