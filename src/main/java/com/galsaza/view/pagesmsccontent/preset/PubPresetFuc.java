/*
 * Shows a popup of the current device's preset slots and saves a pending album or radio item, held
 * in presetItem, into the slot the user picks. Each doPreset method stores the item, builds a
 * PresetPopup with a selection listener, then calls showPresetDlg, which loads the device queue
 * and shows the popup once it arrives. A selection refreshes the queue name's timestamp,
 * overwrites the chosen slot in place and starts the save; on failure it blanks the slot again.
 * presetItem, presetDialog and handler are shared by all these callbacks, so a later doPreset call
 * replaces what earlier listeners read.
 */
package com.galsaza.view.pagesmsccontent.preset;

import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.PresetModeItem;
import com.galsaza.view.dlg.PresetPopup;
import com.galsaza.view.pagesmsccontent.FragTabBackBase;
import com.galsaza.view.pagesmsccontent.PageNavigator;

import java.util.List;
import java.util.Map;

import upnp.callback.ResultCallback;

import app.upnp.QueueActions;

import listinfo.ListInfoItem;

import app.util.DrawableTextUtils;

import app.menuslide.PresetListAdapter;

import preset.PresetItem;

import source.SourceTypeChecker;

public class PubPresetFuc extends FragTabBackBase {

    /**
     * Replaced by each doPreset call that gets a non-null item; showPresetDlg assumes it is
     * already set.
     */
    PresetPopup presetDialog;
    private Resources resources = null;
    /**
     * The item being saved; listeners and callbacks read it when they run, not when they were
     * created.
     */
    PresetModeItem presetItem = null;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this object; showPresetDlg clears all its pending messages when the queue loads.
     */
    Handler handler = new Handler();

    public PubPresetFuc() {
        super();
        resources = ZentaliaApplication.instance.getResources();
    }

    // Refreshes the timestamp after "_#~", or appends one if the queue name has none.
    final void addNewTimeStamp() {
        if (!TextUtils.isEmpty(presetItem.queueName)) {
            // Example: "Jazz_#~" followed by a 19-character stamp containing '-' and ':' splits
            // into two parts and becomes "Jazz" plus a fresh getLocalFormatTime() value. A
            // trailing separator with nothing after it gives one part, since split drops trailing
            // empty strings.
            String[] queueNames = presetItem.queueName.split("_#~");
            if (queueNames.length == 2) {
                // A second part of any other length, or one lacking '-' or ':', leaves the name
                // unchanged.
                if (queueNames[1].length() == 19 && queueNames[1].indexOf("-") != -1 && queueNames[1].indexOf(":") != -1) {
                    presetItem.queueName = queueNames[0] + PresetModeItem.getLocalFormatTime();
                }
            } else if (!TextUtils.isEmpty(presetItem.sourceType)
                    && !presetItem.sourceType.equals("Pandora") && !presetItem.sourceType.equals("Douban")) {
                // Reached when the name has no separator or has more than one. A stamp is appended
                // only for a non-empty source type other than Pandora and Douban, and only if the
                // name lacks '-' or ':'; for example, "Rock" becomes "Rock" plus the time.
                if (presetItem.queueName.indexOf("-") == -1 || presetItem.queueName.indexOf(":") == -1) {
                    presetItem.queueName = presetItem.queueName + PresetModeItem.getLocalFormatTime();
                }
            }
        }
    }

