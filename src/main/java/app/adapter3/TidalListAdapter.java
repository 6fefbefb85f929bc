/*
 * Feeds a RecyclerView from a list of LPPlayMusicList groups, in one of two modes fixed at
 * construction. With hasHeader set, the rows are the items inside the first group and that group's
 * header picks the layout; without it, each group is one row. The ViewResolver turns a layout name
 * into a view type, which is also inflated as the layout resource, and then builds the holder.
 * setDataList has to run first, or appendList does nothing and the item getters find no item.
 */
package app.adapter3;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmstidal.bean.TidalHeader;
import com.zentalia.lpmstidal.bean.TidalPlayItem;

import java.util.List;

import app.view.ViewResolver;
import ui.playlist.PlayMusicViewHolder;

public class TidalListAdapter extends RecyclerView.Adapter<PlayMusicViewHolder> {

    /**
     * Stays null until setDataList; getItemCount reports 0 while it is null, so binding and
     * view-type lookups are not reached.
     */
    private List<LPPlayMusicList> dataList;

    private boolean hasHeader;
    private ViewResolver listener;

    public TidalListAdapter(ViewResolver listener, boolean hasHeader) {
        Log.e("TidalCommonAdapter","TidalCommonAdapter create = " + hasHeader);
        this.listener = listener;
        this.hasHeader = hasHeader;
    }

    /**
     * Appends only the items of the incoming first group to the current first group, and ignores
     * any other groups in list. Nothing happens when either side has no first group or the
     * incoming one is empty. No notify method is called, so the view shows the new rows only after
     * the caller refreshes it.
     */
    public void appendList(List<LPPlayMusicList> list) {
        // check list is not empty
        if (dataList == null || dataList.isEmpty() || dataList.get(0) == null || dataList.get(0).getList() == null) {
            return;
        }

        if(list == null || list.isEmpty() || list.get(0) == null || list.get(0).getList() == null || list.get(0).getList().isEmpty()) {
            return;
        }

        dataList.get(0).getList().addAll(list.get(0).getList());
    }

    /**
     * Returns an empty string when the first group has no first item.
     */
    public String getFirstTrackId() {
        if (dataList == null || dataList.isEmpty() || dataList.get(0) == null || dataList.get(0).getList() == null || dataList.get(0).getList().isEmpty() || dataList.get(0).getList().get(0) == null) {
            return "";
        }
        return dataList.get(0).getList().get(0).getTrackId();
    }

    /**
     * Returns null when position is at or past the end of the first group. The item is cast to
     * TidalPlayItem, so any other item type at that position throws ClassCastException.
     */
    public TidalPlayItem getTidalItem(int position) {
        TidalPlayItem tidalItem = null;
        if (dataList != null && !dataList.isEmpty() && dataList.get(0) != null && dataList.get(0).getList() != null && dataList.get(0).getList().size() > position) {
            tidalItem = (TidalPlayItem) dataList.get(0).getList().get(position);
        }
        return tidalItem;
    }

    @Override
    public void onBindViewHolder(@NonNull PlayMusicViewHolder holder, int position) {
        // With a header, every row binds against the first list
        holder.bind(dataList.get(hasHeader ? 0 : position), position);
    }

    @NonNull
    @Override
    public PlayMusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is inflated directly as a layout resource. Passing false keeps the view
        // detached so RecyclerView can attach it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);

        return listener.getViewHolder(view, viewType);
    }

    /**
     * Example: with a header and a first group of 12 items the count is 12, however many groups
     * there are; without a header, 3 groups give 3 rows.
     */
    @Override
    public int getItemCount() {
        if (dataList == null) {
            return 0;
        }

        if (hasHeader) {
            if(dataList.isEmpty()){
                return 0;
            }
            if(dataList.get(0) == null){
                return 0;
            }
            if(dataList.get(0).getList() == null){
                return 0;
            }

            return dataList.get(0).getList().size();
        }

        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header, or when the header is null, every row uses the Reveal layout. With a
        // header, all rows share one type, since the result does not depend on position.
        String layoutType = "Reveal";
        if (hasHeader) {
            TidalHeader tidalHeader = (TidalHeader) dataList.get(0).getHeader();
            if (tidalHeader != null) {
                layoutType = tidalHeader.getLayoutType();
            }
        }
        return listener.getIdByName(layoutType);
    }

    public void setDataList(List<LPPlayMusicList> dataList) {
        this.dataList = dataList;
    }
}
