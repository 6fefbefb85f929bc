/*
 * Declares the views of a WiFi setup dialog as public final fields: a button, two text inputs, a
 * password toggle, icons and four panels. It also holds view model, flow and dialog variables for
 * a subclass to bind. The three setters are abstract, and the getters return the protected fields.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.galsaza.view.component.ComponentButton;

public abstract class WiFiOOBEDialogBinding8 extends ViewDataBinding {

	// views
	public final ComponentButton nextButton;
	public final TextView titleText;
	public final TextView hintText;
	public final ImageView iconWifi;
	public final ImageView iconLock;
	public final ImageView iconBack;
	public final ImageView iconClose;
	public final ImageView iconInfo;
	public final EditText phoneInput;
	public final EditText passwordInput;
	public final ToggleButton passwordToggle;
	public final ConstraintLayout panelSsid;
	public final ConstraintLayout panelPassword;
	public final ConstraintLayout panelRegion;
	public final ConstraintLayout panelConfirm;
	// variables
	protected WiFiOOBEViewModel mViewModel;
	protected WiFiOOBEFlowBase mFlow;
	protected WiFiOOBEDialog mDialog;
	// methods
	protected WiFiOOBEDialogBinding8(Object _bindingComponent, View _root, int _localFieldCount, ComponentButton nextButton, EditText phoneInput, EditText passwordInput, ImageView iconWifi, ImageView iconLock, ImageView iconBack, ImageView iconClose, ImageView iconInfo, ConstraintLayout panelSsid, ConstraintLayout panelPassword, ConstraintLayout panelRegion, ConstraintLayout panelConfirm, ToggleButton passwordToggle, TextView titleText, TextView hintText) {
		// Parameter order differs from field order: the two EditTexts follow nextButton and the
		// TextViews come last. Many parameters share a type, so a swapped call compiles and
		// attaches the wrong view.
		super(_bindingComponent, _root, _localFieldCount);
		this.nextButton = nextButton;
		this.phoneInput = phoneInput;
		this.passwordInput = passwordInput;
		this.iconWifi = iconWifi;
		this.iconLock = iconLock;
		this.iconBack = iconBack;
		this.iconClose = iconClose;
		this.iconInfo = iconInfo;
		this.panelSsid = panelSsid;
		this.panelPassword = panelPassword;
		this.panelRegion = panelRegion;
		this.panelConfirm = panelConfirm;
		this.passwordToggle = passwordToggle;
		this.titleText = titleText;
		this.hintText = hintText;
	}
	public abstract void setViewModel(WiFiOOBEViewModel ViewModel);
	public abstract void setFlow(WiFiOOBEFlowBase Flow);
	public abstract void setDialog(WiFiOOBEDialog Dialog);

    /**
     * The base never assigns any of the three variables, so each getter returns null until a
     * subclass stores a value.
     */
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
