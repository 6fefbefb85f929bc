/*
 * Builds a vertical thirteen-level control: it inflates a layout holding a
 * HmCustomVerticalSeekBar, six "up" images, six "down" images and a centre thumb image, and turns
 * the bar's progress into a level from 0 to 12. Each progress change, from a drag or from
 * setSeekBarLevel, goes through updatePositionFor710. That method picks the level, shows the one
 * matching image via setBassPosition, writes the level into the value text and passes the signed
 * offset (-6 to 6) to callBleForBassOrTreble. callBleForBassOrTreble keeps the last reported level
 * in callBle and calls the Callback2 listener, with haptic feedback, only when the level changes.
 * The label text follows setSubHdrValue, and the header it stores is handed back with every
 * callback.
 */
package com.quavorio.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ids.DrawableRes;
import res.LayoutRes;
import app.ids.ResourceIds;
import res.StringRes;

import app.util2.HapticHelper;

import androidx.core.content.ContextCompat;

public class HmCustomUpDownSeekBar2 extends RelativeLayout {

	/**
	 * Header values recognised by setSubHdrValue; each picks the bass or treble label, and
	 * whichever string was set is echoed to the listener as subHdr.
	 */
	public static final String BASS_SEEKBAR_HDR = "BassBarValue";
	public static final String TREBLE_SEEKBAR_HDR = "TrebleBarValue";

	public interface Callback2 {
		/**
		 * Receives the stored header, the level index 0 to 12 and the same level as a signed
		 * string from -6 to 6; for example index 9 arrives together with "3", and index 6 with
		 * "0".
		 */
		public void onCallBleChanged(String subHdr, int index, String progress);
	}

	/**
	 * Source of progress values; its own thumb drawable is cleared on every change, so the level
	 * images and basscontrol_thumb mark the position instead.
	 */
	private HmCustomVerticalSeekBar seekBar;

	/**
	 * Indicators above the centre: for offset +N, seekbarup_imgN is the only image left visible.
	 */
	private ImageView seekbarup_img1, seekbarup_img2, seekbarup_img3, seekbarup_img4, seekbarup_img5, seekbarup_img6;

	/**
	 * Indicators below the centre: for offset -N, seekbardown_imgN is the only image left visible.
	 */
	private ImageView seekbardown_img1, seekbardown_img2, seekbardown_img3, seekbardown_img4, seekbardown_img5, seekbardown_img6;
	/**
	 * Shown alone at offset 0, and made visible by initView so the starting state matches level 6.
	 */
	private ImageView basscontrol_thumb;

	/**
	 * Shows the level as 0 to 12, not the signed offset the listener receives; for example offset
	 * -2 is shown as "4".
	 */
	private TextView seekbarvalue;

	private TextView seekbar_name;
	private static final String ECHO_SEEKBAR_HDR = "EchoBarValue";
	/**
	 * Empty until setSubHdrValue runs; passed unchanged to every callback.
	 */
	private String subHdr = "";

	private Callback2 callback;

	/**
	 * Only stored here: set through the setter, cleared on any touch on the bar and read through
	 * isShouldBlockCallback; callBleForBassOrTreble does not read it, so any blocking is up to
	 * whoever checks the getter.
	 */
	private boolean shouldBlockCallback;

	/**
	 * Last level reported to the listener; starting at -1, which no level equals, makes the first
	 * level after construction always reported.
	 */
	private int callBle = -1;

	private int pidNumber = 0;

	public boolean isShouldBlockCallback() {
		return shouldBlockCallback;
	}

	public void setListener(Callback2 callback) {
		this.callback = callback;
	}

	public void setPidNumber(int i) {
		pidNumber = i;
	}

	/**
	 * When false, onProgressChanged returns at once, so dragging changes no image, text or
	 * callback; setSeekBarLevel still updates images and text directly.
	 */
	protected boolean mProgressBarEnable = true;

	/**
	 * Takes a boxed Boolean, so passing null throws on unboxing into the primitive field.
	 */
	public void setProgressBarEnable(Boolean enable) {
		mProgressBarEnable = enable;
	}

