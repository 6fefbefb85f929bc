/*
 * Helpers for the player screens that work on device and source types. They store and read a
 * per-device volume in MMKV, throttle a flow, build display titles from a device's source and song
 * or pattern name, check whether a combined device can take player commands, and pick a player
 * view model by device type. They also sort input and service sources and map levels to resources.
 * The functions hold no shared state apart from the MMKV key, which setMuteVolume writes and
 * getMuteVolume reads.
 */
package com.quavorio.music.player

import android.os.SystemClock
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.connect.hasBluetoothV4Device2
import com.quavorio.connect.isSecondaryDeviceReady
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.CalvoLinV5Device
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.info.AudioSource
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.discover.info.PortableAudioSource
import com.quavorio.log.DebugLog2
import com.quavorio.music.EnumInputSource
import com.quavorio.music.MusicSourceUtils
import com.quavorio.music.service.EnumMusicServiceSource
import com.tencent.mmkv.MMKV
import com.galsaza.action.lan.LocaleLanConfigUtil
import devices.BtV4DeviceValid
import devices.WirelessMicDevice
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import res.DrawableIds
import res.StringIds
import app.util.DrawableTextUtils
import kotlin.time.Duration.Companion.milliseconds

/**
 * A null receiver stores nothing. The key is the device uuid plus "_mute_volume", so it must match
 * the key built in getMuteVolume.
 */
fun BaseDevice<*, *, *, *, *, *>?.setMuteVolume(volume: Int) {
    this ?: return
    MMKV.defaultMMKV().putInt(getUuid().plus("_mute_volume"), volume)
}

/**
 * The first value passes at once, then at most one value per delayMs window, and the latest one
 * wins. Example with delayMs 300: A at t=1000 is sent. B at 1100 is held, and a timer waits
 * 300-100=200 ms. C at 1200 replaces B. At 1300 C is sent and lastEmitTime becomes 1300. D at 1700
 * is 400 ms later, so it is sent at once.
 */
internal fun <T> Flow<T>.firstThenThrottleLatest(delayMs: Long): Flow<T> = channelFlow {
    // The check runs inside the channelFlow block, so a bad delayMs fails when the flow is
    // collected, not when the operator is called.
    require(delayMs > 0) { "delayMs must be greater than 0" }

    // Zero means nothing has been sent yet, so the first value always goes out at once.
    var lastEmitTime = 0L
    var pending: T? = null
    // This is a separate flag because T may be nullable, so a null pending value cannot mean
    // "nothing pending".
    var hasPending = false
    var delayJob: Job? = null

    collect { value ->
        val now = SystemClock.elapsedRealtime()
        val shouldEmitImmediately = lastEmitTime == 0L || now - lastEmitTime >= delayMs

        if (shouldEmitImmediately) {
            // A value that may go out at once cancels any waiting timer and drops its older
            // pending value.
            delayJob?.cancel()
            delayJob = null
            pending = null
            hasPending = false
            trySend(value)
            lastEmitTime = now
        } else {
            pending = value
            hasPending = true
            // Only one timer runs at a time. Values that arrive while it waits only overwrite
            // pending.
            if (delayJob == null || delayJob?.isActive != true) {
                delayJob = launch {
                    // The timer waits for the rest of the window since the last send, clamped at
                    // zero.
                    val waitTime = (delayMs - (SystemClock.elapsedRealtime() - lastEmitTime)).coerceAtLeast(0L)
                    delay(waitTime.milliseconds)
                    // The collector and the timer share these variables, so the flag is checked
                    // again after the wait.
                    if (hasPending) {
                        @Suppress("UNCHECKED_CAST")
                        val latest = pending as T
                        trySend(latest)
                        pending = null
                        hasPending = false
                        lastEmitTime = SystemClock.elapsedRealtime()
                    }
                }
            }
        }
    }

    // Waits for a held value to be sent after the upstream completes.
    delayJob?.join()
}

