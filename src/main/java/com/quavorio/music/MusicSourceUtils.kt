/*
 * Turns raw playback metadata (medium and track strings, input enums, device and radio state) into
 * the app's EnumMusicServiceSource and EnumInputSource values, then into UI text, icons, menu
 * entries, durations and album-cover bitmaps. resolveMusicServiceSource is the first classifier.
 * resolveInputSource builds on it, and sourceTitle, songTitle, progressPercent and
 * isDurationPlayable branch on the EnumInputSource it yields. Cover loading first rewrites the URL
 * in mapCoverUrl2, then uses either Glide with a CustomTarget or a raw HTTP GET whose bytes are
 * decoded; both paths report to one BitmapLoadCallback, which loadAlbumCoverSuspend turns into a
 * coroutine result. The state involved lives in ZentaliaApplication.instance (context, selected
 * and current device, service provider), and updateDeviceRefs writes to it.
 */
package com.quavorio.music

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.quavorio.command.one.bean.EnumSoundscapeV2State
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.connect.getSmartBtnMixWithMusic
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.info.AudioSource
import com.quavorio.discover.util.EnumWsMediaSource
import com.quavorio.discover.util.EnumWsProviderApp
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.moment.EnumMoment
import com.quavorio.moment.EnumMomentVersion
import com.quavorio.music.mini.EnumMiniPlayerType
import com.quavorio.music.player.isLocalInput
import com.quavorio.music.player.isStreamingServiceSource
import com.quavorio.music.service.EnumMusicServiceSource
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioSource
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import com.galsaza.model.MenuSlideItem
import com.galsaza.model.local_music.MainItem
import java.util.Locale
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.ids.DrawableRes
import ids.R
import app.res.DrawableIds
import app.res.ResourceIdsThird
import audio.input.SourceCapabilities
import audio.input.SourceMapper
import app.upnp.DlnaProviderPool
import source.SourceTypeChecker
import app.net.https.HttpClient2
import app.net.https.HttpResult
import app.net.https.HttpsClientFactory
import app.net.https.HttpsClientSingleton
import app.net.https.SharedHttpClient
import app.util.DrawableTextUtils

/**
 * Singleton with no mutable fields of its own; the only stored value is the private
 * LOCAL_SOURCE_NAMES list, and other state is read from or written to the application instance.
 */
object MusicSourceUtils {
    /**
     * Falls back to the application instance itself when its appContext is null, so getString
     * calls below always have a non-null Context.
     */
    val appContext: Context
        get() = ZentaliaApplication.instance.appContext ?: ZentaliaApplication.instance

    fun appendSubKey(coverUrlOrSubKey: String?, source: EnumMusicServiceSource?, subKey: String?): String {
        return if (needsCacheSignature(source)) {
            "$coverUrlOrSubKey?subKey=$subKey"
        } else {
            coverUrlOrSubKey ?: ""
        }
    }

    /**
     * Switches on source.tagValue rather than the enum constant, so only these eight tags produce
     * an item and every other source returns null. The Key numbers set here are the same ones
     * toMenuSlideItem switches on, so the two mappings must change together.
     */
    fun buildMainItem(source: EnumMusicServiceSource): MainItem? {
        val context = appContext
        return when (source.tagValue) {
            "HR" -> {
                MainItem().apply {
                    Name = context.getString(R.string.iHeart_Radio)
                    icon_ID = DrawableIds.iHeartIcon
                    Key = 17
                }
            }
            "TUN" -> {
                MainItem().apply {
                    Name = context.getString(R.string.TuneIn)
                    icon_ID = DrawableIds.tuneInIcon
                    Key = 9
                }
            }
            "TD" -> {
                MainItem().apply {
                    Name = context.getString(ResourceIdsThird.tidalLabel)
                    icon_ID = DrawableIds.tidalIcon
                    Key = 18
                }
            }
            "QBZ" -> {
                MainItem().apply {
                    Name = context.getString(R.string.Veltabex_Full)
                    icon_ID = DrawableIds.veltabexIcon
                    Key = 27
                }
            }
            "PM" -> {
                MainItem().apply {
                    Name = context.getString(R.string.Prime)
                    icon_ID = DrawableIds.primeIcon
                    Key = 19
                }
            }
            "NPT" -> {
                MainItem().apply {
                    Name = context.getString(R.string.Torraria)
                    icon_ID = DrawableIds.torrariaIcon
                    Key = 23
                }
            }
            "CR" -> {
                MainItem().apply {
                    Name = context.getString(ResourceIdsThird.elmeTecLabel)
                    icon_ID = DrawableIds.elmeTecIcon 
                    Key = 35
                }
            }
            "SM" -> {
                MainItem().apply {
                    Name = context.getString(ResourceIdsThird.soundMachineLabel)
                    icon_ID = DrawableIds.soundMachineIcon 
                    Key = 34
                }
            }
            else -> {
                null
            }
        }?.apply {
            // The safe-call apply runs only on a non-null item, so every returned MainItem is both
            // visible and enabled.
            bVisible = true
            bEnable = true
        }
    }

    /**
     * Q_SYMPHONY yields an empty string, which isHttpUrl rejects. Every other input passes the
     * album URL through unchanged, null included.
     */
    fun coverUrlForInput(albumCoverUrl: String?, inputSource: EnumInputSource?): String? {
        return when (inputSource) {
            EnumInputSource.Q_SYMPHONY -> ""
            else -> albumCoverUrl
        }
    }

    /**
     * Works in whole seconds after integer division, so 59,999 ms formats as "00:59". Hours appear
     * only from 3600 s upward: 3,725,000 ms gives 3725 s, so h=1, min=2, sec=5 and the result is
     * "01:02:05". Null, zero, negative or sub-second input returns the literal "0:00".
     */
    fun formatDuration(durationMills: Long?): String {
        var s = "0:00"
        if (durationMills != null) {
            val totalSec = durationMills / 1000L
            if (totalSec <= 0L) return "0:00"

            val sec = totalSec % 60
            // The modulo keeps minutes in 0..59; whole hours are carried into h on the next line.
            val min = totalSec / 60 % 60 
            val h = totalSec / 60 / 60 
            s = if (h > 0) {
                String.format("%02d:%02d:%02d", h, min, sec)
            } else {
                String.format("%02d:%02d", min, sec)
            }
        }
        return s
    }

    /**
     * 秒为单位的时长格式化。
     */
    fun formatDurationSeconds(duration: Int?): String {
        // Multiplies by a Long, so large Int second counts don't overflow before formatting; 125
        // becomes 125,000 ms and formats as "02:05".
        return if (duration != null) formatDuration(duration * 1000L) else "0:00"
    }

