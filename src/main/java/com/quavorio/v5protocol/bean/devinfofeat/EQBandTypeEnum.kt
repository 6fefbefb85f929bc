package com.quavorio.v5protocol.bean.devinfofeat

/**
 * Each constant's byte is a filter-type code. There are two ranges, 0x00 to 0x0A and 0x80 upward,
 * and the upper range has gaps, such as 0x83, 0x87 and 0xA3 to 0xA7.
 */
enum class EQBandTypeEnum(val value: Byte) {
	/**
	 * 低架
	 */
	LowShelf(0x00),

	/**
	 * 峰值
	 */
	Peaking(0x01),

	/**
	 * 高架
	 */
	HighShelf(0x02),

	/**
	 * 低通
	 */
	LPF(0x03),

	/**
	 * 高通
	 */
	HPF(0x04),

	/**
	 * 旁通
	 */
	PassThrough(0x05),

	/**
	 * 0平均峰值（恒定0dB峰值）
	 */
	BPF0(0x06),

	/**
	 * 1平均峰值（恒定skirt增益峰值）
	 */
	BPF1(0x07),

	/**
	 * 陷波（点阻滤波器）
	 */
	Notch(0x08),

	/**
	 * 全通
	 */
	APF(0x09),

	/**
	 * 间接指导数据总长度
	 */
	QTY(0x0A),

	/**
	 * 新增EQ段值
	 */
	Bypass2(0x80.toByte()), //-128
	/**
	 * Codes of 0x80 and above need toByte() because a Kotlin Byte only reaches 127. Stored signed,
	 * 0x81 reads back as -127, so any comparison must use a Byte, not the unsigned Int.
	 */
	FirstOrderHighPass(0x81.toByte()), //-127：一阶高通滤波器
	SecondOrderHighPass(0x82.toByte()), //-126：二阶高通滤波器
	FirstOrderLowPass(0x85.toByte()), //-123:一阶低通滤波器
	SecondOrderLowPass(0x86.toByte()), //-122:二阶低通滤波器
	FirstOrderAllPass(0x89.toByte()), //-119:一阶全通滤波器
	SecondOrderAllPass(0x8A.toByte()), //-118:二阶全通滤波器
	PeakingFilterEqualizer(0x8B.toByte()), //-117,峰值带宽均衡器
	FirstOrderHighShelf(0x8C.toByte()), //-116,一阶高架：具有-6db/octave skirt的单极高架
	FirstOrderLowShelf(0x8D.toByte()), //-115：一阶低架：低架与一阶高阶B2=2*ƒs*GB/ω2的情况类似。
	SecondOrderBandPass(0x8E.toByte()), //-114：二阶带通滤波器
	Amplifier(0x8F.toByte()), //-113，放大器
	SecondOrderHighShelf(0x90.toByte()), //-112,二阶高架
	SecondOrderLowShelf(0x91.toByte()), //-111：二阶低架
	HighButterworth2(0x93.toByte()), //-109：二阶高Butterworth滤波器
	HighBessel2(0x94.toByte()), //-108：二阶高通Bessel滤波器
	HighLinqwitzRiley2(0x95.toByte()), //-107,二阶高通Linkwitz-Rileey滤波器（-6dB每倍频程/频率）
	HighButterworth3(0x96.toByte()), //-106：三阶高通Butterworth滤波器
	HighBessel3(0x97.toByte()), //-105：三阶BesselHP滤波器
	HighButterworth4(0x98.toByte()), //-104：四阶ButterworthHP滤波器
	HighBessel4(0x99.toByte()), //-103：四阶Bessel高通滤波器
	HighLinqwitzRiley4(0x9A.toByte()), //-102：四阶Linkwitz–RileeyHP滤波器
	LowButterworth2(0x9B.toByte()), //-101：二阶Butterworth低通滤波器
	LowBessel2(0x9C.toByte()), //-100：二阶Bessel低通滤波器
	LowLinqwitzRiley2(0x9D.toByte()), //-99：二阶Linkwitz-Riley低通滤波器
	LowButterworth3(0x9E.toByte()), //-98：三阶Butterworth低通滤波器
	LowBessel(0x9F.toByte()), //-97：三阶Bessel低通滤波器
	LowButterworth4(0xA0.toByte()), //-96：四阶Butterworth低通滤波器
	LowBessel4(0xA1.toByte()), //-95：四阶Bessel低通滤波器
	LowLinqwitzRiley4(0xA2.toByte()), //-94：四阶Linkwitz-Riley低通滤波器
	SecondOrderBandstop(0xA8.toByte()), //-88，二阶带阻滤波器
}
