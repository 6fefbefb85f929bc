/*
 * Detail page for one browse item, set through setPlayItem before the view is built: findViews
 * fills the header card, loadData fetches the item's contents through BelreNoManager, and
 * loadListener funnels each result into updateList, which fills the adapter and the empty state on
 * the main thread. Further pages are fetched when the list scrolls to its end, using the next-page
 * token the previous page's header returned. The first page is kept in playList and its first
 * item's error report in errorReport; the menu handlers read both to play the list, hand it to the
 * player manager or show the report instead.
 */
package com.zentalia.lpmsamazonmusicui.page;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayHeader;
import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayItem;
import com.zentalia.linkplayamazonmusicsdk.model.ErrorReportData;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmdpkit.observer.LPDeviceMediaInfoObservable;
import com.zentalia.lpmdpkit.observer.LPNotification;
import com.zentalia.lpmdpkit.observer.LPNotificationType;
import com.zentalia.lpmsrecyclerview.LPRecyclerView;
import com.zentalia.utils.UiUtils;
import com.zentalia.widget.CustomDetailView;

import java.util.ArrayList;
import java.util.List;

import adapter.DetailAdapter;

import belreno.AmazonItemUtils;

import amazon.music.BelreNoManager;

import listener.PlaylistCallback;
import listener.MusicListCallback;

import listener.OnLoadMoreListener;

import app.ui.nav.FragmentNavigator;

import org.json.JSONException;
import org.json.JSONObject;

import app.locale2.JsonUtils;
import app.locale2.DebugLog;

import core.AppContext;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.StringIds;
import resources.ViewIds;

import app.factory.ViewHolderFactory;

import wrapper.HeaderWrapperAdapter;

public class FragAMDetail extends FragAMBase implements LPDeviceMediaInfoObservable {

    private LPRecyclerView recyclerView;
    private DetailAdapter adapter;
    private HeaderWrapperAdapter adapterWrapper;
    private CustomDetailView detailView;
    private String title;

    /**
     * Only ever set to true, by onLoadMore; once set, results are appended rather than replacing
     * the list, and loadDetail always fetches by URL.
     */
    private boolean loadingMore;
    /**
     * Token from the last page's header; loadDetail appends it to the detail URL.
     */
    private String nextPage;
    private AmazonPlayItem playItem;
    /**
     * Error report of the first item on the first page; while set, the menu actions show it
     * instead of acting.
     */
    private ErrorReportData errorReport;
    /**
     * The first page's list; its header and first items feed the menu actions.
     */
    private LPPlayMusicList playList;
    /**
     * Mirrors whether the empty/retry view is currently shown, so updateList can tell if a message
     * is already up.
     */
    private boolean emptyFlag;

    @Override
    protected void loadData() {
        showLoading();
        // The empty token makes the first request use the bare detail URL.
        loadDetail("");
    }

    private void loadDetail(String nextPage) {
        if (playItem != null) {
            // A local node is served from data the item already carries (search URL, parse label,
            // stored result) and only on the first load; later pages always go through
            // getBrowseData.
            if (!loadingMore && playItem.isLocalNode()) {
                BelreNoManager.getInstance().deliverParsedData(playItem.getCurrentSearchUrl(), playItem.getParseLab(), playItem.getNowResult(),loadListener);
            } else {
                // Example: on the first load nextPage is "", so the URL is just currentUrl +
                // detailPath; a later page adds the token the previous header returned.
                String detailUrl = playItem.getCurrentUrl() + playItem.getDetailPath() + nextPage;
                BelreNoManager.getInstance().getBrowseData(detailUrl, playItem.getParseLab(), loadListener);
            }
        } else {
            // With no item there is nothing to fetch; updateList(null) still clears loading and
            // shows the empty state.
            updateList(null);
        }
    }

