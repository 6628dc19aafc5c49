/*
 * Stand-in for android.support.v7.widget.GridLayoutManager (support library recyclerview-v7),
 * written from the app's calls. A vertical grid: spanCount items side by side in each row, each in an
 * equal share of the width; a row is as tall as its tallest item.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private final int mSpanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
    }

    @Override
    int itemsPerLine() {
        return mSpanCount;
    }
}
