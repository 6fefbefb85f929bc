package listener;

import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayItem;

/**
 * The steps of finding a track's album among its artist's albums: the artist (or null when the
 * track is not found); returning false stops the search. Then the album, or null.
 */
public interface AlbumLookupCallback {
    boolean onArtistClick(AmazonPlayItem artist);

    void onAlbumClick(AmazonPlayItem album);
}
