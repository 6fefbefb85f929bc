/*
 * Receives the result of the playlist update call sent by FragPlaylistDetail.renamePlaylist and
 * keeps the requested name and flags. On success it posts a PlaylistRenameTask to the fragment's
 * handler so the page can show them; an error changes nothing on screen.
 */
package com.galsaza.view.pagesmsccontent.veltabex.playlist;

import app.veltabex.VeltabexApi;

import com.galsaza.model.veltabex.VeltabexBaseItem;

import java.util.List;

class PlaylistRenameCallback implements VeltabexApi.ItemsCallback {
    final FragPlaylistDetail owner;
    final String name;
    final boolean isCollaborative;
    final boolean isPublic;

    PlaylistRenameCallback(FragPlaylistDetail fragment, String name, boolean isCollaborative, boolean isPublic) {
        this.owner = fragment;
        this.name = name;
        this.isCollaborative = isCollaborative;
        this.isPublic = isPublic;
    }

    @Override
    public void onError(Throwable e, int code) {
    }

    @Override
    public void onSuccess(List<VeltabexBaseItem> objects) {
        if (owner.handler == null) {
            return;
        }

        owner.handler.post(new PlaylistRenameTask(this));
    }
}
