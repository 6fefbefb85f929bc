/*
 * Shows the signed-in user's playlists in a pull-to-refresh grid, with local sorting, text
 * filtering, creation, and deletion or unfollowing. A load through
 * VeltabexApi.getUserPlaylistsCached ends in RefreshCallback, which stores the result in items.
 * refreshList then copies items, sorts and filters the copy on one background thread, and gives
 * the result to the adapter on the main thread. Clicks and delete taps report positions in the
 * adapter's list, while items stays the unsorted source that removals edit. View changes from the
 * edit toggle and adapter taps go through a main-looper Handler keyed by a "Key" string.
 */
package com.galsaza.view.pagesmsccontent.veltabex.options.playlist;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pulltorefresh.library.view.PTRGridView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.zentalia.utils.UiUtils;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.SortModel;
import com.galsaza.model.veltabex.FragVeltabexSortBase;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexPlaylistItem;
import com.galsaza.model.veltabex.VeltabexSortPopupWindow;
import com.galsaza.model.veltabex.observable.MessageItem;
import com.galsaza.model.veltabex.observable.MessageType;
import com.galsaza.model.veltabex.utils.VeltabexSourceUtil;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.dlg.ActionDialog;
import com.galsaza.view.dlg.CreatePlaylistDialog;
import com.galsaza.view.dlg.ListDialogBuilder;
import com.galsaza.view.pagesmsccontent.veltabex.detail.FragVeltabexDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.veltabex.adapter.PlaylistAdapter;
import core.AppContext;
import app.ui.nav.FragmentNavigator;
import app.veltabex.VeltabexApi;
import app.veltabex.VeltabexSession;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.StringIds;
import res.StyleIds;
import res.ViewIds;
import app.config2.ThemeColors;
import ui.ViewUtils;
import app.util.DrawableTextUtils;

/**
 * Veltabex user playlists
 */
public class FragOptionsPlaylist extends FragVeltabexSortBase {
    /**
     * Application resources captured in initView; showPrivacyDialog reads its item colors from
     * here.
     */
    private Resources resources;
    /**
     * Created lazily by refreshList; having one thread means sort-and-filter jobs run one at a
     * time in the order they were queued.
     */
    private ExecutorService executor;
    private TextView titleView = null;
    private Button backButton = null;
    private Button editButton = null;
    private Button addButton = null;
    private TextView finishText = null;

    private EditText filterEdit = null;
    private ImageView clearFilterButton = null;
    private ImageView sortButton = null;
    /**
     * Latest text from filterEdit; null until the first edit, which refreshList treats like an
     * empty filter and so shows every entry.
     */
    private String filterText;

    private RelativeLayout emptyLayout = null;
    private TextView emptyText = null;

    /**
     * Source list in server order, package-visible so the callbacks can replace or shrink it; null
     * until the first successful load.
     */
    List<VeltabexBaseItem> items = null;
    /**
     * Displays the sorted, filtered copy built by refreshList, so every position its listeners
     * report indexes that copy, not items.
     */
    private PlaylistAdapter adapter = null;
    /**
     * Position, in the adapter's list, of the playlist last opened from this page. The
     * Type_Delete_Playlist update removes selectedItem, that same playlist, from items.
     */
    int selectedIndex = 0;
    /**
     * Kept by reference so update can remove the opened playlist from items whatever its current
     * sort or filter position.
     */
    private VeltabexPlaylistItem selectedItem = null;