    fun isNotAuxOrMood(
        inputSource: EnumInputSource?, musicServiceSource: EnumMusicServiceSource?
    ): Boolean {
        // Only MOOD and AUX return false; a null input returns true.
        return inputSource != EnumInputSource.MOOD && inputSource != EnumInputSource.AUX
    }

    /**
     * Gathers the six inputs isMomentActive needs from one CombinedDevice. The input source is
     * derived by passing discoveryMode as the medium and getWifiStatus() as the track, the same
     * pairing resolveServiceSource uses.
     */
    fun isDevicePlayingMoment(device: CombinedDevice): Boolean {
        val momentVersion = resolveMomentVersion(device)
        val momentPlayState = device.getActionSoundscapeInfo()?.state

        return isMomentActive(
            soundscapeVersion = momentVersion,
            momentPlayState = momentPlayState,
            soundScapeId = device.activeSoundscapeId,
            isMusicPlaying = device.isActive(),
            inputSource = resolveInputSource(
                device.discoveryMode, 
                device.getWifiStatus(),
                device.someFirmwareLabel,
                device.isActive(),
            ),
            enableMix = device.getSmartBtnMixWithMusic(),
        )
    }

    /**
     * Keyed on raw keyValue integers, so keys taken from menus or storage can be looked up
     * directly. It covers the same eight services as tagNameForSource, and unknown keys return
     * null.
     */
    fun iconResForSource(key: Int): Int? = when (key) {
        EnumMusicServiceSource.IHEART.keyValue         -> DrawableRes.iHeartIcon
        EnumMusicServiceSource.TUNEIN_NEW.keyValue     -> DrawableRes.tuneInIcon
        EnumMusicServiceSource.VELTABEX.keyValue          -> DrawableRes.veltabexIcon
        EnumMusicServiceSource.TORRARIA.keyValue        -> DrawableRes.torrariaIcon
        EnumMusicServiceSource.TIDAL.keyValue          -> DrawableRes.tidalIcon
        EnumMusicServiceSource.AMAZON_PRIME.keyValue   -> DrawableRes.primeIcon
        EnumMusicServiceSource.CALM_RADIO.keyValue     -> DrawableRes.elmeTecIcon
        EnumMusicServiceSource.SOUNDMACHINE.keyValue   -> DrawableRes.soundMachineIcon
        else                                            -> null
    }

    /**
     * 判断输入源是否允许：WIFI 按音乐服务来源判断，其他按输入源判断。
     */
    fun isInputAllowed(
        inputSource: EnumInputSource?,
        musicServiceSource: EnumMusicServiceSource?,
    ): Boolean = when (inputSource) {
        // For WIFI the decision moves to the streaming-service check on the service source. Every
        // other input, null included, goes to isLocalInput; both extensions are called on nullable
        // receivers here.
        EnumInputSource.WIFI -> musicServiceSource.isStreamingServiceSource()
        else -> inputSource.isLocalInput()
    }

    fun isRadioPlaying(calvoLin: CalvoLinDevice): Boolean {
        // Any null along radioInfo, currentStation or state makes the comparison false.
        return RadioInfo.State.Playing == calvoLin.radioInfo?.currentStation?.state
    }

    private fun isAirPlay(medium: String?): Boolean {
        // Matches either "AIRPLAY" or "AP2", ignoring case; null and blank give false.
        return !medium.isNullOrBlank() && ("AIRPLAY".equals(medium, true) || "AP2".equals(medium, true))
    }

    private fun isAmazonPrime(medium: String?, track: String?): Boolean {
        // Both conditions must hold: the track ends with "Prime" (any case) and the medium is
        // "SONGLIST-NETWORK". A Prime-suffixed track on any other medium is not classed as
        // AMAZON_PRIME.
        return track?.endsWith("Prime", true) == true && "SONGLIST-NETWORK".equals(
            medium,
            true
        )
    }

    /**
     * True only for TORRARIA, TIDAL, AMAZON_PRIME and VELTABEX; null gives false.
     */
    fun isCachedSourceA(source: EnumMusicServiceSource?): Boolean {
        return source == EnumMusicServiceSource.TORRARIA || source == EnumMusicServiceSource.TIDAL || source == EnumMusicServiceSource.AMAZON_PRIME
                || source == EnumMusicServiceSource.VELTABEX
    }

    /**
     * Matches the same four sources as isCachedSourceA.
     */
    fun isCachedSourceB(source: EnumMusicServiceSource?): Boolean {
        return source == EnumMusicServiceSource.TORRARIA || source == EnumMusicServiceSource.TIDAL || source == EnumMusicServiceSource.AMAZON_PRIME
                || source == EnumMusicServiceSource.VELTABEX
    }

    /**
     * Devices that aren't a CombinedDevice are rejected first. SPOTIFY, BT, UNICAST_SINK and USB
     * return true whatever the duration. For WIFI, IHEART, TUNEIN_NEW and CALM_RADIO are excluded
     * and any other service needs a positive duration: WIFI with TIDAL gives false at 0 ms and
     * true at 180,000 ms. All other inputs, null included, return false.
     */
    fun isDurationPlayable(
        device: BaseDevice<*, *, *, *, *, *>,
        inputSource: EnumInputSource?,
        musicServiceSource: EnumMusicServiceSource?,
        durationMills: Long?,
    ): Boolean {
        if (device !is CombinedDevice) return false
        return when (inputSource) {
            EnumInputSource.SPOTIFY,
            EnumInputSource.BT,
            EnumInputSource.UNICAST_SINK,
            EnumInputSource.USB,
            -> true
            EnumInputSource.WIFI -> {
                val noDurationByService = musicServiceSource == EnumMusicServiceSource.IHEART ||
                    musicServiceSource == EnumMusicServiceSource.TUNEIN_NEW ||
                    musicServiceSource == EnumMusicServiceSource.CALM_RADIO
                !noDurationByService && (durationMills != null && durationMills > 0)
            }
            else -> false
        }
    }

    /**
     * Two checks must agree: the audio source is FM_AUDIO or DAB_AUDIO, and the current radio type
     * is FMRadio or DABRadio. A null radioInfo fails the second check.
     */
    fun isFmOrDabRadio(calvoLin: CalvoLinDevice): Boolean {
        if (calvoLin.getAudioSource() != AudioSource.FM_AUDIO && calvoLin.getAudioSource() != AudioSource.DAB_AUDIO) {
            return false
        }
        val type = calvoLin.radioInfo?.currentRadioType
        return type == RadioInfo.Type.FMRadio || type == RadioInfo.Type.DABRadio
    }

