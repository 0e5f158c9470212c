/*
 * A multi-select list that drives a floating header from its own scroll events and offers drag to
 * refresh at the top. Scroll callbacks post handler messages: 3 starts the show animator and 33
 * starts the hide animator, and posting one first removes any pending message of the other kind.
 * When scrolling stops away from the top, a show is posted after five seconds. While the first
 * visible item is 0, a DragTouchListener handles touches. setFloatingHeader must be called before
 * the header text setters, which use floatingHeader without a null check.
 */
package com.torrinor.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cyroza.common.util.LogUtils;
import com.torrinor.R;
import com.torrinor.menu.CloudObjCollectionUtils;
import com.torrinor.widgets.HideableListHeaderView;
import com.torrinor.widgets.MultiSelectListView;

/**
 * This view class extends MultiSelectListView. It is responsible for animating
 * and displaying the floating header it is given, listening to scrolling and
 * setting up drag to refresh when the list is at the top.
 *
 */
public class CopyListView extends MultiSelectListView implements Handler.Callback, AbsListView.OnScrollListener {
    /**
     * Handler(this) binds to the looper of the thread that creates the view; FileListView also
     * clears its messages before navigation.
     */
    final protected Handler handler = new Handler(this);
    View floatingHeader;
	/**
	 * Reset to -1 whenever the list leaves the top, so a later drag does not continue from a stale
	 * position.
	 */
	float lastY = -1f;
	private int lastScrollPosition = 0;
	private HideableListHeaderView headerView;
	private int scrollState = 0;
	private Animator showAnimator;
	private Animator hideAnimator;
	/**
	 * headerShown gates all header movement in onScroll and handleMessage; headerLocked decides
	 * whether a scroll posts a hide or a show.
	 */
	boolean headerShown;
	private int scrollDirection;
	boolean headerLocked;
	DragCallback dragToRefreshListener;
	
	public CopyListView(final Context context) {
		super (context);
		headerShown = true;
		headerLocked = false;
		initAnimations(context);
	}
	
