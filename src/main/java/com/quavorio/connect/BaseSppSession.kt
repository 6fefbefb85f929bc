/*
 * Runs one Bluetooth Classic RFCOMM session to the device at macAddress, using the standard Serial
 * Port Profile UUID. connect moves status from DISCONNECTED to CONNECTING under statusLock,
 * notifies listeners, and posts a ConnectThread to the shared executor. ConnectThread opens the
 * socket and, if the session is still CONNECTING, switches to CONNECTED and posts a
 * ConnectedThread. ConnectedThread reads in a loop, handing each chunk to listeners as raw bytes
 * and, when PacketFactory parses it, as a command. write and disconnect also run their socket work
 * on the executor, and status is changed under statusLock while listener callbacks are made
 * outside it.
 */
package com.quavorio.connect

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Context
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.LazyLog
import ble.bytes.HexUtils
import app.device.listener.ConnectionListener
import app.device.listener.DeviceCommandListener
import protocol.packet.PacketFactory
import app.dfu.response.BaseRsp
import app.thread.AppUtils
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One session per device; the outer device object is what command listeners receive, while status
 * listeners receive this session.
 */
open class BaseSppSession(
    val macAddress: String?, private val device: BaseBTDevice<*, *>
) {
    // Standard Serial Port Profile UUID
    private val sppUuid: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    /**
     * Kept so disconnect can cancel a connect attempt that is still running; it is replaced on
     * each connect.
     */
    private var connectThread: ConnectThread? = null
    /**
     * Set only inside statusLock, at the same moment status becomes CONNECTED, so a write accepted
     * after that point finds it.
     */
    private var connectedThread: ConnectedThread? = null

    /**
     * Volatile because the worker runnables read it without the lock, for example the read loop's
     * while condition.
     */
    @Volatile
    var status: EnumConnectionStatus = EnumConnectionStatus.DISCONNECTED
        private set
    /**
     * Guards every status transition so that two callers cannot both pass the DISCONNECTED check
     * in connect.
     */
    private val statusLock = Any()

    val isConnected: Boolean
        get() = EnumConnectionStatus.CONNECTED == status
    val isConnecting: Boolean
        get() = EnumConnectionStatus.CONNECTING == status
    val isDisconnected: Boolean
        get() = EnumConnectionStatus.DISCONNECTED == status

    /**
     * Copy-on-write so the executor threads can iterate during notification while other threads
     * add or remove listeners.
     */
    private val listeners = CopyOnWriteArrayList<ConnectionListener>()

    fun addListener(listener: ConnectionListener) {
        // Registering the same listener twice has no effect, so it is never called twice per
        // event.
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: ConnectionListener) {
        listeners.remove(listener)
    }

    /**
     * Only listeners that also implement DeviceCommandListener get parsed commands; plain
     * ConnectionListeners see only status and bytes.
     */
    private fun notifyCommandListeners(list: List<ConnectionListener>, sppCommand: BaseRsp) {
        for (l in list) {
            if (l is DeviceCommandListener) {
                l.onCommandReceived(device, sppCommand)
            }
        }
    }

    private fun notifyStatusListeners(
        list: List<ConnectionListener>, newStatus: EnumConnectionStatus

    ) {
        for (l in list) {
            l.onConnectionStatusChanged(newStatus, this)
        }
    }

    private fun notifyBytesListeners(list: List<ConnectionListener>, bytes: ByteArray) {
        for (l in list) {
            l.onBytesReceived(bytes)
        }
    }

    /**
     * Returns true without doing anything when the session is already CONNECTING or CONNECTED. The
     * return inside synchronized leaves connect itself, since synchronized is inline.
     */
    fun connect(context: Context): Boolean {
        val newStatus = synchronized(statusLock) {
            if (!isDisconnected) {
                LazyLog.debug("BaseSppSession") { "[" + macAddress + "] " + "connect() >>> not in disconnected state" }
                return true
            }
            DebugLog.debug("BaseSppSession", "set state to CONNECTING")
            status = EnumConnectionStatus.CONNECTING
            status
        }
        // Listeners are called after the lock is released, so a callback that calls back into the
        // session does not run while holding statusLock.
        notifyStatusListeners(listeners, newStatus)

        LazyLog.debug("BaseSppSession") { "[" + macAddress + "] " + "connect() >>> try to post connect job" }
        if (!preparePostConnect(context)) {
            LazyLog.error("BaseSppSession") { "[" + macAddress + "] " + "connect() >>> post connect job fail" }
            // On a setup failure, listeners see CONNECTING followed by DISCONNECTED, and the
            // caller gets false.
            disconnect()
            return false
        }
        LazyLog.info("BaseSppSession") { "[" + macAddress + "] " + "connect() >>> post connect job suc" }
        return true
    }

    /**
     * Does nothing if already DISCONNECTED. Otherwise it sets DISCONNECTED and notifies once
     * before the sockets are closed on the executor.
     */
    fun disconnect() {

        val newStatus = synchronized(statusLock) {
            if (isDisconnected) {
                LazyLog.debug("BaseSppSession") { "[" + macAddress + "] " + "disconnect() >>> already in disconnected state" }
                return
            }
            DebugLog.debug("BaseSppSession", "disconnect called, set state to disconnected")
            status = EnumConnectionStatus.DISCONNECTED
            status
        }
        notifyStatusListeners(listeners, newStatus)

        LazyLog.info("BaseSppSession") { "[" + macAddress + "] " + "disconnect() >>> post disconnected job" }
        AppUtils.executor().execute {
            // Passing false suppresses a second DISCONNECTED notification, since the status was
            // already announced above.
            connectThread?.cancel(false)
            connectedThread?.cancel(false)
        }
    }

    /**
     * True only means the write was queued. The actual send happens later on the executor and can
     * still fail there.
     */
    fun write(bytes: ByteArray): Boolean {
        synchronized(statusLock) {
            if (!isConnected) {
                LazyLog.warn("BaseSppSession") { "[" + macAddress + "] " + "write() >>> not in connected state" }
                return false
            }
        }
        // If connectedThread is null at run time, the safe call makes the write a silent no-op.
        AppUtils.executor().execute { connectedThread?.write(bytes) }
        return true
    }

    private fun preparePostConnect(context: Context): Boolean {
        // Both null and blank addresses are rejected, and connect then turns this into a
        // disconnect.
        if (macAddress.isNullOrBlank()) {
            LazyLog.error("BaseSppSession") { "[" + macAddress + "] " + "preparePostConnect() >>> invalid MAC address" }
            return false
        }

        val adapter = Tools.getBluetoothAdapter(context)
        if (adapter == null) {
            LazyLog.error("BaseSppSession") { "[" + macAddress + "] " + "preparePostConnect() >>> can't get BluetoothAdapter" }
            return false
        }

        val bluetoothDevice = adapter.getRemoteDevice(macAddress)
        if (bluetoothDevice == null) {
            LazyLog.error("BaseSppSession") { "[" + macAddress + "] " + "preparePostConnect() >>> can't get BluetoothDevice" }
            return false
        }

        connectThread = ConnectThread(bluetoothDevice)
        // The connect attempt runs off the caller's thread because the socket connect blocks.
        AppUtils.executor().execute(connectThread!!)

        LazyLog.info("BaseSppSession") { "[" + macAddress + "] " + "preparePostConnect() >>> post connect job" }
        return true
    }

    /**
     * Owns the socket until startConnected hands it to a ConnectedThread.
     */
    private inner class ConnectThread(private val device: BluetoothDevice) : Runnable {
        private var socket: BluetoothSocket? = null

        @SuppressLint("MissingPermission")
        private fun createSocket(): Boolean {
            // disconnect may have run between posting this job and its start, so no socket is
            // created in that case.
            if (isDisconnected) {
                LazyLog.debug("BaseSppSession") { "[" + this@BaseSppSession.macAddress + "] " + "create() >>> already in disconnected state " }
                return false
            }
            try {
                val newSocket = device.createRfcommSocketToServiceRecord(sppUuid)
                if (newSocket == null) {
                    LazyLog.error("BaseSppSession") { "[" + this@BaseSppSession.macAddress + "] " + "create() >>> fail to create RfComm Socket" }
                    // cancel(true) both closes any socket and announces DISCONNECTED, so each
                    // failure branch leaves the session reset.
                    cancel(true)
                    return false
                } else {
                    socket = newSocket
                }
                if (!newSocket.isConnected) {
                    LazyLog.debug("BaseSppSession") { "[" + this@BaseSppSession.macAddress + "] " + "create() >>> try to connect socket" }
                    try {
                        // Blocks until the link is up or fails; an IOException here ends the
                        // attempt.
                        newSocket.connect()
                    } catch (e: IOException) {
                        LazyLog.error("BaseSppSession") { "[" + this@BaseSppSession.macAddress + "] " + "create() >>> exception while connecting socket:$e" }
                        cancel(true)
                        return false
                    }
                }
                LazyLog.info("BaseSppSession") { "[" + this@BaseSppSession.macAddress + "] " + "create() >>> connect socket success" }
                return true
            } catch (e: IOException) {
                LazyLog.error("BaseSppSession") { "[" + this@BaseSppSession.macAddress + "] " + "create() >>> exception while creating RfComm socket:$e" }
                cancel(true)
                return false
            }
        }

        private fun startConnected() {
            // Re-checked because disconnect can run while connect() was blocking. In that case the
            // status is no longer CONNECTING and no reader is started.
            if (!isConnecting) {
                LazyLog.debug("BaseSppSession") { "[" + this@BaseSppSession.macAddress + "] " + "onCreated() >>> not in connecting state [" + status + "]" }
                return
            }
            val connectedSocket = socket
            if (connectedSocket == null) {
                LazyLog.warn("BaseSppSession") { "[" + this@BaseSppSession.macAddress + "] " + "onCreated() >>> empty socket instance" }
                return
            }

            LazyLog.info("BaseSppSession") { "[" + this@BaseSppSession.macAddress + "] " + "onCreated() >>> post connected job" }

            val iStream = connectedSocket.inputStream
            val oStream = connectedSocket.outputStream
            val newConnectedThread = ConnectedThread(connectedSocket, iStream, oStream)
            // The status change, the connectedThread assignment and the posting of the reader
            // happen under one lock. This way a write that sees CONNECTED also sees the new
            // thread.
            val newStatus: EnumConnectionStatus = synchronized(statusLock) {
                DebugLog.debug("BaseSppSession", "set state to CONNECTED")
                status = EnumConnectionStatus.CONNECTED
                connectedThread = newConnectedThread
                AppUtils.executor().execute(newConnectedThread)
                status
            }

            notifyStatusListeners(listeners, newStatus)
        }

        /**
         * Always forces DISCONNECTED, whatever the current status. _notify chooses whether
         * listeners hear about it.
         */
        fun cancel(_notify: Boolean) {
            val newStatus: EnumConnectionStatus = synchronized(statusLock) {
                DebugLog.debug("BaseSppSession", "cancel called, set state to disconnected")
                status = EnumConnectionStatus.DISCONNECTED
                status
            }

            if (_notify) {
                notifyStatusListeners(listeners, newStatus)
            }

            LazyLog.debug("BaseSppSession") { "[" + this@BaseSppSession.macAddress + "] " + "cancel() >>> try to close socket" }

            // Close errors are swallowed so the reference is still cleared afterwards.
            runCatching {
                socket?.close()
            }
            socket = null
        }

        override fun run() {
            if (createSocket()) {
                startConnected()
            }
        }
    }

    /**
     * Reads incoming data and performs queued writes for one connected socket.
     */
    private inner class ConnectedThread(
        private val socket: BluetoothSocket,
        private val iStream: InputStream,
        private val oStream: OutputStream
    ) : Runnable {
        /**
         * Reused for every read, so one read delivers at most 1024 bytes, and a longer message
         * arrives as several chunks.
         */
        private val buffer: ByteArray = ByteArray(1024)

        fun cancel(_notify: Boolean) {
            val newStatus: EnumConnectionStatus = synchronized(statusLock) {
                DebugLog.debug("BaseSppSession", "cancel called, set state to disconnected")
                status = EnumConnectionStatus.DISCONNECTED
                status
            }

            if (_notify) {
                notifyStatusListeners(listeners, newStatus)
            }

            LazyLog.info("BaseSppSession") { "[" + this@BaseSppSession.macAddress + "] " + "cancel() >>> close socket and streams" }
            runCatching {
                iStream.close()
            }
            runCatching {
                oStream.close()
            }
            runCatching {
                socket.close()
            }
        }

        fun write(bytes: ByteArray) {
            // Re-checked on the executor thread because the session may have dropped after the
            // public write accepted the call.
            if (!isConnected) {
                LazyLog.debug("BaseSppSession") { "[" + this@BaseSppSession.macAddress + "] " + "write() >>> not in connected state" }
                return
            }
            try {
                oStream.write(bytes)
                oStream.flush()
                LazyLog.info("BaseSppSession") { "write() >>> wrote[" + HexUtils.toHexString(bytes) + "]" }
            } catch (e: Exception) {
                LazyLog.error("BaseSppSession") { "[" + this@BaseSppSession.macAddress + "] " + "write() >>> exception while writing or flushing bytes to oStream:$e" }
                // A failed write or flush tears the session down and notifies listeners.
                cancel(true)
            }
        }

        override fun run() {
            var bytesNum: Int
            // The loop ends after a status change followed by the next read returning, or when a
            // read throws.
            while (isConnected) {
                try {
                    bytesNum = iStream.read(buffer)
                } catch (e: IOException) {
                    LazyLog.error("BaseSppSession") { "[" + this@BaseSppSession.macAddress + "] " + "ConnectedRunnable.run() >>> exception while reading bytes from iStream:$e" }
                    cancel(true)
                    return
                }

                // A read result of zero or less (-1 at end of stream) is not dispatched, and the
                // loop simply tries again while connected.
                if (bytesNum > 0) {
                    // The chunk is copied to an array of exactly the bytes read, e.g. a read of 7
                    // gives a 7-byte array, so listeners do not share the reused buffer.
                    val bytes = ByteArray(bytesNum)
                    System.arraycopy(buffer, 0, bytes, 0, bytesNum)

                    notifyBytesListeners(listeners, bytes)

                    LazyLog.debug("BaseSppSession") { "[" + this@BaseSppSession.macAddress + "] " + "received command: " + HexUtils.toHexString(bytes) }

                    // Each chunk is parsed on its own. A null result means it was not a recognised
                    // packet, and only the raw-bytes callback fires.
                    val sppCommand = PacketFactory.create(bytes)
                    if (sppCommand != null) {
                        notifyCommandListeners(listeners, sppCommand)
                    }
                }
            }
        }
    }

    companion object
}
