/*
 * Binds a diagnosis report row to a DiagnosisReportProductUIBean and a DiagnosisReportViewModel.
 * The bean drives the texts, the image, the status colour and the visibility of the progress and
 * action views. The view model is read only when one of three click listeners fires. Setters mark
 * bits in mDirtyFlags and request a rebind; executeBindings later takes and clears those bits,
 * derives a few booleans through extra local bits, and writes the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.callback.ClickListener;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.customer.service.DiagnosisReportProductUIBean;
import com.quavorio.customer.service.DiagnosisReportViewModel;

public class DiagnosisReportBinding2 extends DiagnosisReportBinding implements ClickListener.ClickHandler {

	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		// Slot 9 has no binding expression, so mapBindings finds it by this id and not by a tag.
		// It is the one passed view that the constructor does not clear with setTag(null).
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ResourceIds.secondIcon, 9);
	}

	/**
	 * Bit 1 is reportData, bit 4 is diagnosisViewModel and bit 8 is a full invalidate. The
	 * constructor's invalidateAll replaces the starting -1 with 8.
	 */
	private long mDirtyFlags = -1L;
	private final ConstraintLayout rootLayout21;
	private final View.OnClickListener mCallback3;
	private final View.OnClickListener mCallback2;
	private final View.OnClickListener mCallback1;

	public DiagnosisReportBinding2(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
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

	@Override
	public void setReportData(DiagnosisReportProductUIBean reportData) {
		this.reportData = reportData;
		synchronized (this) {
			mDirtyFlags |= 1L;
		}
		notifyPropertyChanged(5);
		super.requestRebind();
	}

	@Override
	public void setDiagnosisViewModel(DiagnosisReportViewModel diagnosisViewModel) {
		this.diagnosisViewModel = diagnosisViewModel;
		synchronized (this) {
			// No mask in executeBindings tests bit 4, so a new view model changes no view. onClick
			// reads the field when a click arrives.
			mDirtyFlags |= 4L;
		}
		notifyPropertyChanged(54);
		super.requestRebind();
	}

	@Override
	public final void onClick(int sourceId, View callbackArg_0) {
		DiagnosisReportProductUIBean bean;
		DiagnosisReportViewModel vm;
		// Source ids match the constructor's ClickListeners: 1 is rootLayout21, 2 is footerView
		// and 3 is headerView. A null view model drops the click, while a null reportData is
		// passed on as is.
		switch (sourceId) {
			case 1: {
				bean = this.reportData;
				vm = this.diagnosisViewModel;
				if (vm != null) {
					vm.onClickItem(bean);
				}
				break;
			}
			case 2: {
				bean = this.reportData;
				vm = this.diagnosisViewModel;
				if (vm != null) {
					vm.onGenerateReportId(bean);
				}
				break;
			}
			case 3: {
				bean = this.reportData;
				vm = this.diagnosisViewModel;
				if (vm != null) {
					vm.copyDiagnosisReport(bean);
				}
				break;
			}
		}
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0L;
		}
		String imgUrl = null;
		boolean hasReportId = false;
		boolean windfienAble = false;
		String reportId = null;
		int progressVisibility = 0;
		String productName = null;
		boolean boolean2 = false;
		boolean boolean0 = false;
		boolean iconVisibleWhenConnected = false;
		int inProcessVisibleWhenTrue = 0;
		DiagnosisReportProductUIBean myProduct = this.reportData;

		// Mask 9 means reportData changed or a full invalidate. With a null bean every reading
		// keeps its default, so the texts and image get null and the derived views are hidden.
		if ((dirtyFlags & 9L) != 0) {

			if (myProduct != null) {
				// read myProduct.hasReportId()
				hasReportId = myProduct.getHasReportID();
				// read myProduct.getImgUrl()
				imgUrl = myProduct.getImageUrl();
				// read myProduct.isNetworkReady()
				iconVisibleWhenConnected = myProduct.isOnline();
				// read myProduct.getReportId()
				reportId = myProduct.getReportID();
				// read myProduct.getDeviceName()
				productName = myProduct.getDeviceName();
				// read myProduct.isWifiOnline()
				windfienAble = myProduct.isWiFiOnline();
			}
			// Bits 64 and 128 record connected as false or true, and bits 16 and 32 record WiFi
			// online as false or true. They live only in the local copy.
			if ((dirtyFlags & 9L) != 0) {
				if (iconVisibleWhenConnected) {
					dirtyFlags |= 128L;
				} else {
					dirtyFlags |= 64L;
				}
			}
			if ((dirtyFlags & 9L) != 0) {
				if (windfienAble) {
					dirtyFlags |= 32L;
				} else {
					dirtyFlags |= 16L;
				}
			}
			progressVisibility = (iconVisibleWhenConnected) ? View.VISIBLE : View.GONE;
		}
		// Report support is read only when bit 32, WiFi online, is set.
		if ((dirtyFlags & 32L) != 0) {
			if (myProduct != null) {
				// read myProduct.isDiagnosisReportSupported()
				boolean2 = myProduct.isDiagnosisReportSupported();
			}
		}
		// After this step boolean2 is true only when WiFi is online and the report is supported;
		// bits 256 and 512 record the result.
		if ((dirtyFlags & 9L) != 0) {
			if (!windfienAble) boolean2 = false;
			if ((dirtyFlags & 9L) != 0) {
				if (boolean2) {
					dirtyFlags |= 512L;
				} else {
					dirtyFlags |= 256L;
				}
			}
		}
		// boolean0 is boolean2 and not connected. Example: WiFi online, report supported and not
		// connected makes footerView and thirdIcon VISIBLE and fourthIcon GONE. Once connected,
		// those two go GONE and fourthIcon shows with its spinner on.
		if ((dirtyFlags & 512L) != 0) {
			boolean0 = !iconVisibleWhenConnected;
		}
		if ((dirtyFlags & 9L) != 0) {
			if (!boolean2) boolean0 = false;
			if ((dirtyFlags & 9L) != 0) {
				if (boolean0) {
					dirtyFlags |= 2048L;
				} else {
					dirtyFlags |= 1024L;
				}
			}
			inProcessVisibleWhenTrue = (boolean0) ? View.VISIBLE : View.GONE;
		}
		// The listeners never change after construction, so they are attached only on a full
		// invalidate.
		if ((dirtyFlags & 8L) != 0) {
			this.headerView.setOnClickListener(this.mCallback3);
			this.footerView.setOnClickListener(this.mCallback2);
			this.rootLayout21.setOnClickListener(this.mCallback1);
		}
		if ((dirtyFlags & 9L) != 0) {
			this.footerView.setVisibility(inProcessVisibleWhenTrue);
			BindingAdapters.loadImagePath(this.firstIcon, imgUrl);
			this.thirdIcon.setVisibility(inProcessVisibleWhenTrue);
			BindingAdapters.setBeanIcon(this.thirdIcon, myProduct);
			this.fourthIcon.setVisibility(progressVisibility);
			BindingAdapters.setSpinnerAnimation(this.fourthIcon, iconVisibleWhenConnected);
			// Here rootLayout is the inner ConstraintLayout from slot 6, shown only when the bean
			// has a report id. The outer root is rootLayout21.
			BindingAdapters.setVisibleIfTrue(this.rootLayout, hasReportId);
			TextViewBindingAdapter.setText(this.titleText, productName);
			BindingAdapters.setStatusTextColor(this.titleText, myProduct);
			TextViewBindingAdapter.setText(this.subtitleText, reportId);
		}
	}

	private DiagnosisReportBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
				, (View) bindings[8]
				, (View) bindings[3]
				, (ImageView) bindings[1]
				, (ImageView) bindings[9]
				, (ImageView) bindings[4]
				, (ImageView) bindings[5]
				, (ConstraintLayout) bindings[6]
				, (TextView) bindings[2]
				, (TextView) bindings[7]
		);
		this.headerView.setTag(null);
		this.footerView.setTag(null);
		this.firstIcon.setTag(null);
		this.thirdIcon.setTag(null);
		this.fourthIcon.setTag(null);
		this.rootLayout.setTag(null);
		this.rootLayout21 = (ConstraintLayout) bindings[0];
		this.rootLayout21.setTag(null);
		this.titleText.setTag(null);
		this.subtitleText.setTag(null);
		setRootTag(root);
		// listeners
		mCallback2 = new ClickListener(this, 2);
		mCallback3 = new ClickListener(this, 3);
		mCallback1 = new ClickListener(this, 1);
		// Runs after the three callbacks are built, so the bit-8 pass attaches listeners that are
		// not null.
		invalidateAll();
	}
}
