package customeView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's regular text, used by the views that ControlView builds in code. It keeps the
 * platform's regular typeface; the app ships no font files of its own.
 */
public class MyTextView extends TextView {

    /**
     * Both constructors are needed: one for views built in code, the other for inflation from XML.
     */
    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
