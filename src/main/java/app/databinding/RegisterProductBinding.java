/*
 * Abstract binding for a product registration layout: header and body ConstraintLayouts, two
 * RecyclerViews, a Group, a logo, a submit button and several texts. It has one
 * RegisterMyProductFragment variable. The inflate methods forward the caller's parent and attach
 * flag to inflateInternal, and the subclass's setFragment fills the protected field read by
 * getFragment.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds2;

import com.galsaza.view.account.RegisterMyProductFragment;

public abstract class RegisterProductBinding extends ViewDataBinding {
   public final Button submitButton;
   public final Group contentGroup;
   protected RegisterMyProductFragment fragment;
   public final ImageView logoImage;
   public final TextView titleText;
   public final RecyclerView firstList;
   public final ConstraintLayout bodyLayout;
   public final TextView subtitleText;
   public final TextView footerText;
   public final ConstraintLayout headerLayout;
   public final RecyclerView secondList;
   public final TextView errorText;
   public final TextView hintText;

   /**
    * Arguments are assigned by parameter, whose order differs from the field order above, so
    * callers must follow the parameter list.
    */
   protected RegisterProductBinding(Object _bindingComponent, View _root, int _localFieldCount, Button submitButton, Group contentGroup, ImageView logoImage, ConstraintLayout headerLayout, ConstraintLayout bodyLayout, RecyclerView firstList, RecyclerView secondList, TextView titleText, TextView subtitleText, TextView hintText, TextView errorText, TextView footerText) {
      super(_bindingComponent, _root, _localFieldCount);
      this.submitButton = submitButton;
      this.contentGroup = contentGroup;
      this.logoImage = logoImage;
      this.headerLayout = headerLayout;
      this.bodyLayout = bodyLayout;
      this.firstList = firstList;
      this.secondList = secondList;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.hintText = hintText;
      this.errorText = errorText;
      this.footerText = footerText;
   }

   /**
    * Uses the default DataBindingComponent. inflateWithComponent is the path for a custom one.
    */
   public static RegisterProductBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static RegisterProductBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      return (RegisterProductBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds2.registerProductLayout, root, attachToRoot, component);
   }

   public abstract void setFragment(RegisterMyProductFragment value);

    public RegisterMyProductFragment getFragment() {
        return fragment;
    }
}
