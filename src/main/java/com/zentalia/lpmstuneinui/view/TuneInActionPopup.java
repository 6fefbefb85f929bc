/*
 * Full-screen bottom popup of actions for a single TuneIn item, taken from the first entry of a
 * play list. It offers like and follow toggles plus buttons that open detail or play-list pages
 * through the player manager. The static show builds the popup, and the constructor does all the
 * work: it configures the window, finds the views, wires clicks, binds data and shows itself
 * anchored to the fragment's view. Binding may fetch the item's profile URL to get fresh follow
 * actions before the follow button is drawn. Follow and unfollow keep the popup open until the
 * favorite request answers. Every other click closes it at once through a main-thread handler
 * post.
 */
package com.zentalia.lpmstuneinui.view;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.image.ImageLoader;
import app.locale2.CryptoUtils;
import app.locale2.JsonUtils;
import app.ui.nav.LoadingPopupWindow;

import resources.AmazonStringIds;
import resources.DrawableIds;
import resources.FragmentLayoutIds;
import resources.OtaCallback;
import resources.StringIds;
import resources.ViewIds;

import com.zentalia.linkplaytuneinsdk.TuneInManager;
import com.zentalia.linkplaytuneinsdk.bean.TuneInPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.observer.LPMSNotification;
import com.zentalia.observer.NotificationCenter;
import com.zentalia.utils.UiUtils;

import app.callbacks2.MusicListCallback;
import app.callbacks2.StartStopCallback;

import java.util.List;

import tunein.TuneInActions;
import core.AppContext;
import core.MusicServiceCallback;

public class TuneInActionPopup extends LoadingPopupWindow implements View.OnClickListener {
    private View mContentView;
    private ImageView mCoverImage;
    private TextView mTitleView;
    private TextView mArtistView;
    private View mTopRow;
    private TextView mLikeButton;
    private TextView mStatusView;
    private View mFollowDivider;
    private TextView mFollowButton;
    private View mSecondaryRow;
    private TextView mShareButton;
    private TextView mRemoveButton;
    private TextView mDetailButton;

