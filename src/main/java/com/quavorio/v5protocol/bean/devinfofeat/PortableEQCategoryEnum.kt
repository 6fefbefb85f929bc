/*
 * Holds the portable EQ categories and converts them to EQCategoryEnum and to and from bytes. Each
 * conversion names a few entries and sends anything else to a SIGNATURE default.
 */
package com.quavorio.v5protocol.bean.devinfofeat

enum class PortableEQCategoryEnum(val value:Byte) {
    /**
     * VOCAL
     */
    VOCAL(0x02),
    SIGNATURE(0x80.toByte()),
    RELAXING(0x81.toByte()),
    ENERGETIC(0x82.toByte()),
    EXTREME(0x83.toByte()),
    CHILL(0x85.toByte()),
    CUSTOM(0xC1.toByte());
    companion object {
        fun PortableEQCategoryEnum.getEQCategoryEnum():EQCategoryEnum{
            return when(this){
                VOCAL ->EQCategoryEnum.VOCAL
                RELAXING ->EQCategoryEnum.Relaxing
                ENERGETIC -> EQCategoryEnum.ENERGETIC
                CHILL->EQCategoryEnum.CHILL
                CUSTOM ->EQCategoryEnum.CUSTOM
                else->{
                    EQCategoryEnum.JBL_SIGNATURE
                }
            }
        }
        /**
         * Maps a byte to an entry: 0x83 gives EXTREME, while an unlisted byte such as 0x01 gives
         * SIGNATURE. As a companion extension, it must be imported to be called as
         * PortableEQCategoryEnum.valueOf(b).
         */
        fun PortableEQCategoryEnum.Companion.valueOf(value: Byte): PortableEQCategoryEnum {
            return when(value){
                VOCAL.value -> VOCAL
                RELAXING.value -> RELAXING
                ENERGETIC.value -> ENERGETIC
                EXTREME.value -> EXTREME
                CHILL.value ->CHILL
                CUSTOM.value ->CUSTOM
                else->{
                    SIGNATURE
                }
            }
        }
        /**
         * EXTREME is not listed here, so it yields SIGNATURE's 0x80 rather than 0x83.
         */
        fun PortableEQCategoryEnum.Companion.nameOf(eqCategory: PortableEQCategoryEnum):Byte {
            return when(eqCategory){
                VOCAL ->VOCAL.value
                RELAXING->RELAXING.value
                ENERGETIC->ENERGETIC.value
                CHILL->CHILL.value
                CUSTOM -> CUSTOM.value
                else->{
                    SIGNATURE.value
                }
            }
        }
    }
}
