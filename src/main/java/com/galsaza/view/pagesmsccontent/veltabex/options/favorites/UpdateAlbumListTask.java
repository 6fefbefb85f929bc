/*
 * Runs on the fragment's handler: shows the empty view when the finished list is empty and hides
 * it otherwise, then, if the adapter exists, gives it the list and tells it to redraw.
 */
package com.galsaza.view.pagesmsccontent.veltabex.options.favorites;

import java.util.List;

class UpdateAlbumListTask implements Runnable {
    final List itemlist;

    final FragFavoriteAlbums fragment;

    UpdateAlbumListTask(FragFavoriteAlbums fragfavoritealbums, List list) {
        fragment = fragfavoritealbums;
        itemlist = list;
    }

    @Override
    public void run() {
        if (itemlist.size() == 0) {
            fragment.setEmptyVisible(true);
        } else {
            fragment.setEmptyVisible(false);
        }
        if (fragment.albumAdapter == null) {
            return;
        } else {
            fragment.albumAdapter.setItems(itemlist);
            fragment.albumAdapter.notifyDataSetChanged();
            return;
        }
    }
}
