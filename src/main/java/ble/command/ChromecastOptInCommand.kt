/*
 * Sets the Chromecast opt-in choice by filling the mapping's payload format with the option's
 * value.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.ChromeCastOpt

/**
 * 设置 Chromecast Opt-In。
 */
class ChromecastOptInCommand(
    val opt: ChromeCastOpt
) : BaseCommand() {

    override val commandID: Int = EnumCommandMapping.SET_CHROMECAST_OPT_IN.bleCmd

    /**
     * Built once at construction; String.format uses the default locale and toByteArray encodes
     * the text as UTF-8.
     */
    override val payload: ByteArray =
        String.format(EnumCommandMapping.SET_CHROMECAST_OPT_IN.payloadFormat, opt.value)
            .toByteArray()
}
