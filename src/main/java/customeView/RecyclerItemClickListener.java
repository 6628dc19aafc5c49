package customeView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a single tap on a RecyclerView row as onItemClick(row view, adapter position). Added with
 * addOnItemTouchListener; the tap is taken from the list's touch stream, so it works on rows that
 * have no click listener of their own.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes the detector report only the up of a single tap. A
                // scroll or long press then never reaches onItemClick.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // Every event goes to the detector, so that it sees the whole gesture.
        if (!mGestureDetector.onTouchEvent(e)) {
            // Returning false leaves the gesture to the rows and to scrolling.
            return false;
        }
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        if (childView == null || mListener == null) {
            return false;
        }
        int position = view.getChildAdapterPosition(childView);
        // NO_POSITION means the row has no adapter position, e.g. while it is being removed. Such
        // a tap is dropped.
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        mListener.onItemClick(childView, position);
        // Returning true makes the RecyclerView take the rest of the gesture from its rows.
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
