/*
 * Completes an unfollow request for a playlist the user does not own, in the same way as
 * DeletePlaylistCallback. On the main thread it hides the loading dialog. On success it also drops
 * the captured playlist from the owner's items and redraws through refreshList.
 */
package com.galsaza.view.pagesmsccontent.veltabex.options.playlist;

import com.zentalia.utils.UiUtils;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexPlaylistItem;

import java.util.List;

import app.veltabex.VeltabexApi;

class UnfollowCallback implements VeltabexApi.ItemsCallback {
            final FragOptionsPlaylist owner;
            final VeltabexPlaylistItem item;

            UnfollowCallback(FragOptionsPlaylist owner, VeltabexPlaylistItem item) {
                this.owner = owner;
                this.item = item;
            }

            @Override
            public void onSuccess(List<VeltabexBaseItem> data) {
                UiUtils.runOnMainThread(() -> {
                    ZentaliaApplication.instance.toggleLoadingDialog(owner.getActivity(), false, null);
                    // Removes the captured object rather than a position, since the adapter's
                    // sorted and filtered order can differ from items.
                    owner.items.remove(item);
                    owner.refreshList();
                });
            }

            @Override
            public void onError(Throwable e, int statusCode) {
                UiUtils.runOnMainThread(() -> {
                    // On error the playlist stays in the list.
                    ZentaliaApplication.instance.toggleLoadingDialog(owner.getActivity(), false, null);
                });
            }
        }
