/*
 * Feeds a list view with song search results. setItems keeps the list, getCount sizes the view
 * from it, and getView inflates a row or reuses a recycled one. It then fills the row from the
 * song at that position and sets the row's action button and row click. Set the list and notify
 * the view before rows are drawn; both click handlers read the list only when tapped.
 */
package app.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.iheart.items.SearchSongItem;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.config2.ThemeColors;

import com.galsaza.app.ZentaliaApplication;

import java.util.List;

/**
 * Song rows of the search results (SectionListAdapter mode 3): name, artist and picture.
 */
public class SearchSongAdapter extends BaseListAdapter {
    /**
     * Null until setItems; getCount is zero then.
     */
    private List<SearchSongItem> items = null;
    /**
     * Passed to loadCover on each bind, together with the picture view and the song's image
     * address.
     */
    private Fragment fragment;

    public SearchSongAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must notify after replacing the list.
     */
    public void setItems(List<SearchSongItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the item. Listeners get the list and the position instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchSongAdapterViewHolder viewHolder = null;
        if (convertView == null) {
            // New rows only: the child views are looked up once here and kept in the holder, so a
            // recycled row skips these lookups.
            convertView = LayoutInflater.from(ZentaliaApplication.instance).inflate(ResourceIdsMain.plainListRowLayout, null);
            viewHolder = new SearchSongAdapterViewHolder();

            viewHolder.thumbnail = (ImageView) convertView.findViewById(ResourceIds.itemImage);
            viewHolder.titleText = (TextView) convertView.findViewById(ResourceIds.itemTitle);
            viewHolder.subtitleText = (TextView) convertView.findViewById(ResourceIds.itemSubtitle);
            viewHolder.actionButton = (Button) convertView.findViewById(ResourceIds.itemActionButton);
            viewHolder.rootView = convertView;
            // The holder rides on the row as its tag and the else branch casts it back, so every
            // recycled row handed in must have been built by this method.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchSongAdapterViewHolder) convertView.getTag();
        }

        // The list view asks only for positions below getCount, so items is set whenever this
        // runs.
        SearchSongItem songItem = items.get(position);
        viewHolder.titleText.setText(songItem.trackName);
        viewHolder.subtitleText.setText(songItem.artistName);

        // Both branches set a color so a recycled row does not keep the playing highlight.
        if (isPlayingStation(songItem.trackId)) {
            viewHolder.titleText.setTextColor(ThemeColors.playingColor);
        } else {
            viewHolder.titleText.setTextColor(ThemeColors.textColor);
        }
        viewHolder.subtitleText.setTextColor(ThemeColors.subtitleColor);
        loadCover(fragment, viewHolder.thumbnail, songItem.imageUrl);

        // A fresh listener on each bind replaces the one left by the row's earlier position. It
        // keeps this position but reads the items field when tapped, so it passes whichever list
        // is set at that moment.
        viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != actionListener) {
                    actionListener.onActionClick(position, items);
                }
            }
        });
        // INVISIBLE keeps the button's space, so rows lay out the same with buttons hidden or
        // shown. It is set on every bind because a recycled row keeps its last value.
        viewHolder.actionButton.setVisibility(hideButtons ? View.INVISIBLE : View.VISIBLE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != rowClickListener) {
                    rowClickListener.onRowClick(position, items);
                }
            }
        });
        return convertView;
    }

    class SearchSongAdapterViewHolder {
        View rootView;
        ImageView thumbnail;
        TextView titleText;
        TextView subtitleText;
        Button actionButton;
    }
}
