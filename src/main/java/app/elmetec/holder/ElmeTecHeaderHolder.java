/*
 * Binds one section of a list page: a title, a nested RecyclerView holding the section's items,
 * and a "more" button that is shown only for grid sections. The header's layout type picks the
 * mode. "Browse" or "Video" (any case) gives a two-column grid capped at six items, and any other
 * value gives a horizontal row with the button hidden. Each bind builds a new MusicListModel
 * adapter and a new layout manager, and passes the whole section to the adapter as a one-element
 * list. Tapping "more" replaces the hosting fragment with an index page that receives the full,
 * uncapped list.
 */
package app.elmetec.holder;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmscalmradio.bean.ElmeTecHeader;
import com.zentalia.lpmscalmradioui.page.FragElmeTecIndex;

import res.Ids;
import res.Strings;

import bridge.FragmentBridge;
import model.MusicListModel;

import core.AppContext;

import java.util.ArrayList;
import java.util.List;

import app.ui.nav.FragmentNavigator;
import ui.playlist.PlayMusicViewHolder;

public class ElmeTecHeaderHolder extends PlayMusicViewHolder {

    /**
     * The hosting fragment. It backs the adapter's FragmentBridge and is the fragment replaced
     * when "more" is tapped.
     */
    private Fragment fragment;
    private TextView headerTitle;
    private RecyclerView recyclerView;
    private TextView moreButton;

    public ElmeTecHeaderHolder(Fragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        headerTitle = view.findViewById(Ids.headerTitle);
        recyclerView = view.findViewById(Ids.headerRecycler);
        moreButton = view.findViewById(Ids.headerMore);
    }

    @Override
    public void bind(LPPlayMusicList musicList, int position) {
        if (musicList == null) {
            return;
        }
        // The cast assumes every list reaching this holder carries an ElmeTecHeader; any other
        // header type throws ClassCastException.
        ElmeTecHeader header = (ElmeTecHeader) musicList.getHeader();
        if (header == null)
            return;
        headerTitle.setText(header.getHeadTitle());

        boolean isGrid = "Browse".equalsIgnoreCase(header.getLayoutType())
                || "Video".equalsIgnoreCase(header.getLayoutType());

        List<LPPlayMusicList> list = new ArrayList<>();

        // Grid sections show at most six items here; the rest is reached through the "more" button
        if (isGrid && musicList.getList() != null && musicList.getList().size() > 6) {
            // A copy with the same header and account but only items 0 to 5, so a section of 10
            // shows 6. subList returns a view backed by the original list, not a separate list.
            LPPlayMusicList musicList2 = new LPPlayMusicList();
            musicList2.setHeader(header);
            musicList2.setAccount(musicList.getAccount());
            musicList2.setList(musicList.getList().subList(0, 6));
            list.add(musicList2);
        } else {
            list.add(musicList);
        }
        // The adapter receives the same layout type string that chooses grid or row here.
        MusicListModel adapter = new MusicListModel(new FragmentBridge(this.fragment), header.getLayoutType());

        recyclerView.setLayoutManager(isGrid ?
                new GridLayoutManager(AppContext.context, 2)
                : new LinearLayoutManager(AppContext.context, LinearLayoutManager.HORIZONTAL, false));

        adapter.setData(list);

        recyclerView.setAdapter(adapter);

        if (isGrid) {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setText(AppContext.getString(Strings.moreLabel));
            moreButton.setOnClickListener(view -> {
                FragElmeTecIndex fragment = new FragElmeTecIndex();
                // This is the original musicList, not the capped copy, so the index page gets
                // every item.
                fragment.setPlaylist(musicList);
                FragmentNavigator.replaceFragment(this.fragment, fragment, true);
            });
        } else {
            // Both branches set visibility because a recycled view still has the state left by its
            // previous bind.
            moreButton.setVisibility(View.GONE);
        }
    }
}
