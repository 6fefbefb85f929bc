/*
 * Declares the views of a portable radio screen, including rows, images, labels and a SeekBar, as
 * public final fields, plus one PortableRadioActivity variable. A subclass binds them. setActivity
 * is abstract, and the base keeps only references, with no binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.portable.radio.PortableRadioActivity;
import com.quavorio.widget.ComponentSmallButton;

public abstract class PortableRadioBinding4 extends ViewDataBinding {

	// views
	public final ComponentSmallButton smallButton;
	public final ImageView iconOne;
	public final ImageView iconTwo;
	public final ImageView iconThree;
	public final ImageView iconFour;
	/**
	 * stopImage fills the fifth image position, between iconFour and iconSix, in both the field
	 * order and the parameter order.
	 */
	public final ImageView stopImage;
	public final ImageView iconSix;
	public final ImageView iconSeven;
	public final ImageView iconEight;
	public final ImageView iconNine;
	public final ConstraintLayout rowOne;
	public final ConstraintLayout rowTwo;
	public final ConstraintLayout rowThree;
	/**
	 * presetRow is the only LinearLayout among the rows, so code that uses it needs LinearLayout
	 * methods, not ConstraintLayout ones.
	 */
	public final LinearLayout presetRow;
	public final ConstraintLayout rowFour;
	public final ConstraintLayout rowFive;
	public final ConstraintLayout rowSix;
	public final ConstraintLayout rowSeven;
	/**
	 * Typed as a SeekBar, so callers read and set its progress through SeekBar methods.
	 */
	public final SeekBar eqLayout;
	public final TextView labelOne;
	public final TextView labelTwo;
	public final TextView labelThree;
	public final TextView labelFour;
	public final TextView labelFive;
	// variables
	protected PortableRadioActivity mActivity;
	// methods
	protected PortableRadioBinding4(Object _bindingComponent, View _root, int _localFieldCount, ComponentSmallButton smallButton, ImageView iconOne, ImageView iconTwo, ImageView iconThree, ImageView iconFour, ImageView stopImage, ImageView iconSix, ImageView iconSeven, ImageView iconEight, ImageView iconNine, ConstraintLayout rowOne, ConstraintLayout rowTwo, ConstraintLayout rowThree, LinearLayout presetRow, ConstraintLayout rowFour, ConstraintLayout rowFive, ConstraintLayout rowSix, ConstraintLayout rowSeven, SeekBar eqLayout, TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour, TextView labelFive) {
		// Parameter order is not the field order: presetRow sits between rowThree and rowFour, and
		// eqLayout comes before the labels. Many parameters share a type, so a misordered call
		// still compiles and attaches the wrong view.
		super(_bindingComponent, _root, _localFieldCount);
		this.smallButton = smallButton;
		this.iconOne = iconOne;
		this.iconTwo = iconTwo;
		this.iconThree = iconThree;
		this.iconFour = iconFour;
		this.stopImage = stopImage;
		this.iconSix = iconSix;
		this.iconSeven = iconSeven;
		this.iconEight = iconEight;
		this.iconNine = iconNine;
		this.rowOne = rowOne;
		this.rowTwo = rowTwo;
		this.rowThree = rowThree;
		this.presetRow = presetRow;
		this.rowFour = rowFour;
		this.rowFive = rowFive;
		this.rowSix = rowSix;
		this.rowSeven = rowSeven;
		this.eqLayout = eqLayout;
		this.labelOne = labelOne;
		this.labelTwo = labelTwo;
		this.labelThree = labelThree;
		this.labelFour = labelFour;
		this.labelFive = labelFive;
	}
	public abstract void setActivity(PortableRadioActivity Activity);

    /**
     * The base never assigns mActivity, so this returns null unless a subclass has stored an
     * activity.
     */
    public PortableRadioActivity getActivity() {
        return mActivity;
    }
}
