package com.zentalia.linkplayokhttp.okhttp.cloudRequest.model

import java.io.Serializable

/**
 * The cloud's firmware-check reply: one entry per image that the check was asked about.
 */
data class CheckFWResp(
    val result: List<Result>? = null,
) : Serializable {

    data class Result(
        val code: String? = null,
        val domain: String? = null,
        val newOta: String? = null,
        val version: String? = null,
        val releaseDate: String? = null,
        val releaseNotes: String? = null,
        val releaseNotesSubject: String? = null,
    ) : Serializable
}
