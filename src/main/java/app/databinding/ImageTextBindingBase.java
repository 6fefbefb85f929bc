package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * The base of the ImageTextBinding2 binding (layout layout_oobe_ota_percenting_guide_item): its views and variables; ImageTextBinding2 sets them.
 */
public abstract class ImageTextBindingBase extends ViewDataBinding {
    public final ImageView view1;
    public final TextView view2;

    protected ImageTextBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView view1, TextView view2) {
        super(bindingComponent, root, localFieldCount);
        this.view1 = view1;
        this.view2 = view2;
    }
}
