package com.quavorio.v5protocol.bean.devinfofeat

/**
 * Auto is 0, and Low, Mid and High rise from 1 to 3.
 */
enum class MicSensitivityInLevel(val value: Byte) {
	/**
	 * 自动
	 */
	Auto(0),

	/**
	 * 低
	 */
	Low(1),

	/**
	 * 中
	 */
	Mid(2),

	/**
	 * 高
	 */
	High(3);
}
