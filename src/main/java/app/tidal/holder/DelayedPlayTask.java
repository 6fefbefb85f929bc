/*
 * Runnable, posted with a delay, that opens the track action popup for one list row. run works on
 * a clone of the header so the list's shared header stays unchanged. It points the clone at the
 * item's track URL and the current quality string, and relabels a users/.../tracks parent path. It
 * then shows the popup with a cloned item and the item's real position.
 */
package app.tidal.holder;

import android.text.TextUtils;

import com.zentalia.lpmstidal.TidalManager;
import com.zentalia.lpmstidal.bean.TidalHeader;
import com.zentalia.lpmstidal.bean.TidalPlayItem;

import app.tidal.popup.TrackActionPopup;

class DelayedPlayTask implements Runnable {
    final TidalPlayItem item;
    final TidalListItemHolder holder;
    final TidalHeader header;

    DelayedPlayTask(TidalListItemHolder holder, TidalHeader header, TidalPlayItem item) {
        this.holder = holder;
        this.header = header;
        this.item = item;
    }

    @Override
    public void run() {
        TidalHeader header = this.header.clone();
        header.setSearchUrl(this.item.getTrackUrl());
        header.setQuality(TidalManager.getInstance().getQualityString());
        if (!TextUtils.isEmpty(header.getFatherPath()) && header.getFatherPath().startsWith("users/") && header.getFatherPath().endsWith("/tracks")) {
            header.setHeadTitle("My Music Tracks");
        }
        TrackActionPopup.show(holder.fragment, header, this.item.clone(), this.item.getRealPos());
    }
}
