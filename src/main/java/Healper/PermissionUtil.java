package Healper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Works out where a runtime permission stands and tells the listener which way to go: granted,
 * never asked before, denied before (the system wants the reason shown), or denied with "never
 * ask again". Whether it was asked before is remembered in the SharedPreferences file prefName.
 */
public class PermissionUtil {

    public interface PermissionAskListener {
        // Not asked before: ask now.
        void onPermissionAsk();

        // Denied before: explain and ask again.
        void onPermissionPreviouslyDenied();

        // Denied with "never ask again": only the app settings can grant it.
        void onPermissionDisabled();

        void onPermissionGranted();
    }

    /**
     * Calls exactly one listener method.
     */
    public static void checkPermission(Activity activity, Context context, String permission, String prefName, PermissionAskListener listener) {
        if (!shouldAskPermission(context, permission)) {
            listener.onPermissionGranted();
            return;
        }
        // True only after an earlier denial without "never ask again".
        if (activity.shouldShowRequestPermissionRationale(permission)) {
            listener.onPermissionPreviouslyDenied();
        } else if (isFirstTimeAskingPermission(context, prefName, permission)) {
            // Cleared before asking, so from now on a false rationale means "never ask again".
            firstTimeAskingPermission(context, prefName, permission, false);
            listener.onPermissionAsk();
        } else {
            listener.onPermissionDisabled();
        }
    }

    private static boolean shouldAskPermission(Context context, String permission) {
        // Before Android 6 permissions are granted at install.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        return context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isFirstTimeAskingPermission(Context context, String prefName, String permission) {
        // A permission with no stored flag counts as never asked.
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(permission, true);
    }

    private static void firstTimeAskingPermission(Context context, String prefName, String permission, boolean isFirstTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(permission, isFirstTime);
        editor.commit();
    }
}
