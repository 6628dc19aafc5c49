// Stand-in for android.support.v4.app.FragmentManager (Android support library v4): adds fragments
// to an activity (or to a parent fragment) and keeps the back stack. The work is done by
// FragmentManagerImpl; this abstract class is what callers (the app, Glide) link against.
package android.support.v4.app;

public abstract class FragmentManager {

    /** With popBackStack(String, int): the named state is popped too; with no name, all are. */
    public static final int POP_BACK_STACK_INCLUSIVE = 1;

    public abstract FragmentTransaction beginTransaction();

    /** The number of committed transactions that were added with addToBackStack. */
    public abstract int getBackStackEntryCount();

    /** Undoes the last back-stack transaction. Does nothing when the back stack is empty. */
    public abstract void popBackStack();

    /**
     * Undoes back-stack transactions; this stand-in keeps no names, so it takes a null name only:
     * with POP_BACK_STACK_INCLUSIVE it empties the back stack, else it undoes the last one.
     */
    public abstract void popBackStack(String name, int flags);

    /** The most recently added fragment with this tag, or null. */
    public abstract Fragment findFragmentByTag(String tag);
}
