/*
 * Shows the first cells of an item list in a grid. Each cell is bound from an ArtistAlbumTracks
 * entry and reached through a holder kept in the view's tag. setItems and setLimit only store
 * values, and getCount combines them. getView inflates or reuses a cell, then sets its colors,
 * texts, the hi-res mark and the cover.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.veltabex.adapter.VeltabexBaseAdapter;

import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.artist.ArtistAlbumTracks;

import core.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of an artist's albums (ArtistAlbumTracks), in the new-release cell: cover, title, artist
 * and the hi-res mark.
 */
public class DiscographyAdapter extends VeltabexBaseAdapter {
    private Context context = null;
    /**
     * Starts empty so that getCount works before setItems; setItems may later put null here.
     */
    private List<VeltabexBaseItem> items = new ArrayList<VeltabexBaseItem>();

    public DiscographyAdapter(Context context) {
        this.context = context;
    }

    public List<VeltabexBaseItem> getItems() {
        return items;
    }

    /**
     * Keeps the reference as given; a null list counts as zero cells.
     */
    public void setItems(List<VeltabexBaseItem> items) {
        // No change notification is sent, so the caller refreshes the grid itself.
        this.items = items;
    }

    /**
     * Zero or a negative value means no cap.
     */
    private int limit = 0;
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * The cap applies only when it is smaller than the list: with limit 6, 10 items give 6 cells
     * and 4 items give 4; with limit 0, 10 items give 10.
     */
    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        if (limit > 0 && items.size() > limit) {
            return limit;
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder = null;
        View v = null;

        // A new cell looks up its four views once and stores them in a holder on its tag; a reused
        // cell takes them back from that tag.
        if (convertView == null) {
            holder = new AlbumViewHolder();
            v = LayoutInflater.from(context).inflate(ResourceIdsMain.newReleaseItem, null);
            holder.coverImage = (ImageView) v.findViewById(ResourceIds.itemImage);
            holder.titleText = (TextView) v.findViewById(ResourceIds.titleText);
            holder.artistText = (TextView) v.findViewById(ResourceIds.subtitleText);
            holder.hiresIcon = (ImageView) v.findViewById(ResourceIds.hiresIcon);
            v.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
            v = convertView;
        }

        // An entry of another class leaves the cell unbound.
        if (!(items.get(position) instanceof ArtistAlbumTracks)) return v;
        ArtistAlbumTracks item = (ArtistAlbumTracks) items.get(position);

        // Colors are set on every bind, so a reused cell gets the current primary and secondary
        // text colors again.
        holder.titleText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.primaryTextColor));
        holder.titleText.setText(item.title);
        holder.artistText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.secondaryTextColor));
        holder.artistText.setText(item.artist_name);
        // GONE rather than INVISIBLE, so a cell that is not hi-res keeps no empty space where the
        // mark would be.
        holder.hiresIcon.setVisibility(item.hires ? View.VISIBLE : View.GONE);

        // The cover comes from the entry's large image address, loaded through the base class's
        // loadIcon.
        loadIcon(null, holder.coverImage, item.image_large);

        return v;
    }

    public class AlbumViewHolder {
        public ImageView coverImage = null;
        public TextView titleText = null;
        public TextView artistText = null;
        public ImageView hiresIcon = null;
    }
}
