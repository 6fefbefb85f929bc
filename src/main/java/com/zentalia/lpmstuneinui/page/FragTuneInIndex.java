/*
 * Shows a TuneIn list page whose content comes from a PageType (home, browse, favorites or
 * settings), or, when no page type was set, from the title and URL key given by setTitleAndKey.
 * loadData clears the list and resolves the URL. fetchPage asks TuneInManager for it, and
 * updateList applies the answer on the main looper and decides whether a next page can be loaded.
 * requestCount links each callback to the request that started it, so page switches and refetches
 * discard late answers. loadData, setListeners, updateList and the observer callbacks all use the
 * views and adapters that findViews creates, so it has to run first.
 */
package com.zentalia.lpmstuneinui.page;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.TuneInAdapter;
import app.callbacks2.MusicListCallback;
import app.ui.nav.FragmentNavigator;
import app.viewfactory.FragmentViewFactory;

import res.FragmentLayoutIds;
import res.StringIds;
import res.ViewIds;

import com.zentalia.linkplaytuneinsdk.TuneInManager;
import com.zentalia.linkplaytuneinsdk.bean.TuneInHeader;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmdpkit.observer.LPDeviceMediaInfoObservable;
import com.zentalia.lpmdpkit.observer.LPNotification;
import com.zentalia.lpmdpkit.observer.LPNotificationType;
import com.zentalia.lpmsrecyclerview.LPRecyclerView;
import listener.OnLoadMoreListener;
import com.zentalia.lpmstuneinui.PageType;
import com.zentalia.lpmstuneinui.view.SettingView;
import com.zentalia.observer.LPMSNotification;
import com.zentalia.utils.UiUtils;

import java.util.List;

import wrapper.HeaderWrapperAdapter;

import urls.TuneInUrls;

import tunein.TuneInUtils;

import core.AppContext;

/**
 * Also listens to device media events so the visible rows are rebound when playback changes; LPMS
 * notifications arrive through onNotification.
 */
