// Stand-in for android.support.v4.content.ContextCompat (Android support library v4): static
// helpers that hand on to the platform's Context calls for permissions and colours.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    protected ContextCompat() {
    }

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static final int getColor(Context context, int id) {
        // Needs API 23 here; ContextCompat also works on older levels.
        return context.getColor(id);
    }
}
