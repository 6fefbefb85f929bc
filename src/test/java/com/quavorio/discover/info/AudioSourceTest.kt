package com.quavorio.discover.info

import org.junit.Assert.assertEquals
import org.junit.Test

class AudioSourceTest {

    // Entries whose wire value the tree does not give (-1) must never be read from a reply.
    @Test
    fun unknownCodesGiveNoneAudio() {
        assertEquals(AudioSource.NONE_AUDIO, AudioSource.fromByte(0xFF.toByte()))
        assertEquals(AudioSource.NONE_AUDIO, AudioSource.fromInt(-1))
        assertEquals(AudioSource.NONE_AUDIO, AudioSource.fromString("-1"))
        assertEquals(AudioSource.NONE_AUDIO, AudioSource.fromByte(null))
    }

    @Test
    fun knownCodesAreDecoded() {
        assertEquals(AudioSource.HDMI, AudioSource.fromByte(9))
        assertEquals(AudioSource.OPTICAL, AudioSource.fromInt(4))
        assertEquals(AudioSource.HDMI, AudioSource.fromString("9"))
    }
}
