package app.veltabex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.util.DrawableTextUtils;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexSelectedByTheMediaItem;
import core.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds a list view with media-picked entries, laid out like the charts list: a numbered rank,
 * title, artist, hi-res badge and cover. Once the host supplies the list and a click listener,
 * getView reuses a recycled row's tagged ViewHolder or inflates a new row. It then rewrites every
 * shown field from the item at that position. Taps pass only the position back to the listener.
 */
public class SelectedByMediaAdapter extends VeltabexBaseAdapter {
    private Context context = null;
    private Fragment fragment;

    public SelectedByMediaAdapter(Context ctx, Fragment frg) {
        this.context = ctx;
        this.fragment = frg;
    }

    /**
     * Holds the list passed to setItems as is, without copying it; null makes getCount return 0.
     */
    private List<VeltabexBaseItem> items = new ArrayList<>();
    public void setItems(List<VeltabexBaseItem> objs) {
        this.items = objs;
    }

    /**
     * Checked for null at tap time, so rows bound before a listener is set still report clicks
     * once one is set.
     */
    ItemClickListener listener = null;
    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (items == null) return 0;
        return this.items.size();
    }

    /**
     * The position itself comes back here, not the element.
     */
    @Override
    public Object getItem(int position) {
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
            // Inflated without a parent, so the root's XML layout parameters are not used.
            convertView = inflater.inflate(ResourceIdsMain.veltabexSelectedByMediaItem, null);
            holder.background = convertView.findViewById(ResourceIds.rankBackground);
            holder.image = convertView.findViewById(ResourceIds.itemIcon);
            holder.title = convertView.findViewById(ResourceIds.itemTitle);
            holder.rank = convertView.findViewById(ResourceIds.rankText);
            holder.artistName = convertView.findViewById(ResourceIds.itemSubtitle);
            holder.hiresBadge = convertView.findViewById(ResourceIds.hiresBadge);
            holder.rootView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every element must be a VeltabexSelectedByTheMediaItem, or this cast throws
        // ClassCastException.
        VeltabexSelectedByTheMediaItem item = (VeltabexSelectedByTheMediaItem) this.items.get(position);

        // Rank counts from 1, e.g. position 9 shows "10" and position 999 (rank 1000) shows
        // "1...".
        int rank = position+1;
        String rankString = rank + "";
        // ranks above 999 are shortened to their first digit
        if (rank > 999) {
            char ch = (String.valueOf(rank)).charAt(0);
            rankString = ch + "...";
        }

        // Layouts without a rank background view skip this; a null drawable leaves the current
        // background in place.
        if(holder.background !=null) {
            Drawable drawable = DrawableTextUtils.getTintedDrawable("sourcemanage_veltabex_009", AppContext.AppContextHolder.getColor(StringIds.colorTextSecondary));
            if (drawable != null) holder.background.setBackground(drawable);
        }

        holder.rank.setTextColor(AppContext.AppContextHolder.getColor(StringIds.colorTextSecondary));
        holder.rank.setText(rankString);

        holder.title.setTextColor(AppContext.AppContextHolder.getColor(StringIds.colorTextPrimary));
        holder.title.setText(item.title);

        holder.artistName.setTextColor(AppContext.AppContextHolder.getColor(StringIds.colorTextSecondary));
        holder.artistName.setText(item.artist_name);

        // Set in both branches so a recycled row never keeps a stale badge; INVISIBLE reserves the
        // badge's space.
        if(item.hires) {
            holder.hiresBadge.setVisibility(View.VISIBLE);
        } else {
            holder.hiresBadge.setVisibility(View.INVISIBLE);
        }

        // Replaced on each bind so the captured position matches the item now shown in the row.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        // The base adapter loads the cover into the image view, given the fragment.
        loadIcon(fragment, holder.image, item.image_large);

        return convertView;
    }


    public class ViewHolder { //the viewHolder will buffer the all found child view
        public View rootView = null;
        public ImageView image = null;
        public TextView title = null;
        public TextView rank = null;
        public TextView artistName = null;
        public ImageView overlay = null;
        public ImageView background= null;
        public ImageView hiresBadge = null;
    }


    public interface ItemClickListener {
        public void onItemClick(int position);
    }
}
