package app.command

import com.google.gson.annotations.SerializedName

/** The client id, client credential and device id that setSecret hands to the device. */
data class SetSecretParams(
    @SerializedName("client_id")
    val clientId: String,
    @SerializedName("client_credential")
    val clientCredential: String,
    @SerializedName("device_id")
    val deviceId: String,
)
