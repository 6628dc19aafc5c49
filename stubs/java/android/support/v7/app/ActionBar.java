// Stand-in for android.support.v7.app.ActionBar (Android support library v7 appcompat): the action
// bar of an AppCompatActivity, as returned by getSupportActionBar().
package android.support.v7.app;

public abstract class ActionBar {

    public ActionBar() {
    }

    /** Shows the up (home) button; a click on it arrives as onOptionsItemSelected(android.R.id.home). */
    public abstract void setDisplayHomeAsUpEnabled(boolean showHomeAsUp);

    public abstract void setHomeAsUpIndicator(int resId);
}
