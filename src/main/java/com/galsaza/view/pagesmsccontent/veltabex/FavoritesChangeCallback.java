/*
 * Receives the favorite-status lookup started by FragVeltabexBase.getFavoriteTrack, stores the
 * answer in bFavorites and reopens the song option popup, whose favorite row then offers add or
 * delete.
 */
package com.galsaza.view.pagesmsccontent.veltabex;

import com.zentalia.utils.UiUtils;

import app.veltabex.VeltabexApi;

class FavoritesChangeCallback implements VeltabexApi.BooleanCallback {
    final FragVeltabexBase base;

    FavoritesChangeCallback(FragVeltabexBase fragVeltabexBase) {
        base = fragVeltabexBase;
    }

    @Override
    public void onError(Exception e) {
        UiUtils.hideLoading(base.getActivity());
        // An answer that arrives after bShowDlg has been cleared opens no popup.
        if (!base.bShowDlg) {
            return;
        }
        base.uihd.post(() -> {
            // A failed lookup counts as not a favorite, so the popup offers adding.
            base.bFavorites = false;
            base.showDlg(base.cview);
        });
    }

    @Override
    public void onSuccess(boolean b) {
        UiUtils.hideLoading(base.getActivity());
        if (!base.bShowDlg) {
            return;
        }
        base.uihd.post(() -> {
            base.bFavorites = b;
            base.showDlg(base.cview);
        });
    }
}
