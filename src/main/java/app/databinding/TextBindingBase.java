/*
 * Abstract data binding base that holds one TextView, which subclasses pass in with the root and
 * field count.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextBindingBase extends ViewDataBinding {
    public final TextView textView;
    protected TextBindingBase(Object bindingComponent, View root, int localFieldCount
               ,  TextView textView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }
}