    private Fragment mFragment;
    private LPPlayMusicList mPlayList;
    /**
     * Set only when the list's first entry is a TuneInPlayItem; otherwise it stays null and the
     * track getters return empty strings.
     */
    private TuneInPlayItem mPlayItem;
    /**
     * Boxed and null until the task posted by refreshLikeState runs, which happens only when a
     * player manager exists.
     */
    private Boolean mLiked;
    /**
     * Null until refreshFollowState finds a follow action. onClick compares it with Boolean.TRUE,
     * so null is handled as not following.
     */
    private Boolean mFollowing;
    /**
     * Main-looper handler, used only by dismissSafely.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private TuneInActionPopup(Fragment fragment, LPPlayMusicList playList) {
        super(AppContext.context);
        // A null or detached fragment returns before any setup, leaving the popup unconfigured and
        // never shown; show has already filtered out null.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        mFragment = fragment;
        mPlayList = playList;
        // Each check guards the next call; for example, an empty list stops before get(0) is
        // reached.
        if (mPlayList != null
                && mPlayList.getList() != null
                && !mPlayList.getList().isEmpty()
                && mPlayList.getList().get(0) != null
                && mPlayList.getList().get(0) instanceof TuneInPlayItem) {
            mPlayItem = (TuneInPlayItem) mPlayList.getList().get(0);
        }
        mContentView = LayoutInflater.
                from(AppContext.context)
                .inflate(FragmentLayoutIds.ACTION_POPUP, null);
        setContentView(mContentView);
        // The window fills the screen, draws without clipping and takes focus, and it sets no
        // background drawable of its own.
        setBackgroundDrawable(null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setClippingEnabled(false);
        setOutsideTouchable(false);
        setFocusable(true);
        setAnimationStyle(OtaCallback.POPUP_ANIM_STYLE);
        // initViews must come first because the listeners and the data binding both use the found
        // views; showing comes last, so the window appears already filled.
        initViews();
        bindClickListeners();
        bindData();
        showAtLocation(fragment.getView(), Gravity.BOTTOM, 0, 0);
    }


    /**
     * 刷新关注状态
     */
    private void refreshFollowState() {
        // Runs only when a player manager exists. The UI work is posted to the main thread because
        // this is also called from network callbacks.
        if (AppContext.PlayerManager != null) {
            UiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // With no follow action, the follow button, its divider and the status text
                    // are all hidden.
                    if (mPlayItem == null
                            || mPlayItem.getActions() == null
                            || mPlayItem.getActions().getFollow() == null) {
                        mFollowButton.setVisibility(View.GONE);
                        mFollowDivider.setVisibility(View.GONE);
                        mStatusView.setVisibility(View.GONE);
                        return;
                    }
                    mFollowing = mPlayItem.getActions().getFollow().isFollowing();
                    // Following shows the checked icon and FOLLOWING. Otherwise only the text
                    // changes to FOLLOW_ACTION and the icon is left as it is.
                    if (mFollowing) {
                        mFollowButton.setCompoundDrawablesWithIntrinsicBounds(AppContext.resources.getDrawable(DrawableIds.CHECKED_ICON), null,
                                null, null);
                        mFollowButton.setText(AppContext.getString(StringIds.FOLLOWING));
                        return;
                    }
                    mFollowButton.setText(AppContext.getString(StringIds.FOLLOW_ACTION));
                }
            });

        }
    }

    /**
     * 冒泡
     *
     * @param fragment
     * @param mPlayList
     */
    public static void show(Fragment fragment, LPPlayMusicList mPlayList) {
        // The instance is not returned; once the constructor has shown it, it is driven only by
        // its own clicks and callbacks.
        if (fragment == null) return;
        new TuneInActionPopup(fragment, mPlayList);
    }


    @Override
    protected View getHostView() {
        // Null when the constructor returned early for a missing or detached fragment.
        return mContentView;
    }

    private boolean isEditable() {
        // The top row holding the like button is shown only for a list whose header type equals 4,
        // and only while the player manager reports a login.
        return mPlayList != null
                && mPlayList.getHeader() != null
                && 4 == mPlayList.getHeader().getHeadType()
                && AppContext.PlayerManager != null
                && AppContext.PlayerManager.isLoggedIn();
    }

    private String getTrackId() {
        return mPlayItem != null ? mPlayItem.getTrackId() : "";
    }

    private String getTrackImageUrl() {
        return mPlayItem != null ? mPlayItem.getTrackImage() : "";
    }

    /**
     * Passing true selects the artist and false selects the track name; both give an empty string
     * when there is no item.
     */
    private String getTrackText(boolean artist) {
        return mPlayItem != null ? (artist ? mPlayItem.getTrackArtist() : mPlayItem.getTrackName()) : "";
    }

    private void initViews() {
        mCoverImage = (ImageView) mContentView.findViewById(ViewIds.COVER_IMAGE);
        mTitleView = (TextView) mContentView.findViewById(ViewIds.TITLE);
        mArtistView = (TextView) mContentView.findViewById(ViewIds.ARTIST);

        mTopRow = mContentView.findViewById(ViewIds.TOP_ROW);
        mLikeButton = (TextView) mContentView.findViewById(ViewIds.LIKE_BUTTON);
        mStatusView = (TextView) mContentView.findViewById(ViewIds.STATUS_VIEW);

        mFollowDivider = mContentView.findViewById(ViewIds.FOLLOW_DIVIDER);
        mFollowButton = (TextView) mContentView.findViewById(ViewIds.FOLLOW_BUTTON);

        mSecondaryRow = mContentView.findViewById(ViewIds.SECONDARY_ROW);
        mShareButton = (TextView) mContentView.findViewById(ViewIds.SHARE_BUTTON);

        mRemoveButton = (TextView) mContentView.findViewById(ViewIds.REMOVE_BUTTON);
        mDetailButton = (TextView) mContentView.findViewById(ViewIds.DETAIL_BUTTON);

        // When TuneInActions.initialized is true, the remove button and the secondary row are
        // hidden.
        mRemoveButton.setVisibility(TuneInActions.initialized ? View.GONE : View.VISIBLE);
        mSecondaryRow.setVisibility(TuneInActions.initialized ? View.GONE : View.VISIBLE);
        // Custom-URL items get no follow button. refreshFollowState can hide the button later but
        // never makes it visible again.
        mFollowButton.setVisibility(mPlayItem != null && mPlayItem.isCustomUrl() ? View.GONE : View.VISIBLE);
        mFollowButton.setText(AppContext.getString(StringIds.FOLLOW));
        mRemoveButton.setText(AppContext.getString(StringIds.REMOVE));
        mDetailButton.setText(AppContext.getString(StringIds.DETAIL));
    }

    private void bindData() {
        ImageLoader.loadImage(mCoverImage, getTrackImageUrl(), AmazonStringIds.PLACEHOLDER_IMAGE);
        mTitleView.setText(getTrackText(false));
        mArtistView.setText(getTrackText(true));
        mTopRow.setVisibility(isEditable() ? View.VISIBLE : View.GONE);
        refreshLikeState();
        // Without a profile action, the follow state is drawn from the actions already on the
        // item.
        if (mPlayItem == null
                || mPlayItem.getActions() == null
                || mPlayItem.getActions().getProfile() == null) {
            refreshFollowState();
            return;
        }
        showLoading();
        TuneInManager.getInstance().getDataByUrl(mPlayItem.getActions().getProfile().getUrl(), new MusicListCallback() {
            @Override
            public void onResult(List<LPPlayMusicList> musicList) {
                dismissLoading();
                // The item's actions are replaced only by those of the first item of the first
                // returned list. Any other shape keeps the old actions, and the follow button is
                // refreshed either way.
                if (musicList != null
                        && !musicList.isEmpty()
                        && musicList.get(0) != null
                        && musicList.get(0).getList() != null
                        && !musicList.get(0).getList().isEmpty()
                        && musicList.get(0).getList().get(0) instanceof TuneInPlayItem
                        && ((TuneInPlayItem) musicList.get(0).getList().get(0)).getActions() != null) {
                    mPlayItem.setActions(((TuneInPlayItem) musicList.get(0).getList().get(0)).getActions());
                }
                refreshFollowState();
            }

            @Override
            public void onError(Exception ex) {
                dismissLoading();
                refreshFollowState();
            }
        });
    }

    private void refreshLikeState() {
        if (AppContext.PlayerManager != null) {
            UiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Asks the player manager whether the whole list is liked. A liked list gets
                    // the checked icon and LIKED; otherwise the layout's default is kept.
                    mLiked = AppContext.PlayerManager.isLiked(mPlayList);
                    if (mLiked) {
                        mLikeButton.setCompoundDrawablesWithIntrinsicBounds(AppContext.resources.getDrawable(DrawableIds.CHECKED_ICON), null,
                                null, null);
                        mLikeButton.setText(AppContext.getString(StringIds.LIKED));
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.LIKE_BUTTON) {
            if (AppContext.PlayerManager != null) {
                // Toggles from the cached mLiked; the button is not redrawn because the popup
                // closes right after.
                if (mLiked) {
                    AppContext.PlayerManager.unlike(mPlayList);
                } else {
                    AppContext.PlayerManager.like(mPlayList);
                }
            }
        } else if (id == ViewIds.FOLLOW_BUTTON) {
            showLoading();
            // In both favorite requests, onStart is handled as success and onComplete as failure;
            // both hide loading and close the popup.
            if (Boolean.TRUE.equals(mFollowing)) {
                TuneInManager.getInstance().removeFavorite(mPlayItem.getTrackId(), new StartStopCallback() {
                    @Override
                    public void onStart() {
                        dismissLoading();
                        MusicServiceCallback manager = AppContext.PlayerManager;
                        if (manager != null) {
                            // A successful unfollow tells the player manager with state "0", shows
                            // a toast, and dispatches a newTuneIn notification of type 5 carrying
                            // the item serialized by toJson5.
                            manager.sendFavoriteMessage(TuneInManager.getInstance().buildFavoriteStateMessage(mPlayItem.getTrackId(), "0"));
                        }
                        CryptoUtils.showLongToast(AppContext.context, AppContext.getString(StringIds.UNFOLLOW_SUCCESS));
                        NotificationCenter.getInstance().dispatch(LPMSNotification.builder().name("newTuneIn").type(5).content(JsonUtils.toJson5(mPlayItem)).build());
                        dismissSafely();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                        CryptoUtils.showLongToast(AppContext.context, AppContext.getString(StringIds.UNFOLLOW_FAILED));
                        dismissSafely();
                    }
                });
            } else {
                TuneInManager.getInstance().addFavorite(mPlayItem.getTrackId(), new StartStopCallback() {
                    @Override
                    public void onStart() {
                        dismissLoading();
                        MusicServiceCallback manager = AppContext.PlayerManager;
                        if (manager != null) {
                            // A successful follow sends state "1" and a newTuneIn notification of
                            // type 4 with the same serialized item.
                            manager.sendFavoriteMessage(TuneInManager.getInstance().buildFavoriteStateMessage(mPlayItem.getTrackId(), "1"));
                        }
                        CryptoUtils.showLongToast(AppContext.context, AppContext.getString(StringIds.FOLLOW_SUCCESS));
                        NotificationCenter.getInstance().dispatch(LPMSNotification.builder().name("newTuneIn").type(4).content(JsonUtils.toJson5(mPlayItem)).build());
                        dismissSafely();
                    }

                    @Override
                    public void onComplete() {
                        CryptoUtils.showLongToast(AppContext.context, AppContext.getString(StringIds.FOLLOW_FAILED));
                        dismissLoading();
                        dismissSafely();
                    }
                });
            }
            // the popup is dismissed by the callbacks once the request finishes
            return;
        } else if (id == ViewIds.SHARE_BUTTON) {
            // The share button id opens the detail page for the list and track id through the
            // player manager.
            MusicServiceCallback manager = AppContext.PlayerManager;
            if (manager != null) {
                manager.openDetail(mFragment.getActivity(), mPlayList, getTrackId());
            }
        } else if (id == ViewIds.REMOVE_BUTTON) {
            MusicServiceCallback manager = AppContext.PlayerManager;
            if (manager != null) {
                // The remove button id opens the play list through the player manager.
                manager.openPlayList(mFragment, mPlayList);
            }
        }
        // Like, share, remove, detail and any unmatched id all fall through to this line and close
        // the popup.
        dismissSafely();
    }

    private void dismissSafely() {
        // Posting defers the dismiss to a later main-thread message, so it runs after the current
        // click or callback returns, even when a callback arrives off the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    private void bindClickListeners() {
        mLikeButton.setOnClickListener(this);
        mFollowButton.setOnClickListener(this);
        mShareButton.setOnClickListener(this);
        mRemoveButton.setOnClickListener(this);
        // The detail button has no branch of its own in onClick, so tapping it only closes the
        // popup.
        mDetailButton.setOnClickListener(this);
    }

}
