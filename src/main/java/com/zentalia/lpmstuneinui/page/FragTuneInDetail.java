/*
 * Shows the detail page for one TuneIn item: a header card with image, name, follow state,
 * location, description, follow and play buttons, and a list of related contents below it. Loading
 * happens in two stages. First loadDetail fetches the item for tuneInId and passes the first
 * result to bindHeader, which fills the card. bindHeader then requests the pivot contents URL, and
 * showContents puts that result into the list. Data callbacks can arrive off the UI thread, so
 * each UI step is posted to mainHandler. The play icon follows AppContext.currentTrackId and
 * playerState, and it is recomputed whenever contents load or a media notification arrives.
 */
package com.zentalia.lpmstuneinui.page;

import app.image.ImageLoader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.TuneInAdapter;
import app.callbacks2.MusicListCallback;
import app.callbacks2.StartStopCallback;
import app.locale2.CryptoUtils;
import app.locale2.DebugLog;
import app.locale2.JsonUtils;
import app.ui.nav.FragmentNavigator;
import app.viewfactory.FragmentViewFactory;

import tuneinres.AmazonStringIds;
import tuneinres.DrawableIds;
import tuneinres.FragmentLayoutIds;
import tuneinres.StringIds;
import tuneinres.ViewIds;

import com.zentalia.linkplaytuneinsdk.TuneInManager;
import com.zentalia.linkplaytuneinsdk.bean.TuneInHeader;
import com.zentalia.linkplaytuneinsdk.bean.TuneInItemBean;
import com.zentalia.linkplaytuneinsdk.bean.TuneInPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmdpkit.observer.LPDeviceMediaInfoObservable;
import com.zentalia.lpmdpkit.observer.LPNotification;
import com.zentalia.lpmdpkit.observer.LPNotificationType;
import com.zentalia.lpmsrecyclerview.LPRecyclerView;
import com.zentalia.lpmstuneinui.view.DetailHeadView;
import com.zentalia.lpmstuneinui.view.MoreTextView;
import com.zentalia.observer.LPMSNotification;
import com.zentalia.observer.NotificationCenter;
import com.zentalia.utils.UiUtils;

import java.util.List;

import wrapper.HeaderWrapperAdapter;

import tunein.TuneInUtils;

import core.AppContext;
import core.MusicServiceCallback;

public class FragTuneInDetail extends FragTuneInBase implements LPDeviceMediaInfoObservable {

    /**
     * Holds the content rows; headerAdapter wraps it so headView can sit above them in
     * recyclerView.
     */
    private TuneInAdapter adapter;
    private HeaderWrapperAdapter headerAdapter;
    private LPRecyclerView recyclerView;

    private ImageView progressView;
    private ImageView backButton;

    /**
     * Passed to getDataByUrl by loadDetail, so it must be set through setTuneInId before loadData
     * runs; otherwise the empty default is sent.
     */
    private String tuneInId = "";

    private DetailHeadView headView;
    private ImageView followIcon;

    private ImageView trackImage;
    private TextView trackName;
    private TextView followText;

    private LinearLayout locationLayout;
    private TextView locationText;
    private MoreTextView descriptionText;

    private RelativeLayout followButton;
    private ImageView playButton;
    private RelativeLayout expandToggle;
    private LinearLayout expandLayout;
    private LinearLayout moreLayout;

    private ImageView expandIcon;
    private TextView expandLabel;

    /**
     * First item of the detail response, set in bindHeader. The follow and play handlers and
     * onNotification read its track id, so it stays null until a detail load succeeds.
     */
    private TuneInPlayItem currentItem;

    /**
     * expanded tracks whether expandLayout is shown. following comes from the follow action of the
     * last detail load; it picks the follow icon and decides whether a click unfollows or follows.
     * playingThisTrack is set by updatePlayIcon when a listed item matches the current track.
     */
    private boolean expanded;
    private boolean following;
    private boolean playingThisTrack;

