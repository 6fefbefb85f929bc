/*
 * Abstract binding base for a tips dialog: it stores four views passed in by the subclass and a
 * viewModel field of type MomentInfoDialog, which the subclass setter fills and getViewModel
 * returns as stored.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.galsaza.view.component.ComponentButton;
import com.quavorio.moment.MomentInfoDialog;

/**
 * The base of the DialogButtonBinding binding (layout dialog_moment_playlist_tips): its views and variables; DialogButtonBinding sets them.
 */
public abstract class DialogButtonBaseBinding extends ViewDataBinding {
    public final ComponentButton actionButton;
    public final LinearLayout container;
    public final TextView view2;
    public final TextView view3;

    protected MomentInfoDialog viewModel;

    protected DialogButtonBaseBinding(Object bindingComponent, View root, int localFieldCount, ComponentButton actionButton, LinearLayout container, TextView view2, TextView view3) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.container = container;
        this.view2 = view2;
        this.view3 = view3;
    }

    /**
     * getViewModel reads only the field, so it stays null unless a subclass assigns viewModel
     * here.
     */
    public abstract void setViewModel(MomentInfoDialog viewModel);

    public MomentInfoDialog getViewModel() {
        return viewModel;
    }
}
