package com.zentalia.linkplayokhttp.okhttp.cloudRequest.model

/**
 * One image of the firmware-check request's imgList: its name and its current version.
 */
data class ImageBean(
    val name: String?,
    val version: String?,
)
