/*
 * Binds a layout made of a root LinearLayout and one ImageView to a BTStereoPairViewModel, loading
 * into iconView an image from the key the view model builds. Setting the view model or calling
 * invalidateAll sets bits in mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears those bits under the lock, and refreshes the image when either bit is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavorio.BindingAdapters;
import com.quavorio.btstereopair.BTStereoPairViewModel;

public class BTStereoPairBinding3 extends BTStereoPairBinding2 {

	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = null;
	}

	private final LinearLayout rootLayout;
	/**
	 * Starts with every bit set, so the first rebind refreshes everything. Bit 1 marks a new view
	 * model and bit 2 marks a full invalidate.
	 */
	private long mDirtyFlags = -1L;

	public BTStereoPairBinding3(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags == 0) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 2L;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public void setViewModel(BTStereoPairViewModel viewModel) {
		this.viewModel = viewModel;
		synchronized (this) {
			mDirtyFlags |= 1L;
		}
		notifyPropertyChanged(54);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0L;
		}
		String buildGroupKey = null;
		BTStereoPairViewModel viewModel = this.viewModel;

		// Mask 3 covers both bits. A null view model still reaches loadImagePath, with a null key.
		if ((dirtyFlags & 3L) != 0) {

			if (viewModel != null) {
				// read viewModel.buildGroupKey()
				buildGroupKey = viewModel.buildGroupKey();
			}
		}
		if ((dirtyFlags & 3L) != 0) {

			BindingAdapters.loadImagePath(this.iconView, buildGroupKey);
		}
	}

	private BTStereoPairBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
				, (ImageView) bindings[1]
		);
		this.iconView.setTag(null);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		// Runs after both views are stored and untagged, so the first executeBindings loads the
		// image with every bit dirty.
		invalidateAll();
	}
}
