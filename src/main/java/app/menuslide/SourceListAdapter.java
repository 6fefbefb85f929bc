/*
 * Shows search-history entries as rows with an icon and the search key, colored from the theme.
 * The list and the placeholder flag are fixed at construction. In placeholder mode the icon is
 * cleared instead of showing the history icon. Clicking a row's icon passes its position and the
 * whole list to the select listener.
 */
package app.menuslide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.config2.ThemeColors;

import com.galsaza.model.SearchHistoryItem;

import java.util.List;

public class SourceListAdapter extends BaseAdapter {

    SourceSelectListener listener;

    Context context;
    List<SearchHistoryItem> items;
    private boolean placeholderMode;

    /**
     * The list must not be null, because getCount calls size on it without checking.
     */
    public SourceListAdapter(Context context, List<SearchHistoryItem> items,
                             boolean placeHolderMode) {
        this.context = context;
        this.items = items;
        this.placeholderMode = placeHolderMode;
    }

    public List<SearchHistoryItem> getItems() {
        return items;
    }

    public boolean isPlaceholderMode() {
        return this.placeholderMode;
    }

    public void setOnSelectListener(SourceSelectListener selectListener) {
        this.listener = selectListener;
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        SourceViewHolder holder = null;
        if (view == null) {
            holder = new SourceViewHolder();
            view = LayoutInflater.from(context).inflate(ResourceIdsMain.historyListItem, null);
            holder.icon = (ImageView) view.findViewById(ResourceIds.itemIcon);
            holder.title = (TextView) view.findViewById(ResourceIds.itemTitle);
            view.setTag(holder);
        } else {
            holder = (SourceViewHolder) view.getTag();
        }
        SearchHistoryItem item = items.get(pos);
        // Placeholder mode clears the image explicitly so that a recycled row does not keep the
        // history icon.
        if (!placeholderMode) {
            holder.icon.setImageResource(DrawableIds.historyItemIcon);
        } else holder.icon.setImageDrawable(null);
        holder.title.setText(item.searchKey);
        view.setBackgroundColor(ThemeColors.listBackgroundColor);
        holder.title.setTextColor(ThemeColors.textColor);
        // The listener is set on the icon only, not on the row, and is replaced on each call to
        // capture this position. The listener field is read at click time, so a listener set later
        // still receives clicks.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onSelect(pos, items);

            }
        });
        return view;
    }

    class SourceViewHolder {
        public ImageView icon;
        public TextView title;
    }

    /**
     * Receives the clicked position and the adapter's own list, so the chosen entry is the list
     * element at that position.
     */
    public interface SourceSelectListener {
        void onSelect(int pos, List<SearchHistoryItem> searchHistoryItems);

    }
}
