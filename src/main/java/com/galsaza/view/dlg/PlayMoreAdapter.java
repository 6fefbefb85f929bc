/*
 * Feeds a RecyclerView with PlayMoreItem rows, where each item's group enum picks one of several
 * row layouts and its type decides the action text and the value reported on click.
 * getItemViewType returns the group's ordinal, onCreateViewHolder maps that ordinal back to a
 * layout, and onBindViewHolder fills whichever views that layout provides, then recolours them
 * from ThemeColors. Row clicks pass only the item's type to a MoreItemClickListener.
 */
package com.galsaza.view.dlg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsaza.model.playviewmore.PlayMoreItem;
import com.galsaza.view.pagesmsccenter.BasePlayView;

import java.util.LinkedList;
import java.util.List;

import app.config2.ThemeColors;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.util.DrawableTextUtils;

public class PlayMoreAdapter extends RecyclerView.Adapter<PlayMoreAdapter.PlayMoreViewHolder> {

    LinkedList<PlayMoreItem> items;
    private final String logTag = "DlgPlayViewMoreAdapter";
    private Context context;
    private MoreItemClickListener clickListener;

    public PlayMoreAdapter(Context c) {
        items = new LinkedList<>();
        this.context = c;
    }

    //点击条目时回调该条目的类型
    private void onItemClicked(PlayMoreItem itemObj, View v) {
        // With no listener set, the click is dropped; only the item's type is passed on.
        if (clickListener == null) {
            return;
        }
        clickListener.onItemClick(itemObj.getType());
    }

