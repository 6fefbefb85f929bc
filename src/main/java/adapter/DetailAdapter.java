package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import java.util.List;

import app.view.ViewResolver;
import ui.playlist.PlayMusicViewHolder;

/**
 * The rows of an Amazon Music page: the items of one list, each bound against the whole list, in
 * the layout that the resolver gives for the layout name. Setting or adding items sends no change
 * notification.
 */
public class DetailAdapter extends RecyclerView.Adapter<PlayMusicViewHolder> {
    private final ViewResolver resolver;
    private LPPlayMusicList musicList;
    private String layoutName;

    public DetailAdapter(ViewResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * A null list empties the page.
     */
    public void setMusicList(LPPlayMusicList musicList, String layoutName) {
        this.musicList = musicList;
        this.layoutName = layoutName;
    }

    /**
     * The next page's items, after those shown; without a list shown they are dropped.
     */
    public void addItems(List<LPPlayItem> items) {
        if (musicList != null && musicList.getList() != null && items != null) {
            musicList.getList().addAll(items);
        }
    }

    @NonNull
    @Override
    public PlayMusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return resolver.getViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull PlayMusicViewHolder holder, int position) {
        holder.bind(musicList, position);
    }

    @Override
    public int getItemViewType(int position) {
        return resolver.getIdByName(layoutName);
    }

    @Override
    public int getItemCount() {
        return musicList == null || musicList.getList() == null ? 0 : musicList.getList().size();
    }
}
