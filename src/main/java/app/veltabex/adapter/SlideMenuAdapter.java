/*
 * Feeds a slide-out menu list. Each row shows an item's name and an icon, plus a check mark when
 * its name equals the selected name. The host sets the items, the selected name and a click
 * listener. getView reuses a tagged ViewHolder or inflates a row with the inflater created in the
 * constructor, and then picks the selected or default icon resource. A tap reports only the
 * position.
 */
package app.veltabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import com.galsaza.model.veltabex.VeltabexSlideMenuItem;

import java.util.List;

public class SlideMenuAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<VeltabexSlideMenuItem> items;
    /**
     * Selection is matched by item name, not position; null means no row is marked.
     */
    String selectedName = null;

    public void setItems(List<VeltabexSlideMenuItem> items) {
        // A null or empty list is ignored, so the previous items stay shown; the list reference is
        // kept, not copied.
        if(items == null || items.size() <=0) return;
        this.items = items;
    }

    public void setSelectedName(String selName) {
        this.selectedName = selName;
    }

    public SlideMenuAdapter(Context context) {
        // Created once from the constructor's context and reused for every new row.
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    ItemClickListener listener = null;
    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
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
    public View getView(final int position, View convertView,ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIdsMain.veltabexSlideMenuItem, null);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(ResourceIds.menuName);
            holder.checkMark = (ImageView) convertView.findViewById(ResourceIds.selectedMark);
            holder.icon = (ImageView) convertView.findViewById(ResourceIds.itemIcon);
            holder.rootView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VeltabexSlideMenuItem info = items.get(position);
        holder.label.setText(info.name);

        // E.g. with the selected name "Charts", only rows named exactly "Charts" show the check
        // mark and their id_selected icon; all others get id_default and an invisible mark that
        // still holds its space.
        if(this.selectedName != null && this.selectedName.equals(info.name)) {
            holder.checkMark.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(info.id_selected);
        } else {
            holder.checkMark.setVisibility(View.INVISIBLE);
            holder.icon.setImageResource(info.id_default);
        }


        // Replaced on every bind so a recycled row reports its current position; the listener is
        // read at tap time.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        return convertView;
    }

     /**
      * Private, so only this adapter can read the holder it stores as each row's tag.
      */
     private class ViewHolder { //the viewHolder will buffer the all found child view
        public View rootView = null;
        public TextView label;
        public ImageView checkMark;
        public ImageView icon;
    }


    public interface ItemClickListener {
        public void onItemClick(int position);
    }

}
