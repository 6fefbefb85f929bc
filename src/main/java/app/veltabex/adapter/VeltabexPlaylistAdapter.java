/*
 * Binds playlist entries to rows with cover, name, owner, track count and total duration. The list
 * is set through setItems and read on every bind, and getView reuses rows through a ViewHolder in
 * the view tag. Entries that are not playlists are skipped; for the rest, every field is filled
 * and clicks are forwarded by position to the listener.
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
import com.galsaza.model.veltabex.VeltabexPlaylistItem;
import com.galsaza.utils.DateTimeUtils;
import com.galsaza.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter for playlists. Only VeltabexPlaylistItem entries are filled in; any other item type
 * gets an unfilled row.
 */
public class VeltabexPlaylistAdapter extends VeltabexBaseAdapter {

    private Fragment fragment = null;
    private Context context = null;
    private List<VeltabexBaseItem> items = new ArrayList<>();

    ItemClickListener listener = null;

    public VeltabexPlaylistAdapter(Context context, Fragment fragment) {
        super();
        this.context = context;
        this.fragment = fragment;
    }

    public void setItems(List<VeltabexBaseItem> mitems) {
        this.items = mitems;
    }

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
            v = LayoutInflater.from(context).inflate(ResourceIdsMain.veltabexPlaylistItem, null);
            holder.coverView = (ImageView) v.findViewById(ResourceIds.playlistCover);
            holder.nameView = (TextView) v.findViewById(ResourceIds.itemTitle);
            holder.ownerView = (TextView) v.findViewById(ResourceIds.itemSubtitle);
            holder.tracksCountView = (TextView) v.findViewById(ResourceIds.itemInfo);
            holder.durationView = (TextView) v.findViewById(ResourceIds.itemExtraInfo);
            holder.rootView = v;
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final VeltabexBaseItem baseItem = items.get(position);
        // A non-playlist entry returns the view before any field or click listener is set on it.
        if (!(baseItem instanceof VeltabexPlaylistItem)) {
            return v;
        }

        VeltabexPlaylistItem item = (VeltabexPlaylistItem) baseItem;

        // Only the first element of image_large is used, so an empty array throws
        // ArrayIndexOutOfBoundsException here.
        loadIcon(fragment, holder.coverView, item.image_large[0]);

        holder.nameView.setText(item.name);
        holder.nameView.setTextColor(AppContext.resources.getColor(StringIds.COLOR_PRIMARY));

        holder.ownerView.setText("By " + item.owner_name);
        holder.ownerView.setTextColor(AppContext.resources.getColor(StringIds.COLOR_SECONDARY));

        // When StringUtils.isEmpty reports the count as empty, the text "0" is shown instead.
        holder.tracksCountView.setText(StringUtils.isEmpty(item.tracks_count)?"0":item.tracks_count);
        holder.tracksCountView.setTextColor(AppContext.resources.getColor(StringIds.COLOR_SECONDARY));

        // A zero duration clears the text instead of formatting it; any other value goes through
        // DateTimeUtils.formatDuration.
        long duration = item.getDuration();
        if(duration != 0) {
            holder.durationView.setText(DateTimeUtils.formatDuration(duration));
        } else {
            holder.durationView.setText("");
        }
        holder.durationView.setTextColor(AppContext.resources.getColor(StringIds.COLOR_SECONDARY));
        // setCompoundDrawables uses the drawable's existing bounds, unlike
        // setCompoundDrawablesWithIntrinsicBounds, so the icon appears at whatever size its bounds
        // already give. A null drawable leaves the previous left drawable in place.
        Drawable tracksDrawble = DrawableTextUtils.getTintedDrawable("sourcemanage_veltabex_015_default", AppContext.resources.getColor(StringIds.COLOR_PRIMARY));
        if(tracksDrawble != null) {
            holder.tracksCountView.setCompoundDrawables(tracksDrawble, null, null, null);
        }

        Drawable durationDrawble = DrawableTextUtils.getTintedDrawable("sourcemanage_veltabex_016_default", AppContext.resources.getColor(StringIds.COLOR_PRIMARY));
        if(durationDrawble != null) {
            holder.durationView.setCompoundDrawables(durationDrawble, null, null, null);
        }

        // Set on every bind so a recycled row reports its current position.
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
        public ImageView coverView = null;
        public TextView nameView = null;
        public TextView ownerView = null;
        public TextView tracksCountView = null;
        public TextView durationView = null;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
