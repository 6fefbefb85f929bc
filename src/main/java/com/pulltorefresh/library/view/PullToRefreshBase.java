/*
 * Turns drag gestures into a scroll of the whole container, so that a header or footer
 * LoadingLayout, hidden past the edges by negative padding, slides into view.
 * onInterceptTouchEvent takes a drag only when the subclass reports the matching edge ready and
 * the move passes the touch slop along the pull axis. onTouchEvent then feeds each move to
 * pullEvent, which sets the scroll and the pull states. On release, setState moves to REFRESHING
 * or RESET, and smoothScrollTo animates the scroll, calling the listener once the loading layout
 * is held in view.
 */
package com.pulltorefresh.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/**
 * A container that lets its refreshable view be pulled past its start or end. A pull longer than
 * the loading layout, once released, starts a refresh and calls the listener; onRefreshComplete
 * scrolls the loading layout away again. With setJustScrolling(true) a release never starts a
 * refresh: the view only springs back.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Divides finger travel into scroll distance: a 100 px drag scrolls 50 px.
	 * getMaximumPullScroll also divides by it, which caps the scroll at half the container's size.
	 */
	static final float FRICTION = 2.0f;
	/**
	 * Length of each animated scroll; SmoothScrollRunnable maps the elapsed time against it onto a
	 * 0 to 1000 scale.
	 */
	static final int SMOOTH_SCROLL_DURATION_MS = 200;

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

		/**
		 * Pulls are taken only in the two single-end modes and BOTH. MANUAL_REFRESH_ONLY still
		 * shows a footer, but no touch starts a pull in it.
		 */
		boolean permitsPullToRefresh() {
			return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
		}

		public boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		/**
		 * MANUAL_REFRESH_ONLY counts here, so its footer is added and sized even though no touch
		 * can pull it.
		 */
		public boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
		}
	}

	/**
	 * REFRESHING and MANUAL_REFRESHING both count for isRefreshing, which blocks new pulls and
	 * makes onTouchEvent consume every event.
	 */
	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
	}

	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	public enum AnimationStyle {
		ROTATE, FLIP
	}

	/** Called when a refresh starts, whichever end was pulled. */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Called when a refresh starts, with one method for each end. */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * The distance a move must exceed along the pull axis before a pull is taken; read from
	 * ViewConfiguration in init.
	 */
	private int mTouchSlop;
	/**
	 * The last point a move was accepted at. The intercept step compares new moves with it, and
	 * pullEvent measures from the initial point to it.
	 */
	private float mLastMotionX, mLastMotionY;
	/**
	 * Where the gesture went down while an edge was ready; pullEvent measures the whole pull from
	 * here.
	 */
	private float mInitialMotionX, mInitialMotionY;
	private boolean mIsBeingDragged = false;
	private State mState = State.RESET;
	private Mode mMode = Mode.PULL_FROM_START;
	/**
	 * The end the current pull uses. It equals the mode in single-end modes, and in BOTH it is set
	 * for each drag in onInterceptTouchEvent. currentLayout, pullEvent, onRefreshing and
	 * callRefreshListener pick the header or footer by it.
	 */
	private Mode mCurrentMode;
	private boolean mJustScrolling = false;
	private boolean mOverScrollEnabled = true;

	/**
	 * Package-visible, so the subclasses in this package reach the wrapped view directly. It is
	 * assigned in init from createRefreshableView.
	 */
	T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;

	private final Interpolator mScrollAnimationInterpolator = new DecelerateInterpolator();
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	/**
	 * The running scroll animation, stopped before a new one starts so that two animations never
	 * fight over the scroll.
	 */
	private SmoothScrollRunnable mCurrentSmoothScrollRunnable;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * The mode is stored before init, so updateUIForMode adds the right loading layouts from the
	 * start.
	 */
	public PullToRefreshBase(Context context, Mode mode) {
		super(context);
		mMode = mode;
		init(context, null);
	}

	public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
		super(context);
		mMode = mode;
		init(context, null);
	}

	public abstract Orientation getPullToRefreshScrollDirection();

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullEnd();

	protected abstract boolean isReadyForPullStart();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final State getState() {
		return mState;
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
	}

	public final boolean isPullToRefreshOverScrollEnabled() {
		return mOverScrollEnabled && OverScrollHelper.isOverScrollEnabled(mRefreshableView);
	}

	public final boolean isPullToRefreshEnabled() {
		return mMode.permitsPullToRefresh();
	}

	/**
	 * true: a pull only moves the view and springs back on release; no refresh starts. false: a
	 * long enough pull starts a refresh.
	 */
	public final void setJustScrolling(boolean justScrolling) {
		mJustScrolling = justScrolling;
	}

	/**
	 * Relayouts only on a real change. updateUIForMode also resets mCurrentMode, so in BOTH the
	 * current end goes back to the start.
	 */
	public final void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			updateUIForMode();
		}
	}

	/**
	 * The two listener kinds exclude each other: setting one clears the other.
	 */
	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	/**
	 * A layout is added only if the current mode shows it, so in PULL_FROM_START a proxy asked for
	 * both ends changes only the header. The proxy holds just the layouts chosen at call time, so
	 * a later setMode does not add to it.
	 */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		LoadingLayoutProxy proxy = new LoadingLayoutProxy();
		if (includeStart && mMode.showHeaderLoadingLayout()) {
			proxy.addLayout(mHeaderLayout);
		}
		if (includeEnd && mMode.showFooterLoadingLayout()) {
			proxy.addLayout(mFooterLayout);
		}
		return proxy;
	}

	/** Ends a refresh: the loading layout scrolls away and the state goes back to RESET. */
	public final void onRefreshComplete() {
		// Does nothing unless a refresh is running, so a stray call during a pull does not reset
		// the drag.
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	/**
	 * params[0] is read only for the refreshing states: true scrolls the loading layout into view
	 * before the listener runs, while false or no value calls the listener at once. The touch
	 * release passes true.
	 */
	public final void setState(State state, final boolean... params) {
		mState = state;
		switch (mState) {
			case RESET:
				onReset();
				break;
			case PULL_TO_REFRESH:
				// currentLayout depends on mCurrentMode having been set when the drag began.
				currentLayout().pullToRefresh();
				break;
			case RELEASE_TO_REFRESH:
				currentLayout().releaseToRefresh();
				break;
			case REFRESHING:
			case MANUAL_REFRESHING:
				onRefreshing(params.length > 0 && params[0]);
				break;
			case OVERSCROLLING:
				// Only the header scroll moves; the layouts keep their labels.
				break;
		}
	}

	/** Scrolls the container; the value is kept within the maximum pull distance. */
	public final void setHeaderScroll(int value) {
		// Example: a 1000 px tall container gives a limit of 500, so -700 becomes -500. Negative
		// values expose the header and positive values the footer.
		final int maximumPullScroll = getMaximumPullScroll();
		value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
		switch (getPullToRefreshScrollDirection()) {
			case VERTICAL:
				scrollTo(0, value);
				break;
			case HORIZONTAL:
				scrollTo(value, 0);
				break;
		}
	}

	/**
	 * Returns true to take the gesture from the child once a drag is under way. Up and cancel
	 * always end a drag and give the events back.
	 */
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled()) {
			return false;
		}
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		// Once a drag is under way, every later event apart from a new down goes to onTouchEvent.
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_MOVE: {
				// No new pull starts while a refresh runs.
				if (isRefreshing()) {
					return true;
				}
				if (isReadyForPull()) {
					final float y = event.getY(), x = event.getX();
					final float diff, oppositeDiff;
					if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
						diff = x - mLastMotionX;
						oppositeDiff = y - mLastMotionY;
					} else {
						diff = y - mLastMotionY;
						oppositeDiff = x - mLastMotionX;
					}
					final float absDiff = Math.abs(diff);
					// The move must beat the slop and be larger along the pull axis than across
					// it, so sideways swipes stay with the child. Example: with a slop of 8, a
					// move of 10 down and 3 sideways starts a header pull.
					if (absDiff > mTouchSlop && absDiff > Math.abs(oppositeDiff)) {
						// diff >= 1 means the finger moved down or right, which exposes the
						// header; diff <= -1 exposes the footer. mCurrentMode changes only in
						// BOTH, because in the single-end modes it already equals the mode.
						if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
							mLastMotionY = y;
							mLastMotionX = x;
							mIsBeingDragged = true;
							if (mMode == Mode.BOTH) {
								mCurrentMode = Mode.PULL_FROM_START;
							}
						} else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
							mLastMotionY = y;
							mLastMotionX = x;
							mIsBeingDragged = true;
							if (mMode == Mode.BOTH) {
								mCurrentMode = Mode.PULL_FROM_END;
							}
						}
					}
				}
				break;
			}
			case MotionEvent.ACTION_DOWN: {
				// The down itself is never intercepted: mIsBeingDragged stays false, so the child
				// still receives it.
				if (isReadyForPull()) {
					mLastMotionY = mInitialMotionY = event.getY();
					mLastMotionX = mInitialMotionX = event.getX();
					mIsBeingDragged = false;
				}
				break;
			}
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled()) {
			return false;
		}
		// While a refresh runs, intercept takes the moves and this consumes every event, so the
		// content does not scroll until onRefreshComplete.
		if (isRefreshing()) {
			return true;
		}
		// A down that touches a screen edge is declined.
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				if (mIsBeingDragged) {
					mLastMotionY = event.getY();
					mLastMotionX = event.getX();
					pullEvent();
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_DOWN: {
				if (isReadyForPull()) {
					mLastMotionY = mInitialMotionY = event.getY();
					mLastMotionX = mInitialMotionX = event.getX();
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					// A refresh starts only when the pull passed the release threshold,
					// scrolling-only mode is off and a listener is set. In every other case RESET
					// springs the view back.
					if (mState == State.RELEASE_TO_REFRESH && !mJustScrolling
							&& (null != mOnRefreshListener || null != mOnRefreshListener2)) {
						setState(State.REFRESHING, true);
						return true;
					}
					setState(State.RESET);
					return true;
				}
				break;
			}
		}
		return false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refreshLoadingViewsSize();
		// The refreshable view takes the whole visible size; the loading layouts lie outside it,
		// hidden by the negative padding.
		ViewGroup.LayoutParams lp = mRefreshableView.getLayoutParams();
		if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
			if (lp.height != h) {
				lp.height = h;
				// The new size is applied through a posted requestLayout rather than during the
				// current size change.
				post(new Runnable() {
					@Override
					public void run() {
						requestLayout();
					}
				});
			}
		} else if (lp.width != w) {
			lp.width = w;
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	/**
	 * Order matters: the orientation is set first, then the refreshable view is added. After that
	 * the loading layouts are made, and updateUIForMode places them before and after that view.
	 */
	private void init(Context context, AttributeSet attrs) {
		setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? LinearLayout.HORIZONTAL
				: LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mHeaderLayout = new LoadingLayout(context, Mode.PULL_FROM_START, getPullToRefreshScrollDirection());
		mFooterLayout = new LoadingLayout(context, Mode.PULL_FROM_END, getPullToRefreshScrollDirection());
		updateUIForMode();
	}

	private boolean isReadyForPull() {
		switch (mMode) {
			case PULL_FROM_START:
				return isReadyForPullStart();
			case PULL_FROM_END:
				return isReadyForPullEnd();
			case BOTH:
				// In BOTH either ready edge is enough to record the down point; the move step then
				// checks the edge that matches the direction.
				return isReadyForPullEnd() || isReadyForPullStart();
			default:
				return false;
		}
	}

	private LoadingLayout currentLayout() {
		return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
	}

	/**
	 * Half the container's size along the pull axis, by FRICTION; it is zero before the first
	 * layout.
	 */
	private int getMaximumPullScroll() {
		switch (getPullToRefreshScrollDirection()) {
			case HORIZONTAL:
				return Math.round(getWidth() / FRICTION);
			case VERTICAL:
			default:
				return Math.round(getHeight() / FRICTION);
		}
	}

	/** Puts the header and footer in or out for the mode, and resets the current end. */
	private void updateUIForMode() {
		final LinearLayout.LayoutParams lp = getLoadingLayoutLayoutParams();
		// Removing first lets this run on every mode change without adding a layout twice.
		if (this == mHeaderLayout.getParent()) {
			removeView(mHeaderLayout);
		}
		if (mMode.showHeaderLoadingLayout()) {
			addView(mHeaderLayout, 0, lp);
		}
		if (this == mFooterLayout.getParent()) {
			removeView(mFooterLayout);
		}
		if (mMode.showFooterLoadingLayout()) {
			addView(mFooterLayout, -1, getLoadingLayoutLayoutParams());
		}
		refreshLoadingViewsSize();
		// BOTH starts at the start end; the drag picks its real end later.
		mCurrentMode = (mMode != Mode.BOTH) ? mMode : Mode.PULL_FROM_START;
	}

	private LinearLayout.LayoutParams getLoadingLayoutLayoutParams() {
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Each shown loading layout is made as long as the pull can go, and the padding moves it out of
	 * sight.
	 */
	private void refreshLoadingViewsSize() {
		// 1.2 times the maximum pull, so each layout is longer than the furthest scroll and its
		// far edge never shows. Example: a height of 1000 gives a maximum of 500, a 600 px header
		// and top padding of -600.
		final int maximumPullScroll = (int) (getMaximumPullScroll() * 1.2f);
		// Padding across the pull axis is kept. The two sides along it are rewritten, and set to 0
		// where no layout sits.
		int pLeft = getPaddingLeft(), pTop = getPaddingTop(), pRight = getPaddingRight(), pBottom = getPaddingBottom();
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			if (mMode.showHeaderLoadingLayout()) {
				mHeaderLayout.setWidth(maximumPullScroll);
				pLeft = -maximumPullScroll;
			} else {
				pLeft = 0;
			}
			if (mMode.showFooterLoadingLayout()) {
				mFooterLayout.setWidth(maximumPullScroll);
				pRight = -maximumPullScroll;
			} else {
				pRight = 0;
			}
		} else {
			if (mMode.showHeaderLoadingLayout()) {
				mHeaderLayout.setHeight(maximumPullScroll);
				pTop = -maximumPullScroll;
			} else {
				pTop = 0;
			}
			if (mMode.showFooterLoadingLayout()) {
				mFooterLayout.setHeight(maximumPullScroll);
				pBottom = -maximumPullScroll;
			} else {
				pBottom = 0;
			}
		}
		setPadding(pLeft, pTop, pRight, pBottom);
	}

	private void pullEvent() {
		final float initialMotionValue, lastMotionValue;
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			initialMotionValue = mInitialMotionX;
			lastMotionValue = mLastMotionX;
		} else {
			initialMotionValue = mInitialMotionY;
			lastMotionValue = mLastMotionY;
		}
		final int newScrollValue;
		final int itemDimension;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			// For the footer only upward travel counts, giving a positive scroll; for the header
			// only downward travel counts, giving a negative one. Example: a header pull from y
			// 100 to y 300 gives min(-200, 0) / 2 = -100.
			newScrollValue = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / FRICTION);
			itemDimension = mFooterLayout.getContentSize();
		} else {
			newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / FRICTION);
			itemDimension = mHeaderLayout.getContentSize();
		}
		setHeaderScroll(newScrollValue);
		// Pulled less than the layout's content: pull to refresh; further: release to refresh.
		if (newScrollValue != 0 && !isRefreshing()) {
			// With a content size of 160 px, a scroll of -100 gives PULL_TO_REFRESH, and a later
			// -200 gives RELEASE_TO_REFRESH. Pulling back within 160 returns to PULL_TO_REFRESH.
			// RELEASE_TO_REFRESH is reached only from PULL_TO_REFRESH, so a first move that lands
			// past 160 sets no state.
			if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
				setState(State.PULL_TO_REFRESH);
			} else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
				setState(State.RELEASE_TO_REFRESH);
			}
		}
	}

	/**
	 * Clears the drag, puts both labels back and animates the scroll to 0 with no callback.
	 */
	private void onReset() {
		mIsBeingDragged = false;
		mHeaderLayout.reset();
		mFooterLayout.reset();
		smoothScrollTo(0, null);
	}

	private void onRefreshing(final boolean doScroll) {
		// Every shown layout starts its spinner, not only the one that was pulled.
		if (mMode.showHeaderLoadingLayout()) {
			mHeaderLayout.refreshing();
		}
		if (mMode.showFooterLoadingLayout()) {
			mFooterLayout.refreshing();
		}
		if (doScroll) {
			final Runnable listener = new Runnable() {
				@Override
				public void run() {
					callRefreshListener();
				}
			};
			// The loading layout stays in view while the refresh runs.
			if (mCurrentMode == Mode.PULL_FROM_END) {
				// The target is the content size, not the full layout length, so only the label
				// and spinner stay in view. The listener runs when the scroll arrives.
				smoothScrollTo(mFooterLayout.getContentSize(), listener);
			} else {
				smoothScrollTo(-mHeaderLayout.getContentSize(), listener);
			}
		} else {
			callRefreshListener();
		}
	}

	/**
	 * OnRefreshListener is called if it is set. Otherwise OnRefreshListener2 gets the method that
	 * matches mCurrentMode, and no call for any other value.
	 */
	private void callRefreshListener() {
		if (null != mOnRefreshListener) {
			mOnRefreshListener.onRefresh(this);
		} else if (null != mOnRefreshListener2) {
			if (mCurrentMode == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private int getCurrentScroll() {
		return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
	}

	/**
	 * If the scroll is already at the target, onFinished runs at once within this call; otherwise
	 * it runs after the animation's last frame.
	 */
	private void smoothScrollTo(int scrollValue, Runnable onFinished) {
		if (null != mCurrentSmoothScrollRunnable) {
			mCurrentSmoothScrollRunnable.stop();
		}
		final int oldScrollValue = getCurrentScroll();
		if (oldScrollValue != scrollValue) {
			mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, scrollValue, onFinished);
			post(mCurrentSmoothScrollRunnable);
		} else if (null != onFinished) {
			onFinished.run();
		}
	}

	/**
	 * Animates the scroll by re-posting itself every 16 ms. The first run only records the start
	 * time; later runs place the scroll along the interpolated curve.
	 */
	final class SmoothScrollRunnable implements Runnable {
		private final int mScrollToY;
		private final int mScrollFromY;
		private final Runnable mOnFinished;
		private boolean mContinueRunning = true;
		private long mStartTime = -1;
		private int mCurrentY = -1;

		SmoothScrollRunnable(int fromY, int toY, Runnable onFinished) {
			mScrollFromY = fromY;
			mScrollToY = toY;
			mOnFinished = onFinished;
		}

		@Override
		public void run() {
			if (mStartTime == -1) {
				mStartTime = System.currentTimeMillis();
			} else {
				// Elapsed time on a 0 to 1000 scale: 100 ms of the 200 ms duration gives 500. The
				// clamp makes late frames land exactly on the target.
				long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / SMOOTH_SCROLL_DURATION_MS;
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
				final int deltaY = Math.round((mScrollFromY - mScrollToY)
						* mScrollAnimationInterpolator.getInterpolation(normalizedTime / 1000f));
				// Example: from -100 to 0, an interpolation of 1.0 gives deltaY -100, so mCurrentY
				// reaches 0 and the loop stops.
				mCurrentY = mScrollFromY - deltaY;
				setHeaderScroll(mCurrentY);
			}
			// A stopped runnable neither re-posts itself nor calls onFinished.
			if (mContinueRunning && mScrollToY != mCurrentY) {
				postDelayed(this, 16);
			} else if (mContinueRunning && null != mOnFinished) {
				mOnFinished.run();
			}
		}

		void stop() {
			mContinueRunning = false;
			// removeCallbacks drops any pending frame, so no frame runs after stop.
			removeCallbacks(this);
		}
	}
}