	// Always uses the 13-level layout.
	private boolean supportMoreBands() {
		return true;
	}

	/**
	 * Expects a level from 0 to 12. For 9: progress is set to 75, offset 3 shows seekbarup_img3
	 * and the text reads "9". setProgress can also fire onProgressChanged, which maps 75 back to
	 * level 9 and notifies the listener if that differs from callBle. A level such as 13 matches
	 * no case in either helper, so bar and images stay as they were while the text still shows
	 * "13".
	 */
	public void setSeekBarLevel(int seektoPosition) {
		setSeekBarPosition(seektoPosition);
		setBassPosition(seektoPosition - 6);
		seekbarvalue.setText(String.valueOf(seektoPosition));
	}

	public void setShouldBlockCallback(boolean shouldBlockCallback) {
		this.shouldBlockCallback = shouldBlockCallback;

	}

	/**
	 * subHdr must not be null because equals is called on it; any value other than the two
	 * constants gets the default label but is still stored and reported to the listener.
	 */
	public void setSubHdrValue(String subHdr) {
		this.subHdr = subHdr;
		if (subHdr.equals(BASS_SEEKBAR_HDR)) {
			seekbar_name.setText(getResources().getString(StringRes.bass));
			return;
		}
		if (this.subHdr.equals(TREBLE_SEEKBAR_HDR)) {
			seekbar_name.setText(getResources().getString(StringRes.treble));
			return;
		}
		seekbar_name.setText(getResources().getString(StringRes.seekbar_default_name));
	}

	/**
	 * Each constructor binds the views through initView before returning, so every other method
	 * can rely on the view fields being set.
	 */
	public HmCustomUpDownSeekBar2(Context context) {
		super(context);
		initView(context);
	}

	public HmCustomUpDownSeekBar2(Context context, AttributeSet set) {
		super(context, set);
		initView(context);
	}

