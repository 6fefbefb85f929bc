/*
 * Selection listener for doPresetAlbumsNoBackup. It re-stamps the queue name, rewrites the chosen
 * slot from fragment.mItem, and saves the list with QueueActions.setSpotifyPreset as preset number
 * index + 1. Unlike the listeners in doPresetAlbums and doPresetRadios, it does no duplicate-name
 * check, and its result goes to PresetResultCallback.
 */
package com.galsaza.view.pagesmsccontent;

import listinfo.ListInfoItem;
import app.menuslide.PresetListAdapter;
import preset.PresetItem;
import source.SourceTypeChecker;
import app.upnp.QueueActions;

import java.util.List;

class PresetSelectionHandler implements PresetListAdapter.PresetSelectListener {

    final FragTabBackBase fragment;

    PresetSelectionHandler(FragTabBackBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(int index, List<PresetItem> items) {
        fragment.addNewTimeStamp();

        final ListInfoItem lItem = new ListInfoItem(fragment.mItem.queueName, fragment.mItem.sourceType, fragment.mItem.searchUrl);
        lItem.setPageInfo(fragment.mItem.search_page, fragment.mItem.page_count);
        // The old name and image are captured before the slot is overwritten, then handed to the
        // callback for checkSource.
        final String displayNm = items.get(index).name;
        final String displayUrl = items.get(index).imageUrl;
        if (SourceTypeChecker.isRadioSource(items.get(index).sourceType)) {
            lItem.setAlbumName("");
        } else {
            lItem.setAlbumName(displayNm);
        }
        items.get(index).name = fragment.mItem.queueName;
        items.get(index).sourceType = fragment.mItem.sourceType;
        items.get(index).imageUrl = fragment.mItem.strImgUrl;
        items.get(index).isRadio = fragment.mItem.isRadio;
        fragment.presetKeyLoadingPreparing();
        QueueActions.setSpotifyPreset(items, index + 1, new PresetResultCallback(this, displayNm, displayUrl, items, index));
    }
}
