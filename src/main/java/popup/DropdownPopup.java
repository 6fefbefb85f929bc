/*
 * Builds a PopupWindow around a ListView whose rows come from the inner NameAdapter, which reads
 * the popup's items list and selectedIndex; setItems and setSelectedIndex change that shared state
 * and then ask the adapter to redraw. The adapter counts names from 0, but the header row shifts
 * ListView positions by one, so a click listener subtracts 1 before passing a position to
 * setSelectedIndex: a click at position 3 is name index 2.
 */
package popup;

import android.content.Context;
import android.graphics.Color;

import app.config2.ThemeColors;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of names under an anchor. The list has one leading row (a spacer) before the
 * names, so in the click listener position 1 is the first name. The colors are the theme's menu
 * colors; the selected name has the selected text color.
 */
public class DropdownPopup extends PopupWindow {

    private final Context context;
    private final ListView listView;
    private final NameAdapter adapter = new NameAdapter();
    private final List<String> items = new ArrayList<>();
    private int selectedIndex = -1;

    public DropdownPopup(Context context, int width, int height) {
        super(width, height);
        this.context = context;
        listView = new ListView(context);
        View spacer = new View(context);
        spacer.setLayoutParams(new AbsListViewParams(dp(8)));
        // Passing false as isSelectable keeps the spacer from being clicked or selected, yet it
        // still takes position 0 in the ListView.
        listView.addHeaderView(spacer, null, false);
        listView.setAdapter(adapter);
        listView.setBackgroundColor(ThemeColors.menuBackgroundColor);
        setContentView(listView);
        setFocusable(true);
        setOutsideTouchable(true);
        // With a background drawable set and outside touch enabled, a touch outside dismisses the
        // popup; transparent leaves the ListView's own theme color as the visible background.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setItems(List<String> names) {
        items.clear();
        if (names != null) {
            items.addAll(names);
        }
        adapter.notifyDataSetChanged();
    }

    /** Index into the names; -1 selects none. */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Converts dp to pixels with the screen density and truncates the result: at density 1.5,
     * dp(8) is 12 px and dp(12) is 18 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private static class AbsListViewParams extends android.widget.AbsListView.LayoutParams {
        AbsListViewParams(int height) {
            super(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
    }

    private class NameAdapter extends BaseAdapter {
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
            // A recycled TextView is reused, so every property below is set again on each call;
            // otherwise a row would keep the previous name's text or color.
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(dp(16), dp(12), dp(16), dp(12));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setText(items.get(position));
            // position counts from 0 within the adapter and excludes the header, so selectedIndex
            // 0 colors the first name.
            textView.setTextColor(position == selectedIndex ? ThemeColors.selectedTextColor : ThemeColors.menuTextColor);
            return textView;
        }
    }
}
