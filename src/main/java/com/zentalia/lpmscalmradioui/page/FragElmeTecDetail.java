/*
 * Detail page for one ElmeTec play item: it shows the item's name, description and cover, and lets
 * the user mark it as a favorite, add it to the play list or play it. setPlayItem must run before
 * the views are built, because findViews picks the main button label from it. loadData fills the
 * views and, for users who are not free, fetches the favorite IDs to set the heart icon. The
 * favorite and initialFavorite flags track the state across the page's life, and onDestroy sends a
 * notification only if they differ.
 */
package com.zentalia.lpmscalmradioui.page;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoader;
import app.locale2.CryptoUtils;
import app.locale2.JsonUtils;
import app.ui.nav.FragmentNavigator;
import callback2.IdListCallback;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmscalmradio.ElmeTecManager;
import com.zentalia.lpmscalmradio.ElmeTecSession;
import com.zentalia.lpmscalmradio.bean.ElmeTecPlayItem;
import com.zentalia.lpmscalmradio.bean.ElmeTecUserInfo;
import com.zentalia.lpmscalmradioui.R;
import com.zentalia.observer.LPMSNotification;
import com.zentalia.observer.NotificationCenter;
import com.zentalia.utils.UiUtils;
import core.AppContext;
import core.MusicServiceCallback;

import java.util.List;

public class FragElmeTecDetail extends FragElmeTecBase {
    private View backView;
    private ImageView coverImage;
    private TextView titleView;
    private ImageView addButton;
    private ImageView favoriteIcon;
    private Button purchaseButton;
    private TextView descriptionView;

    private ElmeTecPlayItem playItem;
    /**
     * Current favorite state, updated on the main thread by setFavoriteIcon; the click listener
     * reads it to choose between adding and removing.
     */
    private boolean favorite;
    /**
     * State when the page loaded; onDestroy compares it with favorite to decide whether to notify.
     */
    private boolean initialFavorite;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The flag is set inside the posted runnable, so favorite changes only when the main thread
     * runs it, together with the icon.
     */
    final void setFavoriteIcon(boolean selected) {
        handler.post(() -> {
            favorite = selected;
            if (selected) {
                favoriteIcon.setImageResource(R.mipmap.icon_liked);
            } else {
                favoriteIcon.setImageResource(R.mipmap.icon_like);
            }
        });
    }

