/*
 * Renders song-option rows, each with a tinted icon and a title, and dims the rows whose option is
 * disabled. Rows are inflated once and reused through a holder kept in the view's tag. Each
 * getView call reapplies the title, the icon alpha and the title color for the item at that
 * position.
 */
package app.menuslide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.util.DrawableTextUtils;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.SongOptionItem;

import java.util.ArrayList;
import java.util.List;

import core.AppContext;

public class SongOptionAdapter extends BaseAdapter {

    private Context context = null;
    private List<SongOptionItem> items = new ArrayList<>();

    public SongOptionAdapter(Context context) {
        this.context = context;

    }

    public List<SongOptionItem> getItems() {
        return items;
    }

    /**
     * Replaces the list without notifying the adapter, so callers must call notifyDataSetChanged
     * afterwards; null gives zero rows.
     */
    public void setItems(List<SongOptionItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        if(items == null){
            return 0;
        }
        else return items.size();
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
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(ResourceIdsMain.songOptionItem, null);
            holder.icon = (ImageView) view.findViewById(ResourceIds.itemIcon);
            holder.title = (TextView) view.findViewById(ResourceIds.itemTitle);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SongOptionItem song = items.get(i);

        // The icon resource id comes from the item and is tinted with the option text color taken
        // from the current app context.
        Drawable iconDrawable0 = ZentaliaApplication.instance.getResources().getDrawable(song.icon_ID);
        Drawable iconDrawable = DrawableTextUtils.tintDrawable(ZentaliaApplication.instance, iconDrawable0, AppContext.current.getColor(StringIds.optionTextColor));
        // If tinting returns null, the holder keeps its previous icon, which on a recycled row
        // belongs to another item.
        if (iconDrawable != null) {
            holder.icon.setImageDrawable(iconDrawable);
        }
        holder.title.setText(song.strTitle);
        // Disabled options draw the icon at alpha 125 out of 255 and the title in a fixed color
        // constant. Enabled options restore full alpha and the option text color, which is needed
        // because rows are reused.
        if (!song.bEnable) {
            holder.icon.getDrawable().setAlpha(125);
            holder.title.setTextColor(-7829368);
        } else {
            holder.icon.getDrawable().setAlpha(255);
            holder.title.setTextColor(AppContext.current.getColor(StringIds.optionTextColor));
        }
        return view;
    }
    static class ViewHolder {
        private ImageView icon;
        private TextView title;
    }

}