    /**
     * Bound to the main looper so that TuneInManager callbacks can post UI work back to the UI
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Resets the header list to just headView and requests the detail for tuneInId. A non-empty
     * result goes to bindHeader on the main thread. An empty, null or failed result goes straight
     * to showContents(null), which ends loading and leaves the list to the retry check.
     */
    private void loadDetail() {
        UiUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Clearing before adding keeps headView from being registered twice when
                // loadDetail runs again from onNotification.
                headerAdapter.clearHeaders();
                headerAdapter.addHeader(headView);
                TuneInManager.getInstance().getDataByUrl(tuneInId, new MusicListCallback() {
                    @Override
                    public void onResult(final List<LPPlayMusicList> list) {
                        if (list != null && !list.isEmpty()) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    bindHeader(list.get(0));
                                }
                            });
                        } else {
                            showContents(null);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        showContents(null);
                    }
                });
            }
        });
    }

    /**
     * Fetches the related contents for the pivot URL given by bindHeader and passes the result,
     * null or not, to showContents; errors are printed and treated as no data.
     */
    private void loadContents(String url) {
        TuneInManager.getInstance().getDataByUrl(url, new MusicListCallback() {
            @Override
            public void onResult(final List<LPPlayMusicList> list) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showContents(list);
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                showContents(null);
            }
        });
    }

    /**
     * Applies a contents result to the list, always on the main thread through mainHandler, so
     * callers on any thread may use it. The loading indicators are hidden first. The first list's
     * TuneInHeader then decides the layout: its isMixedView flag goes to the adapter, and a layout
     * of "Prompt" removes and hides the header card. The comparison ignores case, so "prompt" also
     * matches. Null or empty data, or a missing header, keeps the card and uses a plain view.
     */
    private void showContents(final List<LPPlayMusicList> data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                UiUtils.hideLoading(getActivity());
                hideLoading();
                recyclerView.refreshComplete(adapter.getItemCount());
                boolean isMixedView = false;
                boolean promptView = false;
                if (data != null && !data.isEmpty() && data.get(0) != null
                        && data.get(0).getHeader() != null) {
                    TuneInHeader header = (TuneInHeader) data.get(0).getHeader();
                    isMixedView = header.isMixedView();
                    promptView = "Prompt".equalsIgnoreCase(header.getLayout());
                }
                if (promptView) {
                    headView.setVisibility(View.GONE);
                    headerAdapter.clearHeaders();
                } else {
                    headerAdapter.clearHeaders();
                    headerAdapter.addHeader(headView);
                    headView.setVisibility(View.VISIBLE);
                }
                adapter.setData(data, isMixedView);
                headerAdapter.notifyDataSetChanged();
                // The play icon depends on the adapter's data, so it is recomputed after setData.
                updatePlayIcon();
                // The first argument is true only when the adapter holds no items, for example
                // after a failed load.
                showRetryView(adapter.getItemCount() == 0, "");
            }
        });
    }

    /**
     * Fills the header card from the detail response and starts loading the related contents. A
     * null list, a missing header or a missing first item falls back to showContents(null) without
     * binding anything.
     */
    private void bindHeader(LPPlayMusicList musicList) {
        DebugLog.logDebug("LPMSObnoRio", "head data = " + JsonUtils.toJson5(musicList));
        if (musicList == null || musicList.getHeader() == null || musicList.getList() == null || musicList.getList().isEmpty() || musicList.getList().get(0) == null) {
            showContents(null);
            return;
        }
        final TuneInHeader headBean = (TuneInHeader) musicList.getHeader();
        // Contents are requested before the card is filled in; they arrive later through
        // loadContents and showContents.
        loadContents(headBean.getPivotsContentsUrl());

        // Only the first item of the detail list describes the page; any later items are not read
        // here.
        currentItem = (TuneInPlayItem) musicList.getList().get(0);
        final TuneInItemBean.ActionsBean actionsBean = currentItem.getActions();
        ImageLoader.loadImage(trackImage, currentItem.getTrackImage(), AmazonStringIds.defaultTrackImage);

        trackName.setText(currentItem.getTrackName());
        // Without a follow action, following keeps its previous value and the follow text is
        // blanked.
        if (actionsBean != null && actionsBean.getFollow() != null) {
            following = actionsBean.getFollow().isFollowing();
            followText.setText(actionsBean.getFollow().getFollowText());
        } else {
            followText.setText("");
        }
        updateFollowIcon();

        // The location row is hidden when the name is empty; otherwise only its text is set.
        if (TextUtils.isEmpty(currentItem.getLocationName())) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationText.setText(currentItem.getLocationName());
        }

        // Visibility is set in both branches, so a reload that brings a description shows the text
        // again.
        if (TextUtils.isEmpty(currentItem.getDescription())) {
            descriptionText.setVisibility(View.GONE);
        } else {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(currentItem.getDescription());
        }

        // Reads following and currentItem at click time, so it uses the state from the latest
        // bind. A loading dialog with a 10000 ms limit is shown before TuneInManager is called.
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.showLoading(getActivity(), 10000L);
                if (following) {
                    // Unfollow path. onStart shows the unfollow success toast, sends a favorite
                    // state "0" message through PlayerManager when one is present, and dispatches
                    // a type 5 "newTuneIn" notification carrying currentItem. onComplete shows the
                    // unfollow failure toast and hides the loading dialog.
                    TuneInManager.getInstance().removeFavorite(currentItem.getTrackId(), new StartStopCallback() {
                        @Override
                        public void onStart() {
                            CryptoUtils.showLongToast(AppContext.context, AppContext.getString(StringIds.unfollowSuccess));
                            MusicServiceCallback musicServiceCallback = AppContext.PlayerManager;
                            if (musicServiceCallback != null) {
                                musicServiceCallback.send(TuneInManager.getInstance().buildFavoriteStateMessage(currentItem.getTrackId(), "0"));
                            }
                            NotificationCenter.getInstance().dispatch(LPMSNotification.builder().source("newTuneIn").type(5).payload(JsonUtils.toJson5(currentItem)).build());
                        }

                        @Override
                        public void onComplete() {
                            CryptoUtils.showLongToast(AppContext.context, AppContext.getString(StringIds.unfollowFailed));
                            UiUtils.hideLoading(getActivity());
                        }
                    });
                } else {
                    // Follow path, with the same shape as unfollow but using state "1",
                    // notification type 4 and the follow strings.
                    TuneInManager.getInstance().addFavorite(currentItem.getTrackId(), new StartStopCallback() {
                        @Override
                        public void onStart() {
                            CryptoUtils.showLongToast(AppContext.context, AppContext.getString(StringIds.followSuccess));
                            MusicServiceCallback musicServiceCallback = AppContext.PlayerManager;
                            if (musicServiceCallback != null) {
                                musicServiceCallback.send(TuneInManager.getInstance().buildFavoriteStateMessage(currentItem.getTrackId(), "1"));
                            }
                            NotificationCenter.getInstance().dispatch(LPMSNotification.builder().source("newTuneIn").type(4).payload(JsonUtils.toJson5(currentItem)).build());
                        }

                        @Override
                        public void onComplete() {
                            CryptoUtils.showLongToast(AppContext.context, AppContext.getString(StringIds.followFailed));
                            UiUtils.hideLoading(getActivity());
                        }
                    });
                }
            }
        });

        // When this page's track is already current, play is sent again with a null list and an
        // empty id, except while the player is TRANSITIONING. Otherwise a play list is built and
        // started.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playingThisTrack) {
                    if (!"TRANSITIONING".equalsIgnoreCase(AppContext.playerState)) {
                        AppContext.PlayerManager.play(getActivity(), null, "");
                    }
                } else {
                    // Prefers the adapter's first item and second header, falling back to
                    // currentItem and headBean when the adapter has none. The track id to start
                    // follows the same choice.
                    final TuneInPlayItem playItem = adapter.getFirstItem();
                    TuneInHeader pivotInfo = adapter.getHeader2();
                    LPPlayMusicList playMusicList = TuneInUtils.buildPlayList("", playItem == null ? currentItem : playItem, pivotInfo == null ? headBean : pivotInfo);
                    MusicServiceCallback playerManager = AppContext.PlayerManager;
                    if (playerManager != null) {
                        // Nothing plays when PlayerManager is null or AppContext.playBlocked is
                        // set.
                        if (!AppContext.playBlocked) {
                            playerManager.play(getActivity(), playMusicList, playItem == null ? currentItem.getTrackId() : playItem.getTrackId());
                        }
                    }
                }
            }
        });
        expandToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpanded();
            }
        });
    }

    /**
     * Flips expanded and updates expandLayout, the label and the icon together so the three stay
     * in step. The label names what the next click does; when collapsed it reads showMore.
     */
    private void toggleExpanded() {
        if (expanded) {
            expanded = false;
            expandLayout.setVisibility(View.GONE);
            expandLabel.setText(AppContext.getString(StringIds.showMore));
            expandIcon.setImageResource(DrawableIds.collapsedIcon);
        } else {
            expanded = true;
            expandLayout.setVisibility(View.VISIBLE);
            expandLabel.setText(AppContext.getString(StringIds.showLess));
            expandIcon.setImageResource(DrawableIds.expandedIcon);
        }
    }

    /**
     * Shows the icon for following as last read by bindHeader.
     */
    private void updateFollowIcon() {
        if (following) {
            followIcon.setImageResource(DrawableIds.followedIcon);
        } else {
            followIcon.setImageResource(DrawableIds.unfollowedIcon);
        }
    }

    /**
     * Recomputes the play button on the main thread. It starts with playingThisTrack false and no
     * background. It then looks in every loaded list for an item whose track id equals
     * AppContext.currentTrackId, ignoring case. On a match the icon follows playerState: PLAYING
     * shows pause, TRANSITIONING shows the loading GIF on a transition background, and anything
     * else shows play. No match, an empty currentTrackId or no data leaves the play icon.
     */
    private void updatePlayIcon() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<LPPlayMusicList> list;
                playingThisTrack = false;
                // Clearing the background first drops the transition background left over from an
                // earlier TRANSITIONING state.
                playButton.setBackground(null);
                list = adapter.getData();
                if (list != null && !list.isEmpty()) {
                    for (LPPlayMusicList musicList : list) {
                        if (musicList != null && musicList.getList() != null && !musicList.getList().isEmpty() && !TextUtils.isEmpty(AppContext.currentTrackId)) {
                            for (LPPlayItem item : musicList.getList()) {
                                if (AppContext.currentTrackId.equalsIgnoreCase(item.getTrackId())) {
                                    playingThisTrack = true;
                                    if ("PLAYING".equalsIgnoreCase(AppContext.playerState)) {
                                        playButton.setImageResource(AmazonStringIds.pauseIcon);
                                    } else if ("TRANSITIONING".equalsIgnoreCase(AppContext.playerState)) {
                                        ImageLoader.loadGif(playButton, AmazonStringIds.loadingGif, -1, -1);
                                        playButton.setBackgroundResource(AmazonStringIds.transitionBackground);
                                    } else {
                                        playButton.setImageResource(AmazonStringIds.playIcon);
                                    }
                                    // Stops scanning this list only; the remaining lists are still
                                    // checked.
                                    break;
                                }
                            }
                        }
                    }
                }
                if (!playingThisTrack) {
                    playButton.setImageResource(AmazonStringIds.playIcon);
                }
            }
        });
    }


    /**
     * Shows the page's loading state, then starts the two-stage load through loadDetail.
     */
    @Override
    protected void loadData() {
        showLoading();
        loadDetail();
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigator.popBackStack(FragTuneInDetail.this);
            }
        });
    }

    /**
     * Sets up the list and the header card. headView is created here, added once and kept hidden
     * while the progress view shows, until showContents decides whether to display it. The card's
     * widgets are looked up in headView, not rootView, because the card is created separately as
     * an adapter header.
     */
    @Override
    protected void findViews() {
        recyclerView = rootView.findViewById(ViewIds.recyclerView);
        progressView = rootView.findViewById(ViewIds.progressView);
        backButton = rootView.findViewById(ViewIds.backButton);
        setRetryView((TextView) rootView.findViewById(ViewIds.retryView));
        adapter = new TuneInAdapter(new FragmentViewFactory(this));
        headerAdapter = new HeaderWrapperAdapter(adapter);
        recyclerView.setAdapter(headerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Paging and pull-to-refresh are off, so the page reloads only through loadDetail.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        headView = new DetailHeadView(getActivity());
        headerAdapter.addHeader(headView);

        followIcon = headView.findViewById(ViewIds.followIcon);

        TextView followLabel = headView.findViewById(ViewIds.followLabel);
        followLabel.setText(AppContext.getString(StringIds.follow));
        trackImage = headView.findViewById(ViewIds.trackImage);
        trackName = headView.findViewById(ViewIds.trackName);
        followText = headView.findViewById(ViewIds.followText);

        locationLayout = headView.findViewById(ViewIds.locationLayout);
        locationText = headView.findViewById(ViewIds.locationText);
        descriptionText = headView.findViewById(ViewIds.descriptionText);

        followButton = headView.findViewById(ViewIds.followButton);
        playButton = headView.findViewById(ViewIds.playButton);
        expandToggle = headView.findViewById(ViewIds.expandToggle);
        expandLayout = headView.findViewById(ViewIds.expandLayout);
        moreLayout = headView.findViewById(ViewIds.moreLayout);

        expandIcon = headView.findViewById(ViewIds.expandIcon);
        expandLabel = headView.findViewById(ViewIds.expandLabel);
        expandLabel.setText(AppContext.getString(StringIds.showMore));

        headView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Must be called before the fragment loads its data, because loadDetail reads tuneInId.
     */
    public void setTuneInId(String tuneInId) {
        this.tuneInId = tuneInId;
    }

    @Override
    protected int getLayoutId() {
        return FragmentLayoutIds.tuneInDetail;
    }

    /**
     * Reloads the page for "newTuneIn" notifications of type 6. It also reloads for any
     * notification whose payload parses to an item with currentItem's track id, such as the type 4
     * and 5 follow notifications built from currentItem. Other sources are ignored.
     */
    @Override
    public void onNotification(LPMSNotification notification) {
        if (notification != null && "newTuneIn".equals(notification.getSource())) {
            TuneInPlayItem item = JsonUtils.fromJson(notification.getPayload(), TuneInPlayItem.class);
            if (notification.getType() == 6 || (item != null && currentItem != null && TextUtils.equals(item.getTrackId(), currentItem.getTrackId()))) {
                loadDetail();
            }
        }
    }

    /**
     * Refreshes the list rows on queue changes only while AppContext.currentSource is "newTuneIn",
     * and on track source or metadata changes regardless of source. The play icon is recomputed
     * for every notification type.
     */
    @Override
    public void updateMediaInfo(LPNotification notification) {
        if (notification.getType() == LPNotificationType.CURRENT_QUEUE_CHANGED) {
            if ("newTuneIn".equalsIgnoreCase(AppContext.currentSource)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        headerAdapter.notifyDataSetChanged();
                    }
                });
            }
        } else if (notification.getType() == LPNotificationType.TRACK_SOURCE_CHANGED || notification.getType() == LPNotificationType.META_DATA_CHANGED) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    headerAdapter.notifyDataSetChanged();
                }
            });
        }
        updatePlayIcon();
    }
}
