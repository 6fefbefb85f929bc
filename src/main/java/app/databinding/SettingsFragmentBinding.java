/*
 * Binds an auto-standby selection list to a PortableV5AutoStandbyDialog. Five rows each select one
 * index in the dialog and the icon view dismisses it. The dialog's selectedIndex LiveData decides
 * which checkbox is checked, how each option's text is styled and whether the error text shows.
 * Setters and LiveData callbacks set bits in dirtyFlags and request a rebind. executeBindings
 * takes and clears those bits under the instance lock and updates only the views they cover.
 * Listeners and the four formatted texts are set only on a full invalidation, which the
 * constructor triggers.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import app.ids.ResourceIds3;
import com.quavorio.BindingAdapters;
import com.quavorio.product.setting.PortableV5AutoStandbyDialog;

public class SettingsFragmentBinding extends SettingItemsBinding implements ClickHandler.Listener {

	private static final ViewDataBinding.IncludedLayouts includes = null;
	/**
	 * Views with ids get fixed slots 18 and 19 in the twenty-entry array that mapBindings fills;
	 * the other slots are found by tag.
	 */
	private static final SparseIntArray viewsWithIds;
	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(ResourceIds.iconView, 18);
		viewsWithIds.put(ResourceIds.titleText, 19);
	}
	private final LinearLayout rootLayout;

	private final ConstraintLayout layoutOne;

	private final ConstraintLayout layoutTwo;

	private final ConstraintLayout layoutThree;

	private final ConstraintLayout layoutFour;

	private final ConstraintLayout layoutFive;

	private final View.OnClickListener clickListenerTwo;
	private final View.OnClickListener clickListenerOne;
	private final View.OnClickListener clickListenerSix;
	private final View.OnClickListener clickListenerThree;
	private final View.OnClickListener clickListenerFour;
	private final View.OnClickListener clickListenerFive;
	/**
	 * Bits used: 1 means the selectedIndex value changed, 2 the view model was replaced, and 4 a
	 * full invalidation. The -1 start value is replaced by invalidateAll in the constructor.
	 */
	private long dirtyFlags = -1;

	public SettingsFragmentBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 20, includes, viewsWithIds));
	}

	private SettingsFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The 1 is the single observable slot, used for the selectedIndex LiveData. The view
		// arguments fill fields declared in the base class, which the following lines read.
		super(bindingComponent, root, 1, (ImageView) bindings[1], (CheckBox) bindings[13], (CheckBox) bindings[16], (CheckBox) bindings[10], (CheckBox) bindings[7], (CheckBox) bindings[3], (ConstraintLayout) bindings[18], (TextView) bindings[14], (TextView) bindings[17], (TextView) bindings[11], (TextView) bindings[8], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[19]);
		this.iconView.setTag(null);
		this.optionCheckBox1.setTag(null);
		this.optionCheckBox2.setTag(null);
		this.optionCheckBox3.setTag(null);
		this.optionCheckBox4.setTag(null);
		this.optionCheckBox5.setTag(null);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.layoutOne = (ConstraintLayout) bindings[12];
		this.layoutOne.setTag(null);
		this.layoutTwo = (ConstraintLayout) bindings[15];
		this.layoutTwo.setTag(null);
		this.layoutThree = (ConstraintLayout) bindings[2];
		this.layoutThree.setTag(null);
		this.layoutFour = (ConstraintLayout) bindings[6];
		this.layoutFour.setTag(null);
		this.layoutFive = (ConstraintLayout) bindings[9];
		this.layoutFive.setTag(null);
		this.titleText.setTag(null);
		this.subtitleText.setTag(null);
		this.valueText.setTag(null);
		this.unitText.setTag(null);
		this.hintText.setTag(null);
		this.errorText.setTag(null);
		setRootTag(root);
		// listeners
		this.clickListenerTwo = new app.callback.ClickHandler(this, 2);
		this.clickListenerOne = new app.callback.ClickHandler(this, 1);
		this.clickListenerSix = new app.callback.ClickHandler(this, 6);
		this.clickListenerThree = new app.callback.ClickHandler(this, 3);
		this.clickListenerFour = new app.callback.ClickHandler(this, 4);
		this.clickListenerFive = new app.callback.ClickHandler(this, 5);
		// Sets bit 4 so the first executeBindings attaches the listeners, writes the formatted
		// texts and reads the selected index.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Overwrites pending bits with 4 alone; since 4 is inside mask 7, the index-driven
			// updates run as well.
			this.dirtyFlags = 4;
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
		switch(sourceId) {
			case 2 : {
				// setViewModel != null
				boolean setViewModelJavaLangObjectNull = false;
				// setViewModel
				PortableV5AutoStandbyDialog setViewModel = this.settingViewModel;
				setViewModelJavaLangObjectNull = (setViewModel) != (null);
				if (setViewModelJavaLangObjectNull) {
					setViewModel.selectIndex(0);
				}
				break;
			}
			case 1 : {
				// setViewModel != null
				boolean setViewModelJavaLangObjectNull = false;
				// setViewModel
				PortableV5AutoStandbyDialog setViewModel = this.settingViewModel;
				setViewModelJavaLangObjectNull = (setViewModel) != (null);
				if (setViewModelJavaLangObjectNull) {
					setViewModel.dismissDialog();
				}
				break;
			}
			case 6 : {
				// setViewModel != null
				boolean setViewModelJavaLangObjectNull = false;
				// setViewModel
				PortableV5AutoStandbyDialog setViewModel = this.settingViewModel;
				setViewModelJavaLangObjectNull = (setViewModel) != (null);
				if (setViewModelJavaLangObjectNull) {
					setViewModel.selectIndex(4);
				}
				break;
			}
			case 3 : {
				// setViewModel != null
				boolean setViewModelJavaLangObjectNull = false;
				// setViewModel
				PortableV5AutoStandbyDialog setViewModel = this.settingViewModel;
				setViewModelJavaLangObjectNull = (setViewModel) != (null);
				if (setViewModelJavaLangObjectNull) {
					setViewModel.selectIndex(1);
				}
				break;
			}
			case 4 : {
				// setViewModel != null
				boolean setViewModelJavaLangObjectNull = false;
				// setViewModel
				PortableV5AutoStandbyDialog setViewModel = this.settingViewModel;
				setViewModelJavaLangObjectNull = (setViewModel) != (null);
				if (setViewModelJavaLangObjectNull) {
					setViewModel.selectIndex(2);
				}
				break;
			}
			case 5 : {
				// setViewModel != null
				boolean setViewModelJavaLangObjectNull = false;
				// setViewModel
				PortableV5AutoStandbyDialog setViewModel = this.settingViewModel;
				setViewModelJavaLangObjectNull = (setViewModel) != (null);
				if (setViewModelJavaLangObjectNull) {
					setViewModel.selectIndex(3);
				}
				break;
			}
		}
	}
	/**
	 * Only fieldId 0, a change of the LiveData value, sets bit 1 and returns true so a rebind
	 * follows; any other id is ignored.
	 */
	private boolean onChangeViewModelStatus(LiveData<Integer> vmStatus, int fieldId) {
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

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Slot 0 is the one registered by updateLiveDataRegistration in executeBindings; any other
		// slot returns false and schedules nothing.
		switch (localFieldId) {
			case 0 :
				return onChangeViewModelStatus((LiveData<Integer>) object, fieldId);
		}
		return false;
	}

	@Override
	public void setViewModel(PortableV5AutoStandbyDialog viewModel) {
		this.settingViewModel = viewModel;
		synchronized(this) {
			this.dirtyFlags |= 2;
		}
		// Bit 2 is inside mask 7, so a new view model re-registers the observer and refreshes the
		// checkboxes, text styles and error visibility. Listeners and formatted texts, which need
		// bit 4, are not touched.
		notifyPropertyChanged(12);
		super.requestRebind();
	}

	/**
	 * Pushes the changed values to the views.
	 */
	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Taking and clearing the bits together under the lock means a change arriving
			// mid-pass sets fresh bits and is bound on the next pass.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		boolean viewModelStatusIsZero = true;
		LiveData<Integer> viewModelStatus = null;
		// Starts at 0, which equals View.VISIBLE, so the error text stays visible unless a
		// non-zero index is found.
		int viewModelStatusAdapterExistViewVISIBLE2 = 0;
		Integer viewModelStatusInstanceof0 = null;
		PortableV5AutoStandbyDialog viewModel = this.settingViewModel;
		boolean dirtyFlagsAndl = (dirtyFlags & 7L) != 0;
		boolean dirtyFlagsAndL3 = (dirtyFlags & 4L) != 0;
		if (dirtyFlagsAndl) {
			// read viewModel.selectedIndex
			viewModelStatus = viewModel != null ? viewModel.getSelectedIndex() : viewModelStatus;
			this.updateLiveDataRegistration(0, viewModelStatus);

			// read viewModel.selectedIndex.getValue()
			viewModelStatusInstanceof0 = viewModelStatus != null ? viewModelStatus.getValue() : viewModelStatusInstanceof0;
			if (safeUnbox(viewModelStatusInstanceof0) != 0) {
				viewModelStatusIsZero = false;
			}
			dirtyFlags |= (viewModelStatusIsZero) ? (16L) : (8L);
			// the error text is only shown while index 0 (or nothing) is selected
			if (!viewModelStatusIsZero) {
				viewModelStatusAdapterExistViewVISIBLE2 = View.GONE;
			}
		}
		if (dirtyFlagsAndL3) {
			this.iconView.setOnClickListener(this.clickListenerOne);
			this.layoutOne.setOnClickListener(this.clickListenerFive);
			this.layoutTwo.setOnClickListener(this.clickListenerSix);
			this.layoutThree.setOnClickListener(this.clickListenerTwo);
			this.layoutFour.setOnClickListener(this.clickListenerThree);
			this.layoutFive.setOnClickListener(this.clickListenerFour);
			// Each text is a format string filled with a fixed number: 1, 20, 2 and 4. Because
			// they sit inside the bit-4 block, they are written only on a full invalidation.
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, String.format(this.titleText.getResources().getString(ResourceIds3.screensaver_31m), 1));
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, String.format(this.subtitleText.getResources().getString(ResourceIds3.screensaver_20m), 20));
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, String.format(this.valueText.getResources().getString(ResourceIds3.screensaver_30m), 2));
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.unitText, String.format(this.unitText.getResources().getString(ResourceIds3.screensaver_30m), 4));
		}
		if ((dirtyFlags & 7) != 0) {
			// Each checkbox is paired with the option index it stands for and compared with the
			// current index. Example: with selectedIndex 3, optionCheckBox1 is the checkbox passed
			// 3.
			BindingAdapters.setCheckedIfSelected(this.optionCheckBox1, 3, viewModelStatusInstanceof0);
			BindingAdapters.setCheckedIfSelected(this.optionCheckBox2, 4, viewModelStatusInstanceof0);
			BindingAdapters.setCheckedIfSelected(this.optionCheckBox3, 2, viewModelStatusInstanceof0);
			BindingAdapters.setCheckedIfSelected(this.optionCheckBox4, 1, viewModelStatusInstanceof0);
			BindingAdapters.setCheckedIfSelected(this.optionCheckBox5, 0, viewModelStatusInstanceof0);
			// Text styles reuse the same index pairing as the checkboxes, row by row, so titleText
			// shares index 3 with optionCheckBox1 and hintText shares index 0 with
			// optionCheckBox5.
			BindingAdapters.updateSelectionTextStyle(this.titleText, 3, viewModelStatusInstanceof0);
			BindingAdapters.updateSelectionTextStyle(this.subtitleText, 4, viewModelStatusInstanceof0);
			BindingAdapters.updateSelectionTextStyle(this.valueText, 2, viewModelStatusInstanceof0);
			BindingAdapters.updateSelectionTextStyle(this.unitText, 1, viewModelStatusInstanceof0);
			BindingAdapters.updateSelectionTextStyle(this.hintText, 0, viewModelStatusInstanceof0);
			// Example: index 2 gives GONE. A cleared view model gives null, which is unboxed to 0,
			// so the error text is VISIBLE.
			this.errorText.setVisibility(viewModelStatusAdapterExistViewVISIBLE2);
		}
	}
}
