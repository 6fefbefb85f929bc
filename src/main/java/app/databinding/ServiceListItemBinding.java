/*
 * Abstract holder for a service list row binding. It keeps six views as public final fields, plus
 * an item and the owning dialog. Subclasses store those two through the abstract setters, and
 * callers read them back through the getters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.music.service.MomentServiceListDialog;
import com.galsaza.model.local_music.MainItem;

public abstract class ServiceListItemBinding extends ViewDataBinding {

    public final ImageView arrowView;
    public final LinearLayout container;
    public final TextView titleView;
    public final ImageView badgeView;
    public final ImageView iconView;
    public final TextView subtitleView;
    protected MainItem item;
    protected MomentServiceListDialog serviceListDialog;

    /**
     * The views arrive in the order icon, badge, arrow, container, title, subtitle, which differs
     * from the field order above.
     */
    protected ServiceListItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView iconView, ImageView badgeView, ImageView arrowView, LinearLayout container, TextView titleView, TextView subtitleView) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.badgeView = badgeView;
        this.arrowView = arrowView;
        this.container = container;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public abstract void setItem(MainItem mainItem);

    public abstract void setServiceListDialog(MomentServiceListDialog momentServiceListDialog);

    /**
     * The getters only return the fields, which stay null until a subclass setter stores a value.
     */
    public MainItem getItem() {
        return item;
    }

    public MomentServiceListDialog getServiceListDialog() {
        return serviceListDialog;
    }
}
