/*
 * Declares the eleven views and two bound objects of a moment layout, with the setters left
 * abstract for a concrete subclass that supplies the views through the protected constructor. The
 * inflate methods create that subclass from the layout resource without a parent. The getters
 * return the protected fields, which are null until assigned.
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

import app.ids.ResourceIds2;
import com.quavorio.moment.CustomSoundscapeDialog;
import com.quavorio.moment.SoundscapeElementListener;

public abstract class MomentFragmentBinding extends ViewDataBinding {
  protected CustomSoundscapeDialog mMomentModel;

  protected SoundscapeElementListener mMomentDetail;

  public final ImageView iconImage;

  public final ConstraintLayout headerLayout;

  public final ConstraintLayout contentLayout;

  public final ConstraintLayout buttonLayout;

  public final ConstraintLayout rowLayout;

  public final ConstraintLayout sectionLayout;

  public final ConstraintLayout footerLayout;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView detailText;

  public final TextView statusText;

  protected MomentFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, ConstraintLayout headerLayout, ConstraintLayout contentLayout,
      ConstraintLayout buttonLayout, ConstraintLayout rowLayout, ConstraintLayout sectionLayout,
      ConstraintLayout footerLayout, TextView titleText, TextView subtitleText, TextView detailText,
      TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.buttonLayout = buttonLayout;
    this.rowLayout = rowLayout;
    this.sectionLayout = sectionLayout;
    this.footerLayout = footerLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.statusText = statusText;
  }

  /**
   * Each setter is abstract, so whether it triggers a rebind depends on the subclass.
   */
  public abstract void setMomentModel(CustomSoundscapeDialog momentModel);

  public abstract void setMomentDetail(SoundscapeElementListener momentDetail);

  public static MomentFragmentBinding inflate(LayoutInflater inflater) {
    // Falls back to the default binding component set for the process.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MomentFragmentBinding inflate(LayoutInflater inflater,
      Object component) {
    // inflateInternal resolves the concrete binding for this layout id. With a null parent the
    // root is not attached, so the caller must add getRoot() to a container.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds2.momentFragmentLayout, (ViewGroup)null, false, component);
  }

    /**
     * Returns the field as it is; no view lookup happens here.
     */
    public CustomSoundscapeDialog getMomentModel() {
        return mMomentModel;
    }

    public SoundscapeElementListener getMomentDetail() {
        return mMomentDetail;
    }
}
