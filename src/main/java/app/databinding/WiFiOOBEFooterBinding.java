/*
 * Declares a footer with back and close icons and a title text as public final fields, plus view
 * model, flow and dialog variables whose setters are left abstract. The getters return the
 * protected fields, which the base never assigns.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;

public abstract class WiFiOOBEFooterBinding extends ViewDataBinding {

	// views
	public final ImageView iconBack;
	public final ImageView iconClose;
	public final TextView titleText;
	// variables
	protected WiFiOOBEViewModel mViewModel;
	protected WiFiOOBEFlowBase mFlow;
	protected WiFiOOBEDialog mDialog;
	// methods
	protected WiFiOOBEFooterBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconBack, ImageView iconClose, TextView titleText) {
		// Views are stored in parameter order. The two ImageViews share a type, so swapping them
		// compiles but switches back and close.
		super(_bindingComponent, _root, _localFieldCount);
		this.iconBack = iconBack;
		this.iconClose = iconClose;
		this.titleText = titleText;
	}
	public abstract void setViewModel(WiFiOOBEViewModel ViewModel);
	public abstract void setFlow(WiFiOOBEFlowBase Flow);
	public abstract void setDialog(WiFiOOBEDialog Dialog);

    public WiFiOOBEViewModel getViewModel() {
        return mViewModel;
    }

    public WiFiOOBEFlowBase getFlow() {
        return mFlow;
    }

    public WiFiOOBEDialog getDialog() {
        return mDialog;
    }
}
