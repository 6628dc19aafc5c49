/*
 * Base activity offering three helpers: a long toast, a connectivity check passed on to Utility,
 * and a test for an EditText that holds only whitespace.
 */
package com.valtebex.valtebex;

import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Toast;

import utility.Utility;

public class Base_Activity extends AppCompatActivity {

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public boolean isNetworkAvailable() {
        return Utility.isNetworkAvailable(this);
    }

    protected boolean isempty_edittext(EditText edt) {
        return edt.getText().toString().trim().length() == 0;
    }
}
