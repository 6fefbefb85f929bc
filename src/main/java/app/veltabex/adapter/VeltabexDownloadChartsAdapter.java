/*
 * Binds a ranked chart list to rows that show rank, cover, title, artist and a hi-res marker. The
 * caller supplies the list through setItems and a click callback through setOnItemClickListener,
 * and getView reads both each time a row is bound. Inflated rows are reused through a ViewHolder
 * kept in the view tag, and clicks are reported by list position.
 */
package app.veltabex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.AppContext;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.util.DrawableTextUtils;

import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexDownloadChartsItem;

import java.util.ArrayList;
import java.util.List;

public class VeltabexDownloadChartsAdapter extends VeltabexBaseAdapter {

    private Fragment fragment = null;
    private Context context = null;
    /**
     * Holds whatever list setItems was given; if that is null, getCount treats the list as empty.
     */
    private List<VeltabexBaseItem> items = new ArrayList<VeltabexBaseItem>();

    ItemClickListener listener = null;

    public VeltabexDownloadChartsAdapter(Context context, Fragment fragment) {
        super();
        this.context = context;
        this.fragment = fragment;
    }

    public void setItems(List<VeltabexBaseItem> mitems) {
        items = mitems;
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public int getCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the list entry, so getItem yields an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder = null;
        if (v == null) {
            holder = new ViewHolder();
            // Inflated with a null root, so the layout's own root layout_* attributes are not
            // resolved against a parent here.
            v = LayoutInflater.from(context).inflate(ResourceIdsMain.veltabexDownloadChartsItem, null);
            holder.backgroundView = (ImageView) v.findViewById(ResourceIds.rankBackground);
            holder.coverView = (ImageView) v.findViewById(ResourceIds.itemImage);
            holder.titleView = (TextView) v.findViewById(ResourceIds.chartsTitle);
            holder.rankView = (TextView) v.findViewById(ResourceIds.rankText);
            holder.artistView = (TextView) v.findViewById(ResourceIds.chartsArtist);
            holder.hiresView = (ImageView) v.findViewById(ResourceIds.hiresIcon);

            holder.rootView = v;
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Every entry must be a VeltabexDownloadChartsItem; any other type throws
        // ClassCastException here.
        VeltabexDownloadChartsItem item = (VeltabexDownloadChartsItem) items.get(position);
        // Rank is 1-based, so position 0 shows "1".
        String rankString = (position + 1) + "";
        // Ranks above 999 are shortened to their first digit followed by an ellipsis
        if ((position + 1) > 999) {
            // For example, position 1233 gives rank 1234, which is shown as "1...".
            rankString = (position + 1) + "";
            rankString = rankString.charAt(0) + "...";
        }


        // The rank background view is optional in the layout. When present, it gets a drawable
        // tinted with the secondary color; a null drawable leaves the previous background in
        // place.
        if(holder.backgroundView != null) {
            Drawable bgDrawble = DrawableTextUtils.getTintedDrawable("sourcemanage_veltabex_009", AppContext.resources.getColor(StringIds.COLOR_SECONDARY));
            if(bgDrawble != null) {
                holder.backgroundView.setBackground(bgDrawble);
            }
        }
        holder.rankView.setTextColor(AppContext.resources.getColor(StringIds.COLOR_SECONDARY));
        holder.rankView.setText(rankString);
        holder.titleView.setText(item.title);
        holder.titleView.setTextColor(AppContext.resources.getColor(StringIds.COLOR_PRIMARY));
        holder.artistView.setTextColor(AppContext.resources.getColor(StringIds.COLOR_SECONDARY));
        holder.artistView.setText(item.artist_name);

        // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not the
        // track is hi-res.
        if (item.hires)
            holder.hiresView.setVisibility(View.VISIBLE);
        else
            holder.hiresView.setVisibility(View.INVISIBLE);


        // A new listener is set on every bind, so a recycled row reports its current position and
        // not the one it had when first inflated.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        loadIcon(fragment, holder.coverView, item.image_large);
        return v;
    }

    /**
     * Caches the row's child views so a recycled row can be rebound without repeated findViewById
     * lookups.
     */
    public class ViewHolder {
        public View rootView = null;
        public ImageView backgroundView;
        public ImageView coverView = null;
        public TextView titleView = null;
        public TextView rankView = null;
        public TextView artistView = null;
        public ImageView iconView = null;
        public ImageView hiresView = null;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
