/*
 * Shows an array of ConfigItem entries as a RecyclerView list of checkboxes, each drawn with a
 * two-state background built for its row. Binding sets each checkbox's checked state from the
 * item's enabled flag. A click plays haptic feedback and then reports the position and the new
 * checked state to the listener set with setOnItemCheckListener. The adapter-wide enabled flag is
 * read only when a row is bound.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;
import app.ids.ResourceIds;

import app.util2.HapticHelper;

import androidx.core.content.ContextCompat;

public class CheckboxListAdapter extends RecyclerView.Adapter<CheckboxListAdapter.CheckboxViewHolder> {
    private Context context;
    private ConfigItem[] items;
    private HapticHelper clickHelper = new HapticHelper();
    private CheckboxListAdapter.OnItemCheckListener listener;
    private boolean enabled = true;

    public CheckboxListAdapter(Context context, ConfigItem[] items) {
        this.context = context;
        this.items = items;
    }

    private void handleItemClick(int position, View view) {
        clickHelper.performHaptic(view);
        if (listener != null) {
            // CheckBox toggles itself before its click listener runs, so isChecked here is the
            // state after the tap. The ConfigItem is not updated, so a later rebind shows
            // item.enabled again.
            listener.onItemChecked(position, ((CheckBox) view).isChecked());
        }
    }

    /**
     * Order matters: StateListDrawable uses the first state that matches, and the empty state set
     * matches everything, so the checked drawable must be added before it. Both ints are drawable
     * resource ids, whatever the parameter name itemColor suggests.
     */
    public StateListDrawable createCheckBackground(Context context, int itemColor, int defaultDrawableResId) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_checked},
                ContextCompat.getDrawable(context, itemColor));
        background.addState(new int[0],
                ContextCompat.getDrawable(context, defaultDrawableResId));
        return background;
    }

    @Override
    public void onBindViewHolder(CheckboxViewHolder holder, final int position) {
        ConfigItem item = items[position];
        // item.value is used as the checked drawable and item.position as the unchecked one, and a
        // new StateListDrawable is built on every bind.
        holder.checkBox.setBackground(createCheckBackground(context, item.value, item.position));
        holder.checkBox.setChecked(item.enabled);
        holder.checkBox.setOnClickListener(view -> handleItemClick(position, view));
        holder.itemView.setClickable(enabled);
        holder.itemView.setEnabled(enabled);
    }

    @Override
    public CheckboxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(LayoutIds.checkboxItem, parent, false);
        return new CheckboxViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public void setItemsEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOnItemCheckListener(CheckboxListAdapter.OnItemCheckListener listener) {
        this.listener = listener;
    }

    public interface OnItemCheckListener {
        void onItemChecked(int position, boolean checked);
    }

    public class CheckboxViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public CheckboxViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(ResourceIds.itemCheckBox);
        }
    }
}