    /**
     * Matches "CAST" or the C4A media-source value, both ignoring case.
     */
    private fun isGoogleCast(medium: String?): Boolean {
        return "CAST".equals(medium, true) || 
                EnumWsMediaSource.C4A.value.equals(medium, true)
    }

    fun isHttpUrl(u: String?): Boolean =
        !u.isNullOrBlank() && (u.startsWith("http") || u.startsWith("https"))

    /**
     * A match on either the medium or the track is enough, ignoring case.
     */
    private fun isHvaSource(medium: String?, track: String?): Boolean {
        val hva = "com.quavorio.HVA"
        return hva.equals(medium, true) || hva.equals(track, true)
    }

    /**
     * All six conditions must hold: mixing is enabled (null counts as off), the version is V2, the
     * state string equals PLAYING's value, EnumMoment.fromId recognises the id, music is playing,
     * and the input is not Q_SYMPHONY. The identity test !== behaves like != for enum constants.
     */
    fun isMomentActive(
        soundscapeVersion: EnumMomentVersion?,
        momentPlayState: String?,
        soundScapeId: Int?,
        isMusicPlaying: Boolean,
        inputSource: EnumInputSource?,
        enableMix: Boolean?,
    ): Boolean {
        val moment = EnumMoment.fromId(soundScapeId)
        return enableMix == true &&
                EnumMomentVersion.V2 == soundscapeVersion &&
                EnumSoundscapeV2State.PLAYING.value == momentPlayState &&
                moment != null &&
                isMusicPlaying &&
                inputSource !== EnumInputSource.Q_SYMPHONY
    }

    /**
     * Matches a track ending in "Veltabex" or exactly equal to the VELTABEX provider value, both
     * ignoring case.
     */
    private fun isVeltabex(track: String?): Boolean {
        return track?.endsWith("Veltabex", true) == true ||
                EnumWsProviderApp.VELTABEX.value.equals(track, true)
    }

    /**
     * Either the shared checker or an exact match on the QPLAY provider value is enough.
     */
    private fun isQplay(track: String?): Boolean {
        return SourceTypeChecker.isQplayTrack(track) ||
                EnumWsProviderApp.QPLAY.value.equals(track, true)
    }

    /**
     * Either checker matching classes the track as TUNEIN_NEW in resolveMusicServiceSource.
     */
    private fun isRadioTrack(track: String?): Boolean {
        return SourceTypeChecker.isTuneInTrack(track) ||
                SourceTypeChecker.isTuneInAltTrack(track)
    }

    /**
     * Suffix "Roon" or an exact match on the ROON provider value, ignoring case.
     */
    private fun isRoon(track: String?): Boolean {
        return track?.endsWith("Roon", true) == true ||
                EnumWsProviderApp.ROON.value.equals(track, true)
    }

    /**
     * Case-insensitive; null returns false.
     */
    fun isTransitioning(stateText: String?): Boolean =
        "TRANSITIONING".equals(stateText, true)

    /**
     * A null device is never supported. Type 22 is refused only when the region is "CN" in any
     * case, so a null region allows it. Types 33, 34, 35 and 39 read one servicesCapability flag
     * each, with a null capability object counting as false. Types 31 and 32 are always supported.
     * Every other type goes through SourceMapper with the device's capability bits.
     */
    fun isSourceSupported(device: DeviceItem?, sourceType: Int): Boolean {
        if (device == null) return false
        return when (sourceType) {
            // 22：CN 区域不支持
            22 -> {
                val region = device.devStatus?.region
                "CN" != region && !"CN".equals(region, ignoreCase = true)
            }

            33 -> device.servicesCapability?.isSupportZentaliaSpotify ?: false

            34 -> device.servicesCapability?.isSupportSoundMachine ?: false

            35 -> device.servicesCapability?.isSupportElmeTec ?: false

            39 -> device.servicesCapability?.isSupportRoonReady ?: false

            31, 32 -> true

            else -> {
                val streams = device.devStatus.streams
                val plm_support = device.devStatus.plm_support
                val capability = device.devStatus.capability
                var streamAll = device.devStatus.streamAll
                // A streamAll of -1 falls back to streams, so a device reporting streamAll=-1 and
                // streams=5 is checked with 5.
                if (streamAll == -1) {
                    streamAll = streams
                }

                val hasOutput = SourceCapabilities(capability, plm_support, streamAll)
                SourceMapper.hasOutput(hasOutput, sourceType) 
            }
        }
    }

    /**
     * The medium is trimmed before comparing, so " spotify " matches; the track must equal
     * "Spotify" or the SPOTIFY provider value exactly, ignoring case.
     */
    private fun isSpotify(medium: String?, track: String?): Boolean {
        return (!medium.isNullOrBlank() && "SPOTIFY".equals(medium.trim(), true)) ||
                "Spotify".equals(track, true) ||
                EnumWsProviderApp.SPOTIFY.value.equals(track, true)
    }

    /**
     * True for a "Tidal"-suffixed track on "SONGLIST-NETWORK", or for a track equal to the TIDAL
     * provider value on any medium.
     */
    private fun isTidal(track: String?, medium: String?): Boolean {
        return if (track?.endsWith("Tidal", true) == true && "SONGLIST-NETWORK".equals(
                medium,
                true
            )
        ) {
            true
        } else EnumWsProviderApp.TIDAL.value.equals(
            track,
            true
        )
    }

    /**
     * Same suffix as isTidal but on "TIDAL_CONNECT". Because resolveMusicServiceSource tries
     * isTidal first, a track equal to the TIDAL provider value is classed TIDAL even on this
     * medium.
     */
    private fun isTidalConnect(track: String?, medium: String?): Boolean {
        return track?.endsWith("Tidal", true) == true && "TIDAL_CONNECT".equals(
            medium,
            true
        )
    }

    /**
     * Both USB and USB_C count; null gives false.
     */
    fun isUsbSource(source: AudioSource?): Boolean =
        source == AudioSource.USB || source == AudioSource.USB_C

    /**
     * Only the six physical inputs listed return false; null and every other input, such as WIFI
     * or OPTICAL, return true.
     */
    fun isNonLocalInput(inputSource: EnumInputSource?): Boolean {
        return inputSource != EnumInputSource.BT &&
                inputSource != EnumInputSource.HDMI &&
                inputSource != EnumInputSource.UAC &&
                inputSource != EnumInputSource.USB &&
                inputSource != EnumInputSource.AUX &&
                inputSource != EnumInputSource.TV
    }

