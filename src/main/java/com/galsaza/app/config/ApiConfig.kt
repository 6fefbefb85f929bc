/*
 * Holds the four nullable API identity strings. equals and hashCode compare all four by value, so
 * two configs with the same strings are interchangeable as map keys. toString prints one line per
 * field.
 */
package com.galsaza.app.config

class ApiConfig(val xApiKey:String?,
                val userId:String?,
                val appId:String?,
                val appMajorVersion:String?) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiConfig) return false

        if (xApiKey != other.xApiKey) return false
        if (userId != other.userId) return false
        if (appId != other.appId) return false
        if (appMajorVersion != other.appMajorVersion) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields count as 0. When all four fields are null, the hash is 0.
        var result = xApiKey?.hashCode() ?: 0
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (appId?.hashCode() ?: 0)
        result = 31 * result + (appMajorVersion?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "xApiKey[$xApiKey]\n" +
                "userId[$userId]\n" +
                "appId[$appId]\n" +
                "appMajorVersion[$appMajorVersion]"
    }

}
