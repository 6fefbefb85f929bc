package ui.actionbar;

import android.app.Activity;
import android.graphics.drawable.Drawable;

/**
 * Gives access to action bar features through {@link ActionBarCompatImpl}.
 */
public final class ActionBarCompat {

	/**
	 * The current activity.
	 */
	private Activity activity;

	/**
	 * Whether the activity's class has a getSupportActionBar method.
	 */
	private boolean hasSupportActionBar;

	/* the implementation of this compat layer */
	private Object delegate;

	

	/**
	 * Create a new delegated instance from {@link ActionBarCompat}.
	 * 
	 * @param activity
	 *            The current {@link Activity}.
	 */
	public ActionBarCompat(final Activity activity) {
		this.activity = activity;
		try {
			// getMethod also finds inherited public methods, so any subclass of an activity that
			// declares the method counts.
			activity.getClass().getMethod("getSupportActionBar", new Class<?>[0]);
			this.hasSupportActionBar = true;
		} catch (final NoSuchMethodException ex) {
			this.hasSupportActionBar = false;
		}
		// Runs after activity is assigned because the delegate reads it. When the methods cannot
		// be found, the fallback view is searched for only at this point.
		this.delegate = this.createDelegate();
	}

	/**
	 * Called when the class is instantiated to get the implementation of
	 * {@link ActionBarCompat}.
	 * 
	 * @return An {@link Object} that will be used as a delegated instance from
	 *         {@link ActionBarCompat}.
	 */
	private Object createDelegate() {
		return ActionBarCompatImpl.createImpl(this.activity);
	}

	/**
	 * Retrieve the theme's up indicator drawable.
	 * 
	 * @return The {@link Drawable} of the theme's up indicator.
	 */
	public Drawable getUpIndicator() {
		// The delegate is not used here; the drawable comes from the activity's theme.
		return ActionBarCompatImpl.getUpIndicatorImpl(this.delegate, this.activity);
	}

	/**
	 * Set the content description of the home button.
	 * 
	 * @param descRes
	 *            . Resource reference to use for the content description.
	 */
	public void setActionBarDescription(final int descRes) {
		ActionBarCompatImpl.setDescriptionImpl(this.delegate, this.activity, descRes);
	}

	/**
	 * Set the {@link Drawable} to a custom Upward indicator.
	 * 
	 * @param indicator
	 *            Drawable to use as the up indicator
	 * @param contentDescRes
	 *            Resource ID of a content description string to use when the
	 *            indicator is changed.
	 */
	public void setUpIndicator(final Drawable indicator, final int contentDescRes) {
		ActionBarCompatImpl.setIndicatorImpl(this.delegate, this.activity, indicator, contentDescRes);
	}

	/**
	 * Shows or hides the up affordance of the activity's action bar.
	 */
	public void setDisplayHomeAsUp(boolean enable) {
		// Bypasses the delegate. Nothing happens when the activity has no action bar.
		ActionBarCompatImpl.setDisplayHomeAsUpImpl(this.activity, enable);
	}
}
