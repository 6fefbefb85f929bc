/*
 * Posted to the fragment's handler by the filter worker, it shows or hides the empty view by list
 * size, then gives the list to the adapter and redraws it, skipping the adapter step when no
 * adapter exists.
 */
package com.galsaza.view.pagesmsccontent.veltabex.options.favorites;

import java.util.List;

class FavoriteTracksUpdater implements Runnable
{
    final FragFavoriteTracks tracks;
    final List list;

    FavoriteTracksUpdater(FragFavoriteTracks tracks, List list)
    {
        this.tracks = tracks;
        this.list = list;
    }

    @Override
    public void run()
    {
        if (list.size() == 0)
        {
            this.tracks.setEmptyVisible(true);
        } else
        {
            this.tracks.setEmptyVisible(false);
        }
        if (this.tracks.adapter == null) return;
        {
            this.tracks.adapter.setItems(list);
            this.tracks.adapter.notifyDataSetChanged();
        }

    }
}
