/*
 * Runs TIDAL searches from a text box and shows either the saved search history or paged results.
 * Typing updates a trimmed keyword and switches between the history list and the hint and empty
 * views. The IME search action or a change of result type calls performSearch, which sends a
 * 50-item request through TidalManager.search. onSearchResult reads the total and next offset from
 * the first list's TidalHeader, then replaces the results or, while loading more, appends to them.
 * pageIndex counts requests in flight, so a result that arrives after a newer search was started
 * triggers a fresh request instead of being shown.
 */
package com.zentalia.lpmstidalui.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmdpkit.observer.LPDeviceMediaInfoObservable;
import com.zentalia.lpmdpkit.observer.LPNotification;
import com.zentalia.lpmdpkit.observer.LPNotificationType;
import com.zentalia.lpmsrecyclerview.LPRecyclerView;
import com.zentalia.lpmstidal.TidalManager;
import com.zentalia.lpmstidal.bean.TidalHeader;
import com.zentalia.utils.UiUtils;
import com.zentalia.view.LPMSSearchHistoryFootView;
import com.zentalia.view.LPMSSearchHistoryHeaderView;

import java.util.List;

import wrapper.HeaderWrapperAdapter;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import app.locale2.CryptoUtils;

import core.AppContext;

import app.ui.nav.FragmentNavigator;

import app.fragment.views.PageViewFactory;
import app.adapter3.TidalListAdapter;
import listener.PlaylistLoadCallback;
import com.zentalia.lpmstidalui.utils.SearchHistory;

public class FragTidalSearch extends FragTidalBase implements LPDeviceMediaInfoObservable {

    private View searchButton;
    private EditText searchInput;
    private View clearButton;

    private View hintContainer;
    private RadioGroup typeGroup;
    private RadioButton topRadio;
    private RadioButton artistRadio;
    private RadioButton trackRadio;
    private RadioButton albumRadio;
    private RadioButton playlistRadio;

    private LPRecyclerView historyList;
    private HeaderWrapperAdapter historyAdapter;
    private TidalListAdapter historyWrapper;
    private HeaderWrapperAdapter resultAdapter;
    private TidalListAdapter resultWrapper;
    private LPRecyclerView resultList;
    private View emptyView;
    private View historyFootView;

