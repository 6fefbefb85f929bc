// Stand-in for the BubbleView library (com.cpiz.android.bubbleview, not served by any registry): a popup
// holding a bubble view, which can close itself a while after it is shown.
package com.cpiz.android.bubbleview;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BubblePopupWindow extends PopupWindow {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismiss = this::dismiss;
    private long cancelDelayMs;

    public BubblePopupWindow(View contentView, BubbleTextView bubbleView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    /** Closes the popup this long after each showing; 0 keeps it open. */
    public void setCancelOnLater(long delayMs) {
        cancelDelayMs = delayMs;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        scheduleCancel();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        scheduleCancel();
    }

    private void scheduleCancel() {
        handler.removeCallbacks(autoDismiss);
        if (cancelDelayMs > 0) {
            handler.postDelayed(autoDismiss, cancelDelayMs);
        }
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(autoDismiss);
        super.dismiss();
    }
}