    /**
     * Bound to the main looper so every branch may touch views; the action travels in the Bundle's
     * "Key" string, and some actions also carry an adapter position under "Curr_Index".
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String msgKey = data.getString("Key");
            // Reads editMode when the message is handled, not when it was sent: Finish shows and
            // Edit and Add hide while it is true, the reverse otherwise.
            if (msgKey.equals("Edit")) {
                if (editMode) {
                    finishText.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.INVISIBLE);
                    addButton.setVisibility(View.INVISIBLE);
                } else {
                    finishText.setVisibility(View.INVISIBLE);
                    editButton.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.VISIBLE);
                }
            } else if (msgKey.equals("Del_Status")) {
                // Arms only the tapped entry's delete control and clears the flag everywhere else,
                // so at most one is armed; tapping position 2 of four leaves entries 0, 1 and 3
                // unflagged.
                List<VeltabexBaseItem> items = adapter.getItems();
                int currIndex = data.getInt("Curr_Index");
                for (int i = 0; i < items.size(); i++) {
                    VeltabexBaseItem base = items.get(i);
                    if (base instanceof VeltabexPlaylistItem) {
                        VeltabexPlaylistItem item = (VeltabexPlaylistItem) base;
                        if (i == currIndex) {
                            item.bClickedDel = true;
                        } else {
                            item.bClickedDel = false;
                        }
                        items.set(i, item);
                    }
                }

                // The flags live on the adapter's own entries, so handing the list back and
                // notifying redraws them without a new sort or filter pass.
                adapter.setItems(items);
                adapter.notifyDataSetChanged();

            } else if (msgKey.equals("Remove_Item")) {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                try {
                    // Removes by position in items; an index out of range throws, which is caught
                    // and printed so the flag reset and redraw below still run.
                    items.remove(data.getInt("Curr_Index"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With entries left, every delete flag is cleared and the list redrawn; with none
                // left, only the empty-state message is shown.
                if (items != null && items.size() > 0) {
                    setEmptyVisible(false);
                    for (int i = 0; i < items.size(); i++) {
                        VeltabexBaseItem base = items.get(i);
                        if (base instanceof VeltabexPlaylistItem) {
                            VeltabexPlaylistItem item = (VeltabexPlaylistItem) base;
                            item.bClickedDel = false;
                            items.set(i, item);
                        }
                    }
                    refreshList();
                } else {
                    setEmptyVisible(true);
                }
            } else if (msgKey.equals("Refresh")) {
                // Clears every delete flag and redraws through refreshList, which keeps the
                // current sort order and filter.
                for (int i = 0; i < items.size(); i++) {
                    VeltabexBaseItem base = items.get(i);
                    if (base instanceof VeltabexPlaylistItem) {
                        VeltabexPlaylistItem item = (VeltabexPlaylistItem) base;
                        item.bClickedDel = false;
                        items.set(i, item);
                    }
                }
                refreshList();
            }
        }
    };

    /**
     * True while the grid uses the single-column edit layout; both the Edit button and the Finish
     * text flip it, then check the new value.
     */
    private boolean editMode = false;
    /**
     * Latest create dialog; its own callbacks dismiss it through this field.
     */
    CreatePlaylistDialog newPlaylistDialog = null;
    /**
     * Only one confirmation is kept: showDeleteConfirm dismisses any showing dialog before
     * building a new one.
     */
    ActionDialog deleteDialog = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates and wires the page only once; later calls return the same cview, so listeners
        // are never bound twice. initView must run before bindSlots, because bindSlots attaches
        // listeners to the views and the adapter that initView creates.
        if (cview == null) {
            cview = inflater.inflate(LayoutIds.frag_options_plalist, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // reset pull to refresh headerViews
        mPTRGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPTRGridView.getLoadingLayoutProxy().setLoadingTextColor(ColorStateList.valueOf(-1));
        mPTRGridView.getRefreshableView().setScrollingCacheEnabled(false);
    }

    /**
     * Shows the empty-state layout with the localized no-results text, or hides it with GONE so it
     * takes no space in the layout.
     */
    private void setEmptyVisible(boolean visible) {
        if (visible) {
            emptyLayout.setVisibility(View.VISIBLE);
            String noresults = DrawableTextUtils.getDisplayString("veltabex_No_Results");
            emptyText.setText(noresults);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindSlots() {
        super.bindSlots();
        backButton.setOnClickListener(v -> {
            UiUtils.hideKeyboard(getActivity());
            FragmentNavigator.popBackStack(FragOptionsPlaylist.this);
        });

        // Ignored until a list has loaded. Turning edit mode on switches the adapter to edit
        // rendering and the grid to one column; button visibility is changed afterwards through
        // the handler's "Edit" branch.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.hideKeyboard(getActivity());
                if (items == null) return;
                Message msg;
                Bundle data;

                editMode = !editMode;
                if (editMode) {
                    adapter.setEditMode(true);
                    mPTRGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

                    mPTRGridView.getRefreshableView().setNumColumns(1);
                    mPTRGridView.getLoadingLayoutProxy().setLoadingTextColor(ColorStateList.valueOf(AppContext.AppContextHolder.getColor(StringIds.edit_loading_text)));
                    mPTRGridView.getRefreshableView().setScrollingCacheEnabled(false);
                }

                msg = new Message();
                data = new Bundle();
                data.putString("Key", "Edit");
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });

        addButton.setOnClickListener(v -> {
            UiUtils.hideKeyboard(getActivity());
            showNewPlaylistDialog();
        });

        // Leaving edit mode restores the two-column grid and the adapter's normal rendering. It
        // then clears all delete flags and redraws, and the handler message swaps the buttons
        // back.
        finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.hideKeyboard(getActivity());
                editMode = !editMode;
                if (!editMode) {
                    adapter.setEditMode(false);
                    mPTRGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    mPTRGridView.getRefreshableView().setNumColumns(2);
                    mPTRGridView.getLoadingLayoutProxy().setLoadingTextColor(ColorStateList.valueOf(-1));
                    mPTRGridView.getRefreshableView().setScrollingCacheEnabled(false);
                }

                // reset delete flag for this time
                for (int i = 0; i < items.size(); i++) {
                    VeltabexBaseItem base = items.get(i);
                    if (base instanceof VeltabexPlaylistItem) {
                        VeltabexPlaylistItem item = (VeltabexPlaylistItem) base;
                        item.bClickedDel = false;
                        items.set(i, item);
                    }
                }

                // Passes no callback, so this request's result never reaches items here; the
                // redraw below works from the items already held.
                fetchPlaylists();

                //refresh ui
                refreshList();

                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("Key", "Edit");
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });

