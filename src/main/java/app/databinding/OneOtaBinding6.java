/*
 * Declares the views of an OTA progress screen as public final fields, plus OneOtaActivity and
 * OneOtaViewModel variables, and leaves the setters abstract for a subclass. The getters return
 * the protected variables. The base never assigns these, so they stay null until a subclass does.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.ota.one.OneOtaActivity;
import com.quavorio.ota.one.OneOtaViewModel;
import com.galsaza.view.component.ComponentTextProgressBar;

public abstract class OneOtaBinding6 extends ViewDataBinding {

	// views
	public final ConstraintLayout rootLayout;
	public final LinearLayout progressLayout;
	public final TextView titleText;
	public final TextView subtitleText;
	public final ComponentTextProgressBar progressBar;
	public final TextView statusText;
	// variables
	protected OneOtaActivity mActivity;
	protected OneOtaViewModel mViewModel;
	// methods
	protected OneOtaBinding6(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, LinearLayout progressLayout, TextView titleText, TextView subtitleText, ComponentTextProgressBar progressBar, TextView statusText) {
		// Views are stored in parameter order, which matches the field order here. A subclass
		// passes them in this same order, and same-typed TextViews that are swapped still compile.
		super(_bindingComponent, _root, _localFieldCount);
		this.rootLayout = rootLayout;
		this.progressLayout = progressLayout;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.progressBar = progressBar;
		this.statusText = statusText;
	}
	public abstract void setActivity(OneOtaActivity Activity);
	public abstract void setViewModel(OneOtaViewModel ViewModel);

    public OneOtaActivity getActivity() {
        return mActivity;
    }

    public OneOtaViewModel getViewModel() {
        return mViewModel;
    }
}
