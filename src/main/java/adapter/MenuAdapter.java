/*
 * Binds one menu row per MenuItem, in a reused or newly inflated row view, and marks the row whose
 * label equals the stored label as selected. setItems and setSelectedLabel only store values, so
 * the caller refreshes the list after them.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.res.FragmentLayoutIds;
import app.res.ViewIds;
import model.MenuItem;

/**
 * The jalsaLin side menu: one row per entry, the entry whose label was chosen shown selected.
 */
public class MenuAdapter extends BaseAdapter {
    private final Context context;
    private List<MenuItem> items = new ArrayList<>();
    private String selectedLabel;

    public MenuAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<MenuItem> items) {
        // A null list becomes an empty one, so getCount and getView never meet null.
        this.items = items != null ? items : new ArrayList<MenuItem>();
    }

    public List<MenuItem> getItems() {
        return items;
    }

    public void setSelectedLabel(String label) {
        this.selectedLabel = label;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(FragmentLayoutIds.menuItem, parent, false);
        MenuItem item = items.get(position);
        view.findViewById(ViewIds.menuIcon).setVisibility(View.GONE);
        // The divider separates a row from the one above, so the first row has none; the icon is
        // hidden on every row.
        view.findViewById(ViewIds.menuDivider).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(ViewIds.menuLabel)).setText(item.label);
        // A row with a null label is never selected, even when no label has been chosen.
        view.setSelected(item.label != null && item.label.equals(selectedLabel));
        return view;
    }
}
