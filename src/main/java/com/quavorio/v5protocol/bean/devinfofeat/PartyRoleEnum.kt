/*
 * Party role a device reports, one byte per role, 0x00 to 0x02.
 */
package com.quavorio.v5protocol.bean.devinfofeat

enum class PartyRoleEnum(val value: Byte) {
	Normal(0x00),
	Secondary(0x01),
	Primary(0x02);
}
