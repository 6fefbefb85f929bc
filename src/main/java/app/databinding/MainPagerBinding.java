/*
 * Holds typed references to every view of the main_pager layout, including the bindings of two
 * included sublayouts. inflate creates the layout, optionally adds it to the parent, and passes
 * the root to bind. bind looks up thirteen children by id in a fixed order, nesting each step so
 * it continues only while every earlier view was found. The first failed lookup ends the chain
 * with a NullPointerException naming that id. All fields are final and set once by the private
 * constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import com.quavorio.hkone.HMPagerIndicator;

public final class MainPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Binding of the sublayout under included_top, built by TitleBarBinding.bind rather than kept as
   * the raw view.
   */
  @NonNull
  public final TitleBarBinding includedTop;

  @NonNull
  public final DualImageLabelBinding includedBottom;

  @NonNull
  public final Barrier barrier;

  /**
   * Found under the content_layout id.
   */
  @NonNull
  public final ConstraintLayout clGuide;

  @NonNull
  public final HMPagerIndicator pagerIndicator;

  @NonNull
  public final ImageView imageLeft;

  @NonNull
  public final ImageView imageRight;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final TextView titleText;

  /**
   * Found under the subtitle_text id.
   */
  @NonNull
  public final TextView tvGuideGotIt;

  @NonNull
  public final ViewPager2 vp2;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private MainPagerBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TitleBarBinding includedTop, @NonNull DualImageLabelBinding includedBottom,
      @NonNull Barrier barrier, @NonNull ConstraintLayout clGuide,
      @NonNull HMPagerIndicator pagerIndicator, @NonNull ImageView imageLeft,
      @NonNull ImageView imageRight, @NonNull ImageView imageClose,
      @NonNull LinearLayout buttonBar, @NonNull TextView titleText, @NonNull TextView tvGuideGotIt,
      @NonNull ViewPager2 vp2, @NonNull ViewPager viewPager) {
    this.rootLayout = rootLayout;
    this.includedTop = includedTop;
    this.includedBottom = includedBottom;
    this.barrier = barrier;
    this.clGuide = clGuide;
    this.pagerIndicator = pagerIndicator;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.imageClose = imageClose;
    this.buttonBar = buttonBar;
    this.titleText = titleText;
    this.tvGuideGotIt = tvGuideGotIt;
    this.vp2 = vp2;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MainPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than the
    // parent, which bind needs; parent is still used to create the root's layout params.
    View root = inflater.inflate(ResourceIds2.main_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainPagerBinding bind(@NonNull View rootView) {
    int id = ResourceIds.included_top;
    // Each include is found as a view and then bound by its own class, whose bind may throw for
    // its own missing children before the rest of this chain runs.
    View includedTop = ViewBindings.findChildViewById(rootView, id);
    if(includedTop != null) {
      TitleBarBinding binding_includedTop = TitleBarBinding.bind(includedTop);
      id = ResourceIds.included_bottom;
      View includedBottom = ViewBindings.findChildViewById(rootView, id);
      if(includedBottom != null) {
        DualImageLabelBinding binding_includedBottom = DualImageLabelBinding.bind(includedBottom);
        id = ResourceIds.barrier;
        Barrier barrier = ViewBindings.findChildViewById(rootView, id);
        if(barrier != null) {
          id = ResourceIds.content_layout;
          ConstraintLayout clGuide = ViewBindings.findChildViewById(rootView, id);
          if(clGuide != null) {
            id = ResourceIds.pager_indicator;
            HMPagerIndicator pagerIndicator = ViewBindings.findChildViewById(rootView, id);
            if(pagerIndicator != null) {
              id = ResourceIds.image_left;
              ImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
              if(imageLeft != null) {
                id = ResourceIds.image_right;
                ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
                if(imageRight != null) {
                  id = ResourceIds.image_close;
                  ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
                  if(imageClose != null) {
                    id = ResourceIds.button_bar;
                    LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
                    if(buttonBar != null) {
                      id = ResourceIds.title_text;
                      TextView titleText = ViewBindings.findChildViewById(rootView, id);
                      if(titleText != null) {
                        id = ResourceIds.subtitle_text;
                        TextView tvGuideGotIt = ViewBindings.findChildViewById(rootView, id);
                        if(tvGuideGotIt != null) {
                          id = ResourceIds.view_pager2;
                          ViewPager2 vp2 = ViewBindings.findChildViewById(rootView, id);
                          if(vp2 != null) {
                            id = ResourceIds.view_pager;
                            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
                            if(viewPager != null) {
                              // The root must be a ConstraintLayout, or this cast throws
                              // ClassCastException.
                              return new MainPagerBinding((ConstraintLayout) rootView,
                                  binding_includedTop, binding_includedBottom, barrier, clGuide,
                                  pagerIndicator, imageLeft, imageRight, imageClose, buttonBar,
                                  titleText, tvGuideGotIt, vp2, viewPager);
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null; id still holds that step's id. For example, if
    // imageLeft was found but imageRight was not, the message names image_right.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
