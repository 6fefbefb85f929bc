package app.tidal.holder;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmstidal.bean.TidalHeader;
import com.zentalia.lpmstidal.bean.TidalPlayItem;
import com.zentalia.lpmstidalui.page.FragTidalArtistBioWeb;
import com.zentalia.lpmstidalui.page.FragTidalIndex;
import com.zentalia.lpmstidalui.utils.TidalPageFactory;

import java.util.Collections;

import app.adapter3.TidalListAdapter;
import core.AppContext;
import app.fragment.views.PageViewFactory;
import app.ids.StringIds;
import app.ids.ViewIds;
import app.ui.nav.FragmentNavigator;
import layout.LayoutIds;
import ui.playlist.PlayMusicViewHolder;

public class TidalHeaderHolder extends PlayMusicViewHolder {

    private RelativeLayout headerLayout;
    private ImageView coverImage;
    private TextView titleText;
    private TextView bioText;
    private TextView moreText;
    private RecyclerView itemList;
    private TextView infoText;
    private TextView copyrightText;
    /**
     * Host fragment, used as the base for replaceFragment when the bio or the title bar is
     * clicked, and for building the row factory.
     */
    private Fragment fragment;

    public TidalHeaderHolder(Fragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        headerLayout = (RelativeLayout) itemView.findViewById(ViewIds.headerLayout);
        coverImage = (ImageView) itemView.findViewById(ViewIds.coverImage);
        titleText = (TextView) itemView.findViewById(ViewIds.titleText);
        bioText = (TextView) itemView.findViewById(ViewIds.bioText);
        moreText = (TextView) itemView.findViewById(ViewIds.moreText);
        itemList = (RecyclerView) itemView.findViewById(ViewIds.itemList);
        infoText = (TextView) itemView.findViewById(ViewIds.infoText);
        copyrightText = (TextView) itemView.findViewById(ViewIds.copyrightText);
    }

    /**
     * The views of a list's rows, each an item in the list's layout; a layout that would be this
     * section again (the sections' layout, or none known) gives list rows, which bind every kind of
     * item, so that a section does not nest itself.
     */
    public static PageViewFactory rowFactory(Fragment fragment) {
        return new PageViewFactory(fragment) {
            @Override
            public int getIdByName(String type) {
                int id = super.getIdByName(type);
                // Only LayoutIds.DEFAULT is replaced, by LayoutIds.INTACT; any other id from the
                // parent lookup is returned unchanged.
                return id == LayoutIds.DEFAULT ? LayoutIds.INTACT : id;
            }
        };
    }

    /**
     * Turns the [wimpLink ...] markup of an artist bio into HTML tags.
     */
    private String convertWimpLinks(String bio) {
        // Null or empty input gives an empty string.
        if (TextUtils.isEmpty(bio))
            return "";

        // Example: [wimpLink a="1"]Name[/wimpLink] becomes <i a="1"]Name</i> after the first two
        // replacements and <i a="1">Name</i> after the third; the third also rewrites any other
        // quote-bracket pair in the text.
        String result = bio.replace("[wimpLink", "<i").replace("[/wimpLink]", "</i>")
                .replace("\"]", "\">");

        Log.e("RevealViewHolder", "body data = " + result);

        return result;
    }

    /**
     * Copies the list, keeping at most its first four items.
     */
    private LPPlayMusicList truncateList(LPPlayMusicList playMusicList) {
        // A null source gives an empty list with no header, account or index.
        LPPlayMusicList newList = new LPPlayMusicList();
        if (playMusicList != null) {
            newList.setAccount(playMusicList.getAccount());
            newList.setHeader(playMusicList.getHeader());
            if (playMusicList.getList() != null) {
                if (playMusicList.getList().size() > 4) {
                    // subList(0, 4) is a view backed by the source list, so the result shares the
                    // source's first four items; lists of four or fewer are passed by reference as
                    // they are.
                    newList.setList(playMusicList.getList().subList(0, 4));
                } else {
                    newList.setList(playMusicList.getList());
                }
            }
            newList.setIndex(playMusicList.getIndex());
        }
        return newList;
    }

