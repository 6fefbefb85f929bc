/*
 * Handles a tap on a preset slot in the popup built by doPresetAlbumsNoBackup. It refreshes the
 * timestamp on the pending queue name and rejects a name already saved in another slot. It then
 * writes the new values into the chosen slot and starts the save, whose outcome
 * PresetResultCallback reports.
 */
package com.galsaza.view.pagesmsccontent.preset;

import com.galsaza.app.ZentaliaApplication;

import java.util.List;

import app.upnp.QueueActions;

import listinfo.ListInfoItem;

import app.util.DrawableTextUtils;

import app.menuslide.PresetListAdapter;

import preset.PresetItem;

import source.SourceTypeChecker;

class PresetItemListener implements PresetListAdapter.PresetSelectListener {

    final PubPresetFuc presetFuc;

    PresetItemListener(PubPresetFuc fuc) {
        presetFuc = fuc;
    }

    @Override
    public void onSelect(int position, List<PresetItem> items) {
        presetFuc.addNewTimeStamp();
        // A match in any slot blocks the save unless the chosen slot already holds that same name,
        // so re-saving into its own slot is allowed.
        for (int i = 0; i < items.size(); i++) {
            if (presetFuc.presetItem.queueName.equals(items.get(i).queueName)) {
                if (!presetFuc.presetItem.queueName.equals(items.get(position).queueName)) {
                    ZentaliaApplication.instance.showToast(presetFuc.presetItem.activity, true, DrawableTextUtils.getDisplayString("preset_This_playlist_already_exists"));
                    return;
                }
            }
        }
        ListInfoItem info = new ListInfoItem(presetFuc.presetItem.queueName, presetFuc.presetItem.sourceType, presetFuc.presetItem.searchUrl);

        info.setPageInfo(presetFuc.presetItem.search_page, presetFuc.presetItem.page_count);
        // The old name and image are read before the slot is overwritten below, because the
        // callback needs them for checkSource on success.
        final String oldQueueName = items.get(position).queueName;
        final String oldImageUrl = items.get(position).imageUrl;

        if (SourceTypeChecker.isExcludedSource(items.get(position).sourceType)) {
            info.setOriginalName("");
        } else {
            info.setOriginalName(oldQueueName);
        }
        items.get(position).queueName = presetFuc.presetItem.queueName;
        items.get(position).sourceType = presetFuc.presetItem.sourceType;
        items.get(position).imageUrl = presetFuc.presetItem.strImgUrl;
        items.get(position).isRadio = presetFuc.presetItem.isRadio;
        presetFuc.presetKeyLoadingPreparing();
        // The slot number passed is position + 1, so the first row is slot 1; the callback keeps
        // the old values and the list for later.
        QueueActions.setSpotifyPreset(items, position + 1, new PresetResultCallback(
                this, oldQueueName, oldImageUrl, items, position
        ));
    }
}
