/*
 * Exposes six views of a CalvoLin OTA layout, an action button, a progress row, a content layout
 * and three text views, as public references. It also keeps two bindable variables, an activity
 * and a view model, which the subclass setters assign. getActivity and getViewModel only read
 * those fields back, so each returns null until its setter has run.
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
import com.quavorio.widget.RoundCornerButton;

/**
 * Abstract binding for the CalvoLin OTA screen. The view fields are final and fixed at
 * construction, and the subclass provides the variable setters.
 */
public abstract class CalvoLinOtaBinding6 extends ViewDataBinding {
    @NonNull
    public final RoundCornerButton actionButton;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final LinearLayout progressLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * Read by getActivity. This class never assigns it, so it stays null until the subclass
     * setActivity stores a value.
     */
    @Bindable
    protected CalvoLinOtaActivity mActivity;

    /**
     * Read by getViewModel. Like mActivity, it is null until the subclass setter assigns it.
     */
    @Bindable
    protected CalvoLinOtaViewModel mViewModel;

    protected CalvoLinOtaBinding6(Object _bindingComponent, View _root, int _localFieldCount,
            RoundCornerButton actionButton, TextView statusText, LinearLayout progressLayout,
            ConstraintLayout contentLayout, TextView subtitleText, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.statusText = statusText;
        this.progressLayout = progressLayout;
        this.contentLayout = contentLayout;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    public abstract void setActivity(@Nullable CalvoLinOtaActivity activity);

    public abstract void setViewModel(@Nullable CalvoLinOtaViewModel viewModel);

    public CalvoLinOtaActivity getActivity() {
        return mActivity;
    }

    public CalvoLinOtaViewModel getViewModel() {
        return mViewModel;
    }
}
