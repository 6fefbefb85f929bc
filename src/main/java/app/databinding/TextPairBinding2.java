/*
 * Declares the abstract binding for a layout with two text views and an activity variable of type
 * OptionDialog, which a subclass sets and getActivity returns. The inflate methods create the
 * concrete binding through inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.portable.OptionDialog;

public abstract class TextPairBinding2
  extends ViewDataBinding
{
  protected OptionDialog activity;
  public final TextView firstText;
  public final TextView secondText;
  
  protected TextPairBinding2(Object bindingComponent, View root, int localFieldCount, TextView firstText, TextView secondText)
  {
    super(bindingComponent, root, localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
  }
  
  public static TextPairBinding2 inflate(LayoutInflater inflater)
  {
    // Uses whatever DataBindingUtil.getDefaultComponent() returns as the binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  public static TextPairBinding2 inflate(LayoutInflater inflater, Object component)
  {
    // With a null parent and attachToParent false, the view is created detached, and the root's
    // layout params are not resolved against any parent.
    return (TextPairBinding2)ViewDataBinding.inflateInternal(inflater, ResourceIds2.textPairLayout, null, false, component);
  }
  
  public abstract void setActivity(OptionDialog activity);

    public OptionDialog getActivity() {
        return activity;
    }
}
