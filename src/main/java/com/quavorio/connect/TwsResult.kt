package com.quavorio.connect

/**
 * Success is the only non-error value. The others name the failing device or the cause.
 */
enum class TwsResult {
    /**
     * 主机连接失败
     */
    ErrorConnectPrimaryFail,

    /**
     * 从机连接失败
     */
    ErrorConnectSecondaryFail,

    /**
     * 主机不支持 GEN3 模式
     */
    ErrorGen3PrimaryNotSupport,

    /**
     * 从机不支持 GEN3 模式
     */
    ErrorGen3SecondaryNotSupport,

    /**
     * 主机 TWS 错误
     */
    ErrorPrimaryTWS,

    /**
     * 从机 TWS 错误
     */
    ErrorSecondaryTWS,

    /*
    其他错误
     */
    ErrorOther,

    /**
     * 成功
     */
    Success,

}
