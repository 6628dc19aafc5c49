// Stand-in for android.support.v7.app.AppCompatActivity (Android support library v7 appcompat): a
// FragmentActivity whose action bar is a Toolbar from its layout. The platform does the work:
// setSupportActionBar hands the toolbar to Activity.setActionBar, and the toolbar's up button then
// reaches onOptionsItemSelected as an item with id android.R.id.home.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {
    private PlatformActionBar mSupportActionBar;

    public AppCompatActivity() {
    }

    public void setSupportActionBar(Toolbar toolbar) {
        // Activity.setActionBar needs API level 21; the library's setSupportActionBar also works
        // on older levels.
        setActionBar(toolbar);
        mSupportActionBar = null;
    }

    /** The action bar set with setSupportActionBar, or null when there is none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        if (bar == null) {
            return null;
        }
        if (mSupportActionBar == null || mSupportActionBar.mBar != bar) {
            mSupportActionBar = new PlatformActionBar(bar);
        }
        return mSupportActionBar;
    }

    private static final class PlatformActionBar extends ActionBar {
        final android.app.ActionBar mBar;

        PlatformActionBar(android.app.ActionBar bar) {
            mBar = bar;
        }

        @Override
        public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
            mBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }

        @Override
        public void setHomeAsUpIndicator(int resId) {
            mBar.setHomeAsUpIndicator(resId);
        }
    }
}
