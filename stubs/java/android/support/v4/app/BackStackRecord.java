// Part of the stand-in for android.support.v4.app.FragmentTransaction (Android support library v4):
// the transaction that FragmentManagerImpl hands out. It is run on commit and, when it was added to
// the back stack, undone by popBackStack.
package android.support.v4.app;

import java.util.ArrayList;

final class BackStackRecord extends FragmentTransaction implements Runnable {

    private static final class Op {
        final Fragment fragment;
        final int containerId;
        final String tag;
        final boolean replace;

        Op(Fragment fragment, int containerId, String tag, boolean replace) {
            this.fragment = fragment;
            this.containerId = containerId;
            this.tag = tag;
            this.replace = replace;
        }
    }

    private final FragmentManagerImpl mManager;
    private final ArrayList<Op> mOps = new ArrayList<Op>();
    private boolean mAddToBackStack;
    private boolean mCommitted;
    private int mIndex = -1;

    BackStackRecord(FragmentManagerImpl manager) {
        mManager = manager;
    }

    @Override
    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        mOps.add(new Op(fragment, containerViewId, null, false));
        return this;
    }

    @Override
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        mOps.add(new Op(fragment, containerViewId, null, true));
        return this;
    }

    @Override
    public FragmentTransaction add(Fragment fragment, String tag) {
        mOps.add(new Op(fragment, 0, tag, false));
        return this;
    }

    @Override
    public FragmentTransaction addToBackStack(String name) {
        mAddToBackStack = true;
        return this;
    }

    @Override
    public int commit() {
        return commitInternal();
    }

    @Override
    public int commitAllowingStateLoss() {
        return commitInternal();
    }

    private int commitInternal() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
        if (mAddToBackStack) {
            mIndex = mManager.allocBackStackIndex();
        }
        mManager.enqueueAction(this);
        return mIndex;
    }

    /** Carries out the additions; runs on the main thread from the manager's queue. */
    @Override
    public void run() {
        for (Op op : mOps) {
            if (op.replace) {
                mManager.removeFragments(op.containerId);
            }
            mManager.addFragment(op.fragment, op.containerId, op.tag);
        }
        if (mAddToBackStack) {
            mManager.addBackStackState(this);
        }
    }

    /** Undoes the additions, newest first (the fragments a replace removed are not put back). */
    void popFromBackStack() {
        for (int i = mOps.size() - 1; i >= 0; i--) {
            mManager.removeFragment(mOps.get(i).fragment);
        }
    }
}
