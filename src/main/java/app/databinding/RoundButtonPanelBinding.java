/*
 * Abstract data-binding base for a label, a RoundCornerButton and a hint text. It only stores the
 * three views passed in by a subclass constructor and declares no variables or inflate methods.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.widget.RoundCornerButton;

public abstract class RoundButtonPanelBinding extends ViewDataBinding {
    public final TextView labelText;
    public final RoundCornerButton actionButton;
    public final TextView hintText;

    protected RoundButtonPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView labelText, RoundCornerButton actionButton, TextView hintText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelText = labelText;
        this.actionButton = actionButton;
        this.hintText = hintText;
    }
}
