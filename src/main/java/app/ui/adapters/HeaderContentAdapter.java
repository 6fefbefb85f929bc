/*
 * Shows ContentBean items in a RecyclerView with an optional header view at position 0, so while a
 * header is set every list row sits one position after its index in items. getItemViewType marks
 * the header row as 0 and list rows as 1; onCreateViewHolder wraps the supplied header view or
 * inflates a list row, and onBindViewHolder fills list rows only. Rows are dimmed and their action
 * button disabled when StreamingLogin.isSameAccount reports false, the subtitle depends on the
 * category string, and PlayListBuilder's first-step type decides the action button. Row clicks
 * report the list and index; action-button clicks report the item.
 */
package app.ui.adapters;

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
import com.galsaza.view.pagesmsccontent.search.utils.SourceMapper;

import java.util.ArrayList;
import java.util.List;

import core.AppContext;
import app.image.ImageLoader;
import app.login.PlayListBuilder;
import app.login.StreamingLogin;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.ResourceIdsSecond;
import app.res.ResourceIdsThird;
import app.res.StringIds;

public class HeaderContentAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Adapter-owned list without the header; filled only by setItems.
     */
    private List<ContentBean> items;
    /**
     * When non-null it occupies adapter position 0 and adds one to the item count.
     */
    private android.view.View headerView;
    private ItemActionListener listener;

    public interface ItemActionListener {
        void onItemClick(ContentBean item);
        void onGroupClick(List<ContentBean> items, int position);
    }

    public static class ListItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView subtitleText;
        public ImageView sourceIcon;
        public ImageView iconImage;
        public ImageView secondaryIcon;
        public ImageView actionButton;
        public RelativeLayout itemLayout;
        public LinearLayout container;

        public ListItemViewHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(ResourceIds.detailsLayout);
            iconImage = itemView.findViewById(ResourceIds.cover);
            secondaryIcon = itemView.findViewById(ResourceIds.secondCover);
            sourceIcon = itemView.findViewById(ResourceIds.sourceIcon);
            titleText = itemView.findViewById(ResourceIds.title);
            subtitleText = itemView.findViewById(ResourceIds.artist);
            actionButton = itemView.findViewById(ResourceIds.actionButton);
            itemLayout = itemView.findViewById(ResourceIds.itemLayout);
        }
    }

    /**
     * Maps a holder's layout position to an index in items, e.g. position 3 with a header reads
     * items.get(2); without a header the position is used as is.
     */
    public int getAdjustedPosition(@NonNull RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();

        if (headerView != null) {
            return position - 1;
        }
        return position;
    }

    public HeaderContentAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();

    }

    public void setItems(List<ContentBean> newItems) {
        // A null or empty list leaves the current items; no change notification is sent here.
        if (newItems == null || newItems.isEmpty()) return;

        items.clear();
        items.addAll(newItems);
    }

    @Override
    public int getItemCount() {
        // The header counts as one extra row, e.g. five items plus a header give 6.
        int count = items.size();
        if (headerView != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every position is a list row.
        if (headerView == null) {
            return 1; // normal item
        }

        if (position == 0) {
            return 0; // header
        }

        return 1; // normal item
    }

    /**
     * Inner class so it can compare against the adapter's headerView; when wrapping that view it
     * skips the lookup, leaving headerText null.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;

        public HeaderViewHolder(@NonNull android.view.View itemView) {
            super(itemView);
            if (itemView == headerView) {
                return;
            }

            headerText = itemView.findViewById(ResourceIds.headerText);
        }
    }

    public void setHeaderView(android.view.View headerView) {
        this.headerView = headerView;
        // Notifies an insertion at position 0 each time it is called.
        notifyItemInserted(0);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Compared in onBindViewHolder with the exact string "Recently played"; that category shows
     * the source name as subtitle, any other value the artist.
     */
    public String category = "unknow";
    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The header comes fully built from setHeaderView, so nothing is bound at position 0.
        if (getItemViewType(position) == 0) {
            return; // Header rows are not bound here
        }

        // Uses the holder's layout position, shifted for the header, to pick the item.
        final int adjustedPosition = getAdjustedPosition(holder);
        ListItemViewHolder listItemHolder = (ListItemViewHolder) holder;
        ContentBean item = items.get(adjustedPosition);

        if (listItemHolder.titleText != null) {
            listItemHolder.titleText.setText(item.getTrackName());
            if(PlayListBuilder.INSTANCE.isCurrentlyPlaying(item.getSource(), item.getTrackId(), item.getTrackName(), item.getHeaderType())){
                listItemHolder.titleText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.highlightText,AppContext.context.getTheme()));
            }else{
                listItemHolder.titleText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.primaryText, AppContext.context.getTheme()));
            }
        }

        ImageView imageIconToUpdate = listItemHolder.iconImage;

        // Header type 3 uses secondaryIcon and makes the main icon INVISIBLE, which keeps its
        // space; other types show the main icon and remove secondaryIcon.
        if (item.getHeaderType() == 3) {
            listItemHolder.iconImage.setVisibility(View.INVISIBLE);
            listItemHolder.secondaryIcon.setVisibility(View.VISIBLE);
            imageIconToUpdate = listItemHolder.secondaryIcon;
        }else{
            listItemHolder.iconImage.setVisibility(View.VISIBLE);
            listItemHolder.secondaryIcon.setVisibility(View.GONE);
        }
        Integer iconResId = SourceMapper.INSTANCE.getIconResIds().get(item.getHeaderType());
        // Header types without an icon mapping fall back to the default cover as the placeholder.
        if (iconResId == null) iconResId = ResourceIdsSecond.defaultCover;

        // Other-account items get the unavailable cover, 40% alpha and a disabled action button;
        // the else branch loads the track image and restores all three for recycled holders.
        if(!StreamingLogin.INSTANCE.isSameAccount(item)){
            if (imageIconToUpdate != null) {
                imageIconToUpdate.setImageResource(ResourceIdsSecond.unavailableCover);
            }
            // Dim the row
            View row = listItemHolder.itemLayout;
            if (row != null) {
                row.setAlpha(0.4f);
            }
            // Disable the action button
            View actionBtn = listItemHolder.actionButton;
            if (actionBtn != null) {
                actionBtn.setEnabled(false);
            }
        }else{
            if (imageIconToUpdate != null) {
                ImageLoader.loadImage(
                        imageIconToUpdate,
                        item.getTrackImage(),
                        iconResId
                );
            }
            View row = listItemHolder.itemLayout;
            if (row != null) {
                row.setAlpha(1f);
            }

            // Enable the action button
            View actionBtn = listItemHolder.actionButton;
            if (actionBtn != null) {
                actionBtn.setEnabled(true);
            }
        }

        if (listItemHolder.subtitleText != null) {
            // The source name is looked up by header type and falls back to a default string when
            // empty; outside this category the artist is set only when it is non-empty.
            if("Recently played".equals(category)){
                String headerTitle = SourceMapper.INSTANCE.getSourceNames().get(item.getHeaderType());
                if(TextUtils.isEmpty(headerTitle)){
                    headerTitle = AppContext.getString(ResourceIdsThird.defaultSourceName);
                }
                listItemHolder.subtitleText.setText(headerTitle);
            }else {
                if (!TextUtils.isEmpty(item.getTrackArtist())) {
                    listItemHolder.subtitleText.setText(item.getTrackArtist());
                }
            }
            listItemHolder.subtitleText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.secondaryText));
        }

        if(listItemHolder.container!=null){
            listItemHolder.container.setVisibility(View.VISIBLE);
        }

        Integer sourceResId = SourceMapper.INSTANCE.getSourceLogoIds().get(item.getSource());
        // The -1 sentinel hides the logo when the source has no mapping.
        if (sourceResId == null) sourceResId = -1;
        if(sourceResId != -1){
            listItemHolder.sourceIcon.setVisibility(View.VISIBLE);
            listItemHolder.sourceIcon.setImageResource(sourceResId);
        }else{
            listItemHolder.sourceIcon.setVisibility(View.GONE);
        }

        if (listItemHolder.itemLayout != null) {
            // Captures this bind's adjusted index; a row click calls only onGroupClick, with the
            // full list.
            listItemHolder.itemLayout.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onGroupClick(items, adjustedPosition);
                }
            });
        }

        // Mode 1 shows a clickable action icon that reports the item, mode 2 shows a disabled icon
        // that is not clickable, and any other value hides the button.
        int mode = PlayListBuilder.INSTANCE.getFirstStepType(item);
        // This source always gets mode 0, so its action button stays hidden.
        if("newTuneIn".equalsIgnoreCase(item.getSource())){
            mode = 0;
        }

        // Reset first because only mode 1 sets it back to clickable on a recycled holder.
        listItemHolder.actionButton.setClickable(false);
        if(mode == 1) {
            listItemHolder.actionButton.setVisibility(View.VISIBLE);
            listItemHolder.actionButton.setClickable(true);
            listItemHolder.actionButton.setImageResource(DrawableIds.actionIcon);
            listItemHolder.actionButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            });
        }else if(mode == 2){
            listItemHolder.actionButton.setVisibility(View.VISIBLE);
            listItemHolder.actionButton.setImageResource(DrawableIds.actionDisabledIcon);
        }else{
            listItemHolder.actionButton.setVisibility(View.INVISIBLE);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type 0 reuses the single supplied header view instead of inflating; every other
        // case inflates the list row layout.
        if (headerView != null && viewType == 0) {
            return new HeaderViewHolder(headerView);
        }

        int layout = ResourceIdsMain.headerListItem;


        android.view.View view = LayoutInflater
                .from(parent.getContext())
                .inflate(layout, parent, false);

        return new ListItemViewHolder(view);
    }
}
