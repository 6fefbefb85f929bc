/*
 * Lists ElmeTec content in one of three modes, chosen by which setter ran before the views were
 * built. A given playlist is shown as it is; a play item has its channels loaded, with its
 * favorite IDs fetched first when it is a favorites item; with neither, the manager preloads
 * everything for the top page. findViews derives the layout type, layout manager and title from
 * the same mode. Every load ends in showResults, which updates the list on the main thread and
 * shows the retry view when it is empty.
 */
package com.zentalia.lpmscalmradioui.page;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.nav.FragmentNavigator;
import callback2.IdListCallback;
import callback2.PlayListCallback;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmdpkit.observer.LPDeviceMediaInfoObservable;
import com.zentalia.lpmdpkit.observer.LPNotification;
import com.zentalia.lpmdpkit.observer.LPNotificationType;
import com.zentalia.lpmscalmradio.ElmeTecManager;
import com.zentalia.lpmscalmradio.bean.ElmeTecHeader;
import com.zentalia.lpmscalmradio.bean.ElmeTecPlayItem;
import com.zentalia.lpmscalmradioui.R;
import com.zentalia.lpmsrecyclerview.LPRecyclerView;
import com.zentalia.observer.LPMSNotification;
import com.zentalia.utils.UiUtils;
import model.MusicListModel;
import bridge.FragmentBridge;
import wrapper.HeaderWrapperAdapter;
import core.AppContext;
import core.MusicServiceCallback;

import java.util.ArrayList;
import java.util.List;

public class FragElmeTecIndex extends FragElmeTecBase implements LPDeviceMediaInfoObservable {
    private LPRecyclerView recyclerView;
    private View backView;
    private View settingsView;
    private MusicListModel listModel;
    private HeaderWrapperAdapter adapter;
    /**
     * Read once in findViews, so setSettingsVisible must be called before the views are built.
     */
    private boolean settingsVisible;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private LPPlayMusicList playlist;
    private ElmeTecPlayItem playItem;
    /**
     * Shared callback for channel and preload requests; an error shows an empty result, which in
     * turn shows the retry view.
     */
    PlayListCallback loadCallback = new PlayListCallback() {
        @Override
        public void onResult(List<LPPlayMusicList> searchResult) {
            showResults(searchResult);
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            showResults(null);
        }
    };

    private VideoStateReceiver stateReceiver;

    /**
     * Redraws the list when the video state action arrives; it is registered in findViews and
     * unregistered in onDestroy.
     */
    private class VideoStateReceiver extends BroadcastReceiver {
        @Override
        @SuppressLint("NotifyDataSetChanged")
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zentalia.lpmscalmradioui.VideoStateChangeNotify".equals(action)) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Playlist and play-item pages use a two-column grid, and the top page uses a single-column
     * list.
     */
    private RecyclerView.LayoutManager createLayoutManager() {
        if (playlist != null || playItem != null) {
            return new GridLayoutManager(getContext(), 2);
        }
        return new LinearLayoutManager(getContext());
    }

