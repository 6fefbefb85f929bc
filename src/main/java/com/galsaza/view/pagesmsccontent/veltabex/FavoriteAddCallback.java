/*
 * Reports the result of adding the selected track to Veltabex favorites.
 * FragVeltabexBase.createFavorites passes in the track title, and either outcome closes the song
 * option popup and then shows a toast naming that title.
 */
package com.galsaza.view.pagesmsccontent.veltabex;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.VeltabexBaseItem;

import java.util.List;

import app.veltabex.VeltabexApi;
import app.util.DrawableTextUtils;

class FavoriteAddCallback implements VeltabexApi.ItemsCallback {
    final FragVeltabexBase base;
    final String title;

    FavoriteAddCallback(FragVeltabexBase fragVeltabexBase, String strTitle) {
        base = fragVeltabexBase;
        title = strTitle;
    }

    @Override
    public void onSuccess(List<VeltabexBaseItem> items) {
        base.dismiss();
        if (base.uihd == null) {
            return;
        }
        // The returned items are not read. The toast is posted to the page's handler so it runs on
        // that handler's thread.
        base.uihd.post(() -> ZentaliaApplication.instance.showToast(base.getActivity(), true, title + " " + DrawableTextUtils.getDisplayString("veltabex_added_to_favorites")));
    }

    @Override
    public void onError(Throwable error, int errorId) {
        base.dismiss();
        if (base.uihd == null) {
            return;
        }
        base.uihd.post(() -> ZentaliaApplication.instance.showToast(base.getActivity(), true, title + " " + DrawableTextUtils.getDisplayString("veltabex_Added_failed").toLowerCase()));
    }
}
