/*
 * Binds one banner card of a list of TidalPlayItem entries and opens FragTidalDetail for its item
 * on tap. bind gives the cover and its overlay a fixed size of half the screen width by a third of
 * it, sets the title, and loads the cover with a banner placeholder. The host fragment supplies
 * the activity for hiding the keyboard and the parent for navigation.
 */
package app.tidal.holder;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmstidal.bean.TidalPlayItem;
import com.zentalia.lpmstidalui.page.FragTidalDetail;
import com.zentalia.utils.UiUtils;

import app.image.ImageLoader;
import app.ui.nav.FragmentNavigator;
import core.AppContext;
import res.ImageIds;
import res.ViewIds;
import ui.playlist.PlayMusicViewHolder;

public class TidalTrackHolder extends PlayMusicViewHolder {
    private Fragment fragment;
    private View container;
    private ImageView coverImage;
    private ImageView coverImageSecond;
    private TextView titleText;

    public TidalTrackHolder(Fragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.container = itemView.findViewById(ViewIds.trackLayout);
        this.coverImage = itemView.findViewById(ViewIds.trackCover);
        this.coverImageSecond = itemView.findViewById(ViewIds.trackCoverOverlay);
        this.titleText = itemView.findViewById(ViewIds.trackTitle);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bind(final LPPlayMusicList musicList, int position) {
        // Nothing is bound for a missing list; position is not range-checked and must lie inside
        // the list.
        if (musicList == null || musicList.getList() == null) {
            return;
        }
        final TidalPlayItem item = (TidalPlayItem) musicList.getList().get(position);
        DisplayMetrics metrics = AppContext.resources.getDisplayMetrics();
        // Both sides use integer division, so a 1080-pixel screen gives 540 by 360. The shared
        // params object keeps the overlay the same size as the cover.
        RelativeLayout.LayoutParams coverLP = new RelativeLayout.LayoutParams(metrics.widthPixels / 2, metrics.widthPixels / 3);
        this.coverImage.setLayoutParams(coverLP);
        this.coverImageSecond.setLayoutParams(coverLP);
        this.titleText.setText(item.getTrackName());
        ImageLoader.loadImage(this.coverImage, item.getTrackImage(), ImageIds.placeholderBanner);
        // The listener is replaced on every bind so it captures this bind's item, and the keyboard
        // is hidden before navigating.
        this.container.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                UiUtils.hideKeyboard(TidalTrackHolder.this.fragment.getActivity());
                FragTidalDetail fragTidalDetail = new FragTidalDetail();
                fragTidalDetail.setItem(item);
                FragmentNavigator.replaceFragment(TidalTrackHolder.this.fragment, fragTidalDetail, true);
            }
        });
    }
}