	public HmCustomUpDownSeekBar2(Context context, AttributeSet set, int i) {
		super(context, set, i);
		initView(context);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView(Context context) {
		// Attaching to this view with true is what lets the findViewById calls below find the
		// inflated children.
		LayoutInflater.from(context).inflate(LayoutRes.custom_up_down_seekbar2, this, true);

		// The cast fails at runtime if the layout's seekbar id is bound to any other view class.
		seekBar = (HmCustomVerticalSeekBar) findViewById(ResourceIds.seekbar);

		seekbarup_img1 = (ImageView) findViewById(ResourceIds.seekbarup_img1);
		seekbarup_img2 = (ImageView) findViewById(ResourceIds.seekbarup_img2);
		seekbarup_img3 = (ImageView) findViewById(ResourceIds.seekbarup_img3);
		seekbarup_img4 = (ImageView) findViewById(ResourceIds.seekbarup_img4);
		seekbarup_img5 = (ImageView) findViewById(ResourceIds.seekbarup_img5);
		seekbarup_img6 = (ImageView) findViewById(ResourceIds.seekbarup_img6);

		seekbardown_img1 = (ImageView) findViewById(ResourceIds.seekbardown_img1);
		seekbardown_img2 = (ImageView) findViewById(ResourceIds.seekbardown_img2);
		seekbardown_img3 = (ImageView) findViewById(ResourceIds.seekbardown_img3);
		seekbardown_img4 = (ImageView) findViewById(ResourceIds.seekbardown_img4);
		seekbardown_img5 = (ImageView) findViewById(ResourceIds.seekbardown_img5);
		seekbardown_img6 = (ImageView) findViewById(ResourceIds.seekbardown_img6);

		basscontrol_thumb = (ImageView) findViewById(ResourceIds.basscontrol_thumb);
		seekbarvalue = (TextView) findViewById(ResourceIds.seekbarvalue);
		seekbar_name = (TextView) findViewById(ResourceIds.seekbar_name);
		// Initial state matches level 6, offset 0: centre thumb visible, default label and value
		// text "6".
		basscontrol_thumb.setVisibility(View.VISIBLE);
		seekbar_name.setText(getResources().getString(StringRes.seekbar_default_name));
		seekbarvalue.setText("6");
		if (supportMoreBands()) {
			// Gives each indicator its own level drawable, index N in each column getting its
			// level N image.
			seekbarup_img1.setBackground(ContextCompat.getDrawable(context, DrawableRes.seekbar_up_level1));
			seekbarup_img2.setBackground(ContextCompat.getDrawable(context, DrawableRes.seekbar_up_level2));
			seekbarup_img3.setBackground(ContextCompat.getDrawable(context, DrawableRes.seekbar_up_level3));
			seekbarup_img4.setBackground(ContextCompat.getDrawable(context, DrawableRes.seekbar_up_level4));
			seekbarup_img5.setBackground(ContextCompat.getDrawable(context, DrawableRes.seekbar_up_level5));
			seekbarup_img6.setBackground(ContextCompat.getDrawable(context, DrawableRes.seekbar_up_level6));

			seekbardown_img1.setBackground(ContextCompat.getDrawable(context, DrawableRes.seekbar_down_level1));
			seekbardown_img2.setBackground(ContextCompat.getDrawable(context, DrawableRes.seekbar_down_level2));
			seekbardown_img3.setBackground(ContextCompat.getDrawable(context, DrawableRes.seekbar_down_level3));
			seekbardown_img4.setBackground(ContextCompat.getDrawable(context, DrawableRes.seekbar_down_level4));
			seekbardown_img5.setBackground(ContextCompat.getDrawable(context, DrawableRes.seekbar_down_level5));
			seekbardown_img6.setBackground(ContextCompat.getDrawable(context, DrawableRes.seekbar_down_level6));
		}

		// Returning false leaves the touch to the seek bar's own handling; the listener only
		// clears shouldBlockCallback, and does so on every touch event it sees, not just the
		// first.
		seekBar.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setShouldBlockCallback(false);
				return false;
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int percent, boolean fromUser) {

				if (mProgressBarEnable == false) {
					return;
				}

				// Removes the bar's thumb drawable on each change, leaving the position to be
				// shown by the level images set below.
				seekBar.setThumb(null);

				if (supportMoreBands()) {
					updatePositionFor710(percent);
				} else {
					if ((percent > 0) && (percent <= 15)) {

						setBassPosition(-3);
						callBleForBassOrTreble(0, "-3");
						seekbarvalue.setText("-3");
						callBle = 0;

					} else if ((percent > 15) && (percent <= 30)) {
						setBassPosition(-2);
						callBleForBassOrTreble(1, "-2");
						seekbarvalue.setText("-2");
						callBle = 1;
					} else if ((percent > 30) && (percent <= 45)) {
						setBassPosition(-1);
						callBleForBassOrTreble(2, "-1");
						seekbarvalue.setText("-1");
						callBle = 2;
					} else if ((percent > 45) && (percent <= 55)) {
						setBassPosition(0);
						callBleForBassOrTreble(3, "0");
						seekbarvalue.setText("0");
						callBle = 3;
					} else if ((percent > 55) && (percent <= 70)) {
						setBassPosition(1);
						callBleForBassOrTreble(4, "1");
						seekbarvalue.setText("1");
						callBle = 4;
					} else if ((percent > 70) && (percent <= 85)) {
						setBassPosition(2);
						callBleForBassOrTreble(5, "2");
						seekbarvalue.setText("2");
						callBle = 5;
					} else if ((percent > 85)) {
						setBassPosition(3);
						callBleForBassOrTreble(6, "3");
						seekbarvalue.setText("3");
						callBle = 6;
					} else {
						callBle = -1;
					}
				}

			}

		});

	}

	// Maps the seek bar progress (0-100) onto the 13 levels (0-12).
	private void updatePositionFor710(int percent) {
		// Bands are half-open and seven or eight wide, except the ten-wide centre band 45 to 54;
		// for example progress 60 falls in 55 to 62, giving level 7, offset 1, seekbarup_img1,
		// text "7" and listener value "1".
		if ((percent >= 0) && (percent < 7)) {
			setBassPosition(-6);
			callBleForBassOrTreble(0, "-6");
			seekbarvalue.setText("0");
			callBle = 0;
		} else if ((percent >= 7) && (percent < 15)) {
			setBassPosition(-5);
			callBleForBassOrTreble(1, "-5");
			seekbarvalue.setText("1");
			callBle = 1;
		} else if ((percent >= 15) && (percent < 22)) {

			setBassPosition(-4);
			callBleForBassOrTreble(2, "-4");
			seekbarvalue.setText("2");
			callBle = 2;

		} else if ((percent >= 22) && (percent < 30)) {

			setBassPosition(-3);
			callBleForBassOrTreble(3, "-3");
			seekbarvalue.setText("3");
			callBle = 3;

		} else if ((percent >= 30) && (percent < 37)) {

			setBassPosition(-2);
			callBleForBassOrTreble(4, "-2");
			seekbarvalue.setText("4");
			callBle = 4;

		} else if ((percent >= 37) && (percent < 45)) {

			setBassPosition(-1);
			callBleForBassOrTreble(5, "-1");
			seekbarvalue.setText("5");
			callBle = 5;

		} else if ((percent >= 45) && (percent < 55)) {

			setBassPosition(0);
			callBleForBassOrTreble(6, "0");
			seekbarvalue.setText("6");
			callBle = 6;

		} else if ((percent >= 55) && (percent < 63)) {
			setBassPosition(1);
			callBleForBassOrTreble(7, "1");
			seekbarvalue.setText("7");
			callBle = 7;

		} else if ((percent >= 63) && (percent < 70)) {
			setBassPosition(2);
			callBleForBassOrTreble(8, "2");
			seekbarvalue.setText("8");
			callBle = 8;

		} else if ((percent >= 70) && (percent < 77)) {
			setBassPosition(3);
			callBleForBassOrTreble(9, "3");
			seekbarvalue.setText("9");
			callBle = 9;

		} else if ((percent >= 77) && (percent < 85)) {
			setBassPosition(4);
			callBleForBassOrTreble(10, "4");
			seekbarvalue.setText("10");
			callBle = 10;

		} else if ((percent >= 85) && (percent < 92)) {
			setBassPosition(5);
			callBleForBassOrTreble(11, "5");
			seekbarvalue.setText("11");
			callBle = 11;

		} else if (percent >= 92) {
			setBassPosition(6);
			callBleForBassOrTreble(12, "6");
			seekbarvalue.setText("12");
			callBle = 12;

		} else {
			// Only progress below zero reaches here; resetting callBle to -1 makes the next valid
			// level always be reported.
			callBle = -1;
		}

	}

	/**
	 * Each offset from -6 to 6 sets all thirteen images so that exactly one is visible: negative
	 * offsets pick a down image, positive ones an up image and zero the centre thumb. Any other
	 * value matches no branch and changes nothing.
	 */
	private void setBassPosition(int bassPosition) {
		if (bassPosition == -6) {
			seekbarup_img1.setVisibility(View.GONE);
			seekbarup_img2.setVisibility(View.GONE);
			seekbarup_img3.setVisibility(View.GONE);
			seekbarup_img4.setVisibility(View.GONE);
			seekbarup_img5.setVisibility(View.GONE);
			seekbarup_img6.setVisibility(View.GONE);

			seekbardown_img1.setVisibility(View.GONE);
			seekbardown_img2.setVisibility(View.GONE);
			seekbardown_img3.setVisibility(View.GONE);
			seekbardown_img4.setVisibility(View.GONE);
			seekbardown_img5.setVisibility(View.GONE);
			seekbardown_img6.setVisibility(View.VISIBLE);
			basscontrol_thumb.setVisibility(View.GONE);

		} else if (bassPosition == -5) {
			seekbarup_img1.setVisibility(View.GONE);
			seekbarup_img2.setVisibility(View.GONE);
			seekbarup_img3.setVisibility(View.GONE);
			seekbarup_img4.setVisibility(View.GONE);
			seekbarup_img5.setVisibility(View.GONE);
			seekbarup_img6.setVisibility(View.GONE);

			seekbardown_img1.setVisibility(View.GONE);
			seekbardown_img2.setVisibility(View.GONE);
			seekbardown_img3.setVisibility(View.GONE);
			seekbardown_img4.setVisibility(View.GONE);
			seekbardown_img5.setVisibility(View.VISIBLE);
			seekbardown_img6.setVisibility(View.GONE);
			basscontrol_thumb.setVisibility(View.GONE);

		} else if (bassPosition == -4) {
			seekbarup_img1.setVisibility(View.GONE);
			seekbarup_img2.setVisibility(View.GONE);
			seekbarup_img3.setVisibility(View.GONE);
			seekbarup_img4.setVisibility(View.GONE);
			seekbarup_img5.setVisibility(View.GONE);
			seekbarup_img6.setVisibility(View.GONE);

			seekbardown_img1.setVisibility(View.GONE);
			seekbardown_img2.setVisibility(View.GONE);
			seekbardown_img3.setVisibility(View.GONE);
			seekbardown_img4.setVisibility(View.VISIBLE);
			seekbardown_img5.setVisibility(View.GONE);
			seekbardown_img6.setVisibility(View.GONE);
			basscontrol_thumb.setVisibility(View.GONE);

		} else if (bassPosition == -3) {
			seekbarup_img1.setVisibility(View.GONE);
			seekbarup_img2.setVisibility(View.GONE);
			seekbarup_img3.setVisibility(View.GONE);
			seekbarup_img4.setVisibility(View.GONE);
			seekbarup_img5.setVisibility(View.GONE);
			seekbarup_img6.setVisibility(View.GONE);

			seekbardown_img1.setVisibility(View.GONE);
			seekbardown_img2.setVisibility(View.GONE);
			seekbardown_img3.setVisibility(View.VISIBLE);
			seekbardown_img4.setVisibility(View.GONE);
			seekbardown_img5.setVisibility(View.GONE);
			seekbardown_img6.setVisibility(View.GONE);
			basscontrol_thumb.setVisibility(View.GONE);

		} else if (bassPosition == -2) {
			seekbarup_img1.setVisibility(View.GONE);
			seekbarup_img2.setVisibility(View.GONE);
			seekbarup_img3.setVisibility(View.GONE);
			seekbarup_img4.setVisibility(View.GONE);
			seekbarup_img5.setVisibility(View.GONE);
			seekbarup_img6.setVisibility(View.GONE);

			seekbardown_img1.setVisibility(View.GONE);
			seekbardown_img2.setVisibility(View.VISIBLE);
			seekbardown_img3.setVisibility(View.GONE);
			seekbardown_img4.setVisibility(View.GONE);
			seekbardown_img5.setVisibility(View.GONE);
			seekbardown_img6.setVisibility(View.GONE);
			basscontrol_thumb.setVisibility(View.GONE);

		} else if (bassPosition == -1) {

			seekbarup_img1.setVisibility(View.GONE);
			seekbarup_img2.setVisibility(View.GONE);
			seekbarup_img3.setVisibility(View.GONE);
			seekbarup_img4.setVisibility(View.GONE);
			seekbarup_img5.setVisibility(View.GONE);
			seekbarup_img6.setVisibility(View.GONE);

			seekbardown_img1.setVisibility(View.VISIBLE);
			seekbardown_img2.setVisibility(View.GONE);
			seekbardown_img3.setVisibility(View.GONE);
			seekbardown_img4.setVisibility(View.GONE);
			seekbardown_img5.setVisibility(View.GONE);
			seekbardown_img6.setVisibility(View.GONE);
			basscontrol_thumb.setVisibility(View.GONE);

		} else if (bassPosition == 0) {

			seekbarup_img1.setVisibility(View.GONE);
			seekbarup_img2.setVisibility(View.GONE);
			seekbarup_img3.setVisibility(View.GONE);
			seekbarup_img4.setVisibility(View.GONE);
			seekbarup_img5.setVisibility(View.GONE);
			seekbarup_img6.setVisibility(View.GONE);

			seekbardown_img1.setVisibility(View.GONE);
			seekbardown_img2.setVisibility(View.GONE);
			seekbardown_img3.setVisibility(View.GONE);
			seekbardown_img4.setVisibility(View.GONE);
			seekbardown_img5.setVisibility(View.GONE);
			seekbardown_img6.setVisibility(View.GONE);
			basscontrol_thumb.setVisibility(View.VISIBLE);

		} else if (bassPosition == 1) {

			seekbarup_img1.setVisibility(View.VISIBLE);
			seekbarup_img2.setVisibility(View.GONE);
			seekbarup_img3.setVisibility(View.GONE);
			seekbarup_img4.setVisibility(View.GONE);
			seekbarup_img5.setVisibility(View.GONE);
			seekbarup_img6.setVisibility(View.GONE);

			seekbardown_img1.setVisibility(View.GONE);
			seekbardown_img2.setVisibility(View.GONE);
			seekbardown_img3.setVisibility(View.GONE);
			seekbardown_img4.setVisibility(View.GONE);
			seekbardown_img5.setVisibility(View.GONE);
			seekbardown_img6.setVisibility(View.GONE);
			basscontrol_thumb.setVisibility(View.GONE);

		} else if (bassPosition == 2) {

			seekbarup_img1.setVisibility(View.GONE);
			seekbarup_img2.setVisibility(View.VISIBLE);
			seekbarup_img3.setVisibility(View.GONE);
			seekbarup_img4.setVisibility(View.GONE);
			seekbarup_img5.setVisibility(View.GONE);
			seekbarup_img6.setVisibility(View.GONE);

			seekbardown_img1.setVisibility(View.GONE);
			seekbardown_img2.setVisibility(View.GONE);
			seekbardown_img3.setVisibility(View.GONE);
			seekbardown_img4.setVisibility(View.GONE);
			seekbardown_img5.setVisibility(View.GONE);
			seekbardown_img6.setVisibility(View.GONE);
			basscontrol_thumb.setVisibility(View.GONE);

		} else if (bassPosition == 3) {
			seekbarup_img1.setVisibility(View.GONE);
			seekbarup_img2.setVisibility(View.GONE);
			seekbarup_img3.setVisibility(View.VISIBLE);
			seekbarup_img4.setVisibility(View.GONE);
			seekbarup_img5.setVisibility(View.GONE);
			seekbarup_img6.setVisibility(View.GONE);

			seekbardown_img1.setVisibility(View.GONE);
			seekbardown_img2.setVisibility(View.GONE);
			seekbardown_img3.setVisibility(View.GONE);
			seekbardown_img4.setVisibility(View.GONE);
			seekbardown_img5.setVisibility(View.GONE);
			seekbardown_img6.setVisibility(View.GONE);
			basscontrol_thumb.setVisibility(View.GONE);

		} else if (bassPosition == 4) {
			seekbarup_img1.setVisibility(View.GONE);
			seekbarup_img2.setVisibility(View.GONE);
			seekbarup_img3.setVisibility(View.GONE);
			seekbarup_img4.setVisibility(View.VISIBLE);
			seekbarup_img5.setVisibility(View.GONE);
			seekbarup_img6.setVisibility(View.GONE);

			seekbardown_img1.setVisibility(View.GONE);
			seekbardown_img2.setVisibility(View.GONE);
			seekbardown_img3.setVisibility(View.GONE);
			seekbardown_img4.setVisibility(View.GONE);
			seekbardown_img5.setVisibility(View.GONE);
			seekbardown_img6.setVisibility(View.GONE);
			basscontrol_thumb.setVisibility(View.GONE);

		} else if (bassPosition == 5) {
			seekbarup_img1.setVisibility(View.GONE);
			seekbarup_img2.setVisibility(View.GONE);
			seekbarup_img3.setVisibility(View.GONE);
			seekbarup_img4.setVisibility(View.GONE);
			seekbarup_img5.setVisibility(View.VISIBLE);
			seekbarup_img6.setVisibility(View.GONE);

			seekbardown_img1.setVisibility(View.GONE);
			seekbardown_img2.setVisibility(View.GONE);
			seekbardown_img3.setVisibility(View.GONE);
			seekbardown_img4.setVisibility(View.GONE);
			seekbardown_img5.setVisibility(View.GONE);
			seekbardown_img6.setVisibility(View.GONE);
			basscontrol_thumb.setVisibility(View.GONE);

		} else if (bassPosition == 6) {
			seekbarup_img1.setVisibility(View.GONE);
			seekbarup_img2.setVisibility(View.GONE);
			seekbarup_img3.setVisibility(View.GONE);
			seekbarup_img4.setVisibility(View.GONE);
			seekbarup_img5.setVisibility(View.GONE);
			seekbarup_img6.setVisibility(View.VISIBLE);

			seekbardown_img1.setVisibility(View.GONE);
			seekbardown_img2.setVisibility(View.GONE);
			seekbardown_img3.setVisibility(View.GONE);
			seekbardown_img4.setVisibility(View.GONE);
			seekbardown_img5.setVisibility(View.GONE);
			seekbardown_img6.setVisibility(View.GONE);
			basscontrol_thumb.setVisibility(View.GONE);

		}

	}

	/**
	 * Picks for each level a progress value inside that level's band in updatePositionFor710, for
	 * example 5 for 0, 50 for 6 and 95 for 12, so the level recomputed from the bar equals the
	 * level requested; unknown levels leave progress untouched.
	 */
	private void setSeekBarPosition(int bassPosition) {
		if (supportMoreBands()) {
			switch (bassPosition) {
			case 0:
				seekBar.setProgress(5);
				break;
			case 1:
				seekBar.setProgress(14);
				break;
			case 2:
				seekBar.setProgress(20);
				break;
			case 3:
				seekBar.setProgress(25);
				break;
			case 4:
				seekBar.setProgress(35);
				break;
			case 5:
				seekBar.setProgress(40);
				break;
			case 6:
				seekBar.setProgress(50);
				break;
			case 7:
				seekBar.setProgress(60);
				break;
			case 8:
				seekBar.setProgress(65);
				break;
			case 9:
				seekBar.setProgress(75);
				break;
			case 10:
				seekBar.setProgress(80);
				break;
			case 11:
				seekBar.setProgress(90);
				break;
			case 12:
				seekBar.setProgress(95);
				break;
			default:
				break;
			}
		} else {
			switch (bassPosition) {
			case 0:
				seekBar.setProgress(5);
				break;
			case 1:
				seekBar.setProgress(20);
				break;
			case 2:
				seekBar.setProgress(35);
				break;
			case 3:
				seekBar.setProgress(50);
				break;
			case 4:
				seekBar.setProgress(60);
				break;
			case 5:
				seekBar.setProgress(75);
				break;
			case 6:
				seekBar.setProgress(90);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Reports a new level to the listener, only when it differs from the last
	 * one.
	 */
	private void callBleForBassOrTreble(int callBleValue, String percent) {
		// Repeated progress events inside one band stop here; moving from 46 to 53 stays on level
		// 6 and produces no haptic feedback or callback.
		if (callBle == callBleValue) {
			return;
		}
		// Stored before the listener runs, so a listener that causes another progress change
		// within the same level is not notified again.
		callBle = callBleValue;
		// Haptic feedback is requested on every real level change, even when no listener has been
		// set.
		new HapticHelper().performHaptic(seekBar);
		if (callback != null)
			callback.onCallBleChanged(this.subHdr, callBle, percent);
	}
}