    @Override
    public void doPresetAlbums(PresetModeItem item) {
        // Stored before the null check, so a null item also clears the previous one.
        presetItem = item;
        if (item == null) {
            return;
        }

        presetDialog = new PresetPopup(presetItem.activity);
        presetDialog.setHeaderText(presetItem.title);
        // Unlike the radio listener, this one runs no duplicate-name check before saving.
        presetDialog.setItemListener(new PresetListAdapter.PresetSelectListener() {
            @Override
            public void onSelect(final int position, final List<PresetItem> items) {
                addNewTimeStamp();
                // info is passed to presetMusics below and carries the source, search URL, user,
                // quality, origin and paging of the pending item.
                ListInfoItem info = new ListInfoItem(presetItem.queueName, presetItem.sourceType, presetItem.searchUrl);
                info.loginUserName = presetItem.loginUserName;
                info.requestQuality = presetItem.requestQuality;
                info.originSource = presetItem.originSource;

                info.setPageInfo(presetItem.search_page, presetItem.page_count);
                // Captured before the slot is overwritten, so the success path can pass the
                // previous name and image to checkSource.
                final String oldQueueName = items.get(position).queueName;
                final String oldImageUrl = items.get(position).imageUrl;

                // For sources that SourceTypeChecker reports as excluded, the original name sent
                // along is empty instead of the old slot name.
                if (SourceTypeChecker.isExcludedSource(items.get(position).sourceType)) {
                    String originalName = "";
                    info.setOriginalName(originalName);
                } else {
                    info.setOriginalName(oldQueueName);
                }
                // The slot is updated in place before the save finishes, so the list already holds
                // the new values; onError blanks them again.
                items.get(position).queueName = presetItem.queueName;
                items.get(position).sourceType = presetItem.sourceType;
                items.get(position).imageUrl = presetItem.strImgUrl;
                items.get(position).isRadio = presetItem.isRadio;
                presetKeyLoadingPreparing();
                // The slot number is position + 1, so it starts at 1. Both callbacks hide the
                // loading dialog and show a toast before touching the popup.
                presetMusics(info, presetItem.albumlist, items, position + 1, new ResultCallback() {
                    @Override
                    public void onSuccess(final Map result) {
                        ZentaliaApplication.instance.toggleLoadingDialog(presetItem.activity, false, null);
                        ZentaliaApplication.instance.showToast(presetItem.activity, true, DrawableTextUtils.getDisplayString("preset_Preset_OK"));

                        presetDialog.checkSource(oldQueueName, oldImageUrl);
                        presetDialog.updatePreset(items.get(position));
                    }

                    @Override
                    public void onError(Throwable e) {
                        ZentaliaApplication.instance.toggleLoadingDialog(presetItem.activity, false, null);
                        ZentaliaApplication.instance.showToast(presetItem.activity, true, DrawableTextUtils.getDisplayString("preset_Fail"));
                        // A failed save leaves the slot empty rather than restoring the old name
                        // and image.
                        items.get(position).queueName = "";
                        items.get(position).imageUrl = "";
                        items.get(position).sourceType = "";
                        items.get(position).isRadio = false;
                        presetDialog.replacePreset(items.get(position), position);
                    }
                });
            }
        });
        showPresetDlg();

    }

    @Override
    public void doPresetAlbumsNoBackup(PresetModeItem item) {
        presetItem = item;
        if (item == null) {
            return;
        }

        presetDialog = new PresetPopup(presetItem.activity);
        presetDialog.setHeaderText(presetItem.title);
        // Selection handling lives in PresetItemListener, which passes popup updates through
        // handler.
        presetDialog.setItemListener(new PresetItemListener(this));
        showPresetDlg();
    }

