/*
 * Renders episode entries as rows in the station row layout with a title, subtitle and cover, and
 * hides the row's more button. Views are found once per inflated row and kept in a tag holder.
 * Both row containers are made visible again on every bind. A row tap sends the position and the
 * whole list to the inherited row listener, but a handler is attached only when that listener
 * exists at bind time.
 */
package app.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.iheart.items.EpisodeInfo;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.config2.ThemeColors;

import com.galsaza.app.ZentaliaApplication;

import java.util.List;

/**
 * list adapter for items with images
 */
public class ImageItemAdapter extends BaseListAdapter {
    /**
     * Null counts as empty; setItems replaces the reference and notifies the list at once.
     */
    private List<EpisodeInfo> items = null;

    private Fragment fragment;

    public ImageItemAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setItems(List<EpisodeInfo> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the episode entry itself rather than its position.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ImageItemViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ImageItemViewHolder();

            view = LayoutInflater.from(ZentaliaApplication.instance).inflate(ResourceIdsMain.stationRow, null);

            viewHolder.container = (RelativeLayout) view.findViewById(ResourceIds.firstRowLayout);
            viewHolder.row = (RelativeLayout) view.findViewById(ResourceIds.secondRowLayout);
            viewHolder.iconView = (ImageView) view.findViewById(ResourceIds.coverImage);
            viewHolder.titleText = (TextView) view.findViewById(ResourceIds.titleText);
            viewHolder.subtitleText = (TextView) view.findViewById(ResourceIds.subtitleText);
            // The more button view is kept as thumbnail here and hidden on every bind.
            viewHolder.thumbnail = (ImageView) view.findViewById(ResourceIds.moreButton);
            viewHolder.rootView = view;
            view.setTag(viewHolder);
        } else {
            viewHolder = (ImageItemViewHolder) convertView.getTag();
            view = convertView;
        }

        // Both rows are set visible on each bind so a recycled view always shows the title and
        // subtitle rows, whatever state it was left in.
        viewHolder.row.setVisibility(View.VISIBLE);
        viewHolder.container.setVisibility(View.VISIBLE);

        EpisodeInfo item = items.get(position);
        // 1st title
        viewHolder.titleText.setText(item.title);
        // 2nd title
        viewHolder.subtitleText.setText(item.subtitle);

        // Attached only when a listener exists at bind time; a listener set later reaches a row
        // only after it is rebound.
        if (null != rowClickListener) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowClickListener.onRowClick(position, items);
                }
            });
        }

        viewHolder.titleText.setTextColor(ThemeColors.textColor);
        viewHolder.subtitleText.setTextColor(ThemeColors.subtitleColor);
        // picture
        loadCover(fragment, viewHolder.iconView, item.imageUrl);
        // Hidden with GONE, so the more button takes no space.
        viewHolder.thumbnail.setVisibility(View.GONE);

        return view;
    }

    /**
     * Holds the views found once per inflated row; the enclosing adapter reads its private fields
     * directly.
     */
    public static class ImageItemViewHolder {
        /**
         * second row of container
         */
        private RelativeLayout row = null;
        /**
         * first row of container
         */
        private RelativeLayout container = null;
        /**
         * title
         */
        private TextView titleText = null;
        /**
         * row image
         */
        private ImageView iconView = null;
        /**
         * subtitle text
         */
        private TextView subtitleText = null;

        public ImageView thumbnail;

        /**
         * row root view
         */
        public View rootView;
    }
}
