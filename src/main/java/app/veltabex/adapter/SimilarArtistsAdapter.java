/*
 * Feeds a list view with similar-artist rows, each showing a name, an album count and a cover.
 * setLimit can cap how many entries are shown, so a short preview and a full list can share one
 * adapter. getView reuses a tagged ViewHolder or inflates a new row. It then sets the name and
 * count text, hides two extra detail views and has the base adapter load the cover. No click
 * listener is set here.
 */
package app.veltabex.adapter;

import android.content.Context;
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
import com.galsaza.model.veltabex.artist.SimilarArtistItem;
import com.galsaza.utils.StringUtils;
import core.AppContext;

import java.util.ArrayList;
import java.util.List;

public class SimilarArtistsAdapter extends VeltabexBaseAdapter {
    private Context context = null;
    private Fragment fragment;

    public SimilarArtistsAdapter(Context ctx, Fragment frg) {
        this.context = ctx;
        this.fragment = frg;
    }

    /**
     * Stores the given list reference; null makes getCount return 0.
     */
    public void setItems(List<VeltabexBaseItem> objs) {
        this.items = objs;
    }

    /**
     * Positive values cap the row count; 0 or negative means no cap.
     */
    private int limit = 0;
    public void setLimit(int limit) {
        this.limit = limit;
    }

    private List<VeltabexBaseItem> items = new ArrayList<>();

    @Override
    public int getCount() {
        // With limit 5, twelve items give 5 rows and three items give 3; with limit 0 the full
        // size is used.
        if (limit > 0) {
            if(items == null) return 0;
            if(items.size() > limit) return limit;
            else return items.size();
        } else {
            if(items == null) return 0;
            else return this.items.size();
        }
    }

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
            convertView = inflater.inflate(ResourceIdsMain.veltabexSimilarArtistItem, null);
            holder.cover = convertView.findViewById(ResourceIds.itemIcon);
            holder.name = convertView.findViewById(ResourceIds.itemTitle);
            holder.albumCount = convertView.findViewById(ResourceIds.itemSubtitle);
            holder.hidden1 = convertView.findViewById(ResourceIds.extraInfo);
            holder.hidden2 = convertView.findViewById(ResourceIds.extraDetail);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every element must be a SimilarArtistItem, or this cast throws ClassCastException.
        SimilarArtistItem item = (SimilarArtistItem) this.items.get(position);

        holder.name.setTextColor(AppContext.AppContextHolder.getColor(StringIds.colorTextPrimary));
        holder.name.setText(item.name);

        // The count stays 0 when StringUtils.isEmpty reports the text empty; otherwise the text
        // must be a plain integer, or Integer.parseInt throws NumberFormatException.
        int count = 0;
        if (!StringUtils.isEmpty(item.albums_count)) {
            count = Integer.parseInt(item.albums_count);
        }
        holder.albumCount.setTextColor(AppContext.AppContextHolder.getColor(StringIds.colorTextSecondary));
        // A count of 0 or 1 takes the singular word and more takes the plural, both lowercased
        // after the count, e.g. "12 albums".
        holder.albumCount.setText(count + " " + (count <= 1 ? DrawableTextUtils.getDisplayString("veltabex_album").toLowerCase() : DrawableTextUtils.getDisplayString("veltabex_Albums").toLowerCase()));

        // Hidden on every bind, so these two views never show in this list.
        holder.hidden1.setVisibility(View.GONE);
        holder.hidden2.setVisibility(View.GONE);

        // Cover loading goes through the base adapter with the fragment.
        loadIcon(fragment, holder.cover, item.image_large);

        return convertView;
    }

    public class ViewHolder { //the viewHolder will buffer the all found child view
        public ImageView cover = null; //image view
        public TextView name = null;
        public TextView albumCount = null;
        public ImageView icon = null;
        public TextView hidden1 = null;
        public TextView hidden2 = null;
    }
}