/**
 * Returns 0 when the receiver is null or no value has been stored under the device's key.
 */
fun BaseDevice<*, *, *, *, *, *>?.getMuteVolume(): Int {
    this ?: return 0
    return MMKV.defaultMMKV().getInt(getUuid().plus("_mute_volume"), 0)
}

/**
 * The source is fixed to BT, and the result comes only from songTitle. The mapping flag is only
 * written to the log.
 */
fun CalvoLinV5Device.toBtPlayInfo(songName: String?): String? {
    val inputSource = EnumInputSource.BT

    val shouldMapWithZH =
        LocaleLanConfigUtil.isZhLanguage() && EnumInputSource.MOOD == inputSource && songName.isNullOrBlank().not()

    DebugLog2.info("toPlayInfo") { "inputSource[$inputSource] songName[$songName] shouldMapWithZH[${shouldMapWithZH}]" }
    return MusicSourceUtils.songTitle(songName, inputSource)
}

/**
 * For MOOD, the name is lowercased and prefixed before the lookup. For example, "Rain" becomes
 * "mood_sound_rain". Every other source uses songTitle.
 */
fun PortableV5Device.toPortablePlayInfo(
    songName: String?,
    inputSource: EnumInputSource?
): String? {
    return if (inputSource == EnumInputSource.MOOD) {
        val originName: String? = songName?.lowercase()
        DrawableTextUtils.getDisplayString("mood_sound_$originName")
    } else {
        MusicSourceUtils.songTitle(songName, inputSource)
    }
}

/**
 * The input source comes from toInputSource, so wired party status turns into DAISY_CHAIN.
 * Localized pattern names are used only under four conditions: one of the two device checks
 * passes, the locale is Chinese, the source is MOOD, and the device string is not blank. In every
 * other case the title comes from songTitle.
 */
fun CalvoLinDevice.toCalvoLinPlayInfo(): String? {
    val inputSource = toInputSource(this@toCalvoLinPlayInfo.getAudioSource(), this@toCalvoLinPlayInfo.partyConnectStatus)
    val isBlackGoldAuraStudio = this@toCalvoLinPlayInfo.isSecondaryDeviceReady()
    val isWarmSandAuraStudio = this@toCalvoLinPlayInfo.hasBluetoothV4Device2()
    val isZhLanguage = LocaleLanConfigUtil.isZhLanguage()

    DebugLog2.info("toPlayInfo") { "isBlackGoldAuraStudio[$isBlackGoldAuraStudio] isWarmSandAuraStudio[$isWarmSandAuraStudio] isZHLanguage[${isZhLanguage}]" }

    val shouldMapWithZH =
        (isBlackGoldAuraStudio || isWarmSandAuraStudio) &&
                isZhLanguage &&
                EnumInputSource.MOOD == inputSource &&
                this@toCalvoLinPlayInfo.getDeviceString().isNullOrBlank().not()

    DebugLog2.info("toPlayInfo") { "inputSource[$inputSource] songName[${this.getDeviceString()}] shouldMapWithZH[${shouldMapWithZH}]" }
    if (shouldMapWithZH) {
        // The device string is read as a light pattern name. A pattern with no case below falls
        // back to songTitle.
        val pattern =
            EnumLightPattern.fromName(this@toCalvoLinPlayInfo.getDeviceString())
        DebugLog2.info("toPlayInfo") { "songName[${this.getDeviceString()}] pattern[$pattern]" }
        // The black-gold check comes first, so a device that passes both checks gets the
        // black-gold names. For example, a warm-sand device with pattern AURORA gets
        // warmSandAurora, but a black-gold device with AURORA falls back to songTitle.
        return if (isBlackGoldAuraStudio) {
            when (pattern) {
                EnumLightPattern.OCEAN -> MusicSourceUtils.appContext.getString(
                    StringIds.blackGoldOcean
                )

                EnumLightPattern.BLOSSOM -> MusicSourceUtils.appContext.getString(
                    StringIds.blackGoldBlossom
                )

                else ->
                    MusicSourceUtils.songTitle(this@toCalvoLinPlayInfo.getDeviceString(), inputSource)
            }
        } else if (isWarmSandAuraStudio) {
            when (pattern) {
                EnumLightPattern.OCEAN -> MusicSourceUtils.appContext.getString(
                    StringIds.warmSandOcean
                )

                EnumLightPattern.BLOSSOM -> MusicSourceUtils.appContext.getString(
                    StringIds.warmSandBlossom
                )

                EnumLightPattern.AURORA -> MusicSourceUtils.appContext.getString(
                    StringIds.warmSandAurora
                )

                EnumLightPattern.SUNRISE -> MusicSourceUtils.appContext.getString(
                    StringIds.warmSandSunrise
                )

                EnumLightPattern.FIREPLACE -> MusicSourceUtils.appContext.getString(
                    StringIds.warmSandFireplace
                )

                EnumLightPattern.STATIC -> MusicSourceUtils.appContext.getString(
                    StringIds.warmSandStatic
                )

                else ->
                    MusicSourceUtils.songTitle(this@toCalvoLinPlayInfo.getDeviceString(), inputSource)
            }
        } else {
            MusicSourceUtils.songTitle(this@toCalvoLinPlayInfo.getDeviceString(), inputSource)
        }
    } else {
        return MusicSourceUtils.songTitle(this@toCalvoLinPlayInfo.getDeviceString(), inputSource)
    }
}

