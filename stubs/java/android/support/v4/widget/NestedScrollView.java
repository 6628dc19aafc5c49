// Stand-in for android.support.v4.widget.NestedScrollView (Android support library v4): a vertical
// scrolling container; the platform ScrollView does the work.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Extends ScrollView here; the library class extends FrameLayout.
 */
public class NestedScrollView extends ScrollView {

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
