package com.brivitro.zbox.sso.utils

import java.net.Inet4Address
import java.net.NetworkInterface

/** The device's network addresses as the sign-in bridge reports them ("" when there is none). */
object DeviceInfo2 {

    /** The hardware address of the Wi-Fi interface (wlan0), as "aa:bb:cc:dd:ee:ff". */
    @JvmStatic
    fun getMacAddress(): String {
        val wlan = runCatching { NetworkInterface.getByName("wlan0") }.getOrNull() ?: return ""
        val bytes = wlan.hardwareAddress ?: return ""
        return bytes.joinToString(":") { String.format("%02x", it) }
    }

    /** The first IPv4 address of an interface that is up and not the loopback. */
    @JvmStatic
    fun getIpAddress(): String {
        val interfaces = runCatching { NetworkInterface.getNetworkInterfaces() }.getOrNull() ?: return ""
        for (nif in interfaces) {
            if (!nif.isUp || nif.isLoopback) continue
            for (address in nif.inetAddresses) {
                if (address is Inet4Address && !address.isLoopbackAddress) return address.hostAddress ?: ""
            }
        }
        return ""
    }
}
