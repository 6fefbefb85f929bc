/*
 * Serializable cache record tying an IP address to a device's uuid, UPnP uuid, security value,
 * boot id and service name.
 */
package com.galsaza.model

import java.io.Serializable

data class IPCacheItem(
    val ip: String,
    val uuid: String,
    val upnp_uuid: String,
    val security: String,
    val bootId: String = "",
    var serviceName: String = "",
) : Serializable {
    /**
     * Compares all six fields, so two records that differ only in serviceName are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is IPCacheItem) {
            return false
        }
        if (ip != other.ip) return false;
        if (uuid != other.uuid) return false;
        if (upnp_uuid != other.upnp_uuid) return false;
        if (security != other.security) return false;
        if (bootId != other.bootId) return false;
        if (serviceName != other.serviceName) return false;

        return true
    }

    /**
     * Mixes all six field hashes with the multiplier 31. serviceName is mutable and part of the
     * hash, so changing it while the item is a hash-set member or map key makes it unfindable.
     */
    override fun hashCode(): Int {
        var result = ip.hashCode()
        result = 31 * result + uuid.hashCode()
        result = 31 * result + upnp_uuid.hashCode()
        result = 31 * result + security.hashCode()
        result = 31 * result + bootId.hashCode()
        result = 31 * result + serviceName.hashCode()
        return result
    }

    override fun toString(): String {
        return "[ip:$ip,uuid:$uuid,upnp_uuid:$upnp_uuid,security:$security,bootId:$bootId,serviceName:$serviceName]"
    }
}
