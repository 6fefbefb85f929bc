/*
 * Pickup type byte codes, ordered High, Low, Mid rather than by level.
 */
package com.quavorio.v5protocol.bean.devinfofeat

enum class PickupTypeEnum(val value: Byte) {
	High(0x00),
	Low(0x01),
	Mid(0x02);
}
