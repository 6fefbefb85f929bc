/*
 * Base page fragment that swaps content pages into a container, listens to five singleton
 * observables for its lifetime, and runs the preset-saving flow. onAttach picks the device UUID
 * according to the host activity; onCreate subscribes to the notifiers and onDestroy unsubscribes.
 * A doPreset* call stores its PresetModeItem in mItem and builds a PresetPopup, and showPresetDlg
 * loads the current device queue before showing the popup. When a slot is picked, it is rewritten
 * in place and a loading dialog is shown. The queue action's result is then posted back through
 * uihd, which updates the popup row or blanks it.
 */
package com.galsaza.view.pagesmsccontent;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.PresetModeItem;
import com.galsaza.model.menuslide.MenuSlideManager;
import com.galsaza.model.veltabex.observable.VeltabexObervableInstaller;
import com.galsaza.model.rightfrag_obervable.RightFragMenuNotifier;
import com.galsaza.model.tidal.obervable.TidalNotifier;
import com.galsaza.view.alarm.AlarmMusicSelectActivity;
import com.galsaza.view.dlg.PresetPopup;

import upnp.callback.ResultCallback;
import app.config2.ThemeColors;
import device2.DeviceMenuController;
import listinfo.ListInfoItem;
import app.menuslide.PresetListAdapter;
import app.ui.nav.FragmentNavigator;
import preset.PresetItem;
import app.res.AttrIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import source.SourceTypeChecker;
import playstatus.PlayStatusNotifier;
import ui.ContentView;
import ui.PageViewInitializer;
import app.upnp.QueueActions;
import app.util.DrawableTextUtils;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Base for content pages that can go back. It observes the menu, play-status, Tidal, right-menu
 * and Veltabex notifiers and drives the preset popup. Subclasses react to notifications by overriding
 * update.
 */
public class FragTabBackBase extends LoadingFragment implements Observer, ContentView {
    /**
     * Set in onAttach: true only when the host is AlarmMusicSelectActivity.
     */
    protected boolean bAlarmMode = false;
    /**
     * UUID of ZentaliaApplication's selectedDevice in alarm mode, otherwise of currentDevice; null
     * when that device is null.
     */
    protected String selectedUUID = null;
    /**
     * Created on the first initPageView call while still null, then reused by later calls.
     */
    ContentView contentView = null;
    private Resources mResource = null;
    /**
     * Static and shared by every page. replaceFrag uses layoutId as the container in place of its
     * id argument only when changeLayoutId is true and layoutId is not -1.
     */
    public static boolean changeLayoutId = false;
    public static int layoutId = -1;

    public static void replaceFrag(FragmentActivity actvity, int id, Fragment frag, boolean addToStack, boolean bAdd) {
        replaceFrag(actvity, id, frag, addToStack);
    }

