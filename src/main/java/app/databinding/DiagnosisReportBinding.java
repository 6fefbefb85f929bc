/*
 * Abstract data-binding base for a diagnosis report layout. It holds nine view references passed
 * up by a concrete subclass and two bound variables, the product report data and the view model.
 * Subclasses implement the two setters, and the getters return whatever a subclass has stored in
 * reportData and diagnosisViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.customer.service.DiagnosisReportProductUIBean;
import com.quavorio.customer.service.DiagnosisReportViewModel;

public abstract class DiagnosisReportBinding extends ViewDataBinding {
    protected DiagnosisReportProductUIBean reportData;
    protected DiagnosisReportViewModel diagnosisViewModel;
    public final View headerView;
    public final View footerView;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final ImageView fourthIcon;
    public final ConstraintLayout rootLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    protected DiagnosisReportBinding(Object bindingComponent, View root_, int localFieldCount, View headerView,
            View footerView, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon,
            ConstraintLayout rootLayout, TextView titleText, TextView subtitleText) {
        // localFieldCount is the number of observable slots the concrete subclass reserves; this
        // base only forwards it to ViewDataBinding.
        super(bindingComponent, root_, localFieldCount);
        
        this.headerView = headerView;
        this.footerView = footerView;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
public abstract void setReportData(DiagnosisReportProductUIBean reportData);

public abstract void setDiagnosisViewModel(DiagnosisReportViewModel viewModel);

    public DiagnosisReportProductUIBean getReportData() {
        return reportData;
    }

    public DiagnosisReportViewModel getDiagnosisViewModel() {
        return diagnosisViewModel;
    }
}
