/*
 * Shows the play queue of the selected device as a list and lets the user play, remove or save its
 * tracks. onResume posts loadQueue, which asks QueueActions.replaceLocalQueue for the queue and
 * then, on the handler, copies its tracks into albumList and rebuilds the adapter. Spotify
 * playback instead gets a single title header from refreshHeader. Between onCreate and onDestroy
 * the activity observes PlayStatusNotifier and MenuSlideManager, and update turns their messages
 * into currentIndex changes and row repaints on the handler. albumList, currentIndex and
 * sourceQueue are the shared state read by the adapter, the delete path and the save-as-playlist
 * dialog.
 */
package com.galsaza.view.pagesmsccenter;

import app.rhapsody.MusicServiceAccounts;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayHeader;
import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayItem;
import com.zentalia.lpmdpkit.bean.LPAccount;
import com.zentalia.lpmdpkit.bean.LPPlayHeader;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmstidal.TidalManager;
import com.zentalia.lpmstidal.bean.TidalHeader;
import com.zentalia.lpmstidal.bean.TidalPlayItem;
import com.galsaza.action.lpmsdblib.bean.veltabex.VeltabexPlayItem;
import com.galsaza.action.skin.SkinBackgroundSetter;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.PlayQueueMessage;
import com.galsaza.model.albuminfo.MessageAlbumType;
import com.galsaza.model.menuslide.MenuSlideManager;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem;
import com.galsaza.model.rhapsody.RhapsodyGetUserInfoItem;
import com.galsaza.utils.ViewGroupUtils;
import com.galsaza.utils.source.SourceCurrentQueueItem;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.dlg.CreatePlaylistDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import res.ColorIds;
import app.ids.DialogTheme;
import res.DimenIds;
import app.ids.DrawableRes;
import res.LayoutIds;
import app.ids.ResourceIds;

import app.config2.ThemeColors;

import ui.ContentView;
import ui.PageViewInitializer;

import icons.DrawableIds;
import app.util.DrawableTextUtils;
import app.async.BaseResultListener;
import app.account.AccountManager;
import app.image.ImageLoader;
import app.jalsalin.JalsaLinSession;
import app.veltabex.VeltabexApi;
import app.veltabex.VeltabexSession;
import app.upnp.AlarmService;
import app.upnp.QueueActions;
import app.cache.MusicDirectoryCache;
import devicegroup.DeviceGroupManager;
import amazon.music.BelreNoManager;
import upnp.callback.ResultCallback;
import playstatus.AlarmEvent;
import playstatus.PlayStatusNotifier;
import logging.AppLogger;
import com.galsaza.utils.DateTimeUtils;

/**
 * Implements Observer so the two notifiers registered in onCreate can push messages into update.
 * From ContentView it has findViews, bindListeners and setupViews, which onCreate calls in that
 * order, and initPageView, which findViews calls.
 */
public class CurrPlayListActivity extends Activity implements Observer, ContentView {
    private ListView listView;
    private TextView titleView;
    private Button queueButton = null;
    private Button addButton = null;
    private TextView emptyText = null;
    /**
     * Created together with the activity, so every Runnable posted here runs on the thread that
     * constructed it. Callbacks and observer messages go through it before they touch views or
     * albumList. The queue callbacks in loadQueue clear all of its pending posts.
     */
    private Handler handler = new Handler();
    private BaseAdapter adapter = null;

    /**
     * Tracks shown by the adapter, in queue order. getCount and getView read it directly, so each
     * change here is followed by notifyDataSetChanged or a new adapter. It is cleared while a new
     * queue loads and when Spotify playback is shown.
     */
    private List<AlbumInfo> albumList = new ArrayList();

    /**
     * Title of the device's current track, copied by refreshHeader for the Spotify header row.
     */
    private String currentTitle = "";

    private Resources resources = null;

    /**
     * Playing position as reported by AccountManager or by a PlayQueueMessage. getView treats it
     * as 1-based: a value of 3 highlights row index 2. Values outside 1..albumList.size() fall
     * back to matching by title and artist alone.
     */
    private int currentIndex = 0;

    private boolean isPrime;
    private LinearLayout backButton;
    private TextView cancelText;
    /**
     * Queue returned by the last successful replaceLocalQueue call, and null until one arrives.
     * Its Name becomes the default playlist name and the title and id of the headers built for
     * saving.
     */
    private SourceCurrentQueueItem sourceQueue;

    /**
     * Posted from onResume, so the queue is reloaded each time the activity comes back to the
     * foreground.
     */
    final Runnable refreshRunnable = new Runnable()
    {
        public void run()
        {
            loadQueue();
        }
    };

    /**
     * Single header row, used only in Spotify mode. It is null whenever the normal queue list is
     * shown, because loadQueue removes it.
     */
    TextView headerView;

