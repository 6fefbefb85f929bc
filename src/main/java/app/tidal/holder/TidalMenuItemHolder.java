/*
 * Binds one menu tile of a list of TidalPlayItem entries, showing its title and an optional icon,
 * and routes a tap to one of three pages. The icon resource makes the first split: a tile with no
 * icon always opens FragTidalIndex with a clone of the item. A tile with an icon opens
 * FragTidalMyMusic for a my-music item, FragTidalAccount when the path is empty, and
 * FragTidalIndex otherwise.
 */
package app.tidal.holder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmstidal.bean.TidalPlayItem;
import com.zentalia.lpmstidalui.page.FragTidalAccount;
import com.zentalia.lpmstidalui.page.FragTidalIndex;
import com.zentalia.lpmstidalui.page.FragTidalMyMusic;

import app.ui.nav.FragmentNavigator;
import res.ViewIds;
import ui.playlist.PlayMusicViewHolder;

public class TidalMenuItemHolder extends PlayMusicViewHolder {
    private Fragment fragment;
    private ImageView icon;
    private TextView titleText;
    private View container;

    public TidalMenuItemHolder(Fragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.icon = itemView.findViewById(ViewIds.gridImage);
        this.titleText = itemView.findViewById(ViewIds.gridTitle);
        this.container = itemView;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bind(LPPlayMusicList musicList, int position) {
        // An out-of-range position or a missing fragment leaves the tile unbound instead of
        // throwing.
        if (musicList == null || musicList.getList() == null || musicList.getList().size() <= position || this.fragment == null) {
            return;
        }
        final TidalPlayItem item = (TidalPlayItem) musicList.getList().get(position);
        // A null entry leaves the views and the listener from an earlier bind in place.
        if (item != null) {
            this.titleText.setText(item.getTrackName());
            // 0 means no drawable resource, so the icon is hidden.
            if (item.getImageRes() != 0) {
                this.icon.setVisibility(View.VISIBLE);
                this.icon.setImageResource(item.getImageRes());
            } else {
                this.icon.setVisibility(View.GONE);
            }
            this.container.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (item.getImageRes() == 0) {
                        FragTidalIndex fragTidalIndex = new FragTidalIndex();
                        // Index pages get a clone of the item, while the my-music page below gets
                        // the item itself.
                        fragTidalIndex.setItem(item.clone());
                        FragmentNavigator.replaceFragment(TidalMenuItemHolder.this.fragment, fragTidalIndex, true);
                        return;
                    }
                    if (item.isMyMusicItem()) {
                        FragTidalMyMusic fragMymusic = new FragTidalMyMusic();
                        fragMymusic.setPlayItem(item);
                        FragmentNavigator.replaceFragment(TidalMenuItemHolder.this.fragment, fragMymusic, true);
                    } else if (TextUtils.isEmpty(item.getPath())) {
                        FragmentNavigator.replaceFragment(TidalMenuItemHolder.this.fragment, new FragTidalAccount(), true);
                    } else {
                        FragTidalIndex fragTidalIndex2 = new FragTidalIndex();
                        fragTidalIndex2.setItem(item.clone());
                        FragmentNavigator.replaceFragment(TidalMenuItemHolder.this.fragment, fragTidalIndex2, true);
                    }
                }
            });
        }
    }
}
