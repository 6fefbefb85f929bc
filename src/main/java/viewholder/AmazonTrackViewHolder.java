/*
 * Binds one play item from a music list into a list row and decides what tapping the row or its
 * play button does. bind fills in artwork, title, subtitle, arrow and quality badges, and works
 * out whether the item is blocked as explicit. That result then sets the title color and whether
 * the play button shows. The row click handler, rebuilt on every bind, does one of these: opens
 * settings, opens the upsell link through an ACTION_VIEW intent, warns about explicit content,
 * navigates into a child page through FragmentNavigator, or starts playback. Playback goes through
 * AppContext.PlayerManager, which either receives the playlist directly or plays after an
 * asynchronous prepare step.
 */
package viewholder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.image.ImageLoader;
import app.locale2.CryptoUtils;
import app.locale2.JsonUtils;
import app.zalletix.AmazonPlayPopup;
import app.ui.nav.FragmentNavigator;

import amazon.music.BelreNoManager;
import belreno.AmazonItemUtils;
import ellator.AmazonUrls;

import com.zentalia.baseui.LoadingBaseFragment;
import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayHeader;
import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmsamazonmusicui.page.FragAMDetail;
import com.zentalia.lpmsamazonmusicui.page.FragAMIndex;
import com.zentalia.lpmsamazonmusicui.page.FragAMSettings;
import com.zentalia.utils.UiUtils;

import listener.PlaylistCallback;

import ui.playlist.PlayMusicViewHolder;

import res.Colors;
import res.Drawables;
import res.Ids;
import res.Strings;

import core.AppContext;
import java.util.Locale;

public class AmazonTrackViewHolder extends PlayMusicViewHolder {
    /**
     * Hosting fragment, used for navigation, dialogs, starting activities and the loading
     * indicator.
     */
    private Fragment fragment;
    private View container;
    private ImageView artwork;
    private ImageView arrowIcon;
    private TextView titleText;
    private TextView subtitleText;
    private ImageView playButton;

    //badge
    private ImageView uhdBadge;
    private ImageView hdBadge;
    private ImageView atmosBadge;


    public AmazonTrackViewHolder(Fragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;

        container = itemView.findViewById(Ids.itemContainer);
        artwork = (ImageView) itemView.findViewById(Ids.artwork);
        arrowIcon = (ImageView) itemView.findViewById(Ids.arrow);
        playButton = (ImageView) itemView.findViewById(Ids.playButton);
        titleText = (TextView) itemView.findViewById(Ids.title);
        subtitleText = (TextView) itemView.findViewById(Ids.subtitle);
        uhdBadge = (ImageView)itemView.findViewById(Ids.uhdBadge);
        hdBadge = (ImageView)itemView.findViewById(Ids.hdBadge);
        atmosBadge = (ImageView)itemView.findViewById(Ids.atmosBadge);
    }

    /**
     * Returns null when the list is missing or index is at or past its size. For the last row,
     * position + 1 equals the size and gives null.
     */
    private AmazonPlayItem getItemAt(LPPlayMusicList musicList, int index) {
        if (musicList == null || musicList.getList() == null || musicList.getList().size() <= index) {
            return null;
        }
        return (AmazonPlayItem)musicList.getList().get(index);
    }

    /**
     * A blocked explicit item is grayed. Otherwise a playable track, or a type 4 item whose name
     * equals AppContext.highlightTrackName, is highlighted. Because && binds tighter than ||, the
     * type check applies only to the name match.
     */
    private void updateTitleColor(boolean needShowTip, AmazonPlayItem item) {
        if(needShowTip) {
            titleText.setTextColor(AppContext.AppContextHolder.getColor(Colors.disabledText));
        } else if(AmazonItemUtils.isPlayableTrack(item) || item.getItemType() == 4 && TextUtils.equals(AppContext.highlightTrackName, item.getTrackName())) {
            titleText.setTextColor(AppContext.AppContextHolder.getColor(Colors.highlightText));
        } else {
            titleText.setTextColor(AppContext.AppContextHolder.getColor(Colors.normalText));
        }
    }

