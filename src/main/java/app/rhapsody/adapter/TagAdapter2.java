/*
 * Shows tags as text chips, each with a tinted background drawable and primary text color, and
 * reports taps through OnTagClickListener with the position and the full tag list. The constructor
 * fixes the tag list and a limit, stored as selectedIndex, which getCount uses to cap how many
 * tags appear. A tag becomes tappable only if a listener is already set when its row is bound.
 */
package app.rhapsody.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import core.AppContext;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.util.DrawableTextUtils;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.rhapsody.Tag;

import java.util.List;

public class TagAdapter2 extends BaseAdapter {
    private List<Tag> tags = null;
    /**
     * -1 means no cap; the constructor keeps -1 when given a negative value.
     */
    private int selectedIndex = -1;

    private LayoutInflater inflater;
    OnTagClickListener listener;

    public TagAdapter2(List<Tag> tags, int selectedIndex){
        this.tags = tags;

        if(selectedIndex>=0)
            this.selectedIndex = selectedIndex;

        inflater = LayoutInflater.from(ZentaliaApplication.instance);
    }

    /**
     * Set this before rows are bound: getView attaches the click handler only when a listener is
     * present, so rows bound earlier do not report taps.
     */
    public void setOnTagClickListener(OnTagClickListener l){
        listener = l;
    }

    @Override
    public int getCount() {
        if(this.selectedIndex==-1){
            if(tags==null)
                return 0;
            return tags.size();
        }

        if(tags==null)
            return 0;

        // Example: with 10 tags, selectedIndex 4 gives 4 rows, selectedIndex 15 gives 10, and
        // selectedIndex 0 gives none.
        if(tags.size()>this.selectedIndex)
            return this.selectedIndex;

        return tags.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        TextView tv = null;

        if(convertView==null){
            convertView = inflater.inflate(ResourceIdsMain.item_tag, null);
            tv = (TextView)convertView.findViewById(ResourceIds.tag_name);
            // The TextView itself is stored as the tag, so no separate holder class is needed.
            convertView.setTag(tv);
        }else{
            tv = (TextView)(convertView.getTag());
        }

        Tag tag = tags.get(position);
        tv.setText(tag.name);

        // The background drawable is looked up and tinted again on every bind; if either step
        // returns null, the row keeps its previous background.
        Drawable icon = DrawableTextUtils.getAppDrawable(ZentaliaApplication.instance, 0, "sourcehome_raphsody_004");
        if(icon!=null){
            icon = DrawableTextUtils.tintDrawable(ZentaliaApplication.instance, icon, AppContext.resources.getColor(StringIds.text_primary));
            if(icon!=null)
                tv.setBackground(icon);
        }
        tv.setTextColor(AppContext.resources.getColor(StringIds.text_primary));

        // The handler captures this row's position and the shared tags list.
        if(listener!=null){
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onTagClick(position, tags);
                }
            });
        }

        return convertView;
    }

    public interface OnTagClickListener{
        public void onTagClick(int i, List<Tag> tags);
    }
}