/**
 * Bluetooth must be online and either bonded or busy. A BLE-only device is then ready. Otherwise
 * the device needs feature info that reports media player support, and null feature info gives
 * false.
 */
fun CombinedDevice.isReadyToPlay(): Boolean {
    if ((isBtBonded() || isBtBusy()) && isBtOnline()) {
        //只支持ble则命令都正常
        if (isBleOnly()) {
            return true
        } else {
            //支持ble和l2，则取决于l2功能信息
            val l2FeatureInfo = getFeatureSupportInfo()
            return l2FeatureInfo?.isMediaPlayerSupported() == true
        }
    }
    return false
}

/**
 * The checks run in order, and the first matching type picks the view model. ViewModelProvider
 * returns an existing view model of that class for the owner, so the factory and its device are
 * used only when none exists yet. Any other device type gives null.
 */
fun BaseDevice<*, *, *, *, *, *>.createPlayerViewModel(owner: ViewModelStoreOwner): BasePlayerViewModel<*>? {
    return if (this is CombinedDevice) {
        val factory = OnePlayerViewModelFactory(this)
        ViewModelProvider(owner, factory).get(OnePlayerViewModel::class.java)
    } else if (this is WirelessMicDevice || this is BtV4DeviceValid) {
        val factory = CalvoLinPlayerViewModelFactory(this as CalvoLinDevice)
        ViewModelProvider(owner, factory).get(CalvoLinPlayerViewModel::class.java)
    } else if (this is PortableV5Device) {
        val factory = PortableV5PlayerViewModelFactory(this)
        ViewModelProvider(owner, factory)
            .get(PortableV5PlayerViewModel::class.java)
    } else if (this is HomeV5DeviceInfo) {
        val factory = HomeBTV5PlayerViewModelFactory(this)
        ViewModelProvider(owner, factory).get(HomeBTV5PlayerViewModel::class.java)
    } else if (this is LuxuryV5DeviceInfo) {
        val factory = LuxuryV5PlayerViewModelFactory(this)
        ViewModelProvider(owner, factory).get(LuxuryV5PlayerViewModel::class.java)
    } else if (this is CamV5DeviceInfo) {
        val factory = CamV5PlayerViewModelFactory(this)
        ViewModelProvider(owner, factory).get(CamV5PlayerViewModel::class.java)
    } else {
        null
    }
}

/**
 * WIFI, BT, USB and UAC count as local. Null and every other source do not.
 */
