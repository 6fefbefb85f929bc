/*
 * Fragment that shows a browsable music list: the home list when no item is set, or the detail
 * page of the item passed to setPlayItem. loadData and the load-more listener call loadPage, which
 * asks BelreNoManager for data; every result comes back through the shared callback, and
 * onListLoaded fills the adapter on the main thread. The header's next-page link drives paging.
 * currentItem must be set before the views are built, because findViews and setupDetailHead read
 * it. For item types 1 and 2, a header view adds play, download and follow actions, which build
 * their playlist from currentList.
 */
package com.zentalia.lpmsamazonmusicui.page;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayHeader;
import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayItem;
import com.zentalia.linkplayamazonmusicsdk.model.ErrorReportData;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmdpkit.observer.LPDeviceMediaInfoObservable;
import com.zentalia.lpmdpkit.observer.LPNotification;
import com.zentalia.lpmdpkit.observer.LPNotificationType;
import com.zentalia.lpmsamazonmusicui.view.AMDetailHeadView;
import com.zentalia.lpmsrecyclerview.LPRecyclerView;
import com.zentalia.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import listener.MusicListCallback;
import listener.PlaylistCallback;

import org.json.JSONException;
import org.json.JSONObject;

import listener.OnLoadMoreListener;

import app.locale2.DebugLog;
import app.locale2.JsonUtils;

import core.AppContext;

import adapter.DetailAdapter;
import wrapper.HeaderWrapperAdapter;
import app.factory.ViewHolderFactory;
import app.image.ImageLoader;
import app.ui.nav.FragmentNavigator;
import belreno.AmazonItemUtils;
import amazon.music.BelreNoManager;
import cd.PlayAction;
import yd.DrawableIds;
import yd.LayoutIds;
import yd.StringIds;
import yd.ViewIds;

/**
 * Implements LPDeviceMediaInfoObservable so that updateMediaInfo receives device notifications and
 * can rebind the rows.
 */
public class FragAMIndex extends FragAMBase implements LPDeviceMediaInfoObservable {

    private static final String TAG = "LPMSBelreNoUI";

    private LPRecyclerView recyclerView;
    private TextView titleView;
    private TextView messageView;
    private ImageView backButton;
    private ImageView searchButton;
    private ImageView settingsButton;
    private DetailAdapter adapter;
    private HeaderWrapperAdapter wrapperAdapter;

    /**
     * Set by the load-more listener. loadPage reads it to skip the pre-parsed local result, and
     * onListLoaded reads it to append rows instead of replacing them.
     */
    private boolean loadingMore;
    /**
     * Link suffix taken from the last list header and appended to the item's browse path. An empty
     * value keeps load-more disabled.
     */
    private String nextPage;
    /**
     * Mirrors whether a header error explanation is on screen. onListLoaded uses it so the retry
     * view does not cover that message.
     */
    private boolean errorShown;
    /**
     * Error report of the first item in the last first-page load. While it is non-null,
     * showErrorIfAny blocks every header action.
     */
    private ErrorReportData errorReport;
    private boolean following;

    private String trackName;

    /**
     * Null means the home list. Otherwise it holds the item copy made in setPlayItem and selects
     * the detail URLs.
     */
    private AmazonPlayItem currentItem;
    /**
     * Last first-page list. buildPlayList uses its header, and the play button uses its first two
     * entries.
     */
    private LPPlayMusicList currentList;

    @Override
    protected void loadData() {
        showLoading();
        // An empty page link requests the first page; later pages pass nextPage.
        loadPage("");
    }

