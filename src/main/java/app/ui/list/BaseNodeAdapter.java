/*
 * Shows a list of NodeInfo items in a RecyclerView, and subclasses choose only the row layout.
 * Each bind fills in a thumbnail, a title coloured by the explicit setting and by a match against
 * AppGlobals values, and a subtitle. Callers fill the list with addNodes or replaceNodes and must
 * notify the adapter themselves. Clicks reach the OnItemClickListener together with the node that
 * follows the clicked one.
 */
package app.ui.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.music.AmazonPrefs;
import app.music.AppGlobals;

import com.zentalia.belreno_library.bean.NodeInfo;
import com.zentalia.belreno_library.utils.NodeType;
import com.zentalia.belreno_library.utils.glide.BelreNoSearch;
import com.zentalia.belreno_library.utils.glide.PrimeImageLoadConfig;

import java.util.LinkedList;
import java.util.List;

import app.res.ColorIds;
import app.res.DrawableRes;
import app.res.IdRes;

public abstract class BaseNodeAdapter extends RecyclerView.Adapter<BaseNodeAdapter.NodeViewHolder> {

    private Context context;
    private LinkedList<NodeInfo> nodes;

    private OnItemClickListener listener;
    /**
     * Built once in the constructor from the library default config and reused for every thumbnail
     * load.
     */
    private PrimeImageLoadConfig imageConfig;
    private PrimeImageLoadConfig.Builder imageConfigBuilder;


    public BaseNodeAdapter(Context context){
        this.context=context;
        nodes=new LinkedList<NodeInfo>();
        initImageConfig();
    }



    private void initImageConfig(){
        imageConfigBuilder = PrimeImageLoadConfig.toBuilder(BelreNoSearch.defaultConfig)
                .skipMemoryCache(false)
                .crossFade(true)
                .placeholderId(DrawableRes.defaultCover)
                .errorId(DrawableRes.defaultCover)
                .diskCache(PrimeImageLoadConfig.DiskCache.SOURCE);
        imageConfig = imageConfigBuilder.build();
    }

    /**
     * Blocked explicit rows get the disabled colour. Other rows get the highlight colour when
     * matchesTrackOrStation holds and the normal colour otherwise, set on each bind because
     * holders are reused.
     */
    private void setTitleColor(NodeViewHolder holder, NodeInfo node,boolean isExplicit){
        if (isExplicit){
            holder.title.setTextColor(AppGlobals.resources.getColor(ColorIds.disabledText));
        }else {
            if(matchesTrackOrStation(node)){
                holder.title.setTextColor(AppGlobals.resources.getColor(ColorIds.highlightText));
            }else {
                holder.title.setTextColor(AppGlobals.resources.getColor(ColorIds.normalText));
            }
        }
    }

    /**
     * True when the node's non-empty track id equals AppGlobals.accessToken, or when a station
     * node's title equals AppGlobals.refreshToken; TextUtils.equals treats two nulls as equal.
     */
    private boolean matchesTrackOrStation(NodeInfo node){
        return (!TextUtils.isEmpty(node.getTrackId())&&node.getTrackId().equals(AppGlobals.accessToken))
                || ((node.getNodeType()==NodeType.stations_search || node.getNodeType()==NodeType.SongStation)
                    && TextUtils.equals(AppGlobals.refreshToken,node.getTitle()));
    }

    public abstract int getLayoutId();

    /**
     * Neither add nor replace notifies the RecyclerView, so the caller must call
     * notifyDataSetChanged or a range notify afterwards for the rows to update.
     */
    public void addNodes(List<NodeInfo> nodes) {
        this.nodes.addAll(nodes);
    }

    public void replaceNodes(List<NodeInfo> nodes){
        this.nodes.clear();
        this.nodes.addAll(nodes);
    }

    @Override
    public int getItemCount() {
        if(nodes==null){
            return 0;
        }
        return nodes.size();
    }

