/*
 * Declares the views of a two-speaker channel layout as public final fields for a subclass to
 * bind. Static bind methods attach this binding to a view that is already inflated. No variables
 * or setters are declared.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

public abstract class GuidedLayoutBinding extends ViewDataBinding {

	// views
	public final View twoSpeakerLayout;
	public final ImageView imgDevice;
	public final View overlayBottom;
	public final ImageView rightChannelImage;
	public final ConstraintLayout leftChannelView;
	public final ConstraintLayout rightChannelView;
	public final ImageView leftChannelImage;
	public final Guideline guideline;
	// methods
	protected GuidedLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, View twoSpeakerLayout, View overlayBottom, Guideline guideline, ImageView leftChannelImage, ImageView imgDevice, ImageView rightChannelImage, ConstraintLayout leftChannelView, ConstraintLayout rightChannelView) {
		// Arguments arrive in a different order from the fields. Several share a type, so a call
		// with swapped arguments still compiles and binds the wrong view.
		super(_bindingComponent, _root, _localFieldCount);
		this.twoSpeakerLayout = twoSpeakerLayout;
		this.overlayBottom = overlayBottom;
		this.guideline = guideline;
		this.leftChannelImage = leftChannelImage;
		this.imgDevice = imgDevice;
		this.rightChannelImage = rightChannelImage;
		this.leftChannelView = leftChannelView;
		this.rightChannelView = rightChannelView;
	}
	public static GuidedLayoutBinding bind(android.view.View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}
	@Deprecated
	public static GuidedLayoutBinding bind(android.view.View view, Object _bindingComponent) {
		// The cast holds only for a view inflated from the guidedLayout resource, since the
		// binding is looked up by that layout id.
		return (GuidedLayoutBinding) ViewDataBinding.bind(_bindingComponent, view, ResourceIds2.guidedLayout);
	}
}