    @Override
    protected void loadData() {
        if (playItem != null) {
            // The add button stays hidden unless the premium prompt is off and the manager reports
            // premium.
            if (!AppContext.premiumPromptEnabled) {
                if (ElmeTecManager.getInstance().isPremium()) {
                    addButton.setVisibility(View.VISIBLE);
                }
            }

            titleView.setText(playItem.getTrackName());
            descriptionView.setText(playItem.getDescription());
            ImageLoader.loadImage(coverImage, playItem.getTrackImage(), R.mipmap.calm_radio_home_default_loading_bg);

            ElmeTecUserInfo userInfo = ElmeTecSession.getUserInfo();
            // Missing user info is treated like a user who is not free, so the favorite icon is
            // still shown and favorites are fetched.
            if (userInfo == null || !userInfo.isFree()) {
                favoriteIcon.setVisibility(View.VISIBLE);
                showLoading();
                ElmeTecManager.getInstance().loadFavorites(new IdListCallback() {
                    @Override
                    public void onResult(List<Integer> idList) {
                        hideLoading();
                        if (idList != null && !idList.isEmpty()) {
                            if (TextUtils.isEmpty(playItem.getTrackId())) {
                                return;
                            }
                            // IDs arrive as integers and the track ID as a string, so each ID is
                            // converted before comparing; for example, track ID "42" matches the
                            // integer 42.
                            for (Integer id : idList) {
                                if (TextUtils.equals(playItem.getTrackId(), String.valueOf(id))) {
                                    initialFavorite = true;
                                    setFavoriteIcon(true);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        hideLoading();
                    }
                });
            }
        }
    }

    @Override
    protected void setListeners() {
        backView.setOnClickListener(v -> FragmentNavigator.popBackStack(this));
        favoriteIcon.setOnClickListener(v -> {
            if (playItem == null || TextUtils.isEmpty(playItem.getTrackId())) {
                return;
            }
            showLoading();
            // The favorite flag decides the direction: a favorite item is removed and any other
            // item is added, with this fragment passed to the callback.
            if (favorite) {
                ElmeTecManager.getInstance().removeFavorite(playItem.getTrackId(), new RemoveFavoriteCallback(this));
            } else {
                ElmeTecManager.getInstance().addFavorite(playItem.getTrackId(), new AddFavoriteCallback(this));
            }
        });
        addButton.setOnClickListener(v -> {
            if (!UiUtils.isFastClick(1000L)) {
                if (playItem != null) {
                    // Premium items are not added; a toast with the premium tip is shown instead.
                    if (playItem.isPremium()) {
                        CryptoUtils.showLongToast(AppContext.context, AppContext.getString(R.string.calm_radio_tips_premium));
                        return;
                    }
                    MusicServiceCallback callback = AppContext.playerManager;
                    if (callback != null) {
                        LPPlayMusicList favorites = ElmeTecManager.getInstance().buildPlayMusicList(playItem);
                        callback.addToPlayList(this, favorites);
                    }
                }
            }
        });
        purchaseButton.setOnClickListener(v -> {
            if (playItem != null) {
                if (playItem.isPremium()) {
                    CryptoUtils.showLongToast(AppContext.context, AppContext.getString(R.string.calm_radio_tips_premium));
                    return;
                }
                MusicServiceCallback callback = AppContext.playerManager;
                if (callback != null) {
                    LPPlayMusicList favorites = ElmeTecManager.getInstance().buildPlayMusicList(playItem);
                    // With useServiceCallback the whole list goes to playMusicList; otherwise
                    // playFromList starts from this item's track ID within the list.
                    if (AppContext.useServiceCallback) {
                        callback.playMusicList(this, favorites);
                        return;
                    }
                    callback.playFromList(getActivity(), favorites, playItem.getTrackId());
                }
            }
        });
    }

    @Override
    protected void findViews() {
        backView = rootView.findViewById(R.id.calm_radio_back);
        coverImage = rootView.findViewById(R.id.calm_radio_detail_cover);
        titleView = rootView.findViewById(R.id.calm_radio_detail_title);
        addButton = rootView.findViewById(R.id.calm_radio_detail_add);
        favoriteIcon = rootView.findViewById(R.id.calm_radio_detail_favorite);
        purchaseButton = rootView.findViewById(R.id.calm_radio_detail_purchase);
        // A premium item gets the premium option label; otherwise the label is the store option
        // with useServiceCallback or the play option without it. This reads playItem, so
        // setPlayItem must come first.
        if (playItem != null && playItem.isPremium()) {
            purchaseButton.setText(AppContext.getString(R.string.calm_radio_option_premium));
        } else {
            if (AppContext.useServiceCallback) {
                purchaseButton.setText(AppContext.getString(R.string.calm_radio_option_store));
            } else {
                purchaseButton.setText(AppContext.getString(R.string.calm_radio_option_play));
            }
        }
        descriptionView = rootView.findViewById(R.id.calm_radio_detail_description);
    }

    public void setPlayItem(ElmeTecPlayItem playItem) {
        // The item is round-tripped through JSON rather than kept as the caller's reference.
        this.playItem = JsonUtils.fromJson(JsonUtils.toJson(playItem), ElmeTecPlayItem.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calm_radio_detail;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tell observers that the favorite state changed
        if (favorite != initialFavorite) {
            NotificationCenter.getInstance().dispatch(LPMSNotification
                    .builder()
                    .source("ElmeTec")
                    .type(favorite ? 4 : 5)
                    .build());
        }
    }
}
