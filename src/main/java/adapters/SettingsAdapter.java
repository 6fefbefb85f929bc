/*
 * Binds settings rows in two standard Android list-item layouts, chosen by each item's type.
 * getItemViewType maps the type to a layout kind, and getViewTypeCount lets the list reuse views
 * only within one kind. getView fills in the title and, for entries, the value, using the
 * explicit-content value instead when the title matches.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.galsaza.app.ZentaliaApplication;

import app.util.DrawableTextUtils;
import model.SettingsItem;

/**
 * The jalsaLin settings list: section headers (type 0) and entries (type 1) with the value beside
 * the title; the explicit-content entry shows the value given by setExplicitValue.
 */
public class SettingsAdapter extends BaseAdapter {
    private final Context context;
    private List<SettingsItem> items = new ArrayList<>();
    private String explicitValue;

    public SettingsAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<SettingsItem> items) {
        this.items = items != null ? items : new ArrayList<SettingsItem>();
    }

    /** The value of the explicit-content entry (titled "jalsalin_Explicit_Content"). */
    public void setExplicitValue(String value) {
        this.explicitValue = value;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two kinds keep a one-line header view from being reused for an entry, whose value goes
        // into the second text line.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 0 is a header; any other type, not just 1, is an entry.
        return items.get(position).type == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean header = getItemViewType(position) == 0;
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(
                header ? android.R.layout.simple_list_item_1 : android.R.layout.simple_list_item_2, parent, false);
        SettingsItem item = items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.title);
        if (!header) {
            String value = item.value;
            // The title is compared with the localized title, which is looked up again on every
            // bind; until a value has been set, the item's own value shows.
            if (explicitValue != null && item.title != null && item.title.equals(explicitTitle())) value = explicitValue;
            ((TextView) view.findViewById(android.R.id.text2)).setText(value);
        }
        return view;
    }

    private static String explicitTitle() {
        return DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Explicit_Content");
    }
}
