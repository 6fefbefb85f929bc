/*
 * Feeds a grid section with stations. setItems keeps the list, getCount sizes the view from it,
 * and getView inflates a cell or reuses a recycled one. It then fills the cell from the station at
 * that position, showing the description under the name, and sets the cell's action button and
 * click. Set the list and notify the view before cells are drawn; both click handlers read the
 * list only when tapped.
 */
package app.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.iheart.items.IHeartStation;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.config2.ThemeColors;

import com.galsaza.app.ZentaliaApplication;

import java.util.List;

/**
 * Station cells of one section of GridSectionAdapter: name, description and picture.
 */
public class SongInfo extends BaseListAdapter {
    /**
     * Null until setItems; getCount is zero then.
     */
    private List<IHeartStation> items = null;
    /**
     * Passed to loadCover on each bind, together with the picture view and the station's image
     * address.
     */
    private Fragment fragment;

    public SongInfo(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must notify after replacing the list.
     */
    public void setItems(List<IHeartStation> items) {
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
        SongInfoViewHolder viewHolder = null;
        if (convertView == null) {
            // New cells only: the child views are looked up once here and kept in the holder, so a
            // recycled cell skips these lookups.
            convertView = LayoutInflater.from(ZentaliaApplication.instance).inflate(ResourceIdsMain.plainListRowLayout, null);
            viewHolder = new SongInfoViewHolder();

            viewHolder.thumbnail = (ImageView) convertView.findViewById(ResourceIds.itemImage);
            viewHolder.titleText = (TextView) convertView.findViewById(ResourceIds.itemTitle);
            viewHolder.subtitleText = (TextView) convertView.findViewById(ResourceIds.itemSubtitle);
            viewHolder.actionButton = (Button) convertView.findViewById(ResourceIds.itemActionButton);
            viewHolder.rootView = convertView;
            // The holder rides on the cell as its tag and the else branch casts it back, so every
            // recycled cell handed in must have been built by this method.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SongInfoViewHolder) convertView.getTag();
        }

        // The view asks only for positions below getCount, so items is set whenever this runs.
        IHeartStation station = items.get(position);
        viewHolder.titleText.setText(station.trackName);
        viewHolder.subtitleText.setText(station.description);

        // Both branches set a color so a recycled row does not keep the playing highlight.
        if (isPlayingStation(station.trackId)) {
            viewHolder.titleText.setTextColor(ThemeColors.playingColor);
        } else {
            viewHolder.titleText.setTextColor(ThemeColors.textColor);
        }
        viewHolder.subtitleText.setTextColor(ThemeColors.subtitleColor);
        loadCover(fragment, viewHolder.thumbnail, station.imageUrl);

        // A fresh listener on each bind replaces the one left by the cell's earlier position. It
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
        // INVISIBLE keeps the button's space, so cells lay out the same with buttons hidden or
        // shown. It is set on every bind because a recycled cell keeps its last value.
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

    class SongInfoViewHolder {
        View rootView;
        ImageView thumbnail;
        TextView titleText;
        TextView subtitleText;
        Button actionButton;
    }
}
