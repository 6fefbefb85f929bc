/*
 * Shows the user's Rhapsody playlist library as a list grouped into first-letter sections with a
 * sticky section header, and lets the user open a playlist, create one, or pick one to receive a
 * pending track or album. onCreateView inflates the layout once and runs initView, bindSlots and
 * initUtils in that order. After the entry animation, onFragAnimationEnd requests the library, and
 * PlaylistsLoadCallback assigns sort letters, sorts with PlaylistSortComparator and hands the list
 * to the adapter. The playlists field is the shared state read by the adapter, the scroll listener
 * and the letter lookups. Creating or removing a playlist updates it locally the same way and then
 * reloads it from the server.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import app.net.https.NoOpCallback;
import app.res.ResourceIds;
import app.res.ResourceIdsFourth;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.rhapsody.ListCallback;
import app.rhapsody.ResultCallback;
import app.rhapsody.RhapsodyApi;
import app.rhapsody.adapter.PlaylistIndexAdapter;
import app.ui.nav.FragmentNavigator;
import app.util.DrawableTextUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zentalia.view.InputDialog;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.rhapsody.Album;
import com.galsaza.model.rhapsody.Playlists;
import com.galsaza.model.rhapsody.Tracks;
import com.galsaza.utils.PinyinHelper;
import com.galsaza.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ui.ViewUtils;
import logging.AppLogger;
import core.AppContext;

/**
 * cview, handler, mContext and selectedUUID are not declared here, so they are inherited from
 * FragRhapsodyBase. selectedUUID is passed to the create, list and add calls.
 */
public class FragRhapsodyMyPlaylists extends FragRhapsodyBase {

    private Button backButton = null;
    private TextView titleText = null;
    private Button addButton = null;

    private TextView createPlaylistView;
    private ListView playlistListView;
    private PlaylistIndexAdapter adapter;
    private LinearLayout stickyHeaderLayout;
    private TextView stickyHeaderText;
    /**
     * Built in initView; every sort of playlists depends on it existing by then.
     */
    private PlaylistSortComparator sortComparator;
    /**
     * Null until the first load or the first created playlist. After each update it holds the
     * playlists sorted by sort letter, and list positions in the adapter and scroll listener index
     * straight into it.
     */
    private List<Playlists> playlists;
    /**
     * Starts at -1, so the first onScroll call with data always resets the header margin and text.
     */
    private int lastFirstVisiblePosition = -1;

    private Tracks pendingTracks = null;
    private Album pendingAlbum = null;
    /**
     * Number of tracks the pending album had before the target playlist's tracks were appended to
     * it; the failure path uses it to cut the list back.
     */
    private int pendingAlbumTrackCount = 0;

    //addMode == 0, normal
    //addMode == 1, add tracks to playlist
    private int addMode = 0;

    /**
     * When 1, a successful single-track add closes the menu; any other value pops this fragment
     * instead. Only the single-track path reads it.
     */
    private int returnAfterAdd;

