/*
 * Base binding for a guide dialog layout with left and right options, each holding an ImageView
 * inside a LinearLayout, and two ComponentButtons. It also holds the VAGuideDialog bound as
 * assistant. A subclass implements setAssistant. There is no getter for the field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.quavorio.va.VAGuideDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class VoiceAssistBinding extends ViewDataBinding {

    public final ImageView leftIcon;

    public final LinearLayout leftOption;

    public final ComponentButton continueButton;

    public final ImageView rightIcon;

    public final ComponentButton closeButton;

    public final LinearLayout rightOption;

    protected VAGuideDialog assistant;

    /**
     * The views arrive as three same-typed pairs: two ComponentButtons, two ImageViews and two
     * LinearLayouts. A swapped pair compiles without error, so callers must keep this order.
     */
    protected VoiceAssistBinding(
            Object _bindingComponent, View _root, int _localFieldCount,
            ComponentButton continueButton, ComponentButton closeButton, ImageView leftIcon,
            ImageView rightIcon, LinearLayout leftOption, LinearLayout rightOption) {
        super(_bindingComponent, _root, _localFieldCount);
        this.continueButton = continueButton;
        this.closeButton = closeButton;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.leftOption = leftOption;
        this.rightOption = rightOption;
    }

    public abstract void setAssistant(VAGuideDialog assistant);
}
