/*
 * Shows search history keys in a RecyclerView and treats the last row as a clear-history entry
 * rather than a search key. Ordinary rows place the label to the right of the history icon and
 * report their key through onSearchKeySelected. The last row centres its label, hides both icons
 * and calls onClearHistory when tapped. The list is the one the caller passed in, so the caller
 * changes it and notifies the adapter.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentalia.belreno_library.bean.PrimeMusicSearchHistoryItem;

import java.util.List;

import app.res.DimenRes;
import app.res.IdRes;
import app.res.LayoutIds;

public class SearchHistoryAdapter2 extends RecyclerView.Adapter<SearchHistoryAdapter2.SearchHistoryViewHolder> {
    private Context context;
    /**
     * The caller's list itself, not a copy; a null list shows no rows.
     */
    private List<PrimeMusicSearchHistoryItem> items;

    private SearchHistoryListener listener;


    public SearchHistoryAdapter2(Context context, List<PrimeMusicSearchHistoryItem> items){
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(SearchHistoryViewHolder holder, final int position) {
        final PrimeMusicSearchHistoryItem item = items.get(position);
        holder.label.setText(item.searchKey);

        // With four items, position 3 is the clear row and shows its own searchKey as the label,
        // so whatever entry sits last becomes the clear entry.
        if (position==items.size()-1){
            // Layout params are rebuilt in both branches because a recycled holder may move
            // between the last row and an ordinary one, and old rules such as RIGHT_OF would
            // otherwise stay.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.label.setLayoutParams(params);
            holder.icon.setVisibility(View.GONE);
            holder.clearIcon.setVisibility(View.GONE);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null){
                        listener.onClearHistory();
                    }
                }
            });

        }else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, IdRes.historyIcon);
            params.addRule(RelativeLayout.CENTER_VERTICAL);

            // getDimension returns pixels as a float, and the cast drops the fraction.
            params.setMargins((int) context.getResources().getDimension(DimenRes.historyLabelMargin),0,0,0);
            holder.label.setLayoutParams(params);
            holder.icon.setVisibility(View.VISIBLE);
            holder.clearIcon.setVisibility(View.VISIBLE);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null){
                        // The key is read from the item captured at bind time, not looked up again
                        // at click time.
                        listener.onSearchKeySelected(item.searchKey);
                    }
                }
            });
        }

    }

    @Override
    public SearchHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchHistoryViewHolder(LayoutInflater.from(context).inflate(LayoutIds.searchHistoryItem,parent,false));
    }

    public void setListener(SearchHistoryListener listener){
        this.listener=listener;
    }

    @Override
    public int getItemCount() {
        if(items==null){
            return 0;
        }
        return items.size();
    }

    /**
     * onClearHistory comes only from the last row, and onSearchKeySelected comes from every other
     * row.
     */
    public interface SearchHistoryListener{
        public void onSearchKeySelected(String key);
        public void onClearHistory();
    }
    class SearchHistoryViewHolder extends RecyclerView.ViewHolder{
        public TextView label;
        public ImageView icon;
        public ImageView clearIcon;
        public LinearLayout container;

        public SearchHistoryViewHolder(View itemView) {
            super(itemView);
            label = (TextView)itemView.findViewById(IdRes.historyLabel);
            icon = (ImageView)itemView.findViewById(IdRes.historyIcon);
            clearIcon = (ImageView)itemView.findViewById(IdRes.historyClearIcon);
            container = (LinearLayout)itemView.findViewById(IdRes.historyContainer);
        }

    }
}