    @Override
    public void bind(final LPPlayMusicList musicList, final int position) {
        // Positions past the end of the list leave the row's views unchanged.
        if(musicList != null && musicList.getList() != null && musicList.getList().size() > position) {
            final AmazonPlayItem playItem = (AmazonPlayItem)musicList.getList().get(position);
            AmazonPlayHeader userData = (AmazonPlayHeader)musicList.getHeader();
            // A track image takes priority. A setting item with no image gets the settings icon.
            // Anything else hides the artwork.
            if(!TextUtils.isEmpty(playItem.getTrackImage())) {
                ImageLoader.load2(this.artwork, playItem);
                this.artwork.setVisibility(View.VISIBLE);
            } else if(playItem.isSettingItem()) {
                this.artwork.setVisibility(View.VISIBLE);
                this.artwork.setImageResource(Drawables.settingsIcon);
            } else {
                this.artwork.setVisibility(View.GONE);
            }

            // A null or empty name becomes an empty string. Setting items then have the title
            // overwritten with the localized settings label.
            String trackname = TextUtils.isEmpty(playItem.getTrackName())?"":playItem.getTrackName();

            this.titleText.setText(trackname);
            if(playItem.isSettingItem() ){
                titleText.setText(AppContext.getString(Strings.settings));
            }

            // Falls back from the item's subtitle to its artist, and hides the subtitle when both
            // are empty.
            if (!TextUtils.isEmpty(playItem.getSubTitle())) {
                subtitleText.setText(playItem.getSubTitle());
                subtitleText.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(playItem.getTrackArtist())) {
                subtitleText.setText(playItem.getTrackArtist());
                subtitleText.setVisibility(View.VISIBLE);
            } else {
                subtitleText.setVisibility(View.GONE);
            } 

            // 右箭头显示规则
            if(null != arrowIcon){
                // Rows that lead somewhere, either child content or settings, show the arrow.
                if(playItem.isHavChild() || playItem.isSettingItem()){
                    arrowIcon.setVisibility(View.VISIBLE);
                }
                else{
                    arrowIcon.setVisibility(View.GONE);
                }
            }
            //hdFlag
            uhdBadge.setVisibility(View.GONE);
            hdBadge.setVisibility(View.GONE);
            atmosBadge.setVisibility(View.GONE);
            if(playItem.getItemType()==5){
                if(playItem.isUHD()){
                    uhdBadge.setVisibility(View.VISIBLE);
                }else if(playItem.isHD()){
                    hdBadge.setVisibility(View.VISIBLE);
                }
                if(playItem.isAtmos()){
                    atmosBadge.setVisibility(View.VISIBLE);
                }
            }
            // explicit items are blocked unless the explicit setting is 0
            boolean needShowTip = false;
            int explicitSetting = AmazonItemUtils.getExplicitSetting();
            // needShowTip stays false for items that are not explicit, whatever the setting.
            if (playItem.isExplicit()) {
                if(explicitSetting == 0) {
                    needShowTip = false;
                }else{
                    needShowTip = true;
                }
            }
            updateTitleColor(needShowTip, playItem);

            /**
             * Fast play
             */
            if (playButton != null) {
                // Hidden first so a recycled row does not keep the last item's button. Shown only
                // for an unblocked play node without children that is type 5, or for any such node
                // when songsOnlyFastPlay is false.
                playButton.setVisibility(View.GONE);
                if(!needShowTip){
                    if(!playItem.isHavChild() && playItem.isPlayNode() && (playItem.getItemType() == 5 || !AppContext.songsOnlyFastPlay)){
                        playButton.setVisibility(View.VISIBLE);
                        playButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes false as the third argument, whereas the row tap passes
                                // !AppContext.useExternalPlayer.
                                LPPlayMusicList fastPlaylist = BelreNoManager.getInstance().buildPlayList(userData, playItem, false);
                                AmazonPlayPopup.show(fragment, fastPlaylist);
                            }
                        });
                    }
                }
            }
            // Copied into a final local because needShowTip is reassigned and the anonymous
            // listener can only capture effectively final values.
            final boolean showExplicitTip = needShowTip;
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playItem.isSettingItem()) {
                        FragAMSettings fragment = new FragAMSettings();
                        FragmentNavigator.replaceFragment(AmazonTrackViewHolder.this.fragment, fragment, true);
                    } else {
                        // Both text checks compare in upper case with Locale.ROOT, so matching
                        // does not depend on the device locale. The name must contain UNLIMITED
                        // and the detail path UPSELL-BANNER. The player manager is notified before
                        // the intent starts.
                        if (!TextUtils.isEmpty(playItem.getTrackName()) && playItem.getTrackName().toUpperCase(Locale.ROOT).contains("UNLIMITED")) {
                            if (!TextUtils.isEmpty(playItem.getDetailPath()) && playItem.getDetailPath().toUpperCase(Locale.ROOT).contains("UPSELL-BANNER")) {
                                if (AppContext.PlayerManager != null) {
                                    AppContext.PlayerManager.onUpsellClicked();
                                }
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AmazonUrls.getMusicUnlimitedUrl()));
                                fragment.startActivity(intent);
                                return;
                            }
                        }
                        // Comes after the upsell check, so an upsell banner still opens even when
                        // its item is blocked as explicit.
                        if(showExplicitTip) {
                            String title = AppContext.getString(Strings.explicitTitle);
                            String mesage = AppContext.getString(Strings.explicitMessage);
                            UiUtils.showAlertDialog(fragment.getActivity(), title, mesage, "", AppContext.getString(Strings.confirm), null);
                            return;
                        }

                        if (playItem.isHavChild()) {
                            // A JSON round trip gives a separate object, so renaming it leaves the
                            // bound item unchanged. Example: a parent of type 3 named "A" and a
                            // type 0 child named "B" give a copy titled "A B".
                            AmazonPlayItem amazonPlayItem = JsonUtils.fromJson(JsonUtils.toJson5(playItem), AmazonPlayItem.class);
                            if (amazonPlayItem != null && userData.getFatherPlayItem() != null
                                    && userData.getFatherPlayItem().getItemType() == 3
                                    && playItem.getItemType() == 0) {
                                amazonPlayItem.setTrackName(userData.getFatherPlayItem().getTrackName() + " " + playItem.getTrackName());
                            }
                            // Types 2 and 1 open FragAMDetail, and any other item with children
                            // opens FragAMIndex. Both are added on the back stack.
                            if (playItem.getItemType() == 2 || playItem.getItemType() == 1) {
                                FragAMDetail fragment = new FragAMDetail();
                                fragment.setPlayItem(amazonPlayItem);
                                FragmentNavigator.replaceFragment(AmazonTrackViewHolder.this.fragment, fragment, true);
                            } else {
                                FragAMIndex fragment = new FragAMIndex();
                                fragment.setPlayItem(amazonPlayItem);
                                FragmentNavigator.replaceFragment(AmazonTrackViewHolder.this.fragment, fragment, true);
                            }
                        } else {
                            // An item that carries error report data shows that report instead of
                            // playing.
                            if(playItem.getErrorReportData() != null) {
                                AmazonItemUtils.showErrorReport(AmazonTrackViewHolder.this.fragment.getActivity(), playItem.getErrorReportData());
                            } else {
                                if (!playItem.isPlayNode()) {
                                    CryptoUtils.showLongToast(AppContext.context, AppContext.getString(Strings.notPlayable));
                                    return;
                                }
                                // The third argument is true only when
                                // AppContext.useExternalPlayer is false. Nothing plays when
                                // PlayerManager is null.
                                LPPlayMusicList playlist = BelreNoManager.getInstance().buildPlayList(userData, playItem, !AppContext.useExternalPlayer);
                                if (AppContext.PlayerManager != null) {
                                    if (AppContext.useExternalPlayer) {
                                        AppContext.PlayerManager.playList(fragment, playlist);
                                    } else {
                                        // The loading indicator appears only for a
                                        // LoadingBaseFragment host, and the callback hides it
                                        // before playback starts from the tapped track's id.
                                        if (AmazonTrackViewHolder.this.fragment instanceof LoadingBaseFragment) {
                                            ((LoadingBaseFragment)AmazonTrackViewHolder.this.fragment).showLoading();
                                        }
                                        // Passes the next row's item as well, or null when this is
                                        // the last row.
                                        BelreNoManager.getInstance().prepareFastPlay(playlist, playItem, getItemAt(musicList, position + 1), new PlaylistCallback() {
                                            @Override
                                            public void onPlaylistReady(LPPlayMusicList response) {
                                                if (AmazonTrackViewHolder.this.fragment instanceof LoadingBaseFragment) {
                                                    ((LoadingBaseFragment)AmazonTrackViewHolder.this.fragment).hideLoading();
                                                }
                                                AppContext.PlayerManager.playFromTrack(fragment.getActivity(), response, playItem.getTrackId());
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }
}
