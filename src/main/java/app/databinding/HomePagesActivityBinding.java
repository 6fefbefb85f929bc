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

/**
 * Abstract, and a subclass implements both setActivity and setViewModel. The four view fields are
 * final and set once in the constructor.
 */
public abstract class HomePagesActivityBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final ViewPager2 pager;

  public final ImageView leftIcon;

  public final ImageView rightIcon;

  protected HomePagesActivity activity;

  protected HomePagesViewModel viewModel;

  protected HomePagesActivityBinding(Object g, View root, int localFieldCount,
      ConstraintLayout rootLayout, ViewPager2 pager, ImageView leftIcon, ImageView rightIcon) {
    super(g, root, localFieldCount);
    this.rootLayout = rootLayout;
    this.pager = pager;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
  }

  public abstract void setActivity(HomePagesActivity activity);

  public abstract void setViewModel(HomePagesViewModel viewModel);

  public static HomePagesActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.g());
  }

  @Deprecated
  public static HomePagesActivityBinding inflate(LayoutInflater inflater, Object g) {
    // Inflates with no parent and without attaching, so the caller must place the returned root in
    // the view hierarchy.
    return (HomePagesActivityBinding) ViewDataBinding.inflateInternal(inflater,
        ResourceIds2.homePagesActivity, null, false, g);
  }
}