    /**
     * Created lazily and reused by every library request.
     */
    PlaylistsLoadCallback playlistsLoadCallback;
    /**
     * One listener serves all three clickable views and tells them apart by reference.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == backButton) {
                FragmentNavigator.popBackStack(FragRhapsodyMyPlaylists.this);
            } else if (v == addButton) {
                FragRhapsodySearch frag = new FragRhapsodySearch();
                FragmentNavigator.replaceFragment(FragRhapsodyMyPlaylists.this, frag, true);
            } else if (v == createPlaylistView) {
                showCreatePlaylistDialog();
            }
        }
    };

    @Override
    public void bindSlots() {
        backButton.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
        createPlaylistView.setOnClickListener(clickListener);
        // What a row tap does depends on addMode: 0 opens the playlist for editing, 1 adds the
        // pending track, 2 adds the pending album.
        playlistListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Playlists p = (Playlists) adapter.getItem(position);
                AppLogger.d("MUZO-UI", "FragRhapsodyMyPlaylists playlistId:" + p.id + "   " + p.name);
                if (addMode == 0) {
                    FragRhapsodyPlaylistTracks frag = new FragRhapsodyPlaylistTracks();
                    frag.setPlaylist(p);

                    frag.setEditable(true);
                    // Passes this fragment as the host playlists screen to the playlist tracks
                    // screen.
                    frag.setHostPlaylists(FragRhapsodyMyPlaylists.this);

                    FragmentNavigator.replaceFragment(FragRhapsodyMyPlaylists.this, frag, true);
                } else if (addMode == 1) {
                    if (pendingTracks != null) {
                        addTrackToPlaylist(pendingTracks, p);
                    }
                } else if (addMode == 2) {//add album tracks to playlist
                    // An album with no tracks, or with a null track list, is ignored and the tap
                    // does nothing.
                    if (pendingAlbum != null && pendingAlbum.tracks != null && pendingAlbum.tracks.size() != 0) {
                        addAlbumToPlaylist(pendingAlbum, p);
                    }
                }
            }
        });
        // Keeps the sticky header showing the letter of the top visible row, and pushes it up as
        // the next section's first row reaches it.
        playlistListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (playlists == null || playlists.size() == 0) {
                    return;
                }
                // Holds the character code of the top row's sort letter, or -1 if the position is
                // out of range.
                int currentSection = letterForPosition(firstVisibleItem);

                int nextLetter = letterForPosition(firstVisibleItem + 1);
                // Index of the first row with the next row's letter. It equals firstVisibleItem +
                // 1 only when the next row starts a new section. With letters A, A, B and
                // firstVisibleItem 1, the next letter B starts at 2, so the push-up runs; with
                // firstVisibleItem 0 the next letter A starts at 0, so it does not.
                int nextSectionStartPosition = positionForLetter(nextLetter);
                // Margin and text are reset only when the top row changes, not on every scroll
                // pixel.
                if (firstVisibleItem != lastFirstVisiblePosition) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) stickyHeaderLayout.getLayoutParams();
                    params.topMargin = 0;
                    stickyHeaderLayout.setLayoutParams(params);
                    stickyHeaderText.setText(playlists.get(positionForLetter(currentSection)).getSortLetters());
                }

                // Push the sticky header up as the next section reaches it
                if (nextSectionStartPosition == firstVisibleItem + 1) {
                    // Child 0 is the top visible row on screen, not the first item of the adapter.
                    View childView = view.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = stickyHeaderLayout.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) stickyHeaderLayout
                                .getLayoutParams();
                        // With a header 60 px tall and the top row's bottom at 20 px, topMargin
                        // becomes -40, so the header slides up by 40 px as the next section's row
                        // arrives.
                        if (bottom < titleHeight) {
                            float pushedDistance = bottom - titleHeight;
                            params.topMargin = (int) pushedDistance;
                            stickyHeaderLayout.setLayoutParams(params);
                        } else {
                            // Reset only when needed, so layout is not requested again on every
                            // scroll event.
                            if (params.topMargin != 0) {
                                params.topMargin = 0;
                                stickyHeaderLayout.setLayoutParams(params);
                            }
                        }
                    }
                }

                lastFirstVisiblePosition = firstVisibleItem;
            }
        });
    }

    /**
     * Linear scan returning the first index whose sort letter, upper-cased, equals the given
     * character code, or -1 for an empty list or no match. Because the list is sorted by letter,
     * the first match is where that section starts.
     */
    public int positionForLetter(int letter) {
        if (playlists == null || playlists.size() == 0) {
            return -1;
        }
        for (int i = 0; i < playlists.size(); ++i) {
            char firstLetter = playlists.get(i).getSortLetters().toUpperCase().charAt(0);
            if (firstLetter == letter) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first character of the sort letter at the position as an int, or -1 when the
     * list is empty or the position is out of range.
     */
    public int letterForPosition(int position) {
        if (playlists == null || playlists.size() == 0) {
            return -1;
        }
        if (position < 0 || position >= playlists.size()) {
            return -1;
        }

        return playlists.get(position).getSortLetters().charAt(0);
    }

    /**
     * Kept in a field so opening the dialog again first dismisses a showing one, and so the
     * listeners below can reach its edit text.
     */
    InputDialog createDialog = null;

    private void showCreatePlaylistDialog() {
        if (createDialog != null && createDialog.isShowing()) {
            createDialog.dismiss();
            createDialog = null;
        }

        final int color = AppContext.resources.getColor(StringIds.accentColor);
        createDialog = new InputDialog(getActivity(), ResourceIdsFourth.inputDialogTheme);
        createDialog.setDialogTitle(DrawableTextUtils.getDisplayString("torraria_Create_New_Playlist"));
        createDialog.setDialogMessage(DrawableTextUtils.getDisplayString("torraria_Enter_a_name_for_the_new_playlist"));

        createDialog.setNegativeText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Cancel"), color);
        createDialog.setPositiveText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Create"), color);

        createDialog.setCancelEnabled(false);
        // Runs on every dismissal, whether confirmed or cancelled, so the soft keyboard never
        // stays up after the dialog closes.
        createDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideKeyboard(createDialog.editText);
            }
        });
        createDialog.setActionListener(new InputDialog.DialogActionListener() {
            @Override
            public void onConfirm(String text) {
                // Dismisses before checking the text, so confirming with empty text just closes
                // the dialog and sends no request.
                createDialog.dismiss();
                if (StringUtils.isEmpty(text)) {
                    return;
                }
                createPlaylist(text);
            }

            @Override
            public void onCancel() {
                createDialog.dismiss();
            }
        });

