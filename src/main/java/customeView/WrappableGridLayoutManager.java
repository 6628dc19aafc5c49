package customeView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager for RecyclerViews that sit inside a scroll view with nested scrolling off
 * (the home, cart and product grids): the RecyclerView's height wraps all its rows, so the outer
 * scroll view scrolls the whole grid. The grid measures its rows itself when the RecyclerView's
 * height is wrap_content, so only the span count is passed on here.
 */
public class WrappableGridLayoutManager extends GridLayoutManager {

    public WrappableGridLayoutManager(Context context, int spanCount) {
        // This constructor lays the grid out vertically with spanCount cells to a row. A spanCount
        // below 1 is refused with IllegalArgumentException.
        super(context, spanCount);
    }
}
