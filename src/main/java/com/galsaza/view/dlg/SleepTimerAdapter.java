/*
 * A RecyclerView adapter that shows each sleep timer option as a themed title and reports a tapped
 * option to one registered listener. setItems fills the adapter's own list, and every row uses the
 * same item layout. The listener may be set before or after binding, because it is read only when
 * a tap happens.
 */
package com.galsaza.view.dlg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsaza.model.playviewmore.PlayMoreSleepTimerItem;

import java.util.LinkedList;
import java.util.List;

import res.Ids;
import res.Layouts;
import app.config2.ThemeColors;

public class SleepTimerAdapter extends RecyclerView.Adapter<SleepTimerAdapter.TimerViewHolder> {

    private final String tag = "DlgSleepTimerAdapter";

    private Context context;

    /**
     * The adapter keeps its own copy of the options; setItems replaces its contents, so later
     * changes to the caller's list are not seen here.
     */
    private LinkedList<PlayMoreSleepTimerItem> items;

    private OnTimerSelectListener listener;

    public SleepTimerAdapter(Context context) {
        this.context = context;

        items = new LinkedList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull TimerViewHolder timerViewHolder, int i) {
        // The click handler captures this row's item, so a tap reports exactly the item bound at
        // this position. A null titleView, when the layout lacks the id, leaves the row with no
        // text and no click handling.
        PlayMoreSleepTimerItem item = items.get(i);

        if (timerViewHolder.titleView != null) {
            timerViewHolder.titleView.setText(item.getTitle());
            timerViewHolder.titleView.setTextColor(ThemeColors.textColor);
            timerViewHolder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTimerSelected(item);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public TimerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(Layouts.itemSleepTimer, null);
        return new TimerViewHolder(view);
    }

    /**
     * The old contents are cleared and the given list is copied in. A null argument makes addAll
     * throw after the previous items are already gone.
     */
    public void setItems(List<PlayMoreSleepTimerItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setOnTimerSelectListener(OnTimerSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (items.isEmpty()) {
            return 0;
        }

        return items.size();
    }

    public static class TimerViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TimerViewHolder(@NonNull View itemView) {
            super(itemView);
            // This is null when the item layout has no view with this id; onBindViewHolder checks
            // for that case.
            titleView = (TextView) itemView.findViewById(Ids.itemTitle);
        }
    }

    public interface OnTimerSelectListener {
        public void onTimerSelected(PlayMoreSleepTimerItem item);
    }
}
