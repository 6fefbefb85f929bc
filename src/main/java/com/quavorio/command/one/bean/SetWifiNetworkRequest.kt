/*
 * Gson-mapped request carrying Wi-Fi join settings, where every field is optional and only the
 * OOBE_encryption flag starts with a value (false).
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class SetWifiNetworkRequest(
	@SerializedName("ssid") val ssid: String? = null,
	@SerializedName("pass") val pass: String? = null,
	@SerializedName("password") val password: String? = null,
	@SerializedName("auth") val auth: String? = null,
	@SerializedName("encry") val encry: String? = null,
	@SerializedName("identify") val identify: String? = null,
	@SerializedName("os") val os: String? = null,
	@SerializedName("OOBE_encryption") val oobeEncryption: Boolean? = false
) {
	/**
	 * Both secret fields print as *** when set and as null when absent, so logs show whether a
	 * password was given without showing it.
	 */
	override fun toString() =
		"ssid[$ssid]\npass[${pass?.let { "***" }}]\npassword[${password?.let { "***" }}]\nauth[$auth]\nencry[$encry]\nidentify[$identify]\nos[$os]\noobeEncryption[$oobeEncryption]\n"
}
