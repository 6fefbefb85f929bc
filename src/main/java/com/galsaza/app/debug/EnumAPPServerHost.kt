/*
 * Lists the three app storage server environments, each with a short key and a base URL.
 */
package com.galsaza.app.debug

/**
 * id defaults to the hash of the URL string, so it changes whenever the URL changes.
 */
enum class EnumAPPServerHost( val key: String,  val value: String, val id: Int = value.hashCode()) {

    PROD("prod","https://appstorage.cloud.example"),

    STAGE("stage", "https://appstorage-stage.cloud.example"),

    DEV("dev", "https://appstorage-dev.cloud.example")

}
