/*
 * Abstract binding base that holds a CalvoLinTwsActivity, which subclasses fill through
 * setActivity and callers read back through getActivity; it declares no views.
 */
package app.databinding;

import com.quavorio.calvolin.CalvoLinTwsActivity;

public abstract class CalvoLinTwsBinding9 extends androidx.databinding.ViewDataBinding {
    protected CalvoLinTwsBinding9(Object bindingComponent, android.view.View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setActivity(final com.quavorio.calvolin.CalvoLinTwsActivity Activity);

    protected CalvoLinTwsActivity activity;

    public com.quavorio.calvolin.CalvoLinTwsActivity getActivity() {
        return activity;
    }
}