    @Override
    public void bind(LPPlayMusicList list, int index) {
        if (list == null)
            return;

        if (list.getHeader() == null)
            return;

        // The cast requires the header to be a TidalHeader; any other header type throws
        // ClassCastException.
        final TidalHeader header = (TidalHeader) list.getHeader();

        // Without a headless title the whole title bar, including its click target, is hidden.
        if (TextUtils.isEmpty(header.getHeadLessTitle())) {
            headerLayout.setVisibility(View.GONE);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
            titleText.setText(header.getHeadLessTitle());
        }

        // Both are hidden on every bind because only the album path below shows them again; a
        // recycled holder would otherwise keep text from an earlier list.
        infoText.setVisibility(View.GONE);
        copyrightText.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(header.getArtistBio())) {
            bioText.setVisibility(View.VISIBLE);
            moreText.setVisibility(View.GONE);
            itemList.setVisibility(View.GONE);

            // The bio branch shows only the converted text and returns early, so the list, the
            // more label and the album info stay hidden and the title bar gets no click handler.
            bioText.setText(Html.fromHtml(convertWimpLinks(header.getArtistBio())));
            bioText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragTidalArtistBioWeb fragTidalArtistBioWeb = new FragTidalArtistBioWeb();
                    // The page gets the raw bio rather than the converted HTML, and the headTitle
                    // rather than the headless title shown in the bar.
                    fragTidalArtistBioWeb.setArtistBio(header.getArtistBio(), header.getHeadTitle());
                    FragmentNavigator.replaceFragment(fragment, fragTidalArtistBioWeb, true);
                }
            });
            headerLayout.setOnClickListener(null);
            return;
        }

        TidalPlayItem playItem = header.getFatherPlayItem();

        // Only the first item of the list is checked; album info or truncation applies when it has
        // item type 5, and which one depends on the father item's type, 2 or 3.
        if (playItem != null && list.getList() != null && !list.getList().isEmpty()) {
            LPPlayItem subItem = list.getList().get(0);
            if (subItem.getItemType() == 5) {
                if (playItem.getItemType() == 2) {
                    // Parts are added only when present: a release date R, 12 tracks and a
                    // positive duration give "R 12 <tracks> (<formatted duration>)", and with no
                    // parts infoText stays hidden.
                    StringBuilder sb = new StringBuilder();
                    if (!TextUtils.isEmpty(playItem.getReleaseDate())) {
                        sb.append(playItem.getReleaseDate()).append(" ");
                    }

                    if (playItem.getNumberOfTracks() > 0) {
                        sb.append(playItem.getNumberOfTracks()).append(" ").append(AppContext.getString(StringIds.tracks));
                    }

                    if (playItem.getTrackDuration() > 0) {
                        sb.append(" (").append(TidalPageFactory.formatDuration(playItem.getTrackDuration())).append(")");
                    }

                    if (sb.length() > 0) {
                        infoText.setVisibility(View.VISIBLE);
                        infoText.setText(sb.toString());
                    }

                    if (!TextUtils.isEmpty(playItem.getCopyright())) {
                        copyrightText.setVisibility(View.VISIBLE);
                        copyrightText.setText(playItem.getCopyright());
                    }
                } else if (playItem.getItemType() == 3) {
                    // Only the list handed to the adapter is cut to four items; the header still
                    // comes from the original list.
                    list = truncateList(list);
                }
            }
        }

        bioText.setVisibility(View.GONE);
        moreText.setVisibility(View.VISIBLE);
        itemList.setVisibility(View.VISIBLE);

        moreText.setText(AppContext.getString(StringIds.more));


        boolean grid = false;
        // The layout type is compared ignoring case; Gallery and Artists_Gallery give a two-column
        // grid, and any other value, including null, gives a vertical linear list.
        if ("Gallery".equalsIgnoreCase(header.getLayoutType()) ||
                "Artists_Gallery".equalsIgnoreCase(header.getLayoutType())) {
            grid = true;
        }

        // A new adapter and layout manager are made on each bind, replacing whatever the
        // RecyclerView held.
        TidalListAdapter itemListAdapter = new TidalListAdapter(rowFactory(fragment), true);
        itemList.setLayoutManager(grid ? new GridLayoutManager(AppContext.context, 2)
                : new LinearLayoutManager(AppContext.context));
        // The whole LPPlayMusicList, possibly truncated, is a single entry of the adapter's data,
        // not one entry per item.
        itemListAdapter.setDataList(Collections.singletonList(list));
        itemList.setAdapter(itemListAdapter);

        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragTidalIndex fragTidalIndex = new FragTidalIndex();
                // The father item is read at click time and may be null, in which case null is
                // passed to the page.
                fragTidalIndex.setPlayItem(header.getFatherPlayItem());
                FragmentNavigator.replaceFragment(fragment, fragTidalIndex, true);
            }
        });
    }

}
