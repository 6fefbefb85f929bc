/*
 * Shows at most one wrapper row holding an expandable list, whose inner adapter depends on the
 * display mode. Mode 1 uses PagerAdapter with station items, 2 PlainListAdapter with artist items,
 * 3 SearchSongAdapter with song items and 4 DetailListAdapter with podcast items. On each getView
 * an inner adapter of the right class is reused and refreshed, any other is replaced, and the
 * hide-buttons flag and listeners are then passed down. Setting a list notifies at once but
 * changing the mode does not, so the mode goes before its list or is followed by a refresh.
 */
package app.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;

import app.iheart.items.SearchArtistItem;
import app.iheart.items.SearchPodcastItem;
import app.iheart.items.SearchSongItem;
import app.iheart.items.SearchStationItem;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.view.custom_view.ExpendListView;

import java.util.List;

/**
 * section list adapter.
 * display mode 1: pager list, mode 2: plain list, mode 3: search song list, mode 4: detail list
 */
public class SectionListAdapter extends BaseListAdapter {
    /**
     * 0 until a nonzero mode is set, and mode 0 shows nothing. Values outside 1 to 4 are stored
     * too but also give a count of 0.
     */
    private int displayMode = 0;

    /**
     * Only the list of the current mode is shown; the others are kept, so switching back to a mode
     * shows the list set for it earlier.
     */
    private List<SearchStationItem> typeOneItems = null;
    private List<SearchArtistItem> typeTwoItems = null;
    private List<SearchSongItem> typeThreeItems = null;
    private List<SearchPodcastItem> typeFourItems = null;

    class SectionListViewHolder {
        ExpendListView listView;
    }

    private Fragment fragment;

    public SectionListAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setTypeTwoItems(List<SearchArtistItem> items) {
        this.typeTwoItems = items;
        this.notifyDataSetChanged();
    }

    public void setTypeFourItems(List<SearchPodcastItem> items) {
        this.typeFourItems = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Gives one wrapper row at most. E.g. mode 2 with a non-null artist list, even an empty
        // one, gives 1, and with a null list gives 0.
        if (displayMode == 1)
            return typeOneItems == null ? 0 : 1;
        if (displayMode == 2)
            return typeTwoItems == null ? 0 : 1;
        if (displayMode == 3)
            return typeThreeItems == null ? 0 : 1;
        if (displayMode == 4)
            return typeFourItems == null ? 0 : 1;
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SectionListViewHolder viewHolder = null;
        if (convertView == null) {
            // section list
            convertView = LayoutInflater.from(ZentaliaApplication.instance).inflate(ResourceIdsMain.sectionListLayout, null);

            viewHolder = new SectionListViewHolder();

            // list
            viewHolder.listView = (ExpendListView) convertView.findViewById(ResourceIds.sectionList);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SectionListViewHolder) convertView.getTag();
        }
        // update list
        ListAdapter adapter = viewHolder.listView.getAdapter();

        if (displayMode == 1) {

            // A new adapter is built when the list has none or has one of another mode's class;
            // setting it on the list makes the list lay out again, so this path needs no notify.
            if (adapter == null || !(adapter instanceof PagerAdapter)) {
                PagerAdapter pagerAdapter = new PagerAdapter(fragment);

                pagerAdapter.setHideButtons(hideButtons);

                pagerAdapter.setItems(typeOneItems);

                viewHolder.listView.setAdapter(pagerAdapter);
            } else {
                PagerAdapter pagerAdapter = (PagerAdapter) adapter;

                pagerAdapter.setHideButtons(hideButtons);

                pagerAdapter.setItems(typeOneItems);
                // Notified explicitly so the reused adapter redraws with the new list.
                pagerAdapter.notifyDataSetChanged();
            }
        } else if (displayMode == 2) {
            if (adapter == null || !(adapter instanceof PlainListAdapter)) {
                PlainListAdapter plainAdapter = new PlainListAdapter(fragment);

                plainAdapter.setHideButtons(hideButtons);

                plainAdapter.setItems(typeTwoItems);

                viewHolder.listView.setAdapter(plainAdapter);
            } else {
                PlainListAdapter plainAdapter = (PlainListAdapter) adapter;

                plainAdapter.setHideButtons(hideButtons);

                plainAdapter.setItems(typeTwoItems);
                // PlainListAdapter.setItems does not notify, so this call is what makes the reused
                // list redraw.
                plainAdapter.notifyDataSetChanged();
            }

        } else if (displayMode == 3) {
            if (adapter == null || !(adapter instanceof SearchSongAdapter)) {

                SearchSongAdapter songAdapter = new SearchSongAdapter(fragment);

                songAdapter.setHideButtons(hideButtons);

                songAdapter.setItems(typeThreeItems);

                viewHolder.listView.setAdapter(songAdapter);
            } else {
                SearchSongAdapter songAdapter = (SearchSongAdapter) adapter;

                songAdapter.setHideButtons(hideButtons);

                songAdapter.setItems(typeThreeItems);
                songAdapter.notifyDataSetChanged();
            }
        } else if (displayMode == 4) {
            // DetailListAdapter gets no hide-buttons flag, because its rows hide their action
            // button on every bind anyway.
            if (adapter == null || !(adapter instanceof DetailListAdapter)) {
                DetailListAdapter detailAdapter = new DetailListAdapter(fragment);

                detailAdapter.setItems(typeFourItems);

                viewHolder.listView.setAdapter(detailAdapter);
            } else {
                DetailListAdapter detailAdapter = (DetailListAdapter) adapter;

                detailAdapter.setItems(typeFourItems);
                detailAdapter.notifyDataSetChanged();
            }
        }
        // Listeners are passed down after the branch so new and reused inner adapters both get
        // them. A null listener here leaves the inner adapter's current one in place.
        ListAdapter adapter1 = viewHolder.listView.getAdapter();
        if (null != adapter1 && adapter1 instanceof BaseListAdapter) {
            BaseListAdapter baseListAdapter = (BaseListAdapter) adapter1;
            if (null != rowClickListener) {
                baseListAdapter.setRowClickListener(rowClickListener);
            }
            if (null != actionListener) {
                baseListAdapter.setActionListener(actionListener);
            }
        }

        return convertView;
    }

    public void setDisplayMode(int displayMode) {
        // A zero argument is ignored, so once a mode is set it cannot go back to 0. No notify is
        // sent, so the new mode shows on the next refresh.
        if (displayMode != 0)
            this.displayMode = displayMode;
    }

    public void setTypeThreeItems(List<SearchSongItem> typeThreeItems) {
        this.typeThreeItems = typeThreeItems;
        this.notifyDataSetChanged();
    }

    public void setTypeOneItems(List<SearchStationItem> items) {
        this.typeOneItems = items;
        this.notifyDataSetChanged();
    }
}