    @Override
    public void doPresetRadios(PresetModeItem item) {
        presetItem = item;
        if (item == null) {
            return;
        }
        // Rhapsody and AldiLife items get a popup constructed with their source type; all others
        // use the plain popup.
        if (item.sourceType.equals("Rhapsody") || item.sourceType.equals("AldiLife")) {
            presetDialog = new PresetPopup(presetItem.activity, item.sourceType);
        } else {
            presetDialog = new PresetPopup(presetItem.activity);
        }
        presetDialog.setHeaderText(presetItem.title);
        presetDialog.setItemListener(new PresetListAdapter.PresetSelectListener() {
            @Override
            public void onSelect(final int position, final List<PresetItem> items) {
                addNewTimeStamp();
                // Blocks the save when another slot already holds the freshly stamped name; the
                // chosen slot may keep its own name.
                for (int i = 0; i < items.size(); i++) {
                    if (presetItem.queueName.equals(items.get(i).queueName)) {
                        if (!presetItem.queueName.equals(items.get(position).queueName)) {
                            ZentaliaApplication.instance.showToast(presetItem.activity, true, DrawableTextUtils.getDisplayString("preset_This_playlist_already_exists"));
                            return;
                        }
                    }
                }

                ListInfoItem info = new ListInfoItem(presetItem.queueName, presetItem.sourceType, presetItem.searchUrl);
                // Radio saves add the station ID here, and below they also copy the stream URL and
                // metadata into the slot.
                info.stationId = presetItem.stationId;

                info.loginUserName = presetItem.loginUserName;
                info.setPageInfo(presetItem.search_page, presetItem.page_count);
                final String oldQueueName = items.get(position).queueName;
                final String oldImageUrl = items.get(position).imageUrl;

                if (SourceTypeChecker.isExcludedSource(items.get(position).sourceType)) {
                    info.setOriginalName("");
                } else {
                    info.setOriginalName(oldQueueName);
                }
                items.get(position).url = presetItem.Url;
                items.get(position).queueName = presetItem.queueName;
                items.get(position).sourceType = presetItem.sourceType;
                items.get(position).imageUrl = presetItem.strImgUrl;
                items.get(position).isRadio = presetItem.isRadio;
                items.get(position).metadata = presetItem.Metadata;
                presetKeyLoadingPreparing();
                // Goes through presetKeyMapping rather than presetMusics, with the same 1-based
                // slot and the same success and failure handling as the album path.
                presetKeyMapping(info, items, position + 1, new ResultCallback() {
                    @Override
                    public void onSuccess(final Map result) {
                        ZentaliaApplication.instance.toggleLoadingDialog(presetItem.activity, false, null);
                        ZentaliaApplication.instance.showToast(presetItem.activity, true, DrawableTextUtils.getDisplayString("preset_Preset_OK"));

                        presetDialog.checkSource(oldQueueName, oldImageUrl);
                        presetDialog.updatePreset(items.get(position));
                    }

                    @Override
                    public void onError(Throwable e) {
                        ZentaliaApplication.instance.toggleLoadingDialog(presetItem.activity, false, null);
                        ZentaliaApplication.instance.showToast(presetItem.activity, true, DrawableTextUtils.getDisplayString("preset_Fail"));
                        items.get(position).queueName = "";
                        items.get(position).imageUrl = "";
                        items.get(position).sourceType = "";
                        items.get(position).isRadio = false;
                        presetDialog.replacePreset(items.get(position), position);
                    }
                });
            }
        });
        showPresetDlg();
    }

    /**
     * Requires presetDialog and presetItem to be set by the caller. The loading dialog is hidden
     * by whichever comes first: the browse result or a 10-second fallback.
     */
    void showPresetDlg() {

        ZentaliaApplication.instance.toggleLoadingDialog(presetItem.activity, true, DrawableTextUtils.getDisplayString("preset_Loading____"));
        // Fallback that hides the loading dialog after 10000 ms if the browse has not answered by
        // then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ZentaliaApplication.instance.toggleLoadingDialog(presetItem.activity, false, null);
            }
        }, 10000);

        QueueActions.browseQueueOfCurrentDevice(new QueueActions.BrowseCallback() {
            @Override
            public void onSuccess(final List<PresetItem> presets) {
                ZentaliaApplication.instance.toggleLoadingDialog(presetItem.activity, false, null);
                if (handler == null) return;
                // Removes every pending message on this handler, not only the 10-second fallback.
                handler.removeCallbacksAndMessages(null);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the popup only if it exists, is not already visible and has a
                        // parent view; a result that arrives while the popup is visible is
                        // ignored.
                        if (presetDialog != null && !presetDialog.isShowing() && presetItem.parent != null) {
                            presetDialog.showAtLocation(presetItem.parent, Gravity.CENTER, 0, 0);
                            presetDialog.setPresets(presets);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                ZentaliaApplication.instance.toggleLoadingDialog(presetItem.activity, false, null);
                // On failure the popup is never shown; only the fallback is cancelled.
                handler.removeCallbacksAndMessages(null);
            }
        });

        // Dismissing the popup clears the fragments of the hosting activity through PageNavigator.
        presetDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PageNavigator.clearFragments(getActivity());
            }
        });
    }


}