public class FragTuneInIndex extends FragTuneInBase implements LPDeviceMediaInfoObservable {
    private String title;
    private String pageKey;
    private PageType pageType = PageType.HOME;
    /**
     * Set only by setPageAndShow. While false the page is a plain titled sub-list: the toolbar
     * buttons are hidden, pageKey is used exactly as given, and back always pops the back stack.
     */
    private boolean isConfigured;
    private boolean loadingMore;
    /**
     * URL of the following page, taken from the last header. loadData resets it to empty, and
     * updateList enables load-more only while it is non-empty.
     */
    private String nextPageUrl;
    /**
     * Raised when a page switch or a refresh makes the pending request stale. updateList drops a
     * result fetched under an older count.
     */
    private int requestCount;
    /**
     * Moves SDK callbacks, which may arrive off the UI thread, onto the main looper before views
     * are touched.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private LPRecyclerView recyclerView;
    private HeaderWrapperAdapter adapter;
    private TuneInAdapter dataProvider;
    private ImageView menuButton;
    private ImageView searchButton;
    private ImageView backButton;
    private ImageView shortcutButton;
    private TextView messageText;
    private SettingView settingView;

    private void fetchPage() {
        // Load-more leaves requestCount unchanged, so its answer is accepted unless a page switch
        // or a refetch happens while it is in flight.
        final int request = requestCount;
        String str = this.pageKey;
        // When loading more, request the next page instead of the page itself
        if (this.loadingMore) {
            str = this.nextPageUrl;
        }
        // Both outcomes go through updateList. An error passes null, which is handled like an
        // empty answer.
        TuneInManager.getInstance().getDataByUrl(str, new MusicListCallback() {
            @Override
            public void onResult(List<LPPlayMusicList> list) {
                updateList(request, list);
            }

            @Override
            public void onError(Exception exc) {
                exc.printStackTrace();
                updateList(request, null);
            }
        });
    }

    /**
     * Callbacks from fetchPage land here, and the work is posted to the main looper because it
     * touches views. On BROWSE pages the header is ignored, so they never use mixed view and never
     * page. nextPageUrl is reset only when a first list exists; on a null or empty result it keeps
     * its previous value. A stale request's result is dropped.
     */
    private void updateList(final int request, final List<LPPlayMusicList> list) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (request != requestCount) {
                    return;
                }
                boolean isMixedView = false;
                hideLoading();
                recyclerView.refreshComplete(dataProvider.getItemCount());
                if (list != null && !list.isEmpty() && list.get(0) != null) {
                    // Example: a HOME answer whose header gives next "p2" ends with nextPageUrl
                    // "p2" and load-more on. An answer without a header, or any BROWSE answer,
                    // leaves it at "" and load-more off.
                    nextPageUrl = "";
                    TuneInHeader tuneInHeader = (TuneInHeader) list.get(0).getHeader();
                    if (!(tuneInHeader == null || pageType == PageType.BROWSE)) {
                        isMixedView = tuneInHeader.isMixedView();
                        nextPageUrl = tuneInHeader.getNext();
                    }
                }
                recyclerView.setLoadMoreEnabled(!TextUtils.isEmpty(nextPageUrl));
                if (loadingMore) {
                    if (!(list == null || list.isEmpty())) {
                        // Only the first list of a load-more answer is appended. The flag is
                        // cleared even when nothing came back, so a later scroll can ask again.
                        dataProvider.appendList(list.get(0));
                    }
                    loadingMore = false;
                } else {
                    // A full load replaces all rows, and the first header chooses between mixed
                    // and plain row layouts.
                    dataProvider.setData(list, isMixedView);
                }
                adapter.notifyDataSetChanged();
                // The empty tip shows whenever no rows remain after this update, which includes a
                // failed first load. Otherwise false is passed.
                showRetryView(dataProvider.getItemCount() == 0, AppContext.getString(StringIds.emptyListTip));
            }
        });
    }

    /**
     * The fragment is marked as a configured HOME page before navigation, so findViews shows the
     * toolbar buttons and loadData resolves the home URL.
     */
    public static void openInFragment(Fragment currentFragment) {
        FragTuneInIndex fragment = new FragTuneInIndex();
        fragment.setPageAndShow(PageType.HOME);
        FragmentNavigator.replaceFragment(currentFragment, fragment, true);
    }

    /**
     * Same setup as openInFragment, but the fragment is placed into the given container of an
     * activity.
     */
    public static void openInActivity(FragmentActivity activity, int containerId) {
        FragTuneInIndex fragment = new FragTuneInIndex();
        fragment.setPageAndShow(PageType.HOME);
        FragmentNavigator.showFragmentInActivity(activity, fragment, containerId, true, true);
    }

    /**
     * Selecting the page type already shown does nothing. Any other type is stored and reloaded at
     * once.
     */
    public void setPageType(PageType pageType) {
        if (this.pageType != pageType) {
            setPageAndShow(pageType);
            loadData();
        }
    }

    /**
     * Does nothing until a SETTING load has created the SettingView.
     */
    public void refreshSettings() {
        SettingView settingView = this.settingView;
        if (settingView != null) {
            settingView.initData();
        }
    }

    /**
     * Only stores state and triggers no load, so it works on a fragment whose views do not exist
     * yet. setPageType pairs it with loadData.
     */
    public void setPageAndShow(PageType pageType) {
        this.pageType = pageType;
        this.isConfigured = true;
    }

    /**
     * Used for unconfigured pages. findViews reads title only once, so this has to be called
     * before the views are built for the title to show.
     */
    public void setTitleAndKey(String title, String key) {
        this.title = title;
        this.pageKey = key;
    }

    @Override
    protected int getLayoutId() {
        return FragmentLayoutIds.fragTuneInIndex;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void loadData() {
        // Old items are cleared first so a page-type switch never shows the previous list. SETTING
        // shows the reused SettingView as the adapter header and fetches nothing. Leaving SETTING
        // removes that header. A pending request and the old page's next URL are dropped.
        if (this.isConfigured) {
            loadingMore = false;
            nextPageUrl = "";
            requestCount++;
            dataProvider.setData(null, false);
            adapter.notifyDataSetChanged();
            if (pageType == PageType.SETTING) {
                hideLoading();
                showRetryView(false, "");
                if (settingView == null) {
                    settingView = new SettingView(this);
                }
                adapter.addHeader(settingView);
                refreshSettings();
            } else if (settingView != null) {
                adapter.removeHeader();
            }
        }
        // Page types other than HOME, BROWSE and FAVORITE keep the previous pageKey. An
        // unconfigured page skips the mapping and fetches the key from setTitleAndKey.
        if (pageType != PageType.SETTING) {
            if (isConfigured) {
                if (pageType == PageType.HOME) {
                    pageKey = TuneInUrls.getHomeUrl();
                } else if (pageType == PageType.BROWSE) {
                    pageKey = TuneInUrls.getBrowseUrl();
                } else if (pageType == PageType.FAVORITE) {
                    pageKey = TuneInUrls.getFavoriteUrl();
                }
            }
            // The loading indicator stays up until updateList hides it, including on error.
            showLoading();
            fetchPage();
        }
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unconfigured pages, a disconnected device or a missing PlayerManager fall back
                // to popping this fragment; otherwise the player manager decides where back goes.
                if (!isConfigured || !AppContext.isConnected || AppContext.PlayerManager == null) {
                    FragmentNavigator.popBackStack(FragTuneInIndex.this);
                } else {
                    AppContext.PlayerManager.navigateBack(FragTuneInIndex.this);
                }
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup receives the current page type, so it can reflect which page is
                // active.
                TuneInUtils.showPopupMenu(FragTuneInIndex.this, menuButton, pageType);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragTuneInSearch fragment = new FragTuneInSearch();
                FragmentNavigator.replaceFragment(FragTuneInIndex.this, fragment, true);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("LPMSObnoRio", "load more...");
                // Setting the flag makes fetchPage request nextPageUrl and makes updateList append
                // rather than replace.
                loadingMore = true;
                fetchPage();
            }
        });
    }

    @Override
    protected void findViews() {
        recyclerView = (LPRecyclerView) rootView.findViewById(ViewIds.tuneInList);
        menuButton = (ImageView) rootView.findViewById(ViewIds.menuButton);
        searchButton = (ImageView) rootView.findViewById(ViewIds.searchButton);
        backButton = (ImageView) rootView.findViewById(ViewIds.backButton);
        shortcutButton = (ImageView) rootView.findViewById(ViewIds.shortcutButton);
        messageText = (TextView) rootView.findViewById(ViewIds.titleText);
        // dataProvider holds the rows, and the wrapper adds a header slot above them for the
        // SettingView. Change notifications go to the wrapper.
        dataProvider = new TuneInAdapter(new FragmentViewFactory(this));
        adapter = new HeaderWrapperAdapter(dataProvider);
        setRetryView((TextView) rootView.findViewById(ViewIds.retryText));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list reloads only through loadData, notifications or load-more, never by a pull
        // gesture.
        recyclerView.setPullRefreshEnabled(false);
        // Toolbar visibility is decided once here from isConfigured. A later setPageType does not
        // change it.
        if (isConfigured) {
            menuButton.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            shortcutButton.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.GONE);
            return;
        }
        menuButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        shortcutButton.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(title);
    }

    @Override
    public void onNotification(LPMSNotification notification) {
        // This refetches on "newTuneIn" notifications of type 6 (FragTuneInWeb sends these after
        // refreshing the source), or on any "newTuneIn" notification while favorites are shown.
        // The refetch loads the page itself and drops a pending load-more.
        if (notification != null && "newTuneIn".equals(notification.getSource()) && (6 == notification.getType() || this.pageType == PageType.FAVORITE)) {
            loadingMore = false;
            requestCount++;
            // The current pageKey is refetched without clearing the rows or showing the loading
            // indicator, so old rows stay until the answer replaces them.
            fetchPage();
        }
    }

    @Override
    public void updateMediaInfo(LPNotification notification) {
        // A queue change matters only while the current source is newTuneIn (compared ignoring
        // case). Source and metadata changes always rebind every row on the main thread.
        if (notification.getType() == LPNotificationType.CURRENT_QUEUE_CHANGED) {
            if ("newTuneIn".equalsIgnoreCase(AppContext.currentSource)) {
                UiUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        } else if (notification.getType() == LPNotificationType.TRACK_SOURCE_CHANGED || notification.getType() == LPNotificationType.META_DATA_CHANGED) {
            UiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