    /**
     * The fallback is used only when the artist is blank, and then the album is dropped.
     * ("A","B",x) gives "A · B", ("A",null,x) gives "A", and (null,"B",x) gives x.
     */
    fun joinArtistAlbum(artistName: String?, albumName: String?, inputSource: String?): String? {
        return if (!artistName.isNullOrBlank()) {
            if (!albumName.isNullOrBlank()) "$artistName · $albumName" else artistName
        } else inputSource
    }

    private fun mapCoverUrl2(albumUrl: String?, source: EnumMusicServiceSource?, deviceItem: DeviceItem?): String? {
        val mappedUrl = if (isHttpUrl(albumUrl) || EnumMusicServiceSource.HI_PLAY != source) {
            albumUrl
        } else {
            val prefix = deviceItem?.IP?.let { "http://$it" } ?: ""
            prefix + albumUrl
        }
        
        DebugLog2.debug("com.quavorio.music.Tools") {
            "mapCoverUrl()>>>albumUrl[$albumUrl] source[$source] IP[${deviceItem?.IP}] mappedUrl[$mappedUrl]"
        }
        return mappedUrl
    }

    /**
     * These three sources route loadAlbumCover2 to its HTTP path and make appendSubKey add a sub
     * key.
     */
    fun needsCacheSignature(source: EnumMusicServiceSource?): Boolean {
        return source == EnumMusicServiceSource.ROON_READY ||
                source == EnumMusicServiceSource.HI_PLAY ||
                source == EnumMusicServiceSource.AIR_PLAY
    }

    /**
     * "" and whitespace-only strings become null; any other value is returned untrimmed.
     */
    fun nonBlankOrNull(value: String?): String? =
        value?.takeIf { it.isNotBlank() }

    /**
     * A missing device, status or security field falls back to the shared client. "https" uses the
     * factory default client and "http" the shared one; any other value uses the
     * HttpsClientSingleton instance. Both non-shared choices fall back to the shared client when
     * they return null, and the comparisons ignore case.
     */
    fun pickHttpClient(deviceItem: DeviceItem?): HttpClient2 {
        val security = deviceItem?.devStatus?.security ?: return SharedHttpClient.getInstance3()

        return when {
            "https".equals(security, ignoreCase = true) -> {
                HttpsClientFactory.getDefault() ?: SharedHttpClient.getInstance3()
            }

            "http".equals(security, ignoreCase = true) -> {
                SharedHttpClient.getInstance3()
            }

            else -> {
                HttpsClientSingleton.getInstance2() ?: SharedHttpClient.getInstance3()
            }
        }
    }

    fun portableRadioType(device: V2DeviceProxy): RadioInfo.Type? =
        device.radioInfo?.currentRadioType

    /**
     * Only these five inputs report progress, clamped by Tools.clampPercentInt. A null percentage
     * or any other input gives 0.
     */
    fun progressPercent(inputSource: EnumInputSource?, percentage: Int?): Int {
        return when (inputSource) {
            EnumInputSource.SPOTIFY,
            EnumInputSource.WIFI,
            EnumInputSource.BT,
            EnumInputSource.UAC,
            EnumInputSource.USB,
            -> percentage?.let { Tools.clampPercentInt(it) } ?: 0
            else -> 0
        }
    }

    /**
     * The safe cast returns null for any device that isn't a CalvoLinDevice, as well as when radio
     * info is missing.
     */
    fun radioTypeOf(sp: BaseDevice<*, *, *, *, *, *>): RadioInfo.Type? =
        (sp as? CalvoLinDevice)?.radioInfo?.currentRadioType

    /**
     * 解析 EnumMiniPlayerType：PLAYER / MOMENT。
     */
    fun resolveMiniPlayerType(
        soundscapeVersion: EnumMomentVersion?,
        momentPlayState: String?,
        soundScapeId: Int?,
        isMusicPlaying: Boolean,
        inputSource: EnumInputSource?,
        enableMix: Boolean?,
    ): EnumMiniPlayerType {
        // Decision order: when isMomentActive holds (a moment mixed with playing music), the
        // player is shown. Otherwise only V2 devices can show MOMENT, and only while the moment
        // state is PLAYING. For example, V2, MOMENT_FOREST and PLAYING with enableMix=false give
        // MOMENT, while the same values with enableMix=true, music playing and WIFI input give
        // PLAYER.
        return if (isMomentActive(
                soundscapeVersion = soundscapeVersion,
                momentPlayState = momentPlayState,
                soundScapeId = soundScapeId,
                isMusicPlaying = isMusicPlaying,
                inputSource = inputSource,
                enableMix = enableMix,
            )
        ) {
            EnumMiniPlayerType.PLAYER
        } else {
            if (EnumMomentVersion.V2 == soundscapeVersion) {
                val moment = EnumMoment.fromId(soundScapeId)
                // These two moments always show the player, even while their state is PLAYING.
                if (moment == EnumMoment.SPOTIFY_TAP || moment == EnumMoment.MOMENT_PLAYLIST) {
                    EnumMiniPlayerType.PLAYER
                } else {
                    // A null moment (id unknown to fromId) still reaches this check, so an
                    // unrecognised id in PLAYING state yields MOMENT.
                    if (momentPlayState == EnumSoundscapeV2State.PLAYING.value) {
                        EnumMiniPlayerType.MOMENT
                    } else {
                        EnumMiniPlayerType.PLAYER
                    }
                }
            } else {
                EnumMiniPlayerType.PLAYER
            }
        }
    }

    /**
     * 解析 Moment 标题：MOMENT_PLAYLIST 取 musicId，其余内置 Moment 取默认标题。
     * @param defaultMomentTitle 缺省 moment 对应标题。
     */
    fun resolveMomentTitle(
        soundscape: EnumMoment?,
        musicId: String?,
        defaultMomentTitle: String?,
    ): String? {
        // MOMENT_PLAYLIST returns musicId even when it is null; null and any moment not listed
        // return null.
        return when (soundscape) {
            EnumMoment.MOMENT_PLAYLIST -> musicId
            EnumMoment.MOMENT_FOREST,
            EnumMoment.MOMENT_RAIN,
            EnumMoment.MOMENT_OCEAN,
            EnumMoment.MOMENT_CITY_WALK -> defaultMomentTitle

            else -> null
        }
    }

