package com.quavorio.discover.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.gson.Gson
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.productconfig.ProductConfigHelper
import app.util.crc.ForwardCrc
import com.galsaza.model.DeviceInfoExt
import com.galsaza.model.DeviceItem
import com.quavorio.command.one.bean.EnumOtaStatus
import com.quavorio.command.one.bean.GroupMode
import com.quavorio.command.one.bean.MetaDataNotify
import com.quavorio.command.one.bean.OtaStatus
import com.quavorio.command.one.bean.SetSoundscapeV2ConfigRequest
import com.quavorio.command.one.bean.SoundscapeV2Item
import com.quavorio.discover.info.EnumDeviceProtocol
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.TimestampedData
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.connect.findSecondaryDevice
import com.quavorio.connect.findStereoCounterpart
import com.quavorio.connect.getSecondaryDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.PartyLightBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.CalvoLinSecondaryInfo
import com.quavorio.discover.info.EnumMediaSourceStatus
import com.quavorio.discover.info.EnumProductLine
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.OneRole
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.discover.info.PlayerStatus
import com.ralteto.one.configuration.model.ProductCategory
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.TimestampedEvent
import com.quavorio.log.DebugLog2
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.resume

/**
 * Helpers shared by the device, session and screen code: coroutine waits, byte packing, JSON
 * conversion, MAC and version handling, and list bookkeeping.
 */
object Tools {

    private const val TAG = "Tools"

    private val gson = Gson()

    // ============ coroutines ============

    /**
     * Resumes the continuation only while it is still active, so a late second reply is dropped
     * instead of throwing.
     */
    @JvmStatic
    fun <T> safeResume(continuation: CancellableContinuation<T>, value: T) {
        if (continuation.isActive) {
            try {
                continuation.resume(value)
            } catch (e: IllegalStateException) {
                DebugLog2.warn(TAG) { "safeResume() >>> dropped: $e" }
            }
        }
    }

    @JvmName("safeResumeExt")
    fun <T> CancellableContinuation<T>.safeResume(value: T) = safeResume(this, value)

    @JvmStatic
    fun <T> resumeSafely(continuation: CancellableContinuation<T>, value: T) = safeResume(continuation, value)

    /**
     * Runs task up to repeatTimes + 1 times, each attempt bounded by timeoutMills ms, and returns
     * the first non-null result; null when every attempt timed out or gave null.
     */
    suspend fun <T> repeatWithTimeout(repeatTimes: Int, timeoutMills: Long, task: suspend () -> T?): T? =
        repeatWithTimeoutAndCallback(repeatTimes, timeoutMills, task, null)

    /**
     * Like repeatWithTimeout; onTimeout runs once when no attempt gave a result.
     */
    suspend fun <T> repeatWithTimeoutAndCallback(
        repeatTimes: Int,
        timeoutMills: Long,
        task: suspend () -> T?,
        onTimeout: (() -> Unit)?,
    ): T? {
        for (attempt in 0..maxOf(0, repeatTimes)) {
            val result = withTimeoutOrNull(timeoutMills) { task() }
            if (result != null) return result
            DebugLog2.warn(TAG) { "repeatWithTimeout() >>> attempt[$attempt] got no result in ${timeoutMills}ms" }
        }
        onTimeout?.invoke()
        return null
    }

    /**
     * Untyped form of repeatWithTimeoutAndCallback: the task runs through runRepeatFunc.
     */
    suspend fun repeatWithTimeoutImpl(
        repeatTimes: Int,
        timeoutMills: Long,
        task: suspend () -> Any?,
        onTimeout: (() -> Unit)?,
    ): Any? = repeatWithTimeoutAndCallback(repeatTimes, timeoutMills, {
        coroutineScope { runRepeatFunc(task) }
    }, onTimeout)

    suspend fun <T> runWithTimeout(timeoutMillis: Long, task: suspend () -> T?): T? =
        withTimeoutOrNull(timeoutMillis) { task() }

    suspend fun <T> awaitWithTimeout(timeoutMs: Long, task: suspend () -> T?): T? =
        withTimeoutOrNull(timeoutMs) { task() }

    /**
     * Starts both tasks in scope and returns the result of the one that finishes first; the other
     * is cancelled.
     */
    suspend fun <T> raceFirst(scope: CoroutineScope, task1: suspend () -> T, task2: suspend () -> T): T {
        val defers = listOf(
            scope.async { task1() },
            scope.async { task2() },
        )
        val first = select<T> {
            defers.forEach { d -> d.onAwait { it } }
        }
        return cancelDefers(defers, first)
    }

    @JvmStatic
    fun isJobActive(job: Job?): Boolean = job?.isActive == true

    @JvmStatic
    fun isJobDoing(job: Job?): Boolean = job != null && !job.isCompleted

    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    @JvmStatic
    fun getCurrentThreadName(): String = Thread.currentThread().name

    // ============ time ============

    /**
     * True when at least interval ms passed since last; then onPass gets the current time.
     */
    @JvmStatic
    fun throttle(last: Long?, interval: Long, onPass: (Long) -> Unit): Boolean {
        val now = System.currentTimeMillis()
        if (last == null || last < 0 || now - last >= interval) {
            onPass(now)
            return true
        }
        return false
    }

    @JvmStatic
    fun elapsedSeconds(startMillis: Long): Long = (System.currentTimeMillis() - startMillis) / 1000

    @JvmStatic
    fun isExpired(timeMillis: Long, interval: Long): Boolean = System.currentTimeMillis() - timeMillis > interval

    // ============ JSON ============

    @JvmStatic
    fun toJson(obj: Any?): JSONObject? = toJsonObject(obj)

    @JvmStatic
    fun toJsonObject(obj: Any?): JSONObject? {
        obj ?: return null
        return try {
            JSONObject(gson.toJson(obj))
        } catch (e: Exception) {
            DebugLog2.error(TAG) { "toJsonObject() >>> $e" }
            null
        }
    }

    @JvmName("toJsonObjectExt")
    fun Any.toJsonObject(): JSONObject? = toJsonObject(this)

    @JvmStatic
    fun toJSONObject(obj: Any?): JSONObject? = toJsonObject(obj)

