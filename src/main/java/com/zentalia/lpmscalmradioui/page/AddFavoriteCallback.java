package com.zentalia.lpmscalmradioui.page;

import java.util.List;

import callback2.IdListCallback;

/**
 * The channel became a favorite: the detail page shows it so. A failure leaves the icon.
 */
class AddFavoriteCallback implements IdListCallback {
    private final FragElmeTecDetail fragment;

    AddFavoriteCallback(FragElmeTecDetail fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Exception e) {
        fragment.hideLoading();
    }

    @Override
    public void onResult(List<Integer> list) {
        fragment.hideLoading();
        fragment.setFavoriteIcon(true);
    }
}
