package model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import java.util.List;

import app.view.ViewResolver;
import ui.playlist.PlayMusicViewHolder;

/**
 * The Calm Radio lists of a page, in one layout type. In the sections' layout (Reveal) each list is
 * one row; in any other the rows are the items of the first list. The resolver gives the row's
 * layout and holder. setData sends no change notification.
 */
public class MusicListModel extends RecyclerView.Adapter<PlayMusicViewHolder> {
    private final ViewResolver resolver;
    private final String layoutType;
    private List<LPPlayMusicList> data;

    public MusicListModel(ViewResolver resolver, String layoutType) {
        this.resolver = resolver;
        this.layoutType = layoutType;
    }

    private boolean isSections() {
        return "Reveal".equalsIgnoreCase(layoutType);
    }

    public void setData(List<LPPlayMusicList> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public PlayMusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return resolver.getViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull PlayMusicViewHolder holder, int position) {
        holder.bind(data.get(isSections() ? position : 0), position);
    }

    @Override
    public int getItemViewType(int position) {
        return resolver.getIdByName(layoutType);
    }

    @Override
    public int getItemCount() {
        if (data == null || data.isEmpty()) {
            return 0;
        }
        if (isSections()) {
            return data.size();
        }
        LPPlayMusicList first = data.get(0);
        return first == null || first.getList() == null ? 0 : first.getList().size();
    }
}