    @JvmStatic
    fun toJsonString(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun toJsonFormat(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun toJsonArray(list: List<Any?>): JSONArray = JSONArray(gson.toJson(list))

    @JvmStatic
    fun asJsonObjectOrNull(element: JsonElement?): JsonObject? =
        if (element != null && element.isJsonObject) element.asJsonObject else null

    @JvmStatic
    fun asStringOrNull(element: JsonElement?): String? =
        if (element != null && element.isJsonPrimitive) element.asString else null

    @JvmStatic
    fun jsonToStringOrNull(element: JsonElement?): String? = when {
        element == null || element.isJsonNull -> null
        element.isJsonPrimitive -> element.asString
        else -> element.toString()
    }

    // ============ text ============

    @JvmStatic
    fun listToString(list: Collection<*>?): String = list?.joinToString(",", "[", "]") ?: "null"

    @JvmStatic
    fun <T> listToStringWith(list: Collection<T>?, transform: (T) -> CharSequence): String =
        list?.joinToString(",", "[", "]", transform = transform) ?: "null"

    @JvmStatic
    fun toListString(list: Collection<*>?): String = listToString(list)

    @JvmStatic
    fun formatList(list: Collection<*>?): String = listToString(list)

    @JvmStatic
    fun mapToString(map: Map<*, *>?): String =
        map?.entries?.joinToString("\n") { "${it.key}: ${it.value}" } ?: "null"

    @JvmStatic
    fun booleanArrayToString(array: BooleanArray): String = array.joinToString(",", "[", "]")

    @JvmStatic
    fun identityHash(obj: Any?): Int = System.identityHashCode(obj)

    @JvmStatic
    fun isEmptyString(value: String?): Boolean = value.isNullOrEmpty()

    /**
     * Cuts text at a character boundary so its UTF-8 form fits maxBytes.
     */
    @JvmStatic
    fun truncateToByteLength(text: String, maxBytes: Int): String {
        if (text.toByteArray(Charsets.UTF_8).size <= maxBytes) return text
        val sb = StringBuilder()
        var size = 0
        var i = 0
        while (i < text.length) {
            val cp = text.codePointAt(i)
            val chars = String(Character.toChars(cp))
            val len = chars.toByteArray(Charsets.UTF_8).size
            if (size + len > maxBytes) break
            sb.append(chars)
            size += len
            i += Character.charCount(cp)
        }
        return sb.toString()
    }

    /**
     * UTF-8 bytes of text, cut to at most maxBytes.
     */
    @JvmStatic
    fun toBytesLimited(text: String?, maxBytes: Int): ByteArray =
        truncateToByteLength(text.orEmpty(), maxBytes).toByteArray(Charsets.UTF_8)

    @JvmStatic
    fun generateRandomId(): String = UUID.randomUUID().toString().replace("-", "").substring(0, 16)

    @JvmStatic
    fun digestUpperHex(input: String?): String? {
        input ?: return null
        val digest = MessageDigest.getInstance("MD5").digest(input.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { String.format("%02X", it.toInt() and 0xFF) }
    }

    // ============ numbers ============

    @JvmStatic
    fun clampPercentInt(value: Int): Int = value.coerceIn(0, 100)

    @JvmStatic
    fun clampPercent(value: Int): Int = value.coerceIn(0, 100)

    @JvmStatic
    fun clampPercentBoxed(value: Int?): Int = (value ?: 0).coerceIn(0, 100)

    @JvmStatic
    fun clampInt(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    @JvmStatic
    fun clampToMaxInt(value: UInt): Int = if (value > Int.MAX_VALUE.toUInt()) Int.MAX_VALUE else value.toInt()

    @JvmStatic
    fun roundToDecimals(value: Float, decimals: Int): Float =
        BigDecimal(value.toDouble()).setScale(decimals, RoundingMode.HALF_UP).toFloat()

    @JvmStatic
    fun calcProgressPercent(current: Long?, duration: Long?): Int {
        if (current == null || duration == null || duration <= 0) return 0
        return ((current * 100) / duration).toInt().coerceIn(0, 100)
    }

    // ============ bytes ============

    @JvmStatic
    fun isNullOrEmptyBytes(bytes: ByteArray?): Boolean = bytes == null || bytes.isEmpty()

    @JvmStatic
    fun isNullOrEmpty(bytes: ByteArray?): Boolean = isNullOrEmptyBytes(bytes)

    @JvmStatic
    fun isEmptyBytes(bytes: ByteArray?): Boolean = isNullOrEmptyBytes(bytes)

    /**
     * Reads up to four bytes, least significant first.
     */
    @JvmStatic
    fun readLittleEndianUInt(bytes: ByteArray): UInt {
        var result = 0u
        for (i in 0 until minOf(4, bytes.size)) {
            result = result or ((bytes[i].toUInt() and 0xFFu) shl (8 * i))
        }
        return result
    }

    @JvmName("readLittleEndianUIntExt")
    fun ByteArray.readLittleEndianUInt(): UInt = readLittleEndianUInt(this)

    /**
     * Reads up to four bytes, most significant first.
     */
    @JvmStatic
    fun readBigEndianUInt(bytes: ByteArray): UInt {
        var result = 0u
        for (i in 0 until minOf(4, bytes.size)) {
            result = (result shl 8) or (bytes[i].toUInt() and 0xFFu)
        }
        return result
    }

    @JvmStatic
    fun bytesToInt(bytes: ByteArray, order: ByteOrder): Int {
        val buf = ByteArray(4)
        val n = minOf(4, bytes.size)
        if (order == ByteOrder.LITTLE_ENDIAN) {
            System.arraycopy(bytes, 0, buf, 0, n)
        } else {
            System.arraycopy(bytes, 0, buf, 4 - n, n)
        }
        return ByteBuffer.wrap(buf).order(order).int
    }

    @JvmStatic
    fun toInt(bytes: ByteArray, order: ByteOrder): Int = bytesToInt(bytes, order)

    @JvmStatic
    fun bytesToFloat(bytes: ByteArray, order: ByteOrder): Float? =
        if (bytes.size < 4) null else ByteBuffer.wrap(bytes, 0, 4).order(order).float

    @JvmStatic
    fun toFloat(bytes: ByteArray, order: ByteOrder): Float? = bytesToFloat(bytes, order)

    @JvmStatic
    fun floatToLittleEndianBytes(value: Float): ByteArray =
        ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(value).array()

    @JvmStatic
    fun floatToBigEndianBytes(value: Float): ByteArray =
        ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putFloat(value).array()

    @JvmStatic
    fun intToBigEndianBytes4(value: Int): ByteArray =
        ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(value).array()

    /**
     * Copies length bytes of src into dest at offset; returns the offset after them.
     */
    @JvmStatic
    fun copyBytes(src: ByteArray, dest: ByteArray, offset: Int, length: Int): Int {
        System.arraycopy(src, 0, dest, offset, length)
        return offset + length
    }

    /**
     * Writes the low length bytes of value into dest at offset, most significant first; returns
     * the offset after them.
     */
    @JvmStatic
    fun writeByte(value: Int, dest: ByteArray, offset: Int, length: Int): Int {
        for (i in 0 until length) {
            dest[offset + i] = (value shr (8 * (length - 1 - i))).toByte()
        }
        return offset + length
    }

    @JvmStatic
    fun copyRange(bytes: ByteArray, from: Int, length: Int): ByteArray = bytes.copyOfRange(from, from + length)

    @JvmStatic
    fun concatBytes(first: ByteArray, second: ByteArray): ByteArray = first + second

    @JvmStatic
    fun appendByte(bytes: ByteArray, value: Byte): ByteArray = bytes + value

    /**
     * Appends a sub-command with a one-byte value: sub-command, length 1, value.
     */
    @JvmStatic
    fun appendCommand(payload: ByteArray, subCommand: Byte, value: Byte): ByteArray =
        payload + byteArrayOf(subCommand, 1, value)

    /**
     * Appends a sub-command with its values: sub-command, length, values.
     */
    @JvmStatic
    fun appendBytes(payload: ByteArray, subCommand: Byte, vararg values: Byte): ByteArray =
        payload + byteArrayOf(subCommand, values.size.toByte()) + values

    @JvmStatic
    fun hexToBytes(hex: String): ByteArray {
        val clean = hex.replace(":", "").replace(" ", "")
        return ByteArray(clean.length / 2) { clean.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }

    /**
     * "1.2.3" to the bytes 1, 2, 3.
     */
    @JvmStatic
    fun parseByteList(version: String?): ByteArray =
        version?.split(".")?.mapNotNull { it.trim().toIntOrNull()?.toByte() }?.toByteArray() ?: ByteArray(0)

    @JvmStatic
    fun parseIntArray(version: String?): IntArray =
        version?.split(".")?.mapNotNull { it.trim().toIntOrNull() }?.toIntArray() ?: IntArray(0)

    @JvmStatic
    fun bytesToString(bytes: ByteArray?): String =
        bytes?.joinToString("") { String.format("%02X", it.toInt() and 0xFF) } ?: ""

    /**
     * Bytes as text, up to the first zero byte.
     */
    @JvmStatic
    fun bytesToText(bytes: ByteArray): String {
        val end = bytes.indexOf(0.toByte()).let { if (it < 0) bytes.size else it }
        return String(bytes, 0, end, Charsets.UTF_8)
    }

    @JvmStatic
    fun getByteAtIndex1(bytes: ByteArray?): Byte? = bytes?.getOrNull(1)

    // ============ commands ============

    @JvmStatic
    fun matchesCommandId(command: BleCommand, vararg ids: Int): Boolean =
        ids.any { command.commandID == it.toByte() }

    /**
     * Keeps a value that the command processor found in a reply, keyed by its sub-command.
     */
    @JvmStatic
    fun setExtraInfo(command: BleCommand, subCommand: Byte, value: Any?) {
        (command as? GeneralGattCommand)?.setExtraInfo(subCommand.toString(), value)
    }

    @JvmStatic
    fun hasExtraInfo(command: BleCommand, subCommand: Int): Boolean =
        (command as? GeneralGattCommand)?.getExtraInfo(subCommand.toByte().toString()) != null

    // ============ versions ============

    /**
     * Compares dotted versions part by part as numbers; a missing part counts as 0.
     */
    @JvmStatic
    fun compareVersionStrings(v1: String?, v2: String?): Int {
        val a = parseIntArray(v1)
        val b = parseIntArray(v2)
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x.compareTo(y)
        }
        return 0
    }

    @JvmStatic
    fun compareVersion(v1: String?, v2: String?): Int = compareVersionStrings(v1, v2)

    @JvmStatic
    fun isVersionAtLeast(current: String?, target: String?): Boolean {
        if (current.isNullOrBlank() || target.isNullOrBlank()) return false
        return compareVersionStrings(current, target) >= 0
    }

    @JvmStatic
    fun isVersionNewer(candidate: String?, current: String?): Boolean {
        if (candidate.isNullOrBlank() || current.isNullOrBlank()) return false
        return compareVersionStrings(candidate, current) > 0
    }

    @JvmStatic
    fun isVersionMismatch(v1: String?, v2: String?): Boolean {
        if (v1.isNullOrBlank() || v2.isNullOrBlank()) return false
        return compareVersionStrings(v1, v2) != 0
    }

    /** "010203" -> [1, 2, 3]: each two hex digits one number, as a version's parts. */
    @JvmStatic
    fun hexToIntArray(hex: String): IntArray = hex.chunked(2).map { it.toInt(16) }.toIntArray()

    @JvmStatic
    fun startsWithIntArray(array: IntArray, prefix: IntArray): Boolean =
        array.size >= prefix.size && prefix.indices.all { array[it] == prefix[it] }

    @JvmStatic
    fun isGreaterThanArray(array: IntArray, other: IntArray): Boolean {
        for (i in 0 until maxOf(array.size, other.size)) {
            val x = array.getOrElse(i) { 0 }
            val y = other.getOrElse(i) { 0 }
            if (x != y) return x > y
        }
        return false
    }

    // ============ MAC addresses ============

    private val MAC_REGEX = Regex("^([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}$")

    /**
     * Upper case with colons, e.g. "aabbccddeeff" to "AA:BB:CC:DD:EE:FF".
     */
    @JvmStatic
    fun normalizeMacAddress(mac: String): String {
        val hex = mac.replace(":", "").replace("-", "").uppercase(Locale.ROOT)
        if (hex.length != 12) return mac.uppercase(Locale.ROOT)
        return hex.chunked(2).joinToString(":")
    }

    @JvmStatic
    fun stripColons(mac: String?): String? = mac?.replace(":", "")

    @JvmStatic
    fun validMacOrNull(mac: String?): String? {
        if (mac.isNullOrBlank()) return null
        if (!MAC_REGEX.matches(mac)) return null
        if (mac.replace(":", "").all { it == '0' }) return null
        return mac
    }

    @JvmStatic
    fun isSameMacAddress(mac1: String?, mac2: String?): Boolean =
        !mac1.isNullOrBlank() && !mac2.isNullOrBlank() &&
            normalizeMacAddress(mac1) == normalizeMacAddress(mac2)

    /**
     * Two addresses (or address CRCs) match when both are present and equal ignoring case.
     */
    @JvmStatic
    fun isSameCrc(value1: String?, value2: String?): Boolean =
        !value1.isNullOrBlank() && value1.equals(value2, ignoreCase = true)

    @JvmStatic
    fun isCrcMatch(value1: String?, value2: String?): Boolean =
        if (value1.isNullOrBlank() && value2.isNullOrBlank()) true else isSameCrc(value1, value2)

    // ============ lists ============

    @JvmStatic
    fun <T> addIfAbsent(list: MutableCollection<T>, item: T) {
        if (!list.contains(item)) list.add(item)
    }

    @JvmName("addIfAbsentExt")
    fun <T> MutableCollection<T>.addIfAbsent(item: T) = addIfAbsent(this, item)

    @JvmStatic
    fun <T> addIfAbsentList(list: MutableList<T>, item: T) = addIfAbsent(list, item)

    @JvmStatic
    fun <T> removeIfPresent(list: MutableCollection<T>, item: T) {
        list.remove(item)
    }

    @JvmStatic
    fun <T> addIfAbsent(live: MutableLiveData<List<T>>, item: T) = addTarget(live, item)

    @JvmStatic
    fun <T> removeIfPresent(live: MutableLiveData<List<T>>, item: T) = removeItem(live, item)

    /** Merges items into the list: an equal element is replaced, a new one is added, none is dropped. */
    @JvmStatic
    fun <T> mergeDevices(live: MutableLiveData<List<T>>, items: List<T>) {
        val merged = live.value.orEmpty().toMutableList()
        items.forEach { item ->
            val index = merged.indexOf(item)
            if (index < 0) merged.add(item) else merged[index] = item
        }
        live.value = merged
    }

    @JvmName("removeIfPresentExt")
    fun <T> MutableCollection<T>.removeIfPresent(item: T) = removeIfPresent(this, item)

    @JvmStatic
    fun <T> removeMatching(list: MutableList<T>, predicate: (T) -> Boolean) {
        list.removeAll(predicate)
    }

    @JvmStatic
    fun <T> offerAll(queue: java.util.Queue<T>, items: Collection<T>) {
        items.forEach { queue.offer(it) }
    }

    @JvmStatic
    fun <T> mergeDistinct(first: List<T>, second: List<T>): List<T> = (first + second).distinct()

    @JvmName("mergeDistinctExt")
    fun <T> List<T>.mergeDistinct(other: List<T>): List<T> = mergeDistinct(this, other)

    // ============ Android ============

    @JvmStatic
    fun getBluetoothAdapter(context: Context): BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

    @JvmStatic
    fun closeGatt(gatt: BluetoothGatt) {
        try {
            gatt.close()
        } catch (e: SecurityException) {
            DebugLog2.error(TAG) { "closeGatt() >>> $e" }
        }
    }

    @JvmStatic
    fun hideKeyboard(view: View?) {
        view ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(view: View?) {
        view ?: return
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun getStringOrDefault(context: Context, resId: Int?): String =
        if (resId == null || resId == 0) "" else context.getString(resId)

    @JvmStatic
    fun fileAvailableBytes(path: String?): Int {
        path ?: return 0
        val file = File(path)
        return if (file.exists()) file.length().toInt() else 0
    }

    // ============ events ============

    /**
     * Of the WiFi and the Bluetooth value, the more recent one; either when the other is null.
     */
    @JvmStatic
    fun <T : TimestampedEvent> pickValue(wifiValue: T?, btValue: T?): T? = when {
        wifiValue == null -> btValue
        btValue == null -> wifiValue
        btValue.timestamp > wifiValue.timestamp -> btValue
        else -> wifiValue
    }

    // ============ bytes, for the command builders ============

    @JvmStatic
    fun matchesCommandId(command: BleCommand, vararg ids: Byte): Boolean =
        ids.any { command.commandID == it }

    /**
     * Writes the low length bytes of value into dest at offset, most significant first; returns
     * the offset after them.
     */
    @JvmStatic
    fun writeByte(value: Byte, dest: ByteArray, offset: Int, length: Int): Int =
        writeByte(value.toInt() and 0xFF, dest, offset, length)

    @JvmStatic
    fun clampPercent(value: Float): Float = value.coerceIn(0f, 100f)

    /**
     * Appends a sub-command with its value bytes: sub-command, length, value; a null value adds
     * nothing, and a null payload counts as empty.
     */
    @JvmStatic
    fun appendCommandPayload(payload: ByteArray?, subCommand: Byte, value: ByteArray?): ByteArray {
        val base = payload ?: ByteArray(0)
        value ?: return base
        return base + byteArrayOf(subCommand, value.size.toByte()) + value
    }

    /**
     * The low two bytes of value, low byte first: 300 (0x012C) gives 0x2C, 0x01.
     */
    @JvmStatic
    fun toLittleEndianBytes2(value: Int): ByteArray =
        byteArrayOf((value and 0xFF).toByte(), ((value shr 8) and 0xFF).toByte())

    /**
     * The four bytes of an EQ sample rate, low byte first.
     */
    @JvmStatic
    fun emptyBytes(sampleRate: Int): ByteArray =
        ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(sampleRate).array()

    /**
     * The four bytes of an EQ sample rate, high byte first.
     */
    @JvmStatic
    fun emptyBytesAlt(sampleRate: Int): ByteArray = intToBigEndianBytes4(sampleRate)

    /**
     * "AA:BB:CC:DD:EE:FF" to its six bytes; a text that is not a MAC gives an empty array.
     */
    @JvmStatic
    fun parseMacBytes(mac: String?): ByteArray {
        val hex = mac?.replace(":", "")?.replace("-", "") ?: return ByteArray(0)
        if (hex.length != 12 || hex.any { Character.digit(it, 16) < 0 }) return ByteArray(0)
        return hexToBytes(hex)
    }

    // ============ the phone's Bluetooth name ============

    /**
     * The name CRC that a speaker advertises for the phone it is linked to: the CRC of the
     * phone's Bluetooth name (ForwardCrc), its low two bytes as four lower-case hex digits, as
     * the advertisement parsers read it. Empty while the name can't be read.
     */
    @JvmStatic
    fun getFullCrc(): String = nameCrc(phoneBluetoothName())

    /**
     * As getFullCrc, over the name cut to 63 bytes (UTF-8).
     */
    @JvmStatic
    fun getShortCrc63(): String = nameCrc(phoneBluetoothName()?.let { truncateToByteLength(it, 63) })

    /**
     * As getFullCrc, over the name cut to 31 bytes (UTF-8).
     */
    @JvmStatic
    fun getShortCrc31(): String = nameCrc(phoneBluetoothName()?.let { truncateToByteLength(it, 31) })

    /**
     * True when crc is one of the name CRCs of this phone, so the speaker that advertises it is
     * linked to this phone.
     */
    @JvmStatic
    fun isSelfDeviceName(crc: String?): Boolean {
        if (crc.isNullOrBlank()) return false
        return listOf(getFullCrc(), getShortCrc63(), getShortCrc31()).any { it.isNotEmpty() && crc.equals(it, ignoreCase = true) }
    }

    private fun phoneBluetoothName(): String? = try {
        @Suppress("DEPRECATION", "MissingPermission")
        BluetoothAdapter.getDefaultAdapter()?.name
    } catch (e: SecurityException) {
        DebugLog2.error(TAG) { "phoneBluetoothName() >>> $e" }
        null
    }

    private fun nameCrc(name: String?): String = crc16Hex(name?.toByteArray(Charsets.UTF_8))

    /** ForwardCrc of the bytes, its low two bytes as four lower-case hex digits; empty for none. */
    private fun crc16Hex(bytes: ByteArray?): String {
        val crc = ForwardCrc.checksum(bytes) ?: return ""
        return String.format(Locale.ROOT, "%04x", crc and 0xFFFF)
    }

    /**
     * True when crc is the CRC of the MAC's six bytes, taken as for the name CRCs: how a speaker
     * that advertises only a MAC CRC is matched to a known address.
     */
    @JvmStatic
    fun isMacMatchesCrc(mac: String?, crc: String?): Boolean {
        if (crc.isNullOrBlank() || mac.isNullOrBlank()) return false
        val macCrc = crc16Hex(parseMacBytes(mac))
        return macCrc.isNotEmpty() && macCrc.equals(crc, ignoreCase = true)
    }

    @JvmStatic
    fun isMacMatchingCrc(mac: String?, crc: String?): Boolean = isMacMatchesCrc(mac, crc)

    // ============ product ids ============
    // is2117Pid, is2062, ...: the id that the name gives. The isEmpty* checks test
    // what their names say: an empty id.

    @JvmStatic
    fun is2117Pid(pid: String?): Boolean = pid == "2117"

    @JvmStatic
    fun is2062(pid: String?): Boolean = pid == "2062"

    @JvmStatic
    fun is2063(pid: String?): Boolean = pid == "2063"

    @JvmStatic
    fun is2107Pid(pid: String?): Boolean = pid == "2107"

    @JvmStatic
    fun is2181Pid(pid: String?): Boolean = pid == "2181"

    /** Called with a color id. */
    @JvmStatic
    fun is20Pid(colorId: String?): Boolean = colorId == "20"

    /** Called with a color id. */
    @JvmStatic
    fun is22Pid(colorId: String?): Boolean = colorId == "22"

    @JvmStatic
    fun isEmptyHeader(pid: String?): Boolean = pid.isNullOrEmpty()

    @JvmStatic
    fun isEmptyId(pid: String?): Boolean = pid.isNullOrEmpty()

    @JvmStatic
    fun isEmptyTitle(pid: String?): Boolean = pid.isNullOrEmpty()

    @JvmStatic
    fun isEmptyToken(pid: String?): Boolean = pid.isNullOrEmpty()

    @JvmStatic
    fun isEmptyValue(pid: String?): Boolean = pid.isNullOrEmpty()

    @JvmStatic
    fun isEmptyText(pid: String?): Boolean = pid.isNullOrEmpty()

    @JvmStatic
    fun isEmptyName(pid: String?): Boolean = pid.isNullOrEmpty()

    @JvmStatic
    fun isEmptyLabel(pid: String?): Boolean = pid.isNullOrEmpty()

    @JvmStatic
    fun isEmptyTag(pid: String?): Boolean = pid.isNullOrEmpty()

    @JvmStatic
    fun isEmptyCode(pid: String?): Boolean = pid.isNullOrEmpty()

    @JvmStatic
    fun isEmptySlug(pid: String?): Boolean = pid.isNullOrEmpty()

    @JvmStatic
    fun isEmptyEntry(pid: String?): Boolean = pid.isNullOrEmpty()

    @JvmStatic
    fun isEmptyPrefix(pid: String?): Boolean = pid.isNullOrEmpty()

    @JvmStatic
    fun isEmptyOrMediumIdle(pid: String?): Boolean = pid.isNullOrEmpty()

    /** The product's configuration lists the Tuner3 firmware update. */
    @JvmStatic
    fun isTuner3(pid: String?): Boolean = ProductConfigHelper.supportsTuner3Ota(pid)

    /** The product's configuration lists the radio. */
    @JvmStatic
    fun isDabPid(pid: String?): Boolean = ProductConfigHelper.supportsRadio(pid)

    /** The product's configuration lists the mood feature. */
    @JvmStatic
    fun isSupportMood(device: BaseDevice<*, *, *, *, *, *>): Boolean =
        ProductConfigHelper.supportsMood(device.getDeviceId())

    /** The product configuration knows the id. */
    @JvmStatic
    fun isKnownPid(pid: String?): Boolean = ProductConfigHelper.getModelConfig(pid) != null

    @JvmStatic
    fun isKnownPid(device: BaseDevice<*, *, *, *, *, *>): Boolean = isKnownPid(device.getDeviceId())

    @JvmStatic
    fun isValidPid(pid: String?): Boolean = ProductConfigHelper.isProductSupported(pid)

    @JvmStatic
    fun isValidProductId(pid: String?): Boolean = ProductConfigHelper.isProductSupported(pid)

    @JvmStatic
    fun isMatchedModel(pid: String?): Boolean = ProductConfigHelper.isSupportedModel(pid)

    /** The product configuration has a model name for the id. */
    @JvmStatic
    fun isValidName(pid: String?): Boolean = pid != null && ProductConfigHelper.getModelName(pid) != null

    @JvmStatic
    fun isKnownMediumName(pid: String?): Boolean = isValidName(pid)

    private fun categoryOf(pid: String?): ProductCategory? =
        ProductCategory.findByCategory(ProductConfigHelper.getPlatformFolder(pid))

    @JvmStatic
    fun isPortablePid(pid: String?): Boolean = categoryOf(pid) == ProductCategory.Portable

    @JvmStatic
    fun isCalvoLinPid(pid: String?): Boolean = categoryOf(pid) == ProductCategory.CalvoLin

    // Product families with no product ids: the sets stay empty, so no id is one of
    // them.
    private val X8_PIDS = emptySet<String>()
    private val PB310_PIDS = emptySet<String>()
    private val CLIP_SERIES_PIDS = emptySet<String>()
    private val HIGH_GAIN_PIDS = emptySet<String>()
    private val ELEMENT_LIGHT_PIDS = emptySet<String>()
    private val LEFT_CHANNEL_PIDS = emptySet<String>()
    private val LIGHT_SHUFFLE_PIDS = emptySet<String>()
    private val MULTI_BAND_EQ_PIDS = emptySet<String>()
    private val EQ_V2_PIDS = emptySet<String>()
    private val FIVE_BAND_EQ_PIDS = emptySet<String>()
    private val FIVE_BAND_EQ_VARIANT_PIDS = emptySet<String>()
    private val CUSTOMIZE_ONLY_EQ_PIDS = emptySet<String>()
    private val SINGLE_PACKAGE_ANALYTICS_PIDS = emptySet<String>()

    @JvmStatic
    fun isX8(pid: String?): Boolean = pid in X8_PIDS

    @JvmStatic
    fun isPB310(pid: String?): Boolean = pid in PB310_PIDS

    @JvmStatic
    fun isClipSeries(pid: String?): Boolean = pid in CLIP_SERIES_PIDS

    @JvmStatic
    fun isHighGainDevice(pid: String?): Boolean = pid in HIGH_GAIN_PIDS

    @JvmStatic
    fun isElementLightDevice(pid: String?): Boolean = pid in ELEMENT_LIGHT_PIDS

    @JvmStatic
    fun isLeftChannelPid(pid: String?): Boolean = pid in LEFT_CHANNEL_PIDS

    @JvmStatic
    fun supportsLightShuffle(pid: String?): Boolean = pid in LIGHT_SHUFFLE_PIDS

    @JvmStatic
    fun isMultiBandEq(pid: String?): Boolean = pid in MULTI_BAND_EQ_PIDS

    @JvmStatic
    fun isEqV2Supported(pid: String?): Boolean = pid in EQ_V2_PIDS

    @JvmStatic
    fun isFiveBandEqProduct(pid: String?): Boolean = pid in FIVE_BAND_EQ_PIDS

    @JvmStatic
    fun isFiveBandEqVariant(pid: String?): Boolean = pid in FIVE_BAND_EQ_VARIANT_PIDS

    @JvmStatic
    fun isCustomizeOnlyEqProduct(pid: String?): Boolean = pid in CUSTOMIZE_ONLY_EQ_PIDS

    @JvmStatic
    fun isSinglePackageAnalyticsPid(pid: String?): Boolean = pid in SINGLE_PACKAGE_ANALYTICS_PIDS

    /** Two ids of one stereo pair: equal, or both empty ids. */
    @JvmStatic
    fun isSamePrimaryOrSecondaryPid(pid1: String, pid2: String): Boolean =
        pid1 == pid2 || (isEmptyId(pid1) && isEmptyId(pid2))

    // ============ the mic payloads of the portable sessions ============

    /**
     * A notify that is a plain portable message: not a mic payload.
     */
    @JvmStatic
    fun isPortableMessage(value: ByteArray?, productId: String): Boolean =
        !isValidMicPayload(value, productId) && !isInvalidMicPayload(value, productId)

    /**
     * A mic payload of the product. Nothing marks one (every frame of the
     * sessions starts with 0xAA), so no packet is taken for one and each session's own frame
     * parser reads it.
     */
    @JvmStatic
    fun isValidMicPayload(value: ByteArray?, productId: String): Boolean = false

    /**
     * A mic payload whose length doesn't match what follows: none, as above.
     */
    @JvmStatic
    fun isInvalidMicPayload(value: ByteArray?, productId: String): Boolean = false

    // ============ playback ============

    @JvmStatic
    fun isPlayingStatus(status: String): Boolean = status == EnumMediaSourceStatus.PLAYING.value

    @JvmStatic
    fun isPlaying(status: String): Boolean = isPlayingStatus(status)

    @JvmStatic
    fun toPlayStatus(mediaStatus: String): PlayerStatus =
        if (isPlayingStatus(mediaStatus)) PlayerStatus.PLAYER_STATE_PLAY else PlayerStatus.PLAYER_STATE_PAUSE

    /** The largest album cover the notify carries. */
    @JvmStatic
    fun getAlbumCover(meta: MetaDataNotify): String? =
        meta.albumCoverLarge?.takeIf { it.isNotBlank() }
            ?: meta.albumCoverMedium?.takeIf { it.isNotBlank() }
            ?: meta.albumCoverSmall?.takeIf { it.isNotBlank() }

    /**
     * A cover path relative to the speaker becomes a URL on the speaker's address; a full URL
     * stays as it is.
     */
    @JvmStatic
    fun buildCoverUrl(cover: String?, ip: String?): String? {
        if (cover.isNullOrBlank()) return null
        if (cover.startsWith("http://") || cover.startsWith("https://") || ip.isNullOrBlank()) return cover
        return "http://$ip" + (if (cover.startsWith("/")) cover else "/$cover")
    }

    /** A seek bar's 0..100 progress as a device volume. */
    @JvmStatic
    fun progressToVolume(progress: Int): Int = clampPercent(progress)

    @JvmStatic
    fun toDeviceVolume(volume: Int): Int = clampPercent(volume)

    @JvmStatic
    fun normalizeLevel(value: Int): Int = clampPercent(value)

    @JvmStatic
    fun convertLevel(value: Int): Int = clampPercent(value)

    // ============ numbers and state ============

    /** The number of protocols set in the flags. */
    @JvmStatic
    fun protocolToCount(flags: Int): Int = Integer.bitCount(flags)

    /** True when the device was last seen (its touch time, which each sighting's merge sets) more than timeout ms ago. */
    @JvmStatic
    fun isTimedOut(device: BaseBTDevice<*, *>, timeout: Long): Boolean {
        return System.currentTimeMillis() - device.getLastTouchTime() > timeout
    }

    /** Whether the lock of the device lists should be tried rather than waited for: off the main thread it is waited for. */
    @JvmStatic
    fun shouldTryLock(): Boolean = isMainThread()

    @JvmStatic
    fun isVersionChanged(firmware: String?, base: String?): Boolean = isVersionMismatch(firmware, base)

    /** Two versions are equal and neither is empty. */
    @JvmStatic
    fun isMediumEqualsNotOther(v1: String?, v2: String?): Boolean =
        !v1.isNullOrBlank() && !v2.isNullOrBlank() && compareVersionStrings(v1, v2) == 0

    /** A firmware version of all zeros, or none. */
    @JvmStatic
    fun isFirmwareZero(version: String?): Boolean = parseIntArray(version).all { it == 0 }

    /** The secondary's reported firmware is all zeros, or none. */
    @JvmStatic
    fun isFirmwareZero(info: CalvoLinSecondaryInfo): Boolean = isFirmwareZero(info.firmwareVersion)

    /** a sorts after b: compared as text, ignoring case; a null sorts first. */
    @JvmStatic
    fun isGreater(a: String?, b: String?): Boolean =
        (a ?: "").compareTo(b ?: "", ignoreCase = true) > 0

    /**
     * Sets, in place, the value of the element that the request names in the soundscape it
     * names; a soundscape or element not in the list is left alone.
     */
    @JvmStatic
    fun updateSoundscapeList(list: List<SoundscapeV2Item>, req: SetSoundscapeV2ConfigRequest) {
        val element = list.firstOrNull { it.soundscapeId == req.soundscapeId }
            ?.elementList?.firstOrNull { it.id == req.elementId } ?: return
        element.value = req.value
    }

    // ============ LiveData lists ============

    @JvmStatic
    fun <T> containsTarget(live: LiveData<out List<T>>, item: T?): Boolean =
        item != null && live.value?.contains(item) == true

    @JvmStatic
    fun <T> containsDevice(live: LiveData<out List<T>>, item: T?): Boolean = containsTarget(live, item)

    @JvmStatic
    fun <T> containMatchItemFrom(live: LiveData<out List<T>>, item: T?): Boolean = containsTarget(live, item)

    @JvmStatic
    fun <T> addTarget(live: MutableLiveData<List<T>>, item: T) {
        val list = live.value.orEmpty()
        if (!list.contains(item)) live.value = list + item
    }

    /** Adds item unless an element already matches. */
    @JvmStatic
    fun <T> addUniqueMatching(live: MutableLiveData<List<T>>, item: T, matches: (T) -> Boolean) {
        val list = live.value.orEmpty()
        if (list.none(matches)) live.value = list + item
    }

    /** Replaces the equal element, or adds item. */
    @JvmStatic
    fun <T> upsertItem(live: MutableLiveData<List<T>>, item: T) {
        val list = live.value.orEmpty()
        val index = list.indexOf(item)
        live.value = if (index < 0) list + item else list.toMutableList().also { it[index] = item }
    }

    /** Replaces the equal element; adds nothing. */
    @JvmStatic
    fun <T> updateExistingItem(live: MutableLiveData<List<T>>, item: T) {
        val list = live.value ?: return
        val index = list.indexOf(item)
        if (index >= 0) live.value = list.toMutableList().also { it[index] = item }
    }

    @JvmStatic
    fun <T> removeItem(live: MutableLiveData<List<T>>, item: T) {
        val list = live.value ?: return
        if (list.contains(item)) live.value = list - item
    }

    @JvmStatic
    fun <T> clearIfSame(live: MutableLiveData<T?>, item: T) {
        if (live.value == item) live.value = null
    }

    @JvmStatic
    fun <T> replaceIfSameUuid(live: MutableLiveData<T?>, item: T) {
        if (live.value == item) live.value = item
    }

    /** Recomputes target from compute whenever one of the sources changes. */
    @JvmStatic
    fun <T> addSources(target: MediatorLiveData<T>, vararg sources: LiveData<*>, compute: () -> T?) {
        sources.forEach { source -> target.addSource(source) { target.value = compute() } }
    }

    @JvmStatic
    fun <T> observeAll(target: MediatorLiveData<T>, vararg sources: LiveData<*>, compute: () -> T?) =
        addSources(target, *sources, compute = compute)

    // ============ devices ============

    @JvmStatic
    fun isSameUuid(a: BaseDevice<*, *, *, *, *, *>?, b: BaseDevice<*, *, *, *, *, *>?): Boolean =
        a != null && b != null && a.uuid == b.uuid

    @JvmStatic
    fun isSameDevice(a: BaseDevice<*, *, *, *, *, *>?, b: BaseDevice<*, *, *, *, *, *>?): Boolean = a == b

    /** Two Wi-Fi items of one speaker: the same uuid. */
    @JvmStatic
    fun isSameDeviceItem(a: DeviceItem, b: DeviceItem): Boolean = !a.uuid.isNullOrBlank() && a.uuid == b.uuid

    /** The online devices, then the offline ones whose uuid is not among them. */
    @JvmStatic
    fun mergeDevices(
        online: List<BaseDevice<*, *, *, *, *, *>>,
        offline: List<BaseDevice<*, *, *, *, *, *>>,
    ): List<BaseDevice<*, *, *, *, *, *>> {
        val uuids = online.mapNotNull { it.uuid }.toSet()
        return online + offline.filter { it.uuid !in uuids }
    }

    @JvmStatic
    fun describeDevices(devices: List<BaseDevice<*, *, *, *, *, *>>): String =
        devices.joinToString("\n") { it.toString() }

    /** The items of current that old lacks (by uuid) are added; those of old that current lacks are offline. */
    @JvmStatic
    fun diffDevices(old: List<DeviceItem>, current: List<DeviceItem>): DeviceDiff {
        val oldUuids = old.mapNotNull { it.uuid }.toSet()
        val currentUuids = current.mapNotNull { it.uuid }.toSet()
        return DeviceDiff(current.filter { it.uuid !in oldUuids }, old.filter { it.uuid !in currentUuids })
    }

    @JvmStatic
    fun getProductLine(device: BaseBTDevice<*, *>): EnumProductLine? = when (device) {
        is V2BTDevice -> EnumProductLine.PORTABLE
        is V3BTDevice -> EnumProductLine.ONE
        is V4BTDevice -> EnumProductLine.PARTY_BOX
        is PartyLightBTDevice -> EnumProductLine.PARTY_LIGHT
        else -> when (categoryOf(device.getProductId())) {
            ProductCategory.Portable -> EnumProductLine.PORTABLE_V5
            ProductCategory.BandBox -> EnumProductLine.BAND_BOX
            ProductCategory.HomeBt -> EnumProductLine.HOME_BT_V5
            ProductCategory.Luxury -> EnumProductLine.Luxury
            ProductCategory.Cam -> EnumProductLine.Cam
            ProductCategory.CalvoLin -> EnumProductLine.PARTY_BOX_V5
            else -> null
        }
    }

    @JvmStatic
    fun toProductLine(device: BaseBTDevice<*, *>): EnumProductLine = getProductLine(device) ?: EnumProductLine.UNKNOWN

    @JvmStatic
    fun isGattBrEdrDevice(device: BaseBTDevice<*, *>): Boolean =
        (device.getProtocolFlags() and EnumDeviceProtocol.PROTOCOL_GATT_BR_EDR.value) != 0

    @JvmStatic
    fun isBrEdrAndConnected(device: BaseBTDevice<*, *>): Boolean = device.isBrEdrConnected()

    @JvmStatic
    fun isCalvoLinDevice(device: BaseDevice<*, *, *, *, *, *>): Boolean = device is CalvoLinDevice

    @JvmStatic
    fun isOnlineOrActive(device: BaseDevice<*, *, *, *, *, *>): Boolean = device.isBtOnline() || device.isActive()

    @JvmStatic
    fun isActiveOrConnected(device: BaseDevice<*, *, *, *, *, *>): Boolean = device.isActive() || device.isBrEdrConnected()

    /** Online and streaming. */
    @JvmStatic
    fun isOnlineAndPlayable(device: BaseDevice<*, *, *, *, *, *>): Boolean = device.isBtOnline() && device.isBtStreaming()

    /** Online, linked, and not streaming. */
    @JvmStatic
    fun isOnlineAndPaused(device: BaseDevice<*, *, *, *, *, *>): Boolean =
        device.isBtOnline() && device.isActive() && !device.isBtStreaming()

    /** The device among devices that the others join: the first one that is active and streaming. */
    @JvmStatic
    fun findPrimaryDevice(devices: List<BaseDevice<*, *, *, *, *, *>>): BaseDevice<*, *, *, *, *, *>? =
        devices.firstOrNull { it.isActive() && it.isBtStreaming() }

    // ---- CalvoLin ----

    @JvmStatic
    fun isWiredCalvoLin(device: CalvoLinDevice): Boolean =
        device.partyConnectStatus == PartyConnectStatus.PARTY_CONNECT_WIRED

    @JvmStatic
    fun isConnectedStatus(device: CalvoLinDevice): Boolean = device.isBtOnline() && device.isActive()

    /** Linked wirelessly to another speaker, and not the TWS master. */
    @JvmStatic
    fun isWirelessConnectedNotMaster(device: BaseDevice<*, *, *, *, *, *>?): Boolean =
        device is CalvoLinDevice && device.partyConnectStatus == PartyConnectStatus.PARTY_CONNECT_WIRELESS_CONNECTED &&
            device.getGeneralRole() != GeneralRole.TWS_MASTER

    @JvmStatic
    fun isWirelessPlaying(device: CalvoLinDevice): Boolean =
        device.partyConnectStatus == PartyConnectStatus.PARTY_CONNECT_WIRELESS_CONNECTED

    @JvmStatic
    fun isTwsConnected(device: CalvoLinDevice): Boolean =
        device.getGeneralRole().let { it == GeneralRole.TWS_MASTER || it == GeneralRole.TWS_SLAVE }

    /** In a stereo pair made over the party link: the primary or the secondary. */
    @JvmStatic
    fun isPartyStereo(device: CalvoLinDevice): Boolean =
        device.getGeneralRole().let { it == GeneralRole.PRIMARY || it == GeneralRole.SECONDARY }

    /** The wireless party link is being made. */
    @JvmStatic
    fun isBeforeGroup(device: CalvoLinDevice): Boolean =
        device.partyConnectStatus == PartyConnectStatus.PARTY_CONNECT_WIRELESS_CONNECTING

    /** At the OTA check: the stereo pair is linked (first half of the stereo test). */
    @JvmStatic
    fun addToStaticCache(device: CalvoLinDevice): Boolean =
        device.partyConnectStatus == PartyConnectStatus.PARTY_CONNECT_WIRELESS_CONNECTED

    /** At the OTA check: the device is one side of a stereo pair (second half of the stereo test). */
    @JvmStatic
    fun updateActiveAudioRouteSet(device: CalvoLinDevice): Boolean = isPartyStereo(device)

    /** Used where a cross-group link is ruled out: the device is in a TWS pair. */
    @JvmStatic
    fun logCalvoLinMapping(device: CalvoLinDevice): Boolean = isTwsConnected(device)

    /** The party group the device is in, or null. */
    @JvmStatic
    fun nowPartyGroup(device: CalvoLinDevice): String? = device.partyGroupId?.takeIf { isValidGroupId(it) }

    @JvmStatic
    fun isSameFirstDevice(self: CalvoLinDevice?, target: CalvoLinDevice): Boolean =
        self != null && self.uuid != null && self.uuid == target.uuid

    /** The other CalvoLin device of this device's group that is online over BLE. */
    @JvmStatic
    fun findStereoPartner(device: CalvoLinDevice): CalvoLinDevice? {
        val groupId = device.groupId?.takeIf { isValidGroupId(it) } ?: return null
        return DeviceStore.getCalvoLinDevices().firstOrNull {
            it.uuid != device.uuid && it.groupId.equals(groupId, ignoreCase = true) && it.hasBtDevice()
        }
    }

    @JvmStatic
    fun findSecondaryDevice(device: CalvoLinDevice): CalvoLinDevice? = findStereoPartner(device)

    /** A device's stereo partner, as each kind's own lookup finds it. */
    @JvmStatic
    fun getLinkedDevice(device: BaseDevice<*, *, *, *, *, *>): BaseDevice<*, *, *, *, *, *>? = when (device) {
        is CalvoLinDevice -> findStereoPartner(device)
        is CamV5DeviceInfo -> device.getSecondaryDevice()
        is HomeV5DeviceInfo -> device.findSecondaryDevice()
        is LuxuryV5DeviceInfo -> findStereoCounterpart(device)
        else -> null
    }

    @JvmStatic
    fun hasLinkedDevice(device: BaseDevice<*, *, *, *, *, *>): Boolean = getLinkedDevice(device) != null

    @JvmStatic
    fun findSecondaryCalvoLin(device: CalvoLinDevice): CalvoLinDevice? = findStereoPartner(device)

    @JvmStatic
    fun getOnlineSecondaryCalvoLin(device: CalvoLinDevice): CalvoLinDevice? = findStereoPartner(device)

    @JvmStatic
    fun findMatchingCalvoLinCoDevice(device: CalvoLinDevice): CalvoLinDevice? = findStereoPartner(device)

    @JvmStatic
    fun findCounterpart(device: CalvoLinDevice): CalvoLinDevice? = findStereoPartner(device)

    @JvmStatic
    fun buildCacheDevice(device: CalvoLinDevice): CalvoLinDevice? = findStereoPartner(device)

    /** The primary's live record, or its offline record. */
    @JvmStatic
    fun resolvePrimary(device: CalvoLinDevice): V4BTDevice? = device.btDevice ?: device.getOfflineDevice()

    /** Of two values, the more recent one. */
    @JvmStatic
    fun <T> maxVersionDevice(a: TimestampedData<T>?, b: TimestampedData<T>?): TimestampedData<T>? =
        pickValue(a, b)

    // ---- portable ----

    /** The other online portable of this device's group. */
    @JvmStatic
    fun findMatchingCoDevice(device: V2DeviceProxy): V2DeviceProxy? {
        val groupId = device.groupId?.takeIf { isValidGroupId(it) } ?: return null
        return DeviceStore.getV2Devices().firstOrNull {
            it.uuid != device.uuid && it.groupId.equals(groupId, ignoreCase = true) && it.isBtOnline()
        }
    }

    @JvmStatic
    fun getOnlineSecondaryV2(device: V2DeviceProxy): V2DeviceProxy? = findMatchingCoDevice(device)

    // ---- group ids ----

    /** A group id that is set: not blank and not all zeros. */
    @JvmStatic
    fun isValidGroupId(groupId: String?): Boolean =
        !groupId.isNullOrBlank() && groupId.any { it != '0' && it != ':' }

    @JvmStatic
    fun isNonZeroGroupId(groupId: String?): Boolean = isValidGroupId(groupId)

    // ---- Wi-Fi items ----

    private val macCache = java.util.concurrent.ConcurrentHashMap<String, String>()
    private val playbackDurations = java.util.concurrent.ConcurrentHashMap<String, Int>()

    /**
     * The item's MAC, upper case with colons; kept by uuid, so an item that comes back without
     * its status still maps to the same device.
     */
    @JvmStatic
    fun getOrCacheMac(item: DeviceItem): String {
        val uuid = item.uuid.orEmpty()
        val mac = item.devStatus?.mac?.takeIf { it.isNotBlank() }?.let { normalizeMacAddress(it) }
        if (mac != null) {
            if (uuid.isNotEmpty()) macCache[uuid] = mac
            return mac
        }
        return macCache[uuid] ?: uuid
    }

    @JvmStatic
    fun getMacAddress(item: DeviceItem): String? =
        item.devStatus?.mac?.takeIf { it.isNotBlank() }?.let { normalizeMacAddress(it) } ?: macCache[item.uuid.orEmpty()]

    @JvmStatic
    fun getBtMac(item: DeviceItem): String? = getMacAddress(item)

    /** The pid of the model that the speaker reports as its project (its model name in the support list). */
    @JvmStatic
    fun getProjectName(item: DeviceItem): String? =
        (item.devStatus?.project?.takeIf { it.isNotBlank() } ?: item.project?.takeIf { it.isNotBlank() })?.let { ProductConfigHelper.getModelPidByName(it) }

    /** The cast version that the speaker's status reports. */
    @JvmStatic
    fun getHmCastVer(item: DeviceItem): String? = item.devStatus?.gc4aVer?.takeIf { it.isNotBlank() }

    @JvmStatic
    fun hasNoApcliIp(item: DeviceItem): Boolean = item.devStatus?.apcli0.isNullOrBlank()

    /** Keeps the playback duration that the product info reported for the item's speaker. */
    @JvmStatic
    fun savePlaybackDuration(item: DeviceItem, duration: Int) {
        item.uuid?.let { playbackDurations[it] = duration }
    }

    /** The playback duration kept by savePlaybackDuration. */
    @JvmStatic
    fun getDeviceNumber(item: DeviceItem): Int? = item.uuid?.let { playbackDurations[it] }

    /**
     * A DeviceInfoExt tells of a cast track by its album info's source type.
     */
    @JvmStatic
    fun isCastTrack(info: DeviceInfoExt): Boolean =
        info.albumInfo?.sourceType?.contains("cast", ignoreCase = true) == true

    /**
     * The firmware version of the Wi-Fi status, to the first space ("1.2.3 beta" gives "1.2.3").
     */
    @JvmStatic
    fun getQualityPrefix(info: DeviceInfoExt): String? =
        info.getReleaseNote()?.substringBefore(' ')?.takeIf { it.isNotBlank() }

    // ---- media names ----

    @JvmStatic
    fun isOpticalMedium(medium: String?): Boolean =
        "OPTICAL".equals(medium, true) || "SECOND_OPTICAL".equals(medium, true)

    @JvmStatic
    fun isLineMedium(medium: String?): Boolean = medium?.startsWith("LINE", ignoreCase = true) == true

    @JvmStatic
    fun isDaisyChainMedium(medium: String?): Boolean = "DAISY_CHAIN".equals(medium, true)

    @JvmStatic
    fun isBravonixMedium(medium: String?): Boolean = medium?.contains("BRAVONIX", ignoreCase = true) == true

    @JvmStatic
    fun isUsbMedium(medium: String?): Boolean = "UAC".equals(medium, true)

    @JvmStatic
    fun isMultiroomSink(medium: String?): Boolean =
        EnumWsMediaSource.MRM.value.equals(medium, true) || medium?.startsWith("MULTIROOM", ignoreCase = true) == true

    @JvmStatic
    fun isUnicastSinkMedium(medium: String?): Boolean = "UNICAST_SINK".equals(medium, true)

    @JvmStatic
    fun isEmptyMedium(medium: String?): Boolean = medium.isNullOrEmpty()

    @JvmStatic
    fun isBluetoothMedium(medium: String?): Boolean =
        "BLUETOOTH".equals(medium, true) || EnumWsMediaSource.BT.value.equals(medium, true)

    @JvmStatic
    fun isHdmiOrEmpty(medium: String?): Boolean = medium.isNullOrEmpty() || EnumWsMediaSource.HDMI.value.equals(medium, true)

    @JvmStatic
    fun isTvMedium(medium: String?): Boolean = EnumWsMediaSource.TV.value.equals(medium, true)

    // ---- OTA status ----

    /** A status is taken unless it goes back from the one held. */
    @JvmStatic
    fun shouldUpdateOtaStatus(prev: OtaStatus?, cur: OtaStatus): Boolean =
        prev == null || (cur.status ?: EnumOtaStatus.UNKNOWN.value) >= (prev.status ?: EnumOtaStatus.UNKNOWN.value)

    @JvmStatic
    fun isOtaUpgradable(prev: OtaStatus?, cur: OtaStatus): Boolean = shouldUpdateOtaStatus(prev, cur)

    // ---- the Wi-Fi speakers (CombinedDevice) ----

    @JvmStatic
    fun getGroupMode(device: CombinedDevice): GroupMode? =
        device.getGroupInfoResponse()?.groupInfo?.groupMode?.let { GroupMode.stringToGroupMode(it) }

    /** The device's Wi-Fi MAC without colons, the id it has in a group. */
    @JvmStatic
    fun getGroupMacNoColon(device: CombinedDevice): String? = getWlan0Mac(device)?.replace(":", "")

    @JvmStatic
    fun groupMacNoColon(device: CombinedDevice): String? = getGroupMacNoColon(device)

    @JvmStatic
    fun getWlan0Mac(device: CombinedDevice): String? =
        device.getWlanMac()?.takeIf { it.isNotBlank() }

    @JvmStatic
    fun getMacLowercase(device: CombinedDevice): String? = getWlan0Mac(device)?.lowercase(Locale.ROOT)

    @JvmStatic
    fun macLowercase(device: CombinedDevice): String? = getMacLowercase(device)

    /** The port under which the group lists this device (online_devices_v2). */
    @JvmStatic
    fun getPort2(device: CombinedDevice): String? {
        val id = getGroupMacNoColon(device) ?: return null
        return device.getGroupInfoResponse()?.groupInfo?.onlineDevicesV2
            ?.firstOrNull { id.equals(it.id, ignoreCase = true) }?.port
    }

    @JvmStatic
    fun getPort(device: CombinedDevice): String? = getPort2(device)

    @JvmStatic
    fun getBarPort(device: CombinedDevice): String? = getPort2(device)

    @JvmStatic
    fun protocolOf(device: CombinedDevice): String? = getPort2(device)

    @JvmStatic
    fun tryImpatientlyPort2(device: CombinedDevice): String? = getPort2(device)

    /** A speaker whose OS version changed since the last one seen has news to show. */
    @JvmStatic
    fun hasWhatIsNew(device: CombinedDevice): Boolean {
        val previous = device.getPrevOneOsVersion()
        return !previous.isNullOrBlank() && previous != device.getOneOsVersion()
    }

    @JvmStatic
    fun hasNoGroupId(device: CombinedDevice): Boolean =
        device.getGroupInfoResponse()?.groupInfo?.groupInfo?.group?.id.isNullOrBlank()

    /** The group owner. */
    @JvmStatic
    fun isMasterDevice(device: BaseDevice<*, *, *, *, *, *>): Boolean = when (device) {
        is CombinedDevice -> device.getGroupRole() == OneRole.GO
        is PartyLightDevice -> device.isMasterDevice()
        else -> false
    }

    /** The device that holds the group info that lists this device. */
    @JvmStatic
    fun findGroupDevice(device: CombinedDevice): CombinedDevice? {
        val id = getGroupMacNoColon(device) ?: return null
        return DeviceStore.getCombinedDevices().firstOrNull { other ->
            other.getGroupInfoResponse()?.groupInfo?.onlineDevices?.any { id.equals(it, ignoreCase = true) } == true
        }
    }

    @JvmStatic
    fun getOnecastName(device: CombinedDevice): String? = device.getDeviceName()

    @JvmStatic
    fun getOnecastGroupName(device: CombinedDevice): String? =
        device.getGroupInfoResponse()?.groupInfo?.groupInfo?.group?.name

    /** The status of the Wi-Fi item says a new firmware is there ("1"). */
    @JvmStatic
    fun isUpdateAvailable(device: CombinedDevice): Boolean =
        device.getWiFiDevice()?.getDeviceItem()?.devStatus?.VersionUpdate == "1"

    @JvmStatic
    fun getNightListeningGuideKey(device: CombinedDevice): String = "night_listening_guide_${device.uuid}"

    /** The store's current instance of the device. */
    @JvmStatic
    fun getDeviceKey(device: BaseDevice<*, *, *, *, *, *>): BaseDevice<*, *, *, *, *, *>? =
        device.uuid?.let { DeviceStore.findByUuid(it) }

    @JvmStatic
    fun getStereoMode(device: CalvoLinDevice): CalvoLinDevice? = findStereoPartner(device)

    @JvmStatic
    fun getDeviceName(device: BaseDevice<*, *, *, *, *, *>): String? = device.getDisplayName()

    @JvmStatic
    fun getDisplayNameOrEmpty(device: BaseDevice<*, *, *, *, *, *>): String = device.getDisplayName().orEmpty()

    /**
     * The URL without the model part after the last '-' of its last path segment.
     */
    @JvmStatic
    fun stripModelSuffix(url: String): String {
        val slash = url.lastIndexOf('/')
        val dash = url.lastIndexOf('-')
        return if (dash > slash) url.substring(0, dash) else url
    }

    @JvmStatic
    fun hasConnectPermissionForChromecast(context: Context): Boolean =
        android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S ||
            androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) ==
            android.content.pm.PackageManager.PERMISSION_GRANTED

    /**
     * The battery byte of a party light advertisement (two hex digits): the top bit is the
     * charging flag, the low seven bits the level.
     */
    @JvmStatic
    fun applyBatteryHex(builder: PartyLightBTDevice.Builder, hex: String) {
        val value = hex.toIntOrNull(16) ?: return
        builder.charging = (value shr 7) and 0x01
        builder.batteryLv = value and 0x7F
    }

    /** The battery byte of a CalvoLin advertisement, read as the party light's: charging flag and level. */
    fun V4BTDevice.Builder.applyBatteryHexV4(hex: String) {
        val value = hex.toIntOrNull(16) ?: return
        charging = (value shr 7) and 0x01
        batteryLv = value and 0x7F
    }
}
