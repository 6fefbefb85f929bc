/*
 * Declares the abstract base for a data-bound layout with two image views and a message text. It
 * also holds three bindable variables, a dialog, a flow controller and a view model, which a
 * concrete subclass sets and applies to those views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.quavorio.oobe.ble.flow.BaseAuthFlow;
import app.oobe.BleOobeDialog;
import app.oobe.BleOobeViewModel;

public abstract class BleFlowBinding extends ViewDataBinding {

    @Bindable
    protected BleOobeDialog firstStep;
    @NonNull
    public final ImageView imageEnd;
    @NonNull
    public final ImageView imageStart;
    @NonNull
    public final TextView textMessage;
    @Bindable
    protected BaseAuthFlow flowController;
    @Bindable
    protected BleOobeViewModel secondStep;

    protected BleFlowBinding(
            final Object bindingComponent,
            final View root,
            final int localFieldCount,
            final ImageView imageStart,
            final ImageView imageEnd,
            final TextView textMessage) {
        // The parent constructor takes the binding component, the root view and the count of
        // observed local fields. The view references are stored only after it returns.
        super(bindingComponent, root, localFieldCount);
        this.imageStart = imageStart;
        this.imageEnd = imageEnd;
        this.textMessage = textMessage;
    }

    /**
     * Each setter is left to the concrete subclass, and the annotation allows null for all three.
     */
    public abstract void setFirstStep(@Nullable BleOobeDialog FirstStep);

    public abstract void setFlowController(@Nullable BaseAuthFlow FlowController);

    public abstract void setSecondStep(@Nullable BleOobeViewModel SecondStep);
}
