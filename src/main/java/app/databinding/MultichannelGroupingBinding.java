/*
 * Declares the binding for a multichannel grouping layout. It holds four view references set once
 * at construction, plus fragment and view-model references that concrete subclasses assign through
 * the abstract setters and that the getters return. Static inflate methods create the binding from
 * its layout resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.hkone.MultiChannelSpeakerView;
import com.quavorio.multichannel.MultichannelGroupingFragment;
import com.quavorio.multichannel.MultichannelViewModel;

public abstract class MultichannelGroupingBinding extends ViewDataBinding {

	public final MultiChannelSpeakerView speakerView;
	public final LinearLayout contentLayout;
	public final ProgressBar progressBar;
	public final TextView statusText;
	protected MultichannelGroupingFragment fragment;
	protected MultichannelViewModel viewModel;

	/**
	 * localFieldCount is passed through to ViewDataBinding as the number of observable slots the
	 * subclass uses.
	 */
	protected MultichannelGroupingBinding(Object bindingComponent, View root, int localFieldCount, MultiChannelSpeakerView speakerView, LinearLayout contentLayout, ProgressBar progressBar, TextView statusText) {
		super(bindingComponent, root, localFieldCount);
		this.speakerView = speakerView;
		this.contentLayout = contentLayout;
		this.progressBar = progressBar;
		this.statusText = statusText;
	}

	public static MultichannelGroupingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// Uses the app-wide default binding component from DataBindingUtil.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	@Deprecated
	public static MultichannelGroupingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
		// attachToRoot decides whether the inflated view is added to root or only uses it for
		// layout parameters.
		return ViewDataBinding.<MultichannelGroupingBinding>inflateInternal(inflater, ResourceIds2.fragment_multichannel_grouping, root, attachToRoot, bindingComponent);
	}

	public abstract void setViewModel(MultichannelViewModel viewModel);

	public abstract void setFragment(MultichannelGroupingFragment fragment);

    public MultichannelViewModel getViewModel() {
        return viewModel;
    }

    public MultichannelGroupingFragment getFragment() {
        // Returns the protected field, which stays null unless a subclass assigns it.
        return fragment;
    }
}
