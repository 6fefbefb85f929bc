/*
 * Shows posts as rows of an image and a name, optionally capped at maxCount rows. setPosts swaps
 * the backing list and refreshes the view, getCount applies the cap, and getView passes each
 * post's image address to loadCoverImage and sets its name. getItem and getItemId defer to
 * BaseImageAdapter.
 */
package app.rhapsody.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.AppContext;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import com.galsaza.model.rhapsody.Posts;

import java.util.List;

public class PostAdapter extends BaseImageAdapter {
    private List<Posts> posts = null;
    private LayoutInflater inflater = null;
    private Fragment fragment = null;

    /**
     * A negative value means no cap; zero or more limits the row count, so 0 hides every post.
     */
    private int maxCount=-1;

    // ctor
    public PostAdapter(Fragment f){
        inflater = LayoutInflater.from(AppContext.context);
        this.fragment = f;
    }

    /**
     * Does not refresh the view, so set the cap before setPosts, or it takes effect only on the
     * next refresh.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setPosts(List<Posts> posts) {
        this.posts = posts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: with 12 posts, maxCount -1 gives 12 rows, maxCount 5 gives 5, and maxCount 20
        // gives 12.
        if(maxCount<0) {
            if(posts==null)
                return 0;
            return posts.size();
        }

        if(posts==null)
            return 0;

        if(posts.size()>maxCount)
            return maxCount;

        return posts.size();
    }

    @Override
    public Object getItem(int i) {
        return super.getItem(i);
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        PostHolder holder = null;

        // The holder is built only when a row is inflated; recycled rows read it back from the
        // tag.
        if(convertView==null){
            convertView = inflater.inflate(ResourceIdsMain.item_post, null);
            holder = new PostHolder();
            holder.image = (ImageView)convertView.findViewById(ResourceIds.cover);
            holder.name = (TextView)convertView.findViewById(ResourceIds.post_name);
            holder.container = (RelativeLayout)convertView.findViewById(ResourceIds.post_container);
            convertView.setTag(holder);
        }else{
            holder = (PostHolder)convertView.getTag();
        }

        Posts post = posts.get(position);
        // The post's own image address is passed unchanged.
        loadCoverImage(fragment, post.image, holder.image);
        // The background is reset on every bind, so a reused row starts out transparent.
        holder.container.setBackgroundColor(Color.TRANSPARENT);
        holder.name.setTextColor(AppContext.resources.getColor(StringIds.text_primary));
        holder.name.setText(post.name);

        return convertView;
    }

    private class PostHolder{
        ImageView image;
        TextView name;
        RelativeLayout container;
    }
}
