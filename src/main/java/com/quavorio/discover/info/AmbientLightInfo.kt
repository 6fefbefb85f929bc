/*
 * Parses a hex-text payload of ambient-light tokens into an AmbientLightInfo holding on/off state,
 * brightness and colour temperature. Each token starts with a two-hex-digit command code from
 * Command, and ByteUtils.splitPayload separates its value from the rest of the payload. Fields
 * that get no token keep their defaults of false and 0.
 */
package com.quavorio.discover.info

import android.util.Log
import bluetooth.ByteUtils
import java.io.Serializable

class AmbientLightInfo : Serializable {

    var isActive: Boolean? = false
    var lightBrightness: Int? = 0
    var lightTemperatureColor: Int? = 0

    override fun toString(): String {
        return "AmbientLightInfo(isActive=$isActive, lightBrightness=$lightBrightness, lightTemperatureColor=$lightTemperatureColor)"
    }
    enum class Command(val cmd: Byte, val desc: String){
        Status(0x71, "1 byte 0x00: Off 0x01: On "),
        Brightness(0x72, "1 byte 1 byte\t0x00 ~ 0x64"),
        TemperatureColor(0x73, "1 byte 0x00: Off 0x01: On ");
        companion object {
            @JvmStatic
            fun getCommandByCode(i: Int) = fromCode(i)
            /**
             * Only the low eight bits of the code are compared, so 0x172 also maps to Brightness.
             * Unmatched codes fall back to Status.
             */
            fun fromCode(code: Int) = Command.entries.firstOrNull() { it.cmd == code.toByte() } ?: Status
        }
    }
    companion object {
        const val TAG = "TAG:AmbientLightInfo"
        @JvmStatic
        fun parseAndSetAmbientLightInfo(receivedPayload: String) =  parse(receivedPayload)
        private fun parse(receivedPayload: String?): AmbientLightInfo {
            var payload: String? = receivedPayload
            var ambientLightInfo = AmbientLightInfo()
            while (payload != null && payload.isNotEmpty()) {
                // The code is read before splitting, so the payload must start with at least two
                // hex digits.
                val xCommand = payload.substring(0, 2)
                val pair = ByteUtils.splitPayload(payload)
                val tokenValue =  pair[0]
                payload = pair[1] ?: ""
                // The remainder has already been taken, so an empty value just skips this token.
                if(tokenValue == null || tokenValue.isEmpty()) continue
                val command = Command.getCommandByCode(xCommand.toInt(16))
                Log.d(
                    TAG, "parseAndSetAmbientLightInfo command:" + command + ", " +
                            "tokenValue:" + tokenValue
                )
                // An unmatched code was mapped to Status, so its value sets isActive, and only a
                // value of 1 means active. For example, code 72 with value 64 sets the brightness
                // to 100.
                when (command) {
                    Command.Status -> {
                        ambientLightInfo.isActive =
                            (tokenValue.toInt(16) == 1)
                    }

                    Command.Brightness -> {
                        ambientLightInfo.lightBrightness = tokenValue.toInt(16)
                    }

                    Command.TemperatureColor -> {
                        ambientLightInfo.lightTemperatureColor = tokenValue.toInt(16)
                    }
                }

            }
            Log.d(
                TAG,
                "parseAndSetAmbientLightInfo ambientLightInfo:$ambientLightInfo"
            )
            return ambientLightInfo
        }
        private const val serialVersionUID = -3780904863814707106L
    }
}
