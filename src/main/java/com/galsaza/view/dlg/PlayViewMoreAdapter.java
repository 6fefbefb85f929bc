/*
 * A RecyclerView adapter that shows strings as tappable rows and draws one row in the highlight
 * colour. setItems replaces the contents and picks the highlight rule: when the flag is true, row
 * 0 is highlighted; otherwise the row whose text equals the given current item is. setItems does
 * not notify the view, so callers call notifyDataSetChanged afterwards. A tap reports the row
 * position and its text to the listener.
 */
package com.galsaza.view.dlg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;

import app.config2.ThemeColors;
import res.Ids;
import res.Layouts;

public class PlayViewMoreAdapter extends RecyclerView.Adapter<PlayViewMoreAdapter.ViewHolder> {
    private final String logTag="DlgPlayViewMoreAdapter";
    private Context context;
    private OnItemClickListener itemClickListener;
    /**
     * Holds copies of the elements passed to setItems, so changes to the caller's list appear only
     * after setItems is called again.
     */
    LinkedList<String> items=new LinkedList<>();
    private String highlightedItem="";
    private boolean firstItemHighlighted=false;

    public PlayViewMoreAdapter(Context context) {
        this.context=context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final String title=items.get(position);
        if(null!=holder.titleView) {
            holder.titleView.setText(title);
        }
        // For example, with rows ["Off","Rock"] and current "Rock", the flag false highlights row
        // 1, while the flag true highlights row 0 regardless of current.
        if(firstItemHighlighted){
            if(position==0){
                holder.titleView.setTextColor(ThemeColors.highlightColor);
            }else{
                holder.titleView.setTextColor(ThemeColors.textColor);
            }
        }else {
            // An empty current item highlights no row, even if a row's text is empty.
            if (!TextUtils.isEmpty(highlightedItem) && highlightedItem.equals(title)) {
                holder.titleView.setTextColor(ThemeColors.highlightColor);
            } else {
                holder.titleView.setTextColor(ThemeColors.textColor);
            }
        }
        if(null!=holder.rowLayout){
            // A new listener is set on each bind, and it captures that bind's position and title.
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null!=itemClickListener){
                        itemClickListener.onItemClick(position,title);
                    }
                }
            });
        }
        applyBackground(holder);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int viewTypeMy= Layouts.item_play_view_more;
        View view=  LayoutInflater.from(context).inflate(viewTypeMy,null);
        return new ViewHolder(view);
    }

    public void setItems(List<String> items,String currentItem,boolean firstItemHighlighted) {
        highlightedItem=currentItem;
        this.firstItemHighlighted=firstItemHighlighted;
        this.items.clear();
        this.items.addAll(items);
    }
    /**
     * Tints the icon's background drawable with the normal text colour.
     */
    private void applyBackground(ViewHolder holder) {
        if(null!=holder.iconView){
            Drawable drawable = holder.iconView.getBackground();
            drawable.setTint(ThemeColors.textColor);
        }
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener=onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Either branch returns the list size; an empty list gives 0 rows.
        if(items.isEmpty()){
            return 0;
        }else{
            return items.size();
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int index,String name);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView iconView;
        TextView titleView;
        RelativeLayout rowLayout;
        public ViewHolder( View itemView) {
            super(itemView);
            iconView=itemView.findViewById(Ids.icon);
            titleView=itemView.findViewById(Ids.title);
            rowLayout=itemView.findViewById(Ids.item_layout);
        }
    }

}
