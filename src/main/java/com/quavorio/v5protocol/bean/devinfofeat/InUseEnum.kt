package com.quavorio.v5protocol.bean.devinfofeat

/**
 * Codes start at 1, and no constant holds 0.
 */
enum class InUseEnum(val value: Byte) {
	/**
	 * 调音器
	 */
	Tuner(1),

	/**
	 * 卷带(落叶)
	 */
	Looper(2),

	/**
	 * 鼓机
	 */
	Drum(3),

	/**
	 * 节拍器
	 */
	Metronome(4);
}
