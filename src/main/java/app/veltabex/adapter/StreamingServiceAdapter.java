/*
 * Feeds a list view with streaming service rows, each showing a name and a tinted icon for checked
 * services. The host supplies a typed list of VeltabexStreamingItem, so no cast is needed, along
 * with a click listener. getView reuses a tagged ViewHolder or inflates a new row. It then sets
 * the name colour from the item's enable flag and shows or hides the icon from bChecked. A tap
 * reports only the position.
 */
package app.veltabex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.util.DrawableTextUtils;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.VeltabexStreamingItem;
import core.AppContext;

import java.util.ArrayList;
import java.util.List;

public class StreamingServiceAdapter extends VeltabexBaseAdapter {
    private Context context = null;

    public StreamingServiceAdapter(Context ctx) {
        this.context = ctx;
    }

    /**
     * Holds the list passed to setItems by reference; null makes getCount return 0.
     */
    private List<VeltabexStreamingItem> items = new ArrayList<VeltabexStreamingItem>();
    public void setItems(List<VeltabexStreamingItem> objs) {
        this.items = objs;
    }

    ItemClickListener listener = null;
    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getCount() {
        if (items == null) return 0;
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the VeltabexStreamingItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(this.context);
            // Inflated with no parent, so the root's XML layout parameters are not applied.
            convertView = inflater.inflate(ResourceIdsMain.veltabexStreamingItem, null);
            holder.rootView = convertView;
            holder.nameLabel = convertView.findViewById(ResourceIds.itemName);
            holder.checkIcon = convertView.findViewById(ResourceIds.itemIcon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VeltabexStreamingItem item = items.get(position);

        holder.nameLabel.setText(item.name);
        // Enabled services get the primary text colour and disabled ones the secondary colour; the
        // row stays tappable either way.
        if(item.enable) {
            holder.nameLabel.setTextColor( AppContext.AppContextHolder.getColor(StringIds.colorTextPrimary));
        } else {
            holder.nameLabel.setTextColor( AppContext.AppContextHolder.getColor(StringIds.colorTextSecondary));
        }
        int color =  AppContext.AppContextHolder.getColor(StringIds.colorAccent);
        // For a checked item, the drawable named by icon_id is loaded and tinted with the accent
        // colour, then set as the icon's background and shown. A null result from tintDrawable
        // leaves the old background. Unchecked rows hide the icon but keep its space.
        if(item.bChecked) {
            Drawable drawable = DrawableTextUtils.tintDrawable(ZentaliaApplication.instance, context.getResources().getDrawable(item.icon_id), color);
            if (drawable != null) holder.checkIcon.setBackground(drawable);
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }


        // A new listener per bind captures this position; a null listener is checked at tap time,
        // so taps then do nothing.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    public class ViewHolder { //the viewHolder will buffer the all found child view
        public View rootView = null;
        public TextView nameLabel = null;
        public ImageView checkIcon = null;
    }

    public interface ItemClickListener {
        public void onItemClick(int position);
    }
}
