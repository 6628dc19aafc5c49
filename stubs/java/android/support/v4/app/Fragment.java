// Stand-in for android.support.v4.app.Fragment (Android support library v4): a piece of a screen
// hosted by a FragmentActivity. Its FragmentManager (FragmentManagerImpl) drives the lifecycle:
// onAttach, onCreateView (the view goes into the container), onStart, onStop, onDestroy, onDetach.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int INITIALIZING = 0; // not attached
    static final int CREATED = 1;      // attached, view created
    static final int STARTED = 2;      // started with its host

    int mState = INITIALIZING;
    FragmentActivity mActivity;
    FragmentManagerImpl mFragmentManager;
    FragmentManagerImpl mChildFragmentManager;
    Fragment mParentFragment;
    Bundle mArguments;
    int mContainerId;
    String mTag;
    ViewGroup mContainer;
    View mView;

    public Fragment() {
    }

    /** The activity this fragment is attached to, or null when it is not attached. */
    public final FragmentActivity getActivity() {
        return mActivity;
    }

    /** The host activity, or null when the fragment is not attached. */
    public Context getContext() {
        return mActivity;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    /**
     * No check here; the library throws once the fragment is active.
     */
    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Resources getResources() {
        if (mActivity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        return mActivity.getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public void startActivity(Intent intent) {
        if (mActivity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        mActivity.startActivity(intent);
    }

    /** The result comes back to this fragment's onActivityResult with the same request code. */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (mActivity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        mActivity.startActivityFromFragment(this, intent, requestCode);
    }

    /** The manager for fragments placed inside this fragment; it follows this fragment's lifecycle. */
    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManagerImpl(null, this);
        }
        return mChildFragmentManager;
    }

    /** The fragment whose child manager holds this one, or null for a fragment of the activity. */
    public final Fragment getParentFragment() {
        return mParentFragment;
    }

    public void onAttach(Activity activity) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onLowMemory() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this))
                + (mTag != null ? " " + mTag : "") + "}";
    }
}
