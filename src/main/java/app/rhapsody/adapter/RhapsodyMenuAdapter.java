/*
 * Binds a list of menu items to one-line text rows showing each item's content. setItems stores
 * the list and redraws; getView reuses rows by keeping the title TextView itself in the view tag
 * instead of a holder object. Item lookup and ids fall back to the base class defaults.
 */
package app.rhapsody.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.rhapsody.RhapsodyMenuItem;

import java.util.List;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import core.AppContext;

public class RhapsodyMenuAdapter extends BaseImageAdapter {

    private List<RhapsodyMenuItem> items = null;
    private LayoutInflater inflater = LayoutInflater.from(ZentaliaApplication.instance);

    /**
     * A null list is allowed and yields no rows.
     */
    public void setItems(List<RhapsodyMenuItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView title;
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIdsMain.menuTextItem, null);
            title = (TextView) convertView.findViewById(ResourceIds.titleText);

            // The tag is the TextView itself, so the cast on reuse must match it.
            convertView.setTag(title);
        } else
            title = (TextView) convertView.getTag();

        RhapsodyMenuItem item = items.get(position);
        // Color and text are both reset on each bind, so a recycled row shows only this item.
        title.setTextColor(AppContext.resources.getColor(StringIds.primaryText));
        title.setText(item.content);

        return convertView;
    }

}
