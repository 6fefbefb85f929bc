/*
 * Supplies a list adapter for a one-row menu whose row shows a label and a check mark tinted with
 * the highlight color. The check mark is visible only when the label matches the name passed to
 * setSelectedName. The constructor prepares the tinted check icon once, and getView applies that
 * same Drawable to every row it binds. Calling setSelectedName redraws the list, so the check mark
 * follows the new selection.
 */
package app.rhapsody.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import core.AppContext;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.util.DrawableTextUtils;
import com.galsaza.app.ZentaliaApplication;

public class MenuAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Starts empty, so until setSelectedName is called no label matches and the check mark stays
     * hidden.
     */
    private String selectedName = "";
    /**
     * Stays null when the named drawable cannot be found or tinted; rows then keep whatever image
     * their layout defines.
     */
    Drawable checkIcon = null;

    public MenuAdapter2(){
        inflater = LayoutInflater.from(ZentaliaApplication.instance);

        Drawable icon = DrawableTextUtils.getAppDrawable(ZentaliaApplication.instance, 0, "icon_menu_choosed");
        if(icon!=null)
            checkIcon = DrawableTextUtils.tintDrawable(ZentaliaApplication.instance, icon, AppContext.resources.getColor(StringIds.text_highlight));
    }

    /**
     * Redraws the list so getView checks again which row gets the visible check mark.
     */
    public void setSelectedName(String name){
        this.selectedName = name;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list asks for a single row, at position 0.
        return 1;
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        MenuHolder holder = null;

        // View-holder reuse: a new row is inflated and its views are looked up once and stored in
        // the tag, and a recycled row reads them back instead of calling findViewById again.
        if(convertView==null){
            convertView = inflater.inflate(ResourceIdsMain.item_menu, null);
            holder = new MenuHolder();
            holder.check = (ImageView)convertView.findViewById(ResourceIds.menu_check);
            holder.label = (TextView)convertView.findViewById(ResourceIds.menu_label);

            convertView.setTag(holder);
        }else{
            holder = (MenuHolder)convertView.getTag();
        }

        // The icon and color are applied on every bind because a recycled row may come from any
        // earlier binding.
        if(checkIcon!=null)
            holder.check.setImageDrawable(checkIcon);
        holder.label.setTextColor(ZentaliaApplication.instance.getResources().getColor(StringIds.menu_text));

        if(position==0){
            holder.label.setText(DrawableTextUtils.getDisplayString("torraria_My_Music"));

            // Selection is matched against the displayed string, not an id, so setSelectedName
            // must receive the same text the label shows.
            if(this.selectedName.equals(DrawableTextUtils.getDisplayString("torraria_My_Music"))){
                holder.check.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the icon's space, so labels stay aligned
                // whether or not they are checked.
                holder.check.setVisibility(View.INVISIBLE);
            }

        }else if(position==1){
            holder.label.setText(DrawableTextUtils.getDisplayString("torraria_Featured"));

            if(this.selectedName.equals(DrawableTextUtils.getDisplayString("torraria_Featured"))){
                holder.check.setVisibility(View.VISIBLE);
            }else{
                holder.check.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    private class MenuHolder{
        public ImageView check;
        public TextView  label;
    }
}
