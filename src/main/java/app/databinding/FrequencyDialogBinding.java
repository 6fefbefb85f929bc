/*
 * Holds the frequency dialog's button, two side images, the LoopScaleView scale and the title,
 * together with the FrequencyDialog model, for the subclass that maps those views. The subclass
 * implements setViewModel; getViewModel only returns what that setter last stored, and null before
 * any call.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.galsaza.view.component.ComponentButton;
import com.quavorio.radio.FrequencyDialog;
import com.quavorio.radio.LoopScaleView;

/**
 * The base of the RadioControlBinding binding (layout dialog_adjust_frequency): its views and variables; RadioControlBinding sets them.
 */
public abstract class FrequencyDialogBinding extends ViewDataBinding {
    public final ComponentButton buttonPrev;
    public final ImageView imageLeft;
    public final ImageView imageRight;
    public final LoopScaleView seekView;
    public final TextView textTitle;

    protected FrequencyDialog mViewModel;

    protected FrequencyDialogBinding(Object bindingComponent, View root, int localFieldCount, ComponentButton buttonPrev, ImageView imageLeft, ImageView imageRight, LoopScaleView seekView, TextView textTitle) {
        // localFieldCount goes straight to ViewDataBinding; it is the number of observed slots the
        // subclass uses.
        super(bindingComponent, root, localFieldCount);
        this.buttonPrev = buttonPrev;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.seekView = seekView;
        this.textTitle = textTitle;
    }

    /**
     * Abstract so the implementing binding can mark itself dirty and request a rebind when the
     * model changes.
     */
    public abstract void setViewModel(FrequencyDialog mViewModel);

    public FrequencyDialog getViewModel() {
        return mViewModel;
    }
}
