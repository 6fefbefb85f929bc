package com.quavorio.v5protocol.bean.devinfofeat

/**
 * 效果器参数类型定义
 */
data class SlotValueDefined(val type: SlotValueTypeEnum, val id: Byte)
