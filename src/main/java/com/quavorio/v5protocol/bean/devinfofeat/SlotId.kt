package com.quavorio.v5protocol.bean.devinfofeat

/**
 * Wire byte for each effect slot position, 0 to 7.
 */
enum class SlotId(val id: Byte) {
    Fx1(0x00),//Fx1
    Fx2(0x01),//Fx2
    Fx3(0x02),//Fx3
    Amp(0x03),//AMP
    Cab(0x04),//CAB
    Mod(0x05),//MOD
    Delay(0x06),//Delay
    Reverb(0x07)//Reverb
}
