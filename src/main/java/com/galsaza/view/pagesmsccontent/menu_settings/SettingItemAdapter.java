/*
 * RecyclerView adapter for plain setting rows. Each row has a title, an optional description and
 * an optional tinted "more" icon. Tapping anywhere on a row reports its position and item to an
 * OnItemClickListener. Items are set by reference, and the caller notifies the adapter after
 * changing them.
 */
package com.galsaza.view.pagesmsccontent.menu_settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsabex.font.FontManager;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.utils.ViewTouchUtils;

import app.util.DrawableTextUtils;
import resources.Colors;
import resources.Fonts;
import resources.Ids;
import resources.Layouts;

import java.util.ArrayList;
import java.util.List;

public class SettingItemAdapter extends RecyclerView.Adapter<SettingItemAdapter.SettingViewHolder> {


    List<ContentSettingItem> items = new ArrayList<ContentSettingItem>();
    Context context;
    private SettingItemAdapter.OnItemClickListener listener;

    public SettingItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(Layouts.settingItem, parent, false);
        return new SettingItemAdapter.SettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SettingItemAdapter.SettingViewHolder holder, int position) {

        // Every call restyles all parts of the holder, because holders are reused for different
        // items.
        final ContentSettingItem item = items.get(position);
        holder.titleView.setText(item.title);
        if ( !TextUtils.isEmpty(item.sub_desc) ) {
            holder.subDescView.setVisibility(View.VISIBLE);
            holder.subDescView.setText(item.sub_desc);
        } else {
            holder.subDescView.setVisibility(View.GONE);
        }
        if ( item.bvisibleMore ) {
            // A tinted copy is made with Colors.moreIconTint. Only a non-null drawable makes the
            // arrow visible.
            Drawable drawable = DrawableTextUtils.tintDrawableCopy(DrawableTextUtils.getDrawable(item.icon_more_name), ZentaliaApplication.appResources.getColor(Colors.moreIconTint));
            if (
                    drawable != null) {
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.arrowView.setImageDrawable(drawable);
            }
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so titles stay aligned across
            // rows.
            holder.arrowView.setVisibility(View.INVISIBLE);
        }
        holder.titleView.setTypeface(FontManager.getInstance().getTypeface(Fonts.headerFont));
        holder.subDescView.setTypeface(FontManager.getInstance().getTypeface(Fonts.bodyFont));

        // The divider is optional in the layout. When present, it is hidden on every row.
        if ( holder.divider != null )
            holder.divider.setVisibility(View.GONE);
        ViewTouchUtils.setPressAlphaFeedback(holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after binding still
                // receives clicks.
                if ( listener != null ) {
                    listener.onItemClick(position, item);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        if(items == null) return 0;
        else
        return items.size();
    }

    /**
     * The list is stored as given, not copied, and no notify call is made.
     */
    public void setItems(List<ContentSettingItem> newItems){
        this.items = newItems;
    }
    public void setListener(SettingItemAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class SettingViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        TextView titleView;

        TextView subDescView;
        ImageView arrowView;
        View divider;

        public SettingViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            titleView = itemView.findViewById(Ids.title);
            subDescView = itemView.findViewById(Ids.subDesc);
            arrowView = itemView.findViewById(Ids.moreIcon);
            divider = itemView.findViewById(Ids.divider);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position, ContentSettingItem item);
    }
}
