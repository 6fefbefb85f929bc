/*
 * Gives a layout typed references to seven views, a loading button and a text progress bar among
 * them, and declares two bindable variables: a CalvoLinOtaViewModel and the CalvoLinOtaActivity. A
 * subclass passes the views in once through the constructor and implements both setters. Each
 * getter returns the protected field as it stands, which is null until something assigns it.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.quavorio.ota.calvolin.CalvoLinOtaActivity;
import com.quavorio.ota.calvolin.CalvoLinOtaViewModel;
import com.galsaza.view.component.ComponentLoadingButton;
import com.galsaza.view.component.ComponentTextProgressBar;

public abstract class CalvoLinOtaBinding8 extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final ComponentLoadingButton actionButton;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final ComponentTextProgressBar progressBar;
    @Bindable
    protected CalvoLinOtaViewModel viewModel;
    @Bindable
    protected CalvoLinOtaActivity activity;

    protected CalvoLinOtaBinding8(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout,
                                  LinearLayout footerLayout, ComponentLoadingButton actionButton, TextView statusText,
                                  TextView hintText, TextView detailText, ComponentTextProgressBar progressBar) {
        // localFieldCount is the number of observable slots the subclass will register, numbered
        // from 0.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.footerLayout = footerLayout;
        this.actionButton = actionButton;
        this.statusText = statusText;
        this.hintText = hintText;
        this.detailText = detailText;
        this.progressBar = progressBar;
    }

    public abstract void setViewModel(@Nullable CalvoLinOtaViewModel viewModel);

    public abstract void setActivity(@Nullable CalvoLinOtaActivity activity);

    /**
     * Reads the field directly, with no copy or check.
     */
    public CalvoLinOtaViewModel getViewModel() {
        return viewModel;
    }

    public CalvoLinOtaActivity getActivity() {
        return activity;
    }
}
