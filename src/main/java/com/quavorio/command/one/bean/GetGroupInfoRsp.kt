package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

/**
 * The group info of a reply or notification, with the reply's error code (0 on success, -1
 * otherwise).
 */
class GetGroupInfoRsp : GetGroupInfo() {
    @SerializedName("error_code")
    var errorCode: Int? = null
}
