/*
 * Renders search podcast items as list rows showing track name, artist name and cover, with the
 * row's action button always hidden. Each row caches its views in a holder stored in the view tag.
 * A row tap reports the position and the whole item list to the row click listener inherited from
 * the base adapter.
 */
package app.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.iheart.items.SearchPodcastItem;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.config2.ThemeColors;

import com.galsaza.app.ZentaliaApplication;

import java.util.List;

/**
 * detail list adapter.
 */
public class DetailListAdapter extends BaseListAdapter {
    /**
     * Null counts as empty. setItems swaps the reference without notifying, so the owner notifies
     * afterwards, as SectionListAdapter does when it reuses this adapter.
     */
    private List<SearchPodcastItem> items = null;
    private Fragment fragment;

    public DetailListAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setItems(List<SearchPodcastItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the podcast item; getItemId returns the same number.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DetailListViewHolder viewHolder = null;
        // A fresh row inflates the layout once and caches its views in the tag. A recycled row
        // reads them back from the tag, which works because every row of this list is created
        // here.
        if (convertView == null) {
            convertView = LayoutInflater.from(ZentaliaApplication.instance).inflate(ResourceIdsMain.plainListRowLayout, null);
            viewHolder = new DetailListViewHolder();

            viewHolder.thumbnail = (ImageView) convertView.findViewById(ResourceIds.itemImage);
            viewHolder.titleText = (TextView) convertView.findViewById(ResourceIds.itemTitle);
            viewHolder.subtitleText = (TextView) convertView.findViewById(ResourceIds.itemSubtitle);
            viewHolder.actionButton = (Button) convertView.findViewById(ResourceIds.itemActionButton);
            viewHolder.rootView = convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DetailListViewHolder) convertView.getTag();
        }

        SearchPodcastItem searchStationItem = items.get(position);
        viewHolder.titleText.setText(searchStationItem.trackName);
        viewHolder.subtitleText.setText(searchStationItem.artistName);
        // Hidden with GONE on every bind, so the button takes no space in the row.
        viewHolder.actionButton.setVisibility(View.GONE);
        loadCover(fragment, viewHolder.thumbnail, searchStationItem.imageUrl);
        viewHolder.titleText.setTextColor(ThemeColors.textColor);
        viewHolder.subtitleText.setTextColor(ThemeColors.subtitleColor);
        // The listener field is checked at tap time, so a listener set after binding still gets
        // taps; the position is the one captured at bind time.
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

    class DetailListViewHolder {
        View rootView;
        ImageView thumbnail;
        TextView titleText;
        TextView subtitleText;
        Button actionButton;
    }
}
