/*
 * Abstract binding for a layout with two image views, a surface view, a status text and a content
 * layout, exposing one MultichannelDemoFragment variable. The static inflate methods forward the
 * parent and attach flag to inflateInternal. The subclass's setFragment fills the field that
 * getFragment returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.multichannel.MultichannelDemoFragment;

public abstract class MultichannelDemoBinding extends ViewDataBinding {
   public final ImageView firstImage;
   public final ImageView secondImage;
   protected MultichannelDemoFragment fragment;
   public final ConstraintLayout contentLayout;
   public final SurfaceView surfaceView;
   public final TextView statusText;

   protected MultichannelDemoBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView firstImage, ImageView secondImage, ConstraintLayout contentLayout, SurfaceView surfaceView, TextView statusText) {
      super(_bindingComponent, _root, _localFieldCount);
      this.firstImage = firstImage;
      this.secondImage = secondImage;
      this.contentLayout = contentLayout;
      this.surfaceView = surfaceView;
      this.statusText = statusText;
   }

   /**
    * The parent and attach flag are passed through unchanged, so the root takes its layout params
    * from the given ViewGroup when one is supplied.
    */
   public static MultichannelDemoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static MultichannelDemoBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      return (MultichannelDemoBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds2.multichannelDemoLayout, root, attachToRoot, component);
   }

   public abstract void setFragment(MultichannelDemoFragment value);

    public MultichannelDemoFragment getFragment() {
        return fragment;
    }
}
