/*
 * Holds final references to a button, a guideline, a container, two text views and a divider, all
 * set once through the protected constructor by a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.galsaza.view.component.ComponentButton;

public abstract class GuidelineButtonBinding3 extends ViewDataBinding {
    public final ComponentButton actionButton;
    public final Guideline guideline;
    public final ConstraintLayout container;
    public final TextView titleText;
    public final TextView subtitleText;
    public final View divider;

    /**
     * Declares no inflate helper and no bound variable. A subclass passes the six views in this
     * order, and each is stored in the field of the same name.
     */
    protected GuidelineButtonBinding3(Object _bindingComponent, View _root, int _localFieldCount, ComponentButton actionButton, Guideline guideline, ConstraintLayout container, TextView titleText, TextView subtitleText, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.guideline = guideline;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
    }
}
