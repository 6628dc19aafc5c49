/*
 * Stand-in for android.support.v7.widget.LinearLayoutManager (support library recyclerview-v7),
 * written from the app's calls. Puts the items of a RecyclerView one after the other, vertically or
 * horizontally; GridLayoutManager reuses this with several items side by side in each line.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private final int mOrientation;
    private final boolean mReverseLayout;

    /** Size of each line along the scroll direction, and of each cell across it, from the last measure. */
    private int[] mLineSizes = new int[0];

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        mOrientation = orientation;
        mReverseLayout = reverseLayout;
    }

    /** Items per line: 1 for a list; GridLayoutManager returns its span count. */
    int itemsPerLine() {
        return 1;
    }

    @Override
    boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    /*
     * "Main" is the scroll direction (height for a vertical list), "cross" the other one. Each line
     * holds itemsPerLine() cells that share the cross size equally; a line is as long as its
     * longest item. The content grows along the main direction without limit.
     */
    @Override
    int[] measureItems(RecyclerView view, int widthSpec, int heightSpec) {
        boolean vertical = mOrientation == VERTICAL;
        int perLine = itemsPerLine();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossPadding = vertical ? view.getPaddingLeft() + view.getPaddingRight() : view.getPaddingTop() + view.getPaddingBottom();
        int mainPadding = vertical ? view.getPaddingTop() + view.getPaddingBottom() : view.getPaddingLeft() + view.getPaddingRight();
        int crossMode = MeasureSpec.getMode(crossSpec);
        int cell = crossMode != MeasureSpec.UNSPECIFIED ? Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding) / perLine : -1;

        // Every child the RecyclerView holds is measured here, and layoutItems later places every
        // one, unlike the real LinearLayoutManager, which fills only the visible area from the
        // adapter and recycles the views that scroll out.
        int count = view.getChildCount();
        mLineSizes = new int[(count + perLine - 1) / perLine];
        int widestCell = 0;
        for (int i = 0; i < count; i++) {
            View child = view.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int crossSize = vertical ? lp.width : lp.height;
            int mainSize = vertical ? lp.height : lp.width;
            int childCrossSpec;
            if (crossSize >= 0) {
                childCrossSpec = MeasureSpec.makeMeasureSpec(crossSize, MeasureSpec.EXACTLY);
            } else if (cell < 0) {
                childCrossSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                boolean fill = crossSize == ViewGroup.LayoutParams.MATCH_PARENT && crossMode == MeasureSpec.EXACTLY;
                childCrossSpec = MeasureSpec.makeMeasureSpec(Math.max(0, cell - crossMargins(lp)),
                        fill ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
            // In a list, a match_parent item along the scroll direction is measured unbounded here
            // and so keeps its content length, whereas the real layout manager measures it at the
            // RecyclerView's own size in that direction.
            int childMainSpec = mainSize >= 0 ? MeasureSpec.makeMeasureSpec(mainSize, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            measure(child, childCrossSpec, childMainSpec);
            int line = i / perLine;
            mLineSizes[line] = Math.max(mLineSizes[line], mainOf(child) + mainMargins(lp));
            widestCell = Math.max(widestCell, crossOf(child) + crossMargins(lp));
        }

        int contentCross = (cell >= 0 ? Math.min(cell, widestCell) : widestCell) * perLine + crossPadding;
        int crossResult = resolve(crossSpec, contentCross);
        int finalCell = Math.max(0, crossResult - crossPadding) / perLine;

        // Stretch match_parent items: across, to the cell when it was not fixed before; along the
        // scroll direction, to the length of their line.
        for (int i = 0; i < count; i++) {
            View child = view.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            boolean stretchCross = crossMode != MeasureSpec.EXACTLY && (vertical ? lp.width : lp.height) == ViewGroup.LayoutParams.MATCH_PARENT;
            boolean stretchMain = perLine > 1 && (vertical ? lp.height : lp.width) == ViewGroup.LayoutParams.MATCH_PARENT;
            if (stretchCross || stretchMain) {
                int crossSize = stretchCross ? Math.max(0, finalCell - crossMargins(lp)) : crossOf(child);
                int mainSize = stretchMain ? Math.max(0, mLineSizes[i / perLine] - mainMargins(lp)) : mainOf(child);
                measure(child, MeasureSpec.makeMeasureSpec(crossSize, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mainSize, MeasureSpec.EXACTLY));
            }
        }

        int contentMain = mainPadding;
        for (int size : mLineSizes) {
            contentMain += size;
        }
        int mainResult = resolve(mainSpec, contentMain);
        mContentWidth = vertical ? crossResult : contentMain;
        mContentHeight = vertical ? contentMain : crossResult;
        return vertical ? new int[] {crossResult, mainResult} : new int[] {mainResult, crossResult};
    }

    @Override
    void layoutItems(RecyclerView view, int width, int height) {
        boolean vertical = mOrientation == VERTICAL;
        int perLine = itemsPerLine();
        int crossStart = vertical ? view.getPaddingLeft() : view.getPaddingTop();
        int crossPadding = crossStart + (vertical ? view.getPaddingRight() : view.getPaddingBottom());
        int mainStart = vertical ? view.getPaddingTop() : view.getPaddingLeft();
        // Integer division leaves the remainder unused at the cross end: 1000 px over 3 spans
        // gives cells of 333 px and 1 px spare. The real GridLayoutManager instead spreads that
        // remainder over the cells so they fill the whole width.
        int cell = Math.max(0, (vertical ? width : height) - crossPadding) / perLine;

        int count = view.getChildCount();
        int lines = mLineSizes.length;
        // lineStart[k] = offset of line k along the scroll direction.
        int[] lineStart = new int[lines + 1];
        lineStart[0] = mainStart;
        if (mReverseLayout) {
            // Line 0 is placed last; a short list sits at the end of the view.
            int content = 0;
            for (int size : mLineSizes) {
                content += size;
            }
            int end = vertical ? height - view.getPaddingBottom() : width - view.getPaddingRight();
            lineStart[0] = Math.max(mainStart, end - content);
        }
        for (int k = 0; k < lines; k++) {
            int line = mReverseLayout ? lines - 1 - k : k;
            lineStart[k + 1] = lineStart[k] + mLineSizes[line];
        }
        for (int i = 0; i < count && i / perLine < lines; i++) {
            View child = view.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int line = i / perLine;
            int slot = mReverseLayout ? lines - 1 - line : line;
            int main = lineStart[slot] + (vertical ? lp.topMargin : lp.leftMargin);
            int cross = crossStart + (i % perLine) * cell + (vertical ? lp.leftMargin : lp.topMargin);
            int left = vertical ? cross : main;
            int top = vertical ? main : cross;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    private void measure(View child, int crossSpec, int mainSpec) {
        if (mOrientation == VERTICAL) {
            child.measure(crossSpec, mainSpec);
        } else {
            child.measure(mainSpec, crossSpec);
        }
    }

    private int mainOf(View child) {
        return mOrientation == VERTICAL ? child.getMeasuredHeight() : child.getMeasuredWidth();
    }

    private int crossOf(View child) {
        return mOrientation == VERTICAL ? child.getMeasuredWidth() : child.getMeasuredHeight();
    }

    private int mainMargins(ViewGroup.MarginLayoutParams lp) {
        return mOrientation == VERTICAL ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
    }

    private int crossMargins(ViewGroup.MarginLayoutParams lp) {
        return mOrientation == VERTICAL ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
    }

    /** The view's own size along one direction: fixed if told so, else its content, within a limit. */
    private static int resolve(int spec, int content) {
        switch (MeasureSpec.getMode(spec)) {
            case MeasureSpec.EXACTLY:
                return MeasureSpec.getSize(spec);
            case MeasureSpec.AT_MOST:
                return Math.min(content, MeasureSpec.getSize(spec));
            default:
                return content;
        }
    }
}
