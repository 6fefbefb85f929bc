/*
 * Shows ForYouItem entries in the same row layout and child ids as the album list, caching child
 * views in a holder stored in each row's tag. setStations swaps the list and redraws. getView
 * fills title, subtitle and cover and highlights the station that is playing. It shows the action
 * button only while buttons are not hidden and the item's typeKey lacks "LINK", and reports action
 * clicks to actionListener with the bound position and the station list.
 */
package app.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galsaza.app.ZentaliaApplication;

import java.util.ArrayList;
import java.util.List;

import app.iheart.items.ForYouItem;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.config2.ThemeColors;

public class StationListAdapter extends BaseListAdapter {

    private Fragment fragment;
    /**
     * Starts empty, but setStations may replace it with null, which getCount then reports as 0
     * rows.
     */
    private List<ForYouItem> stations = new ArrayList<>();

    public StationListAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setStations(List<ForYouItem> list) {
        stations = list;
        // Needed so the list redraws with the new stations instead of the old rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stations == null ? 0 : stations.size();
    }

    @Override
    public Object getItem(int position) {
        return stations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StationViewHolder holder;
        // A null convertView means no recycled row is available: inflate one and keep its child
        // views in a holder set as the tag, so a recycled row skips the lookups.
        if (convertView == null) {
            holder = new StationViewHolder();
            convertView = LayoutInflater.from(ZentaliaApplication.instance).inflate(ResourceIdsMain.resourceIdV0, null);
            holder.coverView = (ImageView) convertView.findViewById(ResourceIds.resourceIdq8);
            holder.titleView = (TextView) convertView.findViewById(ResourceIds.resourceIdga);
            holder.subtitleView = (TextView) convertView.findViewById(ResourceIds.resourceIdH7);
            holder.actionButton = (ImageView) convertView.findViewById(ResourceIds.resourceIda);
            holder.rootView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (StationViewHolder) convertView.getTag();
        }

        ForYouItem item = stations.get(position);

        holder.titleView.setText(item.trackName);
        holder.subtitleView.setText(item.trackArtist);

        // A trackId of "0" never gets the highlight, even when it equals the playing StationID;
        // any other id is highlighted only when isPlayingStation matches it.
        if (isPlayingStation(item.trackId) && !item.trackId.equals("0")) {
            holder.titleView.setTextColor(ThemeColors.colorHighlight);
        } else {
            holder.titleView.setTextColor(ThemeColors.colorNormal);
        }

        holder.subtitleView.setTextColor(ThemeColors.colorSecondary);

        // hideButtons wins over the item type. Otherwise any typeKey containing "LINK" anywhere,
        // case-sensitive, hides the button, and every other typeKey shows it. INVISIBLE keeps the
        // button's space in the row.
        if (hideButtons) {
            holder.actionButton.setVisibility(View.INVISIBLE);
        } else {
            if (item.typeKey.contains("LINK")) {
                holder.actionButton.setVisibility(View.INVISIBLE);
            } else {
                holder.actionButton.setVisibility(View.VISIBLE);
            }
        }

        loadCover(fragment, holder.coverView, item.imageUrl);

        // Rebound on every bind because the row may be recycled for another position; the position
        // is fixed here, while stations is read from the field at click time.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onActionClick(position, stations);
                }
            }
        });

        return convertView;
    }

    public static class StationViewHolder {
        private View rootView;
        private TextView titleView;
        private ImageView coverView;
        private TextView subtitleView;
        public ImageView actionButton;
    }
}
