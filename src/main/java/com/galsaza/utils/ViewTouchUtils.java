/*
 * Touch helpers for views that enlarge a view's hit area, drop its listeners, and fade it while it
 * is pressed. The expansion methods route touches through the parent and replace the parent's
 * OnTouchListener. The feedback methods replace the view's own listener, so repeated calls on the
 * same view or parent overwrite each other.
 */
package com.galsaza.utils;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import app.res.LayoutIds;

import com.galsaza.app.ZentaliaApplication;

public class ViewTouchUtils {

    public interface OnPressReleaseListener {
        void onReleased(View v);
    }


    public static void expandSeekBarTouchArea(SeekBar seekBar) {
        if (seekBar == null) {
            return;
        }

        // Extends the hit area only vertically, 100 pixels above and below the bar, with no extra
        // horizontal margin.
        expandTouchArea(seekBar, 100, 100, 0, 0);
    }

    public static void expandViewTouchArea(View v) {
        if (v == null) {
            return;
        }

        // Applies the same margin on all four sides, read from the touch_gap dimension resource
        // and cut to whole pixels.
        int touchGap = (int) ZentaliaApplication.instance.getResources().getDimension(LayoutIds.touch_gap);
        ViewTouchUtils.expandTouchArea(v, touchGap, touchGap, touchGap, touchGap);
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        // The view must already have a View parent when this is called, and any touch listener on
        // that parent is replaced.
        if (view == null) {
            return;
        }

        ((View) view.getParent()).setOnTouchListener((v, event) -> {
            Rect hit = new Rect();
            view.getHitRect(hit);
            // The hit rect is in parent coordinates, the same space as the parent's events; with
            // hit top 200 and top margin 100, a touch at y 120 is accepted.
            if (event.getY() >= (hit.top - top) && event.getY() <= (hit.bottom + bottom) && event.getX() >= (hit.left - left) && event.getX() <= (hit.right + right)) {
                // Every forwarded event uses the same y, hit.top plus half the height, while x is
                // shifted by hit.left and clamped to 0..width; with left 50 and width 300, touch x
                // 20 gives 0 and touch x 400 gives 300.
                float y = hit.top + hit.height() / 2;
                float x = (event.getX() - hit.left);
                if (x < 0.0f) {
                    x = 0.0f;
                } else if (x > hit.width()) {
                    x = hit.width();
                }
                // Returning the view's own result lets the view claim the gesture, so the later
                // MOVE and UP events keep coming to this parent listener.
                return view.onTouchEvent(MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState()));
            }
            // Touches outside the enlarged box are left to the parent's normal handling.
            return false;
        });
    }

    public static void clearTouchListeners(View view) {
        if (view == null) {
            return;
        }

        // Only the view's own listeners are cleared; a parent listener set by expandTouchArea
        // stays in place.
        view.setOnTouchListener(null);
        view.setOnClickListener(null);
    }


    public static void setPressFeedback(View view, OnPressReleaseListener onPressReleaseListener) {
        // A disabled view gets no feedback listener at all, and its alpha is not reset.
        if (view == null || !view.isEnabled()) {
            return;
        }

        // Starts from full opacity in case an earlier press left the view faded.
        view.setAlpha(1f);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!view.isEnabled()) {
                    // While the view is disabled every event is consumed and the alpha stays as it
                    // was.
                    return true;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        view.setAlpha(1f);
                        break;
                    case MotionEvent.ACTION_UP:
                        // The listener runs on release wherever the finger lifts, even outside the
                        // view, because UP is not checked against the view's bounds.
                        if (onPressReleaseListener != null) {
                            onPressReleaseListener.onReleased(v);
                        }
                        view.setAlpha(1f);
                        return true;
                }
                // Returning true for every event keeps the view's own click and long-click
                // handling from running, so only onReleased reports the tap.
                return true;
            }
        });
    }


    public static void setPressAlphaFeedback(View view) {
        if (view == null || !view.isEnabled()) {
            return;
        }

        view.setAlpha(1f);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!view.isEnabled()) {
                    return false;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                        view.setAlpha(1f);
                        break;
                }
                // Returning false passes every event on to the view's onTouchEvent, so normal
                // click handling works alongside the fade.
                return false;
            }
        });
    }

}
