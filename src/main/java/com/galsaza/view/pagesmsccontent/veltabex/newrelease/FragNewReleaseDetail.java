/*
 * Shows one release with a header (artist, disc count, track count, duration, cover art), its
 * track list and a grid of up to four similar albums, and lets the user play, shuffle, preset or
 * open per-track and per-album options. Once the enter animation ends, onFragAnimationEnd shows a
 * loading dialog that hides itself after 5 seconds, then starts two requests 100 ms later.
 * getReleaseDetail goes to albumCallback, which fills albumInfo and trackItems, copies detail
 * fields into albumItem and refreshes the header and list. getNewReleases goes to tracksCallback,
 * which fills the similar-albums grid, and the albumLoaded and tracksLoaded flags let whichever
 * request finishes second hide the dialog. Before the options dialog opens, the favorite state of
 * the chosen track or album is looked up, and each choice is dispatched by its option type byte.
 */
package com.galsaza.view.pagesmsccontent.veltabex.newrelease;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.nav.FragmentNavigator;

import app.image.ImageLoader;
import app.veltabex.VeltabexApi;
import app.veltabex.VeltabexSession;
import app.veltabex.VeltabexUrls;
import adapter.AlbumGridAdapter;
import adapter.TrackListAdapter;
import app.login.PlayListBuilder;
import app.cache.MusicDirectoryCache;
import app.upnp.QueueActions;
import app.util.DrawableTextUtils;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import veltabex.VeltabexManager;
import ui.ViewUtils;
import core.AppContext;

import com.zentalia.utils.UiUtils;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.PresetModeItem;
import com.galsaza.model.SongOptionItem;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.newrelease.NewReleaseDetailAlbumInfoItem;
import com.galsaza.model.veltabex.newrelease.NewReleaseDetailItem;
import com.galsaza.model.veltabex.newrelease.NewReleaseDetailTracks;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.model.veltabex.observable.MessageItem;
import com.galsaza.model.veltabex.observable.MessageType;
import com.galsaza.model.veltabex.observable.VeltabexObervableInstaller;
import com.galsaza.utils.DateTimeUtils;
import com.galsaza.view.custom_view.ExpendGridView;
import com.galsaza.view.custom_view.ExpendListView;
import com.galsaza.view.dlg.SongOptionsDialog;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexBase;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexDescription;
import com.galsaza.view.pagesmsccontent.veltabex.TabVeltabexMgtActivity;
import com.galsaza.view.pagesmsccontent.veltabex.albums.FragSimilarAlbumsDetail;
import com.galsaza.view.pagesmsccontent.veltabex.detail.FragVeltabexDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Random;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

