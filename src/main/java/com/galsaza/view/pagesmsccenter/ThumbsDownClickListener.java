/*
 * Toggles the thumbs-down rating of the fragment's current track: a click sends the opposite of
 * the current state through BelreNoManager, and ThumbsDownCallback applies it only if the request
 * succeeds.
 */
package com.galsaza.view.pagesmsccenter;

import android.view.View;

import com.galsaza.model.DeviceInfoExt;

import amazon.music.BelreNoManager;

class ThumbsDownClickListener implements View.OnClickListener {
    
    final NewPlayControlFragment fragment;
    
    ThumbsDownClickListener(com.galsaza.view.pagesmsccenter.NewPlayControlFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        DeviceInfoExt deviceInfoExt = this.fragment.getDeviceInfoExt();
        // With no device info nothing is sent and the rating stays as it is.
        if (deviceInfoExt == null) {
            return;
        }
        String rating = this.fragment.thumbRating;
        // thumbRating must not be null; "thumbs_down" becomes "neutral", and any other value,
        // including "thumbs_up", becomes "thumbs_down".
        if (rating.equals("thumbs_down")) {
            rating = "neutral";
        }
        else {
            rating = "thumbs_down";
        }
        // The tick time times 1000 is sent as a string; the fragment itself is not changed here.
        BelreNoManager.getInstance().sendThumbRating(this.fragment.ratingUrl, rating, deviceInfoExt.getDlnaTickTime() * 1000L + "", new ThumbsDownCallback(this, rating));
    }
}