        // Sends the tapped adapter position to the handler's Del_Status branch, which arms that
        // entry's delete control.
        adapter.setPlaylistClickListener(new PlaylistAdapter.OnPlaylistClickListener() {
            @Override
            public void onPlaylistClick(int index) {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("Key", "Del_Status");
                data.putInt("Curr_Index", index);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });

        // Delete taps open the confirmation directly, carrying the adapter position.
        adapter.setDeleteListener(new PlaylistAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int index) {
                showDeleteConfirm(index);
            }
        });

        // Item taps clear every delete flag through the handler's Refresh branch.
        adapter.setItemClickListener(new PlaylistAdapter.OnPlaylistItemClickListener() {
            @Override
            public void onItemClick(int index) {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("Key", "Refresh");
                data.putInt("Curr_Index", index);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });

        // Only the pull from the list end is enabled, and it reloads from the server; the
        // pull-down handler does nothing.
        mPTRGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadPlaylistsFromServer();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            }

        });

        mPTRGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UiUtils.hideKeyboard(getActivity());
                // Positions refer to the adapter's list, which can differ from items in order and
                // length after sorting and filtering. Every entry is cast to VeltabexPlaylistItem.
                List<VeltabexBaseItem> datas = adapter.getItems();
                if (datas != null) {
                    if (datas.size() > position) {
                        selectedIndex = position;
                        VeltabexPlaylistItem item = (VeltabexPlaylistItem) datas.get(position);
                        // The position and the object are both kept so a later delete notification
                        // from the detail page can remove this playlist.
                        selectedItem = item;
                        FragVeltabexDetail frag = new FragVeltabexDetail();
                        // Tells the detail page it was opened from the user's own playlists.
                        frag.setFromMyPlaylist(true);
                        frag.setCurrentItem(item);
                        FragmentNavigator.replaceFragment(FragOptionsPlaylist.this, frag, true);
                    }
                }

            }

        });

        sortButton.setOnClickListener(v -> {
            UiUtils.hideKeyboard(getActivity());
            // Uses the same preference key that refreshList passes to VeltabexSourceUtil.getOrder,
            // so a new choice takes effect on the next redraw.
            VeltabexSortPopupWindow.show(FragOptionsPlaylist.this, "veltabex_favorite_playlists_order");
        });

        // Setting empty text goes through the TextWatcher below, which resets filterText, hides
        // this icon and redraws.
        clearFilterButton.setOnClickListener(v -> filterEdit.setText(""));

        filterEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard and consumes the action; filtering
                // already happens on each edit.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    UiUtils.hideKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit triggers a background re-filter. refreshList reads filterText before
                // handing the work to the executor thread.
                filterText = s.toString();
                // The clear icon is shown only while there is text to clear.
                clearFilterButton.setVisibility(TextUtils.isEmpty(filterText) ? View.GONE : View.VISIBLE);
                refreshList();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * The finish text color is set after the generic theme pass, so the theme does not override
     * it.
     */
    @Override
    public void initUtils() {
        super.initUtils();
        ViewUtils.applyTheme(cview, true);
        if (finishText != null) {
            finishText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.finish_text));
        }
    }

    /**
     * Looks up every view, styles the Edit and Add buttons, creates the adapter, and starts the
     * first load when no list is held yet.
     */
    @Override
    public void initView() {
        resources = ZentaliaApplication.instance.getResources();
        titleView = (TextView) cview.findViewById(ViewIds.vtitle);
        backButton = (Button) cview.findViewById(ViewIds.vback);
        editButton = (Button) cview.findViewById(ViewIds.vedit);
        addButton = (Button) cview.findViewById(ViewIds.vadd);
        finishText = (TextView) cview.findViewById(ViewIds.vfinish);

        emptyLayout = (RelativeLayout) cview.findViewById(ViewIds.vempty);
        emptyText = (TextView) cview.findViewById(ViewIds.vedit_delete);

        // mPTRGridView is inherited and package-visible; RefreshCallback ends its refresh
        // animation through it.
        mPTRGridView = (PTRGridView) cview.findViewById(ViewIds.vgrid_view);
        mPTRGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPTRGridView.getLoadingLayoutProxy().setLoadingTextColor(ColorStateList.valueOf(-1));
        mPTRGridView.getRefreshableView().setScrollingCacheEnabled(false);

        filterEdit = (EditText) cview.findViewById(ViewIds.vfilter);
        filterEdit.setHint("Filter my playlists");
        clearFilterButton = (ImageView) cview.findViewById(ViewIds.vclear_filter);
        sortButton = (ImageView) cview.findViewById(ViewIds.vsort);

        // textview from string
        finishText.setText(DrawableTextUtils.getDisplayString("veltabex_Finish"));
        titleView.setText(DrawableTextUtils.getDisplayString("veltabex_Playlists"));

        titleView.setEllipsize(TextUtils.TruncateAt.END);
        initPageView(cview);

        editButton.setVisibility(View.VISIBLE);
        // Each button gets its own mutated copy of its selector, tinted with a normal/pressed
        // color list; if the drawable or the list is null, the button keeps its default look.
        Drawable d = DrawableTextUtils.mutateCopy(ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.app_samll_normal_bt_selector));
        ColorStateList colorList = DrawableTextUtils.createPressedColorList(AppContext.AppContextHolder.getColor(StringIds.button_text_normal), AppContext.AppContextHolder.getColor(StringIds.button_text_pressed));
        if (colorList != null && d != null) {
            Drawable hd = DrawableTextUtils.tintWithColorList(d, colorList);
            editButton.setTextColor(colorList);
            editButton.setBackground(hd);
        }
        Drawable a = DrawableTextUtils.mutateCopy(ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.app_gray_default_bt_bg_selector));
        ColorStateList alorList = DrawableTextUtils.createPressedColorList(AppContext.AppContextHolder.getColor(StringIds.button_text_normal), AppContext.AppContextHolder.getColor(StringIds.button_text_pressed));
        if (alorList != null && a != null) {
            Drawable hda = DrawableTextUtils.tintWithColorList(a, alorList);
            addButton.setTextColor(alorList);
            addButton.setBackground(hda);
        }

        adapter = new PlaylistAdapter(getActivity(), FragOptionsPlaylist.this);
        mPTRGridView.setAdapter(adapter);

        // Loads only when items is null or empty; a list already held is kept as it is.
        if (items != null && items.size() > 0) {
        } else {
            loadPlaylistsFromServer();
        }
    }

    /**
     * First step of creating a playlist: an empty name just closes the dialog, and a non-empty one
     * goes on to the privacy choice.
     */
    private void showNewPlaylistDialog() {
        newPlaylistDialog = new CreatePlaylistDialog(getActivity(), StyleIds.app_common_dialog, false);
        newPlaylistDialog.setTitleText(DrawableTextUtils.getDisplayString("veltabex_New_playlist"));
        newPlaylistDialog.setHintText(DrawableTextUtils.getDisplayString("veltabex_Enter_a_name_for_this_playlist"));
        newPlaylistDialog.setCancelButton(DrawableTextUtils.getDisplayString("veltabex_Cancel"), ThemeColors.dialogButton);
        newPlaylistDialog.setConfirmButton(DrawableTextUtils.getDisplayString("veltabex_Create"), ThemeColors.dialogButton);
        newPlaylistDialog.setConfirmEnabled(true);
        newPlaylistDialog.setCallback(new CreatePlaylistDialog.InputCallback() {
            @Override
            public void onConfirm(String text) {
                newPlaylistDialog.dismiss();
                if (StringUtils.isEmpty(text)) return;
                showPrivacyDialog(text);
            }

            @Override
            public void onCancel() {
                newPlaylistDialog.dismiss();
            }
        });
        newPlaylistDialog.setTextChangeListener((CharSequence text, Button okButton) -> {
        });
        newPlaylistDialog.show();
    }

    /**
     * Sends the name with an empty second string and the two flags chosen in showPrivacyDialog.
     * Success reloads the list, which shows the new playlist and lets RefreshCallback hide the
     * loading dialog; an error only hides it.
     */
    private void createPlaylist(String name, int isPublic, int collaborative) {
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Loading____"));
        VeltabexApi.createPlaylist(name, "", isPublic, collaborative, new VeltabexApi.ItemsCallback() {
            @Override
            public void onSuccess(List<VeltabexBaseItem> data) {
                loadPlaylistsFromServer();
            }

            @Override
            public void onError(Throwable e, int statusCode) {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            }
        });
    }

    /**
     * Builds the confirmation for the playlist at the adapter position index. The entry read here
     * decides delete or unfollow. deletePlaylist and unfollowPlaylist receive only index and look
     * that position up again in the adapter's current list.
     */
    private void showDeleteConfirm(final int index) {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }

        List<VeltabexBaseItem> items = adapter.getItems();
        if (items != null) {
            if (items.size() > index) {
                VeltabexPlaylistItem playlistItem = (VeltabexPlaylistItem) items.get(index);
                int themeColor = AppContext.AppContextHolder.getColor(StringIds.delete_dialog_button);
                deleteDialog = new ActionDialog(getActivity(), StyleIds.app_common_dialog);
                deleteDialog.show();
                deleteDialog.setTitle(DrawableTextUtils.getDisplayString("veltabex_Please_note"));
                deleteDialog.setMessage(DrawableTextUtils.getDisplayString("veltabex_Are_you_sure_want_to_delete_this_playlist_"));
                deleteDialog.setLeftButtonTextAndColor(DrawableTextUtils.getDisplayString("veltabex_Cancel"), themeColor);
                deleteDialog.setRightButtonTextAndColor(DrawableTextUtils.getDisplayString("veltabex_Delete"), themeColor);
                deleteDialog.setConfirmOnly(true);
                deleteDialog.setCanceledOnTouchOutside(false);
                deleteDialog.setActionListener(new ActionDialog.DialogActionListener() {
                    @Override
                    public void onRightButtonClicked() {
                        deleteDialog.dismiss();
                        // Checks the source list, not the adapter's list, before acting.
                        if (FragOptionsPlaylist.this.items.size() > 0) {
                            // Nothing happens when there is no user info. Ownership is an exact
                            // match: the owner name equal to the username or login, or the owner id
                            // equal to the user id.
                            if (VeltabexSession.getInstance().getUserInfo() != null) {
                                // the user's own playlists are deleted, others are unfollowed
                                if ((playlistItem.owner_name != null && playlistItem.owner_name.equals(VeltabexSession.getInstance().getUserInfo().username))
                                        || (playlistItem.owner_name != null && playlistItem.owner_name.equals(VeltabexSession.getInstance().getUserInfo().login))
                                        || (playlistItem.owner_id != null && playlistItem.owner_id.equals(VeltabexSession.getInstance().getUserInfo().id))) {
                                    deletePlaylist(index);
                                } else {
                                    unfollowPlaylist(index);
                                }
                            }
                        }
                    }

                    @Override
                    public void onLeftButtonClicked() {
                        deleteDialog.dismiss();

                    }
                });
            }
        }
    }

    /**
     * Looks the adapter position up again and, only for a playlist entry, sends an unsubscribe for
     * its id; UnfollowCallback removes it from items on success.
     */
    private void unfollowPlaylist(int index) {
        List<VeltabexBaseItem> items = adapter.getItems();
        if (items != null) {
            if (items.size() > index) {
                VeltabexBaseItem playlistItem = items.get(index);
                if (playlistItem instanceof VeltabexPlaylistItem) {
                    VeltabexPlaylistItem item = (VeltabexPlaylistItem) playlistItem;
                    VeltabexApi.unsubscribe(item.id, new UnfollowCallback(this, item));
                }
            }
        }
    }

    /**
     * Same lookup as unfollowPlaylist, but shows a wait dialog before sending the delete;
     * DeletePlaylistCallback hides it and removes the entry.
     */
    private void deletePlaylist(int index) {
        List<VeltabexBaseItem> items = adapter.getItems();
        if (items != null) {
            if (items.size() > index) {
                VeltabexBaseItem playlistItem = items.get(index);
                if (playlistItem instanceof VeltabexPlaylistItem) {
                    VeltabexPlaylistItem item = (VeltabexPlaylistItem) playlistItem;
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Please_wait"));
                    VeltabexApi.deletePlaylist(item.id, new DeletePlaylistCallback(this, item));
                }
            }
        }
    }

    /**
     * Requests the user's playlists with no callback; nothing on this page reads this result.
     */
    private void fetchPlaylists() {
        VeltabexApi.getUserPlaylists(false, null);
    }

    /**
     * Redraws from items in three stages. It copies items on the calling thread, sorts and filters
     * the copy on the executor, then sets the result on the adapter on the main thread. Copying
     * first keeps later changes to items, from callbacks or the handler, out of the background
     * sort. Each call queues one job.
     */
    final void refreshList() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        List<VeltabexBaseItem> sortingItems = new ArrayList<>();
        if (items != null && !items.isEmpty()) {
            sortingItems.addAll(items);
        }
        final String filter = filterText;
        executor.execute(() -> {
            // Order 0 keeps server order, 2 sorts by update time, and any other value sorts by
            // name. For update times 100 and 300, Long.compare(300, 100) is positive, so 300 comes
            // first and the newest is on top; non-playlist entries count as 0 and sink to the end.
            int order = VeltabexSourceUtil.getOrder("veltabex_favorite_playlists_order");
            if (order != 0) {
                sortingItems.sort((f, s) -> {
                    if (2 == order) {
                        long fTime = f instanceof VeltabexPlaylistItem ? ((VeltabexPlaylistItem) f).getUpdateAt() : 0;
                        long sTime = s instanceof VeltabexPlaylistItem ? ((VeltabexPlaylistItem) s).getUpdateAt() : 0;
                        return Long.compare(sTime, fTime);
                    } else {
                        String fName = ((SortModel) f).name;
                        String sName = ((SortModel) s).name;
                        // Entries with an empty or null name sort before named entries.
                        // Name order is case-sensitive: "Zed" sorts before "abc".
                        if (TextUtils.isEmpty(fName) || TextUtils.isEmpty(sName)) {
                            // Two unnamed entries compare equal and keep their relative order,
                            // because List.sort is stable.
                            return Boolean.compare(!TextUtils.isEmpty(fName), !TextUtils.isEmpty(sName));
                        }
                        return fName.compareTo(sName);
                    }
                });
            }


            List<VeltabexBaseItem> sorted = new ArrayList<>();
            // With a filter set, the match is a case-insensitive substring test on the name, using
            // root-locale upper-casing, and null or unnamed entries are dropped. For example,
            // "rock" keeps "Classic Rock" and drops "Jazz".
            if (TextUtils.isEmpty(filter)) {
                sorted.addAll(sortingItems);
            } else {
                for (VeltabexBaseItem item : sortingItems) {
                    if (item == null || TextUtils.isEmpty(item.name)) continue;
                    if (item.name.toUpperCase(Locale.ROOT).contains(filter.toUpperCase(Locale.ROOT))) {
                        sorted.add(item);
                    }
                }
            }

            // The empty state appears exactly when nothing survived, such as a filter that matches
            // no names.
            UiUtils.runOnMainThread(() -> {
                setEmptyVisible(sorted.size() == 0);
                if (adapter == null) return;
                adapter.setItems(sorted);
                adapter.notifyDataSetChanged();
            });
        });
    }

    /**
     * Hides the empty state and shows a loading dialog before the cached request. RefreshCallback
     * ends the pull animation, hides the dialog, stores the result and redraws.
     */
    private void loadPlaylistsFromServer() {
        setEmptyVisible(false);
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Loading____"));
        VeltabexApi.getUserPlaylistsCached(false, refreshCallback);
    }

    /**
     * One shared callback for every load, holding this fragment as its owner.
     */
    VeltabexApi.ItemsCallback refreshCallback = new RefreshCallback(this);

    /**
     * Second step of creation: Private sends flags (0, 0), Public (1, 0) and Collaborative (0, 1)
     * to createPlaylist. Cancelling or tapping outside does nothing, so no playlist is created.
     */
    private void showPrivacyDialog(String name) {
        int color = resources.getColor(StringIds.list_dialog_item);
        if (getActivity() == null) return;
        ListDialogBuilder builer = new ListDialogBuilder(getActivity()).build().setCancelable(true).setCancelTextColor(color).setCanceledOnTouchOutside(true);
        builer.setTitle("");
        builer.setCancelText(DrawableTextUtils.getDisplayString("veltabex_Cancel"));
        builer.addItem(DrawableTextUtils.getDisplayString("veltabex_Private"), resources.getColor(StringIds.list_dialog_item), new ListDialogBuilder.OnItemClickListener() {

            @Override
            public void onItemClick(int index) {
                createPlaylist(name, 0, 0);
            }
        });
        builer.addItem(DrawableTextUtils.getDisplayString("veltabex_Public"), resources.getColor(StringIds.list_dialog_item), new ListDialogBuilder.OnItemClickListener() {

            @Override
            public void onItemClick(int index) {
                createPlaylist(name, 1, 0);
            }
        });
        builer.addItem(DrawableTextUtils.getDisplayString("veltabex_Collaborative"), resources.getColor(StringIds.list_dialog_item), new ListDialogBuilder.OnItemClickListener() {

            @Override
            public void onItemClick(int index) {
                createPlaylist(name, 0, 1);
            }
        });
        builer.setOnCancelListener(new ListDialogBuilder.OnCancelListener() {

            @Override
            public void onCancel() {
            }
        });
        builer.show();
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        // Type_Edit_Playlist_Name triggers a full reload. Type_Delete_Playlist removes
        // selectedItem, the playlist last opened from this page.
        if (data instanceof MessageItem) {
            MessageItem item = (MessageItem) data;
            if (item.getType() == MessageType.Type_Edit_Playlist_Name) {
                loadPlaylistsFromServer();
            } else if (item.getType() == MessageType.Type_Delete_Playlist) {
                if (handler == null || adapter == null) return;
                if (items != null && items.size() > 0 && selectedItem != null) {
                    // Removes by object, so the opened playlist goes even if sorting or filtering
                    // has since moved its adapter position.
                    items.remove(selectedItem);
                }
                refreshList();
            }
        }
    }

    @Override
    public void onSortChanged() {
        refreshList();
    }
}
