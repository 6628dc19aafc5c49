// Stand-in for android.support.v4.app.FragmentManager (Android support library v4): adds fragments
// to an activity (or to a parent fragment) and keeps the back stack. The work is done by
// FragmentManagerImpl; this abstract class is what callers (the app, Glide) link against.
package android.support.v4.app;

public abstract class FragmentManager {

    public abstract FragmentTransaction beginTransaction();

    /** The number of committed transactions that were added with addToBackStack. */
    public abstract int getBackStackEntryCount();

    /** Undoes the last back-stack transaction. Does nothing when the back stack is empty. */
    public abstract void popBackStack();

    /** The most recently added fragment with this tag, or null. */
    public abstract Fragment findFragmentByTag(String tag);
}
