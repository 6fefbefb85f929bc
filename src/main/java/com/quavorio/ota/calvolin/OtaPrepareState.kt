package com.quavorio.ota.calvolin

/**
 * Preparation result: Checking while pending, Done when finished, Err values name the cause.
 */
enum class OtaPrepareState {
    Done,//准备阶段结束
    Checking,//准备阶段
    ErrLowPower,//准备阶段 电量低
    ErrOneMicNotConnect,//准备阶段 单个麦克风未连接
    ErrTwoMicNotConnect,//准备阶段 两个麦克风未连接
    ErrMicMiniLowPower,
    ErrWirelessMicLowPower, // 麦克风电量低
    ErrWirelessMicNotConnect, // 麦克风未连接
    ErrUnknow, // 未知详情
}
