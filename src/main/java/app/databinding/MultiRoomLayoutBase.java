/*
 * Declares the binding base for a multi-room header layout with back and close images and a title.
 * It keeps the dialog and model variables that a concrete subclass binds.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quavorio.multiroom.MultiRoomDialog;
import com.quavorio.multiroom.MultiroomModel;

public abstract class MultiRoomLayoutBase extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final ImageView backImage;
    @NonNull
    public final ImageView closeImage;
    @NonNull
    public final TextView titleText;
    // variables
    protected MultiRoomDialog dialog;
    /**
     * Assigned only by subclasses; this base declares no setters or getters for either variable.
     */
    protected MultiroomModel viewModel;


    /**
     * The parameters arrive as back image, title, close image, which differs from the field
     * declaration order, so subclasses must pass views in this order.
     */
    protected MultiRoomLayoutBase(Object bindingComponent, View root, int localFieldCount
            , ImageView backImage
            , TextView titleText
            , ImageView closeImage
    ) {
        super(bindingComponent, root, localFieldCount);
        this.backImage = backImage;
        this.titleText = titleText;
        this.closeImage = closeImage;
    }
}
