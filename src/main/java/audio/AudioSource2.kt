/*
 * Defines a closed set of audio inputs. Each one is a singleton with a distinct numeric typeId
 * from 0 to 8 and a short display label from toString. Because every subtype is an object, there
 * is exactly one instance of each, so callers can compare with == or match in a when over the
 * sealed hierarchy without an else branch.
 */
package audio

/**
 * typeId is fixed for each object at construction and is its only state; this class defines no
 * lookup from an integer back to an object.
 */
sealed class AudioSource2(val typeId: Int) {
    object UnknownSource : AudioSource2(0) {
        /**
         * equals matches only the same object and hashCode returns a fixed constant, so the pair
         * stays consistent for map keys and set members.
         */
        override fun equals(other: Any?): Boolean = this === other || other is UnknownSource
        override fun hashCode(): Int = 805229174
        override fun toString() = "Unknown"
    }
    object HdmiSource : AudioSource2(1) {
        override fun equals(other: Any?): Boolean = this === other || other is HdmiSource
        override fun hashCode(): Int = 1176025292
        override fun toString() = "HDMI"
    }
    object BluetoothSource : AudioSource2(2) {
        override fun equals(other: Any?): Boolean = this === other || other is BluetoothSource
        override fun hashCode(): Int = 1554189786
        override fun toString() = "Bluetooth"
    }
    object AuxSource : AudioSource2(3) {
        override fun equals(other: Any?): Boolean = this === other || other is AuxSource
        override fun hashCode(): Int = -377711888
        override fun toString() = "AUX"
    }
    object CoaxialSource : AudioSource2(4) {
        override fun equals(other: Any?): Boolean = this === other || other is CoaxialSource
        override fun hashCode(): Int = 2029717501
        override fun toString() = "Coaxial"
    }
    object OpticalSource : AudioSource2(5) {
        override fun equals(other: Any?): Boolean = this === other || other is OpticalSource
        override fun hashCode(): Int = -159416796
        override fun toString() = "Optical"
    }
    object UsbSource : AudioSource2(6) {
        override fun equals(other: Any?): Boolean = this === other || other is UsbSource
        override fun hashCode(): Int = -377692752
        override fun toString() = "USB"
    }
    object TvSource : AudioSource2(7) {
        override fun equals(other: Any?): Boolean = this === other || other is TvSource
        override fun hashCode(): Int = 1373289654
        override fun toString() = "TV"
    }
    object UacSource : AudioSource2(8) {
        override fun equals(other: Any?): Boolean = this === other || other is UacSource
        override fun hashCode(): Int = -377693309
        override fun toString() = "UAC"
    }
}
