/*
 * A `ProgressBar` that replaces its indeterminate drawable with a `CircularProgressDrawable`
 * configured from styled XML attributes, using built-in defaults for any attribute not set. Its
 * `start` and `stop` only resume and pause the drawable's sweep animators; they do not start or
 * stop the drawable itself.
 */
package com.galsaza.utils.CircularProgressBar.developer;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;

import com.galsaza.app.ZentaliaApplication;

import app.config2.ThemeColors;

import app.res.StyleableAttrs;

public class SimpleProgressBar extends ProgressBar{
    CircularProgressDrawable simpleProgressDrawable = null;

    public SimpleProgressBar(Context context) {
        this(context, null);
    }

    public SimpleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleProgressBar(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initDrawable(context, attrs, defStyle);
    }

    private void initDrawable(Context context, AttributeSet attrs, int defStyle){

        // In the layout editor a default drawable is set first, but execution continues, and the
        // attribute-based drawable below then replaces it.
        if (isInEditMode()) {
            //Default drawable when rendering in the editor
            setIndeterminateDrawable(new CircularProgressDrawable.Builder()
                    .build());
        }

        getResources();

        TypedArray a =  context.obtainStyledAttributes(attrs, StyleableAttrs.CircularProgressBar, defStyle, 0);

        int color = a.getColor(StyleableAttrs.color, ThemeColors.defaultColor);
        // Defaults: speed 0.5 doubles the rotate and sweep durations, and sweep limits 0 to 360
        // let the arc close to a full circle.
        float speed = a.getFloat(StyleableAttrs.speed, 0.5f);
        float sweepSpeed = a.getFloat(StyleableAttrs.secondarySpeed, 0.0f);
        int minSweepAngle = a.getInt(StyleableAttrs.minSweep, 0);
        int maxSweepAngle = a.getInt(StyleableAttrs.maxSweep, 360);
        // The default width is 7 dp: at density 2 that is 14 + 0.5 = 14.5 px, which the `int` cast
        // truncates to 14.
        int radius = (int) a.getDimension(StyleableAttrs.strokeWidth, (float) dpToPxValue(7));

        int trackColor = a.getColor(StyleableAttrs.trackColor, 0);
        // All values are read before `recycle`, which returns the `TypedArray` for reuse.
        a.recycle();

        CircularProgressDrawable.Builder builder = new CircularProgressDrawable.Builder()
                .setColor(color)
                .setSpeed(speed)
                .setSecondarySpeed(sweepSpeed)
                .setMinSweep(minSweepAngle)
                .setStrokeWidth(radius)
                .setMaxSweep(maxSweepAngle)
                .setTrackColor(trackColor);

        simpleProgressDrawable = builder.build();
        setIndeterminateDrawable(simpleProgressDrawable);
    }

    /**
     * Adds 0.5 so that a later truncating cast rounds to the nearest pixel; it uses the
     * application's display metrics, not this view's context.
     */
    private double dpToPxValue(double dpValue){
        Resources res = ZentaliaApplication.instance.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        double pxValue = dpValue * dm.density;
        return pxValue + 0.5;
    }

    /**
     * Resumes only the sweep animators paused by `stop`; it does nothing if no drawable was built.
     */
    public void start(){
        if(simpleProgressDrawable != null){
            simpleProgressDrawable.resumeAnimators();
        }
    }

    public void stop(){
        if(simpleProgressDrawable != null){
            simpleProgressDrawable.pauseAnimators();
        }
    }

}
