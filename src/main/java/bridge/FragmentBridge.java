package bridge;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.elmetec.holder.ElmeTecHeaderHolder;
import app.elmetec.holder.ElmeTecSquareHolder;
import app.elmetec.holder.ElmeTecTrackHolder;
import app.elmetec.holder.ElmeTecVideoHolder;
import app.view.ViewResolver;
import res.Layouts;
import ui.playlist.PlayMusicViewHolder;

/**
 * The Calm Radio rows of a page: the layout of each layout type of the lists (ElmeTecHeader) and
 * the holder of each layout, bound to the page's fragment. A section (Reveal) is a title over its
 * own row of items, channels (Channel) are tiles, the groups and categories of the browse list
 * (Browse) are rows that open their page, Video items are videos.
 */
public class FragmentBridge implements ViewResolver {
    private final Fragment fragment;

    public FragmentBridge(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public PlayMusicViewHolder getViewHolder(View rootView, int viewType) {
        if (viewType == Layouts.calmRadioChannelItem) {
            return new ElmeTecSquareHolder(fragment, rootView);
        } else if (viewType == Layouts.calmRadioBrowseItem) {
            return new ElmeTecTrackHolder(fragment, rootView);
        } else if (viewType == Layouts.calmRadioVideoItem) {
            return new ElmeTecVideoHolder(fragment, rootView);
        }
        return new ElmeTecHeaderHolder(fragment, rootView);
    }

    /**
     * Matching ignores case; any other name, or null, is a section (Reveal).
     */
    @Override
    public int getIdByName(String layoutType) {
        if ("Channel".equalsIgnoreCase(layoutType)) {
            return Layouts.calmRadioChannelItem;
        } else if ("Browse".equalsIgnoreCase(layoutType)) {
            return Layouts.calmRadioBrowseItem;
        } else if ("Video".equalsIgnoreCase(layoutType)) {
            return Layouts.calmRadioVideoItem;
        }
        return Layouts.calmRadioRevealItem;
    }
}
