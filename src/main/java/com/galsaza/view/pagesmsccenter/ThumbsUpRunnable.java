/*
 * Applies a successful thumbs-up request on the main thread: it stores the confirmed rating on the
 * fragment, updates both thumb icons and saves the rating under the fragment's ratingUrl. For
 * "thumbs_up" it shows a toast and selects the thumbs-up icon, but unlike the thumbs-down path it
 * does not stop playback.
 */
package com.galsaza.view.pagesmsccenter;

import com.galsaza.app.ZentaliaApplication;

import app.res.DrawableIds;
import app.util.DrawableTextUtils;

class ThumbsUpRunnable implements Runnable {
    
    final ThumbsUpCallback callback;
    
    ThumbsUpRunnable(com.galsaza.view.pagesmsccenter.ThumbsUpCallback callback) {
        this.callback = callback;
    }
    
    @Override // java.lang.Runnable
    public void run() {
        // Stored first, so the next click toggles from the rating the server accepted.
        this.callback.listener.fragment.thumbRating = this.callback.newRating;
        if (this.callback.newRating.equals("thumbs_up")) {
            ZentaliaApplication.instance.showToast(this.callback.listener.fragment.getActivity(), true, DrawableTextUtils.getDisplayString("primemusic_We__ll_play_more_songs_like_this"));
            // Each icon is updated only if present; a thumbs-up resets the thumbs-down icon to
            // normal, so at most one of the two is shown selected.
            if (this.callback.listener.fragment.thumbsUpIcon != null) {
                this.callback.listener.fragment.setImageRes(DrawableIds.thumbsUpSelected, this.callback.listener.fragment.thumbsUpIcon);
            }
            if (this.callback.listener.fragment.thumbsDownIcon != null) {
                this.callback.listener.fragment.setImageRes(DrawableIds.thumbsDownNormal, this.callback.listener.fragment.thumbsDownIcon);
            }
        }
        else {
            // Reached for "neutral", the only other value ThumbsUpClickListener sends; both icons
            // return to normal.
            if (this.callback.listener.fragment.thumbsUpIcon != null) {
                this.callback.listener.fragment.setImageRes(DrawableIds.thumbsUpNormal, this.callback.listener.fragment.thumbsUpIcon);
            }
            if (this.callback.listener.fragment.thumbsDownIcon != null) {
                this.callback.listener.fragment.setImageRes(DrawableIds.thumbsDownNormal, this.callback.listener.fragment.thumbsDownIcon);
            }
        }
        // Reached on every path here, as in the thumbs-down runnable.
        this.callback.listener.fragment.saveStringPref(this.callback.listener.fragment.ratingUrl, this.callback.newRating);
    }
}
