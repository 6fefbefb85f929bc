/*
 * Shows an array of ButtonItem entries as a RecyclerView list of icon-and-label rows. Each row is
 * inflated from LayoutIds.buttonItem and filled in onBindViewHolder from its item's drawable,
 * string resource and selected flag. A tap on a row's container plays haptic feedback and then
 * reports the row's position to the listener set with setOnItemClickListener. The enabled flag and
 * the item array are read only while a row is being bound, so a change shows only after the
 * adapter binds rows again.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavorio.hkone.DisplayUtil;

import res.LayoutIds;
import app.ids.ResourceIds;

import app.util2.HapticHelper;

import androidx.core.content.ContextCompat;

public class ButtonListAdapter extends RecyclerView.Adapter<ButtonListAdapter.ButtonViewHolder> {

    private Context context;
    private ButtonItem[] items;
    private HapticHelper clickHelper = new HapticHelper();
    private OnItemClickListener listener;
    private boolean enabled = true;

    public ButtonListAdapter(Context context, ButtonItem[] items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Haptic feedback plays even when no listener is set, and the listener gets only the position
     * the row was bound at.
     */
    private void handleItemClick(int position, View view) {
        clickHelper.performHaptic(view);
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public void onBindViewHolder(ButtonViewHolder holder, final int position) {
        ButtonItem item = items[position];
        holder.icon.setImageDrawable(ContextCompat.getDrawable(context, item.icon));
        holder.label.setText(context.getString(item.label));
        holder.container.setSelected(item.selected);
        holder.container.setTag(position);
        holder.container.setOnClickListener(view -> handleItemClick(position, view));
        // The enabled flag is applied to itemView, while the click listener is set on container.
        holder.itemView.setClickable(enabled);
        holder.itemView.setEnabled(enabled);

        // Add margins for start and end items
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.container.getLayoutParams();
        // Both margins are reset first because holders are recycled: a row once bound at position
        // 0 would otherwise keep its 16dp left margin at a middle position. With 5 items, position
        // 0 gets a left margin, position 4 a right margin and positions 1 to 3 none. With a single
        // item only the left margin is set, because the else-if is skipped.
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        if (position == 0) {
            layoutParams.leftMargin = DisplayUtil.dpToPx(context, 16.0f);
        } else if (position == items.length - 1) {
            layoutParams.rightMargin = DisplayUtil.dpToPx(context, 16.0f);
        }
        holder.container.setLayoutParams(layoutParams);
    }

    @Override
    public ButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(LayoutIds.buttonItem, parent, false);
        return new ButtonViewHolder(view);
    }

    /**
     * Only stores the flag, so rows already bound keep their old clickable and enabled state until
     * they are bound again.
     */
    public void setItemsEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks up the three child views once per inflated row, so binding does not search the view
     * tree again.
     */
    public class ButtonViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView icon;
        TextView label;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(ResourceIds.itemContainer);
            icon = itemView.findViewById(ResourceIds.itemIcon);
            label = itemView.findViewById(ResourceIds.itemLabel);
        }
    }
}
