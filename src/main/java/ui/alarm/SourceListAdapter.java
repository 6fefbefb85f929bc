/*
 * ListView adapter that shows each source item as a title with a check icon. Rows reuse
 * convertView, with a ViewHolder kept in the view's tag. Every bind reapplies the theme text color
 * and an accent-tinted copy of the check drawable.
 */
package ui.alarm;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.app.ZentaliaApplication;

import java.util.ArrayList;
import java.util.List;

import app.config2.ThemeColors;
import app.util.DrawableTextUtils;
import si.SourceItem;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;

public class SourceListAdapter extends BaseAdapter {
    /**
     * Caches the title and icon views, so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        public ImageView icon;
        public TextView title;

    }

    /**
     * Replaced wholesale by setItems, which keeps the caller's list by reference.
     */
    List<SourceItem> items = new ArrayList();
    private Context context;

    public SourceListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<SourceItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the SourceItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        SourceListAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new SourceListAdapter.ViewHolder();
            // Inflated with a null parent, so the row root's XML layout parameters are not
            // applied.
            view = LayoutInflater.from(this.context).inflate(ResourceIdsMain.sourceListItem, (ViewGroup) null);
            holder.title = (TextView) view.findViewById(ResourceIds.sourceName);
            holder.icon = (ImageView) view.findViewById(ResourceIds.sourceCheckIcon);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SourceListAdapter.ViewHolder) convertView.getTag();
        }

        SourceItem item = items.get(position);
        holder.title.setText(item.title);
        // selectState is an int, and any non-zero value shows the check.
        if (item.selectState == 0) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
        }

        holder.title.setTextColor(ThemeColors.primaryTextColor);

        // The plain icon is set first and stays in place if the tinted drawable comes back null.
        holder.icon.setImageResource(DrawableIds.checkIcon);
        Resources resources = ZentaliaApplication.instance.getResources();
        Drawable drawable = DrawableTextUtils.mutateCopy(resources.getDrawable(DrawableIds.checkIcon));


        int foregroundColor = ThemeColors.accentColor;
        int checkedColor = ThemeColors.accentColor;
        // The normal and checked colors are both accentColor, so the icon has the same color in
        // every state.
        drawable = DrawableTextUtils.tintWithColorList(drawable, DrawableTextUtils.createCheckedColorList(foregroundColor, checkedColor));
        if (holder.icon != null && drawable != null) {
            holder.icon.setImageDrawable(drawable);
        }


        return view;
    }
}
