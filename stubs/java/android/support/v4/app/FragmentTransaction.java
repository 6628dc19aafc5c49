// Stand-in for android.support.v4.app.FragmentTransaction (Android support library v4): a set of
// fragment additions and replacements that is carried out on commit. The work is done by BackStackRecord.
package android.support.v4.app;

public abstract class FragmentTransaction {

    /** Adds the fragment; its view goes into the ViewGroup with this id. */
    public abstract FragmentTransaction add(int containerViewId, Fragment fragment);

    /** Adds a fragment that has no view in the layout, found later by its tag. */
    public abstract FragmentTransaction add(Fragment fragment, String tag);

    /** Removes the fragments in the ViewGroup with this id, then adds this one there. */
    public abstract FragmentTransaction replace(int containerViewId, Fragment fragment);

    /** Records the transaction, so that popBackStack undoes it. */
    public abstract FragmentTransaction addToBackStack(String name);

    /** Carries out the transaction. Returns its back-stack id, or -1 when not on the back stack. */
    public abstract int commit();

    public abstract int commitAllowingStateLoss();
}