    /**
     * Returns null when feature info or the soundscape entry is missing, or when soundscape is
     * unsupported. A supported soundscape is V2 only when the smart-button config reports
     * supportSoundScapeV2; a missing config or a false flag gives V1.
     */
    fun resolveMomentVersion(device: CombinedDevice): EnumMomentVersion? {
        val soundscape = device.getFeatureSupportInfo()?.featureSupport?.soundscape ?: return null
        if (!soundscape.isSupport) return null
        val smartBtnConfig = device.getSmartBtnConfigInfo()?.smartBtnConfig
        return if (smartBtnConfig?.supportSoundScapeV2 == true) EnumMomentVersion.V2 else EnumMomentVersion.V1
    }

    /**
     * First match wins, so order matters. The medium-only checks (AIRPLAY/AP2, cast, THIRD-DLNA)
     * beat any track test, so an AIRPLAY medium is AIR_PLAY whatever the track says. For example,
     * a track ending "Tidal" is TIDAL on medium "SONGLIST-NETWORK", TIDAL_CONNECT on
     * "TIDAL_CONNECT", and matches neither on other media. Null medium and track give null.
     */
    fun resolveMusicServiceSource(medium: String?, track: String?): EnumMusicServiceSource? {
        val rst = when {
            isAirPlay(medium) -> EnumMusicServiceSource.AIR_PLAY
            isGoogleCast(medium) -> EnumMusicServiceSource.GOOGLE_CAST
            "THIRD-DLNA".equals(medium, true) -> EnumMusicServiceSource.THIRD_DLNA
            isSpotify(medium, track) -> EnumMusicServiceSource.SPOTIFY
            track?.endsWith("Veltabex connect", true) == true -> EnumMusicServiceSource.VELTABEX_CONNECT
            isVeltabex(track) -> EnumMusicServiceSource.VELTABEX
            isTidal(track, medium) -> EnumMusicServiceSource.TIDAL
            isTidalConnect(track, medium) -> EnumMusicServiceSource.TIDAL_CONNECT
            isAmazonPrime(medium, track) -> EnumMusicServiceSource.AMAZON_PRIME
            isHvaSource(medium, track) -> EnumMusicServiceSource.AMAZON_CAST
            // HI_PLAY is recognised by its own strValue used as a track suffix, ignoring case.
            track?.endsWith(EnumMusicServiceSource.HI_PLAY.strValue, true) == true -> EnumMusicServiceSource.HI_PLAY
            isRoon(track) -> EnumMusicServiceSource.ROON_READY
            "ALEXA".equals(medium, true) -> EnumMusicServiceSource.AMAZON_MUSIC
            SourceTypeChecker.isIHeart(track) -> EnumMusicServiceSource.IHEART
            isRadioTrack(track) -> EnumMusicServiceSource.TUNEIN_NEW
            // The suffix tests map "ElmeTec" to CALM_RADIO and "Rhapsody" to TORRARIA, ignoring
            // case.
            track?.endsWith("SoundMachine", true) == true -> EnumMusicServiceSource.SOUNDMACHINE
            track?.endsWith("ElmeTec", true) == true -> EnumMusicServiceSource.CALM_RADIO
            track?.endsWith("Rhapsody", true) == true -> EnumMusicServiceSource.TORRARIA
            isQplay(track) -> EnumMusicServiceSource.QPLAY
            else -> null
        }

        com.quavorio.log.DebugLog.debug("com.quavorio.music.Tools", "mapMusicServiceSource() >>> medium[$medium] track[$track] rst[$rst]")
        return rst
    }

    /**
     * Two stages. Any recognised service source wins first: SPOTIFY maps to SPOTIFY and every
     * other service to WIFI. Only when no service matches are the medium tests tried.
     */
    fun resolveInputSource(
        medium: String?,
        track: String?,
        songName: String?,
        isPlaying: Boolean
    ): EnumInputSource? {
        val musicServiceSource = resolveMusicServiceSource(medium, track)
        if (musicServiceSource != null) {
            return when (musicServiceSource) {
                EnumMusicServiceSource.SPOTIFY -> EnumInputSource.SPOTIFY
                else -> EnumInputSource.WIFI
            }
        }
        // The Tools predicates run before the literal lists below, so a medium any of them accepts
        // never reaches the USB, AUX or WIFI fallback branches.
        return when {
            Tools.isOpticalMedium(medium) -> EnumInputSource.OPTICAL
            Tools.isLineMedium(medium) -> EnumInputSource.LINE_IN
            Tools.isDaisyChainMedium(medium) -> EnumInputSource.DAISY_CHAIN
            Tools.isBravonixMedium(medium) -> EnumInputSource.BRAVONIX_SINK
            Tools.isUsbMedium(medium) -> EnumInputSource.UAC
            Tools.isMultiroomSink(medium) -> EnumInputSource.MULTIROOM
            Tools.isUnicastSinkMedium(medium) -> EnumInputSource.UNICAST_SINK
            Tools.isEmptyMedium(medium) -> EnumInputSource.Q_SYMPHONY
            Tools.isBluetoothMedium(medium) -> EnumInputSource.BT
            // A track containing "USBDiskQueue" counts as USB whatever the medium, once the
            // earlier medium checks have failed.
            track?.contains("USBDiskQueue") == true ||
            "SONGLIST-LOCAL_TF".equals(medium, true) ||
            "UDISK".equals(medium, true) ||
            "USB_DAC".equals(medium, true) ||
            "EXTERNAL_TFCARD".equals(medium, true) ||
            "EXTERNAL_USB".equals(medium, true) -> EnumInputSource.USB
            Tools.isHdmiOrEmpty(medium) -> EnumInputSource.HDMI
            Tools.isTvMedium(medium) -> EnumInputSource.TV
            "LINE-IN".equals(medium, true) ||
                    "SECORD_LINEIN".equals(medium, true) ||
                    "RCA".equals(medium, true) ||
                    "CO_AXIAL".equals(medium, true) ||
                    "SECOND_CO_AXIAL".equals(medium, true) ||
                    "XLR".equals(medium, true) -> EnumInputSource.AUX

            // Last resort: a listed medium name, a non-blank song name, or an active playback
            // counts as WIFI; otherwise the source is unknown and null is returned.
            medium in LOCAL_SOURCE_NAMES || !songName.isNullOrBlank() || isPlaying -> EnumInputSource.WIFI
            else -> null
        }
    }