fun EnumInputSource?.isLocalInput(): Boolean {
    return when (this) {
        EnumInputSource.WIFI,
        EnumInputSource.BT,
        EnumInputSource.USB,
        EnumInputSource.UAC -> true

        else -> false
    }
}

/**
 * Null and the four services in the second group give false. The four named first and any value
 * not listed give true.
 */
fun EnumMusicServiceSource?.isStreamingServiceSource(): Boolean {
    return when (this) {
        EnumMusicServiceSource.AMAZON_PRIME,
        EnumMusicServiceSource.TORRARIA,
        EnumMusicServiceSource.VELTABEX,
        EnumMusicServiceSource.TIDAL,
        -> true

        null,
        EnumMusicServiceSource.THIRD_DLNA,
        EnumMusicServiceSource.TUNEIN_NEW,
        EnumMusicServiceSource.IHEART,
        EnumMusicServiceSource.SPOTIFY,
        -> false

        else -> true
    }
}

fun EnumInputSource?.isWifi(): Boolean {
    return EnumInputSource.WIFI == this
}

/**
 * Unlike isStreamingServiceSource, THIRD_DLNA counts here, and values not listed give false.
 */
fun EnumMusicServiceSource?.isCloudServiceSource(): Boolean {
    return when (this) {
        EnumMusicServiceSource.AMAZON_PRIME,
        EnumMusicServiceSource.TORRARIA,
        EnumMusicServiceSource.VELTABEX,
        EnumMusicServiceSource.TIDAL,
        EnumMusicServiceSource.THIRD_DLNA -> true
        else -> false
    }
}

/**
 * Wired party status wins over any audio source. USB and USB_C both map to USB. Null and sources
 * not listed give null.
 */
fun toInputSource(
    audioSource: AudioSource?,
    partyConnectStatus: PartyConnectStatus?
): EnumInputSource? {
    if (PartyConnectStatus.PARTY_CONNECT_WIRED == partyConnectStatus) {
        return EnumInputSource.DAISY_CHAIN
    }

    return when (audioSource) {
        AudioSource.BLUETOOTH -> EnumInputSource.BT
        AudioSource.AUX -> EnumInputSource.AUX
        AudioSource.USB, AudioSource.USB_C -> EnumInputSource.USB
        AudioSource.HDMI -> EnumInputSource.HDMI
        AudioSource.MOOD -> EnumInputSource.MOOD

        AudioSource.OPTICAL -> EnumInputSource.OPTICAL
        else -> null
    }
}

/**
 * Only Bluetooth is mapped, after the same wired-party check as toInputSource.
 */
fun toPortableInputSource(
    audioSource: PortableAudioSource?,
    partyConnectStatus: PartyConnectStatus?
): EnumInputSource? {
    if (PartyConnectStatus.PARTY_CONNECT_WIRED == partyConnectStatus) {
        return EnumInputSource.DAISY_CHAIN
    }
    return when (audioSource) {
        PortableAudioSource.BLUETOOTH -> EnumInputSource.BT
        else -> null
    }
}

/** 将级别转为图标资源：大于 0 用一个，其余（含 null）用另一个。 */
fun Int?.getLevelIconRes(): Int {
    return if (this == null) {
        DrawableIds.levelDefaultIcon
    } else {
        if (this > 0) {
            DrawableIds.levelPositiveIcon
        } else {
            DrawableIds.levelDefaultIcon
        }
    }
}

/** 将级别转为标签资源：大于 0 用一个，其余（含 null）用另一个。 */
fun Int?.getLevelLabelRes(): Int {
    // Uses the same threshold as getLevelIconRes, so the icon and label for a level always match.
    return if (this == null) {
        DrawableIds.levelDefaultLabel
    } else {
        if (this > 0) {
            DrawableIds.levelPositiveLabel
        } else {
            DrawableIds.levelDefaultLabel
        }
    }
}
