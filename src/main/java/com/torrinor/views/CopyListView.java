/*
 * Backs a checkable list of string keys that keeps a floating header in step with scrolling and
 * throttles thumbnail loading. onScroll works out the direction from the first visible position
 * and posts WHAT_SHOW when scrolling up or WHAT_HIDE when scrolling down to mHeaderHandler.
 * handleMessage then starts the slide animation, and the animation listeners record the outcome in
 * mHeaderHidden. onScroll also estimates rows per second and pauses the shared ThumbnailManager2
 * during fast flings, and onScrollStateChanged resumes it once the list is idle. Subclasses supply
 * keys, thumbnail loading and home-path rules.
 */
package com.torrinor.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.TextView;

import com.torrinor.R;
import com.torrinor.interfaces.DirectoryList;
import com.torrinor.thumbnail.ThumbnailManager2;
import com.torrinor.util.FileUtil;
import com.torrinor.widgets.AbsCheckableListView;
import com.torrinor.widgets.HideableListHeaderView;

public abstract class CopyListView extends AbsCheckableListView<String> implements Handler.Callback, AbsListView.OnScrollListener, DirectoryList {

    private static final int DOWN = 22;
    private static final int UP = 2;
    private static final int HIDE_DELAY = 5000;
    private static final int MAX_LOADING_SPEED = 40;
    protected static final int WHAT_HIDE = 3;
    protected static final int WHAT_SHOW = 33;

    /**
     * First visible position from the previous onScroll call, used both to tell the scroll
     * direction and to time each row change.
     */
    private int mPreviousFirst = 0;

    private double mScrollSpeed = 0;
    private int mCurrentScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private long mPreviousSpeedSample;

    private ThumbnailManager2 mThumbnailManagerInstance;

    private Animation mHideAnimation;
    private Animation mShowAnimation;

    private HideableListHeaderView mDummyHeader;

    View mFloatingHeader;

    /**
     * Built with the looper of the thread that creates the view, so header messages reach
     * handleMessage on that thread.
     */
    protected Handler mHeaderHandler = new Handler(this);

    private int mScrollDirection;
    boolean mEnabled = true;
    /**
     * Set when the hide animation ends and cleared when the show animation starts; handleMessage
     * checks it so repeated messages don't replay an animation already shown.
     */
    boolean mHeaderHidden = false;

