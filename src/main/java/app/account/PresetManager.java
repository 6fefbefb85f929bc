/*
 * Lets the user save a play list into one of the device's preset slots. presetMusicList builds a
 * PresetModeItem from the list header and account and picks how to save: by a save URL, or by a
 * metadata string when the first entry of a newTuneIn list has no track id. It then opens a
 * PresetPopup. Opening the popup browses the current device's queue and shows the returned slots,
 * and picking a slot copies the pending item into that slot and writes it through QueueActions.
 * The pending item and the popup sit in static fields that all the callbacks read, so a second
 * call replaces the state the first call's callbacks see.
 */
package app.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import app.didl.DidlUtils;
import app.locale2.JsonUtils;
import app.menuslide.PresetListAdapter;
import app.music2.PlayQueueBuilder;
import app.tunein.TuneInManager;
import app.upnp.QueueActions;
import app.util.DrawableTextUtils;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMediaData;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.utils.UiUtils;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.PresetModeItem;
import com.galsaza.utils.SourceBuilder;
import com.galsaza.view.dlg.PresetPopup;
import com.galsaza.view.pagesmsccontent.PageNavigator;
import upnp.callback.ResultCallback;
import preset.PresetItem;
import listinfo.ListInfoItem;
import source.SourceTypeChecker;
import logging.AppLogger;

import java.util.List;
import java.util.Map;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

public class PresetManager {
    /**
     * Delivers save and browse results on the main thread. It is shared, so clearing its callbacks
     * affects every pending post from this class.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The preset waiting to be saved. Each showPresetDialog call sets it, and every popup and save
     * callback reads it afterwards, so it must be set before the popup is shown.
     */
    private static PresetModeItem currentItem;

    /**
     * The most recently created popup. Save results update it and the browse result shows it.
     */
    private static PresetPopup dialog;

    /**
     * Reads and rewrites currentItem.queueName, so currentItem must already be set. Only the
     * metadata popup path calls it, just before a save.
     */
    static void refreshQueueName() {
        appendLocalTimeToQueueName();
    }

    /**
     * Gives the queue name a fresh local time stamp. If the separator splits the name into two
     * parts, the second part is replaced only when it looks like a time: 19 characters with a dash
     * and a colon. Otherwise the time is appended, unless the source type is empty or one of the
     * two excluded types. An empty name is left alone.
     */
    private static void appendLocalTimeToQueueName() {
        if (!TextUtils.isEmpty(currentItem.queueName)) {
            String[] split = currentItem.queueName.split("_#~");
            if (split.length == 2) {
                // A timestamp suffix is already present: replace it with the current local time
                if (split[1].length() == 19
                        && split[1].indexOf("-") != -1
                        && split[1].indexOf(":") != -1) {
                    currentItem.queueName = split[0] + PresetModeItem.getLocalFormatTime();
                }
            } else if (!TextUtils.isEmpty(currentItem.sourceType)
                    && !currentItem.sourceType.equals("Pandora")
                    && !currentItem.sourceType.equals("Douban")) {
                // A name that holds both a dash and a colon is taken as already stamped and is not
                // appended to again.
                if (currentItem.queueName.indexOf("-") == -1
                        || currentItem.queueName.indexOf(":") == -1) {
                    currentItem.queueName += PresetModeItem.getLocalFormatTime();
                }
            }

        }
    }

