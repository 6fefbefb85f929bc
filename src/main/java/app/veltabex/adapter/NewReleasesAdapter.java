/*
 * Binds a list of new-release items to list rows using the view-holder pattern. setItems swaps in
 * the backing list that getCount and getView read. getView inflates a row once and caches its
 * child views in a ReleaseViewHolder stored as the view's tag; a reused row only gets its text,
 * colors, hi-res badge and cover rebound. The Context is used to inflate rows, and the Fragment is
 * passed to loadIcon with the cover URL.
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

import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;

import core.AppContext;

import java.util.ArrayList;
import java.util.List;

public class NewReleasesAdapter extends VeltabexBaseAdapter {
    private Context context = null;
    private List<VeltabexBaseItem> items = new ArrayList<VeltabexBaseItem>();
    private Fragment fragment;

    public NewReleasesAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Keeps the caller's list reference without copying it; passing null makes getCount report 0.
     */
    public void setItems(List<VeltabexBaseItem> items) {
        this.items = items;
    }


    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Returns the position itself, not the element, so a caller that needs the item must read it
     * from its own list.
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ReleaseViewHolder holder = null;
        View v = null;

        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // children are looked up once; a recycled row reads the holder from its tag instead of
        // calling findViewById again.
        if (convertView == null) {
            holder = new ReleaseViewHolder();
            v = LayoutInflater.from(context)
                    .inflate(ResourceIdsMain.newReleaseItem, null);
            holder.coverImage = (ImageView) v.findViewById(ResourceIds.itemImage);
            holder.titleText = (TextView) v.findViewById(ResourceIds.titleText);
            holder.artistText = (TextView) v.findViewById(ResourceIds.subtitleText);
            holder.hiresIcon = (ImageView) v.findViewById(ResourceIds.hiresIcon);

            v.setTag(holder);
        } else {
            holder = (ReleaseViewHolder) convertView.getTag();
            v = convertView;
        }

        VeltabexNewReleasesItem item = null;

        // A position past the end, or an element that is not a VeltabexNewReleasesItem, throws
        // here; the empty catch leaves item null, so the row is returned without being rebound.
        try {
            item = (VeltabexNewReleasesItem) items.get(position);
        } catch (Exception e) {
        }

        if(item == null) return v;

        holder.titleText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.primaryTextColor));
        holder.titleText.setText(item.title);
        holder.artistText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.secondaryTextColor));
        holder.artistText.setText(item.artist_name);
        // Visibility is set in both branches because a recycled row may still show the badge from
        // its previous item.
        if (item.hires) {
            holder.hiresIcon.setVisibility(View.VISIBLE);
        } else {
            holder.hiresIcon.setVisibility(View.GONE);
        }

        loadIcon(fragment, holder.coverImage, item.image_large);

        return v;

    }

    public class ReleaseViewHolder {
        public ImageView coverImage = null;
        public TextView titleText = null;
        public TextView artistText = null;
        public ImageView extraImage = null;
        public ImageView hiresIcon = null;
        public TextView extraText1 = null;
        public TextView extraText2 = null;
    }
}
