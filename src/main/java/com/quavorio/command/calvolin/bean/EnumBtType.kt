package com.quavorio.command.calvolin.bean

/**
 * 获取蓝牙内容类型
 */
enum class EnumBtType(val value: Byte,val desc:String) {
    //断点续传,
    RESUME_FROM_BREAKPOINT(0x01,"Resume from breakpoint"),
    //复位BT断点
    RESET_BREAKPOINT(0x02,"Reset breakpoint");
}
