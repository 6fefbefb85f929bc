/*
 * Instances come from the static inflate methods, which inflate the develop configuration layout
 * without a parent and cast the result to this type. The view references are fixed at
 * construction. The one changeable value is the activity: it is written through the subclass's
 * setListener and read back by getListener.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.galsaza.app.debug.DevelopConfigurationActivity;

/**
 * Base for the develop configuration screen. It holds one field per view with an id plus the
 * activity variable, and the subclass implements setListener.
 */
public abstract class DevelopConfigurationBinding extends ViewDataBinding {
   public final Button applyButton;
   public final ConstraintLayout bodyLayout;
   public final CheckBox verboseCheckBox;
   public final TextView label3Text;
   public final EditText hostEdit;
   public final RadioGroup modeGroup;
   /**
    * Named activity but exposed through setListener and getListener. Nothing in this class writes
    * it, so its value depends on the subclass setter.
    */
   protected DevelopConfigurationActivity activity;
   public final TextView label1Text;
   public final RadioButton offRadioButton;
   public final CheckBox mockCheckBox;
   public final EditText timeoutEdit;
   public final RadioButton onRadioButton;
   public final Button testButton;
   public final Button connectButton;
   public final EditText portEdit;
   public final ConstraintLayout statusLayout;
   public final CheckBox proxyCheckBox;
   public final CheckBox debugModeCheckBox;
   public final ConstraintLayout footerLayout;
   public final TextView label4Text;
   public final Button saveButton;
   public final ConstraintLayout toolbarLayout;
   public final ImageView logoImage;
   public final RadioGroup channelGroup;
   public final EditText tokenEdit;
   public final Button exitButton;
   public final RadioGroup optionGroup;
   public final CheckBox silentCheckBox;
   public final CheckBox tracingCheckBox;
   public final FrameLayout contentFrame;
   public final TextView statusText;
   public final CheckBox keepAliveCheckBox;
   public final CheckBox enableLogCheckBox;
   public final ConstraintLayout headerLayout;
   public final TextView label5Text;
   public final TextView label7Text;
   public final TextView label2Text;
   public final TextView label6Text;
   public final Button resetButton;

   /**
    * The argument order differs from the field declaration order, so each view must be passed in
    * the position of its parameter, not of its field. _localFieldCount goes straight to
    * ViewDataBinding as the number of observed local fields.
    */
   protected DevelopConfigurationBinding(Object _bindingComponent, View _root, int _localFieldCount, RadioGroup modeGroup, RadioGroup channelGroup, Button saveButton, Button resetButton, Button applyButton, Button testButton, Button exitButton, Button connectButton, CheckBox enableLogCheckBox, CheckBox debugModeCheckBox, CheckBox verboseCheckBox, CheckBox silentCheckBox, CheckBox keepAliveCheckBox, CheckBox mockCheckBox, CheckBox tracingCheckBox, CheckBox proxyCheckBox, ConstraintLayout headerLayout, ConstraintLayout bodyLayout, ConstraintLayout footerLayout, ConstraintLayout toolbarLayout, EditText hostEdit, EditText portEdit, EditText tokenEdit, EditText timeoutEdit, FrameLayout contentFrame, ImageView logoImage, RadioButton onRadioButton, RadioButton offRadioButton, RadioGroup optionGroup, ConstraintLayout statusLayout, TextView statusText, TextView label1Text, TextView label2Text, TextView label3Text, TextView label4Text, TextView label5Text, TextView label6Text, TextView label7Text) {
      super(_bindingComponent, _root, _localFieldCount);
      this.modeGroup = modeGroup;
      this.channelGroup = channelGroup;
      this.saveButton = saveButton;
      this.resetButton = resetButton;
      this.applyButton = applyButton;
      this.testButton = testButton;
      this.exitButton = exitButton;
      this.connectButton = connectButton;
      this.enableLogCheckBox = enableLogCheckBox;
      this.debugModeCheckBox = debugModeCheckBox;
      this.verboseCheckBox = verboseCheckBox;
      this.silentCheckBox = silentCheckBox;
      this.keepAliveCheckBox = keepAliveCheckBox;
      this.mockCheckBox = mockCheckBox;
      this.tracingCheckBox = tracingCheckBox;
      this.proxyCheckBox = proxyCheckBox;
      this.headerLayout = headerLayout;
      this.bodyLayout = bodyLayout;
      this.footerLayout = footerLayout;
      this.toolbarLayout = toolbarLayout;
      this.hostEdit = hostEdit;
      this.portEdit = portEdit;
      this.tokenEdit = tokenEdit;
      this.timeoutEdit = timeoutEdit;
      this.contentFrame = contentFrame;
      this.logoImage = logoImage;
      this.onRadioButton = onRadioButton;
      this.offRadioButton = offRadioButton;
      this.optionGroup = optionGroup;
      this.statusLayout = statusLayout;
      this.statusText = statusText;
      this.label1Text = label1Text;
      this.label2Text = label2Text;
      this.label3Text = label3Text;
      this.label4Text = label4Text;
      this.label5Text = label5Text;
      this.label6Text = label6Text;
      this.label7Text = label7Text;
   }

   /**
    * Uses the default DataBindingComponent, so a custom component is applied only when
    * inflateWithComponent is called directly.
    */
   public static DevelopConfigurationBinding inflate(LayoutInflater inflater) {
      return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static DevelopConfigurationBinding inflateWithComponent(LayoutInflater inflater, Object component) {
      // Passes a null parent and false for attaching, so the root gets no layout params from a
      // parent and the caller must add it to a container.
      return (DevelopConfigurationBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds2.developConfigurationLayout, null, false, component);
   }

   /**
    * Implemented by the subclass. The getter below returns whatever value that implementation
    * stores in the activity field.
    */
   public abstract void setListener(DevelopConfigurationActivity value);

    /**
     * Returns the protected activity field, which matches the object given to setListener only if
     * the subclass stores it there.
     */
    public DevelopConfigurationActivity getListener() {
        return activity;
    }
}
