/*
 * Holds two children, a menu below and content above, and classifies touches so the content can
 * later be dragged aside to show the menu from the left or right. The constructor reads the side,
 * duration, bezel width and kept strip width from styled attributes, using dp-based defaults.
 * onFinishInflate requires exactly two children and records them. onMeasure and onLayout size and
 * place the menu around the kept strip. onInterceptTouchEvent sets gesture flags on the down and
 * moves, and clears them on up or cancel. Density and the interpolator are static and are read
 * once by the first constructor.
 */
package com.torrinor.views;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.torrinor.R;

public class NewUnderBarView extends FrameLayout {
	/**
	 * Multiplied by the density in the constructor to give mCloseEnough in pixels, e.g. 2 × 1.5 =
	 * 3 px.
	 */
	private static final int CLOSE_ENOUGH = 2;
	private static final int DEFAULT_DURATION = 250; // milliseconds
	/**
	 * Width in pixels of the edge strip where a down can start opening a closed menu; it is read
	 * with getInt, so density does not scale it.
	 */
	private static final int DEFAULT_BEZEL = 30;
	/**
	 * Used only when the attribute is absent, converted with sDpi and rounded: 48 × 2.0 + 0.5
	 * gives 96 px.
	 */
	private static final int DEFAULT_KEPT_PORTRAIT = 48; // dp
	private static final int DEFAULT_KEPT_LANDSCAPE = 100; // dp

	// Sides the menu can open from.
	private static final int OPEN_LEFT = 2;
	private static final int OPEN_RIGHT = 3;

	/**
	 * Values of mState, which starts as STATE_CLOSED and becomes STATE_DRAGGING once a touch
	 * starts a drag.
	 */
	private static final int STATE_OPEN = 4;
	private static final int STATE_CLOSED = 5;
	private static final int STATE_DRAGGING = 6;
	private static final int STATE_SCROLLING = 7;

	/**
	 * Child indexes: the menu is added first, so the content is drawn above it.
	 */
	private static final int MENU_POS = 0;
	private static final int CONTENT_POS = 1;

	/**
	 * Shared by all instances and filled by the first constructor through sInit, so later
	 * instances reuse these values.
	 */
	private static float sDpi;
	private static int sScreenWidth = 0;

	private static boolean sInit = false;
	private static DecelerateInterpolator sInterpolator;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;

	private boolean mIsDragging;
	// Set once a vertical move exceeds the touch slop.
	private boolean mShouldntDrag;
	// Set when a touch on the content should close the open menu.
	private boolean mIsTouchClose;
	private float mInitialMotionX;
	private float mInitialMotionY;
	private float mLastMotionX;
	private float mLastMotionY;
	private float mCloseEnough;

	private int mMinFlingVelocity;
	private int mMaxFlingVelocity;
	/**
	 * Paging touch slop in pixels: horizontal travel past it starts a drag, and vertical travel
	 * past it sets mShouldntDrag.
	 */
	private int mTouchSlop;
	private int mState;
	private int mDuration;
	private int mBezelSize;
	private int mOpenFrom;
	/**
	 * Width in pixels of the content strip left uncovered by the menu; onMeasure subtracts it from
	 * the menu width, and onLayout shifts the menu by it when opening from the right.
	 */
	private int mKeptThreshold;

	private View mMenuView;
	private View mContentView;

	public NewUnderBarView(Context context) {
		this(context, null);
	}

	public NewUnderBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NewUnderBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final Resources res = context.getResources();

		if (!sInit) {
			final DisplayMetrics metrics = res.getDisplayMetrics();
			sDpi = metrics.density;
			sScreenWidth = metrics.widthPixels;
			sInterpolator = new DecelerateInterpolator();
			sInit = true;
		}

