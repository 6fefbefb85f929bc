/*
 * Binds one track row with its name, cover image and playing indicator, and routes a tap by item
 * kind. Favorites get a separate placeholder cover while the image loads. The click target is
 * decided when the tap happens, from the item captured at bind time. Favorite and category items
 * open an index page, and all others open a browse detail page. Both pages receive the item
 * through setPlayItem.
 */
package app.elmetec.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmscalmradio.bean.ElmeTecHeader;
import com.zentalia.lpmscalmradio.bean.ElmeTecPlayItem;
import com.zentalia.lpmscalmradioui.page.FragElmeTecBrowseDetail;
import com.zentalia.lpmscalmradioui.page.FragElmeTecIndex;

import res.Ids;
import res.Placeholders;

import app.image.ImageLoader;
import app.ui.nav.FragmentNavigator;
import ui.playlist.PlayMusicViewHolder;

public class ElmeTecTrackHolder extends PlayMusicViewHolder {

    private Fragment fragment;
    private View itemView;
    private ImageView cover;
    private TextView title;
    private View playingIndicator;
    /**
     * Holds the placeholder chosen for the item currently bound; it is recomputed on every bind.
     */
    private int placeholderRes;

    public ElmeTecTrackHolder(Fragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        this.itemView = view;
        cover = view.findViewById(Ids.trackCover);
        playingIndicator = view.findViewById(Ids.playingIndicator);
        title = view.findViewById(Ids.trackTitle);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bind(LPPlayMusicList musicList, int position) {
        if (musicList == null || musicList.getList() == null)
            return;
        // The list must hold ElmeTecPlayItem entries and position must be in range, or the get
        // or the cast throws.
        ElmeTecPlayItem item = (ElmeTecPlayItem) musicList.getList().get(position);
        // The header is cast to ElmeTecHeader and is only checked for null here. Without a header
        // the row is left unbound and keeps whatever an earlier bind showed.
        ElmeTecHeader header = (ElmeTecHeader) musicList.getHeader();
        if (item == null || header == null)
            return;
        title.setText(item.getTrackName());
        playingIndicator.setVisibility(View.VISIBLE);
        // Reset to the default first, so a recycled row that showed a favorite does not keep the
        // favorite placeholder.
        placeholderRes = Placeholders.defaultCover;
        if (item.isFavoriteItem())
            placeholderRes = Placeholders.favoriteCover;
        ImageLoader.loadImage(cover, item.getTrackImage(), placeholderRes);
        // Favorites and categories open an index page, plain channels open their detail page
        itemView.setOnClickListener(view -> {
            if (item.isFavoriteItem() || item.isCategoryItem()) {
                FragElmeTecIndex fragment = new FragElmeTecIndex();
                fragment.setPlayItem(item);
                FragmentNavigator.replaceFragment(this.fragment, fragment, true);
            } else {
                FragElmeTecBrowseDetail fragment = new FragElmeTecBrowseDetail();
                fragment.setPlayItem(item);
                FragmentNavigator.replaceFragment(this.fragment, fragment, true);
            }
        });
    }
}
