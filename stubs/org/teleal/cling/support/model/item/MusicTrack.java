// Stand-in for Cling's MusicTrack (org.teleal.cling.support.model.item): a DIDL-Lite music track.
package org.teleal.cling.support.model.item;

import org.teleal.cling.support.model.PersonWithRole;

public class MusicTrack extends Item {

    /**
     * Kept in fields, not in getProperties as in Cling.
     */
    private final String album;
    private final PersonWithRole[] artists;

    public MusicTrack(String title, String creator, String album, PersonWithRole... artists) {
        super(title, creator);
        this.album = album;
        this.artists = artists;
    }

    public String getAlbum() {
        return album;
    }

    public PersonWithRole[] getArtists() {
        return artists;
    }
}