    @Override
    public void enableFloatingHeader(boolean enable) {
        // The flag is stored even when there is no header, and handleMessage checks it, so show
        // and hide requests are ignored while disabled.
        mEnabled = enable;
        if (mFloatingHeader != null) {
            if (mEnabled) {
                mDummyHeader.show();
                mFloatingHeader.setVisibility(View.VISIBLE);
            } else {
                mDummyHeader.hide();
                mFloatingHeader.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setFloatingHeader(View headerView) {
        // Replaces any earlier dummy header so the list holds at most one; passing null removes
        // it, after which enableFloatingHeader only records the flag.
        mFloatingHeader = headerView;
        if (mFloatingHeader != null) {
            if (mDummyHeader != null) {
                removeHeaderView(mDummyHeader);
            }
            mDummyHeader = new HideableListHeaderView(getContext());
            addHeaderView(mDummyHeader);
        } else {
            if (mDummyHeader != null) {
                removeHeaderView(mDummyHeader);
                mDummyHeader = null;
            }
        }
    }

    @Override
    public void setUpDirTextForPath(String parentPath) {
        // Needs a non-null header from setFloatingHeader. The label names the parent, or the home
        // name when the parent is home, and after getFileName a name of extSdCard reads Up to "SD
        // Card".
        TextView upDirText = (TextView) mFloatingHeader.findViewById(R.id.updir_text);

        if (upDirText != null) {
            String dest = FileUtil.GetParentName(parentPath);
            if (isPathHome(dest))
                dest = getHomeDirName();
            dest = getFileName(dest);

            upDirText.setText("Up to \"" + dest + "\"");
        }
    }

    public CopyListView(Context context) {
        super(context);

        init(context);
    }

    public CopyListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public CopyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        // Only a change of first visible position counts; an equal position leaves the direction
        // and header requests unchanged.
        if (firstVisibleItem < mPreviousFirst) {
            mScrollDirection = UP;
            showFloatingHeader();
        } else if (firstVisibleItem > mPreviousFirst) {
            mScrollDirection = DOWN;
            hideFloatingHeader();
        }
        if (mPreviousFirst != firstVisibleItem) {
            long time = System.currentTimeMillis();
            long timeToScrollOneElement = time - mPreviousSpeedSample;

            // Rows per second from the gap between row changes: 25 ms gives 1.0 / 25 * 1000 = 40,
            // which still loads, while 20 ms gives 50 and pauses a fling. The first change is
            // measured from 0, so its speed comes out near zero.
            mScrollSpeed = 1.0 / timeToScrollOneElement * 1000;

            mPreviousSpeedSample = time;
        }

        // Pause thumbnail loading while flinging fast
        if (mCurrentScrollState != OnScrollListener.SCROLL_STATE_FLING
                || mScrollSpeed <= MAX_LOADING_SPEED) {
            // Any scroll state other than a fling resumes work whatever the speed.
            mThumbnailManagerInstance.resumeWork();
        } else {
            mThumbnailManagerInstance.pauseWork();
        }

        mPreviousFirst = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mCurrentScrollState = scrollState;

        // When scrolling stops away from the top after an upward scroll, the header is hidden
        // after HIDE_DELAY, 5 seconds; at the top any pending hide is dropped so the header stays.
        if (mCurrentScrollState == OnScrollListener.SCROLL_STATE_IDLE) {

            if (getFirstVisiblePosition() != 0) {
                if (mScrollDirection == UP)
                    mHeaderHandler.sendEmptyMessageDelayed(WHAT_HIDE, HIDE_DELAY);
            } else {
                mHeaderHandler.removeMessages(WHAT_HIDE);
            }

            // Resumes work that a fast fling left paused.
            if (mThumbnailManagerInstance.isPaused()) {
                mThumbnailManagerInstance.resumeWork();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Returning false for other codes lets the Handler fall back to its own handleMessage.
        boolean handled = true;

        switch (msg.what) {
        case WHAT_HIDE:
            if (mEnabled && mFloatingHeader != null && !mHeaderHidden) {
                mFloatingHeader.startAnimation(mHideAnimation);
            }
            break;
        case WHAT_SHOW:
            if (mEnabled && mFloatingHeader != null && mHeaderHidden) {
                mFloatingHeader.startAnimation(mShowAnimation);
            }
            break;
        default:
            handled = false;
        }

        return handled;
    }

    private void hideFloatingHeader() {
        // Dropping a queued show first means a show posted earlier cannot run after this hide.
        if (mHeaderHandler.hasMessages(WHAT_SHOW))
            mHeaderHandler.removeMessages(WHAT_SHOW);
        mHeaderHandler.sendEmptyMessage(WHAT_HIDE);
    }

    private void showFloatingHeader() {
        if (mHeaderHandler.hasMessages(WHAT_HIDE))
            mHeaderHandler.removeMessages(WHAT_HIDE);
        mHeaderHandler.sendEmptyMessage(WHAT_SHOW);
    }

    private void init(Context context) {
        // Registers itself as its own scroll listener; AbsListView keeps only one, so setting
        // another listener takes over onScroll and onScrollStateChanged.
        mThumbnailManagerInstance = ThumbnailManager2.getInstance(context);
        setOnScrollListener(this);

        mHideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_top);
        // The listeners flip mHeaderHidden, which handleMessage relies on to skip redundant
        // animations.
        mHideAnimation.setAnimationListener(new HeaderHideAnimationListener(this));

        mShowAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_top);
        mShowAnimation.setAnimationListener(new HeaderShowAnimationListener(this));
    }

    private String getFileName(String path) {
        // Only these two exact names are renamed; any other name is returned as given.
        if (path.equals("extSdCard")) {
            path = "SD Card";
        } else if (path.equals("sdcard0")) {
            path = "Internal Storage";
        }
        return path;
    }

    abstract protected void loadVisibleThumbnails();

    /**
     * Once the header has slid out, it stays hidden until shown again.
     */
    static class HeaderHideAnimationListener implements Animation.AnimationListener {
        private final CopyListView mList;

        HeaderHideAnimationListener(CopyListView list) {
            mList = list;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // INVISIBLE keeps the header's layout space, unlike the GONE used by
            // enableFloatingHeader.
            mList.mHeaderHidden = true;
            mList.mFloatingHeader.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    static class HeaderShowAnimationListener implements Animation.AnimationListener {
        private final CopyListView mList;

        HeaderShowAnimationListener(CopyListView list) {
            mList = list;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Clearing the flag at the start rather than the end lets a hide message that arrives
            // mid-slide start the hide animation.
            mList.mHeaderHidden = false;
            mList.mFloatingHeader.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
