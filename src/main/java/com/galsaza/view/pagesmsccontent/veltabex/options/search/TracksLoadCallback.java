/*
 * Receives the results of FragSeeAllTracks.loadTracks and applies them to that fragment's fields
 * by posting to its uiHandler2. Successful pages are appended to songList. On either outcome it
 * hides the loading dialog, finishes the pull-to-refresh, and shows either the list or the empty
 * view.
 */
package com.galsaza.view.pagesmsccontent.veltabex.options.search;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.search.SearchTracksData;
import com.galsaza.model.veltabex.search.SearchTracksItem;

import java.util.ArrayList;
import java.util.List;

import app.veltabex.VeltabexApi;

class TracksLoadCallback implements VeltabexApi.ItemsCallback {
	final FragSeeAllTracks outer;

	TracksLoadCallback(FragSeeAllTracks outer) {
		this.outer = outer;
	}

	@Override
	public void onError(Throwable e, int code) {
		outer.uiHandler2.post(() -> {
			// An error keeps any tracks already loaded on screen; the no-results view appears only
			// when songList is null or empty.
			if (outer.songList == null || outer.songList.size() == 0) {
				outer.setEmptyVisible(true);
			} else {
				outer.setEmptyVisible(false);
				outer.adapter.setItems(outer.songList);
				outer.adapter.notifyDataSetChanged();
			}
			
			outer.mPTRListView.onRefreshComplete();
			
			ZentaliaApplication.instance.toggleLoadingDialog(outer.getActivity(), false, null);
		});
	}

	@Override
	public void onSuccess(List<VeltabexBaseItem> items) {
		ZentaliaApplication.instance.toggleLoadingDialog(outer.getActivity(), false, null);
		if (outer.uiHandler2 == null || outer.adapter == null)
			return;
		
		outer.uiHandler2.post(() -> {
			outer.mPTRListView.onRefreshComplete();
			if (items != null && items.size() > 0) {
				// Only the first item is read, as a SearchTracksData holding the page's tracks.
				// Its tracks are appended rather than replacing the list, so each page extends
				// songList.
				SearchTracksData trackData = (SearchTracksData) items.get(0);
				List<SearchTracksItem> albums = trackData.mTracksItemList;
				if (outer.songList == null) {
					outer.songList = new ArrayList<>();
				}
				if (albums != null && albums.size() > 0) {
					outer.songList.addAll(albums);
				}
			}
			if (outer.songList == null || outer.songList.size() == 0) {
				outer.setEmptyVisible(true);
			} else {
				outer.setEmptyVisible(false);
				outer.adapter.setItems(outer.songList);
				outer.adapter.notifyDataSetChanged();
			}
		});
	}
}