    @Override
    public NodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        return new NodeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final NodeViewHolder holder, final int position) {
        final NodeInfo node = nodes.get(position);

        // A non-null URL is loaded with the shared config, whose placeholder and error image are
        // the default cover. Song-type nodes without a URL show the default cover, and all others
        // hide the thumbnail.
        if(node.getImgUrl()!=null){
            BelreNoSearch.load(context,holder.thumbnail,node.getImgUrl(),imageConfig, null);
            holder.thumbnail.setVisibility(View.VISIBLE);
        }else if (node.getNodeType()==NodeType.SongList
                || node.getNodeType()== NodeType.Songs
                || node.getNodeType()==NodeType.SongSet
                || node.getNodeType()==NodeType.SongStation){
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.thumbnail.setImageResource(DrawableRes.defaultCover);
        }else {
            holder.thumbnail.setVisibility(View.GONE);
        }

        String nodeTitle=node.getTitle()==null?"":node.getTitle();
        holder.title.setText(nodeTitle);

        // The subtitle falls back to the artist when it is null or only whitespace, and the view
        // is hidden when both are missing.
        if(node.getSubtitle()!=null&&!node.getSubtitle().trim().equals("")){
            Log.d("PrimeMusicTitle", node.getSubtitle());
            holder.subtitle.setText(node.getSubtitle());
            holder.subtitle.setVisibility(View.VISIBLE);
        } else {
            if(node.getArtist()!=null) {
                Log.d("PrimeMusicTitleArtist", node.getArtist());
                holder.subtitle.setText(node.getArtist());
                holder.subtitle.setVisibility(View.VISIBLE);
            }else {
                holder.subtitle.setVisibility(View.GONE);
            }
        }

        if (node.isNeedBuy()){
            holder.explicitIcon.setVisibility(View.GONE);
        }else {
            holder.explicitIcon.setVisibility(View.GONE);
        }

        holder.extraLayout.setVisibility(View.GONE);

        // getIsExplicit must not be null here, or equals throws NullPointerException; only the
        // exact string "true" counts as explicit.
        if(node.getIsExplicit().equals("true")){
            int explicit= AmazonPrefs.getExplicitSetting(context);
            Log.d("MYexplicit","explicit="+explicit);
            // A setting of 0 lets explicit rows behave like normal ones; any other value greys the
            // title and makes the row ignore clicks.
            if(explicit==0){//allow
                setTitleColor(holder,node,false);
                holder.clickArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener!=null){
                            NodeInfo next=null;
                            try {
                                // On the last row, position + 1 is past the end, so get throws and
                                // the catch leaves next null. With three nodes, clicking position
                                // 2 passes a null next node.
                                next=nodes.get(position + 1);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            listener.onItemClick(node,next, position);
                        }
                    }
                });
            } else {
                setTitleColor(holder, node, true);
                // An empty listener is set rather than none, so a recycled holder does not keep
                // the click handler of the node it showed before.
                holder.clickArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }

        }else {
            setTitleColor(holder,node,false);
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null){
                        NodeInfo next=null;
                        try {
                            next=nodes.get(position + 1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        listener.onItemClick(node,next, position);
                    }
                }
            });

        }

    }

    /**
     * Looks up its views once per inflated row; the casts throw ClassCastException if a layout
     * uses other view types for these ids.
     */
    class NodeViewHolder extends RecyclerView.ViewHolder{

        public ImageView thumbnail;
        public RelativeLayout clickArea;
        public TextView title;
        public TextView subtitle;
        public ImageView icon;
        public RelativeLayout extraLayout;
        public ImageView explicitIcon;


        public NodeViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView)itemView.findViewById(IdRes.itemThumbnail);
            title = (TextView)itemView.findViewById(IdRes.itemTitle);
            subtitle = (TextView)itemView.findViewById(IdRes.itemSubtitle);
            clickArea = (RelativeLayout)itemView.findViewById(IdRes.itemClickArea);
            icon = (ImageView)itemView.findViewById(IdRes.itemIcon);
            explicitIcon = (ImageView)itemView.findViewById(IdRes.itemExplicitIcon);
            extraLayout = (RelativeLayout)itemView.findViewById(IdRes.itemExtraLayout);
        }

    }

    /**
     * The click handlers read this field when a click happens, so a listener set after binding
     * still receives clicks, and a null one makes clicks do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    public interface OnItemClickListener{
        /**
         * 列表项点击事件
         */
        public void onItemClick(NodeInfo node, NodeInfo nextNode, int position);
    }
}
