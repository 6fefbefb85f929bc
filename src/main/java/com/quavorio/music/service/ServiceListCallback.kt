/*
 * Receives the service list once it is loaded; the list itself may be null.
 */
package com.quavorio.music.service

import com.galsaza.model.local_music.MainItem

interface ServiceListCallback {
    fun onServicesLoaded(services: List<MainItem>?)
}
