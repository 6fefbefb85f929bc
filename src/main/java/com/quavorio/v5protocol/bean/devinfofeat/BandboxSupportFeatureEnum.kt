package com.quavorio.v5protocol.bean.devinfofeat

/**
 * Codes run from 0x01 to 0x0E with no gaps, and no constant uses 0x00.
 */
enum class BandboxSupportFeatureEnum(val value: Byte) {
	// 调音器
	ChromaticTuning(0x01),

	// 鼓机
	Drum(0x02),

	// Looper鼓机模式
	LooperDrumMode(0x03),

	// Looper节拍器模式
	LooperMetronomeMode(0x04),

	// 手机输出源模式
	OutputPhoneMode(0x05),

	// USB音频输出源模式
	OutputUsbDriveMode(0x06),

	// 音阶
	Scales(0x07),

	// 立体声
	Stereo(0x08),

	// 尤克里里调音器
	UkuleleTuner(0x09),

	// 卷带（落叶）
	Looper(0x0A),

	// 增益3档
	ThreeLevelGuitarGain(0x0B),
	// 电贝斯AI多曲子
	AITrackTypeOfBass(0x0C),

	// 电脑输出源模式
	OutputPC(0x0D),

	// 音频输出3.5mm
	AuxOutSetting(0x0E);
}
