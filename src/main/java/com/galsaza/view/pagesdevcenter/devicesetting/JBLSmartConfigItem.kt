/*
 * Groups atmos, volume, timer and music settings, each created with its own defaults so they start
 * non-null, plus an optional soundscape that stays null until assigned.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import java.io.Serializable

class JBLSmartConfigItem : Serializable {
    var atmos: JBLAtmos = JBLAtmos()
    var volume: JBLVolume = JBLVolume()
    var timer: JBLTimer = JBLTimer()
    var music: JBLMusic = JBLMusic()
    var soundscape: JBLSoundscape? = null

    override fun toString(): String {
        return "JBLSmartConfigItem(atmos=$atmos, volume=$volume, timer=$timer, music=$music, soundscape=$soundscape)"
    }

    companion object {
        private const val serialVersionUID: Long = 7879608277004204550
    }
}
