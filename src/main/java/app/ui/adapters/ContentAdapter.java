/*
 * Binds a list of ContentBean items into RecyclerView rows whose layout is chosen once by
 * layoutMode. onCreateViewHolder inflates that layout and the holder looks up each optional view,
 * so onBindViewHolder fills only the views that exist with artwork, title, artist and source logo.
 * Rows are dimmed when StreamingLogin.isSameAccount reports false for the item, and the title is
 * highlighted when PlayListBuilder reports the item as playing. The item list belongs to the
 * adapter and changes only through setItems, and row clicks go to a ContentItemListener set with
 * setListener.
 */
package app.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalia.lpmsdbkit.bean.ContentBean;
import com.galsaza.action.lpmsdblib.bean.MyMusicContentBean;
import com.galsaza.view.pagesmsccontent.search.utils.SourceMapper;

import java.util.ArrayList;
import java.util.List;

import core.AppContext;
import app.image.ImageLoader;
import app.login.PlayListBuilder;
import app.login.StreamingLogin;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.ResourceIdsSecond;
import app.res.StringIds;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentViewHolder> {

    private Context context;
    /**
     * Adapter-owned list, filled only by setItems, so it starts empty and is never null.
     */
    private List<ContentBean> items;
    /**
     * Selects the row layout (2 and 3 have their own, any other value uses the default); in mode 1
     * it also lets rows without an artist hide their details.
     */
    private int layoutMode;
    /**
     * Optional; while null, row clicks do nothing.
     */
    private ContentItemListener listener;

    /**
     * Constructor
     *
     * @param context    Application context
     * @param layoutMode Layout mode
     */
    public ContentAdapter(Context context, int layoutMode) {
        this.context = context;
        this.layoutMode = layoutMode;
        this.items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, @SuppressLint("RecyclerView") int position) {

        final ContentBean item = items.get(position);

        if (item instanceof MyMusicContentBean) {

            List<String> images = ((MyMusicContentBean) item).getImages();
            // A MyMusic row is never dimmed, but a recycled holder may come from a dimmed row, so
            // full opacity is restored here.
            if (holder.itemLayout != null)
                holder.itemLayout.setAlpha(1f);

            // Only exactly four images switch to the 2x2 grid; any other count falls through to
            // the single cover, e.g. a list of three shows only images.get(0).
            if (images != null && images.size() == 4) {
                if (holder.coverImage != null)
                    holder.coverImage.setVisibility(View.GONE);
                if (holder.secondImage != null)
                    holder.secondImage.setVisibility(View.GONE);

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
                    // The cover is re-shown for recycled holders and loads the first listed image,
                    // or the default cover when the item lists none.
                    holder.coverImage.setVisibility(View.VISIBLE);

                    ImageLoader.loadImage(
                            holder.coverImage,
                            images != null && images.size() > 0 ? images.get(0) : null,
                            ResourceIdsSecond.defaultCover
                    );
                }
            }
        } else {
            // Defaults to the main cover; only layouts that also contain secondImage can switch
            // the target.
            ImageView imageIconToUpdate = holder.coverImage;
            if (holder.secondImage != null) {
                // Header type 3 shows its artwork in the second image view and hides the main
                // cover; other types do the reverse, which also undoes the state of a recycled
                // holder.
                if (item.getHeaderType() == 3) {
                    holder.coverImage.setVisibility(View.GONE);
                    holder.secondImage.setVisibility(View.VISIBLE);
                    imageIconToUpdate = holder.secondImage;
                } else {
                    holder.coverImage.setVisibility(View.VISIBLE);
                    holder.secondImage.setVisibility(View.GONE);
                }
            }
            Integer iconResId = SourceMapper.INSTANCE.getIconResIds().get(item.getHeaderType());
            // Items from another account get a fixed unavailable cover and 40% row opacity; the
            // else branch loads the track image and restores full opacity for recycled holders.
            if (!StreamingLogin.INSTANCE.isSameAccount(item)) {
                if (imageIconToUpdate != null) {
                    imageIconToUpdate.setImageResource(ResourceIdsSecond.unavailableCover);
                }
                // Dim the row
                View row = holder.itemLayout;
                if (row != null) {
                    row.setAlpha(0.4f);
                }
            } else {
                if (imageIconToUpdate != null) {
                    ImageLoader.loadImage(
                            imageIconToUpdate,
                            item.getTrackImage(),
                            ResourceIdsSecond.defaultCover
                    );
                }
                View row = holder.itemLayout;
                if (row != null) {
                    row.setAlpha(1f);
                }
            }
        }

        // Title
        if (holder.titleText != null) {
            holder.titleText.setText(item.getTrackName());
            // PlayListBuilder decides from source, id, name and header type whether this row is
            // the playing one; that title gets the highlight colour and every other row the
            // primary colour, so a recycled highlighted holder is cleared.
            if (PlayListBuilder.INSTANCE.isCurrentlyPlaying(item.getSource(), item.getTrackId(), item.getTrackName(), item.getHeaderType())) {
                holder.titleText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.highlightText, AppContext.context.getTheme()));
            } else {
                holder.titleText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.primaryText, AppContext.context.getTheme()));
            }
        }

        // Artist
        if (holder.artistText != null) {
            // The artist text and its colour are always set.
            holder.artistText.setText(item.getTrackArtist());
            holder.artistText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.secondaryText));
        }

        // Source Icon
        if (TextUtils.isEmpty(item.getTrackArtist()) && layoutMode == 1) {
            if (holder.detailsLayout != null)
                holder.detailsLayout.setVisibility(View.GONE);
        } else {

            if (holder.detailsLayout != null)
                holder.detailsLayout.setVisibility(View.VISIBLE);

            Integer sourceResId = SourceMapper.INSTANCE.getSourceLogoIds().get(item.getSource());
            // A source with no logo mapping becomes the -1 sentinel, which hides sourceIcon
            // instead of setting an image.
            if (sourceResId == null) sourceResId = -1;
            if (sourceResId != -1) {
                holder.sourceIcon.setVisibility(View.VISIBLE);
                holder.sourceIcon.setImageResource(sourceResId);
            } else {
                holder.sourceIcon.setVisibility(View.GONE);
            }
        }

        // Click listener
        if (holder.itemLayout != null) {
            // The listener captures this bind's position and item and is replaced on every bind,
            // so a recycled holder reports the row it now shows; onGroupClick gets the whole list
            // before onItemClick gets the single item.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onGroupClick(items, position);
                        listener.onItemClick(item);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        int layoutId;

        // Switches on layoutMode rather than viewType, so every row of one adapter uses the same
        // layout.
        switch (layoutMode) {
            case 2:
                layoutId = ResourceIdsMain.contentItemForMode2;
                break;
            case 3:
                layoutId = ResourceIdsMain.contentItemForMode3;
                break;
            case 1:
            default:
                layoutId = ResourceIdsMain.contentItem; // default layout
        }

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(layoutId, parent, false);

        return new ContentViewHolder(view);
    }

    public void setItems(List<ContentBean> newItems) {
        // A null or empty list is ignored and the current items stay; otherwise the contents are
        // copied into the adapter's own list. No change notification is sent here.
        if (newItems == null || newItems.isEmpty()) return;
        items.clear();
        items.addAll(newItems);
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    /** ViewHolder */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        // Main views
        public ImageView coverImage;
        public ImageView secondImage;
        public LinearLayout detailsLayout;
        public TextView titleText;
        public TextView artistText;
        public ImageView sourceIcon;
        public RelativeLayout itemLayout;

        // Grid layout images
        public ImageView imageTopLeft;
        public ImageView imageTopRight;
        public ImageView imageBottomLeft;
        public ImageView imageBottomRight;

        /**
         * Constructor
         *
         * @param itemView item view
         */
        public ContentViewHolder(@NonNull View itemView) {
            // Each lookup returns null when the inflated layout lacks that id, which is why
            // onBindViewHolder null-checks most views before use.
            super(itemView);

            coverImage = itemView.findViewById(ResourceIds.cover);
            secondImage = itemView.findViewById(ResourceIds.secondCover);

            imageTopLeft = itemView.findViewById(ResourceIds.gridTopLeft);
            imageTopRight = itemView.findViewById(ResourceIds.gridTopRight);
            imageBottomLeft = itemView.findViewById(ResourceIds.gridBottomLeft);
            imageBottomRight = itemView.findViewById(ResourceIds.gridBottomRight);

            sourceIcon = itemView.findViewById(ResourceIds.sourceIcon);
            titleText = itemView.findViewById(ResourceIds.title);
            artistText = itemView.findViewById(ResourceIds.artist);

            itemLayout = itemView.findViewById(ResourceIds.itemLayout);

            detailsLayout = itemView.findViewById(ResourceIds.detailsLayout);
        }
    }

    public void setListener(ContentItemListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks fire on the same row click, group first.
     */
    public interface ContentItemListener {
        /**
         * Called when an item is clicked.
         *
         * @param item ContentBean clicked item
         */
        void onItemClick(ContentBean item);


        /**
         * Called when an item is clicked.
         *
         * @param items    ContentBean clicked items
         * @param position int clicked item position
         */
        void onGroupClick(List<ContentBean> items, int position);
    }
}
