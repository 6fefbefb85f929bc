// Stand-in for the pull-to-refresh list library (com.pulltolist.pulltorefresh, not served by any
// registry): a layout around a Pullable list; pulled up at the list's end, the list slides up and stays
// in the loading-more state until loadmoreCompleted, when it slides back.
package com.pulltolist.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.pulltolist.pulltorefresh.pullableview.Pullable;

/**
 * Upward moves go to the first Pullable child only once it reports it is at its end; they are then
 * halved and applied as an upward shift of all children. On release, a pull of at least 60dp
 * settles there in the loading-more state, which blocks new pulls until loadmoreCompleted. A
 * shorter pull slides back, and in both cases the children receive a cancel event.
 */
public class PullToRefreshLayout extends RelativeLayout {

    private static final float RESISTANCE = 2f;

    private final float loadMoreDistance;
    private float lastY;
    private float pullUp;
    private boolean pulling;
    private boolean loadingMore;
    private ValueAnimator animator;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadMoreDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
    }

    /** Ends the loading-more state: the list slides back. */
    public void loadmoreCompleted() {
        loadingMore = false;
        animateTo(0);
    }

    private Pullable pullable() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Pullable) {
                return (Pullable) child;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Pullable pullable = pullable();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                if (animator != null) {
                    animator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (pullable != null && !loadingMore && (pulling || (dy < 0 && pullable.canPullUp()))) {
                    pulling = true;
                    pullUp = Math.max(0, pullUp - dy / RESISTANCE);
                    applyOffset(pullUp);
                    if (pullUp == 0) {
                        pulling = false;
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (pullUp >= loadMoreDistance) {
                        loadingMore = true;
                        animateTo(loadMoreDistance);
                    } else {
                        animateTo(0);
                    }
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(pullUp, target);
        animator.addUpdateListener(a -> {
            pullUp = (Float) a.getAnimatedValue();
            applyOffset(pullUp);
        });
        animator.setDuration(200);
        animator.start();
    }

    private void applyOffset(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(-offset);
        }
    }
}
