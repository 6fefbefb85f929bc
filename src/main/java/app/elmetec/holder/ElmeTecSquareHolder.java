/*
 * Sizes and binds one square channel tile and opens the channel's detail page when it is tapped.
 * Tile size comes from the screen width in integer pixels. It is 9/32 of the width by default, or
 * 33/72 when the header is an ElmeTecHeader not marked as played channels, where positions 0 and 1
 * also get a top margin. New layout params are set on every bind, so a recycled view picks up the
 * size and margin for its current position.
 */
package app.elmetec.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmscalmradio.bean.ElmeTecHeader;
import com.zentalia.lpmscalmradio.bean.ElmeTecPlayItem;
import com.zentalia.lpmscalmradioui.page.FragElmeTecDetail;

import res.Dimens;
import res.Ids;
import res.Placeholders;

import core.AppContext;

import app.image.ImageLoader;
import app.ui.nav.FragmentNavigator;
import ui.playlist.PlayMusicViewHolder;

public class ElmeTecSquareHolder extends PlayMusicViewHolder {

    private Fragment fragment;
    private View itemView;
    private ImageView cover;
    private TextView title;

    public ElmeTecSquareHolder(Fragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        this.itemView = view;
        cover = view.findViewById(Ids.squareCover);
        title = view.findViewById(Ids.squareTitle);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bind(LPPlayMusicList musicList, int position) {
        if (musicList == null || musicList.getList() == null)
            return;
        // Assumes the list holds ElmeTecPlayItem entries and that position is within range.
        ElmeTecPlayItem item = (ElmeTecPlayItem) musicList.getList().get(position);
        int screenWidth = AppContext.resources.getDisplayMetrics().widthPixels;
        // Integer division truncates: on a 1080-pixel-wide screen, 1080 * 9 / 32 gives 303.
        int itemSize = screenWidth * 9 / 32;
        int topMargin = 0;

        // Outside the played-channels list tiles are larger and the first row gets a top margin
        if (musicList.getHeader() instanceof ElmeTecHeader
                && !((ElmeTecHeader) musicList.getHeader()).isPlayedChannels()) {
            // On a 1080-pixel-wide screen, 1080 * 33 / 72 = 495, so two tiles take 990 pixels,
            // which matches giving the margin to positions 0 and 1 only.
            itemSize = AppContext.resources.getDisplayMetrics().widthPixels * 33 / 72;
            if (position == 0 || position == 1) {
                topMargin = AppContext.resources.getDimensionPixelSize(Dimens.topMargin);
            }
        }
        // LinearLayout.LayoutParams is used because it carries margins. topMargin stays 0 for the
        // other positions, which clears a margin left from an earlier bind.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        ((LinearLayout.LayoutParams) layoutParams).topMargin = topMargin;
        itemView.setLayoutParams(layoutParams);

        ImageLoader.loadImage(cover, item.getTrackImage(), Placeholders.defaultCover);

        // The lambda captures this bind's item, so the tile opens the item it currently shows.
        itemView.setOnClickListener(view -> {
            FragElmeTecDetail fragment = new FragElmeTecDetail();
            fragment.setPlayItem(item);
            FragmentNavigator.replaceFragment(this.fragment, fragment, true);
        });
    }
}
