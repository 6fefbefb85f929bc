/*
 * Binds one row of a list of TidalPlayItem entries and handles taps on the row and on its more
 * icon. bind first hides every optional view and resets the title colour and icon, then shows the
 * parts the item type calls for, so a recycled row never keeps views from its previous item. The
 * header decides whether a row shows its position number instead of a cover, and whether taps
 * record or delete search history. A row tap adds a track to a playlist, starts playback of a
 * type-5 track together with the next item, or opens a detail or index page. The more icon on a
 * type-5 row posts a DelayedPlayTask.
 */
package app.tidal.holder;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmstidal.TidalManager;
import com.zentalia.lpmstidal.bean.TidalHeader;
import com.zentalia.lpmstidal.bean.TidalPlayItem;
import com.zentalia.lpmstidalui.page.FragTidalDetail;
import com.zentalia.lpmstidalui.page.FragTidalIndex;
import com.zentalia.lpmstidalui.utils.SearchHistory;
import com.zentalia.lpmstidalui.utils.TidalPageFactory;
import com.zentalia.utils.UiUtils;

import app.image.ImageLoader;
import app.ui.nav.FragmentNavigator;
import core.AppContext;
import res.ColorIds;
import res.DrawableIds;
import res.ImageIds;
import res.StringIds;
import res.ViewIds;
import ui.playlist.PlayMusicViewHolder;

public class TidalListItemHolder extends PlayMusicViewHolder {
    /**
     * Package-visible so DelayedPlayTask can reach the host fragment.
     */
    Fragment fragment;
    private ImageView coverImage;
    private ImageView coverImageSmall;
    private TextView titleText;
    private TextView trackNumberText;
    private TextView durationText;
    private View mainRow;
    private TextView artistText;
    private ImageView atomsIcon;
    private View yearRow;
    private TextView yearText;
    private TextView secondaryText;
    private TextView moreText;
    private TextView badgeText;
    private ImageView moreIcon;
    private RelativeLayout rootLayout;

    public TidalListItemHolder(Fragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.coverImage = itemView.findViewById(ViewIds.listCover);
        this.coverImageSmall = itemView.findViewById(ViewIds.listCoverSmall);
        this.titleText = itemView.findViewById(ViewIds.listTitle);
        this.trackNumberText = itemView.findViewById(ViewIds.listIndex);
        this.durationText = itemView.findViewById(ViewIds.listCount);
        this.mainRow = itemView.findViewById(ViewIds.listSubtitleRow);
        this.artistText = itemView.findViewById(ViewIds.listSubtitle);
        this.atomsIcon = itemView.findViewById(ViewIds.listAtomsIcon);
        this.yearRow = itemView.findViewById(ViewIds.listYearRow);
        this.yearText = itemView.findViewById(ViewIds.listYear);
        this.secondaryText = itemView.findViewById(ViewIds.listSecondary);
        this.moreText = itemView.findViewById(ViewIds.listMore);
        this.badgeText = itemView.findViewById(ViewIds.listBadge);
        this.moreIcon = itemView.findViewById(ViewIds.listMoreIcon);
        this.rootLayout = itemView.findViewById(ViewIds.listRoot);
    }

