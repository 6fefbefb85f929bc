/*
 * Renders live radio items as two-line rows with name, subtitle, station image and a more button.
 * The name is drawn in the playing color when the inherited isPlayingStation check matches the
 * item's track id. Views are cached per row in a tag holder, and visibility, colors, image and
 * handlers are set again on each bind. The more button sends the position and the whole list to
 * the action listener, a row tap does the same with the row listener, and both listeners are read
 * only when tapped.
 */
package app.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.iheart.items.LiveRadioItem;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.config2.ThemeColors;

import com.galsaza.app.ZentaliaApplication;

import java.util.List;

/**
 * Station list adapter
 */
public class StationAdapter extends BaseListAdapter {
    /**
     * Null counts as empty; setItems swaps the reference and notifies at once, so the list redraws
     * with the new items.
     */
    private List<LiveRadioItem> items = null;

    private Fragment fragment;

    public StationAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setItems(List<LiveRadioItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the live radio item itself rather than its position.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        StationViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new StationViewHolder();

            view = LayoutInflater.from(ZentaliaApplication.instance).inflate(ResourceIdsMain.stationRow, null);

            viewHolder.firstRow = (RelativeLayout) view.findViewById(ResourceIds.firstRowLayout);
            viewHolder.secondRow = (RelativeLayout) view.findViewById(ResourceIds.secondRowLayout);
            viewHolder.iconView = (ImageView) view.findViewById(ResourceIds.coverImage);
            viewHolder.titleText = (TextView) view.findViewById(ResourceIds.titleText);
            viewHolder.subtitleText = (TextView) view.findViewById(ResourceIds.subtitleText);
            // The more button is kept as thumbnail and serves as this row's action button.
            viewHolder.thumbnail = (ImageView) view.findViewById(ResourceIds.moreButton);
            viewHolder.rootView = view;
            view.setTag(viewHolder);
        } else {
            viewHolder = (StationViewHolder) convertView.getTag();
            view = convertView;
        }
        LiveRadioItem radioItem = items.get(position);

        // Both rows are forced visible on every bind so the row shows both lines whatever state
        // the reused view was left in.
        viewHolder.firstRow.setVisibility(View.VISIBLE);
        viewHolder.secondRow.setVisibility(View.VISIBLE);
        // 1st title
        viewHolder.titleText.setText(radioItem.trackName);
        // 2nd title
        viewHolder.subtitleText.setText(radioItem.subtitle);

        // Setting the color in both branches stops a recycled row from keeping a previous item's
        // playing color.
        if (isPlayingStation(radioItem.trackId)) {
            viewHolder.titleText.setTextColor(ThemeColors.playingColor);
        } else {
            viewHolder.titleText.setTextColor(ThemeColors.textColor);
        }
        viewHolder.subtitleText.setTextColor(ThemeColors.subtitleColor);
        // station picture
        loadCover(fragment, viewHolder.iconView, radioItem.imageUrl);

        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.onActionClick(position, items);
                }

            }
        });
        // INVISIBLE keeps the button's space, so the row layout does not shift when buttons are
        // hidden.
        viewHolder.thumbnail.setVisibility(hideButtons ? View.INVISIBLE : View.VISIBLE);
        // select the line
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != rowClickListener) {
                    rowClickListener.onRowClick(position, items);
                }
            }
        });
        return view;
    }

    /**
     * Views found once per inflated row; the enclosing adapter reads the private fields directly.
     */
    public static class StationViewHolder {
        /**
         * first row of container
         */
        private RelativeLayout firstRow = null;
        /**
         * second row of container
         */
        private RelativeLayout secondRow = null;
        /**
         * station title
         */
        private TextView titleText = null;
        /**
         * station image
         */
        private ImageView iconView = null;
        /**
         * station subtitle text
         */
        private TextView subtitleText = null;

        public ImageView thumbnail;
        public View rootView;
    }
}
