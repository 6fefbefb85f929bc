/*
 * Receives the user's playlists from the cached load in FragOptionsPlaylist. On the main thread it
 * ends the pull-to-refresh animation, hides the loading dialog and redraws. Success replaces the
 * owner's items with the returned list; an error keeps the previous items and redraws those.
 */
package com.galsaza.view.pagesmsccontent.veltabex.options.playlist;

import com.zentalia.utils.UiUtils;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.VeltabexBaseItem;

import java.util.List;

import app.veltabex.VeltabexApi;

class RefreshCallback implements VeltabexApi.ItemsCallback {
            final FragOptionsPlaylist owner;

            RefreshCallback(FragOptionsPlaylist owner) {
                this.owner = owner;
            }

            @Override
            public void onSuccess(List<VeltabexBaseItem> album) {
                UiUtils.runOnMainThread(() -> {
                    owner.mPTRGridView.onRefreshComplete();
                    ZentaliaApplication.instance.toggleLoadingDialog(owner.getActivity(), false, null);
                    // The returned list becomes the source that later removals, sorting and
                    // filtering work on.
                    owner.items = album;
                    owner.refreshList();
                });
            }

            @Override
            public void onError(Throwable e, int statusCode) {
                UiUtils.runOnMainThread(() -> {
                    owner.mPTRGridView.onRefreshComplete();
                    ZentaliaApplication.instance.toggleLoadingDialog(owner.getActivity(), false, null);
                    owner.refreshList();
                });
            }
        }
