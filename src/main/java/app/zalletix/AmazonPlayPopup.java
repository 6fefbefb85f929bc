/*
 * Shows a full-screen popup, anchored at the bottom of the screen, with actions for the first item
 * of a music list: like or unlike, play now, add to queue, open two related pages, or show more.
 * The private constructor does all the setup and shows the window itself, so show is the only
 * entry point. bindTrack starts an asynchronous lookup by track id, and its two callbacks fill
 * playItem and detailItem, which the index and detail buttons read later. Clicks end by posting a
 * dismiss to the main thread. The play actions are the exception when they stop early to show a
 * toast or an error report.
 */
package app.zalletix;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import belreno.AmazonItemUtils;

import amazon.music.BelreNoManager;

import app.image.ImageLoader;

import app.locale2.CryptoUtils;
import app.locale2.JsonUtils;

import app.ui.nav.FragmentNavigator;
import app.ui.nav.LoadingPopupWindow;

import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayHeader;
import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayHeader;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmsamazonmusicui.page.FragAMDetail;
import com.zentalia.lpmsamazonmusicui.page.FragAMIndex;
import com.zentalia.utils.UiUtils;

import java.util.ArrayList;
import java.util.Collections;

import listener.AlbumLookupCallback;

import resource.DrawableIds;
import resource.ImageIds;
import resource.LayoutIds;
import resource.StringIds;
import resource.StyleIds;
import resource.ViewIds;

import core.AppContext;
import core.MusicServiceCallback;

public class AmazonPlayPopup extends LoadingPopupWindow implements View.OnClickListener {
    private ImageView coverImage;
    private View contentView;
    private TextView titleText;
    private TextView artistText;
    private View indicatorView;
    private TextView likeButton;
    private TextView subtitleText;
    private View extraView;
    private TextView indexButton;
    private TextView detailButton;
    private View primeView;
    private TextView moreButton;
    private TextView firstActionText;
    private TextView secondActionText;
    private TextView closeButton;
    /**
     * Bound to the main looper, so dismissLater always runs dismiss on the UI thread, whichever
     * thread calls it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set once in the constructor. It gates both play actions and decides whether their buttons
     * are shown.
     */
    private boolean isPrime;
    /**
     * Set by refreshLiked, and decides whether a tap on the like button calls unlike or like.
     */
    private boolean liked;
    private FragmentActivity activity;
    private Fragment fragment;
    private AmazonPlayHeader header;
    private LPPlayMusicList musicList;
    /**
     * The first entry of the list. The constructor stops before any setup when it is null, so
     * every later method can rely on it being non-null.
     */
    private AmazonPlayItem currentItem;
    /**
     * Set by the lookup's onArtistClick callback when it gets a non-null item, and read by the
     * index button.
     */
    private AmazonPlayItem playItem;
    /**
     * Set by onAlbumClick, possibly to null, and read by the detail button.
     */
    private AmazonPlayItem detailItem;

    private AmazonPlayPopup(LPPlayMusicList musicList, Fragment fragment) {
        // The window object is built before the checks below, so an early return leaves a popup
        // that is never shown.
        super(AppContext.context);
        // When the fragment is null or not attached, or the list has no first item, nothing is
        // inflated or shown.
        if (fragment != null && fragment.isAdded()) {
            this.musicList = musicList;
            this.fragment = fragment;
            this.activity = fragment.getActivity();
            if (musicList != null) {
                if (musicList.getList() != null && !musicList.getList().isEmpty()) {
                    // The cast assumes the list holds AmazonPlayItem entries; any other type
                    // throws ClassCastException here.
                    this.currentItem = (AmazonPlayItem) musicList.getList().get(0);
                }
                if (musicList.getHeader() instanceof AmazonPlayHeader) {
                    this.header = (AmazonPlayHeader) musicList.getHeader();
                }
            }
            if (this.currentItem == null) {
                return;
            }
            this.contentView = LayoutInflater.from(AppContext.context).inflate(LayoutIds.popupLayout, null);
            setContentView(this.contentView);
            setBackgroundDrawable(null);
            // -1 is MATCH_PARENT, so the popup covers the full width and height.
            setWidth(-1);
            setHeight(-1);
            // With clipping off, the window can extend past the screen edges.
            setClippingEnabled(false);
            setOutsideTouchable(false);
            // The window is focusable, so it takes key input, such as back, while it is shown.
            setFocusable(true);
            setAnimationStyle(StyleIds.popupAnimation);
            MusicServiceCallback musicManager = AppContext.PlayerManager;
            // Play actions are only offered to accounts with the "Prime" feature
            this.isPrime = musicManager != null && musicManager.hasFeature("Prime");
            // findViews must run first, because the next two calls use the views it looks up.
            // bindTrack also reads isPrime, which is set just above.
            findViews();
            bindClickListeners();
            bindTrack();
            // 80 is Gravity.BOTTOM. The fragment's view supplies the window token, so it must be
            // attached at this point.
            showAtLocation(this.fragment.getView(), 80, 0, 0);
        }
    }

