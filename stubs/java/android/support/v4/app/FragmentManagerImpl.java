// Part of the stand-in for android.support.v4.app.FragmentManager (Android support library v4):
// the manager of one FragmentActivity (or of one parent fragment's children). Transactions run at
// once on commit (on the main thread; a commit from another thread is posted to it). Each added
// fragment is brought to the host's state, and follows the host: start, stop, destroy.
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Keeps one host's added fragments and back stack, and moves each fragment through attach and view
 * creation, start, stop, and destroy with detach, as the host or a transaction asks. Work enqueued
 * on the main thread runs before enqueueAction returns, whereas the library posts commits and pops
 * to run later. The library also calls onCreate, onResume, onPause and onDestroyView, which this
 * manager never calls.
 */
final class FragmentManagerImpl extends FragmentManager {

    private final FragmentActivity mHost;
    private final Fragment mParent;
    private final ArrayList<Fragment> mAdded = new ArrayList<Fragment>();
    private final ArrayList<BackStackRecord> mBackStack = new ArrayList<BackStackRecord>();
    private final ArrayList<Runnable> mPending = new ArrayList<Runnable>();
    private int mCurState;
    private boolean mDestroyed;
    private boolean mExecuting;
    private int mNextBackStackIndex;

    /** host: the activity, for the activity's manager; parent: the fragment, for a child manager. */
    FragmentManagerImpl(FragmentActivity host, Fragment parent) {
        mHost = host;
        mParent = parent;
        mCurState = parent != null ? parent.mState : Fragment.INITIALIZING;
    }

    private FragmentActivity host() {
        return mParent != null ? mParent.mActivity : mHost;
    }

    @Override
    public FragmentTransaction beginTransaction() {
        return new BackStackRecord(this);
    }

    @Override
    public int getBackStackEntryCount() {
        return mBackStack.size();
    }

    @Override
    public void popBackStack() {
        enqueueAction(new Runnable() {
            @Override
            public void run() {
                popBackStackState();
            }
        });
    }

    @Override
    public void popBackStack(String name, final int flags) {
        if (name != null) {
            // A non-null name throws here; the library accepts a name and pops back to the entry
            // added under it.
            throw new UnsupportedOperationException("back-stack names are not kept here");
        }
        enqueueAction(new Runnable() {
            @Override
            public void run() {
                while (popBackStackState() && (flags & POP_BACK_STACK_INCLUSIVE) != 0) {
                    // on to the next one
                }
            }
        });
    }

    @Override
    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        // Only added fragments are searched here; the library also looks through fragments it
        // still keeps active, such as ones a back-stack transaction has removed.
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    int allocBackStackIndex() {
        return mNextBackStackIndex++;
    }

    /** Runs the action now, or after the one that is running; a destroyed host ignores it. */
    void enqueueAction(final Runnable action) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    enqueueAction(action);
                }
            });
            return;
        }
        if (mDestroyed) {
            return;
        }
        mPending.add(action);
        execPendingActions();
    }

    private void execPendingActions() {
        if (mExecuting) {
            return;
        }
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                mPending.remove(0).run();
            }
        } finally {
            mExecuting = false;
        }
    }

    void addBackStackState(BackStackRecord record) {
        mBackStack.add(record);
    }

    /** Undoes the last back-stack record; false when the back stack is empty. */
    boolean popBackStackState() {
        if (mBackStack.isEmpty()) {
            return false;
        }
        mBackStack.remove(mBackStack.size() - 1).popFromBackStack();
        return true;
    }

    /** For the host's Back key: runs what is queued, then pops at once. */
    boolean popBackStackImmediate() {
        execPendingActions();
        return popBackStackState();
    }

    void addFragment(Fragment f, int containerId, String tag) {
        if (mAdded.contains(f)) {
            return;
        }
        f.mContainerId = containerId;
        if (tag != null) {
            f.mTag = tag;
        }
        f.mFragmentManager = this;
        f.mParentFragment = mParent;
        mAdded.add(f);
        moveToState(f, mCurState);
    }

    /** Removes every fragment whose view is in the ViewGroup with this id. */
    void removeFragments(int containerId) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (mAdded.get(i).mContainerId == containerId) {
                removeFragment(mAdded.get(i));
            }
        }
    }

    void removeFragment(Fragment f) {
        if (!mAdded.remove(f)) {
            return;
        }
        moveToState(f, Fragment.INITIALIZING);
    }

    private void moveToState(Fragment f, int newState) {
        while (f.mState < newState) {
            if (f.mState == Fragment.INITIALIZING) {
                FragmentActivity activity = host();
                f.mActivity = activity;
                f.onAttach(activity);
                ViewGroup container = null;
                if (f.mContainerId != 0) {
                    container = findContainer(f.mContainerId);
                    if (container == null) {
                        f.mActivity = null;
                        mAdded.remove(f);
                        throw new IllegalArgumentException("No view found for id 0x"
                                + Integer.toHexString(f.mContainerId) + " for fragment " + f);
                    }
                }
                f.mContainer = container;
                f.mState = Fragment.CREATED;
                f.mView = f.onCreateView(activity.getLayoutInflater(), container, null);
                if (f.mView != null && container != null) {
                    container.addView(f.mView);
                }
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchStateChange(Fragment.CREATED);
                }
            } else {
                f.mState = Fragment.STARTED;
                f.onStart();
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchStateChange(Fragment.STARTED);
                }
            }
        }
        while (f.mState > newState) {
            if (f.mState == Fragment.STARTED) {
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchStateChange(Fragment.CREATED);
                }
                f.onStop();
                f.mState = Fragment.CREATED;
            } else {
                if (f.mView != null && f.mContainer != null) {
                    f.mContainer.removeView(f.mView);
                }
                f.mView = null;
                f.mContainer = null;
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchDestroy();
                    f.mChildFragmentManager = null;
                }
                // The host is still reachable here: onDestroy may use getActivity()/getResources().
                f.onDestroy();
                f.onDetach();
                f.mActivity = null;
                f.mState = Fragment.INITIALIZING;
            }
        }
    }

    private ViewGroup findContainer(int id) {
        View v;
        if (mParent != null) {
            v = mParent.mView != null ? mParent.mView.findViewById(id) : null;
        } else {
            v = mHost.findViewById(id);
        }
        return v instanceof ViewGroup ? (ViewGroup) v : null;
    }

    /** Moves every added fragment to the host's new state; later additions start from it. */
    void dispatchStateChange(int state) {
        mCurState = state;
        for (Fragment f : new ArrayList<Fragment>(mAdded)) {
            if (mAdded.contains(f)) {
                moveToState(f, state);
            }
        }
    }

    void dispatchDestroy() {
        mPending.clear();
        dispatchStateChange(Fragment.INITIALIZING);
        mAdded.clear();
        mBackStack.clear();
        mDestroyed = true;
    }

    void dispatchLowMemory() {
        for (Fragment f : new ArrayList<Fragment>(mAdded)) {
            f.onLowMemory();
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchLowMemory();
            }
        }
    }
}
