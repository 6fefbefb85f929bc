/*
 * Runs on the handler of FragPlaylistDetail after a successful update. It stores the new name in
 * the playlist item, shows it in the title, notifies Veltabex observers with
 * Type_Edit_Playlist_Name, and updates the privacy label, where collaborative takes precedence
 * over public.
 */
package com.galsaza.view.pagesmsccontent.veltabex.playlist;

import app.util.DrawableTextUtils;

import com.galsaza.model.veltabex.observable.MessageItem;
import com.galsaza.model.veltabex.observable.MessageType;
import com.galsaza.model.veltabex.observable.VeltabexObervableInstaller;

class PlaylistRenameTask implements Runnable {

    final PlaylistRenameCallback callback;

    PlaylistRenameTask(PlaylistRenameCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The name is written into the fragment's own playlist item, so later rename or privacy
        // requests and the option sheet use the new name.
        callback.owner. getPlaylistItem().name = callback.name;
        callback.owner. titleText.setText(callback.owner.getPlaylistItem().name);

        MessageItem message = new MessageItem(MessageType.Type_Edit_Playlist_Name);
        VeltabexObervableInstaller.me().notifyVeltabexStatus(message);

        if (callback.isCollaborative) {
            callback.owner.privacyText.setText(DrawableTextUtils.getDisplayString("veltabex_Collaborative"));
        }
        else {
            if (callback.isPublic) {
                callback.owner.privacyText.setText(DrawableTextUtils.getDisplayString("veltabex_Public"));
            }
            else {
                callback.owner.privacyText.setText(DrawableTextUtils.getDisplayString("veltabex_Private"));
            }
        }
    }
}
