/*
 * Binds purchased albums to rows with cover, title, artist, an optional hi-res label and an
 * optional genre. Items come from setItems and are read on each bind, and getView reuses rows
 * through a ViewHolder in the view tag. Clicks go by position to the listener set through
 * setOnItemClickListener.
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
import app.util.DrawableTextUtils;

import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.purchases.VeltabexPurchasesAlbumItem;
import com.galsaza.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter for purchased albums. Every item is expected to be a VeltabexPurchasesAlbumItem.
 */
public class VeltabexPurchasesAlbumAdapter extends VeltabexBaseAdapter {

    private Fragment fragment = null;
    private Context context = null;
    private List<VeltabexBaseItem> items = new ArrayList<>();

    public VeltabexPurchasesAlbumAdapter(Context context, Fragment fragment) {
        super();
        this.context = context;
        this.fragment = fragment;
    }

    public void setItems(List<VeltabexBaseItem> mitems) {
        this.items = mitems;
    }

    /**
     * Null until setOnItemClickListener is called, and clicks are ignored while it stays null.
     */
    ItemClickListener listener;

    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override
    public int getCount() {
        if (items == null)
            return 0;
        return items.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder = null;
        if (v == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(ResourceIdsMain.veltabexPurchasesAlbumItem, null);
            holder.rootView = v;
            holder.coverView = (ImageView) v.findViewById(ResourceIds.itemImage);
            holder.titleView = (TextView) v.findViewById(ResourceIds.itemTitle);
            holder.artistView = (TextView) v.findViewById(ResourceIds.itemSubtitle);
            holder.hiresView = (TextView) v.findViewById(ResourceIds.itemInfo);
            holder.genreView = (TextView) v.findViewById(ResourceIds.itemExtraInfo);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Cast without a type check, so a different entry type throws ClassCastException.
        final VeltabexPurchasesAlbumItem item = (VeltabexPurchasesAlbumItem) items.get(position);
        holder.titleView.setText(item.title);
        holder.artistView.setText(item.artist_name);

        // The label is hidden with GONE, so rows without it lose that space. Its text is also
        // cleared so a recycled row does not carry it over.
        if (item.hires) {
            holder.hiresView.setVisibility(View.VISIBLE);
            // The label text comes from DrawableTextUtils.getDisplayString and is upper-cased
            // after that lookup.
            holder.hiresView.setText(DrawableTextUtils.getDisplayString("HI-RES").toUpperCase());
        } else {
            holder.hiresView.setVisibility(View.GONE);
            holder.hiresView.setText("");
        }
        // Genre follows the same pattern: when StringUtils.isEmpty reports it empty, the view is
        // hidden with GONE and its text is cleared.
        if (StringUtils.isEmpty(item.genre_name)) {
            holder.genreView.setVisibility(View.GONE);
            holder.genreView.setText("");
        } else {
            holder.genreView.setVisibility(View.VISIBLE);
            holder.genreView.setText(item.genre_name);
        }
        // The cover is loaded after the text fields, through the base class's loadIcon.
        loadIcon(fragment, holder.coverView, item.image_large);

        // Set on every bind so the click reports this row's current position.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return v;
    }

    /**
     * Caches the row's child views so a recycled row can be rebound without repeated lookups.
     */
    public class ViewHolder {
        public View rootView = null;
        public ImageView coverView;
        public TextView titleView = null;
        public TextView artistView = null;
        public TextView hiresView = null;
        public TextView genreView = null;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
