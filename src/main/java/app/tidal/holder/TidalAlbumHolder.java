/*
 * Binds one card of a list of TidalPlayItem entries and routes a tap on it to the detail page.
 * bind sets the title, subtitle, year and explicit badge according to the item type, sizes the
 * cover from the screen width and loads the image. Cards are recycled, so every view whose
 * visibility or colour can change is set explicitly on each bind. A tap on a type-2 item that does
 * not allow streaming only shows a toast; any other tap opens FragTidalDetail on the same item.
 */
package app.tidal.holder;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmstidal.bean.TidalHeader;
import com.zentalia.lpmstidal.bean.TidalPlayItem;
import com.zentalia.lpmstidalui.page.FragTidalDetail;
import com.zentalia.lpmstidalui.utils.TidalPageFactory;
import com.zentalia.utils.UiUtils;

import app.image.ImageLoader;
import app.locale2.CryptoUtils;
import app.ui.nav.FragmentNavigator;
import core.AppContext;
import res.ColorIds;
import res.ImageIds;
import res.StringIds;
import res.ViewIds;
import ui.playlist.PlayMusicViewHolder;

public class TidalAlbumHolder extends PlayMusicViewHolder {
    /**
     * Host fragment, used to hide the keyboard and as the parent for navigation on tap.
     */
    private Fragment fragment;
    private LinearLayout container;
    private ImageView coverImage;
    private TextView titleText;
    private TextView subtitleText;
    private TextView yearText;
    private TextView secondaryText;
    private TextView tertiaryText;

    public TidalAlbumHolder(Fragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.container = itemView.findViewById(ViewIds.albumLayout);
        this.coverImage = itemView.findViewById(ViewIds.albumCover);
        this.titleText = itemView.findViewById(ViewIds.albumTitle);
        this.subtitleText = itemView.findViewById(ViewIds.albumSubtitle);
        this.yearText = itemView.findViewById(ViewIds.albumYear);
        this.secondaryText = itemView.findViewById(ViewIds.albumSecondary);
        this.tertiaryText = itemView.findViewById(ViewIds.albumTertiary);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bind(LPPlayMusicList musicList, int position) {
        // Nothing is bound when the list or its entries are missing, so the views keep whatever an
        // earlier bind left.
        if (musicList == null || musicList.getList() == null) {
            return;
        }
        // The cast assumes every entry is a TidalPlayItem, and position must lie inside the list.
        final TidalPlayItem item = (TidalPlayItem) musicList.getList().get(position);
        TidalHeader header = (TidalHeader) musicList.getHeader();
        this.titleText.setText(item.getTrackName());
        // Resets the title colour first, because a type-2 item may have greyed it on an earlier
        // bind of this recycled card.
        this.titleText.setTextColor(AppContext.resources.getColor(ColorIds.textPrimary));
        DisplayMetrics metrics = AppContext.resources.getDisplayMetrics();
        // The cover width is two fifths of the screen, divided before multiplying. A 1080-pixel
        // screen gives 1080 / 5 = 216, times 2 = 432. The height starts equal to the width, so the
        // cover is square.
        int itemWidth = (metrics.widthPixels / 5) * 2;
        int itemHeight = itemWidth;
        // Shows the subtitle again on a card recycled from type 3.
        this.subtitleText.setVisibility(View.VISIBLE);
        if (item.getItemType() == 1) {
            if (!item.isMix()) {
                // Non-mix type-1 covers are two thirds as tall: 432 / 3 = 144, times 2 = 288
                // pixels.
                itemHeight = (itemWidth / 3) * 2;
                // The subtitle joins the track count, the units string and a duration suffix built
                // by TidalPageFactory.
                this.subtitleText.setText(item.getNumberOfTracks() + " " + AppContext.getString(StringIds.tracksUnit) + TidalPageFactory.formatDurationSuffix(item.getTrackDuration()));
            } else {
                this.subtitleText.setText(item.getTrackArtist());
            }
        } else if (item.getItemType() == 2) {
            if (!item.isAllowStreaming()) {
                // Greys the title of a type-2 item that cannot be streamed; the tap handler below
                // refuses to open the same item.
                this.titleText.setTextColor(AppContext.resources.getColor(ColorIds.textDisabled));
            }
            this.subtitleText.setText(item.getTrackArtist());
        } else if (item.getItemType() == 3) {
            // Hides the subtitle for type 3.
            this.subtitleText.setVisibility(View.GONE);
        }
        String releaseTime = item.getReleaseYear();
        // An empty or null year hides the year view; a year shows it again on a
        // recycled card.
        if (TextUtils.isEmpty(releaseTime)) {
            this.yearText.setVisibility(View.GONE);
        } else {
            this.yearText.setVisibility(View.VISIBLE);
            this.yearText.setText(releaseTime);
        }
        // Explicit items get a badge to the right of the title. A null drawable clears a badge
        // left by an earlier bind.
        Drawable rightDrawable = item.isExplicit() ? androidx.core.content.ContextCompat.getDrawable(AppContext.context, ImageIds.explicitBadge) : null;
        this.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        // New layout params on each bind carry the width and height chosen above.
        LinearLayout.LayoutParams coverLP = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        this.coverImage.setLayoutParams(coverLP);
        ImageLoader.load2(this.coverImage, item);
        // The listener captures this bind's item and replaces any listener set by an earlier bind.
        this.container.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                UiUtils.hideKeyboard(TidalAlbumHolder.this.fragment.getActivity());
                // Uses the same streaming check as the greyed title, so a disabled-looking card
                // never navigates.
                if (item.getItemType() == 2 && !item.isAllowStreaming()) {
                    CryptoUtils.showToast(AppContext.context, AppContext.getString(StringIds.streamingUnavailable));
                    return;
                }
                FragTidalDetail fragTidalDetail = new FragTidalDetail();
                fragTidalDetail.setItem(item);
                FragmentNavigator.replaceFragment(TidalAlbumHolder.this.fragment, fragTidalDetail, true);
            }
        });
    }
}
