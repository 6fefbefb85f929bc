/*
 * Declares the binding for a product-registration detail layout. It exposes twenty-one view
 * references, each a final field set once by the constructor, and a fragment reference that
 * concrete subclasses assign through setFragment. Static inflate methods build an instance from
 * the register_product_detail_fragment layout, using either the default binding component or one
 * that is passed in.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.galsaza.view.account.RegisterProductDetailFragment;
import com.galsaza.view.component.ComponentButton;
import com.galsaza.view.custom_view.HmInputLayout;

public abstract class RegisterProductDetailBinding extends ViewDataBinding {

	public final Button confirmButton;
	public final ComponentButton nextButton;
	/**
	 * A ConstraintLayout Group, which lets several constraint-layout children be shown or hidden
	 * together.
	 */
	public final Group groupLayout;
	public final HmInputLayout firstInputLayout;
	public final HmInputLayout secondInputLayout;
	public final EditText inputField;
	public final ImageView firstIcon;
	public final ImageView secondIcon;
	public final ImageView thirdIcon;
	public final LinearLayout layoutOrderNumber;
	public final LinearLayout secondRow;
	public final ConstraintLayout thirdRow;
	public final RelativeLayout footerLayout;
	public final LinearLayout contentLayout;
	public final ConstraintLayout bottomLayout;
	public final TextView subTitle;
	public final TextView subtitleText;
	public final TextView labelText;
	public final TextView valueText;
	public final TextView hintText;
	public final TextView statusText;
	/**
	 * Stays null until a subclass assigns it; getFragment returns it as is.
	 */
	protected RegisterProductDetailFragment fragment;

	/**
	 * The parameter order must match the order in which the subclass passes the looked-up views. A
	 * swapped pair of same-typed arguments, such as the two HmInputLayout or six TextView values,
	 * would compile yet bind the wrong view to the field.
	 */
	protected RegisterProductDetailBinding(Object bindingComponent, View root, int localFieldCount, Button confirmButton, ComponentButton nextButton, Group groupLayout, HmInputLayout firstInputLayout, HmInputLayout secondInputLayout, EditText inputField, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, LinearLayout layoutOrderNumber, LinearLayout secondRow, ConstraintLayout thirdRow, RelativeLayout footerLayout, LinearLayout contentLayout, ConstraintLayout bottomLayout, TextView subTitle, TextView subtitleText, TextView labelText, TextView valueText, TextView hintText, TextView statusText) {
		super(bindingComponent, root, localFieldCount);
		this.confirmButton = confirmButton;
		this.nextButton = nextButton;
		this.groupLayout = groupLayout;
		this.firstInputLayout = firstInputLayout;
		this.secondInputLayout = secondInputLayout;
		this.inputField = inputField;
		this.firstIcon = firstIcon;
		this.secondIcon = secondIcon;
		this.thirdIcon = thirdIcon;
		this.layoutOrderNumber = layoutOrderNumber;
		this.secondRow = secondRow;
		this.thirdRow = thirdRow;
		this.footerLayout = footerLayout;
		this.contentLayout = contentLayout;
		this.bottomLayout = bottomLayout;
		this.subTitle = subTitle;
		this.subtitleText = subtitleText;
		this.labelText = labelText;
		this.valueText = valueText;
		this.hintText = hintText;
		this.statusText = statusText;
	}

	public static RegisterProductDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// Uses the app-wide default binding component from DataBindingUtil.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	@Deprecated
	public static RegisterProductDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
		// Delegates to ViewDataBinding.inflateInternal with this class's layout id; attachToRoot
		// decides whether the inflated view is added to root.
		return ViewDataBinding.<RegisterProductDetailBinding>inflateInternal(inflater, ResourceIds2.register_product_detail_fragment, root, attachToRoot, bindingComponent);
	}

	/**
	 * Abstract; each concrete binding decides how the fragment is stored and used in its bindings.
	 */
	public abstract void setFragment(RegisterProductDetailFragment fragment);

    public RegisterProductDetailFragment getFragment() {
        return fragment;
    }
}
