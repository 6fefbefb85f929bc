/*
 * Holds the views of the BravoNix playing screen and the activity, fragment and view model that
 * its layout expressions read. The views are five BravonixOnView items, two guidelines, two
 * images, two constraint layouts and a Lottie animation. A binding is created through the static
 * inflate methods: the short one forwards the default binding component to the long one, which
 * inflates ResourceIds2.layoutBravoNixPlaying through the data binding library and casts the
 * result to this type. The setters are abstract, so a subclass decides how a value reaches the m
 * fields that the getters read.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.ids.ResourceIds2;
import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.bravonix.BravoNixActivity;
import com.quavorio.bravonix.BravoNixViewModel;
import com.quavorio.bravonix.fragment.BravoNixPlayingFragment;
import com.quavorio.hkone.BravonixOnView;

public abstract class BravoNixPlayingBinding extends androidx.databinding.ViewDataBinding {

  // variables
  protected BravoNixActivity mActivity;
  /**
   * Like mActivity and mViewModel, this is read by getFragment and stays null until a subclass
   * setter assigns it.
   */
  protected BravoNixPlayingFragment mFragment;
  protected BravoNixViewModel mViewModel;

  // views
  @androidx.annotation.NonNull
  public final BravonixOnView onViewFirst;
  @androidx.annotation.NonNull
  public final BravonixOnView onViewSecond;
  @androidx.annotation.NonNull
  public final BravonixOnView onViewThird;
  @androidx.annotation.NonNull
  public final BravonixOnView onViewFourth;
  @androidx.annotation.NonNull
  public final BravonixOnView onViewFifth;
  @androidx.annotation.NonNull
  public final Guideline topGuideline;
  @androidx.annotation.NonNull
  public final Guideline bottomGuideline;
  @androidx.annotation.NonNull
  public final ImageView firstImage;
  @androidx.annotation.NonNull
  public final ImageView secondImage;
  @androidx.annotation.NonNull
  public final ConstraintLayout contentLayout;
  @androidx.annotation.NonNull
  public final ConstraintLayout footerLayout;
  @androidx.annotation.NonNull
  public final LottieAnimationView animationView;

  /**
   * Every view arrives already located, so this constructor only stores references;
   * localFieldCount is passed to ViewDataBinding as the number of observable slots a subclass may
   * register.
   */
  protected BravoNixPlayingBinding(Object bindingComponent
      , View root, int localFieldCount
      , BravonixOnView onViewFirst
      , BravonixOnView onViewSecond
      , BravonixOnView onViewThird
      , BravonixOnView onViewFourth
      , BravonixOnView onViewFifth
      , Guideline topGuideline
      , Guideline bottomGuideline
      , ImageView firstImage
      , ImageView secondImage
      , ConstraintLayout contentLayout
      , ConstraintLayout footerLayout
      , LottieAnimationView animationView
      ) {
    super(bindingComponent, root, localFieldCount);
    this.onViewFirst = onViewFirst;
    this.onViewSecond = onViewSecond;
    this.onViewThird = onViewThird;
    this.onViewFourth = onViewFourth;
    this.onViewFifth = onViewFifth;
    this.topGuideline = topGuideline;
    this.bottomGuideline = bottomGuideline;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.animationView = animationView;
  }

  /**
   * All three setters accept null, so layout expressions that read these variables must cope with
   * a missing activity, fragment or view model.
   */
  public abstract void setActivity(@androidx.annotation.Nullable BravoNixActivity Activity);

  public abstract void setFragment(@androidx.annotation.Nullable BravoNixPlayingFragment Fragment);

  public abstract void setViewModel(@androidx.annotation.Nullable BravoNixViewModel ViewModel);


  @androidx.annotation.NonNull
  public static BravoNixPlayingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater
      , @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered with DataBindingUtil; the four-argument overload also
    // accepts null here.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static BravoNixPlayingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater
      , @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object bindingComponent) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true,
    // and returns the binding the library built for it; the cast expects that binding to extend
    // this class.
    return (BravoNixPlayingBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, ResourceIds2.layoutBravoNixPlaying, root, attachToRoot, bindingComponent);
  }

    /**
     * Each getter returns its field unchanged, so the result is null until something assigns it.
     */
    public BravoNixActivity getActivity() {
        return mActivity;
    }

    public BravoNixPlayingFragment getFragment() {
        return mFragment;
    }

    public BravoNixViewModel getViewModel() {
        return mViewModel;
    }
}