    /**
     * Returns null instead of throwing when the position is past the end, which happens when bind
     * asks for the item after the last row.
     */
    private TidalPlayItem getPlayItem(LPPlayMusicList musicList, int position) {
        if (musicList != null && musicList.getList() != null && musicList.getList().size() > position) {
            return (TidalPlayItem) musicList.getList().get(position);
        }
        return null;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bind(final LPPlayMusicList musicList, final int position) {
        // A null fragment also stops binding, because every tap handler needs it.
        if (musicList == null || musicList.getList() == null || this.fragment == null) {
            return;
        }
        final TidalHeader header = (TidalHeader) musicList.getHeader();
        // Unlike getPlayItem, this lookup is not range-checked, so position must lie inside the
        // list.
        final TidalPlayItem item = (TidalPlayItem) musicList.getList().get(position);
        int defDrawable = ImageIds.placeholderDefault;
        AppContext.resources.getDisplayMetrics();
        this.moreIcon.setImageResource(DrawableIds.iconMore);
        // Hides every optional view before the type-specific branches below turn some of them back
        // on.
        this.coverImage.setVisibility(View.GONE);
        this.coverImageSmall.setVisibility(View.GONE);
        this.trackNumberText.setVisibility(View.GONE);
        this.artistText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        this.badgeText.setVisibility(View.GONE);
        this.durationText.setVisibility(View.GONE);
        this.atomsIcon.setVisibility(View.GONE);
        this.yearRow.setVisibility(View.GONE);
        this.yearText.setVisibility(View.GONE);
        this.secondaryText.setVisibility(View.GONE);
        this.moreText.setVisibility(View.GONE);
        this.mainRow.setVisibility(View.VISIBLE);
        this.titleText.setTextColor(AppContext.resources.getColor(ColorIds.textPrimary));
        if (item.getItemType() == 1) {
            // Type 1 gets the playlist placeholder, a track-count label, and a caption that
            // depends on isUserPlaylist.
            defDrawable = ImageIds.placeholderPlaylist;
            this.durationText.setVisibility(View.VISIBLE);
            this.durationText.setText(TidalPageFactory.formatTrackCount(item));
            this.artistText.setText(item.isUserPlaylist() ? AppContext.getString(StringIds.userPlaylist) : AppContext.getString(StringIds.playlist));
        } else if (item.getItemType() == 3) {
            // Type 3 hides the whole subtitle row.
            defDrawable = ImageIds.placeholderArtist;
            this.mainRow.setVisibility(View.GONE);
        } else if (item.getItemType() == 2) {
            // Type 2 shows the artist, and shows the year row only when a year is present.
            this.artistText.setText(item.getTrackArtist());
            String releaseTime = item.getReleaseYear();
            if (!TextUtils.isEmpty(releaseTime)) {
                this.yearRow.setVisibility(View.VISIBLE);
                this.yearText.setVisibility(View.VISIBLE);
                this.yearText.setText(releaseTime);
            }
        } else {
            // Every other type gets the track placeholder, the optional ATOMS icon and the
            // track-style more icon.
            defDrawable = ImageIds.placeholderTrack;
            this.atomsIcon.setVisibility(item.isShowATOMS() ? View.VISIBLE : View.GONE);
            this.moreIcon.setImageResource(DrawableIds.iconTrackMore);
            this.artistText.setText(item.getTrackArtist());
            // highlight the track that is currently playing
            if (!TextUtils.isEmpty(item.getTrackId()) && !TextUtils.isEmpty(AppContext.currentTrackId) && item.getTrackId().equalsIgnoreCase(AppContext.currentTrackId)) {
                // The ids are compared ignoring case, and both must be non-empty.
                this.titleText.setTextColor(AppContext.resources.getColor(ColorIds.textPlaying));
            }
        }
        // In search-history lists the more icon is swapped, and its tap deletes the entry instead
        // of opening the popup.
        if (header.isSearchHistory()) {
            this.moreIcon.setImageResource(DrawableIds.iconSearchHistory);
        }
        this.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Taps within 1000 ms of the previous one are ignored, which prevents a double
                // delete or a second popup.
                if (UiUtils.isFastClick(1000L)) {
                    return;
                }
                if (header.isSearchHistory()) {
                    SearchHistory.deleteSearchHistoryItem(item);
                    return;
                }
                if (item.getItemType() == 5) {
                    // The delay is 500 ms when hideKeyboard reports true and 20 ms otherwise.
                    long delay = UiUtils.hideKeyboard(TidalListItemHolder.this.fragment.getActivity()) ? 500L : 20L;
                    UiUtils.runOnMainThreadDelayed(new DelayedPlayTask(TidalListItemHolder.this, header, item), delay);
                }
            }
        });
        // Header types 2 and 3 show a 1-based index, so position 0 shows "1", and show no cover at
        // all.
        if (header.getHeadType() == 2 || header.getHeadType() == 3) {
            this.trackNumberText.setVisibility(View.VISIBLE);
            this.trackNumberText.setText(String.valueOf(position + 1));
        } else if (item.getItemType() == 3) {
            // Type 3 uses the small cover; every other type uses the large one.
            this.coverImageSmall.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this.coverImageSmall, item.getTrackImage(), defDrawable);
        } else {
            this.coverImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this.coverImage, item.getTrackImage(), defDrawable);
        }
        this.titleText.setText(item.getTrackName());
        Drawable rightDrawable = item.isExplicit() ? androidx.core.content.ContextCompat.getDrawable(AppContext.context, ImageIds.explicitBadge) : null;
        this.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        this.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Search lists record the tapped item in history; other lists only hide the
                // keyboard.
                if (header.isSearchType()) {
                    SearchHistory.addSearchHistory(item);
                } else {
                    UiUtils.hideKeyboard(TidalListItemHolder.this.fragment.getActivity());
                }
                // When the header carries track ids to add, the tap passes them with this item's
                // id to addToMyMusic and does nothing else.
                if (!TextUtils.isEmpty(header.getAddToPlaylistTrackIds())) {
                    TidalPageFactory.addToMyMusic(TidalListItemHolder.this.fragment, item.getTrackId(), header.getAddToPlaylistTrackIds());
                    return;
                }
                if (item.getItemType() == 5) {
                    // Clones the header so the title edits below leave the list's own header
                    // unchanged.
                    TidalHeader playHeader = header.clone();
                    if (!TextUtils.isEmpty(playHeader.getFatherPath()) && playHeader.getFatherPath().startsWith("users/") && playHeader.getFatherPath().endsWith("/tracks")) {
                        playHeader.setHeadTitle("My Music Tracks");
                    }
                    if (AppContext.selectionMode) {
                        // In selection mode the title gains "-" and the track name, so a title
                        // "Album" and a track "Song" give "Album-Song".
                        playHeader.setHeadTitle(playHeader.getHeadTitle() + "-" + item.getTrackName());
                    }
                    // Passes the next row's item, or null on the last row, along with the tapped
                    // item.
                    LPPlayMusicList playList = TidalManager.getInstance().buildPlayMusicList(playHeader, item, TidalListItemHolder.this.getPlayItem(musicList, position + 1));
                    // Selection mode hands the built list to handlePlayList instead of starting
                    // playback.
                    if (AppContext.selectionMode) {
                        AppContext.playHandler.handlePlayList(TidalListItemHolder.this.fragment, playList);
                        return;
                    }
                    AppContext.playHandler.playTracks(TidalListItemHolder.this.fragment.getActivity(), playList, item.getTrackId());
                    return;
                }
                // Types other than 1, 2, 3 and 5 open FragTidalIndex; types 1, 2 and 3 fall
                // through to FragTidalDetail.
                if (item.getItemType() != 3 && item.getItemType() != 2 && item.getItemType() != 1) {
                    FragTidalIndex fragTidalIndex = new FragTidalIndex();
                    fragTidalIndex.setItem(item);
                    FragmentNavigator.replaceFragment(TidalListItemHolder.this.fragment, fragTidalIndex, true);
                    return;
                }
                FragTidalDetail fragTidalDetail = new FragTidalDetail();
                fragTidalDetail.setItem(item);
                FragmentNavigator.replaceFragment(TidalListItemHolder.this.fragment, fragTidalDetail, true);
            }
        });
    }
}