public class FragNewReleaseDetail extends FragVeltabexBase {
    /**
     * Handler created with the no-argument constructor, so it is bound to the Looper of the thread
     * that builds the fragment. Request callbacks post UI work to it. Its only messages come from
     * the shuffle button in onButtonClick, and each one carries a "play mode" string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // "mode shuffle" selects the on drawable, and any other value, including "mode list",
            // selects the off drawable.
            if (msg.getData().getString("play mode").equals("mode shuffle")) {
                FragNewReleaseDetail.this.shuffleButton.setBackgroundResource(DrawableIds.drawableShuffleOn);
            } else {
                FragNewReleaseDetail.this.shuffleButton.setBackgroundResource(DrawableIds.drawableShuffleOff);
            }
        }
    };

    private RelativeLayout headerLayout;
    private ExpendListView trackListView = null;
    private ExpendGridView similarAlbumsGridView = null;
    private View similarAlbumsContainer = null;
    private TextView titleView = null;
    private Button backButton = null;
    private Button playButton = null;
    private RelativeLayout emptyLayout = null;
    private TextView emptyText = null;
    private ImageView coverImage = null;
    private ImageView bigCoverImage = null;
    private Button playAllButton = null;
    private Button shuffleButton = null;
    private Button presetButton = null;
    private TextView artistView = null;
    private TextView discCountView = null;
    private TextView trackCountView = null;
    private TextView durationView = null;
    private TextView similarTitleView = null;
    private TextView moreView = null;
    private TrackListAdapter trackListAdapter = null;
    private AlbumGridAdapter albumGridAdapter = null;
    /**
     * Replaced as a whole by albumCallback with the release's track list. Its positions are the
     * indices used by playTrack, selectedIndex and the options dialog, and several methods cast
     * its elements to NewReleaseDetailTracks.
     */
    private List<VeltabexBaseItem> trackItems = new ArrayList();
    /**
     * Replaced by showSimilarAlbums. Clicks on the grid cast its elements to
     * VeltabexNewReleasesItem.
     */
    private List<VeltabexBaseItem> similarAlbums = new ArrayList();
    /**
     * Set by setAlbumItem before the page loads, and read in many places after being cast to
     * AlbumInfo. albumCallback overwrites its counts, duration, genre, label and quality fields
     * with the detail response.
     */
    private VeltabexNewReleasesItem albumItem = null;
    /**
     * Starts as an empty object, so album-mode reads before the detail request returns see blank
     * fields rather than null. albumCallback may replace it with null, which is why later reads
     * check for null.
     */
    private NewReleaseDetailAlbumInfoItem albumInfo = new NewReleaseDetailAlbumInfoItem();
    /**
     * Flipped on each shuffle press that finds at least one track. True selects play mode 2 and a
     * random start track, false selects mode 0 and track 0.
     */
    private boolean shuffleEnabled = false;
    /**
     * Index into trackItems of the track whose "more" button was pressed last. Track-mode favorite
     * lookups, favorite changes, playlist adds and the options dialog all read it.
     */
    private int selectedIndex = 0;
    private final int pageLimit = 500;
    // The loading dialog is hidden once both requests have finished.
    boolean albumLoaded = false;
    boolean tracksLoaded = false;
    /**
     * Every button wired in bindSlots shares this listener, and onButtonClick tells them apart by
     * comparing view identity.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragNewReleaseDetail.this.onButtonClick(v);
        }
    };
    // true when the options dialog targets a single track, false for the whole album
    private boolean isTrackMode = true;
    /**
     * Receives the getNewReleases result from loadTracks and feeds it to the similar-albums grid,
     * not to trackItems.
     */
    VeltabexApi.ItemsCallback tracksCallback = new VeltabexApi.ItemsCallback() {
        @Override
        public void onError(Throwable error, int page) {
            // The flag is set before the post so that the check inside run sees it. Whichever
            // callback finishes second sees both flags true and hides the dialog.
            FragNewReleaseDetail.this.tracksLoaded = true;
            FragNewReleaseDetail.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (FragNewReleaseDetail.this.albumLoaded && FragNewReleaseDetail.this.tracksLoaded) {
                        ZentaliaApplication.instance.toggleLoadingDialog(FragNewReleaseDetail.this.getActivity(), false, null);
                    }
                }
            });
        }

        @Override
        public void onSuccess(List<VeltabexBaseItem> items) {
            // showSimilarAlbums posts its own UI work to the handler, so this call does not need
            // to run on the main thread.
            FragNewReleaseDetail.this.showSimilarAlbums(items);
            FragNewReleaseDetail.this.tracksLoaded = true;
            if (FragNewReleaseDetail.this.albumLoaded) {
                ZentaliaApplication.instance.toggleLoadingDialog(FragNewReleaseDetail.this.getActivity(), false, null);
            }
        }
    };
    /**
     * Receives the getReleaseDetail result from loadAlbum. On error it only marks the request as
     * done, so the header, track list and albumItem are left as they were.
     */
    VeltabexApi.ItemsCallback albumCallback = new VeltabexApi.ItemsCallback() {
        @Override
        public void onError(Throwable error, int page) {
            FragNewReleaseDetail.this.albumLoaded = true;
            if (FragNewReleaseDetail.this.tracksLoaded) {
                ZentaliaApplication.instance.toggleLoadingDialog(FragNewReleaseDetail.this.getActivity(), false, null);
            }
        }

        @Override
        public void onSuccess(List<VeltabexBaseItem> items) {
            // Only the first element is read, and it is cast to NewReleaseDetailItem. A null or
            // empty list, or a null first element, leaves albumInfo and trackItems unchanged but
            // still marks the album as loaded below.
            if (items != null && items.size() > 0 && items.get(0) != null) {
                FragNewReleaseDetail.this.albumInfo = ((NewReleaseDetailItem) items.get(0)).mAlbumInfoItem;
                FragNewReleaseDetail.this.trackItems = ((NewReleaseDetailItem) items.get(0)).mTracksList;
                if (FragNewReleaseDetail.this.albumInfo != null) {
                    // The values are copied so that the header, presets and playlist intents,
                    // which read albumItem, show detail values. For example, media_count 2 becomes
                    // "2 Disc" in updateHeader.
                    FragNewReleaseDetail.this.albumItem.media_count = FragNewReleaseDetail.this.albumInfo.media_count;
                    FragNewReleaseDetail.this.albumItem.tracks_count = FragNewReleaseDetail.this.albumInfo.tracks_count;
                    ((AlbumInfo) FragNewReleaseDetail.this.albumItem).duration = ((AlbumInfo) FragNewReleaseDetail.this.albumInfo).duration;
                    FragNewReleaseDetail.this.albumItem.genre_name = FragNewReleaseDetail.this.albumInfo.genre_name;
                    FragNewReleaseDetail.this.albumItem.maximum_bit_depth = FragNewReleaseDetail.this.albumInfo.maximum_bit_depth;
                    FragNewReleaseDetail.this.albumItem.maximum_sampling_rate = FragNewReleaseDetail.this.albumInfo.maximum_sampling_rate;
                    FragNewReleaseDetail.this.albumItem.label_name = FragNewReleaseDetail.this.albumInfo.label_name;
                    FragNewReleaseDetail.this.albumItem.hires = FragNewReleaseDetail.this.albumInfo.hires;
                    FragNewReleaseDetail.this.updateHeader();
                }
                // Runs even when albumInfo came back null, because trackItems was already replaced
                // above.
                FragNewReleaseDetail.this.refreshTrackList();
            }
            // Set on every path through onSuccess, so an empty response cannot keep the loading
            // dialog open past the tracks request.
            FragNewReleaseDetail.this.albumLoaded = true;
            if (FragNewReleaseDetail.this.tracksLoaded) {
                ZentaliaApplication.instance.toggleLoadingDialog(FragNewReleaseDetail.this.getActivity(), false, null);
            }
        }
    };

    /**
     * true shows the empty layout with the localized "no results" text, and false hides it with
     * GONE so that it takes no layout space.
     */
    private void showEmptyState(boolean empty) {
        if (empty) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            String strTxtResource = DrawableTextUtils.getDisplayString("veltabex_No_Results");
            this.emptyText.setText(strTxtResource);
            return;
        }
        this.emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Adds the selected track, or the whole album, to favorites, depending on isTrackMode as last
     * set by doSongMoreInfo or loadAlbumDetail. In album mode a null albumInfo sends an empty id
     * and an empty label. Success broadcasts Type_Add_Albums to the Veltabex observers for both
     * media types, and both outcomes show a toast that starts with the label.
     */
    private void createFavorites() {
        final String label;
        String mediaType;
        String idString;
        if (this.isTrackMode) {
            // Requires trackItems to hold a NewReleaseDetailTracks at selectedIndex. The cast or
            // get throws otherwise.
            AlbumInfo track = (NewReleaseDetailTracks) this.trackItems.get(this.selectedIndex);
            idString = track.id;
            label = track.title;
            mediaType = "track_ids";
        } else {
            String idString4 = this.albumInfo == null ? "" : this.albumInfo.id;
            label = this.albumInfo == null ? "" : this.albumInfo.title;
            mediaType = "album_ids";
            idString = idString4;
        }
        // label is final so the posted Runnables can put it in the toast text, for example "Intro
        // " followed by the lowercased "added to favorites" string.
        VeltabexApi.createFavorites(mediaType, idString, new VeltabexApi.ItemsCallback() {
            @Override
            public void onError(Throwable error, int code) {
                if (FragNewReleaseDetail.this.handler == null) {
                    return;
                }
                FragNewReleaseDetail.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ZentaliaApplication.instance.showToast(FragNewReleaseDetail.this.getActivity(), true, label + " " + DrawableTextUtils.getDisplayString("veltabex_Added_failed").toLowerCase());
                    }
                });
            }

            @Override
            public void onSuccess(List<VeltabexBaseItem> items) {
                if (FragNewReleaseDetail.this.handler == null) {
                    return;
                }
                FragNewReleaseDetail.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MessageItem item = new MessageItem(MessageType.Type_Add_Albums);
                        VeltabexObervableInstaller.me().notifyVeltabexStatus(item);
                        ZentaliaApplication.instance.showToast(FragNewReleaseDetail.this.getActivity(), true, label + " " + DrawableTextUtils.getDisplayString("veltabex_added_to_favorites").toLowerCase());
                    }
                });
            }
        });
    }

    /**
     * Removes the selected track, or the album, from favorites, choosing the id in the same way as
     * createFavorites. onError does nothing and no toast is shown.
     */
    private void deleteFavorites() {
        String mediaType;
        String idString;
        if (this.isTrackMode) {
            String idString2 = ((NewReleaseDetailTracks) this.trackItems.get(this.selectedIndex)).id;
            String mediaType2 = "track_ids";
            idString = idString2;
            mediaType = mediaType2;
        } else {
            String idString3 = this.albumInfo == null ? "" : this.albumInfo.id;
            String mediaType3 = "album_ids";
            mediaType = mediaType3;
            idString = idString3;
        }
        // Unlike createFavorites, the success notification is not posted to the handler, so it
        // runs on whatever thread the callback uses.
        VeltabexApi.deleteFavorite(mediaType, idString, new VeltabexApi.ItemsCallback() {
            @Override
            public void onError(Throwable error, int code) {
            }

            @Override
            public void onSuccess(List<VeltabexBaseItem> items) {
                MessageItem item = new MessageItem(MessageType.Type_Delete_Albums);
                VeltabexObervableInstaller.me().notifyVeltabexStatus(item);
            }
        });
    }

    /**
     * Reached from the top play button. It switches the options dialog to album mode and sets
     * bShowDlg, so that the favorite lookup ends by opening the dialog. The loading dialog stays
     * up until fetchFavoriteState hides it.
     */
    private void loadAlbumDetail() {
        this.isTrackMode = false;
        this.bShowDlg = true;
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Loading____"));
        fetchFavoriteState("album");
    }

    /**
     * position indexes moptionList as built by addAlbumOptions. The action is chosen by the item's
     * option_Type: 3 toggles the favorite according to bFavorites, 4 opens the playlist activity
     * with every track, 6 opens the artist page and 7 opens the description page.
     */
    private void handleAlbumOption(int position) {
        Byte option_type = this.moptionList.get(position).option_Type;
        if (option_type.byteValue() == 3) {
            if (this.bFavorites) {
                deleteFavorites();
            } else {
                createFavorites();
            }
        } else if (option_type.byteValue() == 4) {
            Intent intent = new Intent(getActivity(), TabVeltabexMgtActivity.class);
            intent.putExtra("TabVeltabexMgtActivity_data_item", this.albumItem);
            // The cast requires the runtime class of trackItems to implement Serializable for
            // putExtra. The initial ArrayList does.
            intent.putExtra("TabVeltabexMgtActivity_tracks", (Serializable) this.trackItems);
            getActivity().startActivity(intent);
        } else if (option_type.byteValue() == 6) {
            FragVeltabexDetail frag = new FragVeltabexDetail();
            frag.setArtistMode(true);
            frag.setCurrentItem(this.albumItem);
            FragmentNavigator.replaceFragment(this, frag, true);
        } else if (option_type.byteValue() == 7) {
            FragVeltabexDescription frag2 = new FragVeltabexDescription();
            frag2.onAlbumInfo(this.albumInfo);
            frag2.setReleaseItem(this.albumItem);
            FragmentNavigator.replaceFragment(this, frag2, true);
        }
    }

    /**
     * Starts album playback at the 0-based track index pos. The whole album is described to the
     * queue as one source, built from albumItem, the session's quality and the user info.
     * fromTrack is true only for a track row's play button, and only then does alarm mode store an
     * alarm instead of playing. An empty track list does nothing.
     */
    private void playTrack(int pos, boolean fromTrack) {
        if (this.trackItems == null || this.trackItems.size() <= 0) {
            return;
        }
        // This name is used only for an alarm. For a track it becomes album title, "-", track
        // title, for example "Blue" and "Intro" give "Blue-Intro".
        String albumTitle = ((AlbumInfo) this.albumItem).title;
        SourceItemBase item = new SourceItemBase();
        VeltabexBaseItem trackItem = this.trackItems.get(pos);
        // Only NewReleaseDetailTracks items get the large cover as PicUrl and the displayable
        // check. Items of other types go on to playback unchecked.
        if (trackItem instanceof NewReleaseDetailTracks) {
            NewReleaseDetailTracks track = (NewReleaseDetailTracks) trackItem;
            item.PicUrl = this.albumItem.image_large;
            albumTitle = albumTitle + "-" + track.title;
            // A track that is not displayable shows a toast formatted with its title, and nothing
            // is queued.
            if (!track.displayable) {
                String message = String.format(DrawableTextUtils.getDisplayString("veltabex_Playing_____n_The_rights_holders_have_not_made_the_streaming_of_this_track_possible_n_The_righ"), track.title);
                ZentaliaApplication.instance.showToast(getActivity(), true, message);
                return;
            }
        }
        item.Source = "Veltabex";
        // Appending "" turns the session's streaming quality into the string the queue item
        // stores, while requestQuality holds the manager's own code.
        item.Quality = VeltabexSession.getInstance().getStreamingQuality() + "";
        item.requestQuality = VeltabexManager.INSTANCE.getQualityCode();
        item.Name = ((AlbumInfo) this.albumItem).title;
        item.SearchUrl = VeltabexUrls.albumUrl(((AlbumInfo) this.albumItem).id);
        if (VeltabexSession.getInstance().getUserInfo() != null) {
            item.userID = VeltabexSession.getInstance().getUserInfo().username;
            // isLogin is 1 only when the user info's msg equals "Auto_Define". Otherwise it is 0,
            // and also when there is no user info.
            if (VeltabexSession.getInstance().getUserInfo().msg != null && VeltabexSession.getInstance().getUserInfo().msg.equals("Auto_Define")) {
                item.isLogin = 1;
            } else {
                item.isLogin = 0;
            }
        } else {
            item.isLogin = 0;
        }
        item.sourceVersion = "1.0";
        // Converts pos to a 1-based string, for example pos 0 gives "1".
        item.LastPlayIndex = String.valueOf(pos + 1);
        // Play-all and shuffle pass fromTrack false, so in alarm mode they still start playback.
        if (this.bAlarmMode && fromTrack) {
            item.Name = albumTitle;
            setAlarm(item);
            return;
        }
        // The queue call receives one new, empty AlbumInfo per track, so only the length of this
        // list reflects trackItems.
        List<AlbumInfo> trackInfos = new ArrayList<>();
        for (int i = 0; i < this.trackItems.size(); i++) {
            trackInfos.add(new AlbumInfo());
        }
        // The album is recorded under "Recently played" before playAlbumList is called, with the
        // same SearchUrl that the queue item carries.
        MusicDirectoryCache.getInstance().addRecord("Recently played", "favorite", PlayListBuilder.INSTANCE.buildItem(this.albumItem, item.SearchUrl));
        QueueActions.playAlbumList(item, trackInfos, pos);
        withWaiting3sShowing();
    }

    /**
     * Builds a preset from the album. Each NewReleaseDetailTracks is converted to an AlbumInfo
     * that carries the album cover, title, veltabex_id and artist, with "" in place of any missing
     * value. Items of other types are left out. Nothing happens when there are no tracks.
     */
    private void addToPresets() {
        if (this.trackItems == null || this.trackItems.size() <= 0) {
            return;
        }
        List<AlbumInfo> infos = new ArrayList<>();
        for (int i = 0; i < this.trackItems.size(); i++) {
            if (this.trackItems.get(i) instanceof NewReleaseDetailTracks) {
                infos.add(((NewReleaseDetailTracks) this.trackItems.get(i)).convertAlbums(this.trackItems.get(i), this.albumInfo == null ? "" : this.albumInfo.image_large, ((AlbumInfo) this.albumItem).title == null ? "" : ((AlbumInfo) this.albumItem).title, this.albumInfo == null ? "" : this.albumInfo.veltabex_id, this.albumInfo == null ? "" : this.albumInfo.artist_name, this.albumInfo == null ? "" : this.albumInfo.artist_id));
            }
        }
        PresetModeItem item = new PresetModeItem();
        item.activity = getActivity();
        item.parent = this.cview;
        // The search fields are zeroed or empty because the preset carries its tracks in
        // albumlist. The device-specific album URL goes in searchUrl below.
        item.search_id = 0L;
        item.Url = "";
        item.search_page = 0;
        item.page_count = 0;
        item.albumlist = infos;
        item.sourceType = "Veltabex";
        item.Metadata = null;
        item.isRadio = false;
        item.title = this.albumItem.title;
        item.strImgUrl = this.albumItem.image_large;
        item.queueName = this.albumItem.title;
        // The album URL is converted for ZentaliaApplication's current device before it is stored.
        item.searchUrl = VeltabexManager.INSTANCE.convertVeltabexSrc(ZentaliaApplication.instance.currentDevice, VeltabexUrls.albumUrl(this.albumItem.id));
        doPresetAlbums(item);
    }

    /**
     * position indexes moptionList as built by setSongMoreOptions. Type 3 toggles the track's
     * favorite, 4 opens the playlist activity with only the selected track, 5 fills baseItem with
     * the album as the queue source before optionNextPlay, and 6 opens the artist page.
     */
    private void handleTrackOption(int position) {
        SongOptionItem oi = this.moptionList.get(position);
        Byte option_type = oi.option_Type;
        if (option_type.byteValue() == 3) {
            if (this.bFavorites) {
                deleteFavorites();
            } else {
                createFavorites();
            }
        } else if (option_type.byteValue() == 4) {
            Intent intent = new Intent(getActivity(), TabVeltabexMgtActivity.class);
            intent.putExtra("TabVeltabexMgtActivity_data_item", this.albumItem);
            // Arrays.asList wraps the one selected track, and the list it returns implements
            // Serializable, so the extra can be stored.
            intent.putExtra("TabVeltabexMgtActivity_tracks", (Serializable) Arrays.asList(this.trackItems.get(this.selectedIndex)));
            startActivity(intent);
        } else if (option_type.byteValue() == 5) {
            this.baseItem.clear(this.baseItem);
            this.baseItem.Name = "CurrentQueue";
            this.baseItem.Source = "Veltabex";
            this.baseItem.SearchUrl = VeltabexUrls.albumUrl(((AlbumInfo) this.albumItem).id);
            this.baseItem.isRadio = false;
            this.baseItem.Quality = VeltabexSession.getInstance().getStreamingQuality() + "";
            optionNextPlay(oi);
        } else if (option_type.byteValue() == 6) {
            FragVeltabexDetail frag = new FragVeltabexDetail();
            frag.setArtistMode(true);
            frag.setCurrentItem(this.albumItem);
            FragmentNavigator.replaceFragment(this, frag, true);
        }
    }

    /**
     * Looks up whether the current target is a favorite and then opens the options dialog. In
     * track mode the id comes from selectedIndex, but only if that index is inside trackItems:
     * with 3 tracks, index 3 leaves the id empty. An empty id skips the request and opens the
     * dialog as not a favorite. Every path hides the loading dialog first and opens the dialog
     * only if bShowDlg is still true.
     */
    private void fetchFavoriteState(String mediaType) {
        String itemID = "";
        if (this.isTrackMode) {
            if (this.trackItems != null && this.trackItems.size() > this.selectedIndex) {
                AlbumInfo track = (NewReleaseDetailTracks) this.trackItems.get(this.selectedIndex);
                itemID = track == null ? "" : track.id;
            }
        } else {
            itemID = this.albumInfo == null ? "" : this.albumInfo.id;
        }
        if (TextUtils.isEmpty(itemID)) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            if (!this.bShowDlg) {
                return;
            }
            this.bFavorites = false;
            showDlg(this.cview);
            return;
        }
        // mediaType is "track" from doSongMoreInfo or "album" from loadAlbumDetail. Both results
        // are posted to the handler, and an error counts as not a favorite.
        VeltabexApi.checkFavoriteStatus(mediaType, itemID, new VeltabexApi.BooleanCallback() {
            @Override
            public void onError(Exception exception) {
                FragNewReleaseDetail.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ZentaliaApplication.instance.toggleLoadingDialog(FragNewReleaseDetail.this.getActivity(), false, null);
                        if (!FragNewReleaseDetail.this.bShowDlg) {
                            return;
                        }
                        FragNewReleaseDetail.this.bFavorites = false;
                        FragNewReleaseDetail.this.showDlg(FragNewReleaseDetail.this.cview);
                    }
                });
            }

            @Override
            public void onSuccess(final boolean flag) {
                FragNewReleaseDetail.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ZentaliaApplication.instance.toggleLoadingDialog(FragNewReleaseDetail.this.getActivity(), false, null);
                        if (!FragNewReleaseDetail.this.bShowDlg) {
                            return;
                        }
                        FragNewReleaseDetail.this.bFavorites = flag;
                        FragNewReleaseDetail.this.showDlg(FragNewReleaseDetail.this.cview);
                    }
                });
            }
        });
    }

    /**
     * Fills the header from albumItem on the main thread through UiUtils, so request callbacks can
     * call it directly. The small and big cover both load image_large, with the same placeholder.
     */
    private void updateHeader() {
        if (this.albumItem == null) {
            return;
        }
        UiUtils.runOnMainThread(() -> {
            this.discCountView.setText(this.albumItem.media_count + " " + DrawableTextUtils.getDisplayString("veltabex_Disc"));
            this.artistView.setText(this.albumItem.artist_name);
            this.trackCountView.setText(this.albumItem.tracks_count + " " + DrawableTextUtils.getDisplayString("veltabex_Tracks"));
            this.durationView.setText(DateTimeUtils.formatDuration(((AlbumInfo) this.albumItem).duration));
            ImageLoader.loadImage(this.bigCoverImage, this.albumItem.image_large, DrawableIds.placeholder);
            ImageLoader.loadImage(this.coverImage, this.albumItem.image_large, DrawableIds.placeholder);
        });
    }

    /**
     * Handles every button wired in bindSlots.
     */
    private void onButtonClick(View v) {
        if (v == this.playButton) {
            // A 1-second fast-click guard, plus a check that tracks have loaded, protects the
            // album options.
            if (UiUtils.isFastClick(1000L) || this.trackItems == null || this.trackItems.size() <= 0) {
                return;
            }
            loadAlbumDetail();
        } else if (v == this.backButton) {
            FragmentNavigator.popBackStack(this);
        } else if (v == this.playAllButton) {
            // Starts at the first track with fromTrack false, so this never sets an alarm.
            playTrack(0, false);
        } else if (v == this.shuffleButton) {
            // Each press flips the mode and also restarts playback. With 10 tracks, turning
            // shuffle on sets mode 2 and starts at a random index from 0 to 9, and turning it off
            // sets mode 0 and starts at 0. With no tracks the press is ignored and the mode keeps
            // its value.
            int pos = 0;
            int count = this.trackItems == null ? 0 : this.trackItems.size();
            if (count > 0) {
                this.shuffleEnabled = !this.shuffleEnabled;
                String modeString = "mode list";
                int shuffleMode = 0;
                if (this.shuffleEnabled) {
                    pos = new Random().nextInt(count);
                    modeString = "mode shuffle";
                    shuffleMode = 2;
                }
                ZentaliaApplication.instance.getServiceProvider().setPlayMode(shuffleMode);
                playTrack(pos, false);
                // The button drawable is changed through the handler message, so handleMessage
                // applies it later on the handler's thread.
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("play mode", modeString);
                msg.setData(bundle);
                this.handler.sendMessage(msg);
            }
        } else if (v == this.presetButton) {
            addToPresets();
        } else if (v == this.moreView) {
            // Opens the similar-albums page with the full list, not just the four shown, and with
            // the current section title.
            FragSimilarAlbumsDetail frag = new FragSimilarAlbumsDetail();
            frag.setAlbumAndTitle(this.albumItem, this.similarTitleView.getText().toString());
            frag.setItems(this.similarAlbums);
            FragmentNavigator.replaceFragment(this, frag, true);
        }
    }

    /**
     * Posts a grid update to the handler. A null or empty list hides the whole similar section.
     * Otherwise the list replaces similarAlbums and the adapter is capped at 4 items.
     */
    private void showSimilarAlbums(final List<VeltabexBaseItem> items) {
        if (this.handler == null) {
            return;
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (items != null && items.size() != 0) {
                    FragNewReleaseDetail.this.similarAlbums = items;
                    FragNewReleaseDetail.this.similarAlbumsContainer.setVisibility(View.VISIBLE);
                    FragNewReleaseDetail.this.albumGridAdapter.setMaxCount(4);
                    FragNewReleaseDetail.this.albumGridAdapter.setItems(FragNewReleaseDetail.this.similarAlbums);
                    FragNewReleaseDetail.this.albumGridAdapter.notifyDataSetChanged();
                    return;
                }
                FragNewReleaseDetail.this.similarAlbumsContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does nothing until initView has created the adapter. It hands the adapter whatever list
     * trackItems points to when the Runnable runs.
     */
    private void refreshTrackList() {
        if (this.handler == null || this.trackListAdapter == null) {
            return;
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                FragNewReleaseDetail.this.trackListAdapter.setItems(FragNewReleaseDetail.this.trackItems);
                FragNewReleaseDetail.this.trackListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The flag is reset before the null check, so with no albumItem it stays false and only the
     * 5-second timeout in showLoadingDialog hides the dialog. It requests page 0 with a limit of
     * 500 items.
     */
    private void loadTracks() {
        this.tracksLoaded = false;
        if (this.albumItem == null) {
            return;
        }
        VeltabexApi.getNewReleases(this.albumItem, 0, 500, this.tracksCallback);
    }

    /**
     * The same reset rule as loadTracks applies. The detail is requested by the album's id.
     */
    private void loadAlbum() {
        this.albumLoaded = false;
        AlbumInfo info = this.albumItem;
        if (info == null) {
            return;
        }
        VeltabexApi.getReleaseDetail(info.id, this.albumCallback);
    }

    /**
     * Appends the album menu in the order favorite, playlists, artist, description.
     * handleAlbumOption dispatches on each item's option_Type, so the order only decides where an
     * item appears. The favorite entry's icon and title follow bFavorites as set by the last
     * favorite lookup.
     */
    private void addAlbumOptions() {
        SongOptionItem oneItem = new SongOptionItem();
        oneItem.bVisible = true;
        oneItem.bEnable = true;
        oneItem.option_Type = (byte) 3;
        if (this.bFavorites) {
            oneItem.icon_ID = DrawableIds.deleteFavoriteIcon;
            oneItem.strTitle = DrawableTextUtils.getDisplayString("veltabex_Delete_from_Favorites");
        } else {
            oneItem.icon_ID = DrawableIds.addFavoriteIcon;
            oneItem.strTitle = DrawableTextUtils.getDisplayString("veltabex_Add_to_Favorites");
        }
        this.moptionList.add(oneItem);
        SongOptionItem oneItem2 = new SongOptionItem();
        oneItem2.bVisible = true;
        oneItem2.bEnable = true;
        oneItem2.option_Type = (byte) 4;
        oneItem2.icon_ID = DrawableIds.addPlaylistIcon;
        oneItem2.strTitle = DrawableTextUtils.getDisplayString("veltabex_Add_to_Playlists");
        this.moptionList.add(oneItem2);
        SongOptionItem oneItem3 = new SongOptionItem();
        oneItem3.bVisible = true;
        oneItem3.bEnable = true;
        oneItem3.option_Type = (byte) 6;
        oneItem3.icon_ID = DrawableIds.seeArtistIcon;
        oneItem3.strTitle = DrawableTextUtils.getDisplayString("veltabex_See_Artist");
        this.moptionList.add(oneItem3);
        SongOptionItem oneItem4 = new SongOptionItem();
        oneItem4.bVisible = true;
        oneItem4.bEnable = true;
        oneItem4.option_Type = (byte) 7;
        oneItem4.icon_ID = DrawableIds.descriptionIcon;
        oneItem4.strTitle = DrawableTextUtils.getDisplayString("veltabex_Description");
        this.moptionList.add(oneItem4);
    }

    /**
     * With cancelable true the dialog is shown and a hide is scheduled after the given
     * milliseconds, whatever the requests are doing. The request callbacks can hide it sooner.
     * With cancelable false it is hidden at once.
     */
    protected void showLoadingDialog(String prompt, boolean cancelable, long milliseconds) {
        if (cancelable) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, prompt);
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZentaliaApplication.instance.toggleLoadingDialog(FragNewReleaseDetail.this.getActivity(), false, null);
                }
            }, milliseconds);
            return;
        }
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
    }

    /**
     * Must run after initView, because it dereferences the views and both adapters that initView
     * creates.
     */
    @Override
    public void bindSlots() {
        this.backButton.setOnClickListener(this.clickListener);
        this.playButton.setOnClickListener(this.clickListener);
        this.moreView.setOnClickListener(this.clickListener);
        this.playAllButton.setOnClickListener(this.clickListener);
        this.shuffleButton.setOnClickListener(this.clickListener);
        this.presetButton.setOnClickListener(this.clickListener);
        this.trackListAdapter.setOnPlayClickListener(new TrackListAdapter.OnPlayClickListener() {
            @Override
            public void onPlayClick(int position) {
                FragNewReleaseDetail.this.playTrack(position, true);
            }
        });
        this.trackListAdapter.setOnMoreClickListener(new TrackListAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick(int position) {
                // Repeated taps within 1 second are ignored, so one favorite lookup and one dialog
                // cannot be started twice.
                if (UiUtils.isFastClick(1000L)) {
                    return;
                }
                FragNewReleaseDetail.this.selectedIndex = position;
                FragNewReleaseDetail.this.doSongMoreInfo();
            }
        });
        // Opens another instance of this page for the tapped similar album. It is added through
        // FragmentNavigator the same way as the other detail pages.
        this.similarAlbumsGridView.setOnItemClickListener((adapterView, view, position, id) -> {
            FragNewReleaseDetail fragNewReleaseDetail = new FragNewReleaseDetail();
            // Similar albums must be VeltabexNewReleasesItem; itemType is set to 2 before the new
            // page gets the item.
            VeltabexNewReleasesItem info = (VeltabexNewReleasesItem) this.similarAlbums.get(position);
            info.itemType = 2;
            fragNewReleaseDetail.setAlbumItem(info);
            FragmentNavigator.replaceFragment(this, fragNewReleaseDetail, true);
        });
    }

    /**
     * The track-mode counterpart of loadAlbumDetail. It uses selectedIndex, which the more-click
     * listener sets just before calling this.
     */
    @Override
    protected void doSongMoreInfo() {
        this.isTrackMode = true;
        this.bShowDlg = true;
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Loading____"));
        fetchFavoriteState("track");
    }

    /**
     * Rebuilds the menu each time the dialog opens, from the current mode and bFavorites. If
     * hasMoreDialog returns false the list keeps its old contents.
     */
    @Override
    public void initOptionList() {
        if (!hasMoreDialog()) {
            return;
        }
        if (this.moptionList != null) {
            this.moptionList.clear();
        }
        if (this.isTrackMode) {
            setSongMoreOptions();
        } else {
            addAlbumOptions();
        }
    }

    /**
     * The preset button is hidden. The similar-albums title and "more" link take the highlight
     * color looked up through StringIds.highlightColor.
     */
    @Override
    public void initUtils() {
        ViewUtils.applyTheme(this.cview, true);
        // INVISIBLE keeps the button's space in the layout.
        this.presetButton.setVisibility(View.INVISIBLE);
        this.similarTitleView.setTextColor(AppContext.resources.getColor(StringIds.highlightColor));
        this.moreView.setTextColor(AppContext.resources.getColor(StringIds.highlightColor));
    }

    /**
     * Looks up every view in cview and sets up the two-column similar grid, using the same
     * gridSpacing dimension for both gaps and the side padding. It sets the title from albumItem,
     * tints the play button and creates both adapters. It runs once per inflated view, from
     * onCreateView.
     */
    @Override
    public void initView() {
        this.coverImage = (ImageView) this.cview.findViewById(ResourceIds.coverImage);
        this.bigCoverImage = (ImageView) this.cview.findViewById(ResourceIds.bigCoverImage);
        this.playAllButton = (Button) this.cview.findViewById(ResourceIds.playAllButton);
        this.shuffleButton = (Button) this.cview.findViewById(ResourceIds.shuffleButton);
        this.presetButton = (Button) this.cview.findViewById(ResourceIds.presetButton);
        this.artistView = (TextView) this.cview.findViewById(ResourceIds.artistText);
        this.discCountView = (TextView) this.cview.findViewById(ResourceIds.discCountText);
        this.trackCountView = (TextView) this.cview.findViewById(ResourceIds.trackCountText);
        this.durationView = (TextView) this.cview.findViewById(ResourceIds.durationText);
        this.headerLayout = (RelativeLayout) this.cview.findViewById(ResourceIds.headerLayout);
        this.titleView = (TextView) this.cview.findViewById(ResourceIds.titleText);
        this.backButton = (Button) this.cview.findViewById(ResourceIds.backButton);
        this.playButton = (Button) this.cview.findViewById(ResourceIds.playButton);
        this.emptyLayout = (RelativeLayout) this.cview.findViewById(ResourceIds.emptyLayout);
        this.emptyText = (TextView) this.cview.findViewById(ResourceIds.emptyText);
        this.trackListView = (ExpendListView) this.cview.findViewById(ResourceIds.trackList);
        this.similarTitleView = (TextView) this.cview.findViewById(ResourceIds.similarTitle);
        this.moreView = (TextView) this.cview.findViewById(ResourceIds.moreText);
        this.similarAlbumsContainer = this.cview.findViewById(ResourceIds.similarContainer);
        this.similarAlbumsGridView = (ExpendGridView) this.cview.findViewById(ResourceIds.similarGrid);
        this.similarAlbumsGridView.setNumColumns(2);
        ExpendGridView expendGridView = this.similarAlbumsGridView;
        int dimensionResource = LayoutIds.gridSpacing;
        expendGridView.setHorizontalSpacing((int) AppContext.resources.getDimension(dimensionResource));
        this.similarAlbumsGridView.setVerticalSpacing((int) AppContext.resources.getDimension(LayoutIds.gridSpacing));
        this.similarAlbumsGridView.setPadding((int) AppContext.resources.getDimension(LayoutIds.gridSpacing), 0, (int) AppContext.resources.getDimension(LayoutIds.gridSpacing), 0);
        this.trackListView.setFocusable(false);
        this.similarAlbumsGridView.setFocusable(false);
        this.similarTitleView.setText(DrawableTextUtils.getDisplayString("veltabex_Similar_Albums"));
        this.moreView.setText(DrawableTextUtils.getDisplayString("veltabex_More"));
        // Without albumItem the title keeps the text from the layout. A null album title shows as
        // "".
        if (this.albumItem != null) {
            TextView textView = this.titleView;
            String str = ((AlbumInfo) this.albumItem).title;
            String textTitle = "";
            if (str != null) {
                textTitle = str;
            }
            textView.setText(textTitle);
        }
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        initPageView(this.cview);
        this.playButton.setVisibility(View.VISIBLE);
        // The pressed/normal color list tints a copy of the search drawable for the play button.
        // If either the copy or the list is null, the button keeps its layout styling and only
        // becomes visible.
        Drawable drawable = DrawableTextUtils.mutateCopy(AppContext.resources.getDrawable(DrawableIds.drawableSearch));
        ColorStateList myList = DrawableTextUtils.createPressedColorList(AppContext.resources.getColor(StringIds.colorButtonNormal), AppContext.resources.getColor(StringIds.colorButtonPressed));
        if (myList != null && drawable != null) {
            this.playButton.setTextColor(myList);
            Drawable newDrawable = DrawableTextUtils.tintWithColorList(drawable, myList);
            this.playButton.setBackground(newDrawable);
        }
        this.trackListAdapter = new TrackListAdapter(getActivity());
        this.trackListView.setAdapter(this.trackListAdapter);
        this.albumGridAdapter = new AlbumGridAdapter(getActivity(), this);
        this.similarAlbumsGridView.setAdapter(this.albumGridAdapter);
        // The empty state starts hidden, and the header fills immediately if albumItem was set
        // before the view was built.
        showEmptyState(false);
        updateHeader();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The view is inflated only while cview is null. When the fragment's view is created again,
     * the same cview is returned and setup is not repeated, so listeners and adapters persist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.cview == null) {
            this.cview = inflater.inflate(ResourceIdsMain.fragNewReleaseDetail, (ViewGroup) null);
            initView();
            bindSlots();
            initUtils();
        }
        return this.cview;
    }

    /**
     * Loading starts only after the transition animation. The 5000 ms bound keeps the dialog from
     * staying up if a callback never arrives, and the two requests start 100 ms after it is shown.
     */
    @Override
    protected void onFragAnimationEnd() {
        super.onFragAnimationEnd();
        showLoadingDialog(DrawableTextUtils.getDisplayString("veltabex_Loading____"), true, 5000L);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FragNewReleaseDetail.this.loadAlbum();
                FragNewReleaseDetail.this.loadTracks();
            }
        }, 100L);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Play next (type 5) is offered only outside alarm mode when VeltabexManager supports it, and is
     * enabled only when the current device's DLNA play medium contains "SONGLIST-NETWORK" or
     * "SONGLIST-LOCAL".
     */
    @Override
    public void setSongMoreOptions() {
        SongOptionItem oneItem = new SongOptionItem();
        oneItem.bVisible = true;
        oneItem.bEnable = true;
        oneItem.option_Type = (byte) 3;
        if (this.bFavorites) {
            oneItem.icon_ID = DrawableIds.deleteFavoriteIcon;
            oneItem.strTitle = DrawableTextUtils.getDisplayString("veltabex_Delete_from_Favorites");
        } else {
            oneItem.icon_ID = DrawableIds.addFavoriteIcon;
            oneItem.strTitle = DrawableTextUtils.getDisplayString("veltabex_Add_to_Favorites");
        }
        this.moptionList.add(oneItem);
        SongOptionItem oneItem2 = new SongOptionItem();
        oneItem2.bVisible = true;
        oneItem2.bEnable = true;
        oneItem2.option_Type = (byte) 4;
        oneItem2.icon_ID = DrawableIds.addPlaylistIcon;
        oneItem2.strTitle = DrawableTextUtils.getDisplayString("veltabex_Add_to_Playlists");
        this.moptionList.add(oneItem2);
        if (!this.bAlarmMode && VeltabexManager.INSTANCE.isVersion15Supported()) {
            SongOptionItem oneItem5 = new SongOptionItem();
            oneItem5.bVisible = true;
            oneItem5.bEnable = true;
            oneItem5.option_Type = (byte) 5;
            oneItem5.icon_ID = DrawableIds.playNextIcon;
            oneItem5.strTitle = DrawableTextUtils.getDisplayString("veltabex_Play_next");
            // Play next is enabled only when a current device exists and its DLNA play medium
            // lists one of the two song-list capabilities. Otherwise the entry is shown disabled.
            DeviceItem tmpItem = ZentaliaApplication.instance.currentDevice;
            if (tmpItem != null && (tmpItem.devInfoExt.getDlnaPlayMedium().contains("SONGLIST-NETWORK") || tmpItem.devInfoExt.getDlnaPlayMedium().contains("SONGLIST-LOCAL"))) {
                oneItem5.bEnable = true;
            } else {
                oneItem5.bEnable = false;
            }
            this.moptionList.add(oneItem5);
        }
        // "See Artist" always comes last, after the optional play-next entry.
        SongOptionItem oneItem22 = new SongOptionItem();
        oneItem22.bVisible = true;
        oneItem22.bEnable = true;
        oneItem22.option_Type = (byte) 6;
        oneItem22.icon_ID = DrawableIds.seeArtistIcon;
        oneItem22.strTitle = DrawableTextUtils.getDisplayString("veltabex_See_Artist");
        this.moptionList.add(oneItem22);
    }

    /**
     * Prepares and opens the options dialog. In track mode every track is converted to an
     * AlbumInfo carrying the album's cover, title, id and artist, and the list is passed with
     * selectedIndex. In album mode a single AlbumInfo built from albumItem is passed at index 0.
     * Every element of trackItems must be a NewReleaseDetailTracks here.
     */
    @Override
    protected void showDlg(View selView) {
        List<AlbumInfo> infoList = new ArrayList<>();
        if (this.isTrackMode) {
            for (int i = 0; i < this.trackItems.size(); i++) {
                NewReleaseDetailTracks track = (NewReleaseDetailTracks) this.trackItems.get(i);
                AlbumInfo album = track.convertAlbums(track, this.albumItem.image_large, this.albumItem.title == null ? "" : this.albumItem.title, this.albumItem.id, this.albumItem.artist_name, this.albumItem.artist_id);
                if (album != null) {
                    infoList.add(album);
                }
            }
            setAlbumInfos(infoList, this.selectedIndex);
        } else {
            AlbumInfo album2 = new AlbumInfo();
            album2.title = this.albumItem.title;
            album2.artist = this.albumItem.artist_name;
            album2.albumArtURI = this.albumItem.image_large;
            infoList.add(album2);
            setAlbumInfos(infoList, 0);
        }
        // setWiiMFavorite and initOptionList both read isTrackMode, so the menu matches the same
        // mode as the info list above.
        setWiiMFavorite(this.isTrackMode);
        initOptionList();
        this.dlgSongOptions.setVisibleOptions(this.moptionList);
        this.dlgSongOptions.showAtLocation(selView, 81, 0, 0);
        // Cancelling and selecting both clear bShowDlg, so a favorite lookup that is still pending
        // will not open the dialog again.
        this.dlgSongOptions.setCancelListener(new SongOptionsDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                FragNewReleaseDetail.this.bShowDlg = false;
                FragNewReleaseDetail.this.dlgSongOptions.dismiss();
            }
        });
        this.dlgSongOptions.setItemListener(new SongOptionsDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position, List<SongOptionItem> list) {
                FragNewReleaseDetail.this.bShowDlg = false;
                if (FragNewReleaseDetail.this.isTrackMode) {
                    FragNewReleaseDetail.this.handleTrackOption(position);
                } else {
                    FragNewReleaseDetail.this.handleAlbumOption(position);
                }
                FragNewReleaseDetail.this.dlgSongOptions.dismiss();
            }
        });
    }

    /**
     * When a fragment-hide menu message arrives, the track list is redrawn from trackItems.
     * Everything else goes only to the superclass handler.
     */
    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        if (data instanceof MessageMenuObject) {
            MessageMenuObject obj = (MessageMenuObject) data;
            if (obj.getType() == MessageMenuType.TYPE_FRAGMENT_HIDE) {
                refreshTrackList();
            }
        }
    }

    /**
     * Only stores the item, with no view refresh or request. It has to be called before the view
     * is created and the enter animation ends, or the title stays blank and no data is loaded.
     */
    public void setAlbumItem(VeltabexNewReleasesItem albumItem) {
        this.albumItem = albumItem;
    }
}
