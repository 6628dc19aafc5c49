// Stand-in for android.support.v4.view.ViewPager (Android support library v4): a ViewGroup that
// shows the pages of a PagerAdapter side by side, one page wide each, keeps the current page and
// its neighbours instantiated, and moves between them by horizontal swipes or setCurrentItem.
// Page changes are reported to the OnPageChangeListener.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Lays the adapter's pages side by side, one client width each, and scrolls to page × width.
 * populate keeps only the current page and its neighbours instantiated. Touch handling turns a
 * horizontal drag into scrolling and picks a target page on release. smoothScrollTo animates there
 * through mScroller, stepped by mScrollStep until completeScroll goes idle and repopulates.
 */
public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;
    private static final int MAX_SETTLE_DURATION = 600; // ms
    private static final int MIN_FLING_DISTANCE = 25; // dp

    private static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private static final class ItemInfo {
        final Object object;
        final int position;

        ItemInfo(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    private final ArrayList<ItemInfo> mItems = new ArrayList<ItemInfo>();
    private PagerAdapter mAdapter;
    private int mCurItem;
    private OnPageChangeListener mOnPageChangeListener;
    private int mScrollState = SCROLL_STATE_IDLE;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private int mFlingDistance;
    private boolean mIsBeingDragged;
    private boolean mIsUnableToDrag;
    private float mLastMotionX;
    private float mInitialMotionX;
    private float mInitialMotionY;

    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), 0);
                if (!mScroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            completeScroll();
        }
    };

    public ViewPager(Context context) {
        super(context);
        init(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        mScroller = new Scroller(context, sInterpolator);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = configuration.getScaledPagingTouchSlop();
        mMinimumVelocity = (int) (400 * density);
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mFlingDistance = (int) (MIN_FLING_DISTANCE * density);
    }

    /** Drops the pages of the old adapter and shows the first page of the new one. */
    public void setAdapter(PagerAdapter adapter) {
        // The library also wraps these destroyItem calls in the adapter's startUpdate and
        // finishUpdate and removes the old page views itself; here removing views is left to
        // destroyItem.
        if (mAdapter != null) {
            for (ItemInfo ii : mItems) {
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
            mItems.clear();
        }
        mAdapter = adapter;
        mCurItem = 0;
        mScroller.abortAnimation();
        removeCallbacks(mScrollStep);
        scrollTo(0, 0);
        populate();
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, isLaidOut());
    }

    /** Does nothing without pages; a detached pager only remembers the page. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        int count = mAdapter.getCount();
        if (item < 0) {
            item = 0;
        } else if (item >= count) {
            item = count - 1;
        }
        boolean changed = item != mCurItem;
        mCurItem = item;
        populate();
        int destX = getClientWidth() * item;
        if (smoothScroll && isAttachedToWindow() && getClientWidth() > 0) {
            smoothScrollTo(destX);
        } else {
            mScroller.abortAnimation();
            removeCallbacks(mScrollStep);
            scrollTo(destX, 0);
            setScrollState(SCROLL_STATE_IDLE);
        }
        if (changed && mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(item);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    private int getClientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** Instantiates the current page and its neighbours, and destroys the others. */
    private void populate() {
        if (mAdapter == null || !isAttachedToWindow()) {
            return;
        }
        int count = mAdapter.getCount();
        if (mCurItem >= count) {
            mCurItem = Math.max(0, count - 1);
        }
        int start = Math.max(0, mCurItem - 1);
        int end = Math.min(count - 1, mCurItem + 1);
        // The library's populate also calls startUpdate, setPrimaryItem and finishUpdate on the
        // adapter; this stub calls only destroyItem and instantiateItem.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            ItemInfo ii = mItems.get(i);
            if (ii.position < start || ii.position > end) {
                mItems.remove(i);
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            if (infoForPosition(pos) == null) {
                mItems.add(new ItemInfo(mAdapter.instantiateItem(this, pos), pos));
            }
        }
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) {
            if (mAdapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        populate();
        requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mScrollStep);
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            scrollTo(mScroller.getFinalX(), 0);
        }
        setScrollState(SCROLL_STATE_IDLE);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // The adapter may have gained or lost pages since the last pass.
        populate();
        int childWidth = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int childHeight = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(widthSpec, heightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getClientWidth();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ItemInfo ii = mAdapter != null ? infoForChild(child) : null;
            int left = getPaddingLeft() + (ii != null ? ii.position * width : 0);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        if (!mIsBeingDragged && mScroller.isFinished()) {
            scrollTo(mCurItem * width, 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = getClientWidth();
        if (width <= 0 || mOnPageChangeListener == null) {
            return;
        }
        int position = l / width;
        int offsetPixels = l - position * width;
        mOnPageChangeListener.onPageScrolled(position, offsetPixels / (float) width, offsetPixels);
    }

    private void setScrollState(int state) {
        if (mScrollState == state) {
            return;
        }
        mScrollState = state;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    private void smoothScrollTo(int x) {
        removeCallbacks(mScrollStep);
        mScroller.abortAnimation();
        int sx = getScrollX();
        int dx = x - sx;
        if (dx == 0) {
            completeScroll();
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        int width = Math.max(1, getClientWidth());
        // The library bases a fling's settle time on the release velocity; this stub uses distance
        // only, 200 ms plus 200 per page width, so one page takes 400 ms and two or more hit the
        // 600 cap.
        int duration = Math.min(MAX_SETTLE_DURATION, (int) ((1 + Math.abs(dx) / (float) width) * 200));
        mScroller.startScroll(sx, 0, dx, 0, duration);
        postOnAnimation(mScrollStep);
    }

    private void completeScroll() {
        removeCallbacks(mScrollStep);
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            scrollTo(mScroller.getFinalX(), 0);
        }
        setScrollState(SCROLL_STATE_IDLE);
        populate();
    }

    private boolean canSwipe() {
        return mAdapter != null && mAdapter.getCount() > 0 && getClientWidth() > 0;
    }

    /** Takes the gesture from the children once it is a horizontal drag. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            endDrag();
            return false;
        }
        trackVelocity(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            mLastMotionX = mInitialMotionX = ev.getX();
            mInitialMotionY = ev.getY();
            mIsUnableToDrag = false;
            // Every settling scroll is caught here; the library instead finishes the scroll when
            // it is already very close to its end.
            if (mScrollState == SCROLL_STATE_SETTLING) {
                // Catch the page while it settles.
                removeCallbacks(mScrollStep);
                mScroller.abortAnimation();
                startDrag();
            } else {
                mIsBeingDragged = false;
            }
        } else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged && !mIsUnableToDrag) {
            checkStartDrag(ev);
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return super.onTouchEvent(ev);
        }
        trackVelocity(ev);
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = mInitialMotionX = ev.getX();
                mInitialMotionY = ev.getY();
                mIsUnableToDrag = false;
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    removeCallbacks(mScrollStep);
                    mScroller.abortAnimation();
                    startDrag();
                }
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && !mIsUnableToDrag && checkStartDrag(ev)) {
                    cancelSuperTouch(ev);
                }
                if (mIsBeingDragged) {
                    performDrag(ev.getX());
                } else {
                    super.onTouchEvent(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocity = (int) mVelocityTracker.getXVelocity();
                    int target = determineTargetPage(velocity, (int) (ev.getX() - mInitialMotionX));
                    endDrag();
                    setCurrentItem(target, true);
                } else {
                    super.onTouchEvent(ev);
                    endDrag();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    endDrag();
                    smoothScrollTo(getClientWidth() * mCurItem);
                } else {
                    super.onTouchEvent(ev);
                    endDrag();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean checkStartDrag(MotionEvent ev) {
        // Reads the first pointer only, where the library follows the active pointer across
        // pointer changes, and starts a drag even when a child could scroll sideways, which the
        // library leaves to the child.
        float xDiff = Math.abs(ev.getX() - mInitialMotionX);
        float yDiff = Math.abs(ev.getY() - mInitialMotionY);
        if (xDiff > mTouchSlop && xDiff * 0.5f > yDiff) {
            startDrag();
            mLastMotionX = ev.getX();
            return true;
        }
        if (yDiff > mTouchSlop) {
            mIsUnableToDrag = true;
        }
        return false;
    }

    private void startDrag() {
        mIsBeingDragged = true;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    private void cancelSuperTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void performDrag(float x) {
        float deltaX = mLastMotionX - x;
        mLastMotionX = x;
        int width = getClientWidth();
        float scrollX = getScrollX() + deltaX;
        // Clamps at the first and last page with no overscroll glow, which the library shows at
        // the edges.
        float max = Math.max(0, (mAdapter.getCount() - 1) * width);
        if (scrollX < 0) {
            scrollX = 0;
        } else if (scrollX > max) {
            scrollX = max;
        }
        mLastMotionX += scrollX - (int) scrollX;
        scrollTo((int) scrollX, 0);
    }

    private int determineTargetPage(int velocity, int deltaX) {
        int width = getClientWidth();
        int currentPage = getScrollX() / width;
        float pageOffset = (getScrollX() - currentPage * width) / (float) width;
        int target;
        if (Math.abs(deltaX) > mFlingDistance && Math.abs(velocity) > mMinimumVelocity) {
            target = velocity > 0 ? currentPage : currentPage + 1;
        } else {
            // The library adds 0.4 at or right of the current item and 0.6 left of it, so it
            // favours staying: from page 2, a scroll of 2.55 pages lands on page 3 here but on
            // page 2 there.
            target = (int) (currentPage + pageOffset + 0.5f);
        }
        return Math.max(0, Math.min(mAdapter.getCount() - 1, target));
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void endDrag() {
        mIsBeingDragged = false;
        mIsUnableToDrag = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