	public CopyListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		headerShown = true;
		headerLocked = false;
		initAnimations(context);
	}
	
	public CopyListView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		headerShown = true;
		headerLocked = false;
		initAnimations(context);
	}
	
	/**
	 * Sets whether the List View Header will be shown or not
	 * @param shown Boolean stating the shown status
	 */
	public void setHeaderShown (boolean shown) {
		headerShown = shown;
		// With no floating header set, only the flag changes, and it is read again when scroll
		// events and messages are next handled.
		if (floatingHeader != null) {
			if (headerShown) {
				headerView.show();
				floatingHeader.setVisibility(View.VISIBLE);
			} else {
				headerView.hide();
				floatingHeader.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns the Directory Name of home
	 * @return
	 */
	public String getHomeDirName () {
		return getContext().getString (R.string.app_name);
	}
	
	/**
	 *
	 * @return the floating header view
	 */
	public View getFloatingHeader () {
		return floatingHeader;
	}

	/**
	 * Sets the floating header view. If root is not null, adds a new hideable list header view. If it is,
	 * removes the header view from the CopyListView.
	 *
	 * @param root of the CopyListView
	 */
	public void setFloatingHeader (View root) {
		this.floatingHeader = root;
		if (floatingHeader != null) {
			// The hideable header view is added as a list header alongside the floating header;
			// setHeaderShown shows or hides both together.
			if (headerView != null) {
				this.removeHeaderView(headerView);
			}
			headerView = new HideableListHeaderView(getContext());
			this.addHeaderView(headerView);
		} else if (headerView != null) {
			this.removeHeaderView(headerView);
			headerView = null;
		}
	}

	/**
	 * Set the CopyListView title of the current directory
	 * @param title Directory Name
	 */
	public void setUpDirText(String title) {
		TextView parent_path = (TextView) floatingHeader.findViewById(R.id.parent_path);
		if (parent_path != null) {
			parent_path.setText(title);
			parent_path.setSelected (true);
		}
	}

	/**
	 * Checks if this CopyListView has an active TextView and thus assigns the
	 * name of the directory of the current path to it.
	 * @param currentSelected Current Directory Path
	 */
	public void setUpDirTextForPath (String currentSelected) {
		TextView parent_path = (TextView) floatingHeader.findViewById(R.id.parent_path);
		if (parent_path != null) {
			setUpDirText(currentSelected);
		}
	}

	/**
	 * Defines what behaviour will occur when scrolling is performed within this
	 * CopyListView. Based on the previous and current position of the scroll.
	 * Also sets up drag to refresh when the list is at the top.
	 *
	 * @param view
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 */
	@Override
	public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (headerShown) {
			//firstVisibleItem < this.lastScrollPosition, scrolling to Top
			//Otherwise scrolling to Down
			if (firstVisibleItem < lastScrollPosition) {
				// Example: lastScrollPosition 5 and firstVisibleItem 3 give direction 2 and, when
				// locked, a hide; 5 then 8 gives 22 and, when unlocked, a show. An unchanged
				// position posts nothing.
				scrollDirection = 2;
				if (headerLocked) {
					hideHeader();
				}
			} else if (firstVisibleItem > lastScrollPosition) {
				scrollDirection = 22;
				view.getScrollY();
				if (!headerLocked) {
					showHeader();
				}
			}

			lastScrollPosition = firstVisibleItem;
		}

		if (firstVisibleItem == 0) {
			// A new DragTouchListener is installed on every scroll callback while at the top,
			// replacing the previous one.
			DragTouchListener dragListener = new DragTouchListener(this);
			this.setOnTouchListener(dragListener);
		} else {
			this.setOnTouchListener (null);
			lastY = -1f;
		}
	}
	
	/**
	 * OnDragToRefresh Listener
	 * @param listener Callback function
	 */
	public void setOnDragToRefreshListener(DragCallback listener) {
		this.dragToRefreshListener = listener;
	}

	/**
	 * OnScrollStateChanged is only used to check if hidden header
	 * has to be shown after the scroll is finished
	 *
	 * @param view
	 * @param scrollState
	 */
	@Override
	public void onScrollStateChanged (AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		// Only the idle state acts: away from the top after direction 2 a show is posted with a
		// 5000 ms delay, and back at the top any pending show is cancelled.
		if (this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (getFirstVisiblePosition () != 0) {
				// scrolling up: show the header after a delay
				if (scrollDirection == 2) {
					handler.sendEmptyMessageDelayed (3, 5000);
				}
			} else {
				handler.removeMessages (3);
			}
		}
	}
	
	@Override
	public boolean handleMessage (Message msg) {
		boolean rtn = true;
		switch (msg.what) {
			// hide the header
			case 33:
			{
				if (headerShown && floatingHeader != null) {
					if (headerLocked) {
						hideAnimator.setTarget (floatingHeader);
						hideAnimator.start ();
					}
				}
				break;
			}
			// show the header
			case 3:
			{
				LogUtils.info ("max potential items: " + 
				        CloudObjCollectionUtils.getSpanCount (getHeight ()) +
				        " actual items: " + 
				        getCount ());
				if (headerShown && floatingHeader != null) {
					// Shows only when the list holds more items than fit in its height and is not
					// at the top, so a short list leaves the header as it is.
					if (!headerLocked && getCount () > CloudObjCollectionUtils.getSpanCount (getHeight ())) {
                        if (getFirstVisiblePosition () != 0) {
                            showAnimator.setTarget (floatingHeader);
                            showAnimator.start ();
                        }
					}
				}
				break;
			}
			default:
				// Returning false marks unknown messages as not handled by this callback.
				rtn = false;
				break;
		}
		return rtn;
	}

	/**
	 * Removes pending hide commands from the handler and sends a show command
	 * for the Header.
	 */
	private void showHeader() {
		handler.removeMessages (33);
		handler.sendEmptyMessage (3);
	}

	/**
	 * Removes pending show commands from the handler and sends a hide command
	 * for the Header.
	 */
	private void hideHeader() {
		handler.removeMessages (3);
		handler.sendEmptyMessage (33);
	}

	/**
	 * Defines what the View Animator will do while Showing and Hidding
	 *
	 * @param context
	 */
	private void initAnimations(final Context context) {
		LogUtils.info ("list count: " + getCount ());
		setOnScrollListener(this);
		// Both animators are built once here and retargeted at floatingHeader each time they
		// start, so a header set later is still animated.
		showAnimator = AnimatorInflater.loadAnimator(context, R.animator.slide_up);
		showAnimator.addListener(new HideAnimationListener(this));
		hideAnimator = AnimatorInflater.loadAnimator (context, R.animator.slide_down);
		hideAnimator.addListener(new ShowAnimationListener(this));
	}

	/**
	 * Checks if position lies between the first and the last visible position.
	 * @param position
	 * @return
	 */
	public boolean isPositionVisible(int position) {
		// Inclusive on both ends: with visible positions 4 to 9, position 9 is visible and 10 is
		// not.
		return position >= getFirstVisiblePosition() && position <= getLastVisiblePosition();
	}

	@Override
	public void onInitializeAccessibilityNodeInfoForItem (View view, int position, AccessibilityNodeInfo info) {
		try {
			super.onInitializeAccessibilityNodeInfoForItem (view, position, info); 
		} catch (IndexOutOfBoundsException e) {
			// An IndexOutOfBoundsException from the framework for this position is swallowed,
			// leaving the node info as filled so far instead of crashing.
			return;
		}
	}
}
