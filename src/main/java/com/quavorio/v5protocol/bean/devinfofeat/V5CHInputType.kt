package com.quavorio.v5protocol.bean.devinfofeat

/// 通道输入类型
enum class V5CHInputType(val value: Byte) {
    /**
     * One-byte wire codes; parsers throw on codes not listed here.
     */
    Unknown(0x00),
    /// 麦克风
    Mic(0x01),
    /// 吉他
    Guitar(0x02),
    /// 线输入
    LineIn(0x03),
    /// 辅助乐器
    AUX_INSTRUMENT(0x04),
    ;
}
