package customeView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's bold text (cart buttons and counts built by ControlView): the regular typeface in its
 * bold style.
 */
public class MyTextView_bold extends TextView {

    public MyTextView_bold(Context context) {
        super(context);
        init();
    }

    public MyTextView_bold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Passing getTypeface() keeps the current family and changes only the style. Both
        // constructors call this.
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
