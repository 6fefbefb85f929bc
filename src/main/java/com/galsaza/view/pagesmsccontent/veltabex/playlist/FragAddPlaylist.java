/*
 * Shows the user's playlists so that a chosen set of tracks can be added to one of them, or put
 * into a new playlist made from a name dialog and a visibility choice. The host sets the tracks,
 * release and mode before the view is created, because initView joins the track ids once and
 * starts the cached playlist fetch; onCreateView runs initView, bindSlots and initUtils in that
 * order, and only on the first inflation. Replies from VeltabexApi are posted to the fragment's
 * handler before they touch views. After an add, a create or a cancel, the page leaves according
 * to mode: 2 pops this fragment, 1 scrolls the host to top, and other values finish the activity;
 * the close and cancel handlers also finish it in mode 1 when the back stack has entries.
 */
package com.galsaza.view.pagesmsccontent.veltabex.playlist;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexPlaylistItem;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.dlg.CreatePlaylistDialog;
import com.galsaza.view.dlg.ListDialogBuilder;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexBase;

import java.util.ArrayList;
import java.util.List;

import app.veltabex.adapter.VeltabexPlaylistAdapter;
import app.veltabex.VeltabexApi;
import core.AppContext;
import app.ui.nav.FragmentNavigator;
import res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsFourth;
import app.res.ResourceIdsMain;
import app.util.DrawableTextUtils;
import ui.ViewUtils;

public class FragAddPlaylist extends FragVeltabexBase {
    /**
     * View references are found in initView and stay null until onCreateView runs it, so bindSlots
     * and the posted callbacks rely on that order.
     */
    private Button closeButton = null;
    private TextView titleView = null;
    private Button createButton = null;
    private ListView listView = null;
    private TextView emptyView = null;
    private VeltabexPlaylistAdapter adapter = null;
    /**
     * The handler is created with the fragment, and API replies are posted to it, so list, toast
     * and navigation work runs on this handler's looper instead of on the thread that delivered
     * the callback.
     */
    private Handler handler = new Handler();
    /**
     * Holds the comma-separated ids of the selected tracks, filled once by buildTrackIds during
     * initView; a later setTracks does not rebuild it, and it stays empty when no tracks were set.
     */
    StringBuffer trackIds = new StringBuffer();
    private Resources resources = null;
    /**
     * The release's title names a multi-track add, its artist and title prefill the new playlist
     * name, and its id is sent when a multi-track playlist is created; it holds an empty item
     * until setReleaseItem replaces it.
     */
    private VeltabexNewReleasesItem releaseItem = new VeltabexNewReleasesItem();
    /**
     * More than one track is handled as a whole release and exactly one as a single track; null or
     * empty makes the add and create handlers return without doing anything.
     */
    private List<VeltabexBaseItem> tracks = new ArrayList<>();
    /**
     * Replaced inside the posted list update, so a tapped position indexes the same list the
     * adapter shows.
     */
    private List<VeltabexBaseItem> playlists = new ArrayList<>();
    /**
     * Kept in a field so that the dialog's own callbacks can dismiss the instance that was last
     * shown.
     */
    CreatePlaylistDialog createDialog = null;
    /**
     * Exit rule read when a handler finishes: 1 keeps the host open and scrolls it to top, 2 pops
     * this fragment through FragmentNavigator, and 0 (the default when setMode is never called) or
     * any other value finishes the activity.
     */
    private int mode;

