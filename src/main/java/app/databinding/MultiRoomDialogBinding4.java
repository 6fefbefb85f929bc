/*
 * Holds a header's back image, title text and close image as final fields, each set once by the
 * constructor. This base declares no variables and no setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * The base of the MultiRoomItemBinding binding (layout layout_multiroom_before_group_item): its views and variables; MultiRoomItemBinding sets them.
 */
public abstract class MultiRoomDialogBinding4 extends ViewDataBinding {
    public final ImageView backImage;
    public final TextView titleText;
    public final ImageView closeImage;

    protected MultiRoomDialogBinding4(Object bindingComponent, View root, int localFieldCount, ImageView backImage, TextView titleText, ImageView closeImage) {
        // The views follow the superclass arguments in back, title, close order, which callers
        // must match.
        super(bindingComponent, root, localFieldCount);
        this.backImage = backImage;
        this.titleText = titleText;
        this.closeImage = closeImage;
    }
}
