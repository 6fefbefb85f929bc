/*
 * Applies a successful thumbs-down request on the main thread: it stores the confirmed rating on
 * the fragment, updates both thumb icons and saves the rating under the fragment's ratingUrl. For
 * "thumbs_down" it also shows a toast and stops playback, while any other rating resets both icons
 * to normal.
 */
package com.galsaza.view.pagesmsccenter;

import com.galsaza.app.ZentaliaApplication;

import app.res.DrawableIds;
import app.upnp.AlarmService;
import app.util.DrawableTextUtils;

class ThumbsDownRunnable implements Runnable {
    
    final ThumbsDownCallback callback;
    
    ThumbsDownRunnable(com.galsaza.view.pagesmsccenter.ThumbsDownCallback callback) {
        this.callback = callback;
    }
    
    @Override // java.lang.Runnable
    public void run() {
        // Stored first, so the next click toggles from the rating the server accepted.
        this.callback.listener.fragment.thumbRating = this.callback.newRating;
        if (this.callback.newRating.equals("thumbs_down")) {
            ZentaliaApplication.instance.showToast(this.callback.listener.fragment.getActivity(), true, DrawableTextUtils.getDisplayString("primemusic_We_won__t_play_that_song_again_on_this_station"));
            // Each icon is updated only if present; a thumbs-down also resets the thumbs-up icon
            // to normal, so at most one of the two is shown selected.
            if (this.callback.listener.fragment.thumbsUpIcon != null) {
                this.callback.listener.fragment.setImageRes(DrawableIds.thumbsUpNormal, this.callback.listener.fragment.thumbsUpIcon);
            }
            if (this.callback.listener.fragment.thumbsDownIcon != null) {
                this.callback.listener.fragment.setImageRes(DrawableIds.thumbsDownSelected, this.callback.listener.fragment.thumbsDownIcon);
            }
            // A thumbs-down also stops playback. Without a service provider there is nothing to stop.
            AlarmService service = ZentaliaApplication.instance.getServiceProvider();
            if (service != null) {
                service.stop();
            }
        }
        else {
            // Reached for "neutral", the only other value ThumbsDownClickListener sends; both
            // icons return to normal.
            if (this.callback.listener.fragment.thumbsUpIcon != null) {
                this.callback.listener.fragment.setImageRes(DrawableIds.thumbsUpNormal, this.callback.listener.fragment.thumbsUpIcon);
            }
            if (this.callback.listener.fragment.thumbsDownIcon != null) {
                this.callback.listener.fragment.setImageRes(DrawableIds.thumbsDownNormal, this.callback.listener.fragment.thumbsDownIcon);
            }
        }
        // Always reached, for neutral and for thumbs_down.
        this.callback.listener.fragment.saveStringPref(this.callback.listener.fragment.ratingUrl, this.callback.newRating);
    }
}
