/*
 * Stand-in for android.support.v7.widget.RecyclerView (support library recyclerview-v7), written
 * from the app's calls. It creates and binds one view holder per adapter item (no recycling), lets its
 * LayoutManager (LinearLayoutManager / GridLayoutManager) measure and place them, grows to its whole
 * content when its size is wrap_content (e.g. inside a ScrollView), scrolls by dragging when its
 * content is larger than itself, and hands touches to its OnItemTouchListeners.
 */
package android.support.v7.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private ArrayList<ViewHolder> mHolders = new ArrayList<ViewHolder>();
    private final ArrayList<OnItemTouchListener> mOnItemTouchListeners = new ArrayList<OnItemTouchListener>();
    private OnItemTouchListener mActiveOnItemTouchListener;
    private boolean mRebuilding, mRebuildAgain;

    private final int mTouchSlop;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mDragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerViews.remove(this);
        }
        // Holders made by another adapter cannot be reused.
        for (ViewHolder holder : mHolders) {
            holder.mPosition = NO_POSITION;
        }
        mHolders.clear();
        removeAllViews();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerViews.add(this);
        }
        rebuild();
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        rebuild();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mOnItemTouchListeners.add(listener);
    }

    /** The item view whose bounds hold the point (x, y), given in this view's own coordinates. */
    public View findChildViewUnder(float x, float y) {
        x += getScrollX();
        y += getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            float left = child.getLeft() + child.getTranslationX();
            float top = child.getTop() + child.getTranslationY();
            if (x >= left && x <= left + child.getWidth() && y >= top && y <= top + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    /** The adapter position of an item view of this list, or NO_POSITION. */
    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : mHolders) {
            if (holder.itemView == child) {
                return holder.mPosition;
            }
        }
        return NO_POSITION;
    }

    // ---- items -------------------------------------------------------------------------------

    /**
     * Brings the item views in line with the adapter: one holder per position, bound, and added as
     * the child at that index. Holders already shown are reused for items of the same view type.
     */
    @SuppressWarnings("unchecked")
    void rebuild() {
        if (mRebuilding) {
            // An adapter changed its data while being bound; go round once more afterwards.
            mRebuildAgain = true;
            return;
        }
        mRebuilding = true;
        try {
            do {
                mRebuildAgain = false;
                ArrayList<ViewHolder> old = mHolders;
                ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();
                if (mAdapter != null && mLayout != null) {
                    int count = mAdapter.getItemCount();
                    for (int position = 0; position < count; position++) {
                        int type = mAdapter.getItemViewType(position);
                        ViewHolder holder = takeHolder(old, type);
                        if (holder == null) {
                            holder = mAdapter.onCreateViewHolder(this, type);
                            if (holder == null) {
                                throw new IllegalStateException("onCreateViewHolder returned null");
                            }
                            holder.mItemViewType = type;
                        }
                        holder.mPosition = position;
                        holders.add(holder);
                        mAdapter.onBindViewHolder(holder, position);
                    }
                }
                for (ViewHolder holder : old) {
                    holder.mPosition = NO_POSITION;
                    removeView(holder.itemView);
                }
                mHolders = holders;
                for (int i = 0; i < holders.size(); i++) {
                    View view = holders.get(i).itemView;
                    if (view.getParent() == this) {
                        if (indexOfChild(view) != i) {
                            detachViewFromParent(view);
                            attachViewToParent(view, i, view.getLayoutParams());
                        }
                    } else {
                        if (view.getParent() != null) {
                            throw new IllegalStateException("The item view already has a parent");
                        }
                        addView(view, i);
                    }
                }
            } while (mRebuildAgain);
        } finally {
            mRebuilding = false;
        }
        requestLayout();
        invalidate();
    }

    private static ViewHolder takeHolder(List<ViewHolder> pool, int type) {
        for (int i = 0; i < pool.size(); i++) {
            if (pool.get(i).mItemViewType == type) {
                return pool.remove(i);
            }
        }
        return null;
    }

    // ---- measure, layout, scroll -----------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mLayout == null) {
            // Nothing is shown without a layout manager; a wrap_content size holds only the padding.
            setMeasuredDimension(
                    resolveSize(Math.max(getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec),
                    resolveSize(Math.max(getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec));
            return;
        }
        int[] size = mLayout.measureItems(this, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout != null) {
            mLayout.layoutItems(this, r - l, b - t);
        }
        super.scrollTo(clamp(getScrollX(), maxScrollX()), clamp(getScrollY(), maxScrollY()));
    }

    private int maxScrollX() {
        return mLayout == null ? 0 : Math.max(0, mLayout.mContentWidth - getWidth());
    }

    private int maxScrollY() {
        return mLayout == null ? 0 : Math.max(0, mLayout.mContentHeight - getHeight());
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    /**
     * RecyclerView itself ignores scrollTo and only logs a warning; this stub clamps the offset to
     * the content and scrolls there.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(clamp(x, maxScrollX()), clamp(y, maxScrollY()));
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return mLayout == null ? super.computeHorizontalScrollRange() : Math.max(getWidth(), mLayout.mContentWidth);
    }

    @Override
    protected int computeVerticalScrollRange() {
        return mLayout == null ? super.computeVerticalScrollRange() : Math.max(getHeight(), mLayout.mContentHeight);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Item layouts are inflated with this view as parent, so their margins are kept.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // Item views are rebuilt from the adapter, so their own saved state is not kept.
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    // ---- touch -------------------------------------------------------------------------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mActiveOnItemTouchListener = null;
        }
        if (offerToItemTouchListeners(e)) {
            return true;
        }
        if (mLayout == null) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(e);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (mActiveOnItemTouchListener != null) {
            mActiveOnItemTouchListener.onTouchEvent(this, e);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mActiveOnItemTouchListener = null;
            }
            return true;
        }
        // ACTION_DOWN has already been offered in onInterceptTouchEvent.
        if (action != MotionEvent.ACTION_DOWN && offerToItemTouchListeners(e)) {
            return true;
        }
        if (mLayout == null) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfMoved(e);
                }
                // Only finger dragging scrolls here; lifting the finger stops at once, with no
                // fling as RecyclerView has.
                if (mDragging) {
                    int dx = mLayout.canScrollHorizontally() ? (int) (mLastX - e.getX()) : 0;
                    int dy = mLayout.canScrollVertically() ? (int) (mLastY - e.getY()) : 0;
                    scrollBy(dx, dy);
                    mLastX = e.getX();
                    mLastY = e.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return true;
    }

    /** Starts a drag when the finger has moved past the touch slop along a direction that can scroll. */
    private void startDragIfMoved(MotionEvent e) {
        float dx = e.getX() - mDownX;
        float dy = e.getY() - mDownY;
        boolean horizontal = mLayout.canScrollHorizontally() && maxScrollX() > 0
                && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy);
        boolean vertical = mLayout.canScrollVertically() && maxScrollY() > 0
                && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx);
        if (horizontal || vertical) {
            mDragging = true;
            mLastX = e.getX();
            mLastY = e.getY();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private boolean offerToItemTouchListeners(MotionEvent e) {
        int action = e.getActionMasked();
        for (OnItemTouchListener listener : new ArrayList<OnItemTouchListener>(mOnItemTouchListeners)) {
            if (listener.onInterceptTouchEvent(this, e) && action != MotionEvent.ACTION_CANCEL) {
                // The listener takes the rest of the gesture, if any is left.
                mActiveOnItemTouchListener = action == MotionEvent.ACTION_UP ? null : listener;
                return true;
            }
        }
        return false;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (OnItemTouchListener listener : mOnItemTouchListeners) {
            listener.onRequestDisallowInterceptTouchEvent(disallowIntercept);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    // ---- nested types ------------------------------------------------------------------------

    public static abstract class Adapter<VH extends ViewHolder> {

        /** The lists that show this adapter; they are rebuilt when it reports a change. */
        final ArrayList<RecyclerView> mRecyclerViews = new ArrayList<RecyclerView>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            dataChanged();
        }

        /**
         * Every change notice rebuilds and rebinds all items here, where RecyclerView updates only
         * the named position or range.
         */
        public final void notifyItemChanged(int position) {
            dataChanged();
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            dataChanged();
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            dataChanged();
        }

        private void dataChanged() {
            for (RecyclerView view : new ArrayList<RecyclerView>(mRecyclerViews)) {
                view.rebuild();
            }
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The position of the item this holder shows now, or NO_POSITION. */
        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    /** Measures and places the item views (the children of the RecyclerView, in adapter order). */
    public static abstract class LayoutManager {

        /** Size of all items plus padding, from the last measure; the scroll range. */
        int mContentWidth, mContentHeight;

        /** Measures the items and returns the RecyclerView's own {width, height}. */
        abstract int[] measureItems(RecyclerView view, int widthSpec, int heightSpec);

        /** Places the items inside a RecyclerView of the given size. */
        abstract void layoutItems(RecyclerView view, int width, int height);

        abstract boolean canScrollHorizontally();

        abstract boolean canScrollVertically();
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
