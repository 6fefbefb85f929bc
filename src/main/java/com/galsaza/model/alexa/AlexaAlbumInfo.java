package com.galsaza.model.alexa;

import com.galsaza.model.AlbumInfo;

/**
 * Track metadata of Alexa playback: the controls that the device allows (a bit mask, -1 when it
 * is missing or could not be read) and the radio name.
 */
public class AlexaAlbumInfo extends AlbumInfo {
    public int controls = -1;
    public String radioname = "";
}
