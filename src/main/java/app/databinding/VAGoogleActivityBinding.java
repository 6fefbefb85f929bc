/*
 * Declares the data-binding base for a screen made of three icons, five panels, a footer, an
 * animation view, a scroll view and four text views. The constructor stores all of them as final
 * fields. The bound activity is kept for subclasses that implement setActivity and is read back
 * through getActivity. The two inflate methods create the concrete binding through the
 * data-binding runtime, using the default binding component unless one is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.va.VAGoogleActivity;

public abstract class VAGoogleActivityBinding extends ViewDataBinding {
  public final ImageView iconOne;

  public final ImageView iconTwo;

  public final ImageView iconThree;

  public final RelativeLayout panelOne;

  public final LinearLayout panelTwo;

  public final LinearLayout panelThree;

  public final RelativeLayout panelFour;

  public final RelativeLayout panelFive;

  public final ConstraintLayout footerLayout;

  /**
   * Nothing in this class loads or starts the view's animation.
   */
  public final LottieAnimationView animationView;

  public final NestedScrollView scrollView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView bodyText;

  public final TextView footerText;

  /**
   * Stays null until the subclass's setActivity runs.
   */
  protected VAGoogleActivity activity;

  protected VAGoogleActivityBinding(Object g, View root, int localFieldCount, ImageView iconOne,
      ImageView iconTwo, ImageView iconThree, RelativeLayout panelOne, LinearLayout panelTwo,
      LinearLayout panelThree, RelativeLayout panelFour, RelativeLayout panelFive,
      ConstraintLayout footerLayout, LottieAnimationView animationView,
      NestedScrollView scrollView, TextView titleText, TextView subtitleText, TextView bodyText,
      TextView footerText) {
    // localFieldCount is passed through to ViewDataBinding, which uses it to size its tracking of
    // observable fields.
    super(g, root, localFieldCount);
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.panelOne = panelOne;
    this.panelTwo = panelTwo;
    this.panelThree = panelThree;
    this.panelFour = panelFour;
    this.panelFive = panelFive;
    this.footerLayout = footerLayout;
    this.animationView = animationView;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.bodyText = bodyText;
    this.footerText = footerText;
  }

  public abstract void setActivity(VAGoogleActivity activity);

  public static VAGoogleActivityBinding inflate(LayoutInflater inflater) {
    // Delegates to the two-argument form with the app-wide default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VAGoogleActivityBinding inflate(LayoutInflater inflater, Object g) {
    // Uses no parent and does not attach, so the caller must place the returned root itself.
    return (VAGoogleActivityBinding) ViewDataBinding.inflateInternal(inflater,
        ResourceIds2.vaGoogleActivity, null, false, g);
  }

    public VAGoogleActivity getActivity() {
        return activity;
    }
}