    /**
     * Exact, case-sensitive names for the `in` test in resolveInputSource. Unlike the equals(...,
     * true) checks above it, a lowercase "udisk" would not match here.
     */
    private val LOCAL_SOURCE_NAMES = listOf(
        "LINE-IN", "SECORD_LINEIN", "RCA",
        "BLUETOOTH", "EXTERNAL_USB", "USB_DAC",
        "UDISK", "EXTERNAL_TFCARD", "SONGLIST-LOCAL_TF",
        "OPTICAL", "SECOND_OPTICAL",
        "CO_AXIAL", "SECOND_CO_AXIAL",
        "HDMI", "TV"
    )

    /**
     * Only FM and DAB have names; any other type, or a missing radio info, gives null.
     */
    fun radioSourceName(device: CalvoLinDevice): String? {
        return when (radioTypeOf(device)) {
            RadioInfo.Type.FMRadio -> ZentaliaApplication.instance.getString(R.string.FM_radio)
            RadioInfo.Type.DABRadio -> ZentaliaApplication.instance.getString(R.string.DAB_radio)
            else -> null
        }
    }

    /**
     * The frequency is turned into a string before formatting, so the format receives text, and
     * Locale.ROOT keeps the output the same across device locales. DAB shows the station name
     * instead, and the FM format string is fetched on every call.
     */
    fun radioSubtitle(calvoLin: CalvoLinDevice): String? {
        val frequency = calvoLin.radioInfo?.currentStation?.frequency?.toString()
        val fmFreqFmt = ZentaliaApplication.instance.getString(R.string.FM_Freq)
        return when (radioTypeOf(calvoLin)) {
            RadioInfo.Type.FMRadio -> String.format(Locale.ROOT, fmFreqFmt, frequency)
            RadioInfo.Type.DABRadio -> calvoLin.radioInfo?.currentStation?.stationName
            else -> null
        }
    }

    /**
     * Inputs that carry metadata go through joinArtistAlbum with a per-input fallback label; BT
     * with no artist, for example, shows the Bluetooth label. Physical inputs return a fixed label
     * and ignore metadata. Null and unlisted inputs return null.
     */
    fun sourceTitle(
        artistName: String?,
        albumName: String?,
        inputSource: EnumInputSource?,
    ): String? {
        val app = appContext
        return when (inputSource) {
            EnumInputSource.WIFI,
            EnumInputSource.SPOTIFY,
            -> joinArtistAlbum(artistName, albumName, app.getString(R.string.Tab_ZentaLia))
            EnumInputSource.BT,
            EnumInputSource.UNICAST_SINK,
            -> joinArtistAlbum(artistName, albumName, app.getString(R.string.Bluetooth))
            EnumInputSource.UAC -> joinArtistAlbum(artistName, albumName, app.getString(
                R.string.USB_DAC))
            EnumInputSource.USB -> joinArtistAlbum(artistName, albumName, app.getString(
                R.string.USB_Music))
            EnumInputSource.AUX -> app.getString(R.string.Aux_input)
            EnumInputSource.TV -> app.getString(R.string.TV_In)
            EnumInputSource.LINE_IN -> app.getString(R.string.Line_in)
            EnumInputSource.OPTICAL -> app.getString(R.string.Optical_In)
            EnumInputSource.DAISY_CHAIN -> app.getString(R.string.portable_connect)
            // A non-blank artist name is treated as the Bravonix source name.
            EnumInputSource.BRAVONIX_SINK -> {
                if (!artistName.isNullOrBlank()) {
                    app.getString(R.string.bravonix_audio, artistName)
                } else {
                    app.getString(R.string.Bravonix_Source)
                }
            }
            EnumInputSource.HDMI -> app.getString(R.string.HDMI_ARC_In)
            EnumInputSource.HI_PLAY -> app.getString(R.string.HI_PLAY)
            EnumInputSource.Q_SYMPHONY -> app.getString(R.string.id_player)
            EnumInputSource.MULTIROOM -> app.getString(R.string.Multiroom)
            // The elvis operator catches only null, so an empty artistName is returned as it is.
            EnumInputSource.MOOD -> artistName ?: app.getString(R.string.Mood_Input)
            else -> null
        }
    }

    /**
     * Streaming and file inputs show the song name, or Unknown_Song when it is blank. MOOD maps
     * the name to a display string through toPatternKey. Physical inputs always show Unknown_Song,
     * and null or unlisted inputs show No_Music_Playing.
     */
    fun songTitle(songName: String?, inputSource: EnumInputSource?): String? {
        val app = appContext
        return when (inputSource) {
            EnumInputSource.BT,
            EnumInputSource.SPOTIFY,
            EnumInputSource.UNICAST_SINK,
            EnumInputSource.WIFI,
            EnumInputSource.UAC,
            EnumInputSource.USB,
            -> if (songName.isNullOrBlank()) app.getString(R.string.Unknown_Song) else songName
            EnumInputSource.MOOD -> {
                if (songName.isNullOrBlank()) {
                    app.getString(R.string.Unknown_Song)
                } else {
                    toPatternKey(songName)
                }
            }
            EnumInputSource.AUX,
            EnumInputSource.TV,
            EnumInputSource.LINE_IN,
            EnumInputSource.OPTICAL,
            EnumInputSource.DAISY_CHAIN,
            EnumInputSource.BRAVONIX_SINK,
            EnumInputSource.HDMI,
            -> app.getString(R.string.Unknown_Song)
            EnumInputSource.HI_PLAY, EnumInputSource.Q_SYMPHONY -> app.getString(R.string.Id_playing)
            EnumInputSource.MULTIROOM -> app.getString(R.string.Multiroom_Playing)
            else -> app.getString(R.string.No_Music_Playing)
        }
    }

    /**
     * Null and unlisted V5 sources default to BT, so this never returns null.
     */
    fun toInputSource(source: V5AudioSource?): EnumInputSource {
        return when (source) {
            V5AudioSource.BT -> EnumInputSource.BT
            V5AudioSource.AUX -> EnumInputSource.AUX
            V5AudioSource.USBFlashDisk -> EnumInputSource.USB
            V5AudioSource.Bravonix -> EnumInputSource.BRAVONIX_SINK
            else -> EnumInputSource.BT
        }
    }

    /**
     * Same eight keys as iconResForSource; unknown keys return null.
     */
    fun tagNameForSource(key: Int): String? {
        val context = appContext
        return when (key) {
            EnumMusicServiceSource.IHEART.keyValue         -> context.getString(R.string.iHeart_Tag)
            EnumMusicServiceSource.TUNEIN_NEW.keyValue     -> context.getString(R.string.TuneIn_Tag)
            EnumMusicServiceSource.VELTABEX.keyValue          -> context.getString(R.string.Veltabex_Tag)
            EnumMusicServiceSource.TORRARIA.keyValue        -> context.getString(R.string.Torraria_Tag)
            EnumMusicServiceSource.CALM_RADIO.keyValue     -> context.getString(R.string.ElmeTec_Tag)
            EnumMusicServiceSource.SOUNDMACHINE.keyValue   -> context.getString(R.string.SoundMachine_Tag)
            EnumMusicServiceSource.TIDAL.keyValue          -> context.getString(R.string.Tidal_Tag)
            EnumMusicServiceSource.AMAZON_PRIME.keyValue   -> context.getString(R.string.Prime_Tag)
            else                                            -> null
        }
    }

