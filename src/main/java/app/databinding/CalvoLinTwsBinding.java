/*
 * Abstract data-binding base for the LayoutIds.party_box_tws layout. It holds thirteen final view
 * references, set once in the constructor, and four variables: controller, activity, view model
 * and click listener. Controller, activity and view model have abstract setters supplied by the
 * concrete binding that inflateInternal creates, while the click listener has a plain setter and
 * getter defined here. Callers inflate through the static methods and then set the variables on
 * the returned instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.LayoutIds;

import com.quavorio.calvolin.CalvoLinDeviceAdapter;
import com.quavorio.calvolin.CalvoLinTwsActivity;
import com.quavorio.calvolin.CalvoLinTwsViewModel;

public abstract class CalvoLinTwsBinding extends ViewDataBinding {

	public final FrameLayout backgroundFrame;

	public final ImageView ivLeftDeviceImage;

	public final ImageView ivRightDeviceImage;

	public final ImageView nextIcon;

	public final FrameLayout leftFrame;

	public final FrameLayout centerFrame;

	public final FrameLayout rightFrame;

	public final FrameLayout bottomFrame;

	public final LinearLayout bottomPanel;

	public final ConstraintLayout topPanel;

	public final LinearLayout sidePanel;

	public final ConstraintLayout mainPanel;

	public final ConstraintLayout footerPanel;

	protected CalvoLinDeviceAdapter calvoLinController;

	protected CalvoLinTwsActivity activity;

	protected CalvoLinTwsViewModel viewModel;

	/**
	 * Each view argument is assigned to the field of the same name, so the concrete subclass must
	 * pass them in exactly this order; swapping two FrameLayout arguments would still compile but
	 * bind the wrong views.
	 */
	protected CalvoLinTwsBinding(Object component, View root, int size, FrameLayout backgroundFrame, ImageView ivLeftDeviceImage, ImageView ivRightDeviceImage, ImageView nextIcon, FrameLayout leftFrame, FrameLayout centerFrame, FrameLayout rightFrame, FrameLayout bottomFrame, LinearLayout bottomPanel, ConstraintLayout topPanel, LinearLayout sidePanel, ConstraintLayout mainPanel, ConstraintLayout footerPanel) {
		super(component, root, size);
		this.backgroundFrame = backgroundFrame;
		this.ivLeftDeviceImage = ivLeftDeviceImage;
		this.ivRightDeviceImage = ivRightDeviceImage;
		this.nextIcon = nextIcon;
		this.leftFrame = leftFrame;
		this.centerFrame = centerFrame;
		this.rightFrame = rightFrame;
		this.bottomFrame = bottomFrame;
		this.bottomPanel = bottomPanel;
		this.topPanel = topPanel;
		this.sidePanel = sidePanel;
		this.mainPanel = mainPanel;
		this.footerPanel = footerPanel;
	}

	/**
	 * Kept separate from activity even though both have the type CalvoLinTwsActivity; setting one
	 * leaves the other unchanged.
	 */
	protected CalvoLinTwsActivity mClickListener;

	/**
	 * Only stores the reference: unlike the abstract setters, nothing here requests a rebind, so
	 * this setter does not push the new listener into the views.
	 */
	public void setClickListener(CalvoLinTwsActivity clickListener) {
	    this.mClickListener = clickListener;
	}

	public CalvoLinTwsActivity getClickListener() {
	    return mClickListener;
	}

	public abstract void setController(CalvoLinDeviceAdapter controller);

	/**
	 * Returns calvoLinController, which no code here assigns, so it stays null unless a subclass's
	 * setController writes it.
	 */
	public CalvoLinDeviceAdapter getController() {
	    return calvoLinController;
	}

	public abstract void setActivity(CalvoLinTwsActivity activity);

	public abstract void setViewModel(CalvoLinTwsViewModel viewModel);

	public static CalvoLinTwsBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static CalvoLinTwsBinding inflate(LayoutInflater inflater, Object component) {
		return ViewDataBinding.inflateInternal(inflater, LayoutIds.party_box_tws, null, false, component);
	}

    public CalvoLinTwsActivity getActivity() {
        return activity;
    }

    public CalvoLinTwsViewModel getViewModel() {
        return viewModel;
    }
}
