/*
 * Binds ContentBean items into grid cells showing artwork, title and artist, and reports cell
 * clicks to an optional ItemClickListener. A MyMusicContentBean with exactly four images fills a
 * 2x2 mosaic in place of the single cover; other items show one cover loaded through ImageLoader
 * with a default placeholder. onCreateViewHolder picks one of two layouts by view type, and the
 * holder looks up views that a layout may lack, so binding null-checks them. The item list belongs
 * to the adapter and changes only through setItems.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalia.lpmsdbkit.bean.ContentBean;
import com.galsaza.action.lpmsdblib.bean.MyMusicContentBean;

import java.util.ArrayList;
import java.util.List;

import core.AppContext;
import app.image.ImageLoader;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.ResourceIdsSecond;
import app.res.StringIds;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageGridViewHolder> {

    // View types
    int itemViewType = 0;
    /**
     * getItemViewType returns itemViewType for every position, so the alternate layout is used
     * only if that field is set to this value.
     */
    int alternateViewType = 1;

    // Listener for item clicks
    public interface ItemClickListener {
        void onItemClick(ContentBean item);
    }

    private Context context;
    /**
     * Adapter-owned list filled by setItems; starts empty.
     */
    private List<ContentBean> items;
    /**
     * Null until set; clicks are ignored meanwhile.
     */
    private ItemClickListener listener;

    /**
     * Constructor
     *
     * @param context    Application context
     */
    public ImageGridAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull ImageGridViewHolder holder, int position) {

        ContentBean item = items.get(position);

        if (item instanceof MyMusicContentBean) {

            List<String> images = ((MyMusicContentBean) item).getImages();

            // Only exactly four images fill the mosaic; any other count, e.g. two, shows just the
            // first on the single cover.
            if (images != null && images.size() == 4) {
                if (holder.coverImage != null) {
                    holder.coverImage.setVisibility(View.GONE);
                }

                // Top-left
                if (holder.imageTopLeft != null) {
                    ImageLoader.loadImage(
                             holder.imageTopLeft,
                            images.get(0),
                            ResourceIdsSecond.defaultCover

                    );
                }

                // Top-right
                if (holder.imageTopRight != null) {
                    ImageLoader.loadImage(
                             holder.imageTopRight,
                            images.get(1),
                            ResourceIdsSecond.defaultCover
                    );
                }

                // Bottom-left
                if (holder.imageBottomLeft != null) {
                    ImageLoader.loadImage(
                            holder.imageBottomLeft,
                            images.get(2),
                            ResourceIdsSecond.defaultCover
                    );
                }

                // Bottom-right
                if (holder.imageBottomRight != null) {
                    ImageLoader.loadImage(
                             holder.imageBottomRight,
                            images.get(3),
                            ResourceIdsSecond.defaultCover
                    );
                }
            } else {
                // Normal single cover image
                if (holder.coverImage != null) {
                    holder.coverImage.setVisibility(View.VISIBLE);
                }

                // The cover loads the first listed image, or the default cover when there is none.
                if (holder.coverImage != null) {

                    ImageLoader.loadImage(
                            holder.coverImage,
                            images != null && images.size() > 0 ? images.get(0) : null,
                            ResourceIdsSecond.defaultCover
                    );
                }
            }
        } else if (holder.coverImage != null) {
            // Other bean types show their track image on the single cover, with the default cover
            // passed as placeholder.
            holder.coverImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(
                    holder.coverImage,
                    item.getTrackImage(),
                    ResourceIdsSecond.defaultCover
            );
        }

        // Title
        if (holder.titleText != null) {
            holder.titleText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.primaryText));
            holder.titleText.setText(item.getTrackName());
        }

        // Subtitle
        if (holder.subtitleText != null) {
            // Only the colour is set; the subtitle text is never set here, so it keeps whatever
            // text it already had.
            holder.subtitleText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.primaryText));
        }

        // Artist
        if (holder.artistText != null) {
            holder.artistText.setText(item.getTrackArtist());
            holder.artistText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.secondaryText));
        }

        // Click listener
        if (holder.itemLayout != null) {
            // A new listener per bind captures the current item, so a recycled cell reports the
            // item it now shows.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public ImageGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        int layoutId;

        // A view type equal to alternateViewType picks the alternate layout; any other value picks
        // the default.
        if (viewType == alternateViewType) {
            layoutId = ResourceIdsMain.gridItemAlternate; // alternate layout
        } else {
            layoutId = ResourceIdsMain.gridItem; // default layout
        }

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(layoutId, parent, false);

        return new ImageGridViewHolder(view);
    }

    public void setItems(List<ContentBean> newItems) {

        // A null or empty list leaves the current items; no change notification is sent here.
        if (newItems == null || newItems.isEmpty()) {
            return;
        }

        items.clear();
        items.addAll(newItems);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemViewType;
    }

    /** ViewHolder */
    public static class ImageGridViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage;
        public ImageView imageTopLeft;
        public ImageView imageTopRight;
        public ImageView imageBottomLeft;
        public ImageView imageBottomRight;

        public TextView titleText;
        public TextView artistText;
        public TextView subtitleText;

        public RelativeLayout itemLayout;

        /**
         * Constructor
         *
         * @param itemView item view
         */
        public ImageGridViewHolder(@NonNull View itemView) {
            // Lookups return null for ids the inflated layout lacks, e.g. a layout without grid
            // views leaves the four corner fields null.
            super(itemView);

            coverImage = itemView.findViewById(ResourceIds.cover);

            imageTopLeft = itemView.findViewById(ResourceIds.gridTopLeft);
            imageTopRight = itemView.findViewById(ResourceIds.gridTopRight);
            imageBottomLeft = itemView.findViewById(ResourceIds.gridBottomLeft);
            imageBottomRight = itemView.findViewById(ResourceIds.gridBottomRight);

            titleText = itemView.findViewById(ResourceIds.title);
            artistText = itemView.findViewById(ResourceIds.artist);
            subtitleText = itemView.findViewById(ResourceIds.subtitle);

            itemLayout = itemView.findViewById(ResourceIds.itemLayout);
        }
    }
}