    /**
     * Checks the list, builds the pending preset item and opens the matching popup. A null
     * fragment, a null list or a missing header returns without showing anything.
     */
    public static void presetMusicList(Fragment fragment, LPPlayMusicList musicList) {
        AppLogger.d("MUZO-UI", "musicList = " + JsonUtils.toJson5(musicList));
        if (fragment == null || musicList == null) {
            return;
        }

        if (musicList.getHeader() == null) {
            return;
        }

        // For this source on an older service version, https in the search URL becomes http.
        // replace changes every occurrence, not only the scheme prefix. The header is written back
        // even when the URL is empty.
        if (musicList.getAccount() != null && "newTuneIn".equalsIgnoreCase(musicList.getAccount().getSource())) {
            if (TuneInManager.INSTANCE.isOldServiceVersion()) {
                String searchUrl = musicList.getHeader().getSearchUrl();
                if (!TextUtils.isEmpty(searchUrl)
                        && searchUrl.startsWith("https")) {
                    searchUrl = searchUrl.replace("https", "http");
                }
                musicList.getHeader().setSearchUrl(searchUrl);
            }
        }

        // True when the first list entry exists but has a null or empty track id under this
        // source. Such lists are saved by metadata rather than by a queue URL.
        boolean isOldTunein = musicList.getAccount() != null && "newTuneIn".equalsIgnoreCase(musicList.getAccount().getSource())
                && musicList.getList() != null
                && !musicList.getList().isEmpty()
                && musicList.getList().get(0) != null
                && (musicList.getList().get(0).getTrackId() == null
                || musicList.getList().get(0).getTrackId().isEmpty());

        // The time stamp goes on the header title before the queue JSON is built, so the title,
        // the queue name and the built queue all carry it.
        musicList.getHeader().setHeadTitle(musicList.getHeader().getHeadTitle() + PresetModeItem.getLocalFormatTime());
        String queueJson = PlayQueueBuilder.getInstance().buildQueueJson(musicList);
        LPPlayMediaData playMediaData = JsonUtils.fromJson(queueJson, LPPlayMediaData.class);
        // An empty or unparsable queue leaves nothing to save, so no popup opens.
        if (playMediaData == null || playMediaData.getPlayData() == null || playMediaData.getPlayData().isEmpty()) {
            return;
        }

        // Paging and search id start at zero and no album list is attached. The item keeps the
        // activity and root view, which are later used to show loading and to anchor the popup.
        final PresetModeItem item = new PresetModeItem();
        item.activity = fragment.getActivity();
        item.parent = fragment.getView();
        item.search_id = 0L;
        item.searchUrl = musicList.getHeader().getSearchUrl();
        item.title = musicList.getHeader().getHeadTitle();
        item.search_page = 0;
        item.page_count = 0;
        item.strImgUrl = musicList.getHeader().getImageUrl();
        item.albumlist = null;
        item.queueName = musicList.getHeader().getHeadTitle();

        // The default save target is the first play-data entry. ElmeTec replaces it with a
        // playlist header built from the list header.
        String url = playMediaData.getPlayData().get(0);
        // Without account data the item gets no source type or user, is not marked as radio, and
        // the first play-data entry is saved.
        if (musicList.getAccount() != null) {
            item.sourceType = musicList.getAccount().getSource();
            item.loginUserName = musicList.getAccount().getUserId();
            // Only Zentalia Radio and newTuneIn are flagged as radio.
            item.isRadio = "Zentalia Radio".equalsIgnoreCase(item.sourceType)
                    || "newTuneIn".equalsIgnoreCase(item.sourceType);
            if ("ElmeTec".equalsIgnoreCase(item.sourceType)) {
                SourceItemBase sourceItemBase = new SourceItemBase();
                sourceItemBase.Name = musicList.getHeader().getHeadTitle();
                sourceItemBase.Source = "ElmeTec";
                sourceItemBase.SearchUrl = musicList.getHeader().getSearchUrl();
                sourceItemBase.Quality = musicList.getHeader().getQuality();
                sourceItemBase.userID = musicList.getAccount().getUserId();
                url = SourceBuilder.buildUserSourceList(sourceItemBase, -1);
            } else if (isOldTunein) {
                // The search URL itself becomes the slot URL, the first track's DIDL becomes its
                // metadata, and the metadata popup is used instead of the URL one.
                item.Url = item.searchUrl;
                item.Metadata = buildMetadata(musicList, item.sourceType);
                showPresetDialogWithMetadata(fragment, item);
                return;
            }
        }

        showPresetDialog(fragment, item, url);
    }

