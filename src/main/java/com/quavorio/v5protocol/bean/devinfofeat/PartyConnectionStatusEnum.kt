/*
 * Party link states, each sent as one byte from 0x00 to 0x03.
 */
package com.quavorio.v5protocol.bean.devinfofeat

enum class PartyConnectionStatusEnum(val value: Byte) {
	Normal(0x00),
	Connecting(0x01),
	Connected(0x02),
	Wired(0x03);
}
