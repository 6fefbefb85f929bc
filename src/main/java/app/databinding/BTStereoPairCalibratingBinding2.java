/*
 * Binds a stereo-pair calibrating layout to a fragment. Three text views forward clicks to the
 * fragment, and the backgrounds of the second and third text views follow two integer LiveData
 * values that the fragment exposes. Setters and LiveData callbacks set bits in dirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the instance lock and
 * updates only the views whose bits are set. Click listeners are attached only on a full
 * invalidation, which the constructor triggers.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.btstereopair.BTStereoPairCalibratingFragment;
import com.quavorio.btstereopair.BTStereoPairViewModel;
import com.quavorio.BindingAdapters;

public class BTStereoPairCalibratingBinding2 extends StereoPairCalibratingBinding2 implements ClickHandler.Listener {

	private static final ViewDataBinding.IncludedLayouts includes = null;
	/**
	 * Maps view ids to binding slots: the calibrating layout goes to slot 4 and the image to slot
	 * 5. Slots 0 to 3 are found by tag when mapBindings fills its six-entry array.
	 */
	private static final SparseIntArray viewsWithIds = new SparseIntArray();

	static {
		viewsWithIds.put(ResourceIds.calibratingLayout, 4);
		viewsWithIds.put(ResourceIds.calibratingImage, 5);
	}
	private final LinearLayout rootLayout;
	private final TextView firstTextView;
	private final TextView secondTextView;
	private final TextView thirdTextView;
	private final View.OnClickListener clickListenerTwo;
	private final View.OnClickListener clickListenerThree;
	private final View.OnClickListener clickListenerOne;
	/**
	 * Bits used: 1 means the left LiveData changed, 2 the right LiveData changed, 4 the fragment
	 * was replaced, and 16 a full invalidation. The -1 start value is overwritten by invalidateAll
	 * in the constructor.
	 */
	private long dirtyFlags = -1;

	public BTStereoPairCalibratingBinding2(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
	}

	private BTStereoPairCalibratingBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The 2 is the number of observable slots, matching slot 0 for the left LiveData and slot
		// 1 for the right one in onFieldChange.
		super(bindingComponent, root, 2, (ImageView) bindings[5], (LinearLayout) bindings[4]);
		this.rootLayout = (LinearLayout) bindings[0];
		// Clears the lookup tag that mapBindings matched on, leaving the view untagged.
		this.rootLayout.setTag(null);
		this.firstTextView = (TextView) bindings[1];
		this.firstTextView.setTag(null);
		this.secondTextView = (TextView) bindings[2];
		this.secondTextView.setTag(null);
		this.thirdTextView = (TextView) bindings[3];
		this.thirdTextView.setTag(null);
		setRootTag(root);
		// listeners
		this.clickListenerTwo = new app.callback.ClickHandler(this, 2);
		this.clickListenerThree = new app.callback.ClickHandler(this, 3);
		this.clickListenerOne = new app.callback.ClickHandler(this, 1);
		// Marks everything dirty, so the first executeBindings attaches the listeners and reads
		// both LiveData values.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigning rather than OR-ing replaces any pending bits with 16 alone. Since 16 is
			// inside the masks 0x15, 0x16 and 0x10, every binding step runs.
			this.dirtyFlags = 16;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.dirtyFlags != 0) {
				return true;
			}
			return false;
		}
	}

	@Override
	public final void onClick(final int sourceId, final View callbackArg_0) {
		switch (sourceId) {
			case 2: {
				// mFragment != null
				boolean mFragObjectNull = false;
				// mFragment
				BTStereoPairCalibratingFragment mFrag = this.mFragment;
				mFragObjectNull = (mFrag) != (null);
				if (mFragObjectNull) {
					mFrag.onLeftClick();
				}
				break;
			}
			case 3: {
				// mFragment != null
				boolean mFragObjectNull = false;
				// mFragment
				BTStereoPairCalibratingFragment mFrag = this.mFragment;
				mFragObjectNull = (mFrag) != (null);
				if (mFragObjectNull) {
					mFrag.onRightClick();
				}
				break;
			}
			case 1: {
				// mFragment != null
				boolean mFragObjectNull = false;
				// mFragment
				BTStereoPairCalibratingFragment mFrag = this.mFragment;
				mFragObjectNull = (mFrag) != (null);
				if (mFragObjectNull) {
					mFrag.onFeelPlayAgainClick();
				}
				break;
			}
		}
	}
	/**
	 * Only fieldId 0, a change of the LiveData value, sets bit 1 and returns true so a rebind
	 * follows; any other id is ignored.
	 */
	private boolean onChangeLeftValue(LiveData<Integer> mLeft, int fieldId) {
		switch (fieldId) {
			case 0 :
				synchronized(this) {
						this.dirtyFlags |= 1;
					return true;
				}
			default :
			return false;
		}
	}

	private boolean onChangeRightValue(LiveData<Integer> mRight, int fieldId) {
		switch (fieldId) {
			case 0 :
				synchronized(this) {
						this.dirtyFlags |= 2;
					return true;
				}
			default :
			return false;
		}
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Slot numbers match the updateLiveDataRegistration calls in executeBindings; an unknown
		// slot returns false and schedules nothing.
		switch (localFieldId) {
			case 0 :
				return onChangeLeftValue((LiveData<Integer>) object, fieldId);
			case 1 :
				return onChangeRightValue((LiveData<Integer>) object, fieldId);
		}
		return false;
	}

	@Override
	public void setFragment(BTStereoPairCalibratingFragment fragment) {
		this.mFragment = fragment;
		synchronized(this) {
			this.dirtyFlags |= 4;
		}
		// Bit 4 is inside both the 0x15 and 0x16 masks, so replacing the fragment rebinds both
		// backgrounds and re-registers both LiveData observers, but does not reattach the click
		// listeners.
		notifyPropertyChanged(19);
		super.requestRebind();
	}
	@Override
	public void setViewModel(BTStereoPairViewModel viewModel) {
		// Only stores the reference: no dirty bit is set and no rebind is requested, and
		// executeBindings never reads this field.
		this.mViewModel = viewModel;
	}

	/**
	 * Pushes the changed values to the views.
	 */
	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Taking and clearing the bits together under the lock means a change that arrives
			// while views are being updated sets fresh bits and is bound on the next pass.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		Integer leftInstanceOf1 = null;
		LiveData<Integer> left = null;
		LiveData<Integer> right = null;
		Integer rightInstanceOf1 = null;
		BTStereoPairCalibratingFragment fragment = this.mFragment;
		if ((dirtyFlags & 0x17L) != 0) {
			// Example: a left LiveData update sets only bit 1, so 0x15 matches and 0x16 does not.
			// The left value is read and the second text view rebound, while the right side is
			// left alone.
			if ((dirtyFlags & 0x15L) != 0) {

					// read fragment.getLeftTextRes()
				left = fragment != null ? fragment.getLeftTextRes() : left;
				this.updateLiveDataRegistration(0, left);

					// read fragment.getLeftTextRes().getValue()
				leftInstanceOf1 = left != null ? left.getValue() : leftInstanceOf1;
			}
			if ((dirtyFlags & 0x16L) != 0) {

					// read fragment.getRightTextRes()
				right = fragment != null ? fragment.getRightTextRes() : right;
				this.updateLiveDataRegistration(1, right);

					// read fragment.getRightTextRes().getValue()
				rightInstanceOf1 = right != null ? right.getValue() : rightInstanceOf1;
			}
		}
		if ((dirtyFlags & 0x10L) != 0) {
			// The listeners are fixed objects built once, so they are attached only when bit 16 is
			// set.
			this.firstTextView.setOnClickListener(this.clickListenerOne);
			this.secondTextView.setOnClickListener(this.clickListenerTwo);
			this.thirdTextView.setOnClickListener(this.clickListenerThree);
		}
		if ((dirtyFlags & 0x15L) != 0) {
			BindingAdapters.setBackgroundRes(this.secondTextView, leftInstanceOf1);
		}
		if ((dirtyFlags & 0x16L) != 0) {
			BindingAdapters.setBackgroundRes(this.thirdTextView, rightInstanceOf1);
		}
	}
}
