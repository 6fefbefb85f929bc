/*
 * Keeps five views of the portable OTA layout as final fields, together with two bindable
 * variables, activity and view model, that the subclass setters assign. No inflate method is
 * declared here, so an instance comes from the subclass constructor. getActivity and getViewModel
 * return null until their setters run.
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

import com.quavorio.ota.portable.PortableOtaActivity;
import com.quavorio.ota.portable.PortableOtaViewModel;
import com.quavorio.widget.RoundCornerButton;

public abstract class PortableOtaBinding5 extends ViewDataBinding {
    @NonNull
    public final RoundCornerButton actionButton;

    @NonNull
    public final LinearLayout buttonRow;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Like mViewModel, it is never assigned in this class and stays null until the subclass setter
     * stores a value.
     */
    @Bindable
    protected PortableOtaActivity mActivity;

    @Bindable
    protected PortableOtaViewModel mViewModel;

    /**
     * The parameter order matches the field order: action button, button row, content layout,
     * title and subtitle. The two TextViews share a type, so swapping them compiles silently.
     */
    protected PortableOtaBinding5(Object _bindingComponent, View _root, int _localFieldCount,
            RoundCornerButton actionButton, LinearLayout buttonRow, ConstraintLayout contentLayout,
            TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.buttonRow = buttonRow;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setActivity(@Nullable PortableOtaActivity activity);

    public abstract void setViewModel(@Nullable PortableOtaViewModel viewModel);

    public PortableOtaActivity getActivity() {
        return mActivity;
    }

    public PortableOtaViewModel getViewModel() {
        return mViewModel;
    }
}