    private void hideView(final View view) {
        // The change is posted to the main thread because this method is called from the lookup
        // callbacks, and this code does not fix which thread those run on.
        UiUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        });
    }

    public static void show(Fragment fragment, LPPlayMusicList musicList) {
        // The constructor shows the popup itself, so the new instance is not kept.
        new AmazonPlayPopup(musicList, fragment);
    }

    private void dismissLater() {
        // dismiss runs on a later pass of the main looper, after the current onClick has returned.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                AmazonPlayPopup.this.dismiss();
            }
        });
    }

    private void bindClickListeners() {
        this.likeButton.setOnClickListener(this);
        this.indexButton.setOnClickListener(this);
        this.detailButton.setOnClickListener(this);
        this.moreButton.setOnClickListener(this);
        this.firstActionText.setOnClickListener(this);
        this.secondActionText.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
    }

    /**
     * Builds a one-item list for the current item, with a header copy, the source index and the
     * current account. It is used to query, set and clear the like state.
     */
    private LPPlayMusicList buildPlaylist() {
        int headType;
        if (this.musicList == null) {
            // When there is no source list, callers pass this null straight to the player manager.
            return null;
        }
        LPPlayMusicList playlist = new LPPlayMusicList();
        playlist.setAccount(BelreNoManager.getInstance().getAccount());
        // Deep copy of the header through JSON so the original list stays untouched
        LPPlayHeader header2 = JsonUtils.fromJson(JsonUtils.toJson(this.musicList.getHeader()), AmazonPlayHeader.class);
        // If the JSON round trip yields null, the playlist has no header. Otherwise a station item
        // gets head type 4 and any other item gets 5.
        if (header2 != null) {
            if (this.currentItem.isStation()) {
                headType = 4;
            } else {
                headType = 5;
            }
            header2.setHeadType(headType);
            playlist.setHeader(header2);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(this.currentItem);
        playlist.setList(arrayList);
        playlist.setIndex(this.musicList.getIndex());
        return playlist;
    }

    /**
     * Fills in the track details and shows the prime actions according to the manager's settings.
     * Then the path depends on item type: any type other than 5 is cut down to the more button,
     * while type 5 starts the lookup behind a loading indicator.
     */
    private void bindTrack() {
        ImageLoader.loadImage(this.coverImage, this.currentItem.getTrackImage(), ImageIds.placeholderImage);
        this.titleText.setText(this.currentItem.getTrackName());
        // With no artist, the text from the layout stays in place.
        if (!TextUtils.isEmpty(this.currentItem.getTrackArtist())) {
            this.artistText.setText(this.currentItem.getTrackArtist());
        }
        // Play now is shown to prime accounts only while isNotifyEnabled is false. Add to queue is
        // shown only while isAutoPlayEnabled is true.
        if (!BelreNoManager.getInstance().isNotifyEnabled() && this.isPrime) {
            this.primeView.setVisibility(View.VISIBLE);
            this.firstActionText.setVisibility(View.VISIBLE);
        }
        if (BelreNoManager.getInstance().isAutoPlayEnabled() && this.isPrime) {
            this.primeView.setVisibility(View.VISIBLE);
            this.secondActionText.setVisibility(View.VISIBLE);
        }
        this.indicatorView.setVisibility(AppContext.PlayerManager != null && AppContext.PlayerManager.isAvailable() ? View.VISIBLE : View.GONE);
        // refreshLiked posts its work, so the like label may change after the popup has appeared.
        refreshLiked();
        // This block overrides the prime visibility set above. For example, a prime item of type 3
        // ends up showing only the more button.
        if (this.currentItem.getItemType() != 5) {
            this.subtitleText.setVisibility(View.GONE);
            this.extraView.setVisibility(View.GONE);
            this.indexButton.setVisibility(View.GONE);
            this.detailButton.setVisibility(View.GONE);
            this.primeView.setVisibility(View.GONE);
            this.firstActionText.setVisibility(View.GONE);
            this.secondActionText.setVisibility(View.GONE);
            this.moreButton.setVisibility(View.VISIBLE);
            return;
        }
        showLoading();
        // onArtistClick dismisses the loading indicator only when it gets null; after a non-null
        // result, the indicator stays up for onAlbumClick to dismiss.
        BelreNoManager.getInstance().findArtistAlbum(this.currentItem.getTrackId(), new AlbumLookupCallback() {
            @Override
            public void onAlbumClick(AmazonPlayItem playItem) {
                AmazonPlayPopup.this.dismissLoading();
                AmazonPlayPopup.this.detailItem = playItem;
                // Until the lookup returns, detailItem stays null, so a tap on the detail button
                // shows the unavailable toast instead.
                if (playItem == null) {
                    AmazonPlayPopup amazonPlayPopup = AmazonPlayPopup.this;
                    amazonPlayPopup.hideView(amazonPlayPopup.detailButton);
                }
            }

            @Override
            public boolean onArtistClick(AmazonPlayItem item) {
                // A null result hides both the index and detail buttons.
                if (item == null) {
                    AmazonPlayPopup.this.dismissLoading();
                    AmazonPlayPopup amazonPlayPopup = AmazonPlayPopup.this;
                    amazonPlayPopup.hideView(amazonPlayPopup.indexButton);
                    AmazonPlayPopup amazonPlayPopup2 = AmazonPlayPopup.this;
                    amazonPlayPopup2.hideView(amazonPlayPopup2.detailButton);
                    return false;
                }
                AmazonPlayPopup.this.playItem = item;
                return true;
            }
        });
    }

    /**
     * Caches the views of the inflated layout and sets the button labels from string resources.
     * The casts assume these ids point to TextViews.
     */
    private void findViews() {
        this.coverImage = (ImageView) this.contentView.findViewById(ViewIds.coverImage);
        this.titleText = (TextView) this.contentView.findViewById(ViewIds.titleText);
        this.artistText = (TextView) this.contentView.findViewById(ViewIds.artistText);
        this.indicatorView = this.contentView.findViewById(ViewIds.indicatorView);
        this.likeButton = (TextView) this.contentView.findViewById(ViewIds.likeButton);
        this.subtitleText = (TextView) this.contentView.findViewById(ViewIds.subtitleText);
        this.extraView = this.contentView.findViewById(ViewIds.extraView);
        this.indexButton = (TextView) this.contentView.findViewById(ViewIds.indexButton);
        this.detailButton = (TextView) this.contentView.findViewById(ViewIds.detailButton);
        this.primeView = this.contentView.findViewById(ViewIds.primeView);
        this.moreButton = (TextView) this.contentView.findViewById(ViewIds.moreButton);
        this.firstActionText = (TextView) this.contentView.findViewById(ViewIds.firstActionText);
        this.secondActionText = (TextView) this.contentView.findViewById(ViewIds.secondActionText);
        this.closeButton = (TextView) this.contentView.findViewById(ViewIds.closeButton);
        this.indexButton.setText(AppContext.getString(StringIds.indexLabel));
        this.detailButton.setText(AppContext.getString(StringIds.detailLabel));
        this.moreButton.setText(AppContext.getString(StringIds.moreLabel));
        this.firstActionText.setText(AppContext.getString(StringIds.firstActionLabel));
        this.secondActionText.setText(AppContext.getString(StringIds.secondActionLabel));
        this.closeButton.setText(AppContext.getString(StringIds.closeLabel));
    }

    private void refreshLiked() {
        if (AppContext.PlayerManager != null) {
            UiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    AmazonPlayPopup amazonPlayPopup = AmazonPlayPopup.this;
                    // musicList is non-null here because currentItem was taken from it, so
                    // buildPlaylist returns a list. When the item is not liked, the layout's
                    // default icon and label stay.
                    amazonPlayPopup.liked = AppContext.PlayerManager.isLiked(amazonPlayPopup.buildPlaylist());
                    if (AmazonPlayPopup.this.liked) {
                        AmazonPlayPopup.this.likeButton.setCompoundDrawablesWithIntrinsicBounds(AppContext.AppContextHolder.getDrawable(DrawableIds.likedIcon), null, null, null);
                        AmazonPlayPopup.this.likeButton.setText(AppContext.getString(StringIds.likedLabel));
                    }
                }
            });
        }
    }

    @Override
    protected View getHostView() {
        // Gives the base popup class the inflated content view.
        return this.contentView;
    }

    @Override
    public void onClick(View v) {
        // The like button is handled by the final else branch, because the first test checks for
        // every id other than likeButton.
        int id = v.getId();
        if (id != ViewIds.likeButton) {
            if (id == ViewIds.firstActionText) {
                // Non-prime accounts get a toast and the popup stays open, because this return
                // skips dismissLater.
                if (!this.isPrime) {
                    CryptoUtils.showLongToast(AppContext.context, "Unable to complete this operation");
                    return;
                } else if (this.currentItem.getErrorReportData() != null) {
                    AmazonItemUtils.showErrorReport(this.activity, this.currentItem.getErrorReportData());
                    return;
                }
                showLoading();
                // The lambda parameter shadows the musicList field; it holds the list that was
                // prepared for fast play.
                BelreNoManager.getInstance().prepareFastPlay(this.musicList, this.currentItem, null, musicList -> {
                    AmazonPlayPopup.this.dismissLoading();
                    if (AppContext.PlayerManager != null) {
                        // Play only the first fast-play item when the header provides one
                        if (!(musicList == null || !(musicList.getHeader() instanceof AmazonPlayHeader) || ((AmazonPlayHeader) musicList.getHeader()).getFastPlayItems() == null || ((AmazonPlayHeader) musicList.getHeader()).getFastPlayItems().isEmpty())) {
                            // For example, a header with three fast-play items leaves a list
                            // holding only the first of them.
                            musicList.setList(Collections.singletonList(((AmazonPlayHeader) musicList.getHeader()).getFastPlayItems().get(0)));
                        }
                        AppContext.PlayerManager.playNow(AmazonPlayPopup.this.activity, musicList);
                    }
                });
            } else if (id == ViewIds.secondActionText) {
                if (!this.isPrime) {
                    CryptoUtils.showLongToast(AppContext.context, "Unable to complete this operation");
                    return;
                } else if (this.currentItem.getErrorReportData() != null) {
                    AmazonItemUtils.showErrorReport(this.activity, this.currentItem.getErrorReportData());
                    return;
                }
                showLoading();
                // Follows the same path as play now, except that the prepared list is added to the
                // queue.
                BelreNoManager.getInstance().prepareFastPlay(this.musicList, this.currentItem, null, musicList -> {
                    AmazonPlayPopup.this.dismissLoading();
                    if (AppContext.PlayerManager != null) {
                        if (!(musicList == null || !(musicList.getHeader() instanceof AmazonPlayHeader) || ((AmazonPlayHeader) musicList.getHeader()).getFastPlayItems() == null || ((AmazonPlayHeader) musicList.getHeader()).getFastPlayItems().isEmpty())) {
                            musicList.setList(Collections.singletonList(((AmazonPlayHeader) musicList.getHeader()).getFastPlayItems().get(0)));
                        }
                        AppContext.PlayerManager.addToQueue(AmazonPlayPopup.this.activity, musicList);
                    }
                });
            } else if (id == ViewIds.indexButton) {
                if (this.playItem == null) {
                    CryptoUtils.showLongToast(AppContext.context, AppContext.getString(StringIds.unavailableMessage));
                } else {
                    // Runs 300 ms later, after the dismiss posted at the end of onClick has
                    // already run.
                    UiUtils.runOnMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FragAMIndex fragAMIndex = new FragAMIndex();
                            fragAMIndex.setPlayItem(AmazonPlayPopup.this.playItem);
                            FragmentNavigator.replaceFragment(AmazonPlayPopup.this.fragment, fragAMIndex, true);
                        }
                    }, 300);
                }
            } else if (id == ViewIds.detailButton) {
                if (this.detailItem == null) {
                    CryptoUtils.showLongToast(AppContext.context, AppContext.getString(StringIds.unavailableMessage));
                } else {
                    UiUtils.runOnMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FragAMDetail fragAMDetail = new FragAMDetail();
                            fragAMDetail.setPlayItem(AmazonPlayPopup.this.detailItem);
                            FragmentNavigator.replaceFragment(AmazonPlayPopup.this.fragment, fragAMDetail, true);
                        }
                    }, 300);
                }
            } else if (id == ViewIds.moreButton) {
                MusicServiceCallback musicService = AppContext.PlayerManager;
                if (musicService != null) {
                    // The more action gets the whole source list, not the one-item copy.
                    musicService.showMore(this.fragment, this.musicList);
                }
            }
        } else if (AppContext.PlayerManager != null) {
            // liked holds the result of the last refreshLiked. It is not updated here because the
            // popup closes right after.
            if (this.liked) {
                AppContext.PlayerManager.unlike(buildPlaylist());
            } else {
                AppContext.PlayerManager.like(buildPlaylist());
            }
        }
        // Reached by every branch except the refused or error-report play actions, so a tap on
        // close or on an unlisted view only dismisses.
        dismissLater();
    }
}
