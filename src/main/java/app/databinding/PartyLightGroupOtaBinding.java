/*
 * Abstract binding for a party light group update layout with a device RecyclerView, a progress
 * bar and several texts. It exposes three variables: an adapter, a dialog and a view model. Each
 * variable has an abstract setter for the subclass and a getter returning the protected field. The
 * static inflate methods pass the caller's parent and attach flag through to inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds2;

import com.quavorio.PartyLightGroupOtaDialog;
import com.quavorio.PartyLightGroupOtaDialogViewModel;
import com.quavorio.PartyLightOtaAdapter;

public abstract class PartyLightGroupOtaBinding extends ViewDataBinding {
   public final TextView countText;
   public final TextView hintText;
   public final TextView statusText;
   protected PartyLightOtaAdapter adapter;
   public final LinearLayout contentLayout;
   public final TextView footerText;
   protected PartyLightGroupOtaDialog dialog;
   public final TextView versionText;
   public final RecyclerView deviceList;
   public final TextView percentText;
   public final ProgressBar progressBar;
   protected PartyLightGroupOtaDialogViewModel viewModel;
   public final TextView titleText;
   public final ConstraintLayout rootLayout;
   public final TextView subtitleText;

   /**
    * View arguments are stored by parameter, whose order differs from the field order above. The
    * local field count is passed unchanged to ViewDataBinding.
    */
   protected PartyLightGroupOtaBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout contentLayout, ConstraintLayout rootLayout, RecyclerView deviceList, TextView titleText, TextView subtitleText, TextView statusText, TextView percentText, TextView countText, TextView versionText, TextView hintText, ProgressBar progressBar, TextView footerText) {
      super(_bindingComponent, _root, _localFieldCount);
      this.contentLayout = contentLayout;
      this.rootLayout = rootLayout;
      this.deviceList = deviceList;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.statusText = statusText;
      this.percentText = percentText;
      this.countText = countText;
      this.versionText = versionText;
      this.hintText = hintText;
      this.progressBar = progressBar;
      this.footerText = footerText;
   }

   public static PartyLightGroupOtaBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      // Uses the default DataBindingComponent. inflateWithComponent is the path for a custom one.
      return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static PartyLightGroupOtaBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      return (PartyLightGroupOtaBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds2.partyLightGroupOtaLayout, root, attachToRoot, component);
   }

   /**
    * The adapter is a binding variable like the dialog and view model. The abstract setter leaves
    * storing it in the protected field to the subclass.
    */
   public abstract void setAdapter(PartyLightOtaAdapter value);

   public abstract void setDialog(PartyLightGroupOtaDialog value);

   public abstract void setViewModel(PartyLightGroupOtaDialogViewModel value);

    public PartyLightOtaAdapter getAdapter() {
        return adapter;
    }

    public PartyLightGroupOtaDialog getDialog() {
        return dialog;
    }

    public PartyLightGroupOtaDialogViewModel getViewModel() {
        return viewModel;
    }
}