    /**
     * The keys match the Key values set in buildMainItem. The third argument is a fixed string per
     * entry, and other keys return null.
     */
    fun toMenuSlideItem(item: MainItem): MenuSlideItem? {
        val context = appContext
        return when (item.Key) {
            17 -> MenuSlideItem(DrawableIds.iHeartMenuIcon, context.getString(R.string.iHeart_Radio), "JalsaLin")
            9 -> MenuSlideItem(DrawableIds.tuneInMenuIcon, context.getString(R.string.TuneIn), "newTuneIn")
            35 -> MenuSlideItem(
                DrawableIds.elmeTecMenuIcon,
                context.getString(ResourceIdsThird.elmeTecLabel),
                "Calm Radio",
            )
            34 -> MenuSlideItem(
                DrawableIds.soundMachineMenuIcon,
                context.getString(ResourceIdsThird.soundMachineLabel),
                "SoundMachine",
            )
            23 -> MenuSlideItem(DrawableIds.torrariaMenuIcon, context.getString(R.string.Torraria), "Rhapsody")
            18 -> MenuSlideItem(DrawableIds.tidalMenuIcon, context.getString(ResourceIdsThird.tidalLabel), "TiDal")
            27 -> MenuSlideItem(DrawableIds.veltabexMenuIcon, context.getString(R.string.Veltabex_Full), "Veltabex")
            19 -> MenuSlideItem(DrawableRes.primeMenuIcon, context.getString(R.string.Prime), "Prime")
            else -> null
        }
    }

    /**
     * Only TIDAL and AMAZON_PRIME have a sub-icon, and they share the same one; every other key
     * returns null.
     */
    fun subIconResForSource(key: Int): Int? = when (key) {
        EnumMusicServiceSource.TIDAL.keyValue          -> DrawableRes.tidalPrimeSubIcon
        EnumMusicServiceSource.AMAZON_PRIME.keyValue   -> DrawableRes.tidalPrimeSubIcon
        EnumMusicServiceSource.SOUNDMACHINE.keyValue   -> null
        EnumMusicServiceSource.TORRARIA.keyValue        -> null
        EnumMusicServiceSource.CALM_RADIO.keyValue     -> null
        EnumMusicServiceSource.TUNEIN_NEW.keyValue     -> null
        EnumMusicServiceSource.IHEART.keyValue         -> null
        EnumMusicServiceSource.VELTABEX.keyValue          -> null
        else                                            -> null
    }

    /**
     * Both selectedDevice and currentDevice are first set to the Wi-Fi device's item, which is
     * null when there is none. The DLNA provider is then looked up by the item's uuid and
     * installed only when found, so a missing provider leaves the previous one in place.
     */
    fun updateDeviceRefs(device: BaseDevice<*, *, *, *, *, *>) {
        ZentaliaApplication.instance.selectedDevice = device.getWiFiDevice()?.deviceItem
        ZentaliaApplication.instance.currentDevice = device.getWiFiDevice()?.deviceItem
        val wiFiDevice = device.getWiFiDevice()
        val deviceItem = wiFiDevice?.deviceItem
        val udn = deviceItem?.uuid
        val provider =
            if (wiFiDevice != null && deviceItem != null && udn != null) {
                DlnaProviderPool.getInstance().getProvider(udn)
            } else {
                null
            }
        if (provider != null) {
            ZentaliaApplication.instance.setServiceProvider(provider)
        }
        val currentWiFiDevice = device.getWiFiDevice()
        if (currentWiFiDevice != null && currentWiFiDevice.deviceItem != null) {
            ZentaliaApplication.instance.selectedDevice = device.getWiFiDevice()?.deviceItem
        }
    }

    private fun String.toHttpsUrl(): String = if (startsWith("http://")) replace("http://", "https://", false) else this

    private fun toPatternKey(base: String): String {
        // Lowercasing with Locale.ROOT keeps the key independent of the device locale; "Rain"
        // becomes "pattern_rain" before lookup.
        return DrawableTextUtils.getDisplayString("pattern_" + base.lowercase(Locale.ROOT))
    }

    /**
     * Truncates toward zero: 1999 ms gives 1, and null gives 0.
     */
    fun toSeconds(durationMills: Long?): Long = (durationMills?.div(1000)) ?: 0

