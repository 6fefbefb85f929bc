/*
 * Declares the views and bound objects of a diagnosis report layout and leaves the three setters
 * to a concrete subclass, which passes the six views and its local field count to the protected
 * constructor. The static inflate methods build that subclass from the layout resource. The
 * getters hand back the protected fields as they stand, which are null until assigned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds2;
import com.quavorio.customer.service.DiagnosisReportActivity;
import com.quavorio.customer.service.DiagnosisReportAdapter;
import com.quavorio.customer.service.DiagnosisReportViewModel;

public abstract class DiagnosisReportBinding3 extends ViewDataBinding {
  protected DiagnosisReportViewModel mViewModel;

  protected DiagnosisReportActivity mActivity;

  protected DiagnosisReportAdapter mReportCallback;

  public final ImageView headerImage;

  public final ConstraintLayout headerLayout;

  public final ConstraintLayout bodyLayout;

  public final RecyclerView reportList;

  public final TextView titleText;

  public final View divider;

  protected DiagnosisReportBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView headerImage, ConstraintLayout headerLayout, ConstraintLayout bodyLayout,
      RecyclerView reportList, TextView titleText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerImage = headerImage;
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
    this.reportList = reportList;
    this.titleText = titleText;
    this.divider = divider;
  }

  /**
   * Abstract: how a new view model is stored and pushed into the views is decided by the subclass.
   */
  public abstract void setViewModel(DiagnosisReportViewModel viewModel);

  public abstract void setActivity(DiagnosisReportActivity activity);

  public abstract void setReportCallback(DiagnosisReportAdapter reportCallback);

  public static DiagnosisReportBinding3 inflate(LayoutInflater inflater) {
    // Uses the process-wide default binding component; the deprecated overload does the actual
    // inflation.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DiagnosisReportBinding3 inflate(LayoutInflater inflater,
      Object component) {
    // No parent and no attachment, so the caller must add the root view itself. inflateInternal
    // looks up the concrete binding class for the layout id, so the result is a subclass instance.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds2.diagnosisReportLayout, (ViewGroup)null, false, component);
  }

    public DiagnosisReportViewModel getViewModel() {
        return mViewModel;
    }

    public DiagnosisReportActivity getActivity() {
        return mActivity;
    }

    public DiagnosisReportAdapter getReportCallback() {
        return mReportCallback;
    }
}
