/*
 * Declares the data-binding base for a paged home screen. The root layout, a ViewPager2 and two
 * tab icons are held as final fields. The activity and view model bound to the layout are stored
 * for subclasses that implement the two setters. The inflate methods create the concrete binding
 * through the data-binding runtime, with no parent attached.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.ids.ResourceIds2;

import com.quavorio.home.HomePagesActivity;
import com.quavorio.home.HomePagesViewModel;

public abstract class HomePagesActivityBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final ViewPager2 pager;

  public final ImageView tabHome;

  public final ImageView tabSettings;

  /**
   * Both fields are set only by the subclass setters and read back through the getters, which
   * return null before binding.
   */
  protected HomePagesActivity activity;

  protected HomePagesViewModel viewModel;

  protected HomePagesActivityBinding(Object g, View root, int localFieldCount,
      ConstraintLayout rootLayout, ViewPager2 pager, ImageView tabHome, ImageView tabSettings) {
    super(g, root, localFieldCount);
    this.rootLayout = rootLayout;
    this.pager = pager;
    this.tabHome = tabHome;
    this.tabSettings = tabSettings;
  }

  public abstract void setActivity(HomePagesActivity activity);

  public HomePagesActivity getActivity() {
    return activity;
  }

  public abstract void setViewModel(HomePagesViewModel viewModel);

  public HomePagesViewModel getViewModel() {
    return viewModel;
  }

  public static HomePagesActivityBinding inflate(LayoutInflater inflater) {
    // Uses the app-wide default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomePagesActivityBinding inflate(LayoutInflater inflater, Object g) {
    // The null parent and the false flag leave it to the caller to attach the root.
    return (HomePagesActivityBinding) ViewDataBinding.inflateInternal(inflater,
        ResourceIds2.homePagesActivity, null, false, g);
  }
}
