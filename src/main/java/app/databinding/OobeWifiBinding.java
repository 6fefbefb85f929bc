/*
 * Abstract data-binding base for the oobe_wifi layout. It holds four views fixed at construction
 * and a viewModel variable of type GroupDevicesOtaTipsDialog, whose setter is supplied by the
 * concrete binding that inflateInternal creates.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.LayoutIds;

import com.quavorio.oobe.wifi.GroupDevicesOtaTipsDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class OobeWifiBinding extends ViewDataBinding {

	public final ComponentButton actionButton;

	public final ImageView iconImage;

	public final LinearLayout container;

	public final TextView titleText;

	protected GroupDevicesOtaTipsDialog viewModel;

	protected OobeWifiBinding(Object component, View root, int size, ComponentButton actionButton, ImageView iconImage, LinearLayout container, TextView titleText) {
		super(component, root, size);
		this.actionButton = actionButton;
		this.iconImage = iconImage;
		this.container = container;
		this.titleText = titleText;
	}

	public abstract void setViewModel(GroupDevicesOtaTipsDialog viewModel);

	public static OobeWifiBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static OobeWifiBinding inflate(LayoutInflater inflater, Object component) {
		// No parent is given and attachToRoot is false, so the caller receives a detached root and
		// must add it to a container itself.
		return ViewDataBinding.inflateInternal(inflater, LayoutIds.oobe_wifi, null, false, component);
	}

    /**
     * Returns the field directly; nothing here assigns it, so it is null unless a subclass does.
     */
    public GroupDevicesOtaTipsDialog getViewModel() {
        return viewModel;
    }
}
