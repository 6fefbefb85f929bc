/*
 * Background thread that sends one UDP message to a given host and port, then waits for a single
 * reply and logs it as text. The socket is opened and closed inside run. I/O failures are printed
 * rather than thrown, so the caller never sees them.
 */
package com.galsaza.utils.device

import logging.AppLogger
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

class UdpClientThread(private val dstAddress: String, private val dstPort: Int, private val message: String) :
    Thread() {
    private var socket: DatagramSocket? = null
    private var address: InetAddress? = null
    override fun run() {
        try {
            socket = DatagramSocket()
            address = InetAddress.getByName(dstAddress)
            val buf = ByteArray(256)
            // 发送数据
            val data = message.toByteArray()
            val packet = DatagramPacket(data, data.size, address, dstPort)
            socket!!.send(packet)
            // 接收服务器响应
            val response = DatagramPacket(buf, buf.size)
            // Blocks with no timeout until a reply arrives. A reply longer than 256 bytes is
            // truncated to fit the buffer.
            socket!!.receive(response)
            AppLogger.log("Device", "UdpClientThread:run:response=" + String(response.data, 0, response.length))

        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (socket != null) {
                socket!!.close()
            }
        }
    }

}
