/*
 * Captures audio from a USB audio device into a PCM cache file and, on stop, returns that file's
 * path with a 44-byte WAV header built to match. startRecording finds, authorises and opens the
 * device, reads its UAC1 format, switches its alternate setting and starts isochronous transfer
 * with this object as the callback. Each chunk from onDataReceived goes through a SharedFlow to
 * one coroutine, which may keep only two channels and then appends the chunk to the file.
 * stopRecording waits for that coroutine to end, stops transfer and derives the header from the
 * file length and the shared audioFormat. The recording flag keeps start and stop paired.
 */
package com.quavorio.partyband.output

import com.blankj.utilcode.util.Utils
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.libusb.LibUsb
import com.quavorio.libusb.UACAudioFormatInfo
import com.quavorio.libusb.USBCommunication
import com.quavorio.log.DebugLog
import java.io.File
import java.io.RandomAccessFile
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class ThisPhoneRecorder(
    private val device: PartyBandDevice?, private val usbAttachChangedListener: ((Boolean) -> Unit)?) : CoroutineScope, LibUsb.DataCallback {

    /**
     * An IO scope that backs coroutineContext, so launch and cancel on this object run in it.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private val cacheFilePath = Utils.getApp().getCacheDir().absolutePath + File.separator + "audio_record_cache.pcm"
    private var recording = false
    private var file: RandomAccessFile? = null
    private var job: Job? = null

    /**
     * Decouples the USB callback from file writes: no replay and up to 1024 buffered chunks. When
     * the buffer is full, new chunks are dropped instead of blocking the callback.
     */
    private val dataFlow = MutableSharedFlow<ByteArray>(
        replay = 0,
        extraBufferCapacity = 1024,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )

    private var streamState = 4

    private var audioFormat: UACAudioFormatInfo? = null
    private var trioSeparateChannel: Boolean = false


    /**
     * On any attach or detach, recording is stopped first (its result is discarded) and then the
     * caller's listener is told whether the device is connected.
     */
    private val usb =
        USBCommunication(Utils.getApp(), device?.deviceId ?: "", device?.btDevice?.getVendorId() ?: "", 2, 0x81,
            isoPackNum = 10, isoTransferNum = 20,
            attachChangedListener = { connected ->
                stopRecording()

                usbAttachChangedListener?.invoke(connected)
            })

    private var maxRetries = 2
    private var lastErrorCode = -1

    /**
     * Cancelling the scope at the end means later launches do not run, so the object cannot be
     * reused after this.
     */
    fun release() {
        stopRecording()

        usb.release()

        cancel()
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Refused while recording, because shouldSplitChannels reads this flag for every chunk and
     * again when the header is built at stop.
     */
    fun setTrioSeparateChannel(target: Boolean) {
        if (recording) {
            DebugLog.error(TAG, "recording. Modifying the value of trioSeparateChannel is not allowed.now is $trioSeparateChannel. target is $target")
            return
        }
        trioSeparateChannel = target
    }

    /**
     * Each setup step returns false on failure, in this order: find, permission, open, format, alt
     * setting, iso transfer. It also returns false when a recording is already running.
     */
    suspend fun startRecording(): Boolean {
        DebugLog.info(TAG, "startRecording")

        if (recording) {
            return false
        }

        if (!usb.findUsbDevice()) {
            DebugLog.info(TAG, "can not find usb device.")
            return false
        }

        if (!usb.checkAndRequestPermission()) {
            DebugLog.info(TAG, "usb permission deni.")
            return false
        }

        if (!usb.openDevice()) {
            DebugLog.info(TAG, "open usb device fail.")
            return false
        }

        (usb.getUAC1AudioFormatInfo() ?: let {
            DebugLog.info(TAG, "get device audio format info fail.")
            return false
        }).also {
            audioFormat = it
        }

        if (!usb.switchAlternateSetting(1)) {
            DebugLog.info(TAG, "switch alt setting fail.")
            return false
        }

        if (!usb.startIsoTransfer(this)) {
            DebugLog.info(TAG, "start iso transfer fail.")
            return false
        }

        launchReadPcmDataJob()

        // Set only after every step has succeeded, so a failed start leaves stopRecording
        // returning null.
        recording = true

        return true
    }

    fun stopRecording(): ThisPhoneRecordResult? {
        if (!recording) {
            return null
        }

        recording = false

        // Waits for the collector to finish, so the file length read for the header no longer
        // changes and no write follows close. This blocks the calling thread until then.
        runBlocking { job?.cancelAndJoin() }

        usb.switchAlternateSetting(0)
        usb.stopIsoTransfer()

        // The header is returned alongside the path and is not written into the cache file. An
        // empty file or an unknown format yields null.
        return try {
            val wavHeader = buildWavHeader() ?: throw Exception("wav header is null.")

            ThisPhoneRecordResult(
                cacheFilePath,
                wavHeader
            )
        } catch (e: Exception) {
            DebugLog.error(TAG, "record fail. $e")
            null
        } finally {
            // Closes the file whether the header was built or not.
            file?.close()
        }
    }

    override fun onDataReceived(data: ByteArray?) {
        data?.also {
            // The Boolean from tryEmit is ignored, so a chunk refused by a full buffer is lost.
            dataFlow.tryEmit(it)
        }
    }

    private fun launchReadPcmDataJob() {
        job?.cancel()

        job = launch {
            // Deleting first matters because "rw" mode does not truncate, so an older, longer file
            // would leave stale bytes past the new data.
            File(cacheFilePath).delete()

            file?.close()
            file = RandomAccessFile(cacheFilePath, "rw")

            // A SharedFlow never completes, so this loop ends only when the job is cancelled.
            dataFlow.collect {
                processPcmData(it).also { bytes ->
                    file?.write(bytes)
                }
            }
        }
    }

    /**
     * True for a Trio with trioSeparateChannel off, or for a Solo, as long as the format has at
     * least 4 channels. With no format it is false.
     */
    private fun shouldSplitChannels(): Boolean {
        return audioFormat?.let {
            val channels = it.channels
            (device?.isTrio == true && !trioSeparateChannel && channels >= 4) ||
                (device?.isSolo == true && channels >= 4)
        } ?: false
    }

    private fun processPcmData(data: ByteArray): ByteArray {
        return audioFormat?.let {
            if (shouldSplitChannels()) {
                //分离通道
                val oneChannelBytesSize = it.channels * (it.bitResolution / 8)
                // A chunk that is not a whole number of frames is returned unchanged, from
                // processPcmData itself through the non-local return.
                if (data.size % oneChannelBytesSize != 0) {
                    DebugLog.error(TAG, "processPcmData fail, data is incomplete. size is ${data.size}")
                    return data
                }

                // With 4 channels of 16 bits, a frame is 8 bytes and 4 of them are kept, so a
                // 480-byte chunk of 60 frames becomes 240 bytes.
                val keptBytesSize = 2 * (it.bitResolution / 8)
                val pcm = ByteArray(data.size / oneChannelBytesSize * keptBytesSize)
                var count = 0
                // Each frame keeps only its first two samples. With 4 channels of 24 bits a frame is
                // 12 bytes, so channels one and two are kept. The output matches the 2 channels
                // in the header.
                for (i in 0..data.lastIndex step oneChannelBytesSize) {
                    data.copyInto(pcm, count, i, i + keptBytesSize)
                    count += keptBytesSize
                }

                pcm
            } else {
                data
            }

        } ?: data
    }

    private fun buildWavHeader(): ByteArray? {
        // A missing file counts as zero length. Either zero length or no audioFormat makes the
        // result null.
        val dataSize = (file?.length() ?: 0L)
        if (dataSize <= 0L) {
            DebugLog.error(TAG, "pcm data is empty.")
            return null
        }

        return audioFormat?.let { pcmInfo ->
            val outputChannelsCount = if (shouldSplitChannels()) {
                // Matches the two channels that processPcmData keeps when it splits.
                2
            } else {
                pcmInfo.channels
            }

            createWavHeader(pcmInfo.sampleRate, outputChannelsCount, pcmInfo.bitResolution, dataSize)
        }
    }


    companion object {
        private const val TAG = "ThisPhoneRecorder"

        /**
         * Writes all fields little-endian, keeping only the low 32 bits of each size. For 48000
         * Hz, 2 channels and 16 bits, byteRate is 192000 and blockAlign is 4, and a 1,920,000-byte
         * file gives a ChunkSize of 1,920,036. NumChannels and BitsPerSample take only their low
         * byte.
         */
        fun createWavHeader(sampleRate: Int, channels: Int, bitsPerSample: Int, pcmFileSize: Long): ByteArray {
            // The size after the first 8 bytes: the 36 remaining header bytes plus the PCM data.
            val riffChunkSize = pcmFileSize + 44 - 8
            val subChunk2Size = pcmFileSize
            val byteRate = sampleRate * channels * bitsPerSample / 8
            val blockAlign = (channels * bitsPerSample / 8).toShort()

            return byteArrayOf(
                // ChunkID: "RIFF"
                'R'.code.toByte(), 'I'.code.toByte(), 'F'.code.toByte(), 'F'.code.toByte(),
                // ChunkSize
                (riffChunkSize and 0xFF).toByte(), ((riffChunkSize shr 8) and 0xFF).toByte(),
                ((riffChunkSize shr 16) and 0xFF).toByte(), ((riffChunkSize shr 24) and 0xFF).toByte(),
                // Format: "WAVE"
                'W'.code.toByte(), 'A'.code.toByte(), 'V'.code.toByte(), 'E'.code.toByte(),

                // Subchunk1ID: "fmt "
                'f'.code.toByte(), 'm'.code.toByte(), 't'.code.toByte(), ' '.code.toByte(),
                // Subchunk1Size (16 for PCM)
                0x10, 0x00, 0x00, 0x00,
                // AudioFormat (1 for PCM)
                0x01, 0x00,
                // NumChannels
                channels.toByte(), 0x00,
                // SampleRate
                (sampleRate and 0xFF).toByte(), ((sampleRate shr 8) and 0xFF).toByte(),
                ((sampleRate shr 16) and 0xFF).toByte(), ((sampleRate shr 24) and 0xFF).toByte(),
                // ByteRate
                (byteRate and 0xFF).toByte(), ((byteRate shr 8) and 0xFF).toByte(),
                ((byteRate shr 16) and 0xFF).toByte(), ((byteRate shr 24) and 0xFF).toByte(),
                // BlockAlign
                (blockAlign.toInt() and 0xFF).toByte(), ((blockAlign.toInt() shr 8) and 0xFF).toByte(),
                // BitsPerSample
                bitsPerSample.toByte(), 0x00,

                // Subchunk2ID: "data"
                'd'.code.toByte(), 'a'.code.toByte(), 't'.code.toByte(), 'a'.code.toByte(),
                // Subchunk2Size (pcmFileSize)
                (subChunk2Size and 0xFF).toByte(), ((subChunk2Size shr 8) and 0xFF).toByte(),
                ((subChunk2Size shr 16) and 0xFF).toByte(), ((subChunk2Size shr 24) and 0xFF).toByte()
            )
        }
    }


}