    /**
     * Replaces the list with one header that names the device's current track, plus an empty
     * adapter. It is used when the device plays from Spotify and no queue is listed. The adapter
     * is dropped and the header added before a new adapter is set, since older ListView versions
     * accept addHeaderView only before setAdapter. Returns without change when no device is
     * selected.
     */
    private void refreshHeader()
    {
        DeviceItem localDeviceItem = ZentaliaApplication.instance.currentDevice;
        if (localDeviceItem == null) {
            return;
        }
        this.addButton.setVisibility(View.INVISIBLE);
        SkinBackgroundSetter.setSkinBackground(this.addButton, "current_addp");
        if (this.listView.getChildCount() > 0)
        {
            this.listView.removeHeaderView(this.headerView);
            this.listView.setAdapter(null);
            this.headerView = null;
        }
        this.currentTitle = localDeviceItem.devInfoExt.albumInfo.title;
        this.headerView = new TextView(this);
        this.headerView.setText(" " + this.currentTitle);
        this.headerView.setPadding(15, 15, 15, 15);
        this.headerView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.headerView.setTextColor(ThemeColors.headerTextColor);
        this.headerView.setSingleLine();
        this.headerView.setBackgroundResource(DrawableRes.headerBackground);
        this.headerView.setEllipsize(TextUtils.TruncateAt.END);
        this.headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.instance.getResources().getDimensionPixelSize(DimenIds.headerTextSize));
        Drawable localDrawable = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.arrowIcon);
        // setCompoundDrawables draws nothing without bounds, so the arrow's bounds are first set
        // to its minimum size.
        localDrawable.setBounds(0, 0, localDrawable.getMinimumWidth(), localDrawable.getMinimumHeight());
        this.headerView.setCompoundDrawables(localDrawable, null, null, null);
        this.listView.addHeaderView(this.headerView);
        // The header is the only content; the emptied albumList leaves no track rows under it.
        this.albumList.clear();
        this.listView.setAdapter(createListAdapter());
    }

    /**
     * Handles a row tap. It asks the device to play the queue at this position under the name
     * "CurrentQueue", reports the track's source through saveSourceInfo, and closes the activity.
     * Positions past the end of albumList, and tracks whose sourceType contains SPOTIFY, do
     * nothing. position is the value ListView passes to onItemClick.
     */
    private void playItemAt(int position) {
        if (this.albumList.size() > position) {
            if (!albumList.get(position).sourceType.contains("SPOTIFY")) {
                QueueActions.playQueueIndex("CurrentQueue", position);
                saveSourceInfo(this.albumList.get(position).source);
                // finish is posted rather than called directly, so it runs after the current click
                // handling returns.
                this.handler.post(new Runnable() {
                    public void run() {
                        CurrPlayListActivity.this.finish();
                    }
                });
            }
        }
    }

    // Reports the played source together with the user name of an auto-defined account.
    private void saveSourceInfo(String source)
    {
        DeviceItem localDeviceItem = ZentaliaApplication.instance.currentDevice;
        // Sent as the device id when no device is selected; the report still goes out with it.
        String uuid = "unknow";
        if (localDeviceItem != null) {
            uuid = localDeviceItem.devStatus.uuid;
        }
        // A null source sends no report at all.
        if (source == null) {
            return;
        }
        int autoDefined = 0;
        int sourceIndex = -1;
        // Maps the source name to one of the branches below. Any other name keeps -1, so it is
        // reported with autoDefined 0 and an empty user name. Example: "AldiLife" gives 2, and its
        // account is read from MusicServiceAccounts.
        switch (source)
        {
            case "jalsaLin":
                sourceIndex = 0;
                break;
            case "Veltabex":
                sourceIndex = 1;
                break;
            case "AldiLife":
                sourceIndex = 2;
                break;
            case "Rhapsody":
                sourceIndex = 3;
                break;
            default:
                break;
        }
        String userName = "";
        switch (sourceIndex)
        {
            case 0:
            {
                NIHeartRadioGetUserInfoItem localNIHeartRadioGetUserInfoItem = JalsaLinSession.getInstance().getCurrentUserInfo();
                if (localNIHeartRadioGetUserInfoItem != null)
                {
                    String msg = localNIHeartRadioGetUserInfoItem.msg;
                    // Only the msg value Auto_Define counts as auto-defined. A null or different
                    // msg leaves the empty name and 0.
                    if ((msg != null) && (msg.equals("Auto_Define")))
                    {
                        userName = localNIHeartRadioGetUserInfoItem.name;
                        autoDefined = 1;
                    }
                }
                break;
            }
            case 1:
                // Veltabex reports its user name whether or not the account is auto-defined. The
                // other sources report a name only in the auto-defined case.
                if (VeltabexSession.getInstance().getUserInfo() != null)
                {
                    userName = VeltabexSession.getInstance().getUserInfo().username;
                    if ((VeltabexSession.getInstance().getUserInfo().msg != null) && (VeltabexSession.getInstance().getUserInfo().msg.equals("Auto_Define"))) {
                        autoDefined = 1;
                    }
                }
                break;
            // AldiLife and Rhapsody share one lookup, keyed by the source string itself.
            case 2:
            case 3:
            {
                RhapsodyGetUserInfoItem localRhapsodyGetUserInfoItem = MusicServiceAccounts.getInstance().getUserInfo(source);
                if (localRhapsodyGetUserInfoItem != null)
                {
                    String msg = localRhapsodyGetUserInfoItem.msg;
                    if ((msg != null) && (msg.equals("Auto_Define")))
                    {
                        userName = localRhapsodyGetUserInfoItem.username;
                        autoDefined = 1;
                    }
                }
                break;
            }
            default:
                break;
        }
        // Reached for every non-null source, with "1" as the fourth argument in each case.
        DeviceGroupManager.getInstance().setPlaybackInfo(autoDefined, uuid, userName, "1", source);
    }

    /**
     * Reports whether AccountManager's play index has moved since the last check, and stores the
     * new value. Zero or a negative index never counts as a change. Example: with currentIndex 2
     * and an index of 3 the result is true and currentIndex becomes 3; a second call that also
     * sees 3 returns false.
     */
    private boolean hasPlayQueueChanged()
    {
        boolean bool = false;
        int i = AccountManager.INSTANCE.getCurrentPlayIndex();

        if ((i > 0) && (this.currentIndex != i)) {
            this.currentIndex = i;
            bool = true;
        }

        return bool;
    }

    /**
     * Reacts to two menu message types and ignores the rest. A fragment-hide message only repaints
     * the rows. A play-queue change repaints them only when it names the selected device's uuid.
     * Before that repaint, a numeric index becomes the new currentIndex; a non-numeric one keeps
     * the old value. Both repaints are posted so the adapter is touched on the handler's thread.
     */
    private void handleMenuMessage(MessageMenuObject menuObject)
    {
        if (menuObject.getType() == MessageMenuType.TYPE_FRAGMENT_HIDE) {
            if (this.handler != null) {
                this.handler.post(new Runnable() {
                    public void run() {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        } else if ((menuObject.getType() == MessageMenuType.TYPE_PLAYQUEUE_CHANGED) &&
                ((menuObject.getMessage() instanceof PlayQueueMessage))) {
            // Any exception in this branch, such as no device being selected, drops the message
            // without a repaint.
            try {
                DeviceItem localDeviceItem = ZentaliaApplication.instance.currentDevice;

                PlayQueueMessage localPlayQueueMessage = (PlayQueueMessage)menuObject.getMessage();

                if (localDeviceItem.uuid.equals(localPlayQueueMessage.getUuid())) {
                    if (StringUtils.isNumeric(localPlayQueueMessage.getIndex())) {
                        this.currentIndex = Integer.parseInt(localPlayQueueMessage.getIndex());
                    }
                    this.handler.post(new Runnable() {
                        public void run() {
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
            catch (Exception localException)
            {
            }
        }
    }

    /**
     * Applies theme colors to the header controls. The add and queue icons get tinted copies whose
     * color changes when pressed. The title is hidden in favor of the back button with its cancel
     * label. The add button is resized to buttonSize and pinned to the right. Called once, from
     * setupViews.
     */
    private void applySkin()
    {
        if (this.emptyText != null) {
            this.emptyText.setTextColor(ThemeColors.textColor);
        }

        Drawable localDrawable2 = DrawableTextUtils.mutateCopy(ZentaliaApplication.instance.getResources().getDrawable(DrawableRes.addIcon));
        ColorStateList localColorStateList2 = DrawableTextUtils.createPressedColorList(ThemeColors.baseColor, ThemeColors.highlightColor);
        // Each tint is applied only when both the drawable and the color list were produced;
        // otherwise the button keeps its layout background.
        if ((localColorStateList2 != null) && (localDrawable2 != null)) {
            Drawable localDrawable3 = DrawableTextUtils.tintWithColorList(localDrawable2, localColorStateList2);
            this.addButton.setBackground(localDrawable3);
        }

        Drawable localDrawable1 = DrawableTextUtils.mutateCopy(ZentaliaApplication.instance.getResources().getDrawable(DrawableRes.queueIcon));
        ColorStateList localColorStateList1 = DrawableTextUtils.createPressedColorList(ThemeColors.baseColor, ThemeColors.highlightColor);
        if ((localColorStateList1 != null) && (localDrawable1 != null)) {
            Drawable localDrawable4 = DrawableTextUtils.tintWithColorList(localDrawable1, localColorStateList1);
            this.queueButton.setBackground(localDrawable4);
        }

        RelativeLayout localRelativeLayout = (RelativeLayout) findViewById(ResourceIds.headerLayoutId);

        this.titleView.setVisibility(View.GONE);
        this.queueButton.setBackground(null);
        this.queueButton.setText("Queue");
        if (this.backButton != null) {
            this.backButton.setVisibility(View.VISIBLE);
            this.cancelText.setText(DrawableTextUtils.getDisplayString("playview_Cancel"));
        }

        this.cancelText.setTextColor(ThemeColors.textColor);
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(DimenIds.buttonSize), getResources().getDimensionPixelOffset(DimenIds.buttonSize));
        localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.addButton.setLayoutParams(localLayoutParams);
        // SkinBackgroundSetter runs last, so its "current_addp" background is the one the add
        // button ends up with.
        SkinBackgroundSetter.setSkinBackground(this.addButton, "current_addp");
    }

    /**
     * Builds a fresh adapter over albumList and stores it in adapter, so refreshAdapter and the
     * observer paths repaint the one created last. getItem returns the position itself, not the
     * track.
     */
    private BaseAdapter createListAdapter() {
        this.adapter = new BaseAdapter(){
            public int getCount() {
                return albumList.size();
            }

            public Object getItem(int position) {
                return Integer.valueOf(position);
            }

            public long getItemId(int position) {
                return position;
            }

            // Each row shows the title, "artist-album" and album art. The duration view is kept
            // invisible even though its text is still filled in. The track title takes the accent
            // color to mark the playing track.
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(CurrPlayListActivity.this).inflate(LayoutIds.currPlaylistItem, null);
                }

                final ImageView albumArt = (ImageView)convertView.findViewById(ResourceIds.albumArtId);
                TextView track = (TextView)convertView.findViewById(ResourceIds.trackTitleId);
                TextView album = (TextView)convertView.findViewById(ResourceIds.artistAlbumId);
                TextView duration = (TextView)convertView.findViewById(ResourceIds.durationId);
                if(duration!=null) {
                    duration.setVisibility(View.INVISIBLE);
                }

                ImageView menuButton = (ImageView)convertView.findViewById(ResourceIds.menuButtonId);

                ViewGroupUtils.clearChildren((ViewGroup)convertView);

                AlbumInfo albumInfo = albumList.get(position);

                track.setText(albumInfo.title);
                album.setText(albumInfo.artist +"-" + albumInfo.album);

                album.setTextColor(ThemeColors.highlightColor);
                duration.setTextColor(ThemeColors.highlightColor);

                if (albumArt != null) {
                    // Album art arrives through an asynchronous callback, and a failure shows the
                    // placeholder image.
                    ImageLoader.loadBitmapWithDefaultRetry(albumInfo.albumArtURI, new BaseResultListener<Bitmap>(){
                        public void onFailure(Throwable throwable) {
                            albumArt.setImageResource(DrawableRes.placeholderImage);
                        }

                        public void onSuccess(Bitmap bitmap) {
                            albumArt.setImageBitmap(bitmap);
                        }
                    });
                }

                // Duration is in milliseconds, and 0 or 1 means unknown, which shows blank text.
                // Example: 215000 is passed to formatDuration as 215 seconds.
                long l = albumInfo.duration;
                if ((l == 0L) || (l == 1L)) {
                    duration.setText("");
                } else {
                    duration.setText(DateTimeUtils.formatDuration(l / 1000L));
                }

                // The row's menu button removes this row's track, using the position captured when
                // the view was bound.
                menuButton.setOnClickListener(new View.OnClickListener(){

                    public void onClick(View v) {
                        deleteTrack(position);
                    }
                });

                // With no selected device the row's title keeps whatever color its view already
                // had.
                DeviceItem localDeviceItem = ZentaliaApplication.instance.currentDevice;
                if (localDeviceItem == null) {
                    return convertView;
                }

                AlbumInfo currentAlbumInfo = localDeviceItem.devInfoExt.albumInfo;
                String currentArtist = currentAlbumInfo.artist;
                String currentAlbum = currentAlbumInfo.album;
                String currentTrack = currentAlbumInfo.title;

                int accentColor = ThemeColors.accentColor;

                // A row can be highlighted when its title and artist each either match the
                // device's current track or are empty. If currentIndex is within 1..size, only row
                // currentIndex - 1 among those rows is highlighted; otherwise every such row is.
                // Example: with 5 rows and currentIndex 3, only row 2 gets the accent color, even
                // if row 4 has the same title and artist.
                if (((StringUtils.isEmpty(albumInfo.title)) || (currentTrack.equals(albumInfo.title))) &&
                        ((StringUtils.isEmpty(albumInfo.artist)) || (currentArtist.equals(albumInfo.artist)))) {

                    if ((currentIndex > 0) && (currentIndex <= albumList.size())) {
                        if (position == currentIndex - 1) {
                            track.setTextColor(accentColor);
                        } else {
                            track.setTextColor(ThemeColors.textColor);
                        }
                    }
                    else {
                        track.setTextColor(accentColor);
                    }
                }
                else {
                    track.setTextColor(ThemeColors.textColor);
                }

                return convertView;
            }
        };

        return this.adapter;
    }

    /**
     * Removes the track at position while a loading dialog is shown. It calls
     * QueueActions.browseQueueRange with position + 1 as both ends of the range and changes the
     * local list only on success. On error it hides the dialog and shows a failure toast, leaving
     * the list as it was.
     */
    private void deleteTrack(final int position) {
        ZentaliaApplication.instance.toggleLoadingDialog(this, true, DrawableTextUtils.getDisplayString("playview_Please_wait"));

        QueueActions.browseQueueRange(position + 1, position + 1, new ResultCallback(){
            public void onError(Throwable e) {
                ZentaliaApplication.instance.toggleLoadingDialog(CurrPlayListActivity.this, false, null);
                String str = DrawableTextUtils.getDisplayString("playview_Delete_fail");
                ZentaliaApplication.instance.showToast(CurrPlayListActivity.this, true, str);
            }

            public void onSuccess(Map result) {
                // The success work is posted to the handler because it changes views and
                // albumList.
                handler.post(new Runnable() {
                    public void run() {
                        // When the deleted track is the one playing, continue with the following track.
                        if ((ZentaliaApplication.instance.currentDevice != null) && (ZentaliaApplication.instance.currentDevice.devInfoExt != null) && (ZentaliaApplication.instance.currentDevice.devInfoExt.albumInfo != null) && (ZentaliaApplication.instance.currentDevice.devInfoExt.albumInfo.creator != null) && (ZentaliaApplication.instance.currentDevice.devInfoExt.albumInfo.album != null) && (ZentaliaApplication.instance.currentDevice.devInfoExt.albumInfo.title != null) && (CurrPlayListActivity.this.albumList != null) && (CurrPlayListActivity.this.albumList.get(position) != null) && (CurrPlayListActivity.this.albumList.get(position).creator != null) && (CurrPlayListActivity.this.albumList.get(position).album != null) && (CurrPlayListActivity.this.albumList.get(position).title != null)) {
                            if ((ZentaliaApplication.instance.currentDevice.devInfoExt.albumInfo.creator.equals(CurrPlayListActivity.this.albumList.get(position).creator)) && (ZentaliaApplication.instance.currentDevice.devInfoExt.albumInfo.album.equals(CurrPlayListActivity.this.albumList.get(position).album)) && (ZentaliaApplication.instance.currentDevice.devInfoExt.albumInfo.title.equals(CurrPlayListActivity.this.albumList.get(position).title))) {
                                // Picks the track to continue with: i is the row whose sourceType
                                // is sent and j is the index sent. Example: with 4 tracks,
                                // deleting row 1 gives i = 2 and j = 1, which is where row 2 lands
                                // after the local removal. Deleting the last row, 3, wraps to i =
                                // 0 and j = 0. With a single track nothing is played.
                                int size = CurrPlayListActivity.this.albumList.size();
                                int i;
                                int j;
                                if ((size >= 1) && (size != 1)) {
                                    j = position;
                                    if (j != size - 1) {
                                        i = j + 1;
                                    } else {
                                        i = 0;
                                        j = 0;
                                    }
                                } else {
                                    i = -1;
                                    j = -1;
                                }
                                if (i > -1) {
                                    try {
                                        // A failure to start the next track is only logged, and
                                        // the deletion goes on.
                                        QueueActions.playQueueIndex(CurrPlayListActivity.this.albumList.get(i).sourceType, j);
                                    } catch (Exception localException) {
                                        localException.printStackTrace();
                                    }
                                }
                            }
                        }
                        ZentaliaApplication.instance.toggleLoadingDialog(CurrPlayListActivity.this, false, null);
                        try {
                            // The list is rebuilt with a new adapter, then scrolled to the row
                            // whose playUri matches the device's current track URI, or to row 0 if
                            // none matches.
                            albumList.remove(position);
                            listView.setAdapter(createListAdapter());
                            listView.setSelection(findTrackPosition(ZentaliaApplication.instance.currentDevice.devInfoExt.getDlnaTrackURI()));

                        } catch (Exception localException) {
                            localException.printStackTrace();
                        }

                        // The empty message reflects the list as it stands after the removal.
                        if (CurrPlayListActivity.this.albumList.size() <= 0)
                            CurrPlayListActivity.this.emptyText.setVisibility(View.VISIBLE);
                        else
                            CurrPlayListActivity.this.emptyText.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Opens the dialog that saves every track of the current queue as a new playlist. The name
     * field is prefilled with the queue's Name when it has one. Dismissing or cancelling hides the
     * keyboard first.
     */
    private void showCreatePlaylistDialog() {
        final CreatePlaylistDialog dialog = new CreatePlaylistDialog(this, DialogTheme.themeRes);
        String str = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "veltabex_New_playlist");
        dialog.setTitleText(str);
        dialog.setHintVisible(false);

        dialog.setCancelButton(DrawableTextUtils.getDisplayString("deezer_Cancel"), ThemeColors.accentColor);
        dialog.setConfirmButton(DrawableTextUtils.getDisplayString("devicelist_Confirm"), ThemeColors.accentColor);

        if (!TextUtils.isEmpty(sourceQueue.Name))
        {
            dialog.setDefaultText(sourceQueue.Name);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            public void onDismiss(DialogInterface dialogInterface)
            {
                CurrPlayListActivity.this.hideKeyboard(dialog.input);
            }
        });
        dialog.setCallback(new CreatePlaylistDialog.InputCallback()
        {
            public void onCancel()
            {
                CurrPlayListActivity.this.hideKeyboard(dialog.input);
                dialog.dismiss();
            }

            public void onConfirm(String playlistName)
            {
                CurrPlayListActivity.this.hideKeyboard(dialog.input);

                // A name that is blank after trimming shows a toast and keeps the dialog open.
                // Otherwise the trimmed name and the entries from buildPlaylistItems go to
                // MusicDirectoryCache, and the dialog closes.
                if (StringUtils.isEmpty(playlistName.trim())) {
                    Toast.makeText(CurrPlayListActivity.this, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "deezer_Name_can_t_be_blank"), Toast.LENGTH_SHORT).show();
                    return;
                }

                MusicDirectoryCache.getInstance().createPlaylistWithMusic(CurrPlayListActivity.this, playlistName.trim(), buildPlaylistItems());

                dialog.dismiss();
            }

        });
        dialog.setTextChangeListener(new CreatePlaylistDialog.TextChangeListener()
        {
            // Keeps the confirm button disabled and greyed while the field is empty.
            // Whitespace-only text still enables it, and onConfirm then rejects it.
            public void onTextChanged2(CharSequence text, Button button)
            {
                if (text.length() <= 0)
                {
                    button.setTextColor(ZentaliaApplication.instance.getResources().getColor(ColorIds.disabledColorRes));
                    button.setEnabled(false);
                    return;
                }
                button.setTextColor(ZentaliaApplication.instance.getResources().getColor(ColorIds.enabledColorRes));
                button.setEnabled(true);
            }
        });
        dialog.show();
    }

    /**
     * Turns albumList into one LPPlayMusicList per non-null track, each holding at most one play
     * item, so the result has one entry per track rather than one list for the whole queue. A null
     * or empty albumList gives an empty list.
     */
    private List<LPPlayMusicList> buildPlaylistItems() {
        List localList1 = new ArrayList();
        if ((this.albumList == null) || (this.albumList.isEmpty())) {
            return localList1;
        }
        for (AlbumInfo localAlbumInfo : this.albumList)
        {
            if (localAlbumInfo == null)
                continue;
            LPPlayMusicList localLPPlayMusicList = new LPPlayMusicList();
            LPPlayHeader localLPPlayHeader = new LPPlayHeader();
            List localList2 = new ArrayList();
            // A null or empty source becomes "", which matches none of the branches below.
            String str = TextUtils.isEmpty(localAlbumInfo.source) ? "" : localAlbumInfo.source.trim();
            LPAccount localLPAccount = null;
            LPPlayItem localLPPlayItem = null;
            // Only Prime, Tidal and Veltabex get an account and a play item. Veltabex keeps the base
            // LPPlayHeader. Any other source still adds an entry, with a null account and an empty
            // item list.
            if ("Prime".equalsIgnoreCase(str)) {
                localLPPlayHeader = new AmazonPlayHeader();
                localLPAccount = BelreNoManager.getInstance().getAccount();
                localLPPlayItem = new AmazonPlayItem();
            } else if ("Tidal".equalsIgnoreCase(str)) {
                localLPPlayHeader = new TidalHeader();
                localLPAccount = TidalManager.getInstance().getAccount();
                localLPPlayItem = new TidalPlayItem();
            } else if ("Veltabex".equalsIgnoreCase(str)) {
                localLPAccount = VeltabexApi.getLoginAccount();
                localLPPlayItem = new VeltabexPlayItem();
            }

            // Every header, whatever the source, gets head type 5 and the same media type string.
            localLPPlayHeader.setHeadType(5);
            localLPPlayHeader.setMediaType("CURBOX.controller.mediaInfo.mediaType");

            // Without a loaded queue the headers are left without a title, id or search URL.
            if (this.sourceQueue != null) {
                localLPPlayHeader.setHeadTitle(this.sourceQueue.Name);
                localLPPlayHeader.setHeadId(this.sourceQueue.Name);
                localLPPlayHeader.setSearchUrl(this.sourceQueue.SearchUrl);
            }

            if (localLPPlayItem != null) {
                localLPPlayItem.setTrackName(localAlbumInfo.title);
                // The track id comes from getRealSongId, not from playUri.
                localLPPlayItem.setTrackId(localAlbumInfo.getRealSongId());
                localLPPlayItem.setAlbumName(localAlbumInfo.getAlbum());
                localLPPlayItem.setTrackArtist(localAlbumInfo.getArtist());
                localLPPlayItem.setTrackImage(localAlbumInfo.getAlbumArtURI());
                localLPPlayItem.setTrackDuration(localAlbumInfo.getDuration());
                localLPPlayItem.setArtistId(localAlbumInfo.ArtistId);
                localLPPlayItem.setItemType(1);
                localLPPlayItem.setAlbumId(localAlbumInfo.AlbumId);
                localList2.add(localLPPlayItem);
            }

            localLPPlayMusicList.setAccount(localLPAccount);
            localLPPlayMusicList.setHeader(localLPPlayHeader);
            localLPPlayMusicList.setList(localList2);
            localList1.add(localLPPlayMusicList);
        }

        return localList1;
    }
    /**
     * Repaints the rows with the existing adapter instead of building a new one, and does nothing
     * before an adapter exists.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads the queue for the selected device, and does nothing when there is no device or no
     * extended device info. Spotify playback hands over to refreshHeader. A play medium other than
     * the three SONGLIST values or QPLAY (in any case) shows the empty message with no rows.
     * Otherwise the list is emptied, a loading dialog is shown, and replaceLocalQueue is asked for
     * the queue.
     */
    public void loadQueue()
    {
        DeviceItem localDeviceItem2 = ZentaliaApplication.instance.currentDevice;
        if (localDeviceItem2 == null)
            return;

        DeviceInfoExt localDeviceInfoExt = localDeviceItem2.devInfoExt;
        if (localDeviceInfoExt == null) {
            return;
        }
        String trackSource = localDeviceInfoExt.getDlnaTrackSource();
        if (!TextUtils.isEmpty(trackSource)) {
            // isPrime keeps its previous value when the track source is empty.
            this.isPrime = trackSource.contains("Prime");
        }

        // If either the play medium or the track source is SPOTIFY, in any letter case, the list
        // switches to the header view.
        if (("SPOTIFY".equalsIgnoreCase(localDeviceInfoExt.getDlnaPlayMedium())) || ("SPOTIFY".equalsIgnoreCase(localDeviceInfoExt.getDlnaTrackSource()))) {
            this.handler.post(new Runnable(){
                public void run() {
                    refreshHeader();
                }
            });
            return;
        }

        this.addButton.setVisibility(View.INVISIBLE);
        if (this.headerView != null) {
            this.listView.removeHeaderView(this.headerView);
            this.headerView = null;
        }

        // The non-short-circuit | evaluates every comparison, but the result is the same as an
        // ordinary or.
        boolean isLocalList = localDeviceInfoExt.getDlnaPlayMedium().equals("SONGLIST-LOCAL") | localDeviceInfoExt.getDlnaPlayMedium().equals("SONGLIST-LOCAL_TF") | localDeviceInfoExt.getDlnaPlayMedium().equals("SONGLIST-NETWORK");
        boolean isQPlay = localDeviceInfoExt.getDlnaPlayMedium().toUpperCase().equals("QPLAY");
        if (!(isLocalList | isQPlay)) {
            this.emptyText.setVisibility(View.VISIBLE);
            this.albumList.clear();
            this.listView.setAdapter(createListAdapter());
            return;
        }

        // The list is cleared before the request, so old tracks do not stay visible while the new
        // queue loads.
        this.emptyText.setVisibility(View.INVISIBLE);
        this.albumList.clear();
        this.listView.setAdapter(createListAdapter());

        ZentaliaApplication.instance.toggleLoadingDialog(this, true, DrawableTextUtils.getDisplayString("playview_Loading____"));

        QueueActions.replaceLocalQueue(false, new AlarmService.PlaylistErrorCallback() {
            public void onError(Throwable e) {
                // Clears every pending handler post, including any queued refreshRunnable, before
                // the result is applied.
                handler.removeCallbacksAndMessages(null);
                ZentaliaApplication.instance.toggleLoadingDialog(CurrPlayListActivity.this, false, null);
            }

            public void onSuccess(final SourceCurrentQueueItem queue) {
                handler.removeCallbacksAndMessages(null);
                sourceQueue = queue;
                ZentaliaApplication.instance.toggleLoadingDialog(CurrPlayListActivity.this, false, null);
                handler.post(new Runnable(){

                    public void run() {
                        // A null or empty queue leaves the list empty and the empty message
                        // hidden, as they were set before the request.
                        if ((queue == null) || (queue.tracksList.size() <= 0)) {
                            return;
                        }

                        currentIndex = AccountManager.INSTANCE.getCurrentPlayIndex();


                        if (albumList != null)
                            albumList.clear();
                        else
                            albumList = new ArrayList();

                        for (int i = 0; i < queue.tracksList.size(); i++) {
                            AlbumInfo albumInfo = queue.tracksList.get(i);
                            // Each track takes the queue's Name as its sourceType. playItemAt
                            // checks it for SPOTIFY, and deleteTrack sends it when continuing
                            // playback.
                            albumInfo.sourceType = queue.Name;
                            albumList.add(albumInfo);
                        }

                        if (albumList.size() <= 0)
                            emptyText.setVisibility(View.VISIBLE);
                        else
                            emptyText.setVisibility(View.GONE);

                        listView.setAdapter(createListAdapter());

                        DeviceItem localDeviceItem = ZentaliaApplication.instance.currentDevice;
                        if (localDeviceItem != null) {
                            DeviceInfoExt localDeviceInfoExt = localDeviceItem.devInfoExt;
                            if (localDeviceInfoExt != null) {
                                AppLogger.debug("APP-UI", "selection: " + findTrackPosition(localDeviceInfoExt.getDlnaTrackURI()));
                                // Scrolls to the playing track, found by its URI; row 0 is used
                                // when none matches.
                                listView.setSelection(findTrackPosition(localDeviceInfoExt.getDlnaTrackURI()));
                            }
                        }
                    }
                });
            }
        });
    }

    public void initPageView(View view)
    {
        new PageViewInitializer().initPageView(view);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityCurrPlaylist);
        AppLogger.debug("UI", "page=" + getClass().getSimpleName() + ":onCreate");
        // PlayStatusNotifier and MenuSlideManager are registered here. onDestroy removes the
        // activity from both.
        PlayStatusNotifier.getInstance().addObserver(this);
        MenuSlideManager.getInstance().addObserver(this);
        // Views are looked up before listeners are bound and the skin is applied, since both steps
        // use the fields that findViews fills.
        findViews();
        bindListeners();
        setupViews();
    }

    /**
     * Removing both observers here stops the notifiers from calling update on a destroyed
     * activity.
     */
    protected void onDestroy() {
        MenuSlideManager.getInstance().deleteObserver(this);
        PlayStatusNotifier.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
        this.handler.post(this.refreshRunnable);
    }
    /**
     * Wires the header buttons and row taps. The back button is bound only when the layout
     * contains it.
     */
    public void bindListeners() {
        this.addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showCreatePlaylistDialog();
            }
        });

        this.queueButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
            }
        });
        if (this.backButton != null)
            this.backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playItemAt(position);
            }
        });
    }

    /**
     * Searches in order for the first track whose playUri equals trackUri, with both trimmed. It
     * returns 0 when none matches, so callers then select the first row.
     */
    public int findTrackPosition(String trackUri) {
        for (int i = 0; i < this.albumList.size(); i++)
            if (this.albumList.get(i).playUri.trim().equals(trackUri.trim()))
            {
                return i;
            }
        return 0;
    }

    /**
     * Receives messages from both registered notifiers. Menu messages go to handleMenuMessage. An
     * album-info update repaints the rows only when an adapter and handler exist and
     * hasPlayQueueChanged reports a new play index; that check comes last, so the index is stored
     * only when the other conditions hold. Other data is ignored.
     */
    public void update(Observable observable, Object data)
    {
        if ((data instanceof MessageMenuObject))
            handleMenuMessage((MessageMenuObject)data);
        else if (((data instanceof AlarmEvent)) && (((AlarmEvent)data).getType().equals(MessageAlbumType.TYPE_UPDATE_ALBUMINFO)) &&
                (this.adapter != null) && (this.handler != null) && (hasPlayQueueChanged())) {
            handler.post(new Runnable() {
                public void run() {
                    CurrPlayListActivity.this.refreshAdapter();
                }
            });
        }
    }


    /**
     * Hides the soft keyboard tied to the window of the dialog's input field.
     */
    protected void hideKeyboard(EditText editText) {
        ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Runs after findViews and bindListeners, so the skinned views already exist.
     */
    public void setupViews() {
        applySkin();
    }

    /**
     * Fills the view fields from the layout and sets the fixed texts. The add button starts
     * hidden, and loadQueue and refreshHeader keep it hidden.
     */
    public void findViews() {
        this.resources = ZentaliaApplication.instance.getResources();

        this.addButton = ((Button)findViewById(ResourceIds.addButtonId));

        this.queueButton = ((Button)findViewById(ResourceIds.queueButtonId));
        this.titleView = ((TextView) findViewById(ResourceIds.titleViewId));
        this.emptyText = ((TextView) findViewById(ResourceIds.emptyTextId));
        this.listView = ((ListView) findViewById(ResourceIds.listViewId));
        this.backButton = ((LinearLayout) findViewById(ResourceIds.backButtonId));
        this.cancelText = ((TextView) findViewById(ResourceIds.cancelTextId));

        this.addButton.setVisibility(View.INVISIBLE);

        this.emptyText.setText(DrawableTextUtils.getDisplayString("playview_No_playlist_info_available"));
        this.titleView.setText(DrawableTextUtils.getDisplayString("playview_Current"));
        initPageView(findViewById(ResourceIds.pageViewId));
        this.emptyText.setText(DrawableTextUtils.getDisplayString("playview_No_playlist_info_available"));
    }
}
