/*
 * Supplies the rows of the settings list. Each row shows a SettingActItem's title and description,
 * plus an arrow icon that appears only when the item's moreVisible flag is set. Row views are
 * recycled through a ViewHolder kept in the view tag, and every bind restyles the row and sets its
 * click handler again. Taps go to the single registered OnItemClickListener along with the row
 * position and item. setItems only swaps the list reference, so items should be set before the
 * adapter is attached to a list.
 */
package com.galsaza.view.pagesdevcenter.local;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.config2.ThemeColors;
import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import app.res.DrawableIds;
import app.util.DrawableTextUtils;

public class SettingAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty list. setItems may replace it with null, and getCount then reports 0
     * rows.
     */
    private List<SettingActItem> items = new ArrayList<>();
    OnItemClickListener itemClickListener;

    public SettingAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<SettingActItem> items) {
        this.items = items;
    }

    /**
     * Both states of the colour list use the subtitle colour, so the arrow keeps one colour
     * whether or not it is pressed. The icon is replaced only when tinting returns a drawable.
     */
    private void styleItemViews(ViewHolder holder) {
        holder.titleText.setTextColor(ThemeColors.itemTitleColor);
        holder.descriptionText.setTextColor(ThemeColors.itemSubtitleColor);

        Drawable moreActionDrawable = context.getResources().getDrawable(DrawableIds.moreArrow);

        Drawable mutableDrawable = DrawableTextUtils.mutateCopy(moreActionDrawable);
        ColorStateList iconTextColorList = DrawableTextUtils.createPressedColorList(
                ThemeColors.itemSubtitleColor,
                ThemeColors.itemSubtitleColor
        );
        Drawable tintedDrawable = DrawableTextUtils.tintWithColorList(mutableDrawable, iconTextColorList);
        if (tintedDrawable != null) {
            holder.moreIcon.setImageDrawable(tintedDrawable);
        }
    }

    /**
     * Holds one listener; a later call replaces it. With none set, taps are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int mPoision, SettingActItem model);
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * Reuses the passed-in row and its holder when there is one. The text, arrow visibility,
     * colours and click handler are set on every call, so a recycled row never shows data left
     * from its earlier position.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(ResourceIds2.settingItem, null);
            viewHolder.rowView = view;
            viewHolder.descriptionText = (TextView) view.findViewById(ResourceIds.descriptionText);
            viewHolder.titleText = (TextView) view.findViewById(ResourceIds.titleText);
            viewHolder.moreIcon = (ImageView) view.findViewById(ResourceIds.moreButton);
            viewHolder.divider = view.findViewById(ResourceIds.divider);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final SettingActItem model = items.get(position);
        viewHolder.titleText.setText(model.mTitle);
        viewHolder.descriptionText.setText(model.mDiscription);
        ImageView imageView = viewHolder.moreIcon;
        // 0 is View.VISIBLE and 8 is View.GONE. An item with moreVisible false therefore has its
        // arrow removed from the row layout.
        int i = 0;
        boolean drawableMoreButton = model.moreVisible;
        if (!drawableMoreButton) {
            i = 8;
        }
        imageView.setVisibility(i);
        styleItemViews(viewHolder);
        // A new listener is set on each bind, so it captures this call's position and model. A
        // recycled row reports the row it now shows.
        viewHolder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, model);
                }
            }
        });
        return view;
    }

    class ViewHolder {
        public View rowView;
        public TextView titleText;
        public TextView descriptionText;
        ImageView moreIcon;
        View divider;
    }
}
