/*
 * Names seven remote controller styles, each with an index 1 to 7 and a key string, and finds a
 * style by either one.
 */
package com.ralteto.one.configuration.model

enum class RemoteControllerStyle(var index: Int, var value: String) {

    REMOTE_CONTROLLER_STYLE_1(1, "remote_controller_style_1"),
    REMOTE_CONTROLLER_STYLE_2(2, "remote_controller_style_2"),
    REMOTE_CONTROLLER_STYLE_3(3, "remote_controller_style_3"),
    REMOTE_CONTROLLER_STYLE_4(4, "remote_controller_style_4"),
    REMOTE_CONTROLLER_STYLE_5(5, "remote_controller_style_5"),
    REMOTE_CONTROLLER_STYLE_6(6, "remote_controller_style_6"),
    REMOTE_CONTROLLER_STYLE_7(7, "remote_controller_style_7");

    companion object {
        @JvmStatic
        fun getByIndex(value: Int?): RemoteControllerStyle? {
            for (n in entries) {
                if (value != null) {
                    if (n.index == value) return n
                }
            }
            return null
        }

        @JvmStatic
        fun getByValue(value: String?): RemoteControllerStyle? {
            for (n in entries) {
                if (n.value == value) return n
            }
            return null
        }
    }
}
