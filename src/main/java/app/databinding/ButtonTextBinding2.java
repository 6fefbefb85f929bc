/*
 * Holds the data-binding base for a layout with one action button and one message text view.
 * Subclasses pass both views and the local field count through the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.galsaza.view.component.ComponentButton;

public abstract class ButtonTextBinding2 extends ViewDataBinding {
    // views
    @NonNull
    public final ComponentButton actionButton;
    @NonNull
    public final TextView messageText;
    /**
     * Both views are final and are assigned here, so they are set before any subclass constructor
     * body runs.
     */
    protected ButtonTextBinding2(Object bindingComponent, View root, int localFieldCount, ComponentButton actionButton, TextView messageText) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.messageText = messageText;
    }
}
