/*
 * Gives a debug dashboard layout typed references to fourteen views and declares two bindable
 * variables: a DashboardDialogViewModel and the DebugDashboardDialog. The views are a content
 * LinearLayout, a title, a subtitle and eleven numbered info texts. A subclass supplies the views
 * through the constructor and implements the setters. The getters return the protected fields,
 * which stay null until set.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.quavorio.debug.DashboardDialogViewModel;
import com.quavorio.debug.DebugDashboardDialog;

public abstract class DebugDashboardBinding2 extends ViewDataBinding {
    @Bindable
    protected DashboardDialogViewModel viewModel;
    @Bindable
    protected DebugDashboardDialog dialog;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    /**
     * infoText1 to infoText11 all share one type, so only the argument order in the subclass's
     * constructor call decides which view each field holds. A swap there still compiles without
     * error.
     */
    @NonNull
    public final TextView infoText1;
    @NonNull
    public final TextView infoText2;
    @NonNull
    public final TextView infoText3;
    @NonNull
    public final TextView infoText4;
    @NonNull
    public final TextView infoText5;
    @NonNull
    public final TextView infoText6;
    @NonNull
    public final TextView infoText7;
    @NonNull
    public final TextView infoText8;
    @NonNull
    public final TextView infoText9;
    @NonNull
    public final TextView infoText10;
    @NonNull
    public final TextView infoText11;

    protected DebugDashboardBinding2(Object bindingComponent, View root, int localFieldCount, LinearLayout contentLayout,
                                     TextView titleText, TextView subtitleText,
                                     TextView infoText1, TextView infoText2, TextView infoText3, TextView infoText4,
                                     TextView infoText5, TextView infoText6, TextView infoText7, TextView infoText8,
                                     TextView infoText9, TextView infoText10, TextView infoText11) {
        // localFieldCount is the number of observable slots the subclass will register.
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.infoText1 = infoText1;
        this.infoText2 = infoText2;
        this.infoText3 = infoText3;
        this.infoText4 = infoText4;
        this.infoText5 = infoText5;
        this.infoText6 = infoText6;
        this.infoText7 = infoText7;
        this.infoText8 = infoText8;
        this.infoText9 = infoText9;
        this.infoText10 = infoText10;
        this.infoText11 = infoText11;
    }

    public abstract void setViewModel(DashboardDialogViewModel viewModel);

    public abstract void setDialog(DebugDashboardDialog dialog);

    /**
     * Returns the field directly, with no copy or check.
     */
    public DashboardDialogViewModel getViewModel() {
        return viewModel;
    }

    public DebugDashboardDialog getDialog() {
        return dialog;
    }
}
