/*
 * Holds a mic OTA result byte and its message, both shown by toString.
 */
package app.bytes

class MicOtaResult(
    val result: Byte,
    val message: String
) {
    override fun toString(): String = "MicOTAResult(result=$result, message='$message')"

    companion object
}
