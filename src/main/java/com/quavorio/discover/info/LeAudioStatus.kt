/*
 * Converts an LE Audio on/off state to and from Boolean through extension functions declared in
 * the companion object, so callers must import them from it or use them within its scope.
 */
package com.quavorio.discover.info

public enum class LeAudioStatus(public val `value`: Int, public val desc: String) {
    OFF(0, "Le Audio off"),
    ON(1, "Le Audio on");

    public companion object {

        public fun LeAudioStatus.toBoolean(): Boolean {
            // Only ON maps to true.
            return this == LeAudioStatus.ON
        }

        public fun Boolean.fromBoolean(): LeAudioStatus {
            return if (this) LeAudioStatus.ON else LeAudioStatus.OFF
        }
    }
}
