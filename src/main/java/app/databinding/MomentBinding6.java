/*
 * Declares the view handles of a moment layout (an avatar, three ConstraintLayouts, an icon and
 * two texts) and three variables: the activity, the view model and an EnumMoment. A subclass
 * implements the three setters, and the getters return the protected fields, which are null until
 * assigned. inflate() builds the layout through ViewDataBinding.inflateInternal and casts the
 * result to this type.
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

import com.quavorio.moment.EnumMoment;
import com.quavorio.moment.MomentActivity;
import com.quavorio.moment.MomentViewModel;
import com.quavorio.widget.RoundImageView;

public abstract class MomentBinding6 extends ViewDataBinding {

  protected MomentActivity activity;

  public final RoundImageView avatar;

  protected MomentViewModel viewModel;

  public final ConstraintLayout layoutContent;

  protected EnumMoment moment;

  public final ConstraintLayout layoutHeader;

  public final ConstraintLayout layoutFooter;

  public final ImageView imageIcon;

  public final TextView textName;

  public final TextView textTime;

  /**
   * Views are assigned once here and are final; the constructor sets none of the variables.
   */
  protected MomentBinding6(Object _bindingComponent, View _root, int _localFieldCount,
      RoundImageView avatar, ConstraintLayout layoutContent, ConstraintLayout layoutHeader,
      ConstraintLayout layoutFooter, ImageView imageIcon, TextView textName, TextView textTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.layoutContent = layoutContent;
    this.layoutHeader = layoutHeader;
    this.layoutFooter = layoutFooter;
    this.imageIcon = imageIcon;
    this.textName = textName;
    this.textTime = textTime;
  }

  public abstract void setActivity(MomentActivity activity);

  public abstract void setViewModel(MomentViewModel viewModel);

  /**
   * The moment value is only held; nothing in this class reads it.
   */
  public abstract void setMoment(EnumMoment moment);

  /**
   * Convenience overload that supplies the default component from DataBindingUtil.getDefaultComponent(). Use the deprecated
   * overload only when a specific component is required.
   */
  public static MomentBinding6 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  // Inflates the layout with the given binding component.
  @Deprecated
  public static MomentBinding6 inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // Follows LayoutInflater rules. With attachToRoot true the view is added to root; with false,
    // root only supplies layout parameters; a null root supplies none.
    return ((MomentBinding6)inflateInternal(inflater, ResourceIds2.momentLayout, root, attachToRoot, component));
  }

    /**
     * Returns the stored activity; nothing here checks it for null.
     */
    public MomentActivity getActivity() {
        return activity;
    }

    public MomentViewModel getViewModel() {
        return viewModel;
    }

    public EnumMoment getMoment() {
        return moment;
    }
}
