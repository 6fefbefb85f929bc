/*
 * Declares the views of the FAQ detail layout as final fields and the fragment and view model it
 * binds as protected variables, leaving the setters to a concrete subclass. The static inflate
 * methods inflate the layout with id ResourceIds2.faqDetail and cast the binding that
 * ViewDataBinding.inflateInternal creates for it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds2;
import com.galsaza.view.pagesmsccontent.menu_settings.FragSettingFAQDetail;
import com.galsaza.view.pagesmsccontent.menu_settings.FragSettingFaqDetailViewModel;

public abstract class FaqDetailBinding extends ViewDataBinding {

  public final Group group;
  public final ImageView imageView;
  public final ConstraintLayout container;
  public final ConstraintLayout layoutContainer;
  public final RecyclerView recyclerView;
  public final TextView titleView;
  public final TextView bodyView;
  protected FragSettingFAQDetail fragment;
  protected FragSettingFaqDetailViewModel viewModel;

  protected FaqDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, Group group, ImageView imageView, ConstraintLayout container, ConstraintLayout layoutContainer, RecyclerView recyclerView, TextView titleView, TextView bodyView) {
    // _localFieldCount tells the base class how many observable slots the concrete binding uses.
    super(_bindingComponent, _root, _localFieldCount);
    this.group = group;
    this.imageView = imageView;
    this.container = container;
    this.layoutContainer = layoutContainer;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.bodyView = bodyView;
  }

  public static FaqDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent from DataBindingUtil, so callers that have no
    // component of their own can use this overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  
  @Deprecated
  public static FaqDetailBinding inflate(LayoutInflater inflater, ViewGroup root,
                                         boolean attachToRoot,
                                         Object component) {
    // The cast assumes the binding created for this layout extends this class; any other type
    // throws ClassCastException.
    return (FaqDetailBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.faqDetail, root, attachToRoot, component);
  }

  /**
   * The concrete binding implements this and decides how a new fragment affects the views.
   */
  public abstract void setFragment(FragSettingFAQDetail fragment);

  public abstract void setViewModel(FragSettingFaqDetailViewModel viewModel);

    /**
     * Returns the protected field as it stands; it stays null until something assigns it.
     */
    public FragSettingFAQDetail getFragment() {
        return fragment;
    }

    public FragSettingFaqDetailViewModel getViewModel() {
        return viewModel;
    }
}
