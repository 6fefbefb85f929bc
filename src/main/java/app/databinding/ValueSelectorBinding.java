/*
 * Declares the abstract data binding for two text views bound to two int values, whose setters
 * concrete subclasses implement.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ValueSelectorBinding extends ViewDataBinding {

    @Bindable
    protected int firstValue;
    @NonNull
    public final TextView textFirst;
    @NonNull
    public final TextView textSecond;
    @Bindable
    protected int secondValue;

    protected ValueSelectorBinding(
            final Object bindingComponent,
            final View root,
            final int localFieldCount,
            final TextView textFirst,
            final TextView textSecond) {
        super(bindingComponent, root, localFieldCount);
        this.textFirst = textFirst;
        this.textSecond = textSecond;
    }

    /**
     * The values are primitive ints, so there is no null case. A value never set reads as the
     * field default of 0.
     */
    public abstract void setFirstValue(int FirstValue);

    public abstract void setSecondValue(int SecondValue);
}