    /**
     * One of Top, Artists, Tracks, Albums or Playlists, set from the checked radio button and
     * passed unchanged to TidalManager.search.
     */
    private String searchType;
    /**
     * Text from the box after trimming, so input made only of spaces becomes empty and counts as
     * no keyword.
     */
    private String keyword;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while a load-more request is pending. In that state requestSearch asks from nextOffset,
     * and onSearchResult appends instead of replacing.
     */
    private boolean loadingMore;
    /**
     * Total reported by the last TidalHeader whose getTotalTracks was numeric; a non-numeric value
     * leaves it unchanged.
     */
    private int totalCount;
    /**
     * Incremented by each performSearch and each load-more, and reset to 0 once a result is shown.
     * A value above 1 when a result arrives means a newer request was started.
     */
    private int pageIndex;
    /**
     * Offset taken from the last header and used as the start of the next page.
     */
    private int nextOffset;

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragTidalSearch;
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    protected void setListeners() {
        searchButton.setOnClickListener(v -> {
            UiUtils.hideKeyboard(getActivity());
            FragmentNavigator.popBackStack(FragTidalSearch.this);
        });
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                // The second check catches text that is only spaces; it gets a toast instead of a
                // request.
                if(TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())){
                    CryptoUtils.showLongToast(getContext(), AppContext.getString(StringIds.emptyKeyword));
                }else {
                    performSearch();
                }
                // Returning true consumes the search action in both branches; other actions fall
                // through to default handling.
                return true;
            }
            return false;
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The argument means hide, so the clear button is gone whenever the box is empty.
                setClearVisible(s.length() == 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                FragTidalSearch.this.onSearchTextChanged(s.toString());
            }
        });
        // Example: with totalCount 120 and nextOffset 100, one more page is fetched from offset
        // 100. Once nextOffset reaches 120, the footer is completed and load more is switched off
        // without a request.
        this.resultList.setOnLoadMoreListener(() -> {
            Log.i("LPMSTidalUI", "onLoadMore...");
            loadingMore = true;
            if(nextOffset >= totalCount){
                loadingMore = false;
                resultList.refreshComplete(resultWrapper.getItemCount());
                resultList.setLoadMoreEnabled(false);
                return;
            }
            pageIndex += 1;
            requestSearch();
        });
        // Changing type drops the old results, disables load more and reattaches the list with a
        // new layout manager. It then searches again with the current keyword; performSearch does
        // nothing if the box is empty.
        this.typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            Log.e("LPMSTidalUI", "onCheckedChanged...");
            setSearchType(checkedId);
            resultList.setLoadMoreEnabled(false);
            resultWrapper.setDataList(null);
            resultAdapter.notifyDataSetChanged();
            resultList.setLayoutManager(new LinearLayoutManager(getContext()));
            resultList.setAdapter(resultAdapter);
            performSearch();
        });
        this.clearButton.setOnClickListener(v -> {
            searchInput.setText("");
        });
        // The history footer clears all saved searches and then redraws the body.
        this.historyFootView.setOnClickListener(v -> {
            SearchHistory.clearSearchHistory();
            refreshHistoryList();
        });
        // Both lists share one listener, which only hides the keyboard when the user starts
        // dragging.
        this.resultList.setLScrollListener(scrollListener);
        this.historyList.setLScrollListener(scrollListener);
    }

    private final LPRecyclerView.ScrollListener scrollListener = new LPRecyclerView.ScrollListener() {
        @Override
        public void onScrolled(int dx, int dy) {

        }

        @Override
        public void onRefresh() {

        }

        @Override
        public void onScrollStateChanged(int newState) {
            if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                UiUtils.hideKeyboard(getActivity());
            }
        }

        @Override
        public void onScrollEnd() {

        }
    };

    @Override
    protected void findViews() {
        this.searchButton = rootView.findViewById(ViewIds.back);
        this.searchInput = rootView.findViewById(ViewIds.searchInput);
        this.searchInput.setHint(AppContext.getString(StringIds.searchHint));
        this.clearButton = rootView.findViewById(ViewIds.searchClear);

        this.hintContainer = rootView.findViewById(ViewIds.searchHintContainer);
        this.typeGroup = rootView.findViewById(ViewIds.searchTypeGroup);
        this.topRadio = rootView.findViewById(ViewIds.searchTypeTop);
        this.artistRadio = rootView.findViewById(ViewIds.searchTypeArtists);
        this.trackRadio = rootView.findViewById(ViewIds.searchTypeTracks);
        this.albumRadio = rootView.findViewById(ViewIds.searchTypeAlbums);
        this.playlistRadio = rootView.findViewById(ViewIds.searchTypePlaylists);
        this.emptyView = rootView.findViewById(ViewIds.searchEmptyView);
        this.resultList = rootView.findViewById(ViewIds.resultList);
        this.historyList = rootView.findViewById(ViewIds.historyList);

        this.topRadio.setText(AppContext.getString(StringIds.top));
        this.artistRadio.setText(AppContext.getString(StringIds.artists));
        this.trackRadio.setText(AppContext.getString(StringIds.tracks));
        this.albumRadio.setText(AppContext.getString(StringIds.albums));
        this.playlistRadio.setText(AppContext.getString(StringIds.playlists));

        ((TextView)rootView.findViewById(ViewIds.searchTipTitle)).setText(AppContext.getString(StringIds.searchTipTitle));
        ((TextView)rootView.findViewById(ViewIds.searchTipMessage)).setText(AppContext.getString(StringIds.searchTipMessage));

        TextView tipsText = rootView.findViewById(ViewIds.tips);
        setRetryView(tipsText);

        // Top is offered only when the manager enables it (the speaker's TIDAL service is 2.2.1 or
        // later, TidalHelper.fetchTidalUserInfo), otherwise Artists is the default. The type is set
        // directly as well as through the radio group.
        if(TidalManager.getInstance().isStreamingRestricted()){
            setSearchType(topRadio.getId());
            typeGroup.check(topRadio.getId());
        }else {
            this.topRadio.setVisibility(View.GONE);

            setSearchType(artistRadio.getId());
            typeGroup.check(artistRadio.getId());
        }

        // Results and history each get their own TidalListAdapter wrapped in a
        // HeaderWrapperAdapter. The history list also gets a header view and a footer view whose
        // click clears the history.
        resultWrapper = new TidalListAdapter(new PageViewFactory(this), true);
        resultAdapter = new HeaderWrapperAdapter(resultWrapper);
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        resultList.setAdapter(resultAdapter);
        resultList.setPullRefreshEnabled(false);

        historyList.setLayoutManager(new LinearLayoutManager(getContext()));
        historyWrapper = new TidalListAdapter(new PageViewFactory(this),true);
        historyAdapter = new HeaderWrapperAdapter(historyWrapper);
        historyList.setAdapter(historyAdapter);
        historyAdapter.addHeader(new LPMSSearchHistoryHeaderView(AppContext.context));
        historyFootView = new LPMSSearchHistoryFootView(AppContext.context);
        historyAdapter.addFooter((LPMSSearchHistoryFootView) historyFootView);
        historyList.setPullRefreshEnabled(false);

        // SearchHistory receives this fragment before the first refresh reads its lists.
        SearchHistory.init(this);
        refreshHistoryList();
    }

    /**
     * Chooses what the body shows, posted to the main thread. With a keyword, history is hidden,
     * the hint container is shown and the empty view follows whether any results exist. With no
     * keyword, a non-null history list, even an empty one, is shown; null shows the hint and empty
     * views instead.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void refreshHistoryList() {
        handler.post(() -> {
            if (!TextUtils.isEmpty(keyword)) {
                if(resultWrapper.getItemCount() > 0){
                    emptyView.setVisibility(View.GONE);
                }else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                hintContainer.setVisibility(View.VISIBLE);
                historyList.setVisibility(View.GONE);
                return;
            }
            // Clears any retry or no-results message left from an earlier search.
            showRetryView(false, "");
            List<LPPlayMusicList> searchHistoryLists = SearchHistory.getSearchHistoryLists();
            if(searchHistoryLists != null){
                hintContainer.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                historyList.setVisibility(View.VISIBLE);
                historyWrapper.setDataList(searchHistoryLists);
                historyAdapter.notifyDataSetChanged();
            }else {
                hintContainer.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                historyList.setVisibility(View.GONE);
            }
        });
    }

    private void setClearVisible(boolean hide){
        clearButton.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * An id that matches none of the radios leaves searchType unchanged.
     */
    private void setSearchType(int checkId){
        if(checkId == topRadio.getId()){
            this.searchType = "Top";
        }else if(checkId == artistRadio.getId()){
            this.searchType = "Artists";
        }else if(checkId == trackRadio.getId()){
            this.searchType = "Tracks";
        }else if(checkId == albumRadio.getId()){
            this.searchType = "Albums";
        }else if(checkId == playlistRadio.getId()){
            this.searchType = "Playlists";
        }
        Log.e("LPMSTidalUI", "current type = " + searchType);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void onSearchTextChanged(String text){
        // Only non-empty text is trimmed, so null or empty text passes through, and both read as
        // no keyword below.
        keyword = !TextUtils.isEmpty(text) ? text.trim() : text;
        // The body is re-chosen on every edit, so results give way to history as soon as the box
        // is emptied.
        refreshHistoryList();
        if(TextUtils.isEmpty(keyword)){
            // Empty search box: clear the result list so it reloads when searching again
            resultList.setAdapter(resultAdapter);
            resultWrapper.setDataList(null);
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns early without a keyword. pageIndex is incremented rather than set, so a second call
     * before the first result arrives leaves it at 2, which onSearchResult treats as superseded.
     */
    private void performSearch(){
        if(TextUtils.isEmpty(keyword)){
            return;
        }
        resultList.requestLayout();
        UiUtils.hideKeyboard(getActivity());
        showRetryView(false, "");
        historyList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        pageIndex += 1;
        showLoading();
        // A new search always starts from offset 0, even if a load-more was pending.
        loadingMore = false;
        requestSearch();
    }

    private void requestSearch(){
        // Page size is fixed at 50, and the offset is nextOffset only for load more. Errors are
        // printed and passed on as a null result, which ends loading and shows the no-results
        // message if the list is empty.
        TidalManager.getInstance().search(keyword, searchType, loadingMore ? nextOffset : 0, 50, new PlaylistLoadCallback(){
            @Override
            public void onLoaded(List<LPPlayMusicList> playLists) {
                onSearchResult(playLists);
            }
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                onSearchResult(null);
            }
        });
    }

    private void onSearchResult(List<LPPlayMusicList> playLists){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Another search was started while this one was running: search once more
                if(pageIndex > 1){
                    // Example: two quick searches raise pageIndex to 2. The first result resets it
                    // to 1 and sends a new request from offset 0. The next result then sees 1 and
                    // is shown, resetting it to 0.
                    pageIndex = 1;
                    loadingMore = false;
                    requestSearch();
                    return;
                }
                pageIndex = 0;
                hideLoading();
                // The item count passed here is taken before the new data is applied.
                resultList.refreshComplete(resultWrapper.getItemCount());

                // Paging data comes only from a TidalHeader on the first list. When there is none,
                // totalCount, nextOffset and the load-more state keep their previous values.
                if (playLists != null && !playLists.isEmpty() && playLists.get(0) != null && playLists.get(0).getHeader() instanceof TidalHeader) {
                    TidalHeader tidalHeader = (TidalHeader) playLists.get(0).getHeader();
                    if (CryptoUtils.isNumeric(tidalHeader.getTotalTracks())) {
                        totalCount = Integer.parseInt(tidalHeader.getTotalTracks());
                    }
                    nextOffset = tidalHeader.getNextPageOffset();
                    // Example: a total of 120 with next offset 50 keeps load more on; a total of
                    // 40 with offset 40 turns it off.
                    resultList.setLoadMoreEnabled(totalCount > nextOffset);
                }
                // A load-more result is appended and may mark the end of the list; any other
                // result replaces the list.
                if(loadingMore){
                    resultWrapper.appendList(playLists);
                    loadingMore = false;
                    if (nextOffset >= totalCount) {
                        resultList.setNoMore(true);
                    }
                }else {
                    resultWrapper.setDataList(playLists);
                }
                resultAdapter.notifyDataSetChanged();
                // Shows the no-results message whenever the list ends up empty, including after an
                // error.
                showRetryView(resultWrapper.getItemCount() == 0, AppContext.getString(StringIds.noResults));
            }
        });
    }

    @Override
    public void updateMediaInfo(LPNotification notification) {
        // Transport and queue changes redraw the results only while the current source is Tidal. A
        // track source change redraws them whatever the source is. Each redraw is posted to the
        // main handler.
        if(notification.getType() == LPNotificationType.TRANSPORT_STATE_CHANGED){
            if("Tidal".equalsIgnoreCase(AppContext.currentSource)){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        resultAdapter.notifyDataSetChanged();
                    }
                });
            }
        }else if(notification.getType() == LPNotificationType.CURRENT_QUEUE_CHANGED){
            if("Tidal".equalsIgnoreCase(AppContext.currentSource)){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        resultAdapter.notifyDataSetChanged();
                    }
                });
            }
        } else if (notification.getType() == LPNotificationType.TRACK_SOURCE_CHANGED) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    resultAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void loadData() {
        // Focuses the box and asks for the soft keyboard only when there is an activity and its
        // input method manager reports itself active.
        searchInput.requestFocus();
        if(getActivity() != null){
            Object imm = getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm instanceof InputMethodManager){
                InputMethodManager methodManager = (InputMethodManager) imm;
                if(methodManager.isActive()){
                    methodManager.showSoftInput(searchInput, 0);
                }
            }
        }
    }
}