		// Get all parameters
		final TypedArray styled = context.obtainStyledAttributes(attrs,
				R.styleable.UnderBarView, defStyle, 0);
		// Side, duration and bezel come from the styled attributes by index, falling back to the
		// constants above.
		mOpenFrom = styled.getInt(5, OPEN_LEFT);
		mDuration = styled.getInt(6,
				DEFAULT_DURATION);
		mBezelSize = styled
				.getInt(4, DEFAULT_BEZEL);
		// The kept width has its own attribute and default for each orientation, chosen by the
		// orientation at construction time.
		if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mKeptThreshold = styled.getDimensionPixelSize(
					2,
					(int) (DEFAULT_KEPT_PORTRAIT * sDpi + 0.5f));
		} else {
			mKeptThreshold = styled.getDimensionPixelSize(
					3,
					(int) (DEFAULT_KEPT_LANDSCAPE * sDpi + 0.5f));
		}

		// The TypedArray is recycled once all attributes have been read.
		styled.recycle();

		// The shared decelerate interpolator makes scroll animations slow down toward their end.
		mScroller = new Scroller(context, sInterpolator);

		final ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		// Distance a running scroll must still have left for a touch to
		// catch it.
		mCloseEnough = CLOSE_ENOUGH * sDpi;

		mState = STATE_CLOSED;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Exactly two children are needed so that MENU_POS and CONTENT_POS both exist; zero, one
		// or three children throw here.
		if (getChildCount() != 2) {
			throw new IllegalStateException(
					"UnderBar must contain 2 views: the content "
							+ "above and the menu below");
		}

		// On the first call both fields are null, so each child is removed and re-added at its own
		// index with a copy of its layout params, and the fields are set.
		setMenuAndContent(getChildAt(MENU_POS), getChildAt(CONTENT_POS));
	}

	/**
	 * Both layouts are inflated against this view only to get their layout params, without being
	 * attached, and then go to the View overload.
	 */
	public void setMenuAndContent(int menuResId, int contentResId) {
		setMenuAndContent(LayoutInflater.from(getContext()).inflate(
				menuResId, this, false), LayoutInflater.from(getContext())
				.inflate(contentResId, this, false));
	}

	public void setMenuAndContent(View menu, View content) {
		// A null view, or the one already installed, leaves its slot untouched, so passing null
		// swaps only the other side.
		boolean isMenuChanged = (menu != null && mMenuView != menu);
		boolean isContentChanged = (content != null && mContentView != content);
		
		if (isMenuChanged) {
			// Removing before addView puts the new view at the same index, which keeps the menu
			// below and the content above.
			removeViewAt(MENU_POS);
			mMenuView = menu;
			addView(menu, MENU_POS, new LayoutParams(menu
						.getLayoutParams()));
		}
		
		if (isContentChanged) {
			removeViewAt(CONTENT_POS);
			mContentView = content;
			addView(content, CONTENT_POS, new LayoutParams(content
						.getLayoutParams()));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// FrameLayout measures both children first; the menu may then be measured again at a
		// narrower width.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = View.MeasureSpec.getSize(widthMeasureSpec);
		// Leave the kept part of the content uncovered by the menu
		final int menuWidth = mContentView.getMeasuredWidth() - mKeptThreshold;
		// Example: content measured at 720 px with a 96 px kept strip gives a 624 px menu, applied
		// only when the available width is larger than that.
		if (width > menuWidth) {
			mMenuView.measure(View.MeasureSpec.makeMeasureSpec(menuWidth,
					View.MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mOpenFrom == OPEN_RIGHT) {
			// Shift the menu past the kept part of the content
			mMenuView.layout(mKeptThreshold, mMenuView.getTop(),
					mKeptThreshold + mMenuView.getRight(),
					mMenuView.getBottom());
		}
	}
	
	public void open() {

	}

	public void close() {

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Masking removes the pointer index bits so multi-touch actions compare as their base
		// action.
		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// Up or cancel ends the gesture: every flag and the velocity tracker are reset, and the
		// event goes on to the children.
		if (action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_UP) {
			mIsDragging = mIsTouchClose = mShouldntDrag = false;
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			return false;
		}
		
		// After a gesture is classified, detection is skipped: a drag or touch-close keeps the
		// events unless a vertical move was seen first.
		if (action != MotionEvent.ACTION_DOWN
				&& (mIsDragging || mIsTouchClose || mShouldntDrag)) {
			return (mIsDragging || mIsTouchClose) && !mShouldntDrag;
		}
		
		// A down is tested in turn for catching a running scroll, starting a drag from the bezel,
		// and a touch on the content that should close the menu; the first match wins.
		if (action == MotionEvent.ACTION_DOWN) {
			mInitialMotionX = mLastMotionX = ev.getX();
			mLastMotionY = ev.getY();
			// Brings the scroller up to date so getCurrX reflects the running animation before it
			// is compared with getFinalX.
			mScroller.computeScrollOffset();
			if ((mState == STATE_SCROLLING && mOpenFrom == OPEN_LEFT)
					? mLastMotionX > mContentView.getLeft()
					: (mLastMotionX < mContentView.getRight() 
							&& Math.abs(mScroller.getFinalX() 
							- mScroller.getCurrX()) > mCloseEnough)) {
				// Catch a running scroll
				mScroller.abortAnimation();
				mIsDragging = true;
				mState = STATE_DRAGGING;
			} else if ((mState == STATE_CLOSED && mOpenFrom == OPEN_LEFT) ? 
					mLastMotionX < mBezelSize : mLastMotionX > mBezelSize) {
				// Active areas of openning UnderBar
				mIsDragging = true;
				mState = STATE_DRAGGING;
			} else if ((mState == STATE_OPEN && mOpenFrom == OPEN_LEFT)
					? mLastMotionX > mContentView.getLeft()
					: (mLastMotionX < mContentView.getRight())) {
				// Intercepted by the UnderBar, will closed it
				mIsTouchClose = true;
			}
			
		} else if (action == MotionEvent.ACTION_MOVE) {
			final float x = ev.getX();
			final float dx = x - mLastMotionX;
			final float xDiff = Math.abs(dx);
			final float yDiff = Math.abs(ev.getY() - mLastMotionY);
			
			// Horizontal travel past the slop that also exceeds vertical travel starts a drag:
			// with a slop of 16, dx 20 and dy 5 drags, while dx 5 and dy 20 marks the gesture
			// vertical.
			if (xDiff > mTouchSlop && xDiff > yDiff) {
				mIsDragging = true;
				mState = STATE_DRAGGING;
				// The last X is set exactly one slop from the start in the direction of travel, so
				// later drag deltas count from the slop edge and not from the raw down point.
				mLastMotionX = (dx > 0) ? mInitialMotionX + mTouchSlop
						: mInitialMotionX - mTouchSlop;
			} else if (yDiff > mTouchSlop) {
				mShouldntDrag = true;
			}
			
			if (mIsDragging) {
			}
			
		}
		
		// Each event that does not end the gesture, including the down, is added to a velocity
		// tracker obtained on first use.
		if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
		
		// Returning true makes this view take the rest of the gesture from its children.
		return mIsDragging || mIsTouchClose;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (!mScroller.isFinished()) {
			if (mScroller.computeScrollOffset()) {

			}
		}
	}
}
