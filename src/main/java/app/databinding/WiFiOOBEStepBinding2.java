/*
 * Binds a WiFi setup step whose two-part action button calls onFinish on a negative click and
 * onNext on a positive click of a WiFiOOBEFlowBase. The flow handler is read when a click arrives,
 * not during binding. For that reason executeBindings only attaches the two listeners, on a full
 * invalidate. The dialog and view model setters only store their values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickListener;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.quavorio.widget.ComponentButtonDoubleMini;

public class WiFiOOBEStepBinding2 extends WiFiOOBEBinding4 implements ClickListener.ClickHandler {

	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		// Title and icon have no binding expressions and are found by id in slots 2 and 3. Slot 1,
		// the action button, is found by its tag.
		sViewsWithIds.put(ResourceIds.stepTitle, 2);
		sViewsWithIds.put(ResourceIds.stepIcon, 3);
	}

	/**
	 * Bit 1 is flowHandler and bit 8 is a full invalidate. The constructor's invalidateAll
	 * replaces the starting -1 with 8.
	 */
	private long mDirtyFlags = -1L;
	private final ConstraintLayout rootLayout;
	private final View.OnClickListener mCallback2;
	private final View.OnClickListener mCallback1;

	public WiFiOOBEStepBinding2(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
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
			mDirtyFlags = 8L;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	/**
	 * No expression reads dialog, so this setter marks nothing dirty and skips
	 * notifyPropertyChanged and requestRebind.
	 */
	@Override
	public void setDialog(WiFiOOBEDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void setFlowHandler(WiFiOOBEFlowBase flowHandler) {
		this.flowHandler = flowHandler;
		synchronized (this) {
			// No mask tests bit 1, so the rebind this requests changes no view. A new handler
			// takes effect at the next click.
			mDirtyFlags |= 1L;
		}
		notifyPropertyChanged(18);
		super.requestRebind();
	}

	@Override
	public final void onClick(int sourceId, View callbackArg_0) {
		WiFiOOBEFlowBase flowHandler;
		// Id 1 is the negative listener (onFinish) and id 2 the positive one (onNext). With no
		// flow handler set, the click is dropped.
		switch (sourceId) {
			case 1: {
				flowHandler = this.flowHandler;
				boolean flowHandlerJavaLangObjectNull = false;


				flowHandlerJavaLangObjectNull = (flowHandler) != (null);
				if (flowHandlerJavaLangObjectNull) {


					flowHandler.onFinish();
				}
				break;
			}
			case 2: {
				flowHandler = this.flowHandler;
				boolean flowHandlerJavaLangObjectNull = false;


				flowHandlerJavaLangObjectNull = (flowHandler) != (null);
				if (flowHandlerJavaLangObjectNull) {


					flowHandler.onNext();
				}
				break;
			}
		}
	}

	@Override
	public void setViewModel(WiFiOOBEViewModel viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0L;
		}

		if ((dirtyFlags & 8L) != 0) {

			BindingAdapters.setNegativeClickListener(this.actionButton, this.mCallback1);
			BindingAdapters.setPositiveClickListener(this.actionButton, this.mCallback2);
		}
	}

	private WiFiOOBEStepBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
				, (ComponentButtonDoubleMini) bindings[1]
				, (ImageView) bindings[3]
				, (TextView) bindings[2]
		);
		this.actionButton.setTag(null);
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		// listeners
		mCallback2 = new ClickListener(this, 2);
		mCallback1 = new ClickListener(this, 1);
		// Runs after both callbacks exist, so the bit-8 pass hands listeners that are not null to
		// the button.
		invalidateAll();
	}
}
