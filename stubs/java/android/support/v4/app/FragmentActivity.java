// Stand-in for android.support.v4.app.FragmentActivity (Android support library v4): an Activity
// that hosts support fragments. It passes its lifecycle on to its FragmentManager, pops the back
// stack on Back (and finishes when it is empty), and routes a result to the fragment that called
// startActivityForResult.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

public class FragmentActivity extends Activity {
    private static final String TAG = "FragmentActivity";

    private final FragmentManagerImpl mFragments = new FragmentManagerImpl(this, null);
    // Fragments waiting for an activity result, by the index carried in the request code's high bits.
    private final SparseArray<Fragment> mPendingResults = new SparseArray<Fragment>();
    private int mNextResultIndex;

    public FragmentActivity() {
    }

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments are not restored from savedInstanceState here, unlike the support library.
        mFragments.dispatchStateChange(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onResume and onPause are not passed on, so fragments stop at STARTED here, unlike the
        // support library.
        mFragments.dispatchStateChange(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.dispatchStateChange(Fragment.CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatchDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mFragments.dispatchLowMemory();
    }

    /** Pops the last back-stack transaction; with an empty back stack the activity finishes. */
    @Override
    public void onBackPressed() {
        if (!mFragments.popBackStackImmediate()) {
            finish();
        }
    }

    /** Starts the activity so that its result comes back to the fragment. */
    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        int index = mNextResultIndex;
        mNextResultIndex = (mNextResultIndex + 1) % 0xfffe;
        mPendingResults.put(index, fragment);
        startActivityForResult(intent, ((index + 1) << 16) + requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = requestCode >> 16;
        if (index != 0) {
            index--;
            Fragment fragment = mPendingResults.get(index);
            mPendingResults.remove(index);
            if (fragment == null) {
                Log.w(TAG, "Activity result for a fragment that is gone: 0x" + Integer.toHexString(requestCode));
            } else {
                fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
