/*
 * RecyclerView adapter for the local music navigation list, holding group header rows (view type
 * 0) and service rows (type 1). setItems stores the rows and builds a second list of
 * MusicServiceItem entries through LocalMusicMapper. During binding, each service row is matched
 * to an entry in that list by key, which supplies its icon, status icon and subtitle. Rows that
 * are on report long presses to the long-click listener. Rows that are off, and the menu icon,
 * report taps to the click listener.
 */
package app.localmusic;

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

import app.res.R;
import app.util.DrawableTextUtils;

import com.quavorio.bean.MusicServiceItem;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.local_music.MainItem;
import com.galsaza.utils.ViewTouchUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class MainItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context = null;
    private List<MainItem> items = new ArrayList<>();
    /**
     * Filled only by setItems and searched by key, not by position, so it need not line up with
     * items.
     */
    private List<MusicServiceItem> harmanItems = new ArrayList<>();
    private boolean checkMode = false;
    private OnItemClickListener itemClickListener = null;
    private OnItemLongClickListener itemLongClickListener = null;

    public MainItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Linear scan returning the first entry whose key == the row's Key, or null when none matches,
     * for example when the row's own entry was filtered out in setItems.
     */
    private MusicServiceItem findHarmanItem(MainItem item) {
        return harmanItems.stream().filter(it -> it.key == item.Key).findFirst().orElse(null);
    }

    @Override
    public int getItemCount() {
        // Guards only the count; getItemViewType and onBindViewHolder index the list directly.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        MainItem item = items.get(position);
        // onCreateViewHolder and onBindViewHolder switch on these same two values, so changing one
        // mapping means changing all three.
        return item.isGroupOptionType ? 0 : 1;
    }

    public void setItems(List<MainItem> items) {
        this.items = items;
        this.harmanItems.clear();
        // Each row is mapped, then entries whose trimmed name is exactly "Spotify" are dropped.
        // The comparison is case-sensitive, so " Spotify " is removed but "spotify" is kept.
        this.harmanItems.addAll(items.stream().map(LocalMusicMapper::toServiceItem).filter(it -> !TextUtils.equals("Spotify", it.name.trim())).collect(Collectors.toList()));
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, MainItem item);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder item);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        MainItem item = items.get(position);
        // May be null; each use below checks for that and falls back to the row's own data or
        // hides the view.
        MusicServiceItem serviceItem = findHarmanItem(item);

        if (viewType == 0) { // title
            GroupHeaderHolder groupHolder = (GroupHeaderHolder) holder;
            if (groupHolder.titleView != null) {
                groupHolder.titleView.setTextColor(ZentaliaApplication.appResources.getColor(R.color.local_music_title_text));
                groupHolder.titleView.setText(item.Name);
            }
        } else { // item
            ItemHolder itemHolder = (ItemHolder) holder;
            if (itemHolder.titleView != null) {
                itemHolder.titleView.setText(item.Name);
            }

            if (itemHolder.icon != null) {
                // Example: a matched entry with iconId 0, or no match at all, shows item.icon_ID
                // instead.
                int iconResId = (serviceItem != null && serviceItem.iconId != 0) ? serviceItem.iconId : item.icon_ID;
                itemHolder.icon.setImageResource(iconResId);
            }

            // Hiding the view explicitly matters because holders are recycled; otherwise a status
            // icon from an earlier row could stay visible.
            if (serviceItem != null && serviceItem.subIconId != 0) {
                itemHolder.statusIcon.setVisibility(View.VISIBLE);
                itemHolder.statusIcon.setImageResource(serviceItem.subIconId);
            } else {
                itemHolder.statusIcon.setVisibility(View.GONE);
            }

            // Same recycling reason as above: the subtitle is hidden unless this row's entry has a
            // non-empty description.
            if (serviceItem != null && !TextUtils.isEmpty(serviceItem.desc)) {
                itemHolder.subtitleView.setVisibility(View.VISIBLE);
                itemHolder.subtitleView.setText(serviceItem.desc);
            } else {
                itemHolder.subtitleView.setVisibility(View.GONE);
            }

            if (null != itemHolder.menuIcon) {
                Drawable d = null;
                // The menu icon shows the "enabled" drawable for rows that are on and the
                // "available" one for rows that are off. Tapping it goes through the same click
                // listener as the row.
                if (item.bOpen) { // ON
                    d = DrawableTextUtils.getDrawable("svg_icon_service_manager_enabled");
                } else { // OFF
                    d = DrawableTextUtils.getDrawable("svg_icon_service_manager_available");
                }
                itemHolder.menuIcon.setImageDrawable(d);
                ViewTouchUtils.setPressAlphaFeedback(itemHolder.menuIcon);
                itemHolder.menuIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the position captured at bind time, not the holder's current
                        // adapter position.
                        itemClickListener.onItemClick(position, item);
                    }
                });
            }

            // Rows that are on get only a long-click handler that hands the holder itself to the
            // listener. Rows that are off get press feedback and a tap handler instead.
            if (item.bOpen) {
                ViewTouchUtils.clearTouchListeners(itemHolder.rowLayout);
                itemHolder.rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (itemLongClickListener != null) {
                            itemLongClickListener.onItemLongClick(itemHolder);
                        }
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });
            } else {
                ViewTouchUtils.setPressAlphaFeedback(itemHolder.rowLayout);
                itemHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(position, item);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder itemHolder = null;
        if (type == 0) { // title
            // attachToRoot is false because RecyclerView adds the view itself; parent only
            // supplies the layout params.
            View view = LayoutInflater.from(context).inflate(R.layout.frag_lclmusic_public_titleitem, parent, false);
            itemHolder = new GroupHeaderHolder(view);
        } else { // item
            View view = LayoutInflater.from(context).inflate(R.layout.harman_local_music_navigation_item, parent, false);
            itemHolder = new ItemHolder(view);
        }
        return itemHolder;
    }

    class GroupHeaderHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public GroupHeaderHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_local_music_caption);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView menuIcon;
        ImageView icon;
        ImageView badgeIcon;
        ImageView statusIcon;
        TextView subtitleView;
        RelativeLayout rowLayout;

        public ItemHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_musicMenuItemTitle);
            menuIcon = itemView.findViewById(R.id.img_local_music_menu_to_nas);
            icon = itemView.findViewById(R.id.img_musicMenuItemIcon);
            badgeIcon = itemView.findViewById(R.id.img_musicMenuBadgeIcon);
            statusIcon = itemView.findViewById(app.ids.R.id.img_serviceStatusIcon);
            subtitleView = itemView.findViewById(R.id.tv_musicMenuItemSubtitle);
            rowLayout = itemView.findViewById(R.id.re_musicMenuItem);
        }
    }
}
