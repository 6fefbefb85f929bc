/*
 * Shows the tracks of one Veltabex playlist in a pull-to-refresh list, under a header with up to
 * four cover images, the owner, track count, duration and privacy label, and lets the user play,
 * shuffle, load more tracks and open option sheets. Tracks come in pages of 100 from
 * VeltabexApi.loadPlaylistTracks into dataCallback, which hands them to onTracksLoaded; there, on
 * the handler, they either replace items or are merged into it. One option sheet serves two
 * purposes, chosen by isTrackMode: doSongMoreInfo checks whether a track is a favourite,
 * showPlaylistOptions checks whether the playlist is among the user's cached playlists, and both
 * end in showDlg. showDlg builds moptionList through initOptionList and sends taps to
 * onTrackOption or onPlaylistOption. Network callbacks post their view work through handler, and a
 * rename result goes through PlaylistRenameCallback and PlaylistRenameTask, which write back into
 * this fragment's playlist item, title and privacy text.
 */
package com.galsaza.view.pagesmsccontent.veltabex.playlist;

import app.image.ImageLoader;
import app.login.PlayListBuilder;
import app.cache.MusicDirectoryCache;
import core.AppContext;
import app.veltabex.VeltabexApi;
import app.veltabex.VeltabexSession;
import app.veltabex.VeltabexUrls;
import app.veltabex.adapter.PlaylistDetailAdapter;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsFourth;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.ui.nav.FragmentNavigator;
import app.upnp.QueueActions;
import app.util.DrawableTextUtils;
import ui.ViewUtils;
import veltabex.VeltabexManager;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentalia.utils.UiUtils;
import com.pulltorefresh.library.view.PTRListView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.PresetModeItem;
import com.galsaza.model.SongOptionItem;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexPlaylistItem;
import com.galsaza.model.veltabex.newrelease.NewReleaseDetailTracks;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.model.veltabex.observable.MessageItem;
import com.galsaza.model.veltabex.observable.MessageType;
import com.galsaza.model.veltabex.observable.VeltabexObervableInstaller;
import com.galsaza.model.veltabex.playlist.PlaylistDetailItem;
import com.galsaza.utils.ByteUtils;
import com.galsaza.utils.DateTimeUtils;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.dlg.ActionDialog;
import com.galsaza.view.dlg.CreatePlaylistDialog;
import com.galsaza.view.dlg.ListDialogBuilder;
import com.galsaza.view.dlg.SongOptionsDialog;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexBase;
import com.galsaza.view.pagesmsccontent.veltabex.TabVeltabexMgtActivity;
import com.galsaza.view.pagesmsccontent.veltabex.detail.FragVeltabexDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Random;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

public class FragPlaylistDetail extends FragVeltabexBase {

    /**
     * Bound to the looper of the thread that builds the fragment, so every Runnable the callbacks
     * post runs there. handleMessage only reads the "play mode" string. The only sender shown, the
     * shuffle branch of onButtonClick, always sets it to "mode shuffle" or "mode list", and the
     * shuffle button background follows that value.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String mode = msg.getData().getString("play mode");
            if(mode.equals("mode shuffle"))
            {
                shuffleButton.setBackgroundResource(DrawableIds.shuffleOn);
            }
            else
            {
                shuffleButton.setBackgroundResource(DrawableIds.shuffleOff);
            }
        }
    };
    /**
     * Application resources, taken in onCreate and later used for the item text colours in
     * showPrivacyDialog.
     */
    private Resources resources = null;
    /**
     * Renders items; created in initView and given the list again after every load or error.
     */
    private PlaylistDetailAdapter adapter;
    private View headerView = null;
    TextView titleText = null;
    private Button backButton = null;
    private Button menuButton = null;
    private RelativeLayout emptyLayout = null;
    private TextView emptyText = null;
    private ImageView coverImage0 = null;
    private ImageView coverImage1 = null;
    private ImageView coverImage2 = null;
    private ImageView coverImage3 = null;
    private ImageView coverBadge0 = null;
    private ImageView coverBadge1 = null;
    private ImageView coverBadge2 = null;
    private ImageView coverBadge3 = null;
    private Button playButton = null;
    private Button shuffleButton = null;
    private Button playAllButton = null;
    private TextView ownerText = null;
    private TextView trackCountText = null;
    private TextView durationText = null;
    TextView privacyText = null;

    /**
     * The loaded tracks in list order. selectedIndex, playTrack and the adapter's play and more
     * callbacks all index into this list. onTracksLoaded may replace it with the list object the
     * API returned, and later pages are appended to that object.
     */
    private List<VeltabexBaseItem> items = new ArrayList<VeltabexBaseItem>();
    /**
     * The playlist on display. It is read through getPlaylistItem, which creates an empty
     * placeholder when none was set.
     */
    private VeltabexPlaylistItem playlistItem = null;
    /**
     * Flipped by each shuffle tap that has tracks to play; it picks the play mode and the start
     * index in onButtonClick.
     */
    private boolean shuffleMode = false;
    /**
     * Row whose "more" button was tapped last. checkTrackFavorite, showDlg and the track option
     * handlers read it to find the track they act on.
     */
    private int selectedIndex = 0;
    /**
     * Checked before the delete and unsubscribe success handlers notify observers and leave the
     * page.
     */
    private boolean isDeleted = false;
    /**
     * Offset passed to loadPlaylistTracks. It stays 0 for the first load, and a pull at the end
     * sets it to items.size(). Example: with 100 rows loaded, a pull sets it to 100 and asks for
     * the next 100 tracks. onTracksLoaded shows the empty view only when the offset is 0.
     */
    private int pageOffset = 0;
    // true: the option dialog is for a single track, false: for the whole playlist
    private boolean isTrackMode = true;

    /**
     * Lazily creates an empty playlist with a zero-length image_large array. Loops and length
     * checks over the covers then run zero times instead of reading a null array.
     */
    public VeltabexPlaylistItem getPlaylistItem() {
        if (playlistItem == null) {
            playlistItem = new VeltabexPlaylistItem();
            playlistItem.image_large = new String[]{};
        }
        return playlistItem;
    }

