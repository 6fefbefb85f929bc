/*
 * Binds a list of genres to rows that show the genre name in upper case and a check mark on
 * checked items. Items arrive through setItems and are read on each bind, and getView reuses rows
 * through a ViewHolder in the view tag. Clicks are passed on by position to the registered
 * listener; the adapter itself never changes an item's checked state.
 */
package app.veltabex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import core.AppContext;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.util.DrawableTextUtils;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.playlist.GenresItem;

import java.util.ArrayList;
import java.util.List;

public class VeltabexGenresAdapter extends VeltabexBaseAdapter {

    private Context context = null;
    private List<VeltabexBaseItem> items = new ArrayList<>();
    ItemClickListener listener;

    public VeltabexGenresAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setItems(List<VeltabexBaseItem> mitems) {
        items = mitems;
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public int getCount() {
        if (items == null)
            return 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder = null;
        if (v == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(ResourceIdsMain.veltabexGenresItem, null);
            holder.rootView = v;
            holder.nameView = (TextView) v.findViewById(ResourceIds.itemTitle);
            holder.checkView = (ImageView) v.findViewById(ResourceIds.itemImage);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Each entry must be a GenresItem, or the cast throws ClassCastException. A null name
        // throws at toUpperCase on the next line.
        GenresItem item = (GenresItem) items.get(position);
        // toUpperCase with no locale argument follows the device's default locale.
        holder.nameView.setText(item.name.toUpperCase());
        holder.nameView.setTextColor(AppContext.resources.getColor(StringIds.COLOR_ACCENT));

        int accent = AppContext.resources.getColor(StringIds.COLOR_ACCENT);
        // Checked rows get the checked icon, tinted with the accent color, as the image view's
        // background; if tinting returns null, the earlier background stays. Unchecked rows hide
        // the view with INVISIBLE, which keeps its space in the row.
        if (item.bChecked) {
            Drawable iconChecked = DrawableTextUtils.tintDrawable(ZentaliaApplication.instance, context.getResources().getDrawable(DrawableIds.ICON_CHECKED), accent);
            if(iconChecked != null) {
                holder.checkView.setBackground(iconChecked);
            }
            holder.checkView.setVisibility(View.VISIBLE);
        } else
            holder.checkView.setVisibility(View.INVISIBLE);

        // Set again on each bind so a recycled row reports its current position.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return v;
    }

    public class ViewHolder {
        public View rootView = null;
        public TextView nameView = null;
        public ImageView checkView = null;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
