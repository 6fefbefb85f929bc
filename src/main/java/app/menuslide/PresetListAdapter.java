/*
 * Backs a swipe-menu list of presets, with swiping turned off for every position. getView reuses
 * rows through a holder stored in the view's tag and numbers the rows from 1. A row is styled as
 * filled or empty depending on whether the preset has a non-blank address or name. Filled rows
 * show a subtitle decoded from the address, and empty rows show a localized placeholder. Icons in
 * both cases are tinted with a pressed-state color list built from theme colors.
 */
package app.menuslide;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.config2.ThemeColors;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.util.DrawableTextUtils;

import com.swipemenulistview.BaseSwipeListAdapter;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.view.dlg.PresetPopup;

import java.util.ArrayList;
import java.util.List;

import didl.DidlXml;
import preset.PresetItem;

public class PresetListAdapter extends BaseSwipeListAdapter {

    List<PresetItem> items = new ArrayList<>();
    Context context;
    private int defaultIconRes = DrawableIds.presetEmpty;
    private int emptyIconRes = DrawableIds.presetFilled;

    public PresetListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean getSwipEnableByPosition(int position) {
        // Returning false for every position disables swiping for the whole list.
        return false;
    }

    public List<PresetItem> getItems() {
        return items;
    }

    /**
     * Replacing the list calls notifyDataSetChanged so the list redraws; a null list gives zero
     * rows through getCount.
     */
    public void setItems(List<PresetItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        } else return items.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PresetViewHolder holder = null;
        if (view == null) {
            holder = new PresetViewHolder();
            view = LayoutInflater.from(context).inflate(ResourceIdsMain.presetListItem, null);
            holder.icon = (ImageView) view.findViewById(ResourceIds.presetIcon);
            holder.secondaryIcon = (ImageView) view.findViewById(ResourceIds.presetSecondaryIcon);
            holder.nameView = (TextView) view.findViewById(ResourceIds.presetName);
            holder.subtitleView = (TextView) view.findViewById(ResourceIds.presetSubtitle);
            holder.indexView = (TextView) view.findViewById(ResourceIds.presetIndex);
            holder.tagView = (TextView) view.findViewById(ResourceIds.presetTag);
            holder.rootView = view;
            view.setTag(holder);
        } else {
            holder = (PresetViewHolder) view.getTag();
        }
        PresetItem item = items.get(i);
        // The position is zero-based, so row 0 shows "1"; the same text goes into both the index
        // view and the name view.
        String indexViewStr = i + 1 + "";

        holder.indexView.setText(indexViewStr);
        holder.nameView.setText(indexViewStr);
        holder.nameView.setTextColor(ThemeColors.textColor);
        holder.subtitleView.setTextColor(ThemeColors.subTextColor);
        // The tag view is optional. It is shown only when the source contains the upper-case
        // service tag and is set to GONE otherwise, so a recycled row does not keep an old tag.
        if(holder.tagView != null){
            if(item.source.contains("SPOTIFY")){
                holder.tagView.setTextColor(ThemeColors.subTextColor);
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText(DrawableTextUtils.getDisplayString("Spotify"));
            }else{
                holder.tagView.setVisibility(View.GONE);
            }
        }
        // The address must be non-null because trim is called on it directly, while the name may
        // be null. A preset counts as filled when either field has non-whitespace text.
        if (item.address.trim().length() > 0 || (item.name != null && item.name.trim().length() > 0)) {
            holder.indexView.setTextColor(Color.BLACK);

            bindSubtitle(item.address, holder);
            Drawable drawable = ZentaliaApplication.instance.getResources().getDrawable(emptyIconRes);
            // The color list switches between the text color and the sub-text color by pressed
            // state, and it is applied to the result of mutateCopy instead of the resource
            // drawable.
            ColorStateList pressedColorList = DrawableTextUtils.createPressedColorList(ThemeColors.textColor, ThemeColors.subTextColor);
            drawable = DrawableTextUtils.mutateCopy(drawable);
            drawable = DrawableTextUtils.tintWithColorList(drawable, pressedColorList);


            holder.icon.setImageDrawable(drawable);
        } else {
            holder.subtitleView.setText(DrawableTextUtils.getDisplayString("preset_Content_is_empty"));
            holder.icon.setImageResource(defaultIconRes);

            Drawable drawable = ZentaliaApplication.instance.getResources().getDrawable(defaultIconRes);
            ColorStateList pressedColorList = DrawableTextUtils.createPressedColorList(ThemeColors.textColor, ThemeColors.subTextColor);
            drawable = DrawableTextUtils.mutateCopy(drawable);
            drawable = DrawableTextUtils.tintWithColorList(drawable, pressedColorList);


            holder.icon.setImageDrawable(drawable);


            // Empty rows show the index in the theme text color, unlike the black used for filled
            // rows.
            holder.indexView.setTextColor(ThemeColors.textColor);
        }

        return view;
    }

    /**
     * The subtitle is the display name parsed from the preset address, then passed through
     * DidlXml.decode before it is shown.
     */
    private void bindSubtitle(String address, PresetViewHolder holder) {
        String subtitle = PresetPopup.parseDisplayName(address);
        subtitle = DidlXml.decode(subtitle);
        holder.subtitleView.setText(subtitle);
    }

    /**
     * Delivers the selected position together with the full preset list.
     */
    public interface PresetSelectListener {
        void onSelect(int position, List<PresetItem> presetItems);

    }

    class PresetViewHolder {
        ImageView icon;
        ImageView secondaryIcon;
        TextView nameView;
        TextView subtitleView;
        TextView indexView;
        TextView tagView;
        View rootView;
    }
}
