/*
 * Declares the One OTA layout's views, plus the view model and activity a concrete subclass binds
 * to them. The views arrive through the constructor and stay fixed. The two bound objects are set
 * through the abstract setters and read back through the getters.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.ota.one.OneOtaActivity;
import com.quavorio.ota.one.OneOtaViewModel;
import com.galsaza.view.component.ComponentButton;

public abstract class OneOtaBinding8 extends ViewDataBinding {

    public final ComponentButton updateButton;

    public final ConstraintLayout contentLayout;

    public final LinearLayout progressLayout;

    public final TextView titleText;

    public final TextView statusText;

    public final TextView versionText;

    public final TextView detailText;

    protected OneOtaViewModel viewModel;

    protected OneOtaActivity activity;

    /**
     * _localFieldCount goes to the base class, which sizes its observer slots from it. The caller
     * must already have resolved every view.
     */
    protected OneOtaBinding8(Object _bindingComponent, View _root, int _localFieldCount,
        ComponentButton updateButton, ConstraintLayout contentLayout, LinearLayout progressLayout,
        TextView titleText, TextView statusText, TextView versionText, TextView detailText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.updateButton = updateButton;
        this.contentLayout = contentLayout;
        this.progressLayout = progressLayout;
        this.titleText = titleText;
        this.statusText = statusText;
        this.versionText = versionText;
        this.detailText = detailText;
    }

    /**
     * Both setters are left to the subclass. The protected fields stay null until it assigns them,
     * so either getter may return null.
     */
    public abstract void setViewModel(OneOtaViewModel viewModel);

    public abstract void setActivity(OneOtaActivity activity);

    public OneOtaViewModel getViewModel() {
        return viewModel;
    }

    public OneOtaActivity getActivity() {
        return activity;
    }
}
