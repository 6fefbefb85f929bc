/*
 * Handles the browse of the device's current queue during play next. It copies the queue into the
 * page's currentQueueList and looks for the chosen track, continuing through NextPlayMoveCallback
 * when the track is found and NextPlayAddCallback when it is not. Both continuations read this
 * object's base and info fields.
 */
package com.galsaza.view.pagesmsccontent.veltabex;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.utils.source.SourceCurrentQueueItem;

import app.upnp.AlarmService;
import app.upnp.QueueActions;
import app.util.DrawableTextUtils;

class NextPlayCallback implements AlarmService.PlaylistErrorCallback {
    final FragVeltabexBase base;
    final AlbumInfo info;

    NextPlayCallback(FragVeltabexBase fragVeltabexBase, AlbumInfo albumNew) {
        base = fragVeltabexBase;
        info = albumNew;
    }

    @Override
    public void onSuccess(SourceCurrentQueueItem item) {
        if (base.currentQueueList != null) {
            base.currentQueueList.clear();
        }

        for (int i = 0; i < item.tracksList.size(); i++) {
            AlbumInfo albumInfo = item.tracksList.get(i);
            base.currentQueueList.add(albumInfo);
        }
        if (base.currentQueueList != null && base.currentQueueList.size() > 0) {
            // Positions are 1-based: with queue [A, B, C] and a match on C, browseQueueRange is
            // called with 3, 3.
            int position = 1;
            for (AlbumInfo mInfo : base.currentQueueList) {
                // A match needs equal title and album, plus either equal artist or equal creator.
                if (mInfo.title.equals(info.title) && mInfo.album.equals(info.album) && (mInfo.artist.equals(info.artist) || mInfo.creator.equals(info.creator))) {
                    QueueActions.browseQueueRange(position, position, new NextPlayMoveCallback(this));

                    return;
                }
                position++;
            }
            // Reached only when no entry matched.
            QueueActions.playAlbumInQueue(base.baseItem, info, 1, new NextPlayAddCallback(this));
        } else {
            // An empty queue ends like a failed browse.
            onError(null);
        }

    }

    @Override
    public void onError(Throwable throwable) {
        base.dismiss();
        ZentaliaApplication.instance.toggleLoadingDialog(base.getActivity(), false, null);
        ZentaliaApplication.instance.showToast(base.getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Added_failed"));
    }
}
