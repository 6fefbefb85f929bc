/*
 * Binds a list of album slots to a RecyclerView, where each slot's position field picks its row
 * type. Types 0 and 2 render a header with a fixed localized caption. Any other value renders an
 * album row with title, artist, cover and a more button. An album row takes its cover and playing
 * highlight from the album's favorite entry, or from its recent entry when there is no favorite.
 * Taps go to the item and more listeners set on the adapter, and each listener receives the tapped
 * slot.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.iheart.items.AlbumSlot;
import app.iheart.items.StationPlayItem;
import app.parser.ApiEndpoints;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.config2.ThemeColors;
import app.util.DrawableTextUtils;

import com.galsaza.model.AlbumInfo;
import com.galsaza.model.newiheartradio.model.JalsaLinAlbumInfo;

import java.util.List;

public class AlbumRecyclerAdapter extends RecyclerView.Adapter<AlbumRecyclerAdapter.AlbumViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    public interface OnMoreClickListener<T> {
        void onMoreClick(T item);
    }

    /**
     * Null until the first setItems call; getItemCount and getItemViewType treat null as an empty
     * list.
     */
    private List<AlbumSlot> items;

    private Context context;
    /**
     * When true, album rows hide the more button with INVISIBLE, so the button keeps its layout
     * space. It is read only while binding, so a change shows once rows are rebound.
     */
    protected boolean editMode = false;

    /**
     * Raw-typed. Both listeners are read when a tap happens, not when the row is bound, so one set
     * later still reaches rows already on screen.
     */
    public OnItemClickListener itemListener;
    public OnMoreClickListener moreListener;

    public AlbumRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Overridable hook for cover loading. A null URL, as passed for rows without a station entry,
     * goes to the loader together with the default image resource.
     */
    protected void loadImage(ImageView imageView, String artUrl) {
        ImageLoader.loadImage(imageView, artUrl, ApiEndpoints.defaultImageRes);
    }

    public AlbumSlot getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, int position) {
        // Header rows only set their caption and return, so they get no click handlers, colors or
        // images.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            holder.titleView.setText(DrawableTextUtils.getDisplayString("jalsalin_Favorite_Stations"));
            return;
        }
        if (viewType == 2) {
            holder.titleView.setText(DrawableTextUtils.getDisplayString("jalsalin_Recent_Stations"));
            return;
        }
        // Album rows expect slot.album to be an JalsaLinAlbumInfo, because of the cast further
        // down.
        final AlbumSlot slot = this.items.get(position);
        String title = slot.album.title;
        // The literal text "null" is shown as empty, e.g. a title stored as "null" renders blank.
        holder.titleView.setText(title.equals("null") ? "" : title);

        String artist = slot.album.artist;
        holder.artistView.setText(artist.equals("null") ? "" : artist);
        holder.moreButton.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);

        JalsaLinAlbumInfo jalsaLinAlbum = (JalsaLinAlbumInfo) slot.album;
        StationPlayItem stationItem = jalsaLinAlbum.FavoriteItem;
        // The favorite entry wins; the recent one is used only without a favorite. E.g. an album
        // with both shows the favorite's image and playing state.
        if (stationItem == null && jalsaLinAlbum.RecentItem != null) {
            stationItem = jalsaLinAlbum.RecentItem;
        }
        // With neither entry, the default image and the normal title color are used.
        if (stationItem != null) {
            loadImage(holder.artView, stationItem.getImageUrl());
            holder.titleView.setTextColor(stationItem.isPlaying() ? ThemeColors.playingColor : ThemeColors.textColor);
        } else {
            loadImage(holder.artView, null);
            holder.titleView.setTextColor(ThemeColors.textColor);
        }

        // Handlers are set again on every bind because a recycled holder would otherwise keep one
        // for an earlier slot; the final slot captured here is what the callback receives.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != itemListener) {
                    itemListener.onItemClick(slot);
                }
            }
        });
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != moreListener) {
                    moreListener.onMoreClick(slot);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position, List<Object> payloads) {
        // The base implementation forwards to the two-argument bind, so payloads never give a
        // partial update and every change rebinds the whole row.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Both header types share one layout; every other type, including -1, gets the album item
        // layout.
        if (viewType == 0 || viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(ResourceIdsMain.albumHeaderLayout, null);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(ResourceIdsMain.albumItemLayout, null);
        }

        return new AlbumViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null) {
            // -1 marks no data or a position past the end, and it falls through to the album item
            // layout when views are created.
            return -1;
        }
        if (position >= items.size()) {
            return -1;
        }
        AlbumSlot slot = items.get(position);
        // The slot's own position field is the view type, not its index in the list.
        return slot.position;
    }

    public void setEditMode(boolean edit) {
        this.editMode = edit;
    }

    /**
     * The first list is kept by reference, so later calls copy into that same list object and
     * change it. Passing the same list again does nothing. No change notification is sent here, so
     * the caller has to notify the adapter afterwards.
     */
    public void setItems(List<AlbumSlot> items) {
        if (this.items == null) {
            this.items = items;
        } else if (this.items != items) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    public void setItemListener(OnItemClickListener cb) {
        this.itemListener = cb;
    }

    public void setMoreListener(OnMoreClickListener cb) {
        this.moreListener = cb;
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        TextView artistView;
        TextView titleView;
        ImageView artView;
        ImageView moreButton;

        /**
         * All four views are looked up for both layouts; header binding touches only the title.
         */
        public AlbumViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(ResourceIds.titleText);
            artistView = (TextView) itemView.findViewById(ResourceIds.subtitleText);
            artView = (ImageView) itemView.findViewById(ResourceIds.coverImage);
            moreButton = (ImageView) itemView.findViewById(ResourceIds.moreButton);
        }
    }
}
