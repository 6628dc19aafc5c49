package utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A plain message box with an OK button, e.g. for "Unable to connect to server , Try again!".
 */
public class General_Dialog {

    public static void showDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // Back and taps outside don't close the box; only OK does.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The context must be a showing activity; show() fails on a context with no window.
        builder.show();
    }
}
