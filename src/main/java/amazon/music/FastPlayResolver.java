/*
 * Receives the current track's JSON for prepareFastPlay, adds the resolved current item to the
 * shared fast-play list, then either fetches the next track through FastPlayTrackCallback or
 * reports the playlist ready. The current item always enters the list before the next one, so
 * index 0 is current and index 1, when present, is next. On a fetch error both items are added
 * unchanged and the playlist is reported at once.
 */
package amazon.music;

import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import java.util.List;

import listener.PlaylistCallback;
import listener.TextCallback;

class FastPlayResolver implements TextCallback {
    final BelreNoManager manager;
    /**
     * The same list object already set on the header, so additions show through the header.
     */
    final List resolvedItems;
    final AmazonPlayItem item;
    final AmazonPlayItem nextItem;
    final PlaylistCallback callback;
    final LPPlayMusicList list;

    FastPlayResolver(BelreNoManager manager, List resolvedItems, AmazonPlayItem item, AmazonPlayItem nextItem, PlaylistCallback callback, LPPlayMusicList list) {
        this.manager = manager;
        this.resolvedItems = resolvedItems;
        this.item = item;
        this.nextItem = nextItem;
        this.callback = callback;
        this.list = list;
    }

    public void onSuccess(String json) {
        this.resolvedItems.add(this.manager.applyTrackJson(json, this.item));
        LPPlayItem next = this.nextItem;
        if (next != null && next.getItemType() == 5) {
            this.manager.fetchUrlText(this.nextItem.getTrackUrl(), new FastPlayTrackCallback(this));
        } else {
            this.callback.onPlaylistReady(this.list);
        }

    }

    public void onError() {
        this.resolvedItems.add(this.item);
        if (this.nextItem != null && this.nextItem.getItemType() == 5) {
            this.resolvedItems.add(this.nextItem);
        }

        this.callback.onPlaylistReady(this.list);
    }
}
