/*
 * Receives actions on a track, each given the track source and the Alexa-or-Pandora flag; the
 * my-music and favourite callbacks also carry the new boolean state.
 */
package com.quavorio.music.more

interface TrackActionListener {
    fun onPlay(trackSource: String, isAlexaOrPandora: Boolean)

    fun onPlayNext(trackSource: String, isAlexaOrPandora: Boolean)

    fun onAddToQueue(trackSource: String, isAlexaOrPandora: Boolean)

    fun onAddToMyMusic(trackSource: String, isAlexaOrPandora: Boolean, isAddedMyMusic: Boolean)

    fun onFavouriteChanged(trackSource: String, isAlexaOrPandora: Boolean, isFavourite: Boolean)

    fun onRemoveFromQueue(trackSource: String, isAlexaOrPandora: Boolean)
}
