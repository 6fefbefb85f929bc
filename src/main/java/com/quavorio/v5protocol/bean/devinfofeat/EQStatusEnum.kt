package com.quavorio.v5protocol.bean.devinfofeat

/**
 * Inactive is 0, so a zero status byte means Inactive.
 */
enum class EQStatusEnum(val value: Byte) {
	/**
	 * Inactive 模式
	 */
	Inactive(0),

	/**
	 * Active 模式
	 */
	Active(1),

	/**
	 * Preview 模式
	 */
	Preview(2);
}
