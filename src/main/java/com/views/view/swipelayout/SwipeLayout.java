/*
 * Lets the last child, the surface, slide sideways to uncover the first child. ViewDragHelper
 * moves and settles the surface. The touch methods decide when a sideways move becomes a drag and
 * then feed events to the helper. dragCallback limits positions, moves the bottom view along with
 * the surface in PullOut mode, and picks open or closed on release. Every move passes through
 * dispatchSwipeEvent, which compares getOpenStatus with lastStatus to report start and end events.
 * onLayout takes the bottom view's measured width as the drag distance, keeps the row's current
 * open or half-open offset, and then tells the SwipeClickListeners.
 */
package com.views.view.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that is swiped sideways to reveal what lies under it. The last child is the surface (the
 * row's content); the first child is the bottom view (for example a delete button) that the swipe
 * reveals. The row opens by the bottom view's width, from the right edge by default.
 */
public class SwipeLayout extends FrameLayout {

    /** The edge the bottom view is revealed at. */
    public enum DragEdge {
        Left, Right
    }

    /**
     * LayDown: the bottom view stays put under the surface. PullOut: the bottom view is pulled in
     * beside the surface as it moves.
     */
    public enum ShowMode {
        LayDown, PullOut
    }

    public enum Status {
        Middle, Open, Close
    }

    /** Events of the row's swipe, in the order they happen. */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    /** Told after every layout pass of the row, so the row can be put back into its kept state. */
    public interface SwipeClickListener {
        void onSwipeClick(SwipeLayout swipeLayout);
    }

    private final ViewDragHelper dragHelper;
    private final int touchSlop;
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final List<SwipeClickListener> swipeClickListeners = new ArrayList<>();

    private DragEdge dragEdge = DragEdge.Right;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;

    /**
     * Set in every onLayout to the bottom view's measured width; zero before the first layout and
     * when there is no bottom view.
     */
    private int dragDistance = 0;
    /**
     * The status seen at the last dispatch; a difference from the current status is what triggers
     * the start, open and close events.
     */
    private Status lastStatus = Status.Close;
    private boolean isBeingDragged = false;
    /**
     * Screen coordinates of the last down; raw values are used so the offsets in checkCanDrag do
     * not depend on where the row sits.
     */
    private float downX = -1;
    private float downY = -1;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // dragCallback is set by a field initializer, which runs after super() and before this
        // line, so it is already set here.
        dragHelper = ViewDragHelper.create(this, dragCallback);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        swipeListeners.remove(listener);
    }

    public void addSwipeClickListener(SwipeClickListener listener) {
        swipeClickListeners.add(listener);
    }

    public void removeSwipeClickListener(SwipeClickListener listener) {
        swipeClickListeners.remove(listener);
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
        requestLayout();
    }

    public DragEdge getDragEdge() {
        return dragEdge;
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
        requestLayout();
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    /** The content that slides. */
    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** The view the slide reveals. */
    public View getBottomView() {
        // The bottom view exists only with at least two children; a single child is taken as the
        // surface with nothing under it.
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    public int getDragDistance() {
        return dragDistance;
    }

    /** Close when the surface is in place, Open when it has moved by the full distance. */
    public Status getOpenStatus() {
        View surface = getSurfaceView();
        if (surface == null) {
            return Status.Close;
        }
        // The offset is measured from the padded left edge: with dragDistance 120, -120 or 120 is
        // Open, 0 is Close, and -60 is Middle.
        int left = surface.getLeft() - getPaddingLeft();
        if (left == 0) {
            return Status.Close;
        }
        // The dragDistance > 0 test means a row with zero distance is never reported Open, only
        // Middle when its surface has moved.
        if (dragDistance > 0 && Math.abs(left) == dragDistance) {
            return Status.Open;
        }
        return Status.Middle;
    }

    public void open() {
        open(true, true);
    }

    public void open(boolean smooth) {
        open(smooth, true);
    }

    /**
     * Opens the row, sliding when smooth is set and jumping otherwise. With notify false the
     * listeners are not told about a jump.
     */
    public void open(boolean smooth, boolean notify) {
        View surface = getSurfaceView();
        if (surface == null || getBottomView() == null) {
            return;
        }
        // Right-edge rows move left: with padding 0 and dragDistance 120, the target left is -120.
        int target = getPaddingLeft() + (dragEdge == DragEdge.Right ? -dragDistance : dragDistance);
        moveSurface(surface, target, smooth, notify);
    }

    public void close() {
        close(true, true);
    }

    public void close(boolean smooth) {
        close(smooth, true);
    }

    /** Closes the row; smooth and notify as for open. */
    public void close(boolean smooth, boolean notify) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        moveSurface(surface, getPaddingLeft(), smooth, notify);
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean smooth) {
        if (getOpenStatus() == Status.Open) {
            close(smooth);
        } else if (getOpenStatus() == Status.Close) {
            open(smooth);
        }
    }

    private void moveSurface(View surface, int targetLeft, boolean smooth, boolean notify) {
        if (smooth) {
            // smoothSlideViewTo returns true while there is distance left to cover; the posted
            // frame calls computeScroll, which keeps settling, and each step reports through
            // onViewPositionChanged.
            if (dragHelper.smoothSlideViewTo(surface, targetLeft, getPaddingTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
            return;
        }
        // A jump moves the views directly by the difference: surface left 0 and target -120 give
        // dx -120.
        int dx = targetLeft - surface.getLeft();
        surface.offsetLeftAndRight(dx);
        View bottom = getBottomView();
        // In PullOut mode the bottom view is moved by the same amount, so it stays joined to the
        // surface's edge.
        if (bottom != null && showMode == ShowMode.PullOut) {
            bottom.offsetLeftAndRight(dx);
        }
        if (notify) {
            dispatchSwipeEvent(surface.getLeft() - getPaddingLeft(), surface.getTop() - getPaddingTop());
        } else {
            // Without notify, lastStatus still takes the new status, so the next dispatch does not
            // report the jump as a transition.
            lastStatus = getOpenStatus();
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View surface = getSurfaceView();
        View bottom = getBottomView();
        if (surface == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        dragDistance = bottom == null ? 0 : bottom.getMeasuredWidth();
        int offset = 0;
        // On the first layout the surface has no position yet, so the row starts closed.
        Status status = ViewCompat.isLaidOut(surface) ? getOpenStatus() : Status.Close;
        if (status == Status.Open) {
            // An open row is placed at the newly measured distance, so if the bottom view's width
            // changes, the row re-snaps fully open.
            offset = dragEdge == DragEdge.Right ? -dragDistance : dragDistance;
        } else if (status == Status.Middle) {
            // A half-open row keeps its current offset across a layout pass.
            offset = surface.getLeft() - getPaddingLeft();
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        surface.layout(left + offset, top, left + offset + width, top + height);
        if (bottom != null) {
            int bottomLeft;
            if (showMode == ShowMode.PullOut) {
                // In PullOut mode the bottom view sits just past the surface's edge: with width
                // 400 and distance 120, closed it spans 400..520 off screen, and open, with the
                // surface at -120..280, it spans 280..400.
                bottomLeft = dragEdge == DragEdge.Right
                        ? surface.getRight()
                        : surface.getLeft() - dragDistance;
            } else {
                // In LayDown mode the bottom view stays fixed in the strip at the revealing edge,
                // under the surface.
                bottomLeft = dragEdge == DragEdge.Right ? left + width - dragDistance : left;
            }
            bottom.layout(bottomLeft, top, bottomLeft + dragDistance, top + height);
        }
        // Iterating over a copy lets a listener add or remove listeners during the call.
        for (SwipeClickListener listener : new ArrayList<>(swipeClickListeners)) {
            listener.onSwipeClick(this);
        }
    }

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (!swipeEnabled) {
                return false;
            }
            // In PullOut mode the visible bottom view can be grabbed too; its moves are passed to
            // the surface in onViewPositionChanged.
            return child == getSurfaceView()
                    || (showMode == ShowMode.PullOut && child == getBottomView());
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // ViewDragHelper uses this range when judging slop and timing a settle.
            return dragDistance;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int base = getPaddingLeft();
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            if (child == getSurfaceView()) {
                if (dragEdge == DragEdge.Right) {
                    // For the right edge the surface stays between base - dragDistance and base:
                    // with base 0 and distance 120, a drag to -200 stops at -120 and a drag to 30
                    // stops at 0.
                    return Math.max(base - dragDistance, Math.min(left, base));
                }
                return Math.max(base, Math.min(left, base + dragDistance));
            }
            // The pulled-out bottom view moves within the strip it is revealed in.
            if (dragEdge == DragEdge.Right) {
                return Math.max(base + width - dragDistance, Math.min(left, base + width));
            }
            return Math.max(base - dragDistance, Math.min(left, base));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Rows only slide sideways, so the top is pinned to the padding.
            return getPaddingTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            View surface = getSurfaceView();
            View bottom = getBottomView();
            // The helper moves only the captured view, so the other one is shifted by the same dx
            // to keep the pair together.
            if (showMode == ShowMode.PullOut && bottom != null) {
                if (changedView == surface) {
                    bottom.offsetLeftAndRight(dx);
                } else if (changedView == bottom) {
                    surface.offsetLeftAndRight(dx);
                }
            }
            // Events are always reported from the surface's position, whichever view was dragged.
            dispatchSwipeEvent(surface.getLeft() - getPaddingLeft(), surface.getTop() - getPaddingTop());
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Listeners hear the release before the row starts settling.
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            View surface = getSurfaceView();
            int moved = Math.abs(surface.getLeft() - getPaddingLeft());
            // A fling toward the revealing side opens and one away from it closes; otherwise the
            // row opens once a quarter of the distance is uncovered.
            float openingVelocity = dragEdge == DragEdge.Right ? -xvel : xvel;
            float minVelocity = dragHelper.getMinVelocity();
            // Velocity is turned so that positive means opening; a right-edge row flung left has
            // negative xvel and therefore opens.
            if (openingVelocity > minVelocity) {
                open();
            } else if (openingVelocity < -minVelocity) {
                close();
            } else if (moved > dragDistance / 4) {
                open();
            } else {
                close();
            }
        }
    };

    /**
     * Tells the listeners about the row's move: start-open or start-close on leaving a rest
     * position, update on every move, then open or close on arriving.
     */
    private void dispatchSwipeEvent(int surfaceLeft, int surfaceTop) {
        // A jump from Close to Open in one step fires onStartOpen, onUpdate and onOpen in that
        // order; a move from Middle to Open fires only onUpdate and onOpen.
        Status status = getOpenStatus();
        List<SwipeListener> listeners = new ArrayList<>(swipeListeners);
        if (status != lastStatus) {
            if (lastStatus == Status.Close && status != Status.Close) {
                for (SwipeListener l : listeners) l.onStartOpen(this);
            } else if (lastStatus == Status.Open && status != Status.Open) {
                for (SwipeListener l : listeners) l.onStartClose(this);
            }
        }
        for (SwipeListener l : listeners) l.onUpdate(this, surfaceLeft, surfaceTop);
        if (status != lastStatus) {
            if (status == Status.Open) {
                for (SwipeListener l : listeners) l.onOpen(this);
            } else if (status == Status.Close) {
                for (SwipeListener l : listeners) l.onClose(this);
            }
        }
        lastStatus = status;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling moves the view one frame further; requesting another frame keeps the
        // slide going until it arrives.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * A sideways move past the touch slop in the direction that opens (or, when open, closes) the
     * row starts a drag; the list is then kept from taking the gesture.
     */
    private void checkCanDrag(MotionEvent ev) {
        if (isBeingDragged) {
            return;
        }
        // A half-open row is dragged whichever way the finger moves, so it can be pushed either
        // open or shut.
        if (getOpenStatus() == Status.Middle) {
            isBeingDragged = true;
            return;
        }
        float dx = ev.getRawX() - downX;
        float dy = ev.getRawY() - downY;
        // The move must pass the touch slop and be more sideways than vertical; otherwise the
        // gesture is left to the list.
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return;
        }
        // On a closed right-edge row with slop 8, dx -20 and dy 5 start a drag; dx +20 would only
        // close it further, so it does not start one.
        boolean opening = dragEdge == DragEdge.Right ? dx < 0 : dx > 0;
        Status status = getOpenStatus();
        if ((status == Status.Close && opening) || (status == Status.Open && !opening)) {
            isBeingDragged = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getBottomView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The helper needs the down event to know where a later capture starts, even
                // though the down is not intercepted.
                dragHelper.processTouchEvent(ev);
                isBeingDragged = false;
                downX = ev.getRawX();
                downY = ev.getRawY();
                if (getOpenStatus() == Status.Middle) {
                    isBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                checkCanDrag(ev);
                if (isBeingDragged) {
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) {
                        // Once dragging, the parent is asked to stop intercepting, so a scrolling
                        // list does not take over the sideways gesture.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    dragHelper.processTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                // Passing the up or cancel to the helper ends any capture, which runs
                // onViewReleased and settles the row.
                dragHelper.processTouchEvent(ev);
                break;
            default:
                dragHelper.processTouchEvent(ev);
        }
        // The row takes over the touch stream only once a drag has begun; until then the children
        // get the events.
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getBottomView() == null) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dragHelper.processTouchEvent(ev);
                downX = ev.getRawX();
                downY = ev.getRawY();
                // fall through: a down may already start a drag of a half-open row
            case MotionEvent.ACTION_MOVE:
                checkCanDrag(ev);
                if (isBeingDragged) {
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    dragHelper.processTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                dragHelper.processTouchEvent(ev);
                break;
            default:
                dragHelper.processTouchEvent(ev);
        }
        // Returning true on a down keeps the following moves coming to this view even when no
        // child wanted the touch.
        return super.onTouchEvent(ev) || isBeingDragged || action == MotionEvent.ACTION_DOWN;
    }
}