    @Override
    public void bindSlots() {
        // Create starts a two-step flow: the name dialog first, then the visibility dialog with
        // the entered name.
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCreatePlaylistDialog();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 1 the page stays only when the activity's back stack is empty; with
                // entries on it, control falls through to finishing the activity, the same as
                // every mode except 2.
                if (mode == 1) {
                    int backStackCount = getActivity().getSupportFragmentManager().getBackStackEntryCount();
                    if (backStackCount <= 0) {
                        if(ZentaliaApplication.instance.mediaBridge.canShowMenu(getActivity()))
                            ZentaliaApplication.instance.mediaBridge.scrollToTop(getActivity(), true);
                        return;
                    }
                } else if (mode == 2){
                    FragmentNavigator.popBackStack(FragAddPlaylist.this);
                    return;
                }

                getActivity().finish();
            }
        });
        // The adapter must already exist here, which is why initView runs before bindSlots.
        adapter.setOnItemClickListener(new VeltabexPlaylistAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // With no tracks there is nothing to add, so the tap does nothing.
                if(tracks == null || tracks.isEmpty())
                    return;
                // The position is looked up in playlists, which onPlaylistsLoaded set to the same
                // list it gave the adapter.
                String playlist_id =  ((VeltabexPlaylistItem) playlists.get(position)).id;
                String msg = "";
                // The toast names the release when there are several tracks and the track itself
                // otherwise; adding two tracks of release X to playlist Y reads X, the localized
                // added-to text, then Y.
                if (tracks.size()>1){
                    msg = ((AlbumInfo) releaseItem).title + " " + DrawableTextUtils.getDisplayString("veltabex_added_to") + " " + ((VeltabexPlaylistItem) playlists.get(position)).name;
                } else {
                    AlbumInfo trackItem = tracks.get(0);
                    // A null first track gives an empty title, so the message then begins with the
                    // separating space.
                    msg = ((trackItem!=null)?trackItem.title:"") + " " + DrawableTextUtils.getDisplayString("veltabex_added_to") + " " + ((VeltabexPlaylistItem) playlists.get(position)).name;
                }
                addTracksToPlaylist(playlist_id, msg);
            }
        });
    }

    @Override
    public void initView() {

        // Resources are kept for the visibility dialog's colors, so showVisibilityDialog needs
        // initView to have run first.
        resources = ZentaliaApplication.instance.getResources();
        closeButton = (Button)cview.findViewById(ResourceIds.btn_close);
        titleView = (TextView)cview.findViewById(ResourceIds.txt_title);
        listView = (ListView)cview.findViewById(ResourceIds.list_playlists);
        emptyView = (TextView) cview.findViewById(ResourceIds.txt_empty);
        createButton = (Button)cview.findViewById(ResourceIds.btn_create);

        emptyView.setText(DrawableTextUtils.getDisplayString("veltabex_No_Results"));
        titleView.setText(DrawableTextUtils.getDisplayString("tidal_Add_to_Playlist").trim());

        initPageView(cview);

        createButton.setVisibility(View.VISIBLE);
        Drawable drawable = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.create_button_bg);
        drawable = DrawableTextUtils.mutateCopy(drawable);
        // The button's text color and its tinted background share one pressed-state color list
        // built from COLOR012 and COLOR018; the styling is skipped if either the list or the
        // drawable is null.
        ColorStateList lineCSL = DrawableTextUtils.createPressedColorList(AppContext.context.getColor(ColorIds.COLOR012), AppContext.context.getColor(ColorIds.COLOR018));
        if (lineCSL != null && drawable!=null) {
            drawable = DrawableTextUtils.tintWithColorList(drawable, lineCSL);
            createButton.setTextColor(lineCSL);
            createButton.setBackground(drawable);
        }

        // The adapter is created before bindSlots attaches its click listener, but it is set on
        // the list only once playlists arrive.
        adapter = new VeltabexPlaylistAdapter(getActivity(), this);
        // The ids are joined here, before any add or create can read trackIds.
        buildTrackIds();
        // The fetch starts at once; its reply reaches itemsCallback, which either fills the list
        // or only hides the loading dialog.
        loadUserPlaylists();
    }

    private void showCreatePlaylistDialog() {
        // Each tap builds a new dialog, and the field points at the newest one so the callbacks
        // below dismiss that instance.
        createDialog = new CreatePlaylistDialog(getActivity(), ResourceIdsFourth.dialog_style, false);
        createDialog.setTitleText(DrawableTextUtils.getDisplayString("veltabex_New_playlist"));
        createDialog.setHintText(DrawableTextUtils.getDisplayString("veltabex_Enter_a_name_for_this_playlist"));
        // Prefills "artist - title" from the release item, so artist A and title B give "A - B",
        // and this happens even when only one track is being added.
        createDialog.setDefaultText(releaseItem.artist_name + " - " + ((AlbumInfo) releaseItem).title);
        createDialog.setCancelButton(DrawableTextUtils.getDisplayString("veltabex_Cancel"), AppContext.context.getColor(ColorIds.COLOR007));
        createDialog.setConfirmButton(DrawableTextUtils.getDisplayString("veltabex_Create"), AppContext.context.getColor(ColorIds.COLOR007));
        // Confirm stays enabled whatever is typed, and the text listener below does nothing, so an
        // empty name is filtered in onConfirm instead.
        createDialog.setConfirmEnabled(true);
        createDialog.setCallback(new CreatePlaylistDialog.InputCallback() {
            @Override
            public void onCancel() {
                createDialog.dismiss();
            }

            @Override
            public void onConfirm(String text) {
                createDialog.dismiss();
                // An empty name only closes the dialog; the page stays where it is and no
                // visibility choice is offered.
                if(!StringUtils.isEmpty(text))
                    showVisibilityDialog(text);
            }
        });
        createDialog.setTextChangeListener(new CreatePlaylistDialog.TextChangeListener() {
            @Override
            public void onTextChanged2(CharSequence s, Button confirmButton) {
            }
        });
        createDialog.show();
    }

    /**
     * Shared reply handler for the playlist fetch. Success passes the list on; failure hides the
     * loading dialog directly on the callback's thread, leaving the list without an adapter and
     * the empty view hidden, because loadUserPlaylists hid it.
     */
    VeltabexApi.ItemsCallback itemsCallback = new VeltabexApi.ItemsCallback() {
        @Override
        public void onSuccess(List<VeltabexBaseItem> items) {
            onPlaylistsLoaded(items);
        }

        @Override
        public void onError(Throwable error, int errorCode) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
        }
    };

    /**
     * Creates a playlist for a multi-track selection, and the trackIds parameter receives the
     * release id instead of the joined track ids. isPublic and isCollaborative are sent as 0/1
     * flags. Success shows msg as a toast before leaving; an error leaves the same way with no
     * toast. Both replies check getActivity because the fragment may be detached by the time the
     * post runs.
     */
    private void createPlaylistFromAlbum(final String trackIds, final String name, final int isPublic, int isCollaborative, final String msg) {
        VeltabexApi.createPlaylistWithDescription(name, "", isPublic, isCollaborative, trackIds, new VeltabexApi.ItemsCallback() {
            @Override
            public void onSuccess(List<VeltabexBaseItem> items) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null)
                            return;
                        ZentaliaApplication.instance.showToast(getActivity(), true, msg);
                        // On success in mode 1 the host's menu is also closed through
                        // resetPlayback, which the close button does not do.
                        if (mode == 1) {
                            if(ZentaliaApplication.instance.mediaBridge.canShowMenu(getActivity()))
                                ZentaliaApplication.instance.mediaBridge.scrollToTop(getActivity(), true);
                            resetPlayback();
                            return;
                        } else if (mode == 2){
                            FragmentNavigator.popBackStack(FragAddPlaylist.this);
                            return;
                        }

                        getActivity().finish();
                    }
                });
            }

            @Override
            public void onError(Throwable error, int errorCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null)
                            return;
                        if (mode == 1) {
                            if(ZentaliaApplication.instance.mediaBridge.canShowMenu(getActivity()))
                                ZentaliaApplication.instance.mediaBridge.scrollToTop(getActivity(), true);

                            resetPlayback();
                            return;
                        } else if (mode == 2){
                            FragmentNavigator.popBackStack(FragAddPlaylist.this);
                            return;
                        }


                        getActivity().finish();
                    }
                });
            }
        });
    }

    /**
     * Works like createPlaylistFromAlbum but calls createPlaylistWithOptions with the joined track
     * ids; it is used when exactly one track is selected.
     */
    private void createPlaylistFromTracks(final String trackIds, final String name, final int isPublic, int isCollaborative, final String msg) {

        VeltabexApi.createPlaylistWithOptions(name, "", isPublic, isCollaborative, trackIds, new VeltabexApi.ItemsCallback() {
            @Override
            public void onSuccess(List<VeltabexBaseItem> items) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null)
                            return;
                        ZentaliaApplication.instance.showToast(getActivity(), true, msg);
                        if (mode == 1) {
                            if(ZentaliaApplication.instance.mediaBridge.canShowMenu(getActivity()))
                                ZentaliaApplication.instance.mediaBridge.scrollToTop(getActivity(), true);
                            resetPlayback();
                            return;
                        } else if (mode == 2){
                            FragmentNavigator.popBackStack(FragAddPlaylist.this);
                            return;
                        }

                        getActivity().finish();
                    }
                });
            }

            @Override
            public void onError(Throwable error, int errorCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null)
                            return;
                        if (mode == 1) {
                            if(ZentaliaApplication.instance.mediaBridge.canShowMenu(getActivity()))
                                ZentaliaApplication.instance.mediaBridge.scrollToTop(getActivity(), true);
                            resetPlayback();
                            return;
                        } else if (mode == 2){
                            FragmentNavigator.popBackStack(FragAddPlaylist.this);
                            return;
                        }

                        getActivity().finish();
                    }
                });
            }
        });
    }


    /**
     * Adds the ids joined in trackIds to an existing playlist; msg is shown only on success, and
     * both outcomes then leave the page by mode, closing the host's menu in mode 1.
     */
    private void addTracksToPlaylist(String playlistId, final String msg) {
            if(tracks == null || tracks.size() <= 0)
                return;

        // The tracks list is checked above, but the joined string is what gets sent; it may be
        // empty if every track id was empty.
        VeltabexApi.addTracks(playlistId, trackIds.toString(), new VeltabexApi.ItemsCallback() {
            @Override
            public void onSuccess(List<VeltabexBaseItem> items) {
                if(handler == null)
                    return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity()!=null){
                            ZentaliaApplication.instance.showToast(getActivity(), true, msg);
                            if (mode == 1) {
                                if(ZentaliaApplication.instance.mediaBridge.canShowMenu(getActivity()))
                                    ZentaliaApplication.instance.mediaBridge.scrollToTop(getActivity(), true);
                                resetPlayback();
                                return;
                            } else if (mode == 2){
                                FragmentNavigator.popBackStack(FragAddPlaylist.this);
                                return;
                            }

                            getActivity().finish();
                        }

                    }
                });
            }

            @Override
            public void onError(Throwable error, int errorCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity()!=null){
                            if (mode == 1) {
                                if(ZentaliaApplication.instance.mediaBridge.canShowMenu(getActivity()))
                                    ZentaliaApplication.instance.mediaBridge.scrollToTop(getActivity(), true);
                                resetPlayback();
                                return;
                            } else if (mode == 2){
                                FragmentNavigator.popBackStack(FragAddPlaylist.this);
                                return;
                            }

                            getActivity().finish();
                        }
                    }
                });
            }
        });

    }

    /**
     * Only closes the media bridge's menu for the current activity; the add and create replies
     * call it in mode 1 after scrolling to top.
     */
    private void resetPlayback() {
        ZentaliaApplication.instance.mediaBridge.closeMenu(getActivity());
    }

    /**
     * If the adapter or handler is missing, the loading dialog is just hidden and the list stays
     * untouched; otherwise every view update is posted to the handler.
     */
    private void onPlaylistsLoaded(final List<VeltabexBaseItem> items) {
        if(adapter == null) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            return;
        }
        if(handler == null) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stored before the adapter update, so that item taps index exactly the list being
                // displayed.
                playlists = items;
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                // setAdapter runs on every reply, which also attaches the adapter on the first
                // one.
                listView.setAdapter(adapter);
                // The empty text shows for a null or empty reply, for example a user with no
                // playlists.
                emptyView.setVisibility((items == null || items.isEmpty()) ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void loadUserPlaylists() {
        // The loading dialog stays up until the reply dismisses it.
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Please_wait"));
        emptyView.setVisibility(View.GONE);
        VeltabexApi.getUserPlaylistsCached(true, itemsCallback);
    }

    /**
     * Second step of creation, with three choices that map to the flags (isPublic,
     * isCollaborative): Private (0,0), Public (1,0), Collaborative (0,1). Each choice picks the
     * album or the track creator by the number of tracks, and the message follows the same rule as
     * a tap on an existing playlist.
     */
    private void showVisibilityDialog(final String name) {
        int color = resources.getColor(ColorIds.COLOR019);
        ListDialogBuilder dialog = new ListDialogBuilder(getActivity()).build().setCancelable(true).setCancelTextColor(color).setCanceledOnTouchOutside(true);
        dialog.setTitle("");
        dialog.setCancelText(DrawableTextUtils.getDisplayString("veltabex_Cancel"));
        dialog.addItem(DrawableTextUtils.getDisplayString("veltabex_Private"), resources.getColor(ColorIds.COLOR019), new ListDialogBuilder.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(tracks == null || tracks.size() <= 0)
                    return;

                if(tracks.size() > 1){
                    String msg = ((AlbumInfo) releaseItem).title + " " + DrawableTextUtils.getDisplayString("veltabex_added_to") + " " + name;
                    // For several tracks, the release id, not trackIds, decides what goes into the
                    // new playlist.
                    createPlaylistFromAlbum(((AlbumInfo) releaseItem).id, name, 0,0,msg);
                }else {
                    AlbumInfo trackItem = tracks.get(0);
                    String msg = ((trackItem!=null)?trackItem.title:"") + " " + DrawableTextUtils.getDisplayString("veltabex_added_to") + " " + name;
                    // For one track, the joined id string is sent, which holds that track's id, or
                    // nothing if its id was empty.
                    createPlaylistFromTracks(trackIds.toString(), name, 0,0, msg);
                }
            }
        });
        dialog.addItem(DrawableTextUtils.getDisplayString("veltabex_Public"), resources.getColor(ColorIds.COLOR019), new ListDialogBuilder.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(tracks == null || tracks.size() <= 0)
                    return;

                if(tracks.size() > 1){
                    String msg = ((AlbumInfo) releaseItem).title + " " + DrawableTextUtils.getDisplayString("veltabex_added_to") + " " + name;
                    createPlaylistFromAlbum(((AlbumInfo) releaseItem).id, name, 1,0,msg);
                }else {
                    AlbumInfo trackItem = tracks.get(0);
                    String msg = ((trackItem!=null)?trackItem.title:"") + " " + DrawableTextUtils.getDisplayString("veltabex_added_to") + " " + name;
                    createPlaylistFromTracks(trackIds.toString(), name, 1,0, msg);
                }
            }
        });
        dialog.addItem(DrawableTextUtils.getDisplayString("veltabex_Collaborative"), resources.getColor(ColorIds.COLOR019), new ListDialogBuilder.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(tracks == null || tracks.size() <= 0)
                    return;

                if(tracks.size() > 1){
                    String msg = ((AlbumInfo) releaseItem).title + " " + DrawableTextUtils.getDisplayString("veltabex_added_to") + " " + name;
                    createPlaylistFromAlbum(((AlbumInfo) releaseItem).id, name, 0,1,msg);
                }else {
                    AlbumInfo trackItem = tracks.get(0);
                    String msg = ((trackItem!=null)?trackItem.title:"") + " " + DrawableTextUtils.getDisplayString("veltabex_added_to") + " " + name;
                    createPlaylistFromTracks(trackIds.toString(), name, 0,1, msg);
                }
            }
        });
        // Cancelling leaves the page with the same rule as the close button, so dismissing this
        // dialog does not go back to the name dialog.
        dialog.setOnCancelListener(new ListDialogBuilder.OnCancelListener() {
            @Override
            public void onCancel() {
                if (mode == 1) {
                    int backStackCount = getActivity().getSupportFragmentManager().getBackStackEntryCount();
                    if (backStackCount <= 0) {
                        if(ZentaliaApplication.instance.mediaBridge.canShowMenu(getActivity()))
                            ZentaliaApplication.instance.mediaBridge.scrollToTop(getActivity(), true);
                        return;
                    }
                } else if (mode == 2){
                    FragmentNavigator.popBackStack(FragAddPlaylist.this);
                    return;
                }

                getActivity().finish();
            }
        });
        dialog.show();
    }

    // Joins the ids of the selected tracks, comma-separated, skipping empty ones.
    private void buildTrackIds() {
        // The buffer is rebuilt only when tracks are present; otherwise the field keeps its
        // initial empty buffer.
        if(tracks != null && tracks.size() > 0) {

            trackIds = new StringBuffer();
            for (int x = 0; x < tracks.size(); x++) {
                AlbumInfo item = tracks.get(x);
                // A null item counts as an empty id, so it is skipped like a track without an id.
                String trackId = (item!=null)?item.id:"";
                if (StringUtils.isEmpty(trackId))
                    continue;

                // A comma is added only after something has been appended, so skipped leading
                // items never produce a leading comma; ids 12, empty and 34 give 12,34.
                if (trackIds.length() > 0)
                    trackIds.append(",");
                trackIds.append(trackId);
            }
        }
    }

    /**
     * The release is read only when a message, a default name or a multi-track create is built, so
     * it can be set at any time before those taps.
     */
    public void setReleaseItem(VeltabexNewReleasesItem item) {
        releaseItem = item;
    }

    /**
     * The mode is read when a reply or a cancel runs, not when the page is created, so a later
     * change applies to the next exit.
     */
    public void setMode(int m) {
        this.mode = m;
    }

    /**
     * Must be set before onCreateView, because buildTrackIds reads this list only once during
     * initView; the list is then kept by reference.
     */
    public void setTracks(List<VeltabexBaseItem> tracks) {
        this.tracks = tracks;
    }

    private void initPageState() {

    }

    @Override
    public void initUtils() {
        // Applies the theme to the inflated page after its views and listeners are set up.
        ViewUtils.applyTheme(cview, true);
        initPageState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and setup run only while no view is cached; later calls return the cached view
        // with its listeners and loaded list, so the playlist fetch runs once per fragment
        // instance.
        if (this.cview == null) {
            // The layout is inflated without a parent, so no layout params come from the
            // container.
            this.cview = inflater.inflate(ResourceIdsMain.frag_add_playlist, null);
            initView();
            bindSlots();
            initUtils();
        }
        return this.cview;
    }
}