    @Override
    public PlayMoreAdapter.PlayMoreViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // The split layout is the fallback, so any ordinal not matched below inflates it,
        // including the one getItemViewType returns for missing data. For example,
        // TYPE_ROUND_TOP's ordinal picks playMoreRoundTop.
        int layoutId=ResourceIdsMain.playMoreSplit;
        if (i == PlayMoreItem.EnumMoreGroup.TYPE_NORMAL.ordinal()) {
            layoutId=ResourceIdsMain.playMoreNormal;
        } else if (i == PlayMoreItem.EnumMoreGroup.TYPE_TOP_ITEM.ordinal()) {
            layoutId=ResourceIdsMain.playMoreTopItem;
        } else if (i == PlayMoreItem.EnumMoreGroup.TYPE_ROUND_TOP.ordinal()) {
            layoutId=ResourceIdsMain.playMoreRoundTop;
        } else if (i == PlayMoreItem.EnumMoreGroup.TYPE_ROUND_BOTTOM.ordinal()) {
            layoutId=ResourceIdsMain.playMoreRoundBottom;
        } else if (i == PlayMoreItem.EnumMoreGroup.TYPE_SPILT.ordinal()) {
            layoutId=ResourceIdsMain.playMoreSplit;
        } else if (i == PlayMoreItem.EnumMoreGroup.TYPE_ROUND_ALL.ordinal()) {
            layoutId=ResourceIdsMain.playMoreRoundAll;
        } else if (i == PlayMoreItem.EnumMoreGroup.TYPE_BOTTOM.ordinal()) {
            layoutId=ResourceIdsMain.playMoreBottom;
        }
        view = LayoutInflater.from(context).inflate(layoutId, null);
        return new PlayMoreViewHolder(view);
    }

    //条目视图持有者
    public static class PlayMoreViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        ImageView thumbnailView;
        TextView titleView;
        TextView subtitleView;
        TextView actionTextView;
        View dividerView;
        View itemContainer;

        /**
         * Each layout holds only some of these views, so findViewById can return null for any
         * field, and the adapter checks each one before using it.
         */
        public PlayMoreViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(ResourceIds.moreItemIcon);
            thumbnailView = itemView.findViewById(ResourceIds.moreItemThumbnail);
            titleView = itemView.findViewById(ResourceIds.moreItemTitle);
            subtitleView = itemView.findViewById(ResourceIds.moreItemSubtitle);
            actionTextView = itemView.findViewById(ResourceIds.moreItemAction);
            itemContainer = itemView.findViewById(ResourceIds.moreItemContainer);
            dividerView = itemView.findViewById(ResourceIds.moreItemDivider);
        }
    }

    /**
     * Copies the list into the adapter's own LinkedList without notifying RecyclerView, so the
     * caller has to trigger a refresh. A null list throws from addAll.
     */
    public void setItems(List<PlayMoreItem> list) {
        items.clear();
        items.addAll(list);
    }

    @Override
    public void onBindViewHolder(PlayMoreAdapter.PlayMoreViewHolder holder, int i) {
        PlayMoreItem viewObj = items.get(i);
        if (holder.titleView != null) {
            holder.titleView.setText(viewObj.getTitle());
        }
        if (holder.subtitleView != null) {
            holder.subtitleView.setText(viewObj.getSubtitle());
        }
        if (holder.actionTextView != null) {
            // Only sleep and EQ rows show a status text. Each branch also sets a tag string, and
            // every other type gets empty text, so a recycled holder never keeps a previous row's
            // status.
            if (viewObj.getType() == PlayMoreItem.EnumType.TYPE_SLEEP) {
                holder.actionTextView.setTag("getShutdownView");
                holder.actionTextView.setText(viewObj.getStatusText());
            } else if (viewObj.getType() == PlayMoreItem.EnumType.TYPE_EQ) {
                holder.actionTextView.setTag("getEQView");
                holder.actionTextView.setText(viewObj.getStatusText());
            } else {
                holder.actionTextView.setTag("other");
                holder.actionTextView.setText("");
            }
        }
        if (holder.thumbnailView != null) {
            // All rows with a thumbnail share one static blurred bitmap from BasePlayView, read at
            // bind time; while it is null, the placeholder drawable is shown.
            Bitmap bmp = BasePlayView.lastBlurBitmap;
            if (bmp == null) {
                holder.thumbnailView.setImageResource(DrawableIds.placeholder);
            } else {
                holder.thumbnailView.setImageBitmap(bmp);
            }
        }

        if (holder.iconView != null) {
            // Sets the background rather than the image, because applyThemeColors later tints this
            // background. It must come first so the tint lands on the new drawable.
            holder.iconView.setBackgroundResource(viewObj.getIconRes());
        }

        if (holder.itemContainer != null) {
            // The lambda captures this bind's item, so a recycled holder reports the row it
            // currently shows.
            holder.itemContainer.setOnClickListener(v -> onItemClicked(viewObj, v));
        }
        // Colours are reapplied on every bind because holders are reused for other rows.
        applyThemeColors(holder);
    }

    //应用主题颜色
    private void applyThemeColors(PlayMoreAdapter.PlayMoreViewHolder viewHolder) {
        if (viewHolder.titleView != null) {
            viewHolder.titleView.setTextColor(ThemeColors.titleColor);
        }
        if (viewHolder.subtitleView != null) {
            viewHolder.subtitleView.setTextColor(ThemeColors.secondaryColor);
        }
        if (viewHolder.actionTextView != null) {
            viewHolder.actionTextView.setTextColor(ThemeColors.actionTextColor);
        }
        if (viewHolder.iconView != null) {
            viewHolder.iconView.getBackground().setTint(ThemeColors.secondaryColor);
        }
        if (viewHolder.itemContainer != null) {
            // A GradientDrawable background is recoloured in place so its shape is kept, while any
            // other background is replaced by a flat colour. Both use the title colour at 0.06
            // alpha.
            if (viewHolder.itemContainer.getBackground() instanceof GradientDrawable) {
                GradientDrawable selectedContainerBackground = (GradientDrawable) viewHolder.itemContainer.getBackground();
                if (selectedContainerBackground != null) {
                    selectedContainerBackground.setColor(DrawableTextUtils.withAlpha(0.06f, ThemeColors.titleColor));
                    viewHolder.itemContainer.setBackground(selectedContainerBackground);
                }
            } else {
                viewHolder.itemContainer.setBackgroundColor(DrawableTextUtils.withAlpha(0.06f, ThemeColors.titleColor));
            }
        }

    }

    @Override
    public int getItemCount() {
        if (items.isEmpty()) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // An empty list, a null item or a null group all return the split group's ordinal,
        // matching the fallback layout in onCreateViewHolder.
        if (items == null || items.size() == 0) {
            return PlayMoreItem.EnumMoreGroup.TYPE_SPILT.ordinal();
        }
        PlayMoreItem item = items.get(position);
        if (item == null) {
            return PlayMoreItem.EnumMoreGroup.TYPE_SPILT.ordinal();
        }
        PlayMoreItem.EnumMoreGroup statusType = item.getGroup();
        if (statusType == null) {
            return PlayMoreItem.EnumMoreGroup.TYPE_SPILT.ordinal();
        } else {
            return statusType.ordinal();
        }
    }

    public void setItemClickListener(MoreItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Receives the clicked row's type, not the item itself.
     */
    public interface MoreItemClickListener {
        void onItemClick(PlayMoreItem.EnumType viewObj);
    }
}
