package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.music.service.MomentServiceListDialog;
import com.galsaza.model.local_music.MainItem;

/**
 * Base for a service list row. Subclasses implement the setters and fill item and
 * serviceListDialog. Views are passed as icon, badge, arrow, container, title, subtitle, which
 * differs from field order.
 */
public abstract class ServiceListItemBinding extends ViewDataBinding {

    public final ImageView arrowView;
    public final LinearLayout container;
    public final TextView titleView;
    public final ImageView badgeView;
    public final ImageView iconView;
    public final TextView subtitleView;
    protected MainItem item;
    protected MomentServiceListDialog serviceListDialog;

    protected ServiceListItemBinding(Object obj, View view, int i, ImageView imageView, ImageView imageView2, ImageView imageView3, LinearLayout linearLayout, TextView textView, TextView textView2) {
        super(obj, view, i);
        this.iconView = imageView;
        this.badgeView = imageView2;
        this.arrowView = imageView3;
        this.container = linearLayout;
        this.titleView = textView;
        this.subtitleView = textView2;
    }

    public abstract void setItem(MainItem mainItem);

    public abstract void setServiceListDialog(MomentServiceListDialog momentServiceListDialog);

    public MainItem getItem() {
        return item;
    }

    public MomentServiceListDialog getServiceListDialog() {
        return serviceListDialog;
    }
}
