/*
 * Handles one notification for a FragMenuContentPlaceHolder on its own thread. A play-queue
 * message, whether direct or wrapped in a menu message, goes to onPlayQueueChanged, and a
 * fragment-hide menu message goes to onFragmentHide. An album-info AlarmEvent posts
 * checkSpotifyPlay to the owner's handler, and any other message is ignored.
 */
package com.galsaza.view.pagesmsccontent;

import com.galsaza.model.PlayQueueMessage;
import com.galsaza.model.albuminfo.MessageAlbumType;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;

import playstatus.AlarmEvent;

class PlaceHolderUpdateThread extends Thread {
    final FragMenuContentPlaceHolder owner;
    final Object message;

    PlaceHolderUpdateThread(FragMenuContentPlaceHolder owner, Object message) {
        this.owner = owner;
        this.message = message;
    }

    public void run() {
        Object data = this.message;
        if (data instanceof MessageMenuObject) {
            MessageMenuObject msg = (MessageMenuObject)data;
            MessageMenuType msgType = msg.getType();
            if (msgType == MessageMenuType.TYPE_PLAYQUEUE_CHANGED) {
                // The payload of a TYPE_PLAYQUEUE_CHANGED message is cast to PlayQueueMessage.
                PlayQueueMessage playQueueMsg = (PlayQueueMessage)msg.getMessage();
                this.owner.onPlayQueueChanged(playQueueMsg);
            } else if (msgType == MessageMenuType.TYPE_FRAGMENT_HIDE) {
                this.owner.onFragmentHide();
            }
        } else if (data instanceof PlayQueueMessage) {
            PlayQueueMessage playQueueMsg = (PlayQueueMessage)data;
            this.owner.onPlayQueueChanged(playQueueMsg);
        } else if (data instanceof AlarmEvent) {
            AlarmEvent aevt = (AlarmEvent)data;
            if (aevt.getType().equals(MessageAlbumType.TYPE_UPDATE_ALBUMINFO)) {
                this.owner.uihd.post(() -> {
                    this.owner.checkSpotifyPlay();
                });
            }
        }

    }
}
