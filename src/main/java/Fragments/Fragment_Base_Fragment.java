/*
 * Base fragment giving subclasses shared dialog fields, a long toast on the host activity and a
 * network check through Utility.
 */
package Fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import utility.Utility;

public class Fragment_Base_Fragment extends Fragment {
    public Dialog dialog, dialog1;
    public ProgressDialog dialog2;

    public void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    public boolean isNetworkAvailable() {
        return Utility.isNetworkAvailable(getActivity());
    }
}
