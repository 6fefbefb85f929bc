package hosts.speakers.v5

/**
 * Stand-in for a Portable V5 speaker (support-list pid 2201, category portable): besides the
 * V5 speaker's state, its feedback tone, LE Audio, play-time boost, bass boost, smart EQ, AI vocal
 * removal, mood sound, remote power, microphone and karaoke settings; it keeps its EQs (signature
 * and custom from the factory, flat, 7 bands) as portable EQs.
 * A second one (`portable-v5-2`) has its own name, addresses and serial.
 */
class PortableV5Speaker(name: String = "Portable V5", unit: Int = 1) :
    V5Speaker(name, "F0:5A:22:01:00:0$unit", "F0:5B:22:01:00:0$unit", 0x2201, 1, "5E22010A0$unit") {
    override fun reset() {
        super.reset()
        set(0xC40, byteArrayOf(1)) // feedback tone on
        set(0xBA0, byteArrayOf(0x7F)) // LE Audio off
        set(0x2006, byteArrayOf(0)) // play-time boost off
        set(BASS_BOOST, byteArrayOf(0x81.toByte())) // bass boost on, level 1
        set(0xE80, byteArrayOf(0)) // smart EQ off
        set(0x200B, byteArrayOf(0)) // AI vocal removal off
        set(0x2007, byteArrayOf(0x01)) // mood sound off, forest
        set(0x56, byteArrayOf(1)) // remote power on/off enabled
        set(0xC00, byteArrayOf(0)) // no microphone connected
        set(0xC05, byteArrayOf(0)) // microphone effect
        set(0xC12, byteArrayOf(0)) // microphones: none
        set(0x2D00, byteArrayOf(6)) // karaoke bass
        set(0x2D01, byteArrayOf(6)) // karaoke treble
        set(0x2D02, byteArrayOf(6)) // karaoke echo
        eqs[SIGNATURE_EQ] = portableEq(SIGNATURE_EQ, active = true, gains = FloatArray(7))
        eqs[CUSTOM_EQ] = portableEq(CUSTOM_EQ, active = false, gains = FloatArray(7))
    }

    /** It keeps its EQ as the EQ with its algorithm (0x0E7E, 7 bands), which the app writes as 0x0E7F. */
    override val eqFeature: Int get() = EQ_INFO_PORTABLE
    override val eqWrite: Int get() = EQ_SET_PORTABLE
}

/**
 * Stand-in for a Home BT V5 speaker (pid 2202, category home_bt): the V5 speaker and its feedback
 * tone, kept under the portable's feature 0x0C40, which the app reads and writes for it.
 */
class HomeBtV5Speaker : V5Speaker("Home BT V5", "F0:5A:22:02:00:01", "F0:5B:22:02:00:01", 0x2202, 1, "5E22020A01") {
    override fun reset() {
        super.reset()
        set(0xC40, byteArrayOf(1)) // feedback tone on
    }
}

/**
 * Stand-in for a Luxury V5 speaker (pid 2203, category luxury): the V5 speaker with its light (on,
 * show and the shows it offers, brightness, temperature, speed, colour preset and custom colour, loop, group) and bass boost.
 */
class LuxuryV5Speaker : V5Speaker("Luxury V5", "F0:5A:22:03:00:01", "F0:5B:22:03:00:01", 0x2203, 1, "5E22030A01") {
    override fun reset() {
        super.reset()
        light()
        set(BASS_BOOST, byteArrayOf(0x81.toByte()))
    }
}

/** Stand-in for a Cam V5 speaker (pid 2204, category cam): the V5 speaker with play-time boost and bass boost. */
class CamV5Speaker : V5Speaker("Cam V5", "F0:5A:22:04:00:01", "F0:5B:22:04:00:01", 0x2204, 1, "5E22040A01") {
    override fun reset() {
        super.reset()
        set(0x2006, byteArrayOf(0))
        set(BASS_BOOST, byteArrayOf(0x81.toByte()))
    }
}

/** Stand-in for a CalvoLin V5 party speaker (pid 2205, category calvolin): the V5 speaker with its light and microphones. */
class CalvoLinV5Speaker : V5Speaker("CalvoLin V5", "F0:5A:22:05:00:01", "F0:5B:22:05:00:01", 0x2205, 1, "5E22050A01") {
    override fun reset() {
        super.reset()
        light()
        set(0xC00, byteArrayOf(0))
        set(0xC12, byteArrayOf(0))
    }
}