    /**
     * Stores the item in the shared field, wires slot selection to a URL-based save, then loads
     * the slots and shows the popup. The URL is captured for each popup, while the item data is
     * read from the shared field at the moment a slot is picked.
     */
    private static void showPresetDialog(final Fragment fragment, PresetModeItem currentItem, final String url) {
        PresetManager.currentItem = currentItem;
        if (currentItem == null) {
            return;
        }
        dialog = new PresetPopup(PresetManager.currentItem.activity);
        dialog.setHeaderText(PresetManager.currentItem.title);
        dialog.setItemListener(new PresetListAdapter.PresetSelectListener() {
            @Override
            public void onSelect(final int position, final List<PresetItem> items) {
                // The queue name, source and search URL describe the list being saved, and the
                // user name and paging are sent with it.
                ListInfoItem info = new ListInfoItem(PresetManager.currentItem.queueName, PresetManager.currentItem.sourceType, PresetManager.currentItem.searchUrl);
                info.userName = PresetManager.currentItem.loginUserName;
                info.setPage(PresetManager.currentItem.search_page, PresetManager.currentItem.page_count);
                final String oldName = items.get(position).name;
                final String oldImage = items.get(position).imageUrl;
                // For source types the checker treats as nameless, an empty old name is sent
                // instead of the slot's previous name.
                if (SourceTypeChecker.isNamelessSource(items.get(position).sourceType)) {
                    info.setOldPresetName("");
                } else {
                    info.setOldPresetName(oldName);
                }
                // The slot is changed in place before the save, so the items sent carry the new
                // values. onError clears these same fields again.
                items.get(position).name = PresetManager.currentItem.queueName;
                items.get(position).sourceType = PresetManager.currentItem.sourceType;
                items.get(position).imageUrl = PresetManager.currentItem.strImgUrl;
                items.get(position).isRadio = PresetManager.currentItem.isRadio;
                showSavingLoading(PresetManager.currentItem.activity);

                // Slots are sent one-based: picking the first row (position 0) passes index 1.
                savePresetItemsWithUrl(info, url, items, position + 1, new ResultCallback() {
                    @Override
                    public void onSuccess(Map map) {
                        UiUtils.hideLoading(PresetManager.currentItem.activity);
                        ZentaliaApplication.instance.showToast(PresetManager.currentItem.activity, true, DrawableTextUtils.getDisplayString("preset_Preset_OK"));
                        // On success the popup gets the slot's old name and image, then the
                        // updated slot.
                        dialog.checkSource(oldName, oldImage);
                        dialog.updatePreset(items.get(position));
                    }

                    @Override
                    public void onError(Throwable e) {
                        UiUtils.hideLoading(PresetManager.currentItem.activity);
                        ZentaliaApplication.instance.showToast(PresetManager.currentItem.activity, true, DrawableTextUtils.getDisplayString("preset_Fail"));
                        // On failure the slot is cleared rather than restored to its old values,
                        // and the popup row is replaced with the empty slot.
                        items.get(position).name = "";
                        items.get(position).imageUrl = "";
                        items.get(position).sourceType = "";
                        items.get(position).isRadio = false;
                        dialog.replacePreset(items.get(position), position);
                    }
                });
            }
        });

        fetchAndShowPresetList(fragment);
    }

    /**
     * Works like showPresetDialog, with these differences: the queue name is re-stamped on each
     * pick, no user name is added to the list info, and the save goes through insertIntoQueue with
     * no separate URL.
     */
    private static void showPresetDialogWithMetadata(final Fragment fragment, PresetModeItem currentItem) {
        PresetManager.currentItem = currentItem;
        if (currentItem == null) {
            return;
        }
        dialog = new PresetPopup(PresetManager.currentItem.activity);
        dialog.setHeaderText(PresetManager.currentItem.title);
        dialog.setItemListener(new PresetListAdapter.PresetSelectListener() {
            @Override
            public void onSelect(final int position, final List<PresetItem> items) {
                // Re-stamps the name when the slot is picked, so the saved name carries the time
                // of saving.
                refreshQueueName();
                ListInfoItem info = new ListInfoItem(PresetManager.currentItem.queueName, PresetManager.currentItem.sourceType, PresetManager.currentItem.searchUrl);
                info.setPage(PresetManager.currentItem.search_page, PresetManager.currentItem.page_count);
                final String oldName = items.get(position).name;
                final String oldImage = items.get(position).imageUrl;
                if (SourceTypeChecker.isNamelessSource(items.get(position).sourceType)) {
                    info.setOldPresetName("");
                } else {
                    info.setOldPresetName(oldName);
                }
                // Unlike the URL path, the slot itself carries the URL and DIDL metadata prepared
                // in presetMusicList.
                items.get(position).url = PresetManager.currentItem.Url;
                items.get(position).name = PresetManager.currentItem.queueName;
                items.get(position).sourceType = PresetManager.currentItem.sourceType;
                items.get(position).imageUrl = PresetManager.currentItem.strImgUrl;
                items.get(position).isRadio = PresetManager.currentItem.isRadio;
                items.get(position).metadata = PresetManager.currentItem.Metadata;
                showSavingLoading(PresetManager.currentItem.activity);

                savePresetItems(info, items, position + 1, new ResultCallback() {
                    @Override
                    public void onSuccess(Map map) {
                        UiUtils.hideLoading(PresetManager.currentItem.activity);
                        ZentaliaApplication.instance.showToast(PresetManager.currentItem.activity, true, DrawableTextUtils.getDisplayString("preset_Preset_OK"));
                        dialog.checkSource(oldName, oldImage);
                        dialog.updatePreset(items.get(position));
                    }

                    @Override
                    public void onError(Throwable e) {
                        UiUtils.hideLoading(PresetManager.currentItem.activity);
                        ZentaliaApplication.instance.showToast(PresetManager.currentItem.activity, true, DrawableTextUtils.getDisplayString("preset_Fail"));
                        items.get(position).name = "";
                        items.get(position).imageUrl = "";
                        items.get(position).sourceType = "";
                        items.get(position).isRadio = false;
                        dialog.replacePreset(items.get(position), position);
                    }
                });
            }
        });

        fetchAndShowPresetList(fragment);
    }