    /**
     * Wires all click, refresh and adapter listeners. It must run after initView, because the
     * buttons, mPTRListView and adapter are created there; onCreateView calls the two in that
     * order.
     */
    @Override
    public void bindSlots() {
        backButton.setOnClickListener(clickListener);
        menuButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        shuffleButton.setOnClickListener(clickListener);
        playAllButton.setOnClickListener(clickListener);
        mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // The list only pulls from the end (set in initView), so a pull means "load more": the
            // next request starts after the rows already held.
            if(items != null)
                pageOffset = items.size();
                loadTracks();
            }
        });
        // A row's play icon passes true for manageReleasePlayInfo, so in alarm mode playTrack sets
        // an alarm for that track instead of playing it.
        adapter.setPlayClickListener(new PlaylistDetailAdapter.PlayClickListener() {
            @Override
            public void onItemPlay(int position) {
                playTrack(position, true);
            }
        });
        adapter.setMoreClickListener(new PlaylistDetailAdapter.MoreClickListener() {
            @Override
            public void onItemMore(int position) {
                // Ignores a second tap within 1000 ms, so one gesture cannot start two favourite
                // checks and open two sheets.
                if(UiUtils.isFastClick(1000)){ return; }
                selectedIndex = position;
                doSongMoreInfo();
            }
        });
    }

    @Override
    protected void doSongMoreInfo() {
        isTrackMode = true;
        bShowDlg = true;
        UiUtils.setLoadingDialog(getActivity(), true, (long) (10*1000), DrawableTextUtils.getDisplayString("veltabex_Loading____"));
        checkTrackFavorite("track");
    }

    /**
     * Finds the selected row's id and asks the server whether it is a favourite; type is the kind
     * of item checked. Every outcome hides the loading dialog and then opens the sheet only while
     * bShowDlg is still true. A failed check or an error counts as "not a favourite".
     */
    private void checkTrackFavorite(String type) {
        String itemId = "";
        if (items != null && items.size() > selectedIndex) {
            AlbumInfo veltabexAlbumItem = (AlbumInfo) items.get(selectedIndex);
            if (veltabexAlbumItem != null) {
                itemId = veltabexAlbumItem.id;
            }
        }
        // No row at selectedIndex, or a row without an id: the request is skipped and the sheet
        // opens straight away with bFavorites false.
        if (TextUtils.isEmpty(itemId)) {
            UiUtils.hideLoading(getActivity());
            if (!bShowDlg) {
                return;
            }
            bFavorites = false;
            showDlg(cview);
            return;
        }

        VeltabexApi.checkFavoriteStatus(type, itemId, new VeltabexApi.BooleanCallback() {
            @Override
            public void onError(Exception e) {
                // The result may come from another thread, so dialog and sheet work is posted to
                // handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        UiUtils.hideLoading(getActivity());
                        if (!bShowDlg) {
                            return;
                        }
                        bFavorites = false;
                        showDlg(cview);
                    }
                });
            }

            @Override
            public void onSuccess(final boolean isFavorite) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        UiUtils.hideLoading(getActivity());
                        if (!bShowDlg) {
                            return;
                        }
                        // setSongMoreOptions reads this flag to decide between "Add to" and
                        // "Delete from" Favorites, and onTrackOption reads it to decide between
                        // creating and deleting the favourite.
                        bFavorites = isFavorite;
                        showDlg(cview);
                    }
                });
            }
        });
    }

    @Override
    public void initOptionList() {
        if (!hasMoreDialog()) {
            return;
        }
        if (moptionList != null) {
            moptionList.clear();
        }
        if (isTrackMode) {
            setSongMoreOptions();
        } else {
            addEditOptions();
        }
    }

    /**
     * Owners get option types 3 (rename), 4 (privacy) and 5 (delete). Everyone else gets one type
     * 3 entry that reads Subscribe or Unsubscribe. Type 3 therefore means different things, and
     * onPlaylistOption repeats the ownership test to tell them apart.
     */
    private void addEditOptions() {
        boolean isOwner = isOwnPlaylist();
        if (isOwner) {
            // 编辑名称
            SongOptionItem option1 = new SongOptionItem();
            option1.bVisible = true;
            option1.bEnable = true;
            option1.option_Type = 3;
            option1.icon_ID = DrawableIds.iconEditName;
            option1.strTitle = DrawableTextUtils.getDisplayString("veltabex_Edit_name_of_playlist");
            moptionList.add(option1);

            // 编辑隐私设置
            SongOptionItem option2 = new SongOptionItem();
            option2.bVisible = true;
            option2.bEnable = true;
            option2.option_Type = 4;
            option2.icon_ID = DrawableIds.iconEditPrivacy;
            option2.strTitle = DrawableTextUtils.getDisplayString("veltabex_Edit_confidentiality");
            moptionList.add(option2);

            // 删除歌单
            SongOptionItem option3 = new SongOptionItem();
            option3.bVisible = true;
            option3.bEnable = true;
            option3.option_Type = 5;
            option3.icon_ID = DrawableIds.iconDelete;
            option3.strTitle = DrawableTextUtils.getDisplayString("veltabex_Delete");
            moptionList.add(option3);
        } else {
            // 订阅或取消订阅
            SongOptionItem option1 = new SongOptionItem();
            option1.bVisible = true;
            option1.bEnable = true;
            option1.option_Type = 3;
            // In playlist mode, checkPlaylistFavorite sets bFavorites to true when this playlist's
            // id is in the user's playlists, which counts as already subscribed.
            if (bFavorites) {
                option1.icon_ID = DrawableIds.iconUnsubscribe;
                option1.strTitle = DrawableTextUtils.getDisplayString("veltabex_Unsubscribe");
            } else {
                option1.icon_ID = DrawableIds.iconSubscribe;
                option1.strTitle = DrawableTextUtils.getDisplayString("veltabex_Subscribe");
            }
            moptionList.add(option1);
        }
    }

    /**
     * Menu button path. It uses the application's loading dialog without a timeout; both callbacks
     * of checkPlaylistFavorite close it once they pass the bShowDlg test.
     */
    private void showPlaylistOptions() {
        isTrackMode = false;
        bShowDlg = true;
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Loading____"));
        checkPlaylistFavorite();
    }

    ActionDialog confirmDialog = null;
    CreatePlaylistDialog inputDialog = null;

    /**
     * position indexes moptionList as addEditOptions built it. Ownership is tested with the same
     * three contains comparisons as isOwnPlaylist. For a non-owner who already subscribed, type 3
     * goes to showDeleteDialog, whose confirm button then calls removeSubscription.
     */
    private void onPlaylistOption(int position) {
        SongOptionItem soi = moptionList.get(position);
        if (VeltabexSession.getInstance().getUserInfo().username.contains(getPlaylistItem().owner_name)
                || VeltabexSession.getInstance().getUserInfo().login.contains(getPlaylistItem().owner_name)
                || VeltabexSession.getInstance().getUserInfo().id.contains(getPlaylistItem().owner_id)) {
            if (soi.option_Type == 3) { // 编辑名称
                // 显示改名对话框
                showRenameDialog();
            } else if (soi.option_Type == 4) { // 编辑隐私
                showPrivacyDialog();
            } else if (soi.option_Type == 5) { // 删除 、取消订阅
                showDeleteDialog();
            }
        } else {
            if (soi.option_Type == 3) { // 订阅或取消订阅
                if (bFavorites) {
                    showDeleteDialog();
                } else {
                    subscribeToPlaylist();
                }
            }
        }
    }

    /**
     * Asks for a new name. An empty name only closes the dialog. Any other name is sent with the
     * playlist's current is_public and is_collaborative flags, so only the name changes.
     */
    private void showRenameDialog() {
        inputDialog = new CreatePlaylistDialog(getActivity(), ResourceIdsFourth.dialogTheme);
        inputDialog.setTitleText(DrawableTextUtils.getDisplayString("veltabex_New_playlist"));
        inputDialog.setHintText(DrawableTextUtils.getDisplayString("veltabex_Enter_a_name_for_this_playlist"));
        inputDialog.setDefaultText("");

        inputDialog.setCancelButton(DrawableTextUtils.getDisplayString("veltabex_Cancel"), AppContext.AppContextHolder.getColor(StringIds.dialogButtonText));
        inputDialog.setConfirmButton(DrawableTextUtils.getDisplayString("veltabex_Save"), AppContext.AppContextHolder.getColor(StringIds.dialogButtonText));
        inputDialog.setConfirmEnabled(true);

        inputDialog.setCallback(new CreatePlaylistDialog.InputCallback() {
            @Override
            public void onConfirm(String name) {
                inputDialog.dismiss();
                if (StringUtils.isEmpty(name)) {
                    return;
                }
                renamePlaylist(name, getPlaylistItem().is_public, getPlaylistItem().is_collaborative);
            }

            @Override
            public void onCancel() {
                inputDialog.dismiss();
            }
        });

        inputDialog.setTextChangeListener(new CreatePlaylistDialog.TextChangeListener() {
            @Override
            public void onTextChanged2(CharSequence s, Button rightButton) {
            }
        });

        inputDialog.show();
    }

    /**
     * Each entry resends the current name with its own pair of flags (public, collaborative):
     * Private is (false, false), Public is (true, false), Collaborative is (false, true). Privacy
     * goes through renamePlaylist because one update call carries the name and both flags.
     */
    private void showPrivacyDialog() {
        ListDialogBuilder dlgBuilder = new ListDialogBuilder(getActivity())
                .build()
                .setCancelable(true)
                .setCancelTextColor(resources.getColor(StringIds.dialogItemText))
                .setCanceledOnTouchOutside(true);
        dlgBuilder.setTitle("");
        dlgBuilder.setCancelText(DrawableTextUtils.getDisplayString("veltabex_Cancel"));
        dlgBuilder.addItem(DrawableTextUtils.getDisplayString("veltabex_Private"), resources.getColor(StringIds.dialogItemText), new ListDialogBuilder.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                renamePlaylist(getPlaylistItem().name, false, false);
            }
        });
        dlgBuilder.addItem(DrawableTextUtils.getDisplayString("veltabex_Public"), resources.getColor(StringIds.dialogItemText), new ListDialogBuilder.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                renamePlaylist(getPlaylistItem().name, true, false);
            }
        });
        dlgBuilder.addItem(DrawableTextUtils.getDisplayString("veltabex_Collaborative"), resources.getColor(StringIds.dialogItemText), new ListDialogBuilder.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                renamePlaylist(getPlaylistItem().name, false, true);
            }
        });
        dlgBuilder.show();
    }

    /**
     * Sends one update with the name and both flags. The callback keeps the values so
     * PlaylistRenameTask can show them on success. Its constructor takes them in the order (name,
     * isCollaborative, isPublic), unlike this method's parameters, and the arguments here follow
     * the constructor.
     */
    private void renamePlaylist(String name, boolean isPublic, boolean isCollaborative) {
        VeltabexApi.updatePlaylistName(getPlaylistItem().id, name, isPublic, isCollaborative, new PlaylistRenameCallback(this,name, isCollaborative, isPublic));
    }

    /**
     * Closes a confirm dialog that is still showing before creating a new one, so the field always
     * refers to the dialog on screen. The message asks about deletion in every case; the confirm
     * button deletes an owned playlist and otherwise unsubscribes.
     */
    private void showDeleteDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }

        int textColor = AppContext.AppContextHolder.getColor(StringIds.dialogButtonText);

        confirmDialog = new ActionDialog(getActivity(), ResourceIdsFourth.dialogTheme);

        confirmDialog.show();
        confirmDialog.setTitle(DrawableTextUtils.getDisplayString("veltabex_Please_note"));
        confirmDialog.setMessage(DrawableTextUtils.getDisplayString("veltabex_Are_you_sure_want_to_delete_this_playlist_"));

        confirmDialog.setLeftButtonTextAndColor(DrawableTextUtils.getDisplayString("veltabex_Cancel"), textColor);
        confirmDialog.setRightButtonTextAndColor(DrawableTextUtils.getDisplayString("veltabex_Delete"), textColor);
        confirmDialog.setConfirmOnly(true);
        confirmDialog.setCanceledOnTouchOutside(false);

        confirmDialog.setActionListener(new ActionDialog.DialogActionListener() {
            @Override
            public void onRightButtonClicked() {
                confirmDialog.dismiss();
                if (isOwnPlaylist()) {
                    deletePlaylist();
                } else {
                    removeSubscription();
                }
            }

            @Override
            public void onLeftButtonClicked() {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * Returns false when there is no user info, the username is empty or no playlist was set.
     * Otherwise it is true when the username or login contains owner_name, or the user id contains
     * owner_id. These are substring tests: username "anna2" matches owner_name "anna".
     */
    private boolean isOwnPlaylist() {
        if (VeltabexSession.getInstance().getUserInfo() == null) {
            return false;
        }
        if (TextUtils.isEmpty(VeltabexSession.getInstance().getUserInfo().username)) {
            return false;
        }
        if (playlistItem == null)
            return false;

        return VeltabexSession.getInstance().getUserInfo().username.contains(getPlaylistItem().owner_name) ||
                VeltabexSession.getInstance().getUserInfo().login.contains(getPlaylistItem().owner_name) ||
                VeltabexSession.getInstance().getUserInfo().id.contains(getPlaylistItem().owner_id);
    }

    /**
     * On success it shows a "has been subscription" toast built from the playlist name, posted to
     * handler. onError is empty, so a failed subscribe shows nothing.
     */
    private void subscribeToPlaylist() {
        VeltabexApi.subscribe(getPlaylistItem().id, new VeltabexApi.ItemsCallback() {
            @Override
            public void onError(Throwable e, int code) {
            }

            @Override
            public void onSuccess(List<VeltabexBaseItem> objects) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ZentaliaApplication.instance.showToast(getActivity(), true, getPlaylistItem().name + " " +
                                DrawableTextUtils.getDisplayString("veltabex_has_been_subscription"));
                    }
                });
            }
        });
    }

    /**
     * Loads the user's playlists through the cached call and treats the playlist as subscribed
     * when its id is among them. Both callbacks give up before posting once bShowDlg has been
     * cleared; an error counts as not subscribed.
     */
    private void checkPlaylistFavorite() {
        VeltabexApi.getUserPlaylistsCached(false, new VeltabexApi.ItemsCallback() {
            @Override
            public void onError(Throwable e, int code) {
                if (!bShowDlg) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        bFavorites = false;
                        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                        showDlg(cview);
                    }
                });
            }

            @Override
            public void onSuccess(final List<VeltabexBaseItem> objects) {
                if (!bShowDlg) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (containsPlaylist(objects)) {
                            bFavorites = true;
                        } else {
                            bFavorites = false;
                        }
                        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                        showDlg(cview);
                    }
                });
            }
        });
    }

    /**
     * A linear scan by id. It returns false for a null or empty list and when this playlist has no
     * id. Items that are not VeltabexPlaylistItem are skipped.
     */
    private boolean containsPlaylist(List<VeltabexBaseItem> playlists) {
        if (playlists == null || playlists.size() <= 0)
            return false;

        String pid = playlistItem != null ? playlistItem.id : "";
        if (TextUtils.isEmpty(pid)) {
            return false;
        }

        for (int i = 0, size = playlists.size(); i < size; i++) {
            VeltabexBaseItem playlist = playlists.get(i);
            if (playlist instanceof VeltabexPlaylistItem && pid.equals(((VeltabexPlaylistItem) playlist).id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Buttons are told apart by identity; all five share clickListener.
     */
    private void onButtonClick(View btn) {
        if (btn == menuButton) {
            showPlaylistOptions();
        } else if (btn == backButton) {
            FragmentNavigator.popBackStack(this);
        } else if (btn == playButton) {
            // Starts the playlist from its first track. Passing false keeps playTrack from taking
            // its alarm branch.
            playTrack(0, false);
        } else if (btn == shuffleButton) {
            // 随机播放
            int size = 0;
            // Shuffle only acts when there are tracks. On, it starts at a random index in [0,
            // size) with play mode 2; off, it restarts at index 0 with mode 0. Example: with 5
            // tracks, nextInt(5) may return 3, and the fourth track plays.
            if (items != null) {
                size = items.size();
            }
            if (size > 0) {
                shuffleMode = !shuffleMode;
                String mystatus;
                int currentIndex = 0;
                int myplaymode = 0;
                if (shuffleMode) {
                    Random random = new Random();
                    currentIndex = random.nextInt(size);

                    myplaymode = 2;
                    mystatus = "mode shuffle";
                } else {
                    currentIndex = 0;
                    myplaymode = 0;
                    mystatus = "mode list";
                }
                // The play mode is set on the service before playTrack, so the new queue starts in
                // the chosen mode.
                ZentaliaApplication.instance.getServiceProvider().setPlayMode(myplaymode);
                playTrack(currentIndex, false);

                Message message = new Message();
                Bundle data = new Bundle();
                data.putString("play mode", mystatus );
                message.setData(data);
                // Sent rather than applied directly; handleMessage swaps the shuffle icon on a
                // later pass of the handler's loop, after playTrack has returned.
                handler.sendMessage(message);

            }
        } else if (btn == playAllButton) {
            playAllTracks();
        }
    }

    /**
     * Turns every PlaylistDetailItem into an AlbumInfo whose album is the playlist name, and skips
     * other item kinds. It then hands a PresetModeItem describing the whole playlist to
     * doPresetAlbums. Nothing happens when no tracks are loaded.
     */
    private void playAllTracks() {
        if (items == null || items.size() <= 0) {
            return;
        }

        List<AlbumInfo> albumList = new ArrayList<AlbumInfo>();

        for (int i = 0; i < items.size(); i++) {
            Object veltabex = items.get(i);
            AlbumInfo album = new AlbumInfo();
            if (veltabex instanceof PlaylistDetailItem) {
                album = ((PlaylistDetailItem) items.get(i)).convertAlbums((PlaylistDetailItem) items
                        .get(i));
                album.album = getPlaylistItem().name;
                // AlbumId is copied only when the playlist id is all digits; otherwise it is left
                // as convertAlbums set it.
                if (ByteUtils.isDigitsOnly(getPlaylistItem().id))
                    album.AlbumId = getPlaylistItem().id;
                albumList.add(album);
            }
        }
        PresetModeItem modeItem = new PresetModeItem();
        modeItem.activity = getActivity();
        modeItem.parent = cview;
        modeItem.search_id = (long) 0;
        modeItem.Url = "";
        modeItem.search_page = 0;
        modeItem.page_count = 0;
        modeItem.albumlist = albumList;
        modeItem.sourceType = "Veltabex";
        modeItem.Metadata = null;
        modeItem.isRadio = false;
        modeItem.title = getPlaylistItem().name;
        // Reads the first cover URL, so image_large must hold at least one entry at this point.
        modeItem.strImgUrl = getPlaylistItem().image_large[0];
        modeItem.queueName = getPlaylistItem().name;
        // The search URL covers the first 500 tracks from offset 0 and is converted for the
        // currently selected device.
        modeItem.searchUrl = VeltabexManager.INSTANCE.convertVeltabexSrc(ZentaliaApplication.instance.currentDevice, VeltabexUrls.buildTracksUrl(0, 500, getPlaylistItem().id, "tracks"));
        doPresetAlbums(modeItem);
    }

    /**
     * In track mode every item is cast to PlaylistDetailItem and converted, so the sheet gets the
     * whole list plus selectedIndex. In playlist mode the sheet gets one entry: the playlist name,
     * "By <owner>" and the first cover, or "" when there is none. The options are rebuilt only
     * after the mode and bFavorites are final, and then the sheet is shown at the bottom.
     */
    @Override
    protected void showDlg(View parent) {
        // 显示弹框
        List<AlbumInfo> queue = new ArrayList<AlbumInfo>();
        if (isTrackMode) {
            for (int j = 0; j < items.size(); j++) {
                PlaylistDetailItem mdt = ((PlaylistDetailItem) (items.get(j)));
                AlbumInfo album = mdt.convertAlbums(
                        (PlaylistDetailItem) items.get(j));
                album.title = mdt.title;
                album.album = mdt.album_title;
                queue.add(album);
            }
            // album列表
            setAlbumInfos(queue, selectedIndex);
        } else {
            AlbumInfo item = new AlbumInfo();
            item.title = getPlaylistItem().name;
            item.artist = "By " + getPlaylistItem().owner_name;
            item.albumArtURI = getPlaylistItem().image_large.length > 0 ? getPlaylistItem().image_large[0] : "";
            queue.add(item);
            // album列表
            setAlbumInfos(queue, 0);
        }

        setWiiMFavorite(isTrackMode);

        initOptionList();

        // 显示更多
        dlgSongOptions.setVisibleOptions(moptionList);
        dlgSongOptions.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        dlgSongOptions.setCancelListener(new SongOptionsDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                // Clearing bShowDlg stops a favourite check that is still running from reopening
                // the sheet after the user closed it.
                bShowDlg = false;
                dlgSongOptions.dismiss();
            }
        });

        dlgSongOptions.setItemListener(new SongOptionsDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position, List<SongOptionItem> mList) {
                // bShowDlg is cleared before the option runs, for the same reason as on cancel.
                bShowDlg = false;
                if (isTrackMode)
                    onTrackOption(position);
                else
                    onPlaylistOption(position);
                dlgSongOptions.dismiss();
            }
        });

    }

    /**
     * The types compared here match the ID_ constants used by setSongMoreOptions. position is
     * resolved through moptionList, so options missing from the list do not shift the meaning of a
     * type. 3 toggles the favourite, 4 opens the add-to-playlist screen, 5 queues the track to
     * play next, 6 opens the artist page and 7 opens the album page.
     */
    private void onTrackOption(int position) {

        SongOptionItem soi = moptionList.get(position);
        if (soi.option_Type == 3) {
            if (bFavorites) {
                deleteFavorites();
            } else {
                createFavorites();
            }
        } else if (soi.option_Type == 4) { // 添加到歌单

            // The add-to-playlist screen gets a release item whose id is this playlist's id and
            // whose title and artist come from the selected track, plus a one-track list.
            Intent intent = new Intent(getActivity(), TabVeltabexMgtActivity.class);
            VeltabexNewReleasesItem veltabexReleasesItem = new VeltabexNewReleasesItem();
            PlaylistDetailItem veltabexAlbumItem = (PlaylistDetailItem) items
                    .get(selectedIndex);
            veltabexReleasesItem.artist_name = veltabexAlbumItem.album_artist_name;
            veltabexReleasesItem.title = veltabexAlbumItem.title;
            veltabexReleasesItem.id = getPlaylistItem().id;

            NewReleaseDetailTracks track = new NewReleaseDetailTracks();
            track.id = veltabexAlbumItem.id;
            track.title = veltabexAlbumItem.title;
            NewReleaseDetailTracks[] tracks = new NewReleaseDetailTracks[]{track};
            // Arrays.asList returns a fixed-size list that is serializable, which the Serializable
            // cast in putExtra needs.
            List<NewReleaseDetailTracks> trackList = Arrays.asList(tracks);

            intent.putExtra("TabVeltabexMgtActivity_data_item", veltabexReleasesItem);
            intent.putExtra("TabVeltabexMgtActivity_tracks", (Serializable) trackList);
            startActivity(intent);
        } else if (soi.option_Type == 5) { // 下一首播放
            baseItem.clear(baseItem);
            baseItem.Name = "CurrentQueue";
            baseItem.Source = "Veltabex";
            // The next-play source points at the first 500 tracks of this playlist, the same range
            // playTrack uses.
            baseItem.SearchUrl = VeltabexUrls.buildTracksUrl(0, 500,
                    getPlaylistItem().id, "tracks");
            baseItem.isRadio = false;
            baseItem.Quality = "" + VeltabexSession.getInstance().getStreamingQuality();
            optionNextPlay(soi);
        } else if (soi.option_Type == 6) { // 查看艺术家
            VeltabexNewReleasesItem veltabexReleasesItem = new VeltabexNewReleasesItem();
            PlaylistDetailItem veltabexAlbumItem = (PlaylistDetailItem) items
                    .get(selectedIndex);
            veltabexReleasesItem.artist_name = veltabexAlbumItem.album_artist_name;
            veltabexReleasesItem.artist_id = veltabexAlbumItem.album_artist_id;

            FragVeltabexDetail mqobuzDetail = new FragVeltabexDetail();
            mqobuzDetail.setArtistMode(true);
            mqobuzDetail.setCurrentItem(veltabexReleasesItem);
            FragmentNavigator.replaceFragment(this, mqobuzDetail, true);
        } else if (soi.option_Type == 7) { // 查看专辑
            PlaylistDetailItem veltabexAlbumItem = (PlaylistDetailItem) items
                    .get(selectedIndex);
            // The album page is built from the track's release data, with itemType set to 2.
            VeltabexNewReleasesItem veltabexReleasesItem = veltabexAlbumItem
                    .coverReleaseItem(veltabexAlbumItem);
            veltabexReleasesItem.itemType = 2;
            FragVeltabexDetail mqobuzDetail = new FragVeltabexDetail();
            mqobuzDetail.setCurrentItem(veltabexReleasesItem);
            FragmentNavigator.replaceFragment(this, mqobuzDetail, true);
        }

    }

    /**
     * In track mode it sends "track_ids" with the selected track's id and name; otherwise
     * "album_ids" with the playlist's id and name. Both results show a toast on the handler: the
     * item name followed by a lower-cased "added failed" or "added to favorites" text.
     */
    private void createFavorites() {
        String itemId = "";
        String itemType = "album_ids";
        String itemName;
        if (isTrackMode) {
            PlaylistDetailItem veltabexAlbumItem = (PlaylistDetailItem) items.get(selectedIndex);
            itemId = veltabexAlbumItem.id;
            itemType = "track_ids";
            itemName = veltabexAlbumItem.title;
        } else {
            itemId = getPlaylistItem().id;
            itemName = getPlaylistItem().name;
        }
        VeltabexApi.createFavorites(itemType, itemId, new VeltabexApi.ItemsCallback() {
            @Override
            public void onError(Throwable e, int code) {
                if (handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ZentaliaApplication.instance.showToast(getActivity(), true, itemName + " " + DrawableTextUtils.getDisplayString("veltabex_Added_failed").toLowerCase());
                    }
                });
            }

            @Override
            public void onSuccess(List<VeltabexBaseItem> objects) {
                if (handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ZentaliaApplication.instance.showToast(getActivity(), true, itemName + " " +
                                (DrawableTextUtils.getDisplayString("veltabex_added_to") + " " + DrawableTextUtils.getDisplayString("veltabex_Favorites")).toLowerCase());
                    }
                });
            }
        });
    }

    /**
     * Chooses the type and id the same way as createFavorites. Both callbacks are empty, so the
     * user sees no result.
     */
    private void deleteFavorites() {
        String itemId = "";
        String itemType = "album_ids";
        if (isTrackMode) {
            PlaylistDetailItem veltabexAlbumItem = (PlaylistDetailItem) items.get(selectedIndex);
            itemId = veltabexAlbumItem.id;
            itemType = "track_ids";
        } else {
            itemId = getPlaylistItem().id;
        }
        VeltabexApi.deleteFavorite(itemType, itemId, new VeltabexApi.ItemsCallback() {
            @Override
            public void onError(Throwable e, int code) {
            }

            @Override
            public void onSuccess(List<VeltabexBaseItem> objects) {
            }
        });
    }

    /**
     * On success it notifies observers with Type_Delete_Playlist so playlist pages update, then
     * leaves this page. Unlike most callbacks here, this one does not post through handler.
     */
    private void removeSubscription() {
        VeltabexApi.unsubscribe(getPlaylistItem().id, new VeltabexApi.ItemsCallback() {
            @Override
            public void onError(Throwable e, int code) {
            }

            @Override
            public void onSuccess(List<VeltabexBaseItem> objects) {
                // 取消订阅后需要通知歌单页更新布局
                if(!isDeleted) {
                    MessageItem message = new MessageItem(MessageType.Type_Delete_Playlist);
                    VeltabexObervableInstaller.me().notifyVeltabexStatus(message);
                    FragmentNavigator.popBackStack(FragPlaylistDetail.this);
                }
            }
        });
    }

    /**
     * On success it sends the same Type_Delete_Playlist notice as an unsubscribe, so playlist
     * lists refresh, then leaves this page.
     */
    private void deletePlaylist() {
        VeltabexApi.deletePlaylist(getPlaylistItem().id, new VeltabexApi.ItemsCallback() {
            @Override
            public void onError(Throwable e, int code) {
            }

            @Override
            public void onSuccess(List<VeltabexBaseItem> objects) {
                // 删除歌单后需要通知歌单页刷新列表
                if(!isDeleted) {
                    MessageItem message = new MessageItem(MessageType.Type_Delete_Playlist);
                    VeltabexObervableInstaller.me().notifyVeltabexStatus(message);
                    FragmentNavigator.popBackStack(FragPlaylistDetail.this);
                }
            }
        });
    }

    /**
     * Hides the empty view and shows the loading dialog, then asks for 100 tracks starting at
     * pageOffset. It is called after the enter animation for the first page and on each pull at
     * the end for later pages.
     */
    private void loadTracks() {
        showEmptyView4(false);
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Loading____"));
        VeltabexApi.loadPlaylistTracks("tracks", getPlaylistItem().id, pageOffset, 100, dataCallback);
    }

    /**
     * Shared by every page request. On error it keeps whatever rows are already shown and shows
     * the empty view only when there are none. It always ends the pull spinner and the loading
     * dialog.
     */
    VeltabexApi.ItemsCallback dataCallback = new VeltabexApi.ItemsCallback() {
        @Override
        public void onError(Throwable e, int code) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (items == null || items.size() == 0) {
                        showEmptyView4(true);
                    } else {
                        showEmptyView4(false);
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }
                    mPTRListView.onRefreshComplete();
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                }
            });
        }

        @Override
        public void onSuccess(List<VeltabexBaseItem> objects) {
            // Closes the loading dialog directly, not through handler; the list update itself is
            // posted by onTracksLoaded.
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            onTracksLoaded(objects);
        }
    };

    /**
     * The empty view appears only when the first page (offset 0) brings no tracks. Example: at
     * offset 100 an empty page leaves the rows as they are. The first non-empty result becomes
     * items itself, later pages are merged by appendTracks, and the adapter is refreshed in every
     * case.
     */
    private void onTracksLoaded(final List<VeltabexBaseItem> tracks) {
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                mPTRListView.onRefreshComplete();
                if ((tracks == null || tracks.size() <= 0) && 0 == pageOffset) {
                    showEmptyView4(true);
                } else {
                    showEmptyView4(false);
                    if (items == null || items.size() <= 0) {
                        // items now refers to the callback's own list object, so later pages are
                        // appended into that list.
                        items = tracks;
                    } else if (tracks != null) {
                        appendTracks(tracks);
                    }
                }
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows or hides the empty-state layout that sits over the list.
     */
    private void showEmptyView4(boolean empty) {
        if (empty) {
            emptyLayout.setVisibility(View.VISIBLE);
            String emptyStr;
            emptyStr = DrawableTextUtils.getDisplayString("");
            emptyText.setText(emptyStr);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Resources are read before super.onCreate so they are ready for any setup the base class
        // starts.
        resources = ZentaliaApplication.instance.getResources();
        super.onCreate(savedInstanceState);
        bNPTRListViewRefresh = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once per fragment instance. When Android asks for the view
        // again, the cached cview and its listeners are returned as they are, and initView,
        // bindSlots and initUtils do not run again.
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.fragPlaylistDetail, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    @Override
    public void initUtils() {
        ViewUtils.applyStyle(cview, true);
    }

    /**
     * The order matters. mPTRListView must exist before initHeaderView adds the header to it.
     * initHeaderView must run before updateHeaderInfo and before bindSlots, because the header
     * buttons and labels are null until then.
     */
    @Override
    public void initView() {
        // 标题
        titleText = (TextView) cview.findViewById(ResourceIds.titleText);
        // 后退按键
        backButton = (Button) cview.findViewById(ResourceIds.backButton);
        // 菜单按键
        menuButton = (Button) cview.findViewById(ResourceIds.menuButton);

        emptyLayout = (RelativeLayout) cview.findViewById(ResourceIds.emptyLayout);
        emptyText = (TextView) cview.findViewById(ResourceIds.emptyText);

        headerView = cview.findViewById(ResourceIds.headerView);

        mPTRListView = (PTRListView) cview.findViewById(ResourceIds.listView);
        // Pulling only at the end of the list makes refresh act as "load more".
        mPTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPTRListView.getLoadingLayoutProxy().setLoadingTextColor(
                ColorStateList.valueOf(AppContext.AppContextHolder.getColor(StringIds.loadingText)));
        mPTRListView.getRefreshableView().setScrollingCacheEnabled(false);
        initPageView(cview);

        menuButton.setVisibility(View.VISIBLE);

        // Tints a copy of the menu background with a normal/pressed colour list and uses the same
        // list for the text. The step is skipped when either the drawable or the colour list is
        // null.
        Drawable originDrawable = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.menuButtonBackground);
        originDrawable = DrawableTextUtils.mutateCopy(originDrawable);
        ColorStateList colorStateList = DrawableTextUtils.createPressedColorList(
                AppContext.AppContextHolder.getColor(StringIds.menuTextNormal),
                AppContext.AppContextHolder.getColor(StringIds.menuTextPressed));
        if (colorStateList != null && originDrawable != null) {
            Drawable tintDrawable = DrawableTextUtils.tintWithColorList(originDrawable, colorStateList);
            menuButton.setTextColor(colorStateList);
            menuButton.setBackground(tintDrawable);
        }

        titleText.setText(getPlaylistItem().name == null ? "" : getPlaylistItem().name);
        titleText.setEllipsize(TextUtils.TruncateAt.END);

        adapter = new PlaylistDetailAdapter(getActivity(), this);
        mPTRListView.setAdapter(adapter);
        initHeaderView();
        updateHeaderInfo();
        playAllButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onFragAnimationEnd() {

        // The first page is requested 100 ms after the enter animation ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadTracks();
            }
        }, 100);
    }

    /**
     * Fills up to four cover slots from image_large; URLs past the fourth have no slot and are
     * ignored. An empty URL hides its slot. Slots beyond the array length are not touched.
     * Example: with two URLs, slots 0 and 1 are set and slots 2 and 3 keep their layout state.
     */
    private void updateHeaderInfo() {
        for (int i = 0; i < getPlaylistItem().image_large.length; i++) {
            String url = getPlaylistItem().image_large[i];
            if (i == 0) {
                if(StringUtils.isEmpty(url)) {
                    coverBadge0.setVisibility(View.GONE);
                    coverImage0.setVisibility(View.GONE);
                }
                else {
                    coverBadge0.setVisibility(View.VISIBLE);
                    coverImage0.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(coverImage0, url, DrawableIds.coverPlaceholder);
                }
            } else if (i == 1) {
                if(StringUtils.isEmpty(url)) {
                    coverBadge1.setVisibility(View.GONE);
                    coverImage1.setVisibility(View.GONE);
                }
                else {
                    coverBadge1.setVisibility(View.VISIBLE);
                    coverImage1.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(coverImage1, url, DrawableIds.coverPlaceholder);
                }
            } else if (i == 2) {
               if(StringUtils.isEmpty(url)) {
                    coverBadge2.setVisibility(View.GONE);
                    coverImage2.setVisibility(View.GONE);
                }
                else {
                   coverBadge2.setVisibility(View.VISIBLE);
                   coverImage2.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(coverImage2, url, DrawableIds.coverPlaceholder);
                }
            } else if (i == 3) {
                if(StringUtils.isEmpty(url)){
                    coverBadge3.setVisibility(View.GONE);
                    coverImage3.setVisibility(View.GONE);
                }
                else {
                    coverBadge3.setVisibility(View.VISIBLE);
                    coverImage3.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(coverImage3, url, DrawableIds.coverPlaceholder);
                }
            }
        }

        ownerText.setText("By " + getPlaylistItem().owner_name);

        long duration = getPlaylistItem().getDuration();

        int trackCount = 0;
        // tracks_count is parsed only when it is present and all digits: "42" becomes 42, while ""
        // or "abc" leaves 0.
        if (!StringUtils.isEmpty(getPlaylistItem().tracks_count) && ByteUtils.isDigitsOnly(getPlaylistItem().tracks_count)) {
            trackCount = Integer.parseInt(getPlaylistItem().tracks_count);
        }

        trackCountText.setText(trackCount + " " + DrawableTextUtils.getDisplayString("veltabex_Tracks"));
        durationText.setText(DateTimeUtils.formatDuration(duration));

        // Collaborative takes precedence over public in the label, the same order
        // PlaylistRenameTask uses.
        if (getPlaylistItem().is_collaborative) {
            privacyText.setText(DrawableTextUtils.getDisplayString("veltabex_Collaborative"));
        }
        else {
            if (getPlaylistItem().is_public) {
                privacyText.setText(DrawableTextUtils.getDisplayString("veltabex_Public"));
            }
            else {
                privacyText.setText(DrawableTextUtils.getDisplayString("veltabex_Private"));
            }
        }
    }

    /**
     * Inflates the header layout, keeps its covers, buttons and labels in fields, and adds it to
     * the list as a header view so it scrolls with the tracks.
     */
    private void initHeaderView() {
       View mheadview = LayoutInflater.from(getActivity()).inflate(ResourceIdsMain.playlistDetailHeader, null);
       coverImage0 = (ImageView)mheadview.findViewById(ResourceIds.coverImage0);
       coverImage1 = (ImageView)mheadview.findViewById(ResourceIds.coverImage1);
       coverImage2 = (ImageView)mheadview.findViewById(ResourceIds.coverImage2);
       coverImage3 = (ImageView)mheadview.findViewById(ResourceIds.coverImage3);

       coverBadge0 = (ImageView)mheadview.findViewById(ResourceIds.coverBadge0);
       coverBadge1 = (ImageView)mheadview.findViewById(ResourceIds.coverBadge1);
       coverBadge2 = (ImageView)mheadview.findViewById(ResourceIds.coverBadge2);
       coverBadge3 = (ImageView)mheadview.findViewById(ResourceIds.coverBadge3);

       playButton = (Button)mheadview.findViewById(ResourceIds.playButton);
       shuffleButton = (Button)mheadview.findViewById(ResourceIds.shuffleButton);
       playAllButton = (Button)mheadview.findViewById(ResourceIds.playAllButton);

       ownerText = (TextView)mheadview.findViewById(ResourceIds.ownerText);
       trackCountText = (TextView)mheadview.findViewById(ResourceIds.trackCountText);
       durationText = (TextView)mheadview.findViewById(ResourceIds.durationText);
       privacyText = (TextView)mheadview.findViewById(ResourceIds.privacyText);

       mPTRListView.getRefreshableView().addHeaderView(mheadview);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * These values are the option_Type codes that onTrackOption compares against as numbers 3 to
     * 7.
     */
    private static final int ID_ADD_TO_FAV = 3;
    private static final int ID_ADD_TO_PLAYLIST = 4;
    private static final int ID_PLAY_NEXT = 5;
    private static final int ID_SEE_ARTIST = 6;
    private static final int ID_SEE_ALBUM = 7;

    /**
     * Adds, in order: the favourite toggle, Add to Playlists (only for playlists the user does not
     * own), Play next, See Artist and See Album. Play next is added only outside alarm mode and
     * when version 1.5 is supported, and it is enabled only when the current device's DLNA play
     * medium lists SONGLIST-NETWORK or SONGLIST-LOCAL. The list order fixes the sheet's positions,
     * which onTrackOption maps back to types.
     */
    @Override
    public void setSongMoreOptions() {
        SongOptionItem soi = null;
        soi = new SongOptionItem();
        soi.bEnable = soi.bVisible = true;
        soi.option_Type = ID_ADD_TO_FAV;
        if (bFavorites) {
            soi.icon_ID = DrawableIds.iconDeleteFavorite;
            soi.strTitle = DrawableTextUtils.getDisplayString("veltabex_Delete_from_Favorites");
        } else {
            soi.icon_ID = DrawableIds.iconAddFavorite;
            soi.strTitle = DrawableTextUtils.getDisplayString("veltabex_Add_to_Favorites");
        }
        moptionList.add(soi);

        boolean isOwner = isOwnPlaylist();
        if (!isOwner) {
            soi = new SongOptionItem();
            soi.bEnable = soi.bVisible = true;
            soi.option_Type = ID_ADD_TO_PLAYLIST;
            soi.icon_ID = DrawableIds.iconAddToPlaylist;
            soi.strTitle = DrawableTextUtils.getDisplayString("veltabex_Add_to_Playlists");
            moptionList.add(soi);
        }

        if (!bAlarmMode) {
            if (VeltabexManager.INSTANCE.isVersion15Supported()) {
                soi = new SongOptionItem();
                soi.bEnable = soi.bVisible = true;
                soi.option_Type = ID_PLAY_NEXT;
                soi.icon_ID = DrawableIds.iconPlayNext;
                soi.strTitle = DrawableTextUtils.getDisplayString("veltabex_Play_next");
                DeviceItem mSource = ZentaliaApplication.instance.currentDevice;
                if (mSource != null
                        && (mSource.devInfoExt.getDlnaPlayMedium().contains("SONGLIST-NETWORK") || mSource.devInfoExt
                        .getDlnaPlayMedium().contains("SONGLIST-LOCAL"))) {
                    soi.bEnable = true;
                } else {
                    soi.bEnable = false;
                }
                moptionList.add(soi);
            }
        }
        soi = new SongOptionItem();
        soi.bEnable = soi.bVisible = true;
        soi.option_Type = ID_SEE_ARTIST;
        soi.icon_ID = DrawableIds.iconSeeArtist;
        soi.strTitle = DrawableTextUtils.getDisplayString("veltabex_See_Artist");
        moptionList.add(soi);

        soi = new SongOptionItem();
        soi.bEnable = soi.bVisible = true;
        soi.option_Type = ID_SEE_ALBUM;
        soi.icon_ID = DrawableIds.iconSeeAlbum;
        soi.strTitle = DrawableTextUtils.getDisplayString("veltabex_See_Album");
        moptionList.add(soi);
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        if (data instanceof MessageMenuObject) {
            if (((MessageMenuObject) data).getType() == MessageMenuType.TYPE_FRAGMENT_HIDE) {
                if (handler == null || adapter == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onButtonClick(v);
        }
    };

    /**
     * Does nothing without tracks. A track that is not displayable only shows a notice with its
     * title. Otherwise it describes the playlist as a Veltabex source covering the first 500
     * tracks. In alarm mode with manageReleasePlayInfo true, the source is named
     * "<playlist>-<track>" and set as the alarm. Otherwise the playlist goes into the recently
     * played cache and QueueActions plays from position.
     */
    private void playTrack(int position, boolean manageReleasePlayInfo) {
        if(items == null || items.size() <= 0)
            return;

        SourceItemBase songInfo = new SourceItemBase();
        // position must be within items; callers pass a row index, 0, or a random index below
        // items.size().
        VeltabexBaseItem track = items.get(position);
        String album = getPlaylistItem().name;
        if (track instanceof PlaylistDetailItem) {
            PlaylistDetailItem ntrack = (PlaylistDetailItem) track;
            songInfo.PicUrl = ntrack.album_image_large;
            album = album + "-" + ntrack.title;

            if(!ntrack.displayable) {
                String notice = String.format(DrawableTextUtils.getDisplayString("veltabex_Playing_____n_The_rights_holders_have_not_made_the_streaming_of_this_track_possible_n_The_righ"), ntrack.title);
                ZentaliaApplication.instance.showToast(getActivity(), true, notice);
                return;
            }
        }
        songInfo.Source = "Veltabex";
        songInfo.Name = getPlaylistItem().name;
        songInfo.Quality = "" + VeltabexSession.getInstance().getStreamingQuality();
        songInfo.requestQuality = VeltabexManager.INSTANCE.getQualityCode();

        songInfo.SearchUrl = VeltabexUrls.buildTracksUrl(0, 500, getPlaylistItem().id, "tracks");
        if (VeltabexSession.getInstance().getUserInfo() != null) {
            songInfo.userID = VeltabexSession.getInstance().getUserInfo().username;
            // isLogin becomes 1 only when the user info's msg equals "Auto_Define"; any other
            // case, including missing user info, gives 0.
            if(VeltabexSession.getInstance().getUserInfo().msg != null && VeltabexSession.getInstance().getUserInfo().msg.equals("Auto_Define")){
                songInfo.isLogin = 1;
            }else {
                songInfo.isLogin = 0;
            }
        } else {
            songInfo.isLogin = 0;
        }
        songInfo.sourceVersion = "1.0";
        // LastPlayIndex counts from 1: position 0 is stored as "1".
        songInfo.LastPlayIndex = String.valueOf(position+1);
        if(bAlarmMode && manageReleasePlayInfo){
            songInfo.Name = album;
            setAlarm(songInfo);
        }else {
            List<AlbumInfo> albumList = new ArrayList<AlbumInfo>();

            // The queue list gets one empty AlbumInfo for each loaded track, so its size matches
            // items.
            for (int i = 0; i < items.size(); i++) {
                albumList.add(new AlbumInfo());
            }
            MusicDirectoryCache.getInstance().addMusicToDirectory("Recently played", "favorite", PlayListBuilder.INSTANCE.buildVeltabexSearchList(playlistItem, songInfo.SearchUrl));
            QueueActions.playAlbumList(songInfo, albumList, position);
            withWaiting3sShowing();
        }
    }

    /**
     * Adds only incoming PlaylistDetailItem tracks whose id is not already in items, comparing
     * each against every current row. Two equal ids inside one page are both kept unless that id
     * is already loaded. Example: items A, B plus page B, C adds only C.
     */
    private void appendTracks(List<VeltabexBaseItem> tracks) {
        List<VeltabexBaseItem> toAdd = new ArrayList<VeltabexBaseItem>();
        for (int i = 0, size = tracks.size(); i < size; i++) {
            VeltabexBaseItem track = tracks.get(i);
            if (track instanceof PlaylistDetailItem) {
                PlaylistDetailItem t2 = (PlaylistDetailItem) track;

                boolean contain = false;
                for (int j = 0, size2 = items.size(); j < size2; j++) {
                    VeltabexBaseItem obj = items.get(j);
                    if (obj instanceof PlaylistDetailItem) {
                        PlaylistDetailItem t1 = (PlaylistDetailItem) obj;

                        if (t1.id.equals(t2.id)) {
                            contain = true;
                            break;
                        }
                    }
                }

                if (!contain) {
                    toAdd.add(track);
                }
            }
        }
        items.addAll(toAdd);
    }
}
