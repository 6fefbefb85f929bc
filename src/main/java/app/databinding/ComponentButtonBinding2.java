/*
 * Abstract binding base for a button layout. It stores the four view references passed in by a
 * subclass constructor and declares setGoogleCast for subclasses to implement.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.streaming.google.GoogleCastView;
import com.galsaza.view.component.ComponentButton;

public abstract class ComponentButtonBinding2 extends ViewDataBinding {

    /**
     * Null until a subclass assigns it.
     */
    protected GoogleCastView mGoogleCast;

    public final ComponentButton button;

    public final LinearLayout layout;

    public final TextView primaryText;

    public final TextView secondaryText;

    /**
     * localFieldCount goes straight to ViewDataBinding, and each view argument is kept unchanged
     * in its final field.
     */
    protected ComponentButtonBinding2(Object bindingComponent, View root, int localFieldCount, ComponentButton button, LinearLayout layout, TextView primaryText, TextView secondaryText) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.layout = layout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public abstract void setGoogleCast(GoogleCastView googleCast);

}
