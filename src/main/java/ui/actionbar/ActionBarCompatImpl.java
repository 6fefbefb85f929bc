package ui.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Method;

/**
 * Reaches {@link ActionBar} methods through reflection.
 * <p>
 * This class is used by {@link ActionBarCompat}.
 * 
 */
final class ActionBarCompatImpl {

	/**
	 * Holds the reflected {@link ActionBar} methods, or the fallback image view
	 * when they cannot be found.
	 */
	private static class IndicatorHolder {

		/**
		 * Holder for the {@link Method}
		 * {@link ActionBar#setHomeActionContentDescription(int resId)}.
		 */
		public Method			setHomeActionContentDescription;

		/**
		 * Holder for the {@link Method}
		 * {@link ActionBar#setHomeAsUpIndicator(Drawable indicator)}.
		 */
		public Method			setHomeAsUpIndicator;

		/**
		 * The {@link ImageView} beside the home view, used when the methods are missing.
		 */
		public ImageView		fallbackHomeIcon;

		/** Looks up the methods that we use. */
		IndicatorHolder(final Activity activity) {
			// Both methods are looked up in one try. If either lookup fails, the fallback search
			// runs instead.
			try {
				this.setHomeAsUpIndicator = ActionBar.class.getDeclaredMethod("setHomeAsUpIndicator", new Class<?>[] { Drawable.class });
				this.setHomeActionContentDescription = ActionBar.class.getDeclaredMethod("setHomeActionContentDescription", new Class<?>[] { Integer.TYPE });

			} catch (final Throwable t) {

				/*
				 * Fall back to the ImageView that shares a parent with the
				 * home view.
				 */
				final View home = activity.findViewById(android.R.id.home);
				if (home != null) {
					final ViewGroup parent = (ViewGroup) home.getParent();
					final int childCount = parent.getChildCount();
					// The fallback is used only when the home view's parent has exactly two
					// children. The child that is not the home view becomes the fallback, but only
					// if it is an ImageView.
					if (childCount == 2) {
						View firstChild = parent.getChildAt(0);
						final View secondChild = parent.getChildAt(1);

						if (firstChild.getId() == android.R.id.home) {
							firstChild = secondChild;
						}
						if (firstChild instanceof ImageView) {
							this.fallbackHomeIcon = (ImageView) firstChild;

						}
					}
				}
			}
		}
	}

	/**
	 * The theme attributes we read.
	 */
	private static final int[]	themeAttrs	= new int[] { android.R.attr.homeAsUpIndicator   // index 0
																									};

	/**
	 * A static factory method which creates a new delegate.
	 * 
	 * @param activity
	 *            The current {@link Activity}.
	 * @return A delegate object.
	 */
	public static Object createImpl(final Activity activity) {
		return new IndicatorHolder(activity);
	}

	/**
	 * Reads the theme's up indicator.
	 * 
	 * @param delegate
	 *            The {@link IndicatorHolder holder fronting the new method}.
	 * @param activity
	 *            Our current {@link Activity}.
	 * @return A {@link Drawable} of the theme's up indicator.
	 */
	public static Drawable getUpIndicatorImpl(final Object delegate, final Activity activity) {

		/*
		 * Retrieve the up indicator from the theme.
		 */
		final TypedArray a = activity.obtainStyledAttributes(ActionBarCompatImpl.themeAttrs);
		// Index 0 matches the position of homeAsUpIndicator in themeAttrs. The drawable is read
		// before recycle, because the array must not be used after that.
		final Drawable result = a.getDrawable(0);
		a.recycle();
		return result;
	}

	/**
	 * Calls {@link ActionBar#setHomeActionContentDescription(int)} when it was
	 * found.
	 * 
	 * @param delegate
	 *            The {@link IndicatorHolder holder fronting the new method}.
	 * @param activity
	 *            Our current {@link Activity}.
	 * @param contentDescRes
	 *            A resource representing the text to display.
	 */
	public static void setDescriptionImpl(final Object delegate, final Activity activity, final int contentDescRes) {
		// The delegate must be the holder made by createImpl, or this cast throws. Failures are
		// swallowed, and the description has no fallback.
		final IndicatorHolder holder = (IndicatorHolder) delegate;
		if (holder.setHomeAsUpIndicator != null) {
			try {
				final ActionBar bar = activity.getActionBar();
				holder.setHomeActionContentDescription.invoke(bar, Integer.valueOf(contentDescRes));
				return;

			} catch (final Throwable t) {
			}
		}
	}

	/**
	 * Calls {@link ActionBar#setHomeAsUpIndicator(Drawable)} and
	 * {@link ActionBar#setHomeActionContentDescription(int)} when they were
	 * found, else sets the drawable on the fallback image view.
	 * 
	 * @param delegate
	 *            The {@link IndicatorHolder holder fronting the new method}.
	 * @param activity
	 *            Our current {@link Activity}.
	 * @param indicator
	 *            A {@link Drawable} of the indicator to use.
	 * @param contentDescRes
	 *            A resource representing the text to display.
	 */
	public static void setIndicatorImpl(final Object delegate, final Activity activity, final Drawable indicator, final int contentDescRes) {
		final IndicatorHolder holder = (IndicatorHolder) delegate;
		if (holder.setHomeAsUpIndicator != null) {
			try {
				final ActionBar bar = activity.getActionBar();
				// The indicator is set before the description. Any failure returns without
				// touching the fallback view, so the fallback is used only when the methods were
				// never found.
				holder.setHomeAsUpIndicator.invoke(bar, indicator);
				holder.setHomeActionContentDescription.invoke(bar, Integer.valueOf(contentDescRes));
				return;

			} catch (final Throwable t) {
				return;
			}
		}
		if (holder.fallbackHomeIcon != null) {
			holder.fallbackHomeIcon.setImageDrawable(indicator);
		}
	}

	/**
	 * Shows or hides the up affordance of the activity's action bar.
	 */
	public static void setDisplayHomeAsUpImpl(Activity activity, boolean enable) {
		// getActionBar returns null when the theme has no action bar.
		ActionBar actionbar = activity.getActionBar();
		if (actionbar != null)
			actionbar.setDisplayHomeAsUpEnabled(enable);
	}
}
