/*
 * Binds a list of custom radio items to list rows, each showing the item's name and an icon that
 * reflects its edit and checked flags. The fragment supplies the list with setItems and receives
 * row clicks as positions through OnItemClickListener. The adapter never changes the flags itself;
 * it only redraws them after the fragment calls notifyDataSetChanged.
 */
package com.galsaza.view.pagesmsccontent.radiotune;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.model.tunein.TuneCustomRadioItem;

import java.util.ArrayList;
import java.util.List;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.util.DrawableTextUtils;

/**
 * Custom Radio 列表适配器
 * - 使用 OnItemClickListener 将点击转发给 Fragment
 * - Fragment 侧只需要 setItems(...) / setOnItemClickListener(...)
 * - 勾选/进入编辑/重命名等状态由 Fragment 自己维护与改列表
 */
public class CustomRadioAdapter extends BaseAdapter {

    /**
     * 行内容
     */
    List<TuneCustomRadioItem> items = new ArrayList<>();
    /**
     * 上下文（用于 LayoutInflater）
     */
    private android.content.Context context;

    /**
     * Edit-mode icons, loaded once per adapter. Either may be null, and getView then skips setting
     * that icon.
     */
    Drawable defaultIcon = null;
    Drawable selectedIcon = null;

    public CustomRadioAdapter(Context context) {
        this.context = context;

        defaultIcon = DrawableTextUtils.getDrawable("icon_tunein_02_09_default");
        selectedIcon = DrawableTextUtils.getDrawable("icon_tunein_02_09_select");
    }

    /**
     * 数据注入
     */
    public void setItems(List<TuneCustomRadioItem> items) {
        // Keeps the caller's list reference rather than a copy, so the fragment's in-place edits
        // appear after notifyDataSetChanged. Passing null makes getCount report zero, so getView
        // is not asked for rows.
        this.items = items;
    }


    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    /**
     * （对外）点击事件回传接口：由 Fragment 实现
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Child views are looked up only when a row is first inflated. Recycled rows reuse the
        // holder stored in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIdsMain.customRadioItemLayout, null);
            holder = new ViewHolder();
            holder.rootView = convertView;
            holder.nameView = convertView.findViewById(ResourceIds.itemName);
            holder.iconView = convertView.findViewById(ResourceIds.itemIcon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TuneCustomRadioItem item = items.get(position);
        holder.nameView.setText(item.name);

        // Outside edit mode the icon is cleared. In edit mode it shows the selected icon when
        // bChecked is true and the default icon otherwise.
        if (item.bEdit) {
            if (item.bChecked) {
                if (selectedIcon != null) {
                    holder.iconView.setImageDrawable(selectedIcon);
                }
            } else {
                if (defaultIcon != null) {
                    holder.iconView.setImageDrawable(defaultIcon);
                }
            }

        } else {
            holder.iconView.setImageDrawable(null);
        }

        // - 仅转发点击给 Fragment；不在 Adapter 内做勾选/业务决策
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // - 将点击位置回传给 Fragment（由其决定是勾选还是播放）
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        return convertView;
    }

    /**
     * 行缓存（标准 ViewHolder 模式）
     * <p>
     * 提高列表性能，避免每次滚动都重新 findViewById
     */
    class ViewHolder {
        public View rootView;
        public TextView nameView;
        public ImageView iconView;
    }
}