    /**
     * Every callback ends loading: failure and success go through updateList, onError and
     * onNeedBuy end it themselves.
     */
    MusicListCallback loadListener = new MusicListCallback() {
        @Override
        public void onFailure(Exception ex) {
            ex.printStackTrace();
            updateList(null);
        }

        @Override
        public void onSuccess(LPPlayMusicList list) {
            updateList(list);
        }

        @Override
        public void onNeedBuy(String errorInfo) {

            DebugLog.logError("LPMSBelreNoUI", "onNeedBuy = " + errorInfo);
            recyclerView.refreshComplete(adapter.getItemCount());

            hideLoading();
            try {
                JSONObject jo = new JSONObject(errorInfo);
                if (jo.has("generalErrorReports")) {
                    JSONObject joReports = jo.getJSONObject("generalErrorReports");
                    if (joReports.has("upsell_banner")) {
                        String data = joReports.getString("upsell_banner");
                        Log.e("LPMSBelreNoUI", "upsell_banner = " + data);
                        ErrorReportData reportData = JsonUtils.fromJson(data, ErrorReportData.class);
                        if (reportData != null) {
                            // Only the first option's URI is opened; a report with no options
                            // opens nothing, but the page still closes below.
                            if (reportData.getOptions() != null && !reportData.getOptions().isEmpty()) {
                                Log.e("LPMSBelreNoUI", "00000000000");
                                if(AppContext.PlayerManager != null){
                                    AppContext.PlayerManager.onOpenBuyLink();
                                }
                                Uri uri = Uri.parse(reportData.getOptions().get(0).getUri());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs whether or not a link was opened or the JSON could be parsed, so the page
            // always leaves after a purchase prompt.
            FragmentNavigator.popBackStack(FragAMDetail.this);

        }

        @Override
        public void onError(int errorCode) {
            UiUtils.runOnMainThread(() -> {
                recyclerView.refreshComplete(adapter.getItemCount());
                hideLoading();
                // Example: 401 shows the sign-in prompt; any other code, such as 500, shows the
                // server error text.
                int msg = errorCode == 401 ? StringIds.sign_in_prompt : StringIds.server_error;
                setEmptyState(true, AppContext.getString(msg));
            });

        }

    };

    private void updateList(LPPlayMusicList list) {
        UiUtils.runOnMainThread(() -> {

            // Passing the current row count lets the list end its refresh or load-more indicator
            // whatever the result.
            recyclerView.refreshComplete(adapter.getItemCount());
            hideLoading();
            if (list != null) {
                AmazonPlayHeader header = (AmazonPlayHeader) list.getHeader();
                // Ties the header to the item this page shows.
                header.setFatherPlayItem(playItem);
                ErrorReportData reportData = header.getErrorReportData();
                if (reportData != null) {
                    AmazonItemUtils.showErrorReport(getActivity(), reportData);
                    // A header-level error hides the rows behind its explanation; the check below
                    // keeps that text because emptyFlag is now true.
                    setEmptyState(true, reportData.getExplanation());
                } else {
                    setEmptyState(false, "");

                    List<LPPlayItem> dataList = list.getList();
                    if (dataList != null && !dataList.isEmpty()) {
                        // Appending keeps the first page's playList and errorReport, so both
                        // always describe the first page only.
                        if (loadingMore) {
                            adapter.addItems(dataList);

                        } else {
                            AmazonPlayItem firstItem = (AmazonPlayItem) dataList.get(0);
                            errorReport = firstItem.getErrorReportData();
                            playList = list;
                            adapter.setMusicList(list, "list");
                        }

                        adapter.notifyDataSetChanged();
                        // Each page's header supplies the token for the next one, which onLoadMore
                        // passes back to loadDetail.
                        nextPage = header.getNextPage();
                        // 无加载更多则隐藏RecyclerView的加载更多控件
                        recyclerView.setLoadMoreEnabled(!TextUtils.isEmpty(nextPage));

                    }
                }
            }
            if (adapter.getItemCount() <= 0) {
                // With no rows, for example after a null result or a header error on the first
                // load, the menu has nothing to act on.
                detailView.hideMenu();
            }
            // This runs for every result, including null, but an empty state that is already
            // shown over an empty list keeps its text.
            boolean isEmpty = adapter.getItemCount() == 0;
            // Example: after a successful page with rows, isEmpty is false and the retry view is
            // hidden; after a null first result with emptyFlag still false, the empty view appears
            // with the loading text.
            if (!(isEmpty && emptyFlag)) {
                setEmptyState(isEmpty, AppContext.getString(StringIds.loading));
            }
        });

    }

    @Override
    protected void setListeners() {
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The flag must be set before loadDetail so it takes the URL path and updateList
                // appends.
                loadingMore = true;
                loadDetail(nextPage);
            }
        });

        detailView.setOnMenuItemClickListener(new CustomDetailView.MenuItemClickListener() {
            @Override
            public void onMenuOneClick() {
                // Menu one builds a single-item list for this page; buildPlayList may return null
                // when the header carries an error, and that null is still passed on.
                if (!showErrorReport()) {
                    LPPlayMusicList buiList = buildPlayList();
                    if (AppContext.PlayerManager != null) {
                        AppContext.PlayerManager.handleMenuOne(FragAMDetail.this, buiList);
                    }
                }
            }

            @Override
            public void onMenuTwoClick() {
                if (!showErrorReport()) {
                    if (AppContext.PlayerManager != null) {
                        AppContext.PlayerManager.handleMenuTwo(getActivity(), playList);
                    }
                }
            }

            @Override
            public void onMenuThreeClick() {
                //noop
            }

            @Override
            public void onMenuFourClick() {
                //noop
            }

            @Override
            public void onMenuShuffleClick() {
                //noop
            }

            @Override
            public void onMenuPlayClick() {

                // A null list means the header's error report was just shown, so nothing is
                // played.
                LPPlayMusicList buiList = buildPlayList();
                if (buiList != null) {
                    AmazonPlayItem firstItem = null;
                    AmazonPlayItem secondItem = null;

                    if (playList != null && playList.getList() != null) {
                        List<LPPlayItem> nlist = playList.getList();
                        firstItem = nlist.isEmpty() ? null : (AmazonPlayItem) nlist.get(0);
                        // secondItem stays null when the first page has one row.
                        secondItem = playList.getList().size() > 1 ? (AmazonPlayItem) playList.getList().get(1) : null;
                    }
                    int explicitState = AmazonItemUtils.getExplicitSetting();
                    // Only the first track's flag is checked; any nonzero explicit setting blocks
                    // it with an alert.
                    if (firstItem.isExplicit() && explicitState != 0) {
                        String title = AppContext.getString(StringIds.dialog_title);
                        String note = AppContext.getString(StringIds.dialog_note_not_allow_content);
                        String positive = AppContext.getString(StringIds.positive_text);
                        UiUtils.showAlertDialog(getActivity(), title, note, "", positive, null);
                        return;
                    } else {
                        if (!showErrorReport()) {
                            showLoading();
                            // firstItem is reassigned above, so the callback needs an effectively
                            // final copy.
                            AmazonPlayItem finalFirstItem = firstItem;
                            BelreNoManager.getInstance().prepareFastPlay(buiList, firstItem, secondItem, new PlaylistCallback() {
                                @Override
                                public void onPlaylistReady(LPPlayMusicList musicList) {
                                    // 播放第一首
                                    if (AppContext.PlayerManager != null) {
                                        hideLoading();
                                        DebugLog.logDebug("LPMSBelreNoUI", "play = " + JsonUtils.toJson5(musicList));
                                        // Playback starts at the first track, or at "" when there
                                        // is none.
                                        String trackId = finalFirstItem != null ? finalFirstItem.getTrackId() : "";
                                        AppContext.PlayerManager.playMusicList(FragAMDetail.this.getActivity(), musicList, trackId);
                                    }
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onMenuSetMomentClick() {
                AmazonPlayItem item = null;
                AmazonPlayHeader header = null;
                if (playList != null && playList.getList() != null) {
                    header = (AmazonPlayHeader) playList.getHeader();
                    List<LPPlayItem> list = playList.getList();
                    // Set-moment uses the first row of the first page, or does nothing when the
                    // page is empty.
                    item = list.isEmpty() ? null : (AmazonPlayItem) list.get(0);
                }
                if (item != null) {
                    int explicitState = AmazonItemUtils.getExplicitSetting();
                    if (item.isExplicit() && explicitState != 0) {
                        String title = AppContext.getString(StringIds.dialog_title);
                        String note = AppContext.getString(StringIds.dialog_note_not_allow_content);
                        String positive = AppContext.getString(StringIds.positive_text);
                        UiUtils.showAlertDialog(getActivity(), title, note, "", positive, null);
                        return;
                    } else {
                        if (!showErrorReport()) {
                            // After the page-level report, the row's own report is checked as
                            // well.
                            if (item.getErrorReportData() != null) {
                                AmazonItemUtils.showErrorReport(getActivity(), item.getErrorReportData());
                            } else {
                                AmazonPlayHeader finalHeader = header;
                                AmazonPlayItem finalItemPlay = item;
                                // The third argument is true unless vendorApp is set.
                                LPPlayMusicList buiList = BelreNoManager.getInstance().buildPlayList(finalHeader, finalItemPlay, AppContext.vendorApp ? false : true);
                                AppContext.PlayerManager.setMoment(FragAMDetail.this, buiList);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Rows are refreshed through the wrapper, which the RecyclerView uses, and on the main thread
     * because views are touched.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void updateMediaInfo(LPNotification notification) {
        if (notification.getType() == LPNotificationType.CURRENT_QUEUE_CHANGED) {
            // A queue change only matters while the current source is "Prime".
            if ("Prime".equalsIgnoreCase(AppContext.currentSource)) {
                UiUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        adapterWrapper.notifyDataSetChanged();
                    }
                });

            }
        } else if (notification.getType() == LPNotificationType.TRACK_SOURCE_CHANGED || notification.getType() == LPNotificationType.META_DATA_CHANGED) {
            UiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Source or metadata changes can switch the Prime source on or off, so menu
                    // two's enabled state is read again.
                    detailView.setMenuTwoEnable(AppContext.PlayerManager.isSourceEnabled("Prime"));
                    adapterWrapper.notifyDataSetChanged();
                }
            });
        }
    }


    private LPPlayMusicList buildPlayList() {
        if (playList != null) {
            if (playList.getHeader() != null && playList.getHeader() instanceof AmazonPlayHeader) {
                AmazonPlayHeader header = (AmazonPlayHeader) playList.getHeader();
                // A header error is shown here and the null return tells callers to stop.
                if (header.getErrorReportData() != null) {
                    AmazonItemUtils.showErrorReport(getActivity(), header.getErrorReportData());
                    return null;
                }
            }
            if (playList != null) {
                LPPlayMusicList list = new LPPlayMusicList();
                if (playList.getHeader() instanceof AmazonPlayHeader) {
                    // Parsing the header's JSON yields a new header, so setting the title, image
                    // and type below leaves the loaded list's header unchanged.
                    String json = JsonUtils.toJson5(playList.getHeader());
                    AmazonPlayHeader phead = JsonUtils.fromJson(json, AmazonPlayHeader.class);
                    if (playItem != null && phead != null) {
                        phead.setHeadTitle(playItem.getTrackName());
                        phead.setImageUrl(playItem.getTrackImage());
                        phead.setHeadType(playItem.getItemType());
                    }
                    list.setHeader(phead);
                }
                // The result holds one item, the page's own playItem rather than its tracks.
                list.setIndex(1);
                List<LPPlayItem> items = new ArrayList<>();
                items.add(this.playItem);
                list.setList(items);
                list.setAccount(BelreNoManager.getInstance().getAccount());
                return list;
            }
        }
        return null;
    }

    /**
     * Returns true when it showed the first-page report, so callers skip their action.
     */
    private boolean showErrorReport() {
        if (errorReport != null) {
            AmazonItemUtils.showErrorReport(getActivity(), errorReport);
            return true;
        }
        return false;
    }


    @Override
    protected int getLayoutId() {
        return LayoutIds.frag_as_detail;
    }

    @Override
    protected void findViews() {
        detailView = rootView.findViewById(ViewIds.feature_middle);
        recyclerView = detailView.getRecyclerView();

        setRetryView(detailView.getEmptyView());

        // The inner adapter takes the data and the wrapper adds the header; the RecyclerView is
        // given the wrapper.
        adapter = new DetailAdapter(new ViewHolderFactory(this));
        adapterWrapper = new HeaderWrapperAdapter(adapter);
        recyclerView.setAdapter(adapterWrapper);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Load more stays off until a page reports a next-page token; pull-to-refresh is never
        // enabled.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);

        detailView.setMenuOneImage(DrawableIds.lpm_amazon_menu_detail_one);
        detailView.setMenuOneVisible(!AppContext.hideMenuOne);
        detailView.setMenuTwoImage(DrawableIds.lpm_amazon_menu_detail_two);

        detailView.setMenuTwoVisible(BelreNoManager.getInstance().isAutoPlayEnabled());
        detailView.setMenuTwoEnable(AppContext.PlayerManager.isSourceEnabled("Prime"));
        FragmentActivity activity = getActivity();
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).setSupportActionBar(detailView.getToolbar());
            this.setHasOptionsMenu(true);

            // The toolbar is pushed below the status bar unless keepViewPadding is set;
            // onViewCreated clears the root padding under the same condition.
            if (!AppContext.keepViewPadding) {
                ViewGroup.LayoutParams lp = detailView.getToolbar().getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).setMargins(0, UiUtils.getStatusBarHeight(), 0, 0);
                    detailView.getToolbar().requestLayout();
                }
            }

            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (null != actionBar) {
                actionBar.setHomeAsUpIndicator(DrawableIds.icons_arrow_back);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        detailView.setTitle(title);


        if (playItem != null) {
            String subTitle = playItem.getSubTitle();
            // The subtitle falls back to the artist; if both are empty the subtitle is not made
            // visible.
            if (TextUtils.isEmpty(subTitle)) {
                subTitle = playItem.getTrackArtist();
            }
            if (!TextUtils.isEmpty(subTitle)) {
                detailView.setSubTitleVisible(true);
                detailView.setSubTitle(subTitle);
            }
            detailView.setCover(playItem.getTrackImage());
        }


    }

    public void setPlayItem(AmazonPlayItem playItem) {
        if (playItem != null) {
            // A null item leaves the previous title in place.
            this.title = playItem.getTrackName();
        }
        // The item is rebuilt from its JSON form instead of keeping the caller's reference.
        this.playItem = JsonUtils.fromJson(JsonUtils.toJson5(playItem), AmazonPlayItem.class);
    }

    private void setEmptyState(boolean isEmpty, String msg) {
        // The flag is recorded before the view changes so updateList sees the shown state.
        emptyFlag = isEmpty;
        showRetryView(isEmpty, msg);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            FragmentNavigator.popBackStack(this);
        }
        // Returns true for every item, so no menu item reaches other handlers.
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!AppContext.keepViewPadding) {
            view.setPadding(0, 0, 0, 0);
        }
    }
}