    @Override
    protected void setListeners() {
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The flag is set before loadPage, so the request goes to the browse URL and the
                // result is appended.
                loadingMore = true;
                Log.i(TAG, "onLoadMore...");
                loadPage(nextPage);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the home list with login enabled, back asks the player manager for a login
                // instead of leaving the page.
                if (currentItem == null && AppContext.loginEnabled && AppContext.PlayerManager != null) {
                    AppContext.PlayerManager.requestLogin(FragAMIndex.this);
                } else {
                    FragmentNavigator.popBackStack(FragAMIndex.this);
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigator.replaceFragment(FragAMIndex.this, new FragAMSearch(), true);
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragAMSettings fragment = new FragAMSettings();
                // Hands the list adapter to the settings page as its listener.
                fragment.setListener(adapter);
                FragmentNavigator.replaceFragment(FragAMIndex.this, fragment, true);
            }
        });
    }

    @Override
    protected void findViews() {
        recyclerView = rootView.findViewById(ViewIds.recycler);
        titleView = rootView.findViewById(ViewIds.titleText);
        backButton = rootView.findViewById(ViewIds.backButton);
        searchButton = rootView.findViewById(ViewIds.searchButton);
        // This check only works if setPlayItem ran before the views were created; detail pages
        // then hide search.
        if (currentItem != null) {
            searchButton.setVisibility(View.GONE);
        }
        settingsButton = rootView.findViewById(ViewIds.settingsButton);
        messageView = rootView.findViewById(ViewIds.messageText);
        setRetryView(rootView.findViewById(ViewIds.retryText));

        adapter = new DetailAdapter(new ViewHolderFactory(this));
        // Wraps the list adapter so setupDetailHead can place a header view above the rows without
        // it counting in adapter.getItemCount().
        wrapperAdapter = new HeaderWrapperAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Load-more stays off until onListLoaded finds a non-empty next-page link.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setArrowImageView(DrawableIds.iconfont_downgrey);
        recyclerView.setFooterViewHint("Loading...", "我是有底线的", "网络不给力啊，点击再试一次吧");

        // Runs after wrapperAdapter exists, because it adds its header view to it.
        setupDetailHead();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.am_index;
    }

    /**
     * Keeps the track name from the given item, then stores an instance rebuilt from the item's
     * JSON form instead of the caller's object.
     */
    public void setPlayItem(AmazonPlayItem item) {
        if(item!=null){
            this.trackName = item.getTrackName();
        }
        this.currentItem = JsonUtils.fromJson(JsonUtils.toJson5(item), AmazonPlayItem.class);
    }

    /**
     * Receives the result of every loadPage route and forwards lists and failures to the UI.
     */
    MusicListCallback callback = new MusicListCallback() {
        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            // An exception is handled as a null list, so onListLoaded only ends the loading state
            // and may show the retry view.
            onListLoaded(null);
        }

        @Override
        public void onResult(LPPlayMusicList list) {
            onListLoaded(list);
        }

        @Override
        public void onNeedBuy(String msg) {
            DebugLog.logError(TAG, "onNeedBuy = " + msg);
            recyclerView.refreshComplete(adapter.getItemCount());
            hideLoading();
            try {
                JSONObject jsonObject = new JSONObject(msg);
                if (jsonObject.has("generalErrorReports")) {
                    JSONObject objectError = jsonObject.getJSONObject("generalErrorReports");
                    if (objectError.has("upsell_banner")) {
                        String upsell_banner = objectError.getString("upsell_banner");
                        Log.e(TAG, "upsell_banner = " + upsell_banner);
                        ErrorReportData data = JsonUtils.fromJson(upsell_banner, ErrorReportData.class);
                        if(data!=null && data.getOptions()!=null && !data.getOptions().isEmpty()){
                            Log.e(TAG, "00000000000");
                            if (AppContext.PlayerManager != null) {
                                AppContext.PlayerManager.stopPlayer();
                            }
                            Uri uri = Uri.parse(data.getOptions().get(0).getUri());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after the JSON attempt whether it succeeded, found nothing, or threw.
            FragmentNavigator.popBackStack(FragAMIndex.this);
        }

        @Override
        public void onStatusError(int status) {
            UiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    recyclerView.refreshComplete(adapter.getItemCount());
                    hideLoading();
                    // HTTP 401 selects the unauthorized text; any other status, for example 500,
                    // selects the generic text.
                    int actionRes = (status == 401) ? StringIds.errorUnauthorized : StringIds.errorGeneric;
                    messageView.setText(AppContext.getString(actionRes));
                    messageView.setVisibility(View.VISIBLE);
                }
            });
        }
    };

    /**
     * Picks one of three sources. On the home list, loadHome. For a local node on a non-load-more
     * request, the item's already parsed result is delivered with its search URL. Otherwise it
     * builds currentUrl + detailPath + pageLink; with pageLink "" that is the first page.
     */
    private void loadPage(String pageLink) {
        if (currentItem != null) {
            if (!loadingMore && currentItem.isLocalNode()) {
                BelreNoManager.getInstance().deliverParsedData(currentItem.getCurrentSearchUrl(), currentItem.getParseLab(), currentItem.getNowResult(), callback);
            } else {
                BelreNoManager.getInstance().getBrowseData(currentItem.getCurrentUrl() + currentItem.getDetailPath() + pageLink, currentItem.getParseLab(), callback);
            }
        } else {
            BelreNoManager.getInstance().loadHome(callback);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void onListLoaded(LPPlayMusicList list) {
        UiUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.refreshComplete(adapter.getItemCount());
                hideLoading();
                if (list != null) {
                    AmazonPlayHeader header = (AmazonPlayHeader) list.getHeader();
                    // Links the returned header back to the item it was browsed from, or null on
                    // the home list.
                    header.setFatherPlayItem(currentItem);
                    ErrorReportData errorReportData = header.getErrorReportData();
                    // A header error replaces the content: the report is shown along with its
                    // explanation, and this list's items are not bound.
                    if (errorReportData != null) {
                        AmazonItemUtils.showErrorReport(getActivity(), errorReportData);
                        setErrorMessage(true, errorReportData.getExplanation());
                    } else {
                        // A list made of a single settings item leaves the current message and
                        // errorShown as they were.
                        if (!isSettingOnly(list)) {
                            setErrorMessage(false, "");
                        }
                        List<LPPlayItem> items = list.getList();
                        if (items != null && !items.isEmpty()) {
                            if (loadingMore) {
                                adapter.addItems(items);
                            } else {
                                // Only a first-page load records the first item's error report and
                                // currentList; appended pages change neither.
                                AmazonPlayItem amazonPlayItem = (AmazonPlayItem) items.get(0);
                                errorReport = amazonPlayItem.getErrorReportData();
                                currentList = list;
                                adapter.setMusicList(list, "list");
                            }
                            adapter.notifyDataSetChanged();
                            // The paging link comes from this header. A null or empty link, as on
                            // a last page, turns load-more off.
                            nextPage = header.getNextPage();
                            recyclerView.setLoadMoreEnabled(!TextUtils.isEmpty(nextPage));
                        }
                    }
                }
                // The header view lives in the wrapper, so it does not count here. An empty list
                // still shows retry unless an error explanation is visible.
                showRetryView(adapter.getItemCount() == 0 && !errorShown, "");
            }
        });
    }

    /**
     * Only item types 1 and 2 get the header view with actions. Other detail items only put the
     * track name in the title bar.
     */
    private void setupDetailHead() {
        if (currentItem != null) {
            // 列表页显示处理
            if (currentItem.getItemType() == 2 || currentItem.getItemType() == 1) {
                View headerView = new AMDetailHeadView(getActivity());
                ImageView albumArt = headerView.findViewById(ViewIds.detailAlbumArt);
                TextView title = headerView.findViewById(ViewIds.detailTitle);
                TextView subTitle = headerView.findViewById(ViewIds.detailSubtitle);
                headerView.findViewById(ViewIds.detailDivider);
                ImageView share = headerView.findViewById(ViewIds.detailShare);
                Button playButton = headerView.findViewById(ViewIds.playButton);
                playButton.setText(AppContext.getString(StringIds.playText));
                Button downloadButton = headerView.findViewById(ViewIds.actionButton);
                downloadButton.setText(AppContext.getString(StringIds.downloadText));
                Button followButton = headerView.findViewById(ViewIds.followButton);
                wrapperAdapter.addHeaderView(headerView);

                // With login enabled, the play button is dimmed and disabled.
                if (AppContext.loginEnabled) {
                    playButton.setAlpha(0.4f);
                    playButton.setEnabled(false);
                }
                ImageLoader.loadImage(albumArt, currentItem.getTrackImage(), DrawableIds.placeholder);
                // The title bar is cleared because the name is shown in the header instead.
                titleView.setText("");
                if(!TextUtils.isEmpty(this.trackName)){
                    title.setText(this.trackName);
                }
                // Falls back to the artist when the subtitle is empty, and hides the line when
                // both are empty.
                String subtitle = currentItem.getSubTitle();
                if (TextUtils.isEmpty(subtitle)) {
                    subtitle = currentItem.getTrackArtist();
                }
                if (TextUtils.isEmpty(subtitle)) {
                    subTitle.setVisibility(View.GONE);
                } else {
                    subTitle.setVisibility(View.VISIBLE);
                    subTitle.setText(subtitle);
                }
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A stored first-item error blocks playback and shows the report instead.
                        if (!showErrorIfAny()) {
                            LPPlayMusicList list = buildPlayList(true);
                            if (list != null) {
                                final AmazonPlayItem first;
                                final AmazonPlayItem second;
                                // The first and second loaded entries go to prepareFastPlay, each
                                // null when the list is too short, e.g. a single entry gives first
                                // set and second null.
                                if (currentList != null && currentList.getList() != null) {
                                    first = !currentList.getList().isEmpty() ? (AmazonPlayItem) currentList.getList().get(0) : null;
                                    second = currentList.getList().size() > 1 ? (AmazonPlayItem) currentList.getList().get(1) : null;
                                } else {
                                    first = null;
                                    second = null;
                                }
                                showLoading();
                                BelreNoManager.getInstance().prepareFastPlay(list, first, second, new PlaylistCallback() {
                                    @Override
                                    public void onPlaylistReady(LPPlayMusicList playlist) {
                                        if (AppContext.PlayerManager != null) {
                                            hideLoading();
                                            DebugLog.logDebug(TAG, "play = " + JsonUtils.toJson5(playlist));
                                            String requestId = "";
                                            // The request id is the first entry's track id, or
                                            // empty when there is no first entry.
                                            if (first != null) {
                                                requestId = first.getTrackId();
                                            }
                                            AppContext.PlayerManager.playList(getActivity(), playlist, requestId);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });

                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!showErrorIfAny()) {
                            // Passing false means a header error makes buildPlayList return null
                            // without showing a dialog.
                            LPPlayMusicList list = buildPlayList(false);
                            if (list != null) {
                                PlayAction intent = new PlayAction();
                                intent.mode = 8;
                                intent.source = 8;
                            }
                        }
                    }
                });

                followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!showErrorIfAny()) {
                            LPPlayMusicList list = buildPlayList(false);
                            if (list != null && AppContext.PlayerManager != null) {
                                // Follow state is read at click time and toggled. The label then
                                // shows the new state: a followed list is unfollowed and the label
                                // becomes "Follow".
                                following = AppContext.PlayerManager.isFollowed(list);
                                if (following) {
                                    AppContext.PlayerManager.unfollowPlaylist(list);
                                } else {
                                    AppContext.PlayerManager.followPlaylist(list);
                                }
                                followButton.setText(!following ? "Following" : "Follow");
                            }
                        }
                    }
                });
            } else if (!TextUtils.isEmpty(this.trackName) ) {
                titleView.setText(this.trackName);
            }
        }
    }

    /**
     * Returns true after showing the stored error report, so callers skip their action.
     */
    private boolean showErrorIfAny() {
        if (errorReport != null) {
            AmazonItemUtils.showErrorReport(getActivity(), errorReport);
            return true;
        }
        return false;
    }

    /**
     * Returns null when no list is loaded or its header carries an error, showing that error only
     * when showError is set. Otherwise it builds a new list: a JSON copy of the header with
     * headType set to the item type, index 1, currentItem as the only entry, and the manager's
     * account. currentList's own header stays unchanged.
     */
    private LPPlayMusicList buildPlayList(boolean showError) {
        if (currentList != null) {
            if (currentList.getHeader() != null && currentList.getHeader() instanceof AmazonPlayHeader) {
                AmazonPlayHeader header = (AmazonPlayHeader) currentList.getHeader();
                if (header.getErrorReportData() != null) {
                    if (showError) {
                        AmazonItemUtils.showErrorReport(getActivity(), header.getErrorReportData());
                    }
                    return null;
                }
            }
            if (currentList != null) {
                LPPlayMusicList list = new LPPlayMusicList();
                if (currentList.getHeader() instanceof AmazonPlayHeader) {
                    AmazonPlayHeader tempHeader = JsonUtils.fromJson(JsonUtils.toJson5(currentList.getHeader()), AmazonPlayHeader.class);
                    if (currentItem != null && tempHeader != null) {
                        tempHeader.setHeadType(currentItem.getItemType());
                    }
                    list.setHeader(tempHeader);
                }
                list.setIndex(1);
                List<LPPlayItem> tempList = new ArrayList<>();
                tempList.add(currentItem);
                list.setList(tempList);
                list.setAccount(BelreNoManager.getInstance().getAccount());
                return list;
            }
        }
        return null;
    }

    /**
     * True only for a list of exactly one AmazonPlayItem flagged as a setting item. Null, empty,
     * or multi-item lists give false.
     */
    private boolean isSettingOnly(LPPlayMusicList musicList) {
        boolean settingOnly = false;
        if (musicList != null) {
            if (musicList.getList() != null && musicList.getList().size() == 1) {
                LPPlayItem item = musicList.getList().get(0);
                if (item instanceof AmazonPlayItem) {
                    settingOnly = ((AmazonPlayItem) item).isSettingItem();
                }
            }
        }
        return settingOnly;
    }

    /**
     * Keeps errorShown in step with the message's visibility; onListLoaded reads it for the retry
     * decision.
     */
    private void setErrorMessage(boolean error, String errorText) {
        this.errorShown = error;
        this.messageView.setText(errorText);
        this.messageView.setVisibility(error ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateMediaInfo(LPNotification notification) {
        if (notification.getType() == LPNotificationType.CURRENT_QUEUE_CHANGED) {
            if ("Prime".equalsIgnoreCase(AppContext.currentSource)) {
                UiUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        wrapperAdapter.notifyDataSetChanged();
                    }
                });
            }
        } else if (notification.getType() == LPNotificationType.TRACK_SOURCE_CHANGED || notification.getType() == LPNotificationType.META_DATA_CHANGED) {
            UiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    wrapperAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
