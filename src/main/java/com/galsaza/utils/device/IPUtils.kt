/*
 * Network helpers: a TCP reachability probe on port 443 and a check that a target is on the same
 * subnet as the Wi-Fi interface. The subnet check turns the device's Wi-Fi IP, the target IP and
 * the Wi-Fi netmask into 32-bit ints. It then compares the masked values as unsigned longs.
 */
package com.galsaza.utils.device

import com.blankj.utilcode.util.NetworkUtils
import java.io.IOException
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

object IPUtils {

    // IP正则表达式（延迟初始化）
    private val ipRegex: Regex by lazy { Regex("(\\d+\\.){3}\\d+") }

    /**
     * 判断指定IP地址是否可达
     */
    @JvmStatic
    @Throws(IOException::class)
    fun isReachable(ip: String): Boolean {
        val socket = Socket()
        return try {
            // 设置连接超时和读写超时
            socket.soTimeout = 5000
            // Connect and read both time out after 5000 ms. Any failure, including an unresolvable
            // host, yields false.
            socket.connect(InetSocketAddress(ip, 443), 5000)
            socket.isConnected
        } catch (e: Exception) {
            false
        } finally {
            socket.close()
        }
    }


    /**
     * 获取用作子网掩码的地址值，为0时取255.255.255.0
     */
    private fun getGatewayAddress(): Int {
        return BigInteger(InetAddress.getByName(NetworkUtils.getNetMaskByWifi()).address).toInt()
            .takeIf { it != 0 } ?: -0x100
    }

    /**
     * 判断目标IP是否与本机IP在同一网段
     */
    @JvmStatic
    fun isInSameSubnet(targetIp: String): Boolean {
        return isSameSubnet(
            ip1 = NetworkUtils.getIpAddressByWifi()!!,
            ip2 = targetIp,
            netMaskInt = getGatewayAddress()
        )
    }


    private fun isSameSubnet(ip1: String, ip2: String, netMaskInt: Int): Boolean {
        val ip1Int = BigInteger(InetAddress.getByName(ip1).address).toInt()
        val ip2Int = BigInteger(InetAddress.getByName(ip2).address).toInt()
        return (Integer.toUnsignedLong(ip1Int) and    // 转换为无符号long避免符号问题
                Integer.toUnsignedLong(netMaskInt) ) ==
                (Integer.toUnsignedLong(ip2Int) and
                        Integer.toUnsignedLong(netMaskInt))
    }
}
