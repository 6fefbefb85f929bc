/*
 * Shows each station section as a titled two-column grid, building a fresh SongInfo adapter for
 * the section's stations on every getView call. The hide-buttons flag and the row and action
 * listeners of this adapter are copied into that inner adapter, so taps inside a grid reach the
 * same listeners as this list. One spacing dimension sets both the grid's side padding and its
 * column gap. Title colors come from the current theme colors on each bind.
 */
package app.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.iheart.items.StationSection;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.config2.ThemeColors;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.view.custom_view.ExpendGridView;

import java.util.List;

/**
 * grid section list adapter
 */
public class GridSectionAdapter extends BaseListAdapter {
    /**
     * Null counts as no sections; setItems replaces the reference and notifies at once.
     */
    private List<StationSection> items = null;

    class GridSectionViewHolder {
        TextView titleView;
        ExpendGridView gridView;

        View rootView;
    }

    private Fragment fragment;

    public GridSectionAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setItems(List<StationSection> items) {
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
        GridSectionViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new GridSectionViewHolder();

            view = LayoutInflater.from(ZentaliaApplication.instance).inflate(ResourceIdsMain.gridSectionLayout, null);

            viewHolder.titleView = (TextView) view.findViewById(ResourceIds.sectionTitle);
            viewHolder.gridView = (ExpendGridView) view.findViewById(ResourceIds.sectionGrid);
            viewHolder.rootView = view;
            view.setTag(viewHolder);
        } else {
            viewHolder = (GridSectionViewHolder) convertView.getTag();
            view = convertView;
        }
        StationSection section = items.get(position);
        // title
        viewHolder.titleView.setText(section.title);

        // A new inner adapter is made on every bind, even for a recycled row, so nothing set on an
        // earlier inner adapter carries over.
        SongInfo adapter = new SongInfo(fragment);
        adapter.setHideButtons(hideButtons);
        adapter.setItems(section.stations);
        viewHolder.gridView.setAdapter(adapter);
        viewHolder.gridView.setNumColumns(2);
        // The same spacing dimension pads the left and right edges and separates the two columns;
        // rows get no vertical gap.
        viewHolder.gridView.setPadding(ZentaliaApplication.instance.getResources().getDimensionPixelSize(LayoutIds.gridSpacing), 0, ZentaliaApplication.instance.getResources().getDimensionPixelSize(LayoutIds.gridSpacing), 0);
        viewHolder.gridView.setVerticalSpacing(0);
        viewHolder.gridView.setHorizontalSpacing(ZentaliaApplication.instance.getResources().getDimensionPixelSize(LayoutIds.gridSpacing));
        // The new inner adapter gets a listener only when one is set here; a listener set later
        // reaches it only on the next getView.
        if (null != rowClickListener) {
            adapter.setRowClickListener(rowClickListener);
        }
        if (null != actionListener) {
            adapter.setActionListener(actionListener);
        }

        viewHolder.titleView.setTextColor(ThemeColors.textColor);
        viewHolder.titleView.setBackgroundColor(ThemeColors.headerBackground);
        return view;
    }
}