    /**
     * Returns DIDL for the first list entry only. An empty list or a null first entry gives an
     * empty string, and sourceType is not used.
     */
    private static String buildMetadata(LPPlayMusicList musicList, String sourceType) {
        if (musicList.getList() != null && !musicList.getList().isEmpty()) {
            LPPlayItem lpPlayItem = musicList.getList().get(0);
            if (lpPlayItem == null) {
                return "";
            }
            return DidlUtils.buildPlayItemDidl(lpPlayItem);
        }

        return "";
    }

    private static void showSavingLoading(Activity activity) {
        // Shown while a save runs, with 5000 passed as the limit for the loading indicator.
        UiUtils.showLoading(activity, 5000L);
    }

    /**
     * Wraps insertIntoQueue so the result reaches the caller's callback on the main thread. A null
     * callback drops the result.
     */
    private static void savePresetItems(final ListInfoItem info, final List<PresetItem> items, final int index, final ResultCallback callback) {
        QueueActions.insertIntoQueue(info, items, index, new ResultCallback() {
            @Override
            public void onSuccess(final Map map) {
                // Clears anything still queued on the shared handler before posting, so an earlier
                // post from this class that has not run yet is dropped.
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(map);
                        }
                    }
                });
            }

            @Override
            public void onError(final Throwable e) {
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // The stack trace is printed only when a callback exists.
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same as savePresetItems, but goes through addToQueue, which also takes the save URL.
     */
    private static void savePresetItemsWithUrl(final ListInfoItem info, final String url, final List<PresetItem> items, final int index, final ResultCallback callback) {
        QueueActions.addToQueue(info, url, items, index, new ResultCallback() {
            @Override
            public void onSuccess(final Map map) {
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(map);
                        }
                    }
                });
            }

            @Override
            public void onError(final Throwable e) {
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows loading, browses the current device's queue, and on success hands the slots to the
     * popup and shows it centred on the item's parent view. The dismiss listener is set at once,
     * before the browse returns.
     */
    private static void fetchAndShowPresetList(final Fragment fragment) {
        UiUtils.showLoading(PresetManager.currentItem.activity, 10000L);
        QueueActions.browseQueueOfCurrentDevice(new QueueActions.BrowseCallback() {
            @Override
            public void onSuccess(final List<PresetItem> list) {
                // hideLoading runs on whatever thread delivers the result. Only the popup work is
                // posted to the main thread.
                UiUtils.hideLoading(PresetManager.currentItem.activity);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The popup is shown only if it exists, is not already showing and a
                        // parent view is present. The fragment is detached just before it appears.
                        if (dialog != null && !dialog.isShowing() && PresetManager.currentItem.parent != null) {
                            PageNavigator.detachFragment(fragment.getActivity(), fragment);
                            dialog.setPresets(list);
                            dialog.showAtLocation(PresetManager.currentItem.parent, Gravity.CENTER, 0, 0);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                UiUtils.hideLoading(PresetManager.currentItem.activity);
                // A failed browse hides the loading and clears pending posts, so no popup appears.
                mainHandler.removeCallbacksAndMessages(null);
            }
        });
        dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup clears the activity's fragments through PageNavigator.
                PageNavigator.clearFragments(fragment.getActivity());
            }
        });
    }

}
