// Stand-in for android.support.v7.widget.Toolbar (Android support library v7 appcompat): the
// platform android.widget.Toolbar does the work; AppCompatActivity.setSupportActionBar makes it the
// activity's action bar.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
