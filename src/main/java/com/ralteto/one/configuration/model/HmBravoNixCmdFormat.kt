package com.ralteto.one.configuration.model

/**
 * 命令字格式
 *
 * @property value Int 值 区别 HmBleAdvFormat 的字段（以 adv 开头，命令字以 cmd 开头）
 * @property format String 格式
 */
enum class HmBravoNixCmdFormat(val value: Int, val format: String) {
    /** 无格式 */
    CmdFormatNone(0x00, ""),

    /** 格式1 */
    CmdFormat1(0x01, "cmd_format_1"),

    /** 格式2 */
    CmdFormat2(0x02, "cmd_format_2"),

    /** 格式3 */
    CmdFormat3(0x03, "cmd_format_3"),

    /** 格式4 */
    CmdFormat4(0x04, "cmd_format_4");

    /**
     * Empty, but it lets extension functions be declared on HmBravoNixCmdFormat.Companion and
     * called on the type name.
     */
    companion object {}

    override fun toString(): String {
        return "HmBravoNixCmdFormat(value=$value, format='$format')"
    }
}
