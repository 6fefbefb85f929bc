/*
 * Renders section list entries as single-line rows in the station row layout. The second row and
 * the more button are hidden on every bind, leaving a title and a picture. Views are found once
 * per inflated row and cached in its tag. No click handlers are attached here, so any tap handling
 * comes from the list that hosts this adapter.
 */
package app.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.iheart.items.SectionList;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.config2.ThemeColors;

import com.galsaza.app.ZentaliaApplication;

import java.util.List;

/**
 * single list adapter
 */
public class SimpleItemAdapter extends BaseListAdapter {
    /**
     * Null counts as empty; setItems replaces the reference and notifies at once.
     */
    private List<SectionList> items = null;

    /**
     * Passed to loadCover for each row's picture.
     */
    Fragment fragment;

    public SimpleItemAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setItems(List<SectionList> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        SimpleItemViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new SimpleItemViewHolder();

            view = LayoutInflater.from(ZentaliaApplication.instance).inflate(ResourceIdsMain.stationRow, null);

            // Only the second row is looked up, because this adapter needs it only to hide it.
            viewHolder.container = (RelativeLayout) view.findViewById(ResourceIds.secondRowLayout);
            viewHolder.iconView = (ImageView) view.findViewById(ResourceIds.coverImage);
            viewHolder.titleView = (TextView) view.findViewById(ResourceIds.titleText);
            // more action button
            viewHolder.moreButton = (ImageView) view.findViewById(ResourceIds.moreButton);

            viewHolder.rootView = view;
            view.setTag(viewHolder);
        } else {
            viewHolder = (SimpleItemViewHolder) convertView.getTag();
            view = convertView;
        }
        SectionList item = items.get(position);

        // Set on every bind, so a recycled row stays single-line.
        viewHolder.container.setVisibility(View.GONE);
        viewHolder.moreButton.setVisibility(View.GONE);
        viewHolder.titleView.setText(item.title);
        viewHolder.titleView.setTextColor(ThemeColors.textColor);
        // picture
        loadCover(fragment, viewHolder.iconView, item.id);

        return view;
    }

    /**
     * Caches the views of one inflated row; the enclosing adapter reads its private fields
     * directly.
     */
    public static class SimpleItemViewHolder {
        /**
         * second row container
         */
        private RelativeLayout container = null;
        /**
         * title
         */
        private TextView titleView = null;
        /**
         * picture
         */
        private ImageView iconView = null;

        /**
         * more action button
         */
        public ImageView moreButton;

        /**
         * row root view
         */
        private View rootView;
    }
}
