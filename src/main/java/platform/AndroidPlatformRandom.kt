/*
 * Chooses the random generator and clock by the Android SDK level, which is read once by
 * reflection. When the level can't be read, isSdkAtLeast answers true, so the newest choices,
 * Sdk34Random and NanoTimeSource, are used.
 */
package platform

import baseplatform.BasePlatform
import platformrandom.Sdk34Random
import kotlin.random.Random

open class AndroidPlatformRandom : BasePlatform() {
    private fun isSdkAtLeast(version: Int): Boolean {
        return SdkVersion.sdkInt?.let { it >= version } ?: true
    }

    /**
     * For example, SDK 30 gets the base class's Random but the nanosecond clock, since 30 < 34 and
     * 30 ≥ 26.
     */
    override fun createRandom(): Random = if (isSdkAtLeast(34)) Sdk34Random() else super.createRandom()

    override fun createTimeSource(): kotlin.time.Clock = if (isSdkAtLeast(26)) NanoTimeSource() else MillisTimeSource()

    class NanoTimeSource : kotlin.time.Clock {
        override fun now(): kotlin.time.Instant {
            // java.time.Instant is available on Android only from API 26, matching the gate in
            // createTimeSource.
            val instant = java.time.Instant.now()
            return kotlin.time.Instant.fromEpochSeconds(instant.epochSecond, instant.nano)
        }
    }

    class MillisTimeSource : kotlin.time.Clock {
        override fun now(): kotlin.time.Instant =
            kotlin.time.Instant.fromEpochMilliseconds(System.currentTimeMillis())
    }

    // SDK_INT read by reflection; null when unavailable or not positive
    private object SdkVersion {
        /**
         * Computed once, on first access to SdkVersion; catching Throwable also covers a missing
         * class, and as? Int turns a non-Int field value into null.
         */
        val sdkInt: Int? = run {
            val versionClass = try {
                Class.forName("android.os.Build\$VERSION")
            } catch (e: Throwable) {
                null
            }
            val value = try {
                versionClass?.getField("SDK_INT")?.get(null) as? Int
            } catch (e: Throwable) {
                null
            }
            value?.takeIf { it > 0 }
        }
    }
}
