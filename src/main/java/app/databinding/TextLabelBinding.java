/*
 * Abstract data-binding base for a layout whose one exposed view is the TextView held in label.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

public abstract class TextLabelBinding extends androidx.databinding.ViewDataBinding {
    public final TextView label;
    protected TextLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.label = label;
    }
}
