/*
 * Identifies a group by an id and a fingerprint string, both nullable and filled by Gson.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class MultiroomGroupObject(
    @SerializedName("group_id")
    var groupId:String? = null,
    @SerializedName("group_fingerprint")
    var groupFingerprint:String? = null
)
