/*
 * Serializable pair of strings, a music id and an album cover value, both starting empty, with a
 * fixed serialVersionUID.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import java.io.Serializable

class JBLMusic : Serializable {
    companion object {
        private const val serialVersionUID = 7903024596489395113L
    }

    var music_id: String? = ""
    var album_cover: String? = ""

    override fun toString(): String {
        return "JBLMusic(music_id=$music_id, album_cover=$album_cover)"
    }
}
