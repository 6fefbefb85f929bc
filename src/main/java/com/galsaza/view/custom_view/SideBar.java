/*
 * Draws a vertical index of the entries in indexLetters and tracks which one the finger is over.
 * dispatchTouchEvent maps the touch y to a slot, stores it in choose, shows that letter in the
 * attached TextView and redraws, and onDraw highlights that slot. Lifting or cancelling clears the
 * selection and hides the TextView.
 */
package com.galsaza.view.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.ids.DrawableIds;

public class SideBar extends View {
    /**
     * Both touch mapping and drawing take the slot count from this array's length.
     */
    public static String[] indexLetters =
            {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
                    "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Index of the highlighted slot, or -1 when no finger is on the bar.
     */
    private int choose = -1;
    private Paint paint = new Paint();

    /**
     * Optional; every use checks it for null.
     */
    private TextView mTextDialog;
    int color = Color.WHITE;

    public void setSideTextColor(int clr) {
        color = clr;
        // onDraw resets the paint for each slot and reapplies this color, so the field is what
        // persists, not the paint's color.
        paint.setColor(clr);
        invalidate();
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context) {
        super(context);
    }

    /**
     * Touches are handled here instead of in onTouchEvent, and true is always returned, so the bar
     * consumes every event it receives.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        // Scales y to a slot: with height 540 and y 100, 100 / 540 * 27 = 5, which is E. Points
        // well above or below the bar give indices outside the array, which the default branch
        // ignores.
        final int c = (int) (y / getHeight() * indexLetters.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:

                // Reacts only when the slot changes, so moving within one letter neither resets
                // the text nor redraws.
                if (oldChoose != c) {
                    if (c >= 0 && c < indexLetters.length) {
                        if (mTextDialog != null) {
                            mTextDialog.setText(indexLetters[c]);
                            mTextDialog.setVisibility(View.VISIBLE);
                        }

                        choose = c;
                        invalidate();
                    }
                }

                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();
        // Integer slot height: with height 540 each slot is 20 px, and any remainder stays blank
        // at the bottom.
        int singleHeight = height / indexLetters.length;

        for (int i = 0; i < indexLetters.length; i++) {
            paint.setColor(color);
            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            // Text settings are reapplied on each pass because paint.reset at the end of the loop
            // clears them.
            paint.setTextSize(getResources().getDimensionPixelSize(DrawableIds.sideBarTextSize));

            if (i == choose) {
                paint.setColor(Color.parseColor("#3399ff"));
            }

            // Centers each letter by its measured width; the baseline sits at the bottom of its
            // slot, so slot 0 draws at y singleHeight.
            float xPos = width / 2 - paint.measureText(indexLetters[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(indexLetters[i], xPos, yPos, paint);
            paint.reset();
        }

    }

    public interface OnTouchingLetterChangedListener {
    }

}
