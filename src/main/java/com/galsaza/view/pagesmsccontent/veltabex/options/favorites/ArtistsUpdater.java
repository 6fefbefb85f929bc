/*
 * Runnable that applies a filtered artist list to a FragFavoriteArtists on the handler: it sets
 * the empty state from the list size, then gives the list to the adapter and redraws it.
 */
package com.galsaza.view.pagesmsccontent.veltabex.options.favorites;

import java.util.List;

class ArtistsUpdater implements Runnable {
    final FragFavoriteArtists artists;
    final List list;

    ArtistsUpdater(FragFavoriteArtists artists, List list) {
        this.artists = artists;
        this.list = list;
    }

    @Override
    public void run() {
        if (this.list.size() == 0)
            artists.showEmptyState(true);
        else
            artists.showEmptyState(false);

        if (artists.adapter == null)
            return;

        artists.adapter.setItems(list);
        artists.adapter.notifyDataSetChanged();
    }
}
