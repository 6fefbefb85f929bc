/*
 * Binds one grid tile with a title and cover image and opens FragTidalIndex for the tile's item on
 * tap. bind sizes both the cover and its overlay from the screen width, makes tiles whose path
 * contains "genres" shorter, then loads the cover with a genre placeholder. The host fragment
 * supplies the activity for hiding the keyboard and the parent for navigation.
 */
package app.tidal.holder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmstidal.bean.TidalPlayItem;
import com.zentalia.lpmstidalui.page.FragTidalIndex;
import com.zentalia.utils.UiUtils;

import app.image.ImageLoader;
import app.ui.nav.FragmentNavigator;
import core.AppContext;
import res.ImageIds;
import res.ViewIds;
import ui.playlist.PlayMusicViewHolder;

public class TidalGenreHolder extends PlayMusicViewHolder {
    private Fragment fragment;
    private ImageView coverImage;
    private ImageView coverImageSecond;
    private TextView titleText;
    private View container;

    public TidalGenreHolder(Fragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.coverImage = itemView.findViewById(ViewIds.gridImage);
        this.coverImageSecond = itemView.findViewById(ViewIds.gridImageOverlay);
        this.titleText = itemView.findViewById(ViewIds.gridTitle);
        this.container = itemView;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bind(LPPlayMusicList musicList, int position) {
        // Nothing is bound for a missing list; position is not range-checked and must lie inside
        // the list.
        if (musicList == null || musicList.getList() == null) {
            return;
        }
        final TidalPlayItem item = (TidalPlayItem) musicList.getList().get(position);
        DisplayMetrics metrics = AppContext.resources.getDisplayMetrics();
        // The width is always half the screen, and the height starts at half as well, so a
        // 1080-pixel screen gives a 540 by 540 tile.
        int itemHeight = metrics.widthPixels / 2;
        // Paths containing "genres" use a third of the screen width for the height instead, giving
        // 540 by 360.
        if (!TextUtils.isEmpty(item.getPath()) && item.getPath().contains("genres")) {
            itemHeight = metrics.widthPixels / 3;
        }
        RelativeLayout.LayoutParams coverLP = new RelativeLayout.LayoutParams(metrics.widthPixels / 2, itemHeight);
        this.coverImage.setLayoutParams(coverLP);
        // The overlay shares the same params object, so it always matches the cover size.
        this.coverImageSecond.setLayoutParams(coverLP);
        this.titleText.setText(item.getTrackName());
        // Only the cover gets an image; the overlay is only resized.
        ImageLoader.loadImage(this.coverImage, item.getTrackImage(), ImageIds.placeholderGenre);
        // The listener is set again on every bind so it captures the current item.
        this.container.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                UiUtils.hideKeyboard(TidalGenreHolder.this.fragment.getActivity());
                FragTidalIndex fragTidalIndex = new FragTidalIndex();
                fragTidalIndex.setItem(item);
                FragmentNavigator.replaceFragment(TidalGenreHolder.this.fragment, fragTidalIndex, true);
            }
        });
    }
}