    private void loadContent() {
        if (playlist != null) {
            List<LPPlayMusicList> playMusicListList = new ArrayList<>();
            playMusicListList.add(playlist);
            // A given playlist needs no request and is shown as the only result.
            showResults(playMusicListList);
        } else if (playItem != null) {
            if (playItem.isFavoriteItem()) {
                // A favorites item first fetches the favorite IDs, stores them as the item's
                // channels and then loads those channels; an empty or null ID list is routed to
                // onError, which shows an empty result.
                ElmeTecManager.getInstance().loadFavorites(new IdListCallback() {
                    @Override
                    public void onResult(List<Integer> idList) {
                        if (idList != null && !idList.isEmpty()) {
                            playItem.setChannels(idList);
                            ElmeTecManager.getInstance().loadChannels(playItem, false, loadCallback);
                        } else {
                            onError(new Exception("null favorites"));
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        showResults(null);
                    }
                });
            } else {
                ElmeTecManager.getInstance().loadChannels(playItem, false, loadCallback);
            }
        } else {
            // Needs AppContext.playerManager to be set, because its context is passed on.
            ElmeTecManager.getInstance().preloadAll(AppContext.playerManager.getContext(), loadCallback);
        }
    }

    /**
     * Title priority is the playlist header title, then the play item's name, then the fixed "Calm
     * Radio" label; a playlist without a header falls through to the next case.
     */
    private String resolveTitle() {
        if (playlist != null && playlist.getHeader() != null) {
            return playlist.getHeader().getHeadTitle();
        } else if (playItem != null) {
            return playItem.getTrackName();
        }
        return "Calm Radio";
    }

    private String resolveLayoutType() {
        // A playlist whose header is not a ElmeTecHeader falls through. With no play item set,
        // that gives "Reveal".
        if (playlist != null && playlist.getHeader() instanceof ElmeTecHeader) {
            return ((ElmeTecHeader) playlist.getHeader()).getLayoutType();
        } else if (playItem != null) {
            return "Channel";
        }
        return "Reveal";
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showResults(List<LPPlayMusicList> results) {
        handler.post(() -> {
            UiUtils.hideLoading(getActivity());
            recyclerView.refreshComplete(listModel.getItemCount());
            hideLoading();
            listModel.setData(results);
            adapter.notifyDataSetChanged();
            // When the model reports no items, the retry view is shown with the resource_null
            // text; otherwise it is hidden.
            boolean allowRetry = listModel.getItemCount() == 0;
            String retryTips = AppContext.getString(R.string.resource_null);
            showRetryView(allowRetry, retryTips);
        });
    }

    @Override
    protected void loadData() {
        // Before each load the retry view is hidden and the loading indicator shown; showResults
        // later hides both indicators.
        showRetryView(false, "");
        showLoading();
        loadContent();
    }

    @Override
    protected void setListeners() {
        backView.setOnClickListener(v -> {
            // On the top page, with useServiceCallback and a player manager, back returns to the
            // source through the manager; every other case pops this fragment.
            if (AppContext.useServiceCallback && playlist == null && playItem == null) {
                MusicServiceCallback callback = AppContext.playerManager;
                if (callback != null) {
                    callback.backToSource(this);
                    return;
                }
            }
            FragmentNavigator.popBackStack(this);
        });
        settingsView.setOnClickListener(v -> FragmentNavigator.replaceFragment(this, new FragElmeTecSetting(), true));
    }

    @Override
    protected void findViews() {
        recyclerView = rootView.findViewById(R.id.calm_radio_recycler_frag_calm_radio_index);
        TextView titleView = rootView.findViewById(R.id.calm_radio_home_title);
        backView = rootView.findViewById(R.id.calm_radio_back);
        settingsView = rootView.findViewById(R.id.calm_radio_home_settings);
        settingsView.setVisibility(settingsVisible ? View.VISIBLE : View.GONE);

        TextView emptyView = rootView.findViewById(R.id.emptyView);
        setRetryView(emptyView);
        // The list model's layout type comes from resolveLayoutType, so the playlist or play item
        // must be set before this runs.
        listModel = new MusicListModel(new FragmentBridge(this), resolveLayoutType());
        adapter = new HeaderWrapperAdapter(listModel);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setArrowImageView(R.mipmap.icon_quality_performance_arrow);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        titleView.setText(resolveTitle());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zentalia.lpmscalmradioui.VideoStateChangeNotify");
        // Registered with LocalBroadcastManager, so only broadcasts sent within the app through
        // that manager reach it.
        intentFilter.setPriority(Integer.MAX_VALUE);
        stateReceiver = new VideoStateReceiver();
        LocalBroadcastManager.getInstance(AppContext.context).registerReceiver(stateReceiver, intentFilter);
    }

    public void setPlayItem(ElmeTecPlayItem playItem) {
        this.playItem = playItem;
    }

    public void setPlaylist(LPPlayMusicList playlist) {
        this.playlist = playlist;
    }

    public void setSettingsVisible(boolean visible) {
        this.settingsVisible = visible;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calm_radio_index;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in findViews.
        LocalBroadcastManager.getInstance(AppContext.context).unregisterReceiver(stateReceiver);
    }

    @Override
    public void onNotification(LPMSNotification notification) {
        if (notification == null || !"ElmeTec".equals(notification.getSource())) {
            return;
        }
        // Only a favorites item reloads on an ElmeTec notification, since favorite changes alter
        // its channel list; other pages ignore it.
        if (playItem != null && playItem.isFavoriteItem()) {
            loadContent();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void updateMediaInfo(LPNotification notification) {
        // Track source and queue changes redraw the list on the main thread; other media updates
        // are ignored.
        if (notification.getType() == LPNotificationType.TRACK_SOURCE_CHANGED
                || notification.getType() == LPNotificationType.CURRENT_QUEUE_CHANGED) {
            handler.post(() -> adapter.notifyDataSetChanged());
        }
    }
}
