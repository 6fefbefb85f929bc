/*
 * Holds an album with a count and a position; the constructor takes them in the order position,
 * album, count.
 */
package app.iheart.items;

import com.galsaza.model.AlbumInfo;

public class AlbumSlot {

    public int count;
    public AlbumInfo album;
    public int position;

    public AlbumSlot(int position, AlbumInfo album, int count) {
        this.position = position;
        this.album = album;
        this.count = count;
    }
}
