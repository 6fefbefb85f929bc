/*
 * Lists the five band types the portable EQ uses, with bytes equal to the matching EQBandTypeEnum
 * entries, and maps each one to that entry.
 */
package com.quavorio.v5protocol.bean.devinfofeat

enum class PortableEQBandTypeEnum(val value: Byte){
    LOW_SHELF_FILTER(0x00),
    PEAKING_EQ(0x01),
    HIGH_SHELF_FILTER(0x02),
    LOW_PASS_FILTER(0x03),
    HIGH_PASS_FILTER(0x04);

    companion object {
        fun PortableEQBandTypeEnum.getEQBandTypeEnum():EQBandTypeEnum{
            return when(this){
                LOW_SHELF_FILTER ->EQBandTypeEnum.LowShelf
                PEAKING_EQ ->EQBandTypeEnum.Peaking
                HIGH_SHELF_FILTER->EQBandTypeEnum.HighShelf
                LOW_PASS_FILTER->EQBandTypeEnum.LPF
                else->{
                    EQBandTypeEnum.HPF
                }
            }
        }
    }
}