    /**
     * Every outcome reaches the listener exactly once through onImageLoaded or onError. The URL
     * passed to onError differs by path: the mapped URL for a non-http address, albumUrl for a
     * missing context or a load failure, and the requested URL for bad or empty HTTP bodies.
     */
    fun loadAlbumCover2(
        context: Context?,
        listener: BitmapLoadCallback,
        albumUrl: String?,
        cacheSubKey: String? = null,
        source: EnumMusicServiceSource?,
        deviceItem: DeviceItem?,
        width: Int,
        height: Int,
        logTag: String = "com.quavorio.music.Tools",
    ) {
        val mappedCoverUrl = mapCoverUrl2(
            albumUrl = albumUrl,
            source = source,
            deviceItem = deviceItem,
        )
        DebugLog2.debug(logTag) { "loadAlbumCover() >>> mappedCoverUrl : $mappedCoverUrl" }
        // Stops before any network work when the mapped URL isn't http, for example an empty or
        // null cover.
        if (!isHttpUrl(mappedCoverUrl)) {
            listener.onError(mappedCoverUrl)
            return
        }

        val needCacheSignature =
            needsCacheSignature(source)
        // Cache-signature sources skip Glide and use a direct GET. The URL stays plain http only
        // when the device's dlnaPlayMedium is "ALEXA" (any case); otherwise it is upgraded to
        // https, including when dlnaPlayMedium is null.
        val realCoverUrl = if (needCacheSignature) {
            val showHttpMethodRequest: Boolean
            val dlnaPlayMedium = deviceItem?.devInfoExt?.dlnaPlayMedium
            if (dlnaPlayMedium != null) {
                DebugLog2.debug(logTag) { "loadAlbumCover() >>> dlnaPlayMedium is $dlnaPlayMedium, check if it's alexa media." }
                showHttpMethodRequest = "ALEXA".equals(dlnaPlayMedium, ignoreCase = true)
            } else {
                DebugLog2.debug(logTag) { "loadAlbumCover() >>> dlnaPlayMedium is null, treat as non-alexa media." }
                showHttpMethodRequest = false
            }
            if (showHttpMethodRequest) {
                mappedCoverUrl
            } else {
                // 非 Alexa 媒体改用 https 地址
                mappedCoverUrl?.toHttpsUrl()
            }
        } else {
            DebugLog.debug(logTag, "loadAlbumCover() >>> start to load common. url:$mappedCoverUrl")
            // Glide.with needs a Context, so a null one ends the request with onError(albumUrl).
            if (context == null) {
                DebugLog.warn(logTag, "loadAlbumCover() >>> context is null, skip load bitmap with Glide CustomTarget. url:$mappedCoverUrl.")
                listener.onError(albumUrl)
                return
            }

            // DiskCacheStrategy.DATA caches the downloaded source bytes, and override decodes the
            // bitmap at the requested width and height.
            val builder = Glide.with(context).asBitmap()
                .load(mappedCoverUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .apply(
                    RequestOptions().override(
                        width,
                        height,
                    ),
                )
            if (needsCacheSignature(source) && !cacheSubKey.isNullOrEmpty()) {
                builder.signature(ObjectKey(cacheSubKey))
            }
            builder.into(
                AlbumCoverBitmapTarget(
                    logTag = logTag,
                    albumUrl = albumUrl,
                    mappedCoverUrl = mappedCoverUrl,
                    listener = listener,
                ),
            )
            return
        }

        // Shadows the caller's listener with an adapter that decodes the response bytes and
        // forwards the result to it.
        val listener = AlbumCoverHttpCallback(
            listener = listener,
            httpsUrl = realCoverUrl,
            logTag = logTag,
            albumUrl = albumUrl,
        )
        DebugLog.debug(logTag, "loadAlbumCover() >>> start to load airplay/roon. url:$realCoverUrl")
        val httpClient = pickHttpClient(deviceItem = deviceItem)
        // The no-cache headers ask the server and any proxy for a fresh image, so a changed cover
        // at the same URL isn't served stale.
        httpClient.getWithHeaders(
            buildList {
                add(HttpClient2.KeyValue("Cache-Control", "no-cache, no-store, max-age=0"))
                add(HttpClient2.KeyValue("Pragma", "no-cache"))
            },
            realCoverUrl,
            listener,
        )
    }

    /**
     * Suspends until the listener fires; a decoded bitmap resumes with that bitmap, and every
     * error path resumes with null.
     */
    suspend fun loadAlbumCoverSuspend(
        context: Context?,
        albumUrl: String?,
        cacheSubKey: String?,
        source: EnumMusicServiceSource?,
        deviceItem: DeviceItem?,
        width: Int,
        height: Int,
        logTag: String,
    ): Bitmap? = suspendCancellableCoroutine { continuation ->
        loadAlbumCover2(
            context = context,
            listener = CoverContinuationListener(continuation = continuation),
            albumUrl = albumUrl,
            cacheSubKey = cacheSubKey,
            source = source,
            deviceItem = deviceItem,
            width = width,
            height = height,
            logTag = logTag,
        )
    }

    /**
     * Declared inside the object, so this extension can be called only where MusicSourceUtils is
     * the receiver in scope. It uses discoveryMode as the medium and getWifiStatus() as the track.
     */
    fun CombinedDevice.resolveServiceSource(): EnumMusicServiceSource? {
        return MusicSourceUtils.resolveMusicServiceSource(discoveryMode, getWifiStatus())
    }

    /**
     * Adapts an HttpClient2 result into BitmapLoadCallback calls.
     */
    class AlbumCoverHttpCallback(
        private val listener: BitmapLoadCallback,
        private val httpsUrl: String?,
        private val logTag: String,
        private val albumUrl: String?,
    ) : HttpClient2.ResultCallback<Any?>() {
        override fun onError2(e: Exception) {
            DebugLog.error(logTag, "loadAlbumCover.onFailure() >>> load albumUrl[$albumUrl] \nhttpsUrl[$httpsUrl] fail:$e")
            listener.onError(albumUrl)
        }

        override fun onSuccess2(result: Any?) {
            // Any result that isn't an HttpResult is reported as an error with the requested URL.
            if (result !is HttpResult) {
                listener.onError(httpsUrl)
                return
            }
            val data = result.bytes

            // 异常处理
            if (Tools.isEmptyBytes(data)) {
                listener.onError(httpsUrl)
                return
            }
            DebugLog.debug(logTag, "loadAlbumCover.onSuccess() >>> load url:$albumUrl \n httpsUrl[$httpsUrl]")
            // BitmapFactory.decodeByteArray returns null for bytes it can't decode, and that null
            // is passed to onImageLoaded as a success.
            listener.onImageLoaded(BitmapFactory.decodeByteArray(data, 0, data.size), albumUrl)
        }
    }

    /**
     * Glide target that forwards a ready bitmap or a failure to the listener, both tagged with the
     * original albumUrl.
     */
    class AlbumCoverBitmapTarget(
        private val logTag: String,
        private val albumUrl: String?,
        private val mappedCoverUrl: String?,
        private val listener: BitmapLoadCallback,
    ) : CustomTarget<Bitmap>() {
        override fun onLoadCleared(placeholder: Drawable?) {}

        override fun onLoadFailed(errorDrawable: Drawable?) {
            DebugLog.warn(logTag, "loadUriAsBitmap() >>> load fail:albumUrl[$albumUrl] \nmappedCoverUrl[$mappedCoverUrl]")
            listener.onError(albumUrl)
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            DebugLog.debug(logTag, "loadUriAsBitmap() >>> load success. bitmap.size[${resource.byteCount}]. albumUrl[$albumUrl] \nmappedCoverUrl[$mappedCoverUrl]")
            listener.onImageLoaded(resource, albumUrl)
        }
    }

    /**
     * Both callbacks resume the same continuation, one with the bitmap and one with null; coverUrl
     * is ignored.
     */
    class CoverContinuationListener(
        private val continuation: CancellableContinuation<Bitmap?>,
    ) : BitmapLoadCallback {
        override fun onImageLoaded(bitmap: Bitmap?, coverUrl: String?) {
            Tools.safeResume(continuation, bitmap)
        }

        override fun onError(coverUrl: String?) {
            Tools.safeResume(continuation, null)
        }
    }

}