    /**
     * Replaces whatever is in the container with frag, using the custom enter, exit and pop
     * animations. Example: with changeLayoutId true and layoutId 42, replaceFrag(act, 7, page,
     * true) replaces in container 42, not 7.
     */
    public static void replaceFrag(FragmentActivity actvity, int id, Fragment frag, boolean addToStack) {
        int layout_Id = id;
        if (layoutId != -1 && changeLayoutId) {
            layout_Id = layoutId;
        }
        // A null activity makes the call a no-op; the container choice above has no side effects.
        if (actvity == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = actvity.getSupportFragmentManager().beginTransaction().setCustomAnimations(AttrIds.enterAnim, AttrIds.exitAnim, AttrIds.popEnterAnim, AttrIds.popExitAnim).replace(layout_Id, frag);
        // Only with addToStack can back navigation return to the page being replaced.
        if (addToStack) {
            fragmentTransaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets the swap run even after the activity has saved its state,
        // but the change can be lost if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /** The activity that the page is attached to. */
    protected Context mContext;

    /**
     * Chooses the device whose UUID the page works on: the alarm picker uses selectedDevice, any
     * other host uses currentDevice.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        if (activity instanceof AlarmMusicSelectActivity) {
            bAlarmMode = true;
            DeviceItem item = ZentaliaApplication.instance.selectedDevice;
            selectedUUID = item != null ? item.uuid : null;
        } else {
            bAlarmMode = false;
            DeviceItem currItem = ZentaliaApplication.instance.currentDevice;
            selectedUUID = currItem != null ? currItem.uuid : null;
        }
    }

    /**
     * Each addObserver here has a matching deleteObserver in onDestroy; without it the singleton
     * notifiers would keep referencing this fragment and calling update after it is destroyed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MenuSlideManager.getInstance().addObserver(this);
        PlayStatusNotifier.getInstance().addObserver(this);
        TidalNotifier.getInstance().addObserver(this);
        RightFragMenuNotifier.getInstance().addObserver(this);
        VeltabexObervableInstaller.me().addObserver(this);
        // Resources come from the application object, not from the host activity.
        mResource = ZentaliaApplication.instance.getResources();
    }

    /**
     * Unsubscribes from the same five notifiers as onCreate, then has PageNavigator clear
     * fragments for the host activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MenuSlideManager.getInstance().deleteObserver(this);
        PlayStatusNotifier.getInstance().deleteObserver(this);
        TidalNotifier.getInstance().deleteObserver(this);
        RightFragMenuNotifier.getInstance().deleteObserver(this);
        VeltabexObervableInstaller.me().deleteObserver(this);
        PageNavigator.clearFragments(getActivity());
    }

    /**
     * Every call goes to the same PageViewInitializer instance.
     */
    @Override
    public void initPageView(View view) {
        if (contentView == null) {
            contentView = new PageViewInitializer();
        }
        contentView.initPageView(view);
    }

    /**
     * Receives notifications from all five notifiers registered in onCreate; the observable
     * argument tells which one fired.
     */
    @Override
    public void update(Observable observable, Object data) {
    }

    /**
     * Placeholder images for loading, failure and empty URIs. All three return the same default
     * drawable and can be overridden separately.
     */
    protected int getImgOnLoading() {
        return DrawableIds.defaultImage;
    }

    protected int getImgOnFail() {
        return DrawableIds.defaultImage;
    }

    protected int getImgForEmptyUri() {
        return DrawableIds.defaultImage;
    }

    protected void setPlayStatus() {
        // Binds the current host activity to the application's mediaBridge.
        ZentaliaApplication.instance.mediaBridge.bindActivity(getActivity());
    }

    /**
     * A click on view runs goBack, so it follows the same alarm-or-back-stack rule as back
     * navigation.
     */
    protected void bindSlotsForBackView(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Applies to cview; the View overload does nothing when it is null.
     */
    protected void setEmptyText(String text) {
        this.setEmptyText(cview, text);
    }

    protected void setEmptyText(int redId) {
        this.setEmptyText(cview, redId);
    }

    /**
     * Looks up the emptyText view inside view. A null view, a missing emptyText child or null text
     * leaves it unchanged. The colour is reset to ThemeColors.textColor only when text is set.
     */
    protected void setEmptyText(View view, String text) {
        if (view != null) {
            View tv = view.findViewById(ResourceIds.emptyText);
            if (tv != null) {
                TextView TVtv = (TextView) tv;
                if (text != null) {
                    TVtv.setText(text);
                    TVtv.setTextColor(ThemeColors.textColor);
                }
            }
        }
    }

    /**
     * Recolours the emptyText child of view; does nothing if view or the child is missing.
     */
    protected void setEmptyViewColor(View view, int color) {
        if (view != null) {
            View tv = view.findViewById(ResourceIds.emptyText);
            if (tv != null) {
                TextView TVtv = (TextView) tv;
                TVtv.setTextColor(color);
            }
        }
    }

    /**
     * Returns null when view is null or has no emptyText child.
     */
    protected TextView getEmptyTextView(View view) {
        if (view != null) {
            View tv = view.findViewById(ResourceIds.emptyText);
            if (tv != null) {
                return (TextView) tv;
            }
        }
        return null;
    }

    /**
     * Unlike the String overload, this one leaves the text colour as it is.
     */
    protected void setEmptyText(View view, int redId) {
        if (view != null) {
            View tv = view.findViewById(ResourceIds.emptyText);
            if (tv != null) {
                TextView TVtv = (TextView) tv;
                TVtv.setText(redId);
            }
        }
    }

    /**
     * Installs a scroll listener on lsv, replacing any set before. lsv must not be null.
     */
    protected void bindListViewOnScrollListener(ListView lsv) {
        ListView listView = lsv;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    final int firstVisItem1 = listView.getFirstVisiblePosition();
                    final int lstVisItem1 = listView.getLastVisiblePosition();
                    // The list must have an adapter by the time scrolling stops, or this call
                    // throws.
                    final int max1 = listView.getAdapter().getCount();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    /**
     * When the host is AlarmMusicSelectActivity, back closes the whole activity; on any other host
     * FragmentNavigator pops this page.
     */
    protected void goBack() {
        Activity act = getActivity();
        if (act instanceof AlarmMusicSelectActivity) {
            act.finish();
        } else {
            FragmentNavigator.popBackStack(FragTabBackBase.this);
        }
    }

    protected void showEmptyView(boolean isShow) {
        this.showEmptyView(cview, isShow);
    }

    /**
     * emptyLayout is repainted with ThemeColors.backgroundColor on every call, whether it is being
     * shown or hidden. GONE also removes it from the layout.
     */
    protected void showEmptyView(View view, boolean isShow) {
        if (view != null) {
            View emptyView = view.findViewById(ResourceIds.emptyLayout);
            if (emptyView != null) {
                emptyView.setBackgroundColor(ThemeColors.backgroundColor);
                if (isShow) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Acts only when mediaBridge allows a menu for the current activity: it opens the side menu,
     * then shows the player page.
     */
    protected void withWaiting3sShowing() {
        FragmentActivity act = getActivity();
        if (ZentaliaApplication.instance.mediaBridge.canShowMenu(act)) {
            DeviceMenuController menuController = ZentaliaApplication.instance.mediaBridge;
            if (menuController != null) {
                menuController.toggleSideMenu(act, true);
                ZentaliaApplication.instance.mediaBridge.showPlayerPage(act);
            }
        }
    }

    /**
     * Hook with an empty default.
     */
    public void onBackKeyDown() {
    }

    /**
     * dlgPreset and mItem are shared with PresetSelectionHandler, PresetResultCallback and the two
     * task classes. Each doPreset* call overwrites both, so a callback from an earlier popup reads
     * the newer item.
     */
    PresetPopup dlgPreset;
    PresetModeItem mItem = null;

    /**
     * Preset flow for a list of albums: the chosen slot is saved through presetMusics, which adds
     * mItem.albumlist to the device queue. A null modeItem still clears mItem, and nothing is
     * shown.
     */
    public void doPresetAlbums(PresetModeItem modeItem) {
        mItem = modeItem;
        if (mItem == null) {
            return;
        }
        dlgPreset = new PresetPopup(mItem.activity);
        dlgPreset.setHeaderText(mItem.title);
        dlgPreset.setItemListener(new PresetListAdapter.PresetSelectListener() {

            @Override
            public void onSelect(int position, final List<PresetItem> presets) {
                // Runs before the duplicate check, so the check compares the possibly re-stamped
                // mItem.queueName.
                addNewTimeStamp();
                //防止一次性添加同一个电台保存多次的情况
                for (int i = 0; i < presets.size(); i++) {
                    String albName = mItem.queueName;
                    if (albName.equals(presets.get(i).name) && !albName.equals(presets.get(position).name)) {
                        ZentaliaApplication.instance.showToast(mItem.activity, true, DrawableTextUtils.getDisplayString("mymusic_Songs_already_exists"));
                        return;
                    }
                }
                final ListInfoItem lItem = new ListInfoItem(mItem.queueName, mItem.sourceType, mItem.searchUrl);
                lItem.loginUserName = mItem.loginUserName;
                lItem.setPageInfo(mItem.search_page, mItem.page_count);
                // The slot's old name and image are captured before it is overwritten; checkSource
                // receives them on success.
                final String displayNm = presets.get(position).name;
                final String displayUrl = presets.get(position).imageUrl;
                // Uses the slot's old source type, read before it is overwritten below: a radio
                // slot gives a blank album name, any other source gives its old name.
                if (SourceTypeChecker.isRadioSource(presets.get(position).sourceType)) {
                    lItem.setAlbumName("");
                } else {
                    lItem.setAlbumName(displayNm);
                }
                // The slot is rewritten in place before the device call; onError blanks it again.
                presets.get(position).name = mItem.queueName;
                presets.get(position).sourceType = mItem.sourceType;
                presets.get(position).imageUrl = mItem.strImgUrl;
                presets.get(position).isRadio = mItem.isRadio;


                // Shows the wait dialog, which also has a 5-second fallback hide.
                presetKeyLoadingPreparing();
                // addToWhichPreset is position + 1, so list index 0 is saved as preset number 1.
                presetMusics(lItem, mItem.albumlist, presets, position + 1, new ResultCallback() {
                    @Override
                    public void onSuccess(Map result) {
                        ZentaliaApplication.instance.toggleLoadingDialog(mItem.activity, false, null);
                        ZentaliaApplication.instance.showToast(mItem.activity, true, DrawableTextUtils.getDisplayString("preset_Preset_OK"));
                        dlgPreset.checkSource(displayNm, displayUrl);
                        dlgPreset.updatePreset(presets.get(position));
                    }

                    @Override
                    public void onError(Throwable t) {
                        ZentaliaApplication.instance.toggleLoadingDialog(mItem.activity, false, null);
                        ZentaliaApplication.instance.showToast(mItem.activity, true, DrawableTextUtils.getDisplayString("preset_Fail"));
                        // On failure the slot is emptied, not restored to its old values.
                        // replacePreset then shows that empty slot at the same position.
                        presets.get(position).name = "";
                        presets.get(position).imageUrl = "";
                        presets.get(position).sourceType = "";
                        presets.get(position).isRadio = false;
                        dlgPreset.replacePreset(presets.get(position), position);
                    }
                });

            }

        });
        showPresetDlg();
    }

    /**
     * Same selection flow as doPresetAlbums, but the slot also takes mItem.Url and mItem.Metadata.
     * It is saved through presetKeyMapping (insertIntoQueue) instead of adding an album list, and
     * loginUserName is not copied to the queue info.
     */
    public void doPresetRadios(PresetModeItem modeItem) {
        mItem = modeItem;
        if (mItem == null) {
            return;
        }
        dlgPreset = new PresetPopup(mItem.activity);
        dlgPreset.setHeaderText(mItem.title);
        dlgPreset.setItemListener(new PresetListAdapter.PresetSelectListener() {

            @Override
            public void onSelect(final int position, final List<PresetItem> presets) {
                addNewTimeStamp();
                //防止一次性添加同一个电台保存多次的情况
                for (int i = 0; i < presets.size(); i++) {
                    String albName = mItem.queueName;
                    if (albName.equals(presets.get(i).name) && !albName.equals(presets.get(position).name)) {
                        ZentaliaApplication.instance.showToast(mItem.activity, true, DrawableTextUtils.getDisplayString("mymusic_Songs_already_exists"));
                        return;
                    }
                }
                final ListInfoItem lItem = new ListInfoItem(mItem.queueName, mItem.sourceType, mItem.searchUrl);
                lItem.setPageInfo(mItem.search_page, mItem.page_count);
                final String displayNm = presets.get(position).name;
                final String displayUrl = presets.get(position).imageUrl;
                presets.get(position).url = mItem.Url;
                if (SourceTypeChecker.isRadioSource(presets.get(position).sourceType)) {
                    lItem.setAlbumName("");
                } else {
                    lItem.setAlbumName(displayNm);
                }
                presets.get(position).name = mItem.queueName;
                presets.get(position).sourceType = mItem.sourceType;
                presets.get(position).imageUrl = mItem.strImgUrl;
                presets.get(position).isRadio = mItem.isRadio;
                presets.get(position).metadata = mItem.Metadata;
                presetKeyLoadingPreparing();
                presetKeyMapping(lItem, presets, position + 1, new ResultCallback() {
                    @Override
                    public void onSuccess(Map result) {
                        ZentaliaApplication.instance.toggleLoadingDialog(mItem.activity, false, null);
                        ZentaliaApplication.instance.showToast(mItem.activity, true, DrawableTextUtils.getDisplayString("preset_Preset_OK"));
                        dlgPreset.checkSource(displayNm, displayUrl);
                        dlgPreset.updatePreset(presets.get(position));
                    }

                    @Override
                    public void onError(Throwable t) {
                        ZentaliaApplication.instance.toggleLoadingDialog(mItem.activity, false, null);
                        ZentaliaApplication.instance.showToast(mItem.activity, true, DrawableTextUtils.getDisplayString("preset_Fail"));
                        presets.get(position).name = "";
                        presets.get(position).imageUrl = "";
                        presets.get(position).sourceType = "";
                        presets.get(position).isRadio = false;
                        dlgPreset.replacePreset(presets.get(position), position);
                    }
                });

            }

        });
        showPresetDlg();
    }

    //保存歌曲
    public void doPresetAlbumsNoBackup(PresetModeItem modeItem) {
        mItem = modeItem;
        if (mItem == null) {
            return;
        }
        dlgPreset = new PresetPopup(mItem.activity);
        dlgPreset.setHeaderText(mItem.title);
        dlgPreset.setItemListener(new PresetSelectionHandler(this));
        showPresetDlg();
    }

    /**
     * Gives mItem.queueName a fresh local time stamp, using "_#~" to find an older one. With
     * exactly two parts, the suffix is replaced only if it has 19 characters including both '-'
     * and ':'; otherwise the name is kept. With any other split, the stamp is appended unless the
     * source type is empty, Pandora or Douban, or the name already contains both '-' and ':'. An
     * empty name is left unchanged.
     */
    void addNewTimeStamp() {
        if (TextUtils.isEmpty(mItem.queueName)) return;
        String[] songNames = mItem.queueName.split("_#~");
        if (songNames.length == 2) {
            if (songNames[1].length() == 19 && songNames[1].indexOf("-") != -1 && songNames[1].indexOf(":") != -1) {
                mItem.queueName = songNames[0] + PresetModeItem.getLocalFormatTime();
            }
            return;
        } else if (!TextUtils.isEmpty(mItem.sourceType) && (!mItem.sourceType.equals("Pandora")) && (!mItem.sourceType.equals("Douban"))) {
            if (mItem.queueName.indexOf("-") == -1 || mItem.queueName.indexOf(":") == -1) {
                mItem.queueName = mItem.queueName + PresetModeItem.getLocalFormatTime();
            }
        }

    }

    /**
     * Shows a wait dialog that a 10-second post on uihd hides as a fallback, then browses the
     * current device's queue. On success the popup is filled and shown centred on mItem.parent.
     */
    void showPresetDlg() {
        ZentaliaApplication.instance.toggleLoadingDialog(mItem.activity, true, DrawableTextUtils.getDisplayString("content_Please_wait"));
        uihd.postDelayed(new Runnable() {
            @Override
            public void run() {
                ZentaliaApplication.instance.toggleLoadingDialog(mItem.activity, false, null);
            }
        }, 10 * 1000);
        QueueActions.browseQueueOfCurrentDevice(new QueueActions.BrowseCallback() {
            @Override
            public void onError(Throwable t) {
                ZentaliaApplication.instance.toggleLoadingDialog(mItem.activity, false, null);
                // removeCallbacksAndMessages(null) drops every pending task on uihd, including the
                // 10-second fallback hide.
                uihd.removeCallbacksAndMessages(null);
            }

            @Override
            public void onSuccess(List<PresetItem> presets) {
                ZentaliaApplication.instance.toggleLoadingDialog(mItem.activity, false, null);
                if (uihd == null) {
                    return;
                }
                uihd.removeCallbacksAndMessages(null);
                uihd.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dlgPreset == null) {
                            return;
                        }

                        // A popup that is already showing is neither refilled nor shown again, and
                        // a null mItem.parent also skips showing.
                        if (!dlgPreset.isShowing()) {
                            if (mItem.parent != null) {
                                // detachFragment runs only when the popup is actually shown; the
                                // dismiss listener below clears fragments afterwards.
                                PageNavigator.detachFragment(getActivity(), FragTabBackBase.this);
                                dlgPreset.setPresets(presets);
                                dlgPreset.showAtLocation(mItem.parent, Gravity.CENTER, 0, 0);
                            }
                        }
                    }
                });
            }
        });


        // The listener is set right away, before the browse result arrives, so any later dismiss
        // runs clearFragments.
        dlgPreset.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PageNavigator.clearFragments(getActivity());
            }
        });
    }

    /**
     * 收藏
     */
    protected void presetMusics(ListInfoItem listInfo, List<AlbumInfo> videoList, List<PresetItem> presetList, int addToWhichPreset, ResultCallback callback) {
        final ResultCallback fcallBack = callback;
        QueueActions.addAlbumsToQueue(listInfo, videoList, presetList, addToWhichPreset, new ResultCallback() {
            @Override
            public void onSuccess(Map result) {
                if (uihd == null) {
                    return;
                }
                uihd.removeCallbacksAndMessages(null);
                uihd.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fcallBack != null) {
                            fcallBack.onSuccess(result);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable t) {
                if (uihd == null) {
                    return;
                }
                uihd.removeCallbacksAndMessages(null);
                uihd.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fcallBack != null) {
                            t.printStackTrace();
                            fcallBack.onError(t);
                        }
                    }
                });
            }
        });
    }

    /**
     * Inserts the queue info into the preset list at addToWhichPreset, relaying the result onto
     * uihd in the same way as presetMusics.
     */
    protected void presetKeyMapping(ListInfoItem info, List<PresetItem> presetList, int addToWhichPreset, ResultCallback callback) {
        final ResultCallback fcallBack = callback;
        QueueActions.insertIntoQueue(info, presetList, addToWhichPreset, new ResultCallback() {
            @Override
            public void onSuccess(Map result) {
                if (uihd == null) {
                    return;
                }
                uihd.removeCallbacksAndMessages(null);
                uihd.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fcallBack != null) {
                            fcallBack.onSuccess(result);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable t) {
                if (uihd == null) {
                    return;
                }
                uihd.removeCallbacksAndMessages(null);
                uihd.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fcallBack != null) {
                            t.printStackTrace();
                            fcallBack.onError(t);
                        }
                    }
                });
            }
        });
    }

    /**
     * 收藏
     */
    public void presetKeyLoadingPreparing() {
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getDisplayString("content_Please_wait"));
        uihd.postDelayed(new Runnable() {
            @Override
            public void run() {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            }
        }, 5 * 1000);
    }

    /**
     * 备份收藏
     */
    protected void backUpRadio(PresetModeItem info, ResultCallback callback) {
        final ResultCallback fcallBack = callback;
        QueueActions.playPreset(info, new ResultCallback() {
            @Override
            public void onSuccess(Map result) {
                if (uihd == null) {
                    return;
                }
                uihd.removeCallbacksAndMessages(null);
                uihd.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fcallBack != null) {
                            fcallBack.onSuccess(result);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable t) {
                if (uihd == null) {
                    return;
                }
                uihd.removeCallbacksAndMessages(null);
                uihd.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fcallBack != null) {
                            t.printStackTrace();
                            fcallBack.onError(t);
                        }
                    }
                });
            }
        });
    }
}
