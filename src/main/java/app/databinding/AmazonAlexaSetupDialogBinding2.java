/*
 * Declares the abstract data binding for the Alexa setup dialog layout. It offers inflate helpers
 * and an abstract setter for the AmazonAlexaSetupDialog it binds, which a concrete subclass
 * implements.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.streaming.amazon.AmazonAlexaSetupDialog;

public abstract class AmazonAlexaSetupDialogBinding2 extends ViewDataBinding {
	protected AmazonAlexaSetupDialog alexaSetupDialog;

	protected AmazonAlexaSetupDialogBinding2(Object bindingComponent, View root, int localFieldCount) {
		super(bindingComponent, root, localFieldCount);
	}

	public static AmazonAlexaSetupDialogBinding2 inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static AmazonAlexaSetupDialogBinding2 inflate(LayoutInflater inflater, Object
			component) {
		// The layout is inflated with no parent and attach set to false, so the caller must place
		// the returned root view itself.
		return ViewDataBinding.inflateInternal(inflater, ResourceIds2.dialog_amazon_alexa_setup, null, false, component);
	}

	public abstract void setAlexaSetupDialog(AmazonAlexaSetupDialog Manager);
}
