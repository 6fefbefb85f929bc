package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.calvolin.CalvoLinDeviceAdapter;
import com.quavorio.calvolin.CalvoLinTwsActivity;
import com.quavorio.calvolin.CalvoLinTwsViewModel;
import com.galsaza.view.component.ComponentButton;

/**
 * Base type for the CalvoLin TWS layout binding. It holds three views plus the view model,
 * activity and host variables. The setters are left to the concrete binding.
 */
public abstract class CalvoLinTwsBinding13 extends ViewDataBinding {

	// views
	public final ComponentButton nextButton;
	public final FrameLayout contentFrame;
	public final TextView titleText;
	// variables
	protected CalvoLinTwsViewModel mViewModel;
	protected CalvoLinTwsActivity mActivity;
	protected CalvoLinDeviceAdapter mHost;
	// methods
	protected CalvoLinTwsBinding13(Object _bindingComponent, View _root, int _localFieldCount, ComponentButton nextButton, FrameLayout contentFrame, TextView titleText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.nextButton = nextButton;
		this.contentFrame = contentFrame;
		this.titleText = titleText;
	}
	public abstract void setViewModel(CalvoLinTwsViewModel ViewModel);
	public abstract void setActivity(CalvoLinTwsActivity Activity);
	public abstract void setHost(CalvoLinDeviceAdapter Host);

    public CalvoLinTwsViewModel getViewModel() {
        return mViewModel;
    }

    public CalvoLinTwsActivity getActivity() {
        return mActivity;
    }
}
