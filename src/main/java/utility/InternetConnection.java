package utility;

import android.content.Context;

/**
 * Whether the phone has a network connection (or is connecting to one).
 */
public class InternetConnection {

    public static boolean checkConnection(Context context) {
        // Gives exactly the answer of Utility.isNetworkAvailable.
        return Utility.isNetworkAvailable(context);
    }
}
