package customeView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's input field, used by the form views that ControlView builds in code. Like MyTextView
 * it keeps the platform's regular typeface.
 */
public class MyEditTextView extends EditText {

    /**
     * Both constructors are needed: one for views built in code, the other for inflation from XML.
     */
    public MyEditTextView(Context context) {
        super(context);
    }

    public MyEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
