/*
 * Receives the result of a thumbs-up rating request and, on success only, hands the rating that
 * was sent to ThumbsUpRunnable on the main thread. The failure, message and status-code callbacks
 * do nothing, so the fragment's rating, icons and saved preference keep their old values.
 */
package com.galsaza.view.pagesmsccenter;

import com.zentalia.utils.UiUtils;

import listener.MusicListCallback;

class ThumbsUpCallback implements MusicListCallback {
    
    final ThumbsUpClickListener listener;
    
    /**
     * The rating that was sent; it reaches the fragment only after onSuccess.
     */
    final String newRating;
    
    ThumbsUpCallback(com.galsaza.view.pagesmsccenter.ThumbsUpClickListener listener, java.lang.String newRating) {
        this.listener = listener;
        this.newRating = newRating;
    }
    
    @Override // listener.MusicListCallback
    public void onFailure(java.lang.Exception exc) {
    }
    
    @Override // listener.MusicListCallback
    public void onSuccess(com.zentalia.lpmdpkit.bean.LPPlayMusicList musicList) {
        UiUtils.runOnMainThread(new ThumbsUpRunnable(this));
    }
    
    @Override // listener.MusicListCallback
    public void onMessage(java.lang.String str) {
    }
    
    @Override  // listener.MusicListCallback
    public void onStatusCode(int i) {
    }
}