        // Enables the button passed in only while the input has text, colouring it with the accent
        // colour when enabled and the secondary colour when not.
        createDialog.setTextListener(new InputDialog.DialogTextListener() {
            @Override
            public void onTextChanged(CharSequence charSequence, android.widget.Button btn) {
                if (charSequence.length() > 0) {
                    int color = AppContext.resources.getColor(StringIds.accentColor);
                    btn.setTextColor(color);
                    btn.setEnabled(true);
                } else {
                    int color = AppContext.resources.getColor(StringIds.secondaryColor);
                    btn.setTextColor(color);
                    btn.setEnabled(false);
                }
            }
        });
        createDialog.show();
    }

    /**
     * Empty names are dropped here as well as in onConfirm. The single callback instance is
     * created on first use and reused.
     */
    private void createPlaylist(final String playlistName) {
        if (StringUtils.isEmpty(playlistName)) {
            return;
        }
        if (newPlaylistCallback == null) {
            newPlaylistCallback = new NewPlaylistCallback();
        }
        RhapsodyApi.createPlaylist(selectedUUID, playlistName, newPlaylistCallback);
    }

    NewPlaylistCallback newPlaylistCallback = null;

    /**
     * Inserts the returned playlist into the local list so it shows at once, then reloads the full
     * library, whose result replaces the list.
     */
    class NewPlaylistCallback implements ResultCallback<Playlists> {
        @Override
        public void onSuccess(Playlists playlists) {
            if (playlists == null) {
                return;
            }
            if (FragRhapsodyMyPlaylists.this.playlists == null) {
                FragRhapsodyMyPlaylists.this.playlists = new ArrayList<>();
            }
            FragRhapsodyMyPlaylists.this.playlists.add(playlists);
            // Letters must be assigned before sorting, because the comparator reads them and the
            // new entry has none yet.
            FragRhapsodyMyPlaylists.this.playlists = assignSortLetters(FragRhapsodyMyPlaylists.this.playlists);
            Collections.sort(FragRhapsodyMyPlaylists.this.playlists, sortComparator);
            adapter.setPlaylists(FragRhapsodyMyPlaylists.this.playlists);
            updateEmptyState(FragRhapsodyMyPlaylists.this.playlists);
            if (playlistsLoadCallback == null) {
                playlistsLoadCallback = new PlaylistsLoadCallback();
            }
            RhapsodyApi.getAllPlaylistsInLibrary(selectedUUID, playlistsLoadCallback, false);
        }

        @Override
        public void onError(Throwable e) {
            // The same failure message is used for a failed creation as for a failed add.
            String msg = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Added_failed");
            ZentaliaApplication.instance.showToast(getActivity(), true, msg);
        }
    }

    /**
     * Converts each name with PinyinHelper, takes its first character upper-cased, and keeps it as
     * the sort letter when it is A to Z; otherwise the letter is "#". For example, "rock mix" gets
     * "R" and "90s hits" gets "#". The Playlists objects are changed in place, and a new list
     * holding the same objects is returned.
     */
    private List<Playlists> assignSortLetters(List<Playlists> playlists) {
        List<Playlists> sortList = new ArrayList<>();
        for (int i = 0; i < playlists.size(); i++) {

            Playlists model = playlists.get(i);
            String letters = PinyinHelper.getInstance().convert(playlists.get(i).name);
            String sortString = letters.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                model.setSortLetters(sortString.toUpperCase());
            } else {
                model.setSortLetters("#");
            }
            sortList.add(model);
        }
        return sortList;
    }

    /**
     * Entries with equal letters compare as 0. Collections.sort is stable, so entries within a
     * section keep their incoming order. "@" sorts before everything, "#" after everything, and
     * other letters compare as strings.
     */
    private class PlaylistSortComparator implements Comparator<Playlists> {
        @Override
        public int compare(Playlists p1, Playlists p2) {
            if (p1.getSortLetters().equals(p2.getSortLetters())) {
                return 0;
            }
            // For p1 "#" and p2 "B", neither condition here holds, the next branch returns 1, and
            // "#" lands after "B".
            if (p1.getSortLetters().equals("@")
                    || p2.getSortLetters().equals("#")) {
                return -1;
            } else if (p1.getSortLetters().equals("#")
                    || p2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return p1.getSortLetters().compareTo(p2.getSortLetters());
            }
        }
    }

    /**
     * Replaces the shared list with a fresh server result. An empty or null result shows the
     * empty-library banner and hides the header.
     */
    class PlaylistsLoadCallback implements ListCallback<Playlists> {
        @Override
        public void onSuccess(List<Playlists> playlists) {
            if (playlists == null || playlists.size() == 0) {
                stickyHeaderLayout.setVisibility(View.INVISIBLE);
                setBannerText(cview, true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Create_playlists_to_play_"));
            } else {
                stickyHeaderLayout.setVisibility(View.VISIBLE);
                setBannerText(cview, false, null);
                // The received list is re-lettered and sorted before the adapter sees it, the same
                // as in the local insert and remove paths.
                FragRhapsodyMyPlaylists.this.playlists = assignSortLetters(playlists);
                Collections.sort(FragRhapsodyMyPlaylists.this.playlists, sortComparator);
                adapter.setPlaylists(FragRhapsodyMyPlaylists.this.playlists);
                updateEmptyState(FragRhapsodyMyPlaylists.this.playlists);
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            }
        }

        @Override
        public void onError(Throwable e) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
        }
    }

    protected void hideKeyboard(EditText edt) {
        // Uses the inherited mContext to reach the input method service.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Fetches the target playlist's current tracks, appends them after the album's own tracks, and
     * sends the combined list in one add call. For example, a 10-track album and a playlist with 4
     * tracks give pendingAlbumTrackCount 10 and a 14-track list, album tracks first.
     */
    private void addAlbumToPlaylist(final Album album, final Playlists playlist) {
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Adding____"));
        // Hides the loading dialog after 5 seconds whether or not the requests have answered; the
        // callbacks also hide it themselves.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            }
        }, 5000);

        RhapsodyApi.getPlaylistTracks(playlist.id, new ListCallback<Tracks>() {
            @Override
            public void onSuccess(List<Tracks> tracks) {
                // Recorded before appending, so it marks where the playlist's tracks begin in
                // album.tracks.
                pendingAlbumTrackCount = album.tracks.size();
                if (tracks != null && tracks.size() != 0) {
                    album.tracks.addAll(tracks);
                }

                // Runs only after the playlist's tracks have arrived, so the combined list is
                // complete when it is sent.
                addAlbumTracksToPlaylist(album, playlist);
            }

            @Override
            public void onError(Throwable e) {
                String msg = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Added_failed");
                ZentaliaApplication.instance.showToast(getActivity(), true, msg);
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            }
        }, false);
    }

    private void addAlbumTracksToPlaylist(final Album album, final Playlists playlist) {
        RhapsodyApi.addTracksToPlaylist(selectedUUID, album.tracks, playlist.id, new NoOpCallback() {
            @Override
            public void onSuccess2(Object result) {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                String msg = album.name + " " + DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_added_to") + " " + playlist.name;
                ZentaliaApplication.instance.showToast(getActivity(), true, msg);

                // After a successful album add, the fragment always pops back; returnAfterAdd is
                // not consulted.
                FragmentNavigator.popBackStack(FragRhapsodyMyPlaylists.this);
            }

            @Override
            public void onError2(Exception e) {
                // Removes the appended playlist tracks, returning the album to its own tracks
                // (back to 10 in the example), so a second attempt does not append them twice.
                album.tracks.subList(pendingAlbumTrackCount, album.tracks.size()).clear();
                String msg = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Added_failed");
                ZentaliaApplication.instance.showToast(getActivity(), true, msg);
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            }
        });
    }

    /**
     * Adds a single track by id to the chosen playlist, with the same 5-second fallback for the
     * loading dialog as the album path.
     */
    private void addTrackToPlaylist(final Tracks tracks, final Playlists playlist) {
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Adding____"));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            }
        }, 5000);
        RhapsodyApi.addTrackToPlaylist(selectedUUID, tracks.id, playlist.id, new NoOpCallback() {
            @Override
            public void onSuccess2(Object result) {
                String msg = tracks.name + " " + DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_added_to") + " " + playlist.name;
                ZentaliaApplication.instance.showToast(getActivity(), true, msg);
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);

                // With returnAfterAdd 1, the menu is scrolled to the top if it can be shown and
                // then closed; otherwise the fragment pops back.
                if (returnAfterAdd == 1) {
                    if (ZentaliaApplication.instance.mediaBridge.canShowMenu(getActivity())) {
                        ZentaliaApplication.instance.mediaBridge.scrollToTop(getActivity(), true);
                    }
                    exitAfterAdd();
                } else {
                    FragmentNavigator.popBackStack(FragRhapsodyMyPlaylists.this);
                }
            }

            @Override
            public void onError2(Exception e) {
                String msg = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Added_failed");
                ZentaliaApplication.instance.showToast(getActivity(), true, msg);
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            }
        });
    }

    private void exitAfterAdd() {
        ZentaliaApplication.instance.mediaBridge.closeMenu(getActivity());
    }

    /**
     * Reads the top visible position before changing anything, then shows the banner for an empty
     * list, or the header with the letter of the section at that position.
     */
    private void updateEmptyState(List<Playlists> playlists) {
        int currentSection = letterForPosition(playlistListView.getFirstVisiblePosition());
        if (playlists == null || playlists.size() == 0) {
            stickyHeaderLayout.setVisibility(View.INVISIBLE);
            setBannerText(cview, true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Create_playlists_to_play_"));
        } else {
            stickyHeaderLayout.setVisibility(View.VISIBLE);
            setBannerText(cview, false, null);
            stickyHeaderText.setText(playlists.get(positionForLetter(currentSection)).getSortLetters());
        }
    }

    /**
     * Mode 0 only stores the mode and leaves earlier pending items as they were. Mode 1 keeps only
     * the track and mode 2 keeps only the album; the other argument is ignored.
     */
    public void setPendingItem(int addMode, Tracks tracks, Album album) {
        this.addMode = addMode;
        if (addMode == 0) return;

        if (addMode == 1) {
            pendingTracks = tracks;
        }
        if (addMode == 2) {
            pendingAlbum = album;
        }
    }

    public void setReturnAfterAdd(int field) {
        returnAfterAdd = field;
    }

    /**
     * Walks backwards so removing an entry does not shift entries not yet visited, and drops every
     * entry with a matching id. It then re-letters, sorts, refreshes the screen and reloads the
     * library from the server.
     */
    public void removePlaylist(Playlists playlist) {
        for (int i = playlists.size() - 1; i >= 0; --i) {
            if (playlists.get(i).id.equals(playlist.id)) {
                playlists.remove(i);
            }
        }
        playlists = assignSortLetters(playlists);
        Collections.sort(playlists, sortComparator);
        adapter.setPlaylists(playlists);
        updateEmptyState(playlists);
        if (playlistsLoadCallback == null) {
            playlistsLoadCallback = new PlaylistsLoadCallback();
        }
        RhapsodyApi.getAllPlaylistsInLibrary(selectedUUID, playlistsLoadCallback, false);
    }


    /**
     * Applies theme colours; the null checks let it run even if the views were not found.
     */
    @Override
    public void initUtils() {
        ViewUtils.applyTheme(cview, true);
        int color = 0;
        if (createPlaylistView != null) {
            color = AppContext.resources.getColor(StringIds.primaryColor);
            createPlaylistView.setTextColor(color);
        }
        if (stickyHeaderText != null) {
            color = AppContext.resources.getColor(StringIds.secondaryColor);
            stickyHeaderText.setBackgroundColor(color);
            color = AppContext.resources.getColor(StringIds.primaryColor);
            stickyHeaderText.setTextColor(color);
        }
    }

    /**
     * Looks up and configures the views. It must run before bindSlots and initUtils, which use the
     * views it assigns.
     */
    @Override
    public void initView() {
        backButton = (Button) cview.findViewById(ResourceIds.btnBack);
        titleText = (TextView) cview.findViewById(ResourceIds.txtTitle);
        addButton = (Button) cview.findViewById(ResourceIds.btnSearch);

        addButton.setVisibility(View.INVISIBLE);
        initPageView(cview);

        titleText.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Playlists"));

        createPlaylistView = (TextView) cview.findViewById(ResourceIds.txtCreatePlaylist);
        createPlaylistView.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Create_New_Playlist"));
        playlistListView = (ListView) cview.findViewById(ResourceIds.playlistListView);
        stickyHeaderLayout = (LinearLayout) cview.findViewById(ResourceIds.sortHeaderLayout);
        // Hidden until a load result decides whether the header should be visible.
        stickyHeaderLayout.setVisibility(View.GONE);
        stickyHeaderText = (TextView) cview.findViewById(ResourceIds.sortHeaderText);
        sortComparator = new PlaylistSortComparator();
        // The adapter may get a null list here; it receives real data later through setPlaylists.
        adapter = new PlaylistIndexAdapter(getActivity(), playlists);
        playlistListView.setAdapter(adapter);
        playlistListView.setDividerHeight(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * cview is kept across calls, so returning to this fragment reuses the inflated view and its
     * listeners instead of building them again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.layoutMyPlaylists, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    @Override
    protected void onFragAnimationEnd() {
        super.onFragAnimationEnd();
        // Shows the loading dialog with a 5000 ms value passed along, then posts the library
        // request 150 ms later on handler. This is the only request that passes true as the last
        // argument.
        showLoadingDialog(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Loading____"), true, 5000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == playlistsLoadCallback) {
                    playlistsLoadCallback = new PlaylistsLoadCallback();
                }
                RhapsodyApi.getAllPlaylistsInLibrary(selectedUUID, playlistsLoadCallback, true);
            }
        }, 150);
    }

}
